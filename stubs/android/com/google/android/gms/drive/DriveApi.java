// Stand-in for the Android Drive API (retired, not served): finds files by id.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public interface DriveApi {
    DriveFile getFile(GoogleApiClient client, DriveId id);

    interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }
}
