/*
 * Describes an installed application by icon, name, version and package name. Only the package
 * name has a getter and a setter; the other values are set through the four-argument constructor.
 */
package com.dradera.mobile.CKtpybx.bean;

import android.graphics.drawable.Drawable;

public class InstalledAppInfo {
    private Drawable app_icon;
    private String app_name;
    private String app_version;
    private String packagename;
    private boolean isUserApp;

    /**
     * Leaves every field unset, so only the package name can be filled in afterwards, through
     * setPackagename.
     */
    public InstalledAppInfo() {
    }

    public InstalledAppInfo(Drawable app_icon, String appName, String app_version, String packagename) {
        this.app_icon = app_icon;
        this.app_name = appName;
        this.app_version = app_version;
        this.packagename = packagename;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
