/*
 * A NetworkFile whose bytes are held in memory and linked to a Drive file by its DriveId.
 * getFileContent ignores the URL and returns the stored bytes, and identity comes from the Drive
 * resource id.
 */
package hu.dalronor.app.network.entity;

import com.google.android.gms.drive.DriveId;

public class DriveFile extends NetworkFile {

    private static final long serialVersionUID = 1373522296087735360L;

    /**
     * Transient, so it is null after deserialization; mResourceId is captured in the constructor
     * so that getId still works then.
     */
    private transient DriveId mDriveId;
    private String mResourceId;
    private byte[] mContent;

    public DriveFile(DriveId driveId, String name, byte[] content) {
        super(name, "");
        mDriveId = driveId;
        mResourceId = driveId != null ? driveId.getResourceId() : null;
        mContent = content;
    }

    @Override
    public byte[] getFileContent(String url) {
        return mContent;
    }

    @Override
    protected String getId() {
        return mDriveId != null ? mDriveId.getResourceId() : mResourceId;
    }

    @Override
    public String toString() {
        return DriveFile.class.getSimpleName() + "[DriveId=" + mDriveId + "]";
    }
}
