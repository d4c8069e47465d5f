/*
 * Runs a bottom bar of three navigation buttons and publishes a HomeNavSelectedEvent whenever the
 * selected type changes. Clicks pass through a lockout held in mNavBtnClickable, which a Handler
 * clears after INTERVAL_ALLOW_NAV_BTN_CLICK. An accepted click maps the view id to a HomeNavType;
 * a new type updates the buttons' selected state and publishes the event. The current type is
 * saved in the instance state and re-applied after the view is rebuilt by simulating a click on
 * the matching button.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.altenex.android.R;
import com.altenex.android.event.HomeNavSelectedEvent;
import com.altenex.android.type.HomeNavType;
import com.nineoldandroids.view.ViewHelper;

public class HomeNavigationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The interval is in milliseconds, as postDelayed takes it. Any click within this span after
     * an accepted click is dropped.
     */
    private static final int INTERVAL_ALLOW_NAV_BTN_CLICK = 500;
    private static final String EXTRA_CURRENT_TYPE = "EXTRA_CURRENT_TYPE";
    View mNavConsole;
    View mNavMsg;
    View mNavMine;
    /**
     * UNKNOW means nothing is selected yet. It differs from the three button types, so the first
     * click on any of them publishes an event.
     */
    HomeNavType mCurrentType = HomeNavType.UNKNOW;

    Handler mNavBtnClickHandler;
    /**
     * This flag is shared by onClick and the reset runnable. Both run on the thread whose looper
     * backs the Handler created in onViewCreated.
     */
    boolean mNavBtnClickable = true;
    Runnable mResetClickStateRunnable = new Runnable() {
        @Override
        public void run() {
            mNavBtnClickable = true;
        }
    };

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_home_nav;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is reset here because the fragment can outlive its view, and onDestroyView
        // removes a pending reset that would otherwise leave clicks blocked.
        mNavBtnClickable = true;
        mNavBtnClickHandler = new Handler();

        mNavConsole = findViewById(R.id.nav_console);
        mNavConsole.setOnClickListener(this);
        mNavMsg = findViewById(R.id.nav_msg);
        mNavMsg.setOnClickListener(this);
        mNavMine = findViewById(R.id.nav_mine);
        mNavMine.setOnClickListener(this);

        ViewHelper.setAlpha(mNavConsole, 0.75f);

        ViewHelper.setAlpha(mNavMsg, 0.75f);

        ViewHelper.setAlpha(mNavMine, 0.75f);

        restoreArgs(savedInstanceState);
        // Goes through performClick, so it also starts the click lockout. With no saved type,
        // UNKNOW falls to the console button. A saved or kept type is selected again on the new
        // view, so it must not count as the current one.
        HomeNavType restoredType = mCurrentType;
        mCurrentType = HomeNavType.UNKNOW;
        performNavBtnClickByType(restoredType);
    }

    @Override
    protected boolean restoreArgs(Bundle args) {
        // Takes the type from the bundle when it is there. Otherwise the call goes to the base
        // class and mCurrentType keeps its previous value, for example UNKNOW on a first launch.
        boolean rs;
        if (args != null && args.containsKey(EXTRA_CURRENT_TYPE)) {
            mCurrentType = (HomeNavType) args.getSerializable(EXTRA_CURRENT_TYPE);
            rs = true;
        } else {
            rs = super.restoreArgs(args);
        }

        return rs;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as Serializable under the same key that restoreArgs reads back.
        outState.putSerializable(EXTRA_CURRENT_TYPE, mCurrentType);
    }

    @Override
    public void onClick(View v) {
        // The lock is taken before the view id is checked, so even a click that changes nothing
        // blocks further clicks for the interval.
        if (mNavBtnClickable) {
            mNavBtnClickable = false;
            mNavBtnClickHandler.postDelayed(mResetClickStateRunnable, INTERVAL_ALLOW_NAV_BTN_CLICK);
        } else {
            return;
        }

        // An unrecognized view id stays UNKNOW, which getNavBtnByType maps to the console
        // button.
        HomeNavType type = HomeNavType.UNKNOW;
        switch (v.getId()) {
            case R.id.nav_console:
                type = HomeNavType.CONSOLE;
                break;

            case R.id.nav_msg:
                type = HomeNavType.MSG;
                break;

            case R.id.nav_mine:
                type = HomeNavType.MINE;
                break;
        }
        resetNavBtnStateAndPublishEvent(type);
    }

    private void resetNavBtnStateAndPublishEvent(HomeNavType type) {
        // Choosing the current type again does nothing: the buttons are not reset and no event is
        // published.
        if (mCurrentType == type) {
            return;
        }

        mCurrentType = type;
        resetNavBtnSelectedState();
        getNavBtnByType(mCurrentType).setSelected(true);
        publishEvent(new HomeNavSelectedEvent(mCurrentType));
    }

    private void resetNavBtnSelectedState() {
        mNavConsole.setSelected(false);
        mNavMsg.setSelected(false);
        mNavMine.setSelected(false);
    }

    private void performNavBtnClickByType(HomeNavType type) {
        // performClick goes through onClick like a user tap, including the lockout check, so it
        // does nothing if another click was accepted within the interval.
        getNavBtnByType(type).performClick();
    }

    /**
     * MSG and MINE map to their own buttons. CONSOLE, UNKNOW and any other value map to the
     * console button.
     */
    private View getNavBtnByType(HomeNavType type) {
        View navBtn;
        switch (type) {
            case MSG:
                navBtn = mNavMsg;
                break;

            case MINE:
                navBtn = mNavMine;
                break;

            default:
                navBtn = mNavConsole;
        }
        return navBtn;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending reset so it cannot run after the view is gone; onViewCreated enables
        // clicks again for the next view.
        mNavBtnClickHandler.removeCallbacks(mResetClickStateRunnable);
    }
}
