/*
 * Read-only holder for the app label, a version string formatted as name(code), and the package
 * name, built by TrailMarker.buildInitData and handed to every provider's initialize.
 */
package com.welsavel.trailmarker;

public class InitData {

    private String appName;
    private String versionWithBuild;
    private String appPackage;

    public InitData(String appName, String versionWithBuild, String appPackage) {
        this.appName = appName;
        this.versionWithBuild = versionWithBuild;
        this.appPackage = appPackage;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionWithBuild() {
        return versionWithBuild;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
