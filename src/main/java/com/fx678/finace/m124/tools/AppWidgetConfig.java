/*
 * Refreshes the widget's cached quote list from the server, for the codes stored under the
 * widget's flag.
 */
package com.fx678.finace.m124.tools;

import android.content.Context;

import com.fx678.finace.m000.network.ApiClient;
import com.fx678.finace.m000.network.RestDataRefresh;
import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m121.tools.DataStorage;
import com.fx678.finace.m123.data.CodeListStore;
import com.fx678.finace.m124.receiver.AppWidgetCustomProvider;
import com.fx678.finace.m152.utils.AppSettings;

import rx.schedulers.Schedulers;

public class AppWidgetConfig {

    /**
     * Fetches quotes for the widget's codes and saves them under the list cache key. The request
     * runs on an io thread while the caller waits, so the widget redraws with the new prices. On
     * a failure the cached list stays.
     */
    public void update(Context context) {
        String key = AppSettings.getListCacheKey(context);
        // An empty key means no list is set up, so nothing is read or fetched.
        if ("".equals(key)) {
            return;
        }
        CodeListStore store = new CodeListStore(context, AppWidgetCustomProvider.FLAG);
        String codes = store.getCodeString();
        // The store is closed before the network call, so the database is not held open while
        // waiting.
        store.close();
        try {
            // toBlocking().first() blocks the caller's thread until the single reply or an error
            // arrives; the catch below absorbs the error.
            RestDataRefresh<PriceData> result = ApiClient.getInstance().getService(context)
                    .getQuotes("YOUR_API_KEY", codes).subscribeOn(Schedulers.io()).toBlocking().first();
            if ("0".equals(result.code)) {
                DataStorage.savePriceList(context, key, result.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
