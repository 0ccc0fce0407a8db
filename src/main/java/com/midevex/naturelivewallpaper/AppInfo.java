/*
 * Plain data holder for one catalog entry: name, store url and image url are set and read through
 * getters and setters, while label can be set but has no getter, so nothing shown reads it back.
 */
package com.midevex.naturelivewallpaper;

/**
 * An app of the catalog: its name, its store url and its image url.
 */
public class AppInfo {
    private String appName;
    private String appUrl;
    private String imgUrl;
    private String label;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
