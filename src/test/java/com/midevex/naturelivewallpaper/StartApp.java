/*
 * Renders the main screen with native graphics outside the normal test run. It starts the catalog
 * server, sets up FirstActivity1 and waits until every list row shows a Glide-loaded image. It
 * then draws the decor view twice into one bitmap and writes it as a PNG. The server is stopped in
 * finally, even when the wait times out.
 */
package com.midevex.naturelivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does (MyApplication from the manifest, then the launcher activity FirstActivity1)
 * with the catalog stand-in behind the proxy setting, and saves the main screen as target/start-screen.png.
 * Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer catalog = CatalogStandIn.start();
        try {
            FirstActivity1 activity = Robolectric.setupActivity(FirstActivity1.class);
            RecyclerView list = activity.findViewById(R.id.app_recyclerview);
            CatalogStandIn.idleUntil(() -> list.getChildCount() > 0 && imagesLoaded(list));
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's size after the layout done by setupActivity.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // the first frame starts Glide's cross-fade from ic_stub to the image; the second shows its end
            screen.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(new Canvas(bitmap));
            File file = new File("target/start-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        } finally {
            catalog.stop(0);
        }
    }

    /**
     * A row counts as loaded when its image is a GlideDrawable, either directly or as layer 1, the
     * end of a TransitionDrawable cross-fade; the placeholder fails both tests. An empty list
     * returns true, which is why the caller also requires at least one child.
     */
    private static boolean imagesLoaded(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.img);
            Drawable drawable = image.getDrawable();
            if (drawable instanceof TransitionDrawable) {
                drawable = ((TransitionDrawable) drawable).getDrawable(1);
            }
            if (!(drawable instanceof GlideDrawable)) {
                return false;
            }
        }
        return true;
    }
}
