/*
 * Reads a TextView's text trimmed of surrounding whitespace, so blank input counts as empty.
 */
package com.altenex.android.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class ViewUtils {
    public static boolean isTextEmpty(TextView textView) {
        return TextUtils.isEmpty(getText(textView));
    }

    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }
}
