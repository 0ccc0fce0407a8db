/*
 * Robolectric checks of FirstActivity1's layout, toolbar menu and set-wallpaper button, run either
 * with the default connected network or after goOffline clears it. Sizes are compared with
 * fractions of the display metrics. Menu actions are fired through the toolbar menu after idling
 * the looper, and started intents are read from the activity's shadow.
 */
package com.midevex.naturelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Clearing the shadow ConnectivityManager's active network makes NetworkChecker report
     * offline; it must run before the activity is set up, and CatalogTest and PrivacyTest reuse
     * it.
     */
    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void startsTheApplicationThenTheMainScreen() {
        // The application class from the manifest is created before any activity, so MyApplication
        // must already be running.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        FirstActivity1 activity = Robolectric.setupActivity(FirstActivity1.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Nature Live Wallpaper", toolbar.getTitle().toString());
        // The toolbar serves as the support action bar, so both titles must agree.
        assertEquals(toolbar.getTitle(), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void onlineShowsMoreAppsAndPlacesTheBanner() {
        FirstActivity1 activity = Robolectric.setupActivity(FirstActivity1.class);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // With Robolectric's default 320 by 470 pixel display, the upper area is 235 high and the
        // button 160 wide and 40 high, by integer division.
        assertEquals(metrics.heightPixels / 2, activity.findViewById(R.id.aboverel).getHeight());
        View button = activity.findViewById(R.id.setwallpaper);
        assertEquals(metrics.widthPixels / 2, button.getWidth());
        assertEquals(metrics.widthPixels / 8, button.getHeight());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textShowMoreApps).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreAppLayout).getVisibility());
        FrameLayout banner = activity.findViewById(R.id.banner);
        // Online, an AdView is added as the banner frame's first child.
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineKeepsMoreAppsAndBannerHidden() {
        goOffline();
        FirstActivity1 activity = Robolectric.setupActivity(FirstActivity1.class);
        assertEquals(View.GONE, activity.findViewById(R.id.textShowMoreApps).getVisibility());
        // Offline the whole banner row is gone, and no AdView is even added.
        assertEquals(View.GONE, activity.findViewById(R.id.bannerlinear).getVisibility());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void setWallpaperStartsTheLiveWallpaperPicker() {
        goOffline();
        FirstActivity1 activity = Robolectric.setupActivity(FirstActivity1.class);
        activity.findViewById(R.id.setwallpaper).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The picker intent names LiveWalpaperService as the component to preview.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, LiveWalpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    private static void selectMenuItem(FirstActivity1 activity, int id) {
        // Pending main-looper tasks run first so the toolbar menu is populated before it is used.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Runs the item's action as a selection would, including the activity's options-item
        // handling.
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void menuItemsOnlineOpenTheStoreAndThePrivacyScreen() {
        FirstActivity1 activity = Robolectric.setupActivity(FirstActivity1.class);
        selectMenuItem(activity, R.id.moreapps);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // More apps searches the store by publisher, like opens this app's own details page, and
        // privacy starts PrivacyActivity.
        assertEquals("market://search?q=pub:Sample+Studio", intent.getDataString());
        selectMenuItem(activity, R.id.like);
        assertEquals("market://details?id=com.midevex.naturelivewallpaper",
                shadowOf(activity).getNextStartedActivity().getDataString());
        selectMenuItem(activity, R.id.privacy);
        assertEquals(new ComponentName(activity, PrivacyActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void menuItemsOfflineShowTheNoInternetDialog() {
        goOffline();
        FirstActivity1 activity = Robolectric.setupActivity(FirstActivity1.class);
        // Pairs each menu item with the button that closes its dialog: the positive button for two
        // items, the negative one for like.
        int[][] itemAndButton = {{R.id.moreapps, DialogInterface.BUTTON_POSITIVE},
                {R.id.like, DialogInterface.BUTTON_NEGATIVE}, {R.id.privacy, DialogInterface.BUTTON_POSITIVE}};
        for (int[] pair : itemAndButton) {
            selectMenuItem(activity, pair[0]);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Sorry No Internet Connection please try again later",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(pair[1]).performClick();
            // AlertDialog posts its dismissal to the looper, so the test idles before checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
        }
        // Offline, none of the three items may start an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
