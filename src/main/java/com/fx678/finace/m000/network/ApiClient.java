/*
 * Builds the Retrofit service for the comment and quote endpoints and shares it through one
 * instance. Each call to getService reads the server url from AppSettings, so a changed setting
 * takes effect on the next call without a restart. Gson fills the RestDataRefresh replies, and
 * RxJava wraps them as Observables.
 */
package com.fx678.finace.m000.network;

import android.content.Context;

import com.fx678.finace.m121.data.PriceData;
import com.fx678.finace.m134.data.NewsExpertComment;
import com.fx678.finace.m152.utils.AppSettings;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public class ApiClient {

    /**
     * Each method returns a lazy Observable, and nothing is sent until it is subscribed; the query
     * parameters go out in the order declared.
     */
    public interface NewsService {
        @GET("comments")
        Observable<RestDataRefresh<NewsExpertComment>> getExpertComments(@Query("s") String s, @Query("key") String key,
                @Query("nid") String nid, @Query("device") String device, @Query("md5") String md5);

        @GET("quotes")
        Observable<RestDataRefresh<PriceData>> getQuotes(@Query("s") String s, @Query("codes") String codes);
    }

    private static final ApiClient INSTANCE = new ApiClient();

    private String baseUrl;
    private NewsService service;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * The service for the server url in AppSettings, built again only when that setting changes.
     */
    public synchronized NewsService getService(Context context) {
        String url = AppSettings.getServerUrl(context);
        // Retrofit requires the url to end with "/", as the AppSettings default does; otherwise
        // build throws IllegalArgumentException.
        if (service == null || !url.equals(baseUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(NewsService.class);
            baseUrl = url;
        }
        return service;
    }
}
