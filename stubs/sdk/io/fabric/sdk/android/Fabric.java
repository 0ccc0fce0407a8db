// Stand-in for Fabric and Crashlytics, which no registry here serves: it reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Kits are ignored; Fabric would start each one.
     */
    public static void with(Context context, Kit... kits) {
    }
}
