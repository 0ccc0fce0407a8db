// Stand-in for Fabric and Crashlytics, which no registry here serves: it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Declares no members, unlike the real Crashlytics class, which offers static logging calls such
 * as logException.
 */
public class Crashlytics extends Kit {
}
