/*
 * Two-tab pager of daily work lists, one page per work type, kept in step with a radio group. For
 * a logged-in user, initTabs takes the types from WorkType.getLclWorkType, or from getFclWorkType
 * when the user info reports isFcl, labels the buttons and adds one page per type. Checking a
 * button moves the pager to the index in its tag, and selecting a page checks the child button at
 * that position. When a visible page becomes primary, the adapter calls its onLoad, so each list
 * loads lazily.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.type.WorkType;
import com.altenex.android.utils.UserManager;
import com.veltarex.framework.android.widget.AbsFragmentStatePagerAdapter;

import java.util.Arrays;
import java.util.Date;

/**
 * 此类已无效
 */
@Deprecated
public class DailyWorkPagerFragment extends BaseFragment
        implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    RadioGroup mWorkTypeTabGroup;
    ViewPager mDailyWorkPager;
    WorkPagerAdapter mAdapter;
    long mCurrentDateTime = new Date().getTime();

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_daily_work_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mWorkTypeTabGroup = (RadioGroup) findViewById(R.id.work_type_tab_group);
        mWorkTypeTabGroup.setOnCheckedChangeListener(this);

        mDailyWorkPager = (ViewPager) findViewById(R.id.daily_work_pager);
        mDailyWorkPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        // Keeps up to two pages on each side alive, so both tab pages stay in memory once they are
        // created.
        mDailyWorkPager.setOffscreenPageLimit(2);
        mDailyWorkPager.setAdapter(mAdapter = new WorkPagerAdapter());
        mDailyWorkPager.setOnPageChangeListener(this);

        // Tabs and pages are added only for a logged-in user. Otherwise the pager stays empty.
        if (UserManager.getInstance().isLogin()) {
            initTabs();
        }
    }

    /**
     * 根据用户类型初始化各个工作类型Tab
     */
    private void initTabs() {
        WorkType[] types = WorkType.getLclWorkType();

        // If the user or user info is missing, the resulting NullPointerException is logged and
        // the default types are kept.
        try {
            if (UserManager.getInstance().getUser().userInfo.isFcl()) {
                types = WorkType.getFclWorkType();
            }
        } catch (NullPointerException e) {
            App.error(e, LOG_TAG);
        }

        ((RadioButton) findViewById(R.id.tab_work_type_1)).setText(types[0].flag);
        ((RadioButton) findViewById(R.id.tab_work_type_2)).setText(types[1].flag);

        // Each type becomes one page in array order, matching the two buttons labelled above. The
        // array therefore needs at least two entries.
        mAdapter.append(Arrays.asList(types));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View checkedButton = group.findViewById(checkedId);
        // Each button's tag must hold its page index as text. For example, tag "1" moves the pager
        // to the second page.
        int index = Integer.valueOf(checkedButton.getTag().toString());
        mDailyWorkPager.setCurrentItem(index, true);
    }

    /**
     * Requires the group's children to be the tab buttons in page order, with child 0 for page 0.
     */
    @Override
    public void onPageSelected(int pos) {
        ((RadioButton) mWorkTypeTabGroup.getChildAt(pos)).setChecked(true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class WorkPagerAdapter extends AbsFragmentStatePagerAdapter<WorkType> {
        public WorkPagerAdapter() {
            super(DailyWorkPagerFragment.this.getChildFragmentManager());
        }

        @Override
        protected Fragment getItem(int pos, WorkType itemData) {
            return DailyWorkListFragment.newInstance(itemData);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            // onLoad loads only the first time for each fragment until resetLoadState is called,
            // so swiping back to a page does not fetch again.
            if (object instanceof AbsLazyLoadPTRListFragment
                    && ((AbsLazyLoadPTRListFragment) object).isVisible()) {
                ((AbsLazyLoadPTRListFragment) object).onLoad();
            }
        }
    }
}
