/*
 * Hosts the home screen's tab fragments for a logged-in user; onCreate and onStart both send a
 * logged-out user to LoginActivity. A FragmentGroupManager keyed by HomeNavType names loads a
 * fragment on each HomeNavSelectedEvent and obtains instances through createFragmentInstanceByTag.
 * A logged-in create also starts a silent version check, and key presses reach a twice-to-exit
 * helper before default handling.
 */
package com.altenex.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.event.HomeNavSelectedEvent;
import com.altenex.android.service.CheckNewVersionService;
import com.altenex.android.type.HomeNavType;
import com.altenex.android.utils.AbsTwiceBackPressedExitAppHelper;
import com.altenex.android.utils.FragmentGroupManager;
import com.altenex.android.utils.UserManager;
import com.veltarex.framework.android.utils.ContextUtil;
import com.veltarex.framework.android.widget.view.SimpleTitleBar;

public class HomeActivity extends TitleBarActivity implements
        FragmentGroupManager.FragmentCreator {
    FragmentGroupManager mNavFragmentsManager;
    /**
     * 连按2次退出程序
     */
    TwiceBackPressedExitAppHelper mExitHelper = new TwiceBackPressedExitAppHelper();

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (!UserManager.getInstance().isLogin()) {
            ContextUtil.startActivity(this, LoginActivity.class);
            finish();
        } else {
            setContentView(R.layout.activity_home);
            CheckNewVersionService.checkNewVersion(this, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Login is checked again on every start, so a user who was logged out while this screen
        // was in the background is sent to login when it returns.
        if (!UserManager.getInstance().isLogin()) {
            ContextUtil.startActivity(this, LoginActivity.class);
            finish();
        }
    }

    @Override
    public void beforeRegisterEventBus() {
        // The tags are HomeNavType constant names, which is what lets createFragmentInstanceByTag
        // map a tag back with valueOf.
        mNavFragmentsManager = new FragmentGroupManager(getSupportFragmentManager(), R.id.home_fragment_container, FragmentGroupManager.createTagSet(HomeNavType.values()), this);
    }

    // --------------- EventBus -------------------

    // 导航栏选择处理
    public void onEvent(final HomeNavSelectedEvent event) {
        HomeNavType type = event.type;
        // HomeNavType does not override toString, so this yields the constant's name and matches a
        // tag in the manager's set.
        mNavFragmentsManager.loadFragmentByTag(type.toString());

        hideTitlebarRightBtn();
    }


    private void hideTitlebarRightBtn() {
        SimpleTitleBar titlebar = getTitleBar();
        if (titlebar != null) {
            titlebar.hideRightButton();
        }
    }


    @Override
    public Fragment createFragmentInstanceByTag(String fragmentTag) {
        // valueOf throws for a tag that is not a constant name; for UNKNOW it returns null.
        return HomeNavType.valueOf(fragmentTag).createNavFragmentInstance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper gets the first chance at each key. Normal handling, such as Back closing the
        // activity, runs only when the helper returns false.
        return mExitHelper.handleKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event);
    }

    class TwiceBackPressedExitAppHelper extends
            AbsTwiceBackPressedExitAppHelper {

        @Override
        public void onPreExitCallback() {
            App.showShortToast(R.string.info_exit_app_one_more_click);
        }
    }

}
