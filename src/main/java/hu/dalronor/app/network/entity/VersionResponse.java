/*
 * Carries two version values, a minimum OS version and the current app version, as plain strings;
 * nothing here parses or compares them.
 */
package hu.dalronor.app.network.entity;

public class VersionResponse {

    private String minOsVersion;
    private String currentAppVersion;

    public VersionResponse() {
    }

    public String getMinOsVersion() {
        return minOsVersion;
    }

    public void setMinOsVersion(String minOsVersion) {
        this.minOsVersion = minOsVersion;
    }

    public String getCurrentAppVersion() {
        return currentAppVersion;
    }

    public void setCurrentAppVersion(String currentAppVersion) {
        this.currentAppVersion = currentAppVersion;
    }
}
