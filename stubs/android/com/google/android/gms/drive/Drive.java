// Stand-in for the Android Drive API (retired, not served): holds no files, so every
// lookup answers with a failed status.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

public final class Drive {
    public static final Api API = new Api();
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    /**
     * Ignores both the client and the id, so any id, even one the app stored earlier, gets the
     * same failed answers.
     */
    public static final DriveApi DriveApi = new DriveApi() {
        @Override
        public DriveFile getFile(GoogleApiClient client, final DriveId id) {
            return new DriveFile() {
                @Override
                public PendingResult<MetadataResult> getMetadata(GoogleApiClient c) {
                    return new PendingResult<MetadataResult>(new MetadataResult() {
                        @Override
                        public Status getStatus() {
                            return NOT_FOUND;
                        }

                        @Override
                        public Metadata getMetadata() {
                            return null;
                        }
                    });
                }

                @Override
                public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient c, int mode, DownloadProgressListener listener) {
                    return new PendingResult<DriveApi.DriveContentsResult>(new DriveApi.DriveContentsResult() {
                        @Override
                        public Status getStatus() {
                            return NOT_FOUND;
                        }

                        @Override
                        public DriveContents getDriveContents() {
                            return null;
                        }
                    });
                }
            };
        }
    };

    private static final Status NOT_FOUND = new Status(1502, "No Drive files here");

    private Drive() {
    }
}
