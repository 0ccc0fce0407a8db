/*
 * Sets up process-wide services once at startup: crash reporting through Fabric, then the Mobile
 * Ads SDK with the app id from resources.
 */
package com.midevex.naturelivewallpaper;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        try {
            // Forces AsyncTask's class initialisation on the main thread; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        MobileAds.initialize(getApplicationContext(),getString(R.string.app_id));

    }


}
