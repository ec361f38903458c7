/*
 * Runs a request on the io scheduler and delivers results on the main thread, so subscribers may
 * touch views; unsubscribing the returned Subscription drops later callbacks.
 */
package com.fx678.finace.m000.network;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestHelper {

    //子线程请求，主线程回调
    public static <T> Subscription subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
