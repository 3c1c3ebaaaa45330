/*
 * Shows the offers in the shared offers-for-you list, one row per Advertisement, and lets the user
 * mark each offer as saved. Each row is styled from its item and from app state: the posting date,
 * a type badge and title color, a new marker, a deadline message, a checked look for ids in the
 * checked-id model, and an optional logo. When the user is logged in, a save or delete goes to the
 * server first, and the saved-jobs model changes only on an HTTP 200 reply. Otherwise the model
 * changes at once.
 */
package hu.dalronor.app.ui;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.OffersForYouModel;
import hu.dalronor.app.data.model.SavedJobsModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.TrackerEventManager;
import hu.dalronor.app.network.entity.Advertisement;
import hu.dalronor.app.network.impl.AdvertisementCall;
import hu.dalronor.app.util.DateUtil;
import hu.dalronor.app.FontRegistry;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class OffersForYouAdapter extends AbstractAdapter {

    /**
     * A date of 5 March formats as "03.05". A fixed Locale.US keeps the digits the same on every
     * device.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM.dd", Locale.US);
    /**
     * Held for the save-button handlers, which add offers to it and remove them.
     */
    private SavedJobsModel mModel = Application.getSavedJobsModel();

    @Override
    public int getCount() {
        return OffersForYouModel.getInstance().getList().size();
    }

    @Override
    public Object getItem(int position) {
        return OffersForYouModel.getInstance().getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Holder lookups, typefaces and the tablet bell icon do not depend on the item, so they
        // are set only when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_result, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.mMainBox = (ViewGroup) convertView.findViewById(R.id.main_box);
            viewHolder.mLogo = (ImageView) convertView.findViewById(R.id.logo);
            viewHolder.mLogoView = convertView.findViewById(R.id.logo_view);
            viewHolder.mTypeLogo = (ImageView) convertView.findViewById(R.id.type_image);
            viewHolder.mPosition = (TextView) convertView.findViewById(R.id.position);
            viewHolder.mCompany = (TextView) convertView.findViewById(R.id.company);
            viewHolder.mLocation = (TextView) convertView.findViewById(R.id.location);
            viewHolder.mMessage = (TextView) convertView.findViewById(R.id.message);
            viewHolder.mDate = (TextView) convertView.findViewById(R.id.date);
            viewHolder.mSavedJob = (ImageView) convertView.findViewById(R.id.saved_job);
            viewHolder.mListNew = (ImageView) convertView.findViewById(R.id.list_new);
            viewHolder.mSeparator = (ImageView) convertView.findViewById(R.id.separator);
            viewHolder.mNotification = (TextView) convertView.findViewById(R.id.notification);
            viewHolder.mTextBox = (LinearLayout) convertView.findViewById(R.id.textbox);

            viewHolder.mPosition.setTypeface(FontRegistry.Bold);
            viewHolder.mCompany.setTypeface(FontRegistry.Regular);
            viewHolder.mMessage.setTypeface(FontRegistry.Bold);
            viewHolder.mDate.setTypeface(FontRegistry.Bold);
            viewHolder.mNotification.setTypeface(FontRegistry.Bold);

            // On tablets the bell drawable is placed both left and right of the notification text.
            if (Application.isTablet()) {
                viewHolder.mNotification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.notification_bell, 0, R.drawable.notification_bell, 0);
            }

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Advertisement item = (Advertisement) getItem(position);

        // ImageLoader loads the thumbnail in the background and sets it on the logo view.
        ImageLoader.getInstance().displayImage(item.getLogoUrlThumbList(), viewHolder.mLogo);

        viewHolder.mPosition.setText(item.getPosition());
        viewHolder.mCompany.setText(item.getCompany());
        viewHolder.mLocation.setText(item.getLocation());

        // Posts from today show the today string and posts from yesterday show the yesterday
        // string. Older posts show the month and day, for example "03.05". getDateFrom must not be
        // null here.
        if (DateUtils.isToday(item.getDateFrom().getTime())) {
            viewHolder.mDate.setText(R.string.today);

        } else if (DateUtil.isYesterday(item.getDateFrom())) {
            viewHolder.mDate.setText(R.string.yestoday);
        } else {
            viewHolder.mDate.setText(mDateFormat.format(item.getDateFrom()));
        }

        // The icon shows whether the saved-jobs model reports this item as contained.
        if (Application.getSavedJobsModel().contains(item)) {
            viewHolder.mSavedJob.setImageResource(R.drawable.saved_job_on);
        } else {
            viewHolder.mSavedJob.setImageResource(R.drawable.saved_job_off);
        }

        // A new listener is set on every bind and captures this position's item, so a recycled row
        // acts on the offer it now shows.
        viewHolder.mSavedJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppSharedPref.getInstance().isLoggedIn()) {
                    if (mModel.contains(item)) {
                        // The id is parsed with Integer.valueOf, so an id that is not numeric
                        // throws NumberFormatException on click.
                        AdvertisementCall.newDeleteRequest(Integer.valueOf(item.getId()))
                                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                                    @Override
                                    public void onRequestComplete(int responseCode, Object response) {
                                        // Any reply other than 200 leaves the model and the icon
                                        // as they were.
                                        if (responseCode == HttpURLConnection.HTTP_OK) {
                                            mModel.remove(item);
                                            notifyDataSetChanged();
                                            MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
                                        }
                                    }
                                }).build().delete();
                    } else {
                        AdvertisementCall.newSaveRequest(Integer.valueOf(item.getId()))
                                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                                    @Override
                                    public void onRequestComplete(int responseCode, Object response) {
                                        if (responseCode == HttpURLConnection.HTTP_OK) {
                                            mModel.add(item);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }).build().post();
                        // Tracking and campaign events fire as soon as the save request is sent,
                        // before any reply arrives. In the delete path, favoriteOff fires only
                        // after a 200 reply.
                        TrackerEventManager.trackAddToFavoriteFromMain(item);
                        MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_list);
                    }
                } else {
                    // When logged out, the saved state lives only in the local model and no
                    // request is made.
                    if (mModel.contains(item)) {
                        mModel.remove(item);
                        notifyDataSetChanged();
                        MobileAppCampaign.getInstance().favoriteOff(Application.getCurrentActivity());
                    } else {
                        mModel.add(item);
                        notifyDataSetChanged();
                        TrackerEventManager.trackAddToFavoriteFromMain(item);
                        MobileAppCampaign.getInstance().addFavorite(Application.getCurrentActivity(), R.string.appsflyer_add_favorite_list);
                    }
                }
            }
        });

        // Reset on every bind so that a recycled row never shows a notification or keeps an old
        // click listener.
        viewHolder.mNotification.setVisibility(View.GONE);
        viewHolder.mNotification.setOnClickListener(null);
        viewHolder.mSeparator.setVisibility(View.VISIBLE);

        // A null, empty or "normal" type gets the empty badge and the normal color. "pro" and
        // "optimum" get their own badge and color. Any other type also gets the empty badge and
        // the normal color. Badge visibility is never cleared; the type_null image takes the place
        // of a badge.
        if (!TextUtils.isEmpty(item.getAdvType()) && !item.getAdvType().equalsIgnoreCase("normal")) {
            if (item.getAdvType().equalsIgnoreCase("pro")) {
                viewHolder.mTypeLogo.setVisibility(View.VISIBLE);
                viewHolder.mTypeLogo.setImageResource(R.drawable.type_pro);
                viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypePro));

            } else if (item.getAdvType().equalsIgnoreCase("optimum")) {
                viewHolder.mTypeLogo.setVisibility(View.VISIBLE);
                viewHolder.mTypeLogo.setImageResource(R.drawable.type_optimum);
                viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeOptimum));

            } else {
                viewHolder.mTypeLogo.setImageResource(R.drawable.type_null);
                viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeNormal));
            }
        } else {
            viewHolder.mTypeLogo.setImageResource(R.drawable.type_null);
            viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.listTypeNormal));
        }

        // in24hours on the start date shows the new marker. INVISIBLE keeps the marker's space in
        // the layout.
        if (DateUtil.in24hours(item.getDateFrom())) {
            viewHolder.mListNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mListNew.setVisibility((View.INVISIBLE));
        }

        // out24hours on the end date shows the deadline text. Otherwise the message view is
        // hidden, but its old text stays on it.
        if (DateUtil.out24hours(item.getDateTo())) {
            viewHolder.mMessage.setText(R.string.deadline);
            viewHolder.mMessage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mMessage.setVisibility((View.INVISIBLE));
        }

        // This runs after the type block, so the darker title color for checked ids overrides the
        // type color. Unchecked rows keep the type color and only get the normal background.
        if (Application.getCheckedIdModel().contains(item.getId())) {
            viewHolder.mPosition.setTextColor(Application.getStaticResources().getColor(R.color.darkGrayText));
            viewHolder.mMainBox.setBackgroundColor(Application.getStaticColor(R.color.white_already_checked_transparent));
        } else {
            viewHolder.mMainBox.setBackgroundColor(Application.getStaticColor(R.color.white_transparent));
        }

        // The text box is anchored to the right of the logo view when logos are shown, or to the
        // right of the type badge when they are not. addRule replaces the earlier RIGHT_OF anchor
        // on the same params, so a recycled row switches cleanly between the two.
        if (AppSharedPref.getInstance().getSettingsViewLogo()) {
            viewHolder.mLogoView.setVisibility(View.VISIBLE);
            viewHolder.mLogo.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mTextBox.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, viewHolder.mLogoView.getId());
            viewHolder.mTextBox.setLayoutParams(params);
        } else {
            viewHolder.mLogoView.setVisibility(View.GONE);
            viewHolder.mLogo.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mTextBox.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, viewHolder.mTypeLogo.getId());
            viewHolder.mTextBox.setLayoutParams(params);
        }

        return convertView;
    }

    public void setOnNotificationClick(View.OnClickListener onNotificationClick) {
        this.onNotificationClick = onNotificationClick;
    }

    private View.OnClickListener onNotificationClick;

    private class ViewHolder {
        public ViewGroup mMainBox;
        public ImageView mLogo;
        public View mLogoView;
        public ImageView mTypeLogo;
        public TextView mPosition;
        public TextView mCompany;
        public TextView mLocation;
        public TextView mMessage;
        public TextView mDate;
        public ImageView mSavedJob;
        public ImageView mListNew;
        public ImageView mSeparator;
        public TextView mNotification;
        public LinearLayout mTextBox;
    }
}
