// Stand-in for Google Mobile Ads, which no registry here serves: it shows no ad and calls no server.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        /**
         * The Builder has only build() here, while the real one also offers setters such as
         * addKeyword.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
