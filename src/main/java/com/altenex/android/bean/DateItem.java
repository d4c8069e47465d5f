/*
 * Captures one calendar day from a Calendar as a Date, day-of-month text, week-day name and
 * formatted string.
 */
package com.altenex.android.bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateItem {
    public Date date;// 日期
    public String dayOfMonth;// 几号
    public String dayOfWeekName;// 周几

    public DateItem(Calendar cal, String[] weeks, String dateFormatPattern) {
        date = cal.getTime();

        int day = cal.get(Calendar.DAY_OF_MONTH);
        dayOfMonth = String.valueOf(day);

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weeks needs seven names
        // starting at Sunday; Monday reads weeks[1].
        dayOfWeekName = weeks[dayOfWeek - 1];

        formatStr = new SimpleDateFormat(dateFormatPattern, Locale.getDefault()).format(date);
    }

    public String formatStr;// 日期文字
}
