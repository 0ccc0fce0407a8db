// Stand-in for Google Mobile Ads, which no registry here serves: it shows no ad and calls no server.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty here; the real call readies the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
