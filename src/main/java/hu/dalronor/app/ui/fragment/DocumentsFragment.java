/*
 * Lists the user's CV documents from the server and lets the user upload new ones or delete
 * checked ones. load fetches the list, and buildList rebuilds the rows while keeping any upload
 * placeholder rows at the top. An upload starts with a picker for Dropbox, Google Drive or the
 * system file chooser. Each picker uses its own request code, and onActivityResult turns the
 * result into a NetworkFile. setAttachment checks the name, shows a placeholder row, posts the
 * upload, then removes the placeholder and reloads. Checking any row reveals the delete button,
 * and a confirmed delete sends one request per checked row.
 */
package hu.dalronor.app.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.chooser.android.DbxChooser;
import com.google.android.gms.drive.DriveId;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.DriveFileLoader;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.entity.CVDocument;
import hu.dalronor.app.network.entity.DriveFile;
import hu.dalronor.app.network.entity.NetworkFile;
import hu.dalronor.app.network.entity.SystemFile;
import hu.dalronor.app.network.impl.ApplicationCall;
import hu.dalronor.app.ui.activity.DriveFilePickerActivity;
import hu.dalronor.app.ui.activity.WebviewActivity;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.ValueUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class DocumentsFragment extends BaseFragment {

    /* Request types */
    private static final int REQ_DROPBOX    = 1;
    /**
     * Request codes let onActivityResult tell which of the three pickers returned.
     */
    private static final int REQ_GOOGLEDRIVE = 2;
    private static final int REQ_FILESYSTEM = 3;

    private View mActionView;
    /**
     * Holds two kinds of rows: document rows tagged with tag_document, and upload placeholders
     * tagged with tag_data = true, which sit at the top.
     */
    private LinearLayout mDocumentsParent;

    /**
     * Visible only while at least one row is checked; the row checkbox listener toggles it.
     */
    private Button mDelete;

    /**
     * Created on the first Dropbox attach and reused after that.
     */
    private DbxChooser mChooser;

    public static DocumentsFragment newInstance() {
        return new DocumentsFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActionView = inflater.inflate(R.layout.appbar_documents, null);
        return inflater.inflate(R.layout.fragment_documents, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Same tablet handling as the other embedded screens: action view in the toolbar, and a
        // back arrow that removes only this fragment.
        if (Application.isTablet()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
            toolbar.addView(mActionView);

            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction()
                            .remove(DocumentsFragment.this)
                            .commit();
                }
            });
        }

        mDocumentsParent = (LinearLayout) view.findViewById(R.id.documents_parent);

        TextView preText = (TextView) view.findViewById(R.id.preText);
        preText.setTypeface(FontRegistry.Regular);

        TextView postText = (TextView) view.findViewById(R.id.postText);
        postText.setTypeface(FontRegistry.Regular);

        mDelete = (Button) view.findViewById(R.id.delete);
        mDelete.setTypeface(FontRegistry.Bold);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the OK button deletes; Cancel just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title_question);
                builder.setMessage(R.string.documents_delete_confirm);
                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteSelected();
                    }
                });
                builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        ImageButton attachDropbox = (ImageButton) view.findViewById(R.id.attach_cv_dropbox);
        attachDropbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachCvDropbox();
            }
        });

        ImageButton attachDrive = (ImageButton) view.findViewById(R.id.attach_cv_drive);
        attachDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachCvDrive();
            }
        });

        ImageButton attachFilesystem = (ImageButton) view.findViewById(R.id.attach_cv_filesystem);
        attachFilesystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachFilesystem();
            }
        });

        // The list starts empty and is filled when the first fetch returns.
        load();
    }

    /**
     * Only an HTTP 200 rebuilds the list. Any other status leaves the current rows untouched. The
     * result is cast unchecked to a list of CVDocument.
     */
    private synchronized void load() {
        ApplicationCall.newGetCVsRequest()
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                        if (status == HttpURLConnection.HTTP_OK) {
                            List<CVDocument> response = (List<CVDocument>) result;
                            buildList(response);
                        }
                    }
                })
                .build()
                .get();
    }

    /**
     * Replaces every document row with a fresh one per document. Placeholder rows are taken out
     * first and put back on top, so uploads still running stay visible through a reload.
     */
    private synchronized void buildList(List<CVDocument> documents) {
        // save the temp progress view items
        List<View> progressViews = new ArrayList<View>();
        for (int i = 0; i < mDocumentsParent.getChildCount(); i++) {
            View view = mDocumentsParent.getChildAt(i);
            Object tagObject = view.getTag(R.id.tag_data);
            // Only rows whose tag_data is Boolean true are kept; addTempNewFile is what sets that
            // tag.
            if (tagObject != null && tagObject instanceof Boolean && (boolean) tagObject) {
                progressViews.add(view);
            }
        }

        // Fresh rows are built below, so checkbox states from the old rows are not carried over.
        mDocumentsParent.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final CVDocument cvDocument : documents) {
            View documentView = inflater.inflate(R.layout.widget_document, mDocumentsParent, false);
            // deleteSelected reads this tag to get the document id for the delete request.
            documentView.setTag(R.id.tag_document, cvDocument);
            documentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // open cv document from its own address: the session's token, e-mail and API
                    // key go to the app's server only, never to an outside document viewer
                    String url = cvDocument.getFilename()
                            + "?token=" + AppSharedPref.getInstance().getUserAccessToken()
                            + "&email=" + AppSharedPref.getInstance().getEmail()
                            + "&api_key=" + AppSharedPref.getInstance().getAccessToken();

                    // On tablets the viewer is added on top inside this activity's content_layout;
                    // on phones it opens in its own activity.
                    if (Application.isTablet()) {
                        WebviewFragment f = new WebviewFragment();
                        f.setUrl(url);
                        getFragmentManager().beginTransaction()
                                .add(R.id.content_layout, f)
                                .commit();
                    } else {
                        startActivity(WebviewActivity.newInstance(url));
                    }
                }
            });

            TextView fileName = (TextView) documentView.findViewById(R.id.filename);
            CheckBox checkBox = (CheckBox) documentView.findViewById(R.id.check);

            fileName.setTypeface(FontRegistry.Regular);
            // The row shows the document's original name, while a click opens its getFilename
            // address.
            fileName.setText(cvDocument.getOrigSystemOriginalName());

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Every check change rescans all rows, so the button reflects whether any row
                    // is still checked.
                    if (hasSelected()) {
                        showDeleteButton();
                    } else {
                        hideDeleteButton();
                    }
                }
            });

            mDocumentsParent.addView(documentView);
        }

        // add the progress views at the beginning of the list
        for (int i = progressViews.size() - 1; i >= 0; i--) {
            // Going backwards and inserting at index 0 keeps the saved order. For example,
            // placeholders [A, B] insert B, then A, giving A, B, followed by the documents.
            mDocumentsParent.addView(progressViews.get(i), 0);
        }
    }

    /**
     * Builds an upload placeholder at the top of the list and returns it so setAttachment can
     * remove it later. It has no tag_document. Its checkbox is disabled and hidden, so the user
     * cannot select it for deletion.
     */
    private View addTempNewFile(String fileNameStr) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View documentView = inflater.inflate(R.layout.widget_document, mDocumentsParent, false);

        TextView fileName = (TextView) documentView.findViewById(R.id.filename);
        CheckBox checkBox = (CheckBox) documentView.findViewById(R.id.check);
        ProgressBar progressBar = (ProgressBar) documentView.findViewById(R.id.progress);

        documentView.setTag(R.id.tag_data, true);

        checkBox.setEnabled(false);
        checkBox.setVisibility(View.INVISIBLE);

        fileName.setText(fileNameStr);

        progressBar.setVisibility(View.VISIBLE);

        mDocumentsParent.addView(documentView, 0);

        return documentView;
    }

    private void showDeleteButton() {
        mDelete.setVisibility(View.VISIBLE);
    }

    private void hideDeleteButton() {
        mDelete.setVisibility(View.GONE);
    }

    /**
     * Locks each checked row, shows its progress bar and sends a delete by its document id. Each
     * row is removed when its request completes, whatever the status. A reload follows if the
     * request failed or the row was the last child when sent.
     */
    private void deleteSelected() {
        hideDeleteButton();
        for (int i = 0; i < mDocumentsParent.getChildCount(); i++) {
            final View view = mDocumentsParent.getChildAt(i);
            final CVDocument cvDocument = (CVDocument) view.getTag(R.id.tag_document);
            // Only document rows can be checked by the user, so a checked row always carries a
            // CVDocument here.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
            if (checkBox.isChecked()) {
                checkBox.setEnabled(false);
                checkBox.setVisibility(View.INVISIBLE);
                view.setClickable(false);

                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);

                // Decided when the request is sent. For example, with three rows and rows 0 and 2
                // checked, only row 2's request reloads on success; row 0's reloads only if it
                // fails.
                final boolean last = i == mDocumentsParent.getChildCount() - 1;

                ApplicationCall.newDeleteCVsRequest(String.valueOf(cvDocument.getsEmpDocId()))
                        .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                            @Override
                            public void onRequestComplete(int status, Object result) {
                                // The row is removed even on failure; the reload below then brings
                                // a row that was not deleted back.
                                mDocumentsParent.removeView(view);

                                if (last || status != HttpURLConnection.HTTP_OK) {
                                    load();
                                }
                            }
                        })
                        .build()
                        .delete();
            }
        }
    }

    /**
     * Stops at the first checked row; with no rows it returns false.
     */
    private boolean hasSelected() {
        boolean found = false;
        int i = 0;
        while (!found && i < mDocumentsParent.getChildCount()) {
            View view = mDocumentsParent.getChildAt(i);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
            if (checkBox.isChecked()) {
                found = true;
            }

            i++;
        }

        return found;
    }

    /**
     * Uses the dropbox_id string as the chooser's app key and asks for a direct link. It is
     * launched from the fragment, so the result comes back here with REQ_DROPBOX.
     */
    private void attachCvDropbox() {
        if (mChooser == null) {
            mChooser = new DbxChooser(Application.getStaticString(R.string.dropbox_id));
        }
        mChooser.forResultType(DbxChooser.ResultType.DIRECT_LINK).launch(this, REQ_DROPBOX);
    }

    private void attachCvDrive() {
        // The picker activity returns the chosen file's DriveId in the "response_drive_id" extra.
        startActivityForResult(DriveFilePickerActivity.newIntent(), REQ_GOOGLEDRIVE);
    }

    private void attachFilesystem() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is offered, but only content that can be opened as a stream; if no app
        // handles the request, a toast is shown instead.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQ_FILESYSTEM);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_DROPBOX) {
            // Handle the result
            if (resultCode == Activity.RESULT_OK) {
                // A Dropbox pick becomes a plain NetworkFile holding only a name and a link; no
                // bytes are read here.
                DbxChooser.Result result = new DbxChooser.Result(data);
                setAttachment(new NetworkFile(result.getName(), result.getLink().toString()));
            }
        } else if (requestCode == REQ_GOOGLEDRIVE) {
            if (resultCode == Activity.RESULT_OK) {
                DriveId driveId = (DriveId) data.getParcelableExtra("response_drive_id");

                DriveFileLoader loader = new DriveFileLoader();
                loader.setDriveId(driveId);
                loader.setOnFileContentLoadedListener(new DriveFileLoader.OnFileContentLoadedListener() {
                    @Override
                    public void onFileContentLoaded(DriveId id, String fileName, byte[] data) {
                        setAttachment(new DriveFile(id, fileName, data));
                    }
                });
                // Loading is asynchronous; the upload starts only from the callback, once the
                // content has arrived.
                loader.load();

            }
        } else if (requestCode == REQ_FILESYSTEM) {
            if (resultCode == Activity.RESULT_OK) {

                // The URI of the selected file
                final Uri uri = data.getData();
                if (uri.getScheme() != null && uri.getScheme().equalsIgnoreCase("file")) {
                    // local filesystem file
                    File file = new File(uri.getPath());
                    byte[] bytes = new byte[(int)file.length()];
                    BufferedInputStream buf = null;
                    try {
                        buf = new BufferedInputStream(new FileInputStream(file));
                        buf.read(bytes, 0, bytes.length);
                    } catch (Exception e) {
                        Log.e("ApplicationFragment", "read file", e);
                        return;
                    } finally {
                        if (buf != null) {
                            try {
                                buf.close();
                            } catch (IOException e) {
                            }
                        }
                    }

                    // The URI string, the file name and the bytes read go into the upload.
                    SystemFile systemFile = new SystemFile(uri.toString(), file.getName(), bytes);
                    setAttachment(systemFile);
                } else {
                    // other system file (like download)
                    try {
                        // Any other scheme is read through the content resolver. An IOException
                        // while reading returns early; other exceptions, such as from opening the
                        // stream, reach the outer catch and are only logged.
                        String fileName = getFileName(uri);
                        InputStream is = getActivity().getContentResolver().openInputStream(uri);
                        byte[] bytes = null;
                        try {
                            bytes = ValueUtil.readBytes(is);
                        } catch (IOException e) {
                            Log.e("ApplicationFragment", "Attach system file", e);
                            return;
                        } finally {
                            try {
                                is.close();
                            } catch (Exception e) {

                            }
                        }

                        SystemFile systemFile = new SystemFile(uri.toString(), fileName, bytes);
                        setAttachment(systemFile);
                    } catch (Exception e) {
                        Log.e("ApplicationFragment", "Attach system file", e);
                    }
                }
            } // else cancel attach file
        }
    }

    /**
     * A null file or empty name is ignored silently. Names failing ValueUtil.isValidFile, checked
     * in lower case, get a toast. A valid file gets a placeholder row and a POST. On HTTP 200 the
     * upload is tracked with a source picked by runtime type: DriveFile gives GoogleDrive,
     * SystemFile gives FileSystem, and anything else, such as the plain NetworkFile from Dropbox,
     * gives DropBox.
     */
    private void setAttachment(final NetworkFile file) {
        if (file != null && !TextUtils.isEmpty(file.getName())) {
            if (ValueUtil.isValidFile(file.getName().toLowerCase())) {
                final View addedView = addTempNewFile(file.getName());
                ApplicationCall.newAddCVsRequest(file)
                        .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                            @Override
                            public void onRequestComplete(int status, Object result) {
                                if (status == HttpURLConnection.HTTP_OK) {
                                    // document has been uploaded
                                    String source;
                                    if (file instanceof DriveFile) {
                                        source = "GoogleDrive";
                                    } else if (file instanceof SystemFile) {
                                        source = "FileSystem";
                                    } else {
                                        // DropBox
                                        source = "DropBox";
                                    }

                                    // track the upload source
                                    MobileAppCampaign.getInstance().docUpload(getActivity(), source);
                                }

                                // Runs on every status, so a failed upload's placeholder also
                                // disappears, and the reload shows whatever the server now holds.
                                mDocumentsParent.removeView(addedView);
                                load();
                            }
                        })
                        .build()
                        .post();
            } else {
                Toast.makeText(getActivity(), R.string.application_file_format, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * For content URIs this uses the provider's "_display_name" column. Otherwise, or when no name
     * is found, it keeps the text after the last slash of the path; for example,
     * /storage/docs/cv.pdf gives cv.pdf, and a path with no slash is returned whole.
     */
    private String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex("_display_name"));
                    }
                } finally {
                    // Closed in finally, so the cursor is released even if reading the column
                    // throws.
                    cursor.close();
                }
            }
        }

        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }

        return result;
    }
}
