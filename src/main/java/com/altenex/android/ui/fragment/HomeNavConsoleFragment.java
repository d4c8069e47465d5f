/*
 * Console tab of the home screen. It hosts two child fragments that show daily work in calendar or
 * list mode, swapped in one container by FragmentGroupManager. The title bar's first right button
 * toggles between them and shows an icon for the current mode. The button is re-bound whenever the
 * tab becomes visible, and the host is cast to HomeActivity to reach the title bar.
 */
package com.altenex.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.altenex.android.R;
import com.altenex.android.ui.HomeActivity;
import com.altenex.android.utils.FragmentGroupManager;

/**
 * 首页导航的控制台Fragment <br/>
 */

public class HomeNavConsoleFragment extends AbsHomeNavBaseFragment
        implements FragmentGroupManager.FragmentCreator {

    /**
     * Built in onAttach so it exists before onViewCreated loads the first child; it works on the
     * child fragment manager.
     */
    private FragmentGroupManager mFragmentManager;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_home_nav_console;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The tag set limits the manager to the calendar and list tags, and this fragment creates
        // the instances on demand.
        mFragmentManager =
                new FragmentGroupManager(getChildFragmentManager(),
                        R.id.daily_work_mode_fragment_container,
                        FragmentGroupManager.createTagSet(DailyWorkCalendarModeFragment.TAG, DailyWorkListModeFragment.TAG), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts in calendar mode, and the icon is synced right after.
        mFragmentManager.loadFragmentByTag(DailyWorkCalendarModeFragment.TAG);
        updateToggleBtnState();
    }

    public void toggleChangeDisplayMode() {
        // Only the calendar tag switches to list; any other value, including null, switches to
        // calendar.
        String tag = mFragmentManager.getCurrentTag();
        if (DailyWorkCalendarModeFragment.TAG.equals(tag))
            mFragmentManager.loadFragmentByTag(DailyWorkListModeFragment.TAG);
        else
            mFragmentManager.loadFragmentByTag(DailyWorkCalendarModeFragment.TAG);
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title bar is shared with other tabs, so its button and icon are set again each time
        // this tab is shown.
        if (!hidden)
            updateToggleBtnState();
    }
    
    private View.OnClickListener mToggleBtnClickListener =
            new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggleChangeDisplayMode();
            // Runs after the toggle so the icon reflects the newly loaded mode.
            updateToggleBtnState();
        }
    };
    
    private void updateToggleBtnState() {
        // List mode shows the list icon; every other state, such as calendar or no current tag,
        // shows the calendar icon.
        int state = DailyWorkListModeFragment.TAG.equals(mFragmentManager.getCurrentTag()) ? 
                R.drawable.ic_titlebar_display_list : R.drawable.ic_titlebar_display_calendar;
        ((HomeActivity) getActivity()).getTitleBar().setRightFirstImageButton(state, R.drawable.selector_titlebar_btn)
        .setOnRightFirstButtonClickListener(mToggleBtnClickListener);
    }

    @Override
    public Fragment createFragmentInstanceByTag(String tag) {
        // Any tag other than the calendar tag produces the list fragment.
        if (DailyWorkCalendarModeFragment.TAG.equals(tag))
            return new DailyWorkCalendarModeFragment();
        else
            return new DailyWorkListModeFragment();
    }
}
