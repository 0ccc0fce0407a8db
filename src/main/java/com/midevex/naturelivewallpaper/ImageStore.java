/*
 * Keeps one process-wide, mutable list of Bitmaps that any class can fill or clear.
 */
package com.midevex.naturelivewallpaper;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageStore {
    // backgrounds the wallpaper picks from by the "Background" preference
    public static ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
}
