// Stand-in for Google Drive (the Android Drive API is no longer served): the id of a Drive file.
package com.google.android.gms.drive;

public class DriveId {
    private final String resourceId;

    public DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    @Override
    public String toString() {
        return "DriveId:" + resourceId;
    }
}
