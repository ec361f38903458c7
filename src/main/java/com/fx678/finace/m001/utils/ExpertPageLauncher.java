/*
 * Opens an expert's page url in whatever app handles ACTION_VIEW, in a new task so that a
 * non-activity context can start it.
 */
package com.fx678.finace.m001.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ExpertPageLauncher {

    //打开专家页面
    public static void start(Context context, String key, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
