/*
 * Robolectric tests of FirstActivity1's catalog. Each test empties the static featured and
 * more-apps lists, starts the catalog server and waits until the RecyclerView has rows. Fake
 * installed packages check that installed apps drop out of both lists. Synthetic touches and
 * clicks check the store intents and the exit dialog.
 */
package com.midevex.naturelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4, 5 and 6: the catalog from stubs/catalog, opening a listed app, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * Featured names in the order the activity keeps them; the exit dialog shows the first four in
     * this order.
     */
    private static final List<String> FEATURED =
            Arrays.asList("Forest Rain", "Ocean Waves", "Snow Fall", "Sunset Sky", "Night Stars");
    private HttpServer catalog;

    @Before
    public void startCatalog() throws Exception {
        // Both lists are static, so entries from an earlier test would otherwise carry over into
        // this one.
        FirstActivity1.featuredApps.clear();
        AppLists.apps.clear();
        // Started before any activity is set up, so requests sent during setup find the server
        // listening.
        catalog = CatalogStandIn.start();
    }

    @After
    public void stopCatalog() {
        // Stops at once so the next test can bind the same proxy port again.
        catalog.stop(0);
    }

    private static void install(String... packageNames) {
        for (String packageName : packageNames) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            // The shadow package manager then reports this package as installed to the app's
            // package lookups.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private static FirstActivity1 startAndLoad() throws InterruptedException {
        FirstActivity1 activity = Robolectric.setupActivity(FirstActivity1.class);
        RecyclerView list = activity.findViewById(R.id.app_recyclerview);
        // Rows appear only after the asynchronous load finishes, so the looper is advanced until
        // the first child exists.
        CatalogStandIn.idleUntil(() -> list.getChildCount() > 0);
        return activity;
    }

    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getAppName());
        }
        return names;
    }

    @Test
    public void loadsFeaturedThenMoreAppsAndShowsTheList() throws Exception {
        FirstActivity1 activity = startAndLoad();
        assertEquals(FEATURED, names(FirstActivity1.featuredApps));
        // Six more-apps entries are expected, led by Autumn Leaves, which is not among the
        // featured names.
        assertEquals("Autumn Leaves", AppLists.apps.get(0).getAppName());
        assertEquals(6, AppLists.apps.size());
        RecyclerView list = activity.findViewById(R.id.app_recyclerview);
        TextView first = list.getChildAt(0).findViewById(R.id.txt);
        assertEquals("Autumn Leaves", first.getText().toString());
    }

    @Test
    public void leavesOutInstalledApps() throws Exception {
        // One install removes that app from both lists: five featured become four, still enough,
        // and six more-apps entries become five.
        install("com.example.oceanwaves");
        startAndLoad();
        assertEquals(Arrays.asList("Forest Rain", "Snow Fall", "Sunset Sky", "Night Stars"),
                names(FirstActivity1.featuredApps));
        assertFalse(names(AppLists.apps).contains("Ocean Waves"));
        assertEquals(5, AppLists.apps.size());
    }

    @Test
    public void keepsAllFeaturedAppsWhenFewerThanFourAreLeft() throws Exception {
        // Two installs would leave three featured apps, fewer than four, so the featured list
        // stays whole while more-apps still drops from six to four.
        install("com.example.oceanwaves", "com.example.snowfall");
        startAndLoad();
        assertEquals(FEATURED, names(FirstActivity1.featuredApps));
        assertEquals(4, AppLists.apps.size());
    }

    @Test
    public void tapOnAListedAppOpensItsUrl() throws Exception {
        FirstActivity1 activity = startAndLoad();
        RecyclerView list = activity.findViewById(R.id.app_recyclerview);
        // The expected url shows that the second row is Forest Rain.
        View item = list.getChildAt(1);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the row centre, 50 ms apart, make a single tap; both go through
        // dispatchTouchEvent so item touch listeners see them.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.forestrain", intent.getDataString());
    }

    @Test
    public void backOnlineShowsTheExitDialog() throws Exception {
        FirstActivity1 activity = startAndLoad();
        // Online, back opens a dialog instead of closing; its four text slots hold the first four
        // featured names.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int[] texts = {R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(FEATURED.get(i), ((TextView) dialog.findViewById(texts[i])).getText().toString());
        }
        // The third image opens the third featured app, Snow Fall.
        dialog.findViewById(R.id.thirdImage).performClick();
        assertEquals("market://details?id=com.example.snowfall",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Cancel only dismisses the dialog; the activity keeps running.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // Exit both dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.exitImage).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineClosesTheApp() {
        MainScreenTest.goOffline();
        FirstActivity1 activity = Robolectric.setupActivity(FirstActivity1.class);
        // With no active network, back finishes at once and no dialog is ever created.
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }
}
