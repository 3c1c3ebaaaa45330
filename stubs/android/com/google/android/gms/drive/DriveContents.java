// Stand-in for the Android Drive API (retired, not served): an opened file's bytes.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import java.io.InputStream;

public interface DriveContents {
    InputStream getInputStream();

    void discard(GoogleApiClient client);
}
