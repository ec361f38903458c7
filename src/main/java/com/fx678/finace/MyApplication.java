/*
 * Keeps the running Application in a static field at onCreate, so setToast can show a short toast
 * anywhere once the app has started.
 */
package com.fx678.finace;

import android.app.Application;
import android.widget.Toast;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static void setToast(String text) {
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }
}
