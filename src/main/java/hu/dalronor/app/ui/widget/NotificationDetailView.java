/*
 * Edits one notification: its name, one of three frequency types, its active flag, and an action
 * button that either posts a new notification or deletes the existing one. There are two entry
 * paths. setNewMode creates a fresh item with a generated name and makes the button save it.
 * setNotificationItem followed by loadData shows an existing item and makes the button delete it.
 * The frequency and on/off buttons change mNotificationItem directly and redraw, so one of these
 * paths must run before any of them is clicked. After a request returns HTTP 200, the view hides
 * itself and runs the matching optional callback.
 */
package hu.dalronor.app.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.entity.Filters;
import hu.dalronor.app.network.entity.NotificationItem;
import hu.dalronor.app.network.entity.ParameterSector;
import hu.dalronor.app.network.entity.ParametersSearch;
import hu.dalronor.app.network.impl.NotificationCall;
import hu.dalronor.app.ui.TextWatcher;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.NetworkUtil;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NotificationDetailView extends FrameLayout {
    private EditText mName;
    private TextView mImmediately;
    private TextView mDaily1, mDaily2, mOnOff, mAction;
    /**
     * Optional callbacks, run only after a successful save or a successful delete respectively.
     */
    private Runnable mNewModeRunnable, mDeleteRunnable;
    private NotificationItem mNotificationItem;
    /**
     * Chooses between POST and DELETE in the action button; only setNewMode sets it, and nothing
     * here clears it.
     */
    private boolean mNewMode;

    public NotificationDetailView(Context context) {
        super(context);
        inflate(context, R.layout.widget_notification_view, this);
    }

    public NotificationDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_notification_view, this);
    }

    public NotificationDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_notification_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        finishInflation();
    }

    private void finishInflation() {
        mName = (EditText) findViewById(R.id.name);
        mImmediately = (TextView) findViewById(R.id.freq_immediately);
        mDaily1 = (TextView) findViewById(R.id.freq_daily1);
        mDaily2 = (TextView) findViewById(R.id.freq_daily2);
        mOnOff = (TextView) findViewById(R.id.notification_off);
        mAction = (TextView) findViewById(R.id.notification_delete);
        mName.setTypeface(FontRegistry.Bold);
        mImmediately.setTypeface(FontRegistry.Regular);
        mDaily1.setTypeface(FontRegistry.Regular);
        mDaily2.setTypeface(FontRegistry.Regular);
        mOnOff.setTypeface(FontRegistry.Regular);
        mAction.setTypeface(FontRegistry.Regular);
        mImmediately.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Frequency types are 1, 12 and 24; displayButtons highlights the button matching
                // the stored value.
                mNotificationItem.setFrequencyType(1);
                displayButtons();
            }
        });
        mDaily1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationItem.setFrequencyType(12);
                displayButtons();
            }
        });
        mDaily2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNotificationItem.setFrequencyType(24);
                displayButtons();
            }
        });
        mOnOff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeOnOff();
            }
        });
        mAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the request answers. Both callbacks re-enable it
                // whatever the status, so after a non-200 reply the view stays visible and the
                // user can try again.
                mAction.setClickable(false);
                if (mNewMode) {
                    // A new item gets id 0 and userId 0. Most criteria are copied from the current
                    // search Filters singleton, converted with NetworkUtil.toIdArray.
                    mNotificationItem.setId(0);
                    mNotificationItem.setDeviceType("android");
                    mNotificationItem.setName(mName.getText().toString());
                    mNotificationItem.setKeyword(Filters.getInstance().getKeywords());
                    mNotificationItem.setMatchType("");
                    mNotificationItem.setLocationId(NetworkUtil
                            .toIdArray(Filters.getInstance().getLocation()));
                    mNotificationItem.setQualificationId(NetworkUtil
                            .toIdArray(Filters.getInstance().getQualification()));
                    mNotificationItem.setExperienceId(NetworkUtil.toIdArray(""));
                    mNotificationItem.setClassificationId(NetworkUtil
                            .toIdArray(Filters.getInstance().getClassificationType()));
                    mNotificationItem.setEmployers(NetworkUtil.toIdArray(""));
                    // The sector is only set when a main sector is present; otherwise it is left
                    // as it is.
                    if (!TextUtils.isEmpty(Filters.getInstance().getMainSector())) {
                        StringBuilder sb = new StringBuilder();
                        String mainsector = Filters.getInstance().getMainSector();
                        // A value prefixed "ms" is expanded into every matching sector id. For
                        // example, "ms5" becomes "5"; if sectors with ids 10 and 11 have main
                        // sector "5", the result is "10,11". Values without the prefix are passed
                        // through unchanged.
                        if (mainsector.startsWith("ms")) {
                            mainsector = Filters.getInstance().getMainSector().substring(2);
                            for (ParameterSector sector : ParametersSearch.getInstance()
                                    .getParameterSector()) {
                                if (sector.getMainSector().equalsIgnoreCase(mainsector)) {
                                    if (sb.length() > 0) {
                                        sb.append(",");
                                    }
                                    sb.append(sector.getId());
                                }
                            }
                            mainsector = sb.toString();
                        }
                        mNotificationItem.setSector(NetworkUtil.toIdArray(mainsector));
                    }
                    mNotificationItem.setLangId(NetworkUtil.toIdArray(Filters.getInstance().getLang()));
                    mNotificationItem.setLanglevelId(NetworkUtil.toIdArray(""));
                    mNotificationItem.setPostalCode(NetworkUtil.toIdArray(Filters.getInstance()
                            .getPostalCode()));
                    mNotificationItem.setHasSalary(false);
                    mNotificationItem.setUserId(0);
                    mNotificationItem.setLastSearchDate(null);
                    mNotificationItem.setIsActive("1");
                    // On success the campaign is told the notification is on, the view hides, and
                    // the new-mode callback runs.
                    NotificationCall.newPostRequest(mNotificationItem)
                            .setOnRequestCompleteListener(new OnRequestCompleteListener() {

                                @Override
                                public void onRequestComplete(int statuscode, Object response) {
                                    mAction.setClickable(true);
                                    if (statuscode == HttpURLConnection.HTTP_OK) {
                                        NotificationDetailView.this.setVisibility(GONE);
                                        MobileAppCampaign.getInstance().notificationOn(
                                                Application.getCurrentActivity());
                                        if (mNewModeRunnable != null) {
                                            mNewModeRunnable.run();
                                        }
                                    }
                                }
                            }).build().post();
                } else {
                    // Deletes by the item's id. On success the campaign is told the notification
                    // is off, the view hides, the item is removed from the notifications model,
                    // and the delete callback runs.
                    NotificationCall.newDeleteRequest(mNotificationItem.getId())
                            .setOnRequestCompleteListener(new OnRequestCompleteListener() {

                                @Override
                                public void onRequestComplete(int statuscode, Object response) {
                                    mAction.setClickable(true);
                                    if (statuscode == HttpURLConnection.HTTP_OK) {
                                        MobileAppCampaign.getInstance().notificationOff(
                                                Application.getCurrentActivity());
                                        NotificationDetailView.this.setVisibility(GONE);
                                        Application.getNotificationsModel().remove(mNotificationItem);
                                        if (mDeleteRunnable != null) {
                                            mDeleteRunnable.run();
                                        }
                                    }
                                }
                            }).build().delete();
                }

            }
        });
        mName.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setNewMode sets the name text before it creates its item, so on a first call the
                // item can still be null here. Otherwise every edit is copied into the item's name
                // at once.
                if (mNotificationItem != null) {
                    mNotificationItem.setName(mName.getText().toString());
                }
            }
        });
    }

    /**
     * Only "1" in any letter case counts as active; null or any other value is treated as inactive
     * and switches to "1".
     */
    private void changeOnOff() {
        if (mNotificationItem.getIsActive() != null
                && mNotificationItem.getIsActive().equalsIgnoreCase("1")) {
            mNotificationItem.setIsActive("0");
        } else {
            mNotificationItem.setIsActive("1");
        }
        displayOnOff();
    }

    /**
     * The label offers the opposite action: an active item shows the "off" text, any other item
     * shows the "on" text.
     */
    private void displayOnOff() {
        if (mNotificationItem.getIsActive() != null
                && mNotificationItem.getIsActive().equalsIgnoreCase("1")) {
            mOnOff.setText(R.string.notification_off);
        } else {
            mOnOff.setText(R.string.notification_on);
        }
    }

    /**
     * All three buttons are reset first, then only the one matching the frequency is highlighted;
     * any value other than 1, 12 or 24 leaves none highlighted.
     */
    private void displayButtons() {
        mImmediately.setBackgroundResource(R.drawable.notification_off_bg);
        mDaily1.setBackgroundResource(R.drawable.notification_off_bg);
        mDaily2.setBackgroundResource(R.drawable.notification_off_bg);
        if (mNotificationItem.getFrequencyType() == 1) {
            mImmediately.setBackgroundResource(R.drawable.filter_apply_bg);
        } else if (mNotificationItem.getFrequencyType() == 12) {
            mDaily1.setBackgroundResource(R.drawable.filter_apply_bg);
        } else if (mNotificationItem.getFrequencyType() == 24) {
            mDaily2.setBackgroundResource(R.drawable.filter_apply_bg);
        }
    }

    public void setNewMode(Runnable newrunnable) {
        mNewModeRunnable = newrunnable;
        setNewMode();
    }

    public void setDeleteRunnable(Runnable deleterunnable) {
        mDeleteRunnable = deleterunnable;
    }

    /**
     * Builds a default name from the keywords, a comma, a space, today's date as yyyy.MM.dd, and "
     * - " plus a sector name when one is found. With empty keywords the name starts with the space
     * before the date.
     */
    public void setNewMode() {
        mNewMode = true;
        String name = "";
        if (!TextUtils.isEmpty(Filters.getInstance().getKeywords())) {
            name = Filters.getInstance().getKeywords();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        if (name.length() > 0) {
            name += ",";
        }
        name += " " + sdf.format(Calendar.getInstance().getTime());
        // With no main sector name stored, a temporary item is given the main sector value so that
        // its getSectorNames can supply the name; nothing is appended when that yields null or
        // empty.
        if (TextUtils.isEmpty(Filters.getInstance().getMainSectorName())) {
            NotificationItem ni = new NotificationItem();
            ni.setSector(NetworkUtil.toIdArray(Filters.getInstance().getMainSector()));
            String sectorname = ni.getSectorNames();
            if ((sectorname != null) && (sectorname.length() > 0)) {
                name += " - " + sectorname;
            }
        } else {
            name += " - " + Filters.getInstance().getMainSectorName();
        }

        mName.setText(name);
        mAction.setText(R.string.notification_save);
        mAction.setBackgroundResource(R.drawable.filter_apply_bg);
        // A new item starts at frequency 1 with the on/off button hidden; its active flag is set
        // to "1" only when it is saved.
        mNotificationItem = new NotificationItem();
        mNotificationItem.setFrequencyType(1);
        mOnOff.setVisibility(GONE);
        displayButtons();
    }

    /**
     * Does not refresh the widgets; loadData must be called afterwards, and it needs this item to
     * be non-null.
     */
    public void setNotificationItem(NotificationItem ni) {
        mNotificationItem = ni;
    }

    public void loadData() {
        mName.setText(mNotificationItem.getName());
        displayButtons();
        displayOnOff();
    }

    public NotificationItem getNotificationItem() {
        return mNotificationItem;
    }
}
