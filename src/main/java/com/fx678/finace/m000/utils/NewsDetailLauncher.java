/*
 * Starts outside viewers for news pages, and checks whether a given activity is at the top or base
 * of a running task.
 */
package com.fx678.finace.m000.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fx678.finace.news.image.NewsUrlBuilder;

public class NewsDetailLauncher {

    /**
     * Opens the news detail page for nid. The url is built from code, the other values are what
     * the detail screen shows.
     */
    public static void start(Context context, String nid, String title, String publish, String picture,
                             String code, String code2) {
        // The url is built by NewsUrlBuilder from code and nid.
        String url = new NewsUrlBuilder(context).getNewsDetailUrl(code, nid);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // This flag is needed because the context may be the Application, which cannot start an
        // activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isActivityRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 tasks; a match on either the top or the base activity class counts.
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(100)) {
            if (className.equals(task.topActivity.getClassName()) || className.equals(task.baseActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
