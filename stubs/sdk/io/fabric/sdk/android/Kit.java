// Stand-in for Fabric and Crashlytics, which no registry here serves: it reports nothing.
package io.fabric.sdk.android;

/**
 * No abstract methods, unlike Fabric's Kit.
 */
public abstract class Kit {
}
