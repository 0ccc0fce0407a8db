/*
 * Converts dp to whole pixels at the system density, rounding to the nearest.
 */
package com.midevex.naturelivewallpaper;

import android.content.res.Resources;

public class SpalshActivity {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
