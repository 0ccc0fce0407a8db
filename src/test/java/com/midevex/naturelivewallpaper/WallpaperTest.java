/*
 * Drives the wallpaper engine without a real surface. showEngine creates the service's engine and
 * reports a 300 by 400 surface. Reflection reads and writes the engine's private leaf positions,
 * alpha state and flow sprite coordinates. draw calls its private drawScene on a bitmap canvas.
 * The engine's loop is advanced one main-looper task at a time, and each runOneTask acts as one
 * frame.
 */
package com.midevex.naturelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 9: the engine that LiveWalpaperService gives. No surface is attached here, so a Canvas on a Bitmap stands
 * in for the host's surface and is handed to the engine's own drawScene.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    private static final int WIDTH = 300;
    private static final int HEIGHT = 400;
    /**
     * Pixel values the frame must show for the default background and for the leaves chosen by
     * changeobject.
     */
    private static final int BACKGROUND = 0xFF2E5E3E;
    private static final int NLEAF1 = 0xFFFF9800;
    private static final int NLEAF3 = 0xFF8D6E63;
    /**
     * Prefixes of the engine's private sprite fields; each has X and Y int arrays whose element 0
     * holds the position.
     */
    private static final String[] FLOWS = {"flow5", "flow6", "flow3", "flow4"};

    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @After
    public void clearImageStore() {
        // ImageStore is static, so bitmaps added here would otherwise change the background of
        // later tests.
        ImageStore.bitmaps.clear();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.midevex.naturelivewallpaper", 0);
    }

    private static WallpaperService.Engine showEngine() {
        WallpaperService.Engine engine = Robolectric.setupService(LiveWalpaperService.class).onCreateEngine();
        // Reporting the size gives the engine its bounds and, as the loop test shows, leaves a
        // frame queued on the looper.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        return engine;
    }

    private static Object field(Object engine, String name) throws Exception {
        // getDeclaredField looks only at the engine's own runtime class, so inherited fields would
        // not be found.
        Field field = engine.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(engine);
    }

    /** Puts the flow sprites side by side along the top and the leaves in a grid below them, none overlapping. */
    private static void placeApart(Object engine) throws Exception {
        for (int i = 0; i < FLOWS.length; i++) {
            ((int[]) field(engine, FLOWS[i] + "X"))[0] = 80 * i;
            ((int[]) field(engine, FLOWS[i] + "Y"))[0] = 0;
        }
        float[] x = (float[]) field(engine, "xPositions");
        float[] y = (float[]) field(engine, "yPositions");
        // Leaves form a 5 by 4 grid of 60 px cells below the sprite row: leaf 7 sits at x 5 + 60 *
        // 2 = 125 and y 70 + 60 * 1 = 130.
        for (int i = 0; i < 20; i++) {
            x[i] = 5 + 60 * (i % 5);
            y[i] = 70 + 60 * (i / 5);
        }
    }

    private static Bitmap draw(Object engine) throws Exception {
        Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Method drawScene = engine.getClass().getDeclaredMethod("drawScene", Canvas.class);
        drawScene.setAccessible(true);
        drawScene.invoke(engine, new Canvas(frame));
        return frame;
    }

    private static void assertLeaves(Object engine, Bitmap frame, int color) throws Exception {
        float[] x = (float[]) field(engine, "xPositions");
        float[] y = (float[]) field(engine, "yPositions");
        for (int i = 0; i < 20; i++) {
            // Samples 25 px in from each leaf's top-left corner; in the grid above, that point is
            // clear of other leaves and of the sprite row.
            assertEquals("leaf " + i, color, frame.getPixel((int) x[i] + 25, (int) y[i] + 25));
        }
    }

    private static int flowCentre(Bitmap frame, int i) {
        // Samples 20 px into each sprite placed by placeApart, so sprite 2 is read at (180, 20).
        return frame.getPixel(80 * i + 20, 20);
    }

    @Test
    public void drawsBackgroundFlowSpritesAndAllTwentyLeaves() throws Exception {
        WallpaperService.Engine engine = showEngine();
        placeApart(engine);
        // Forty frames let the sprites fade in before drawing; the leaves move as well, but
        // assertLeaves reads their current positions.
        for (int i = 0; i < 40; i++) {
            looper.runOneTask();
        }
        Bitmap frame = draw(engine);
        // Nothing in the placement reaches the bottom-right corner, so it must show the
        // background.
        assertEquals(BACKGROUND, frame.getPixel(WIDTH - 1, HEIGHT - 1));
        for (int i = 0; i < FLOWS.length; i++) {
            assertNotEquals(FLOWS[i], BACKGROUND, flowCentre(frame, i));
        }
        assertLeaves(engine, frame, NLEAF1);
    }

    @Test
    public void preferencesChooseEffectsBackgroundAndLeaf() throws Exception {
        // With effects off and Background set to 1, the second bitmap, which is blue, must show
        // even at every sprite centre.
        prefs().edit().putBoolean("effects", false).putInt("Background", 1).commit();
        ImageStore.bitmaps.add(Bitmap.createBitmap(new int[] {Color.RED}, 1, 1, Bitmap.Config.ARGB_8888));
        ImageStore.bitmaps.add(Bitmap.createBitmap(new int[] {Color.BLUE}, 1, 1, Bitmap.Config.ARGB_8888));
        WallpaperService.Engine engine = showEngine();
        placeApart(engine);
        Bitmap frame = draw(engine);
        for (int i = 0; i < FLOWS.length; i++) {
            assertEquals(FLOWS[i], Color.BLUE, flowCentre(frame, i));
        }
        assertLeaves(engine, frame, NLEAF1);

        // The leaf image changes on the next draw without a new engine, so the preference is read
        // while the engine runs.
        prefs().edit().putInt("changeobject", 2).commit();
        assertLeaves(engine, draw(engine), NLEAF3);
    }

    @Test
    public void aLeafPastTheBottomComesBackAtTheTop() throws Exception {
        WallpaperService.Engine engine = showEngine();
        ((float[]) field(engine, "yPositions"))[7] = HEIGHT + 1;
        looper.runOneTask();
        assertEquals(0f, ((float[]) field(engine, "yPositions"))[7], 0f);
        float x = ((float[]) field(engine, "xPositions"))[7];
        assertTrue(x >= 0 && x < WIDTH);
    }

    @Test
    public void flowAlphaTurnsAt255And5AndTheSpritesMoveAtTheBottom() throws Exception {
        WallpaperService.Engine engine = showEngine();
        for (String flow : FLOWS) {
            ((int[]) field(engine, flow + "X"))[0] = -1;
        }
        // The asserts expect 50 frames to lift alpha to a peak of 250, with the direction still
        // rising.
        int peak = 0;
        for (int frame = 0; frame < 50; frame++) {
            looper.runOneTask();
            peak = Math.max(peak, (int) field(engine, "alpha"));
        }
        assertEquals(250, peak);
        assertTrue((boolean) field(engine, "alphaRising"));
        // The 51st frame flips the direction without changing alpha.
        looper.runOneTask();
        assertEquals(250, (int) field(engine, "alpha"));
        assertFalse((boolean) field(engine, "alphaRising"));
        // 48 falling frames at 5 each take alpha to 250 - 240 = 10, and the sprites have not moved
        // yet.
        for (int frame = 0; frame < 48; frame++) {
            looper.runOneTask();
        }
        assertEquals(10, (int) field(engine, "alpha"));
        assertEquals(-1, ((int[]) field(engine, "flow5X"))[0]);
        // The next frame reaches 5, where alpha turns upward and every sprite gets a new x of 0 or
        // more.
        looper.runOneTask();
        assertEquals(5, (int) field(engine, "alpha"));
        assertTrue((boolean) field(engine, "alphaRising"));
        for (String flow : FLOWS) {
            assertTrue(flow, ((int[]) field(engine, flow + "X"))[0] >= 0);
        }
    }

    @Test
    public void hidingOrDestroyingTheSurfaceStopsTheLoop() {
        WallpaperService.Engine engine = showEngine();
        // While the surface is visible, a frame is always queued.
        assertFalse(looper.isIdle());
        // Hiding removes the queued frame; becoming visible posts one again, and running it queues
        // the next.
        engine.onVisibilityChanged(false);
        assertTrue(looper.isIdle());
        engine.onVisibilityChanged(true);
        looper.runOneTask();
        assertFalse(looper.isIdle());
        // Destroying the surface also removes the queued frame.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertTrue(looper.isIdle());
    }
}
