/*
 * Horizontal date picker that offers 60 consecutive days around today and publishes the chosen
 * day. initDates builds the items and selects today. A selection made by swiping or by the
 * previous and next buttons updates the date text and publishes a DateSelectedEvent for listeners
 * such as DailyWorkListFragment's onEvent.
 */
package com.altenex.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altenex.android.App;
import com.altenex.android.R;
import com.altenex.android.bean.DateItem;
import com.altenex.android.event.DateSelectedEvent;
import com.altenex.android.widget.GalleryFlow;
import com.veltarex.framework.android.widget.AbsViewHolderAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateSwitcherFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    TextView mDateText;
    GalleryFlow mDateSwitcherView;
    DateAdapter mAdapter;

    @Override
    protected int getFragmentLayoutRes() {
        return R.layout.fragment_date_switcher;
    }

    /**
     * Both values are read once, when the class is initialized, so they use the app's resources
     * and locale at that moment.
     */
    static final String[] WEEK_CHINA = App.getInstance().getResources().getStringArray(R.array.week_china);
    static final String DATE_FORMAT_PATTERN = App.getInstance().getResources().getString(R.string.format_date_yyyy_mm_dd_eee);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDateText = (TextView) findViewById(R.id.date_format);

        findViewById(R.id.prev_date).setOnClickListener(mPrevDateBtnClickListener);
        findViewById(R.id.next_date).setOnClickListener(mNextDateBtnClickListener);

        mDateSwitcherView = (GalleryFlow) findViewById(R.id.date_switcher);
        mDateSwitcherView.setAdapter(mAdapter = new DateAdapter());
        mDateSwitcherView.setOnItemSelectedListener(this);
        initDates();
    }

    private void initDates() {
        ArrayList<DateItem> data = new ArrayList<DateItem>();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Starts 31 days back because the loop adds a day before each item. Items therefore run
        // from 30 days ago at index 0 to 29 days ahead at index 59.
        calendar.add(Calendar.DAY_OF_YEAR, -31);

        for(int i = 0; i<60; i++){
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            data.add(new DateItem(calendar, WEEK_CHINA, DATE_FORMAT_PATTERN));
        }
        mAdapter.update(data);

        // Index 30 is today, since 30 days ago plus 30 gives today. The false argument skips the
        // animation.
        mDateSwitcherView.setSelection(30, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        DateItem item = mAdapter.getItem(position);
        mDateText.setText(item.formatStr);
        publishEvent(new DateSelectedEvent(item));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    View.OnClickListener mPrevDateBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = mDateSwitcherView.getSelectedItemPosition();
            // Both buttons check bounds, so they do nothing at the first or last day.
            if (pos > 0)
                mDateSwitcherView.setSelection(pos - 1);
        }
    };
    View.OnClickListener mNextDateBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = mDateSwitcherView.getSelectedItemPosition();
            if (pos < mAdapter.getCount() - 1)
                mDateSwitcherView.setSelection(pos + 1);
        }
    };

    class DateAdapter extends AbsViewHolderAdapter<DateItem> {
        public DateAdapter() {
            super(DateSwitcherFragment.this.getActivity(), R.layout.item_date_switcher);
        }

        @Override
        protected void bindData(int pos, DateItem itemData) {
            // Each cell shows only the day of month and the weekday name. The full formatted date
            // appears in mDateText.
            bindText(R.id.date, itemData.dayOfMonth);
            bindText(R.id.week, itemData.dayOfWeekName);
        }
    }
}
