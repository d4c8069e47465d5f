/*
 * Static helpers that validate identity and phone numbers with regular expressions, convert
 * between date strings and epoch milliseconds, and pull trailing integers out of URLs.
 */
package com.veltarex.framework.android.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关的工具类
 */
public class StringUtil
{

    /**
     * 正则校验身份证
     * @param idNo 要校验的字符串字符串
     * @return
     */
    public static boolean validateIdCardNo(String idNo) {

        // The whole string must match either 15 characters (14 digits plus one word character) or
        // 18 characters (17 digits plus one word character).
        Pattern pattern = Pattern.compile("(\\d{14}\\w)|\\d{17}\\w");
        return pattern.matcher(idNo).matches();
    }

    public static boolean isPhoneNo(String phoneNo) {
        // Spaces are stripped first. The pattern allows an optional +86 and an optional 0 before
        // an 11-character number beginning with 1.
        return !TextUtils.isEmpty(phoneNo) && regxStr(phoneNo.replaceAll(" ", ""), "^(\\+86)?0?1[3|4|5|8]\\d{9}$");
    }

    /**
     * @param validate_str 要验证的字符串
     * @param regex_str    正则表达式
     * @return boolean 如果参数与正则表达相符合则返回true，否则返回false
     */
    public static boolean regxStr(String validate_str, String regex_str) {

        Pattern pattern_regex = Pattern.compile(regex_str);

        Matcher matcher_regex = pattern_regex.matcher(validate_str);
        return matcher_regex.matches();
    }

    public static long formatStringDateToMillis(String date) {
        // A numeric string is taken as epoch milliseconds and round-tripped through the
        // seconds-precision pattern, so its millisecond part is dropped. Null or unparseable input
        // yields 0.
        if (isLongString(date)) {
            date = formatDate("yyyy-MM-dd HH:mm:ss", Long.valueOf(date));
        }

        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date d = sdf.parse(date);
            time = d.getTime();
        } catch (Exception e) {
        }
        return time;
    }

    public static boolean isLongString(String str) {
        boolean value = false;
        try {
            Long.valueOf(str);
            value = true;
        } catch (Exception e) {
        }
        return value;
    }

    public static String formatDate(String pattern, long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(new Date(millis));
    }


    public static String formatDataScopeYYYYMMddHHmm_HHmm(String date, String endDate) {

        long sDateMillis = formatStringDateToMillis(date);
        long eDateMillis = formatStringDateToMillis(endDate);

        // The start is shown to the minute with its date, and the end as time only. An input that
        // fails to parse becomes 0, which formats as the epoch in the default time zone.
        String startDateStr = formatDate("yyyy年MM月dd日 HH:mm", sDateMillis);
        String endDateStr = formatDate("HH:mm", eDateMillis);
        return startDateStr + " - " + endDateStr;
    }


    public static String getUrlId(String url) {

        String id = null;

        if (!TextUtils.isEmpty(url) && url.contains("=")) {
            // split drops trailing empty strings, so "id=" yields one element and returns null.
            // "a?id=007" yields "7" after the Integer round trip.
            String[] temp = url.split("=");

            if (temp != null && temp.length > 1) {

                try {

                    id = String.valueOf(Integer.valueOf(temp[temp.length - 1]));

                } catch (NumberFormatException e) {
                    id = null;
                }
            }

        }

        return id;
    }

    public static String getUrlLastParam(String url) {

        String id = null;

        if (!TextUtils.isEmpty(url)) {
            // Takes the last path segment, which must parse as an int. "item/15/" gives "15"
            // because split drops the trailing empty segment.
            String[] temp = url.split("/");

            if (temp != null && temp.length > 1) {

                try {

                    id = String.valueOf(Integer.valueOf(temp[temp.length - 1]));

                } catch (NumberFormatException e) {
                    id = null;
                }
            }

        }

        return id;
    }


    public static Integer integerValueOf(Object obj, int defaultValue) {
        Integer retValue;
        if (obj instanceof Integer) {
            retValue = (Integer) obj;
        } else {
            try {
                // Other types go through their string form: 5L gives 5, while null (as "null") or
                // 3.0 (as "3.0") fall back to defaultValue.
                retValue = Integer.valueOf(String.valueOf(obj));
            } catch (Exception e) {
                retValue = defaultValue;
            }
        }
        return retValue;
    }

}
