/*
 * Renders one highlighted job offer as a list row. The row shows an optional logo, the position
 * title and the company name, plus a saved-job toggle and a row click that opens the detail
 * screen. finishInflation binds every child view from the Accentuated item, so the item must be
 * set before it runs. The toggle reads and changes the shared SavedJobsModel from Application. For
 * a logged-in user the change goes to the server first and is applied locally only on an HTTP 200
 * reply. The item is kept across view state save and restore through the nested ViewState.
 */
package hu.dalronor.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.SavedJobsModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.TrackerEventManager;
import hu.dalronor.app.network.entity.Accentuated;
import hu.dalronor.app.network.impl.AdvertisementCall;
import hu.dalronor.app.ui.activity.DetailActivity;
import hu.dalronor.app.ui.fragment.DetailFragment;
import hu.dalronor.app.util.NetworkUtil;
import hu.dalronor.app.util.ValueUtil;

import java.net.HttpURLConnection;

public class AccentuatedView extends FrameLayout {
    /**
     * Public child views; they stay null until finishInflation looks them up in the inflated
     * layout.
     */
    public View mLogoView;
    public ImageView mLogo;
    public TextView mPosition;
    public TextView mCompany;
    public ImageView mIsSaved;
    /**
     * The bound job item, which finishInflation and both click handlers read. It is null until
     * setAccentuated or state restore sets it.
     */
    private Accentuated mAccentuated;
    /**
     * Index of this row in the highlighted list. showDetail passes it to the DetailFragment or
     * DetailActivity factory.
     */
    private int mPositionInList;

    public AccentuatedView(Context context) {
        this(context, null, 0);
    }

    public AccentuatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccentuatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the row layout as children of this frame. The child lookups and binding happen
        // later in finishInflation.
        View.inflate(context, R.layout.list_item_result, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // finishInflation dereferences mAccentuated, so the item must already be set when this
        // callback runs.
        finishInflation();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast holds because onSaveInstanceState always returns a ViewState. The superclass
        // gets its own part of the state back before the item is restored.
        ViewState viewState = (ViewState) state;
        super.onRestoreInstanceState(viewState.getSuperState());

        mAccentuated = viewState.accentuated;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        ViewState viewState = new ViewState(super.onSaveInstanceState());
        viewState.accentuated = mAccentuated;

        return viewState;
    }

    /**
     * Looks up the child views, binds them from mAccentuated and wires the toggle and row
     * listeners. Calling it again rebinds the row and replaces both listeners.
     */
    public void finishInflation() {
        mLogoView = findViewById(R.id.logo_view);
        mLogo = (ImageView) findViewById(R.id.logo);
        mPosition = (TextView) findViewById(R.id.position);
        mCompany = (TextView) findViewById(R.id.company);
        mIsSaved = (ImageView) findViewById(R.id.saved_job);

        // With the logo setting on, the logo is inset 17 dp from the top and left, made visible
        // and loaded asynchronously. The URL is the prefix, the advertiser id and the logo file
        // name joined by slashes; advertiser 42 with file a.png gives prefix/42/a.png.
        if (AppSharedPref.getInstance().getSettingsViewLogo()) {
            // This cast assumes that the logo's parent in list_item_result is a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLogo.getLayoutParams();
            int margin = ValueUtil.getDip(getContext(), 17);
            lp.setMargins(margin, margin, 0, 0);
            mLogo.setLayoutParams(lp);

            mLogoView.setVisibility(VISIBLE);
            mLogo.setVisibility(VISIBLE);

            String imageUrl = Constants.ACCENTUATED_IMAGE_PREFIX + "/" +
                    mAccentuated.getAdvertiserId() + "/" + mAccentuated.getLogoFile();
            ImageLoader.getInstance().displayImage(imageUrl, mLogo);
        } else {
            // GONE rather than INVISIBLE, so the hidden logo takes up no space in the row.
            mLogoView.setVisibility(GONE);
            mLogo.setVisibility(GONE);
        }

        mPosition.setText(mAccentuated.getPosition());
        mCompany.setText(mAccentuated.getcName());

        // The initial icon shows whether the item is already in the saved-jobs model.
        final SavedJobsModel model = Application.getSavedJobsModel();
        mIsSaved.setImageResource(
                model.contains(mAccentuated) ?
                        R.drawable.saved_job_on : R.drawable.saved_job_off
        );

        mIsSaved.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For logged-in users the server request decides. The local model, the icon and
                // the tracking change only in the callback on HTTP 200, so a failed request leaves
                // the row as it was.
                if (AppSharedPref.getInstance().isLoggedIn()) {
                    if (Application.getSavedJobsModel().contains(mAccentuated)) {
                        // The item id is a string parsed into an Integer here, so a non-numeric id
                        // throws NumberFormatException before any request is built.
                        AdvertisementCall.newDeleteRequest(Integer.valueOf(mAccentuated.getId()))
                                        .setOnRequestCompleteListener(
                                                new OnRequestCompleteListener() {
                                                    @Override
                                                    public void onRequestComplete(
                                                            int responseCode,
                                                            Object response) {
                                                        if (responseCode == HttpURLConnection.HTTP_OK) {
                                                            MobileAppCampaign.getInstance()
                                                                    .favoriteOff(Application
                                                                            .getCurrentActivity());
                                                            Application.getSavedJobsModel()
                                                                    .remove(mAccentuated);
                                                            // The icon is recomputed from the model after the
                                                            // removal rather than set directly to the off
                                                            // drawable.
                                                            mIsSaved.setImageResource(
                                                                    Application.getSavedJobsModel()
                                                                            .contains(mAccentuated) ?
                                                                            R.drawable.saved_job_on
                                                                            : R.drawable.saved_job_off
                                                            );
                                                        }
                                                    }
                                                }
                                        ).build().delete();
                    } else {
                        // Not saved yet, so a save request is POSTed. On success the item is added
                        // locally, the icon is refreshed, and the add-to-favorite campaign and
                        // tracker events are fired.
                        AdvertisementCall.newSaveRequest(Integer.valueOf(mAccentuated.getId()))
                                        .setOnRequestCompleteListener(
                                                new OnRequestCompleteListener() {
                                                    @Override
                                                    public void onRequestComplete(
                                                            int responseCode,
                                                            Object response) {
                                                        if (responseCode == HttpURLConnection.HTTP_OK) {
                                                            Application.getSavedJobsModel()
                                                                    .add(mAccentuated);

                                                            mIsSaved.setImageResource(
                                                                    Application.getSavedJobsModel()
                                                                            .contains(mAccentuated) ?
                                                                            R.drawable.saved_job_on
                                                                            : R.drawable.saved_job_off
                                                            );

                                                            MobileAppCampaign.getInstance()
                                                                    .addFavorite(
                                                                            Application
                                                                                    .getCurrentActivity(),
                                                                            R.string.appsflyer_add_favorite_list
                                                                    );
                                                            TrackerEventManager.trackAddToFavoriteFromHighlight();
                                                        }
                                                    }
                                                }
                                        ).build().post();
                    }
                } else {
                    // Logged out, only the local model is toggled, with no server call. The same
                    // campaign and tracker events fire as on the logged-in path.
                    if (Application.getSavedJobsModel().contains(mAccentuated)) {
                        Application.getSavedJobsModel().remove(mAccentuated);
                        MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
                    } else {
                        Application.getSavedJobsModel().add(mAccentuated);
                        MobileAppCampaign.getInstance().addFavorite(
                                Application.getCurrentActivity(),
                                R.string.appsflyer_add_favorite_list
                        );
                        TrackerEventManager.trackAddToFavoriteFromHighlight();
                    }

                    // This reads the model instance that was fetched when finishInflation ran, not
                    // a fresh one from Application.
                    mIsSaved.setImageResource(model.contains(mAccentuated) ?
                            R.drawable.saved_job_on: R.drawable.saved_job_off);
                }
            }
        });

        // A tap anywhere else on the row opens the detail view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail();
            }
        });
    }

    public Accentuated getAccentuated() {
        return mAccentuated;
    }

    public void setAccentuated(Accentuated accentuated) {
        mAccentuated = accentuated;
    }

    public void setPosition(int position) {
        mPositionInList = position;
    }

    /**
     * When offline it only shows the no-connection dialog and returns, so neither navigation nor
     * tracking happens. Tablets add a DetailFragment to content_layout in the hosting activity,
     * and other devices start DetailActivity; both get mPositionInList.
     */
    private void showDetail() {
        if (!NetworkUtil.isOnline()) {
            NetworkUtil.displayNoConnectionDialog(getContext());

            return;
        }

        if (Application.isTablet()) {
            DetailFragment fragment = DetailFragment.newAccentuatedInstance(mPositionInList);

            // This cast requires the view's context to be an Activity.
            Activity activity = (Activity) getContext();
            activity.getFragmentManager().beginTransaction()
                    .add(R.id.content_layout, fragment)
                    .commit();
        } else {
            Intent detailIntent = DetailActivity.newAccentuatedInstance(mPositionInList);
            getContext().startActivity(detailIntent);
        }

        TrackerEventManager.trackOpenHighlight();
        MobileAppCampaign.getInstance().openItemHighlight(Application.getCurrentActivity());
    }

    /**
     * Saved-state holder for the bound item. Accentuated is written as a Serializable after the
     * superclass state.
     */
    private static class ViewState extends BaseSavedState {
        public Accentuated accentuated;

        public static final Parcelable.Creator<ViewState> CREATOR =
                new Parcelable.Creator<ViewState>() {
                    @Override
                    public ViewState createFromParcel(Parcel source) {
                        return new ViewState(source);
                    }

                    @Override
                    public ViewState[] newArray(int size) {
                        return new ViewState[size];
                    }
                };

        public ViewState(Parcelable superState) {
            super(superState);
        }

        public ViewState(Parcel source) {
            super(source);

            // Must read in the same order writeToParcel wrote: the superclass state first, then
            // the item.
            accentuated = (Accentuated) source.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeSerializable(accentuated);
        }
    }
}
