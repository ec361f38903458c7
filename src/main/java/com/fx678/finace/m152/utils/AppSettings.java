/*
 * Reads and writes app settings in one private SharedPreferences file, each key with a fallback
 * default. The server url feeds ApiClient, and the list cache key decides whether the widget
 * update runs.
 */
package com.fx678.finace.m152.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置，保存在SharedPreferences "app_settings"中
 */
public class AppSettings {
    /**
     * The key names are public so that tests and other code can write these settings directly.
     */
    public static final String PREFS = "app_settings";
    public static final String SERVER_URL = "server_url";
    public static final String LIST_CACHE_KEY = "list_cache_key";
    public static final String WIDGET_IDS = "widget_ids";
    public static final String REFRESH_INTERVAL = "refresh_interval";
    public static final String OPEN_FROM_WIDGET = "open_from_widget";
    public static final String WIFI_ONLY_IMAGES = "wifi_only_images";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    //资讯与行情服务器地址，以"/"结尾
    public static String getServerUrl(Context context) {
        return prefs(context).getString(SERVER_URL, "https://data.newsfeed.example/");
    }

    //widget显示的行情列表的缓存key
    public static String getListCacheKey(Context context) {
        // The empty default means no widget list is configured, and AppWidgetConfig returns early
        // on it.
        return prefs(context).getString(LIST_CACHE_KEY, "");
    }

    public static String getWidgetIds(Context context) {
        return prefs(context).getString(WIDGET_IDS, "");
    }

    public static void saveWidgetIds(Context context, String ids) {
        // commit writes synchronously, so a read right after sees the new value.
        prefs(context).edit().putString(WIDGET_IDS, ids).commit();
    }

    //"refresh_non_auto"为手动刷新，否则为自动刷新间隔秒数
    public static String getRefreshInterval(Context context) {
        return prefs(context).getString(REFRESH_INTERVAL, "refresh_non_auto");
    }

    public static void setOpenFromWidget(Context context, boolean fromWidget) {
        prefs(context).edit().putBoolean(OPEN_FROM_WIDGET, fromWidget).commit();
    }

    public static boolean isWifiOnlyImages(Context context) {
        // The default is false, so images load on any network until the setting is changed.
        return prefs(context).getBoolean(WIFI_ONLY_IMAGES, false);
    }
}
