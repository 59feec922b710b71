/*
 * Plain holder for the current app's package name, signature digest, label, icon and version code.
 * Package-private setters fill it from within this package, and public getters read the name,
 * signature and version back.
 */
package com.evteria.game.sdk.protocol;

import android.graphics.drawable.Drawable;

/**
 * 应用基本信息：包名、签名、名称、图标与版本号。
 */
class AppInfo {
    private String packageName;
    private Drawable appIcon = null;
    private String appSign;
    private String emptyValue = "";
    private  CharSequence appLabel;
    private int versionCode;

    public String getPackageName() {
        return this.packageName;
    }

    void setVersionCode(int code) {
        this.versionCode = code;
    }

    void setAppIcon(Drawable icon) {
        this.appIcon = icon;
    }

    void setAppLabel(CharSequence label) {
        this.appLabel = label;
    }

    void setPackageName(String name) {
        this.packageName = name;
    }

    public String getAppSign() {
        return this.appSign;
    }

    void setAppSign(String sign) {
        // A null or empty signature is stored as null, so getAppSign never returns an empty
        // string.
        if (sign == null || sign.equals(this.emptyValue)) {
            this.appSign = null;
            return;
        }
        try {
            this.appSign = sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public String toString() {
        return "appName = " + this.packageName + ", packageName = " + this.appLabel + ", appSign = " + this.appSign + ",versionCode = " + this.versionCode;
    }
}
