// Stand-in for Google Mobile Ads, which no registry here serves: it shows no ad and calls no server.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no size, unlike the real 320x50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
