/*
 * A WebView that shows a job advertisement's detail page by id, with JavaScript enabled and a
 * white background. The id is set through setId(String) before the view is attached. On attach a
 * "Job page" tracking event is sent, and unless developer mode is on the page URL is loaded. The
 * id is kept across state save and restore in ViewState.
 */
package hu.dalronor.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.webkit.WebView;

import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.TrackerManager;

public class DetailView extends WebView {
    /**
     * Job id used in the page URL. If it is still null on attach, string concatenation puts the
     * text "null" into the URL.
     */
    public String mId;

    public DetailView(Context context) {
        super(context);

        intialize();
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        intialize();
    }

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        intialize();
    }

    private void intialize() {
        setBackgroundColor(Color.WHITE);
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Id 123 gives ADVERTISEMENT_DETAIL followed by 123/android-app. The URL is built and
        // loaded on every attach.
        String url = Constants.ADVERTISEMENT_DETAIL + mId + "/android-app";

        // The event is sent even in developer mode, when the page itself is not loaded.
        TrackerManager.getInstance().send("Job page");
        if (!AppSharedPref.getInstance().isDeveloperMode()) {
            loadUrl(url);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        ViewState viewState = (ViewState) state;
        super.onRestoreInstanceState(viewState.getSuperState());

        mId = viewState.id;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        ViewState viewState = new ViewState(super.onSaveInstanceState());
        viewState.id = mId;

        return viewState;
    }

    /**
     * This overloads View.setId(int) with a String and leaves the view's int id unchanged.
     */
    public void setId(String id) {
        mId = id;
    }

    private static class ViewState extends BaseSavedState {
        public static final Parcelable.Creator<ViewState> CREATOR = new Parcelable.Creator<ViewState>() {
            @Override
            public ViewState createFromParcel(Parcel source) {
                return new ViewState(source);
            }

            @Override
            public ViewState[] newArray(int size) {
                return new ViewState[size];
            }
        };

        public String id;

        public ViewState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the id after the superclass state, the same order in which writeToParcel writes
         * it.
         */
        public ViewState(Parcel source) {
            super(source);

            id = source.readString();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeString(id);
        }
    }
}
