/*
 * String forms of AppUtils' time and md5 for request parameters, plus display formatting of
 * epoch-second strings.
 */
package com.fx678.finace.m000.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    public static String getCurrentTime(Context context) {
        return String.valueOf(AppUtils.getCurrentTime(context));
    }

    public static String signKey(String text) {
        return AppUtils.md5(text);
    }

    //秒数格式化为日期
    public static String formatTime(String seconds, String pattern) {
        // The seconds are multiplied by 1000 for Date; a non-numeric string throws
        // NumberFormatException, and the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
