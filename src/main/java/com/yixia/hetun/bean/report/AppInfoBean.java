/*
 * Holder of an app name, package name, version and an integer system code, filled through setters
 * and turned into JSON by Gson under the keys appName, package_name, version and system. It has no
 * getters.
 */
package com.yixia.hetun.bean.report;

import com.google.gson.annotations.SerializedName;

public class AppInfoBean {

    @SerializedName("appName")
    private String appName;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("version")
    private String version;
    @SerializedName("system")
    private int system;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSystem(int system) {
        this.system = system;
    }
}
