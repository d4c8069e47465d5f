/*
 * Fragment that only inflates the calendar-mode daily work layout and exposes its class name as
 * TAG.
 */
package com.altenex.android.ui.fragment;

import com.altenex.android.R;

public class DailyWorkCalendarModeFragment extends BaseFragment {
    public static final String TAG = DailyWorkCalendarModeFragment.class.getName();

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_daily_work_calendar_mode;
    }
}
