/*
 * Shows one attached file's name with a delete control, and on a click hands the current file to a
 * registered DeleteListener. The label text (setFileName) and the reported file (setFile) are set
 * separately, so the caller must keep them in step. Views built in code run finishInflation from
 * the one-argument constructor, while views from XML run it from onFinishInflate. Only the file
 * object is saved and restored through ViewState; the name label is not.
 */
package hu.dalronor.app.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;
import hu.dalronor.app.network.entity.NetworkFile;
import hu.dalronor.app.FontRegistry;

public class FileView extends FrameLayout {

    /**
     * Receives whatever file setFile last stored, or null if setFile was never called.
     */
    public interface DeleteListener {

        void onDelete(NetworkFile file);

    }

    private TextView mAttachedFile;

    private TextView mDelete;

    private DeleteListener mDeleteListener;

    private NetworkFile mFile;

    public FileView(Context context) {
        // The three-argument constructor inflates the layout first, so finishInflation can find
        // the children.
        this(context, null, 0);
        // onFinishInflate is not called for views created in code
        finishInflation();
    }

    public FileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_file, this);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        ViewState viewState = (ViewState) state;
        super.onRestoreInstanceState(viewState.getSuperState());
        // Only mFile comes back; the label text is not reset here.
        mFile = viewState.file;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        ViewState viewState = new ViewState(super.onSaveInstanceState());
        viewState.file = mFile;
        return viewState;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        finishInflation();
    }

    public void finishInflation() {
        mAttachedFile = (TextView) findViewById(R.id.attached_file);
        mAttachedFile.setTypeface(FontRegistry.Regular);

        mDelete = (TextView) findViewById(R.id.delete_attached_file);
        // The click reads mDeleteListener and mFile when it happens, so setting them after
        // finishInflation still takes effect.
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteListener.onDelete(mFile);
            }
        });
    }

    public void setFile(NetworkFile file) {
        mFile = file;
    }

    /**
     * Needs mAttachedFile, so call it only after finishInflation has run.
     */
    public void setFileName(String filename) {
        mAttachedFile.setText(filename);
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

    private static class ViewState extends BaseSavedState {

        public NetworkFile file;

        public static final Parcelable.Creator<ViewState> CREATOR = new Parcelable.Creator<ViewState>() {
            @Override
            public ViewState createFromParcel(Parcel in) {
                return new ViewState(in);
            }

            @Override
            public ViewState[] newArray(int size) {
                return new ViewState[size];
            }
        };

        /**
         * writeToParcel stores the file with writeSerializable after the super state, so it is
         * read back as a Serializable in that same position and cast to NetworkFile.
         */
        public ViewState(Parcel source) {
            super(source);
            file = (NetworkFile) source.readSerializable();
        }

        public ViewState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeSerializable(file);
        }
    }

}
