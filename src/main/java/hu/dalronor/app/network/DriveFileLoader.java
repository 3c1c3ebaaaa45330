/*
 * Reads the contents of one Drive file through a Google API client and reports the outcome to one
 * listener. Set the drive id and listener first, then call load. load connects the client, and
 * onConnected runs two asynchronous steps in order: it fetches the file metadata, then opens the
 * contents read-only and copies them into memory. Connection failure, each failure branch and the
 * final result all end in callListener. callListener disconnects the client before handing over
 * the id, the file name or null, and the bytes or null.
 */
package hu.dalronor.app.network;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;

import hu.dalronor.app.Application;
import hu.dalronor.app.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DriveFileLoader implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * That is 2,097,152 bytes; files of at least this size are not downloaded.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024 * 2 /*
                                                               * 2 MB maximális
                                                               * méret
                                                               */;

    private GoogleApiClient mClient;
    private OnFileContentLoadedListener mLoadedListener;
    private DriveId mDriveId;

    public interface OnFileContentLoadedListener {
        void onFileContentLoaded(DriveId driveId, String name, byte[] content);
    }

    /**
     * The client is built on the application context with the Drive file scope and reports its
     * connection events to this object.
     */
    public DriveFileLoader() {
        mClient =
            new GoogleApiClient.Builder(Application.Companion.getInstance())
                    .addApi(Drive.API).addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
    }

    /**
     * Must be set before load, because onConnected and every result path read mDriveId.
     */
    public void setDriveId(DriveId driveId) {
        mDriveId = driveId;
    }

    public void setOnFileContentLoadedListener(
            OnFileContentLoadedListener listener) {
        mLoadedListener = listener;
    }

    /**
     * Nothing is returned here; the result only arrives through the listener once the connection
     * callbacks run.
     */
    public void load() {
        mClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The metadata is fetched first so the name and size are known before any bytes are read.
        DriveFile file = Drive.DriveApi.getFile(mClient, mDriveId);
        file.getMetadata(mClient).setResultCallback(
                new ResultCallback<DriveResource.MetadataResult>() {
                    @Override
                    public void onResult(DriveResource.MetadataResult result) {
                        // A failed metadata request reports both the name and the content as null.
                        if (!result.getStatus().isSuccess()) {
                            callListener(mDriveId, null, null);
                            return;
                        }
                        final String fileName =
                            result.getMetadata().getOriginalFilename();
                        // For example, a 3 MB file reports its name with null content, and so does
                        // a file of exactly 2,097,152 bytes.
                        if (result.getMetadata().getFileSize() >= MAX_FILE_SIZE) {
                            callListener(mDriveId, fileName, null);
                            return;
                        }
                        DriveFile file =
                            Drive.DriveApi.getFile(mClient, mDriveId);
                        // The file is opened read-only with no progress listener; if opening
                        // fails, only the name is reported.
                        file.open(mClient, DriveFile.MODE_READ_ONLY, null)
                                .setResultCallback(
                                        new ResultCallback<DriveApi.DriveContentsResult>() {
                                            @Override
                                            public void onResult(
                                                    DriveApi.DriveContentsResult result) {
                                                if (!result.getStatus()
                                                        .isSuccess()) {
                                                    callListener(mDriveId,
                                                            fileName, null);
                                                    return;
                                                }
                                                ByteArrayOutputStream os =
                                                    new ByteArrayOutputStream();
                                                DriveContents content =
                                                    result.getDriveContents();

                                                // The whole stream is copied into memory, which the
                                                // size check above keeps under 2 MB.
                                                try {
                                                    InputStream is =
                                                        content.getInputStream();
                                                    StreamUtil
                                                            .copyStream(is, os);
                                                    StreamUtil
                                                            .closeInputStream(
                                                                    is,
                                                                    ("Can't download: " + mDriveId));
                                                } catch (Exception e) {
                                                    // On a copy error the partial bytes are dropped, so
                                                    // the listener gets an empty array rather than null.
                                                    os.reset();
                                                }
                                                // The contents are released before the result is
                                                // reported.
                                                content.discard(mClient);
                                                callListener(mDriveId, fileName,
                                                        os.toByteArray());
                                            }
                                        });
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int i) {
        load();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // No resolution of the connection result is attempted; the listener gets the id with a
        // null name and null content.
        callListener(mDriveId, null, null);
    }

    /**
     * Disconnects the client; when no listener is set, the result is dropped silently.
     */
    private void callListener(DriveId driveId, String filename, byte[] data) {
        // Every path reports through this method, so the client is disconnected once a result is
        // delivered; a later load() connects again.
        mClient.disconnect();
        if (mLoadedListener != null) {
            mLoadedListener.onFileContentLoaded(driveId, filename, data);
        }
    }
}
