/*
 * Starts the catalog server for a test and waits for asynchronous loads; callers must stop the
 * returned server themselves.
 */
package com.midevex.naturelivewallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import catalog.CatalogServer;

/** Runs stubs/catalog on the port of the tests' proxy setting, and lets the main looper run until a load is done. */
final class CatalogStandIn {

    static HttpServer start() throws Exception {
        // Integer.getInteger gives null when http.proxyPort is unset, and unboxing it to int then
        // throws.
        return CatalogServer.start(Integer.getInteger("http.proxyPort"), Paths.get("stubs/catalog"));
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms looper time plus 50 ms real sleep, so about 10 s before
        // failing.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
