/*
 * Keeps one process-wide, mutable list of AppInfo entries shared by all classes.
 */
package com.midevex.naturelivewallpaper;

import java.util.ArrayList;

public class AppLists {
    // the more-apps list that FirstActivity1 shows
    public static ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
}
