// Stand-in for the Android Drive API (retired, not served): a file's name and size.
package com.google.android.gms.drive;

public abstract class Metadata {
    public abstract String getOriginalFilename();

    public abstract long getFileSize();
}
