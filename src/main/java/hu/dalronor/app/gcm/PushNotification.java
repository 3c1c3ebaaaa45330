package hu.dalronor.app.gcm;

import app.base.SerialBase;

/**
 * A received push message, as MyGcmListenerService reads it from the payload: the message text,
 * the campaign id ("newsletter-id" or "notification-id"), the notification uuid, the hit count,
 * the advertisement ids and the raw "custom" JSON text. Stored by NotificationStore and handed to
 * MainActivity through PushReceiver.
 */
public class PushNotification extends SerialBase {

    private String message;
    private int campaignId;
    private String uuid;
    private int hits;
    private String advertisementIds;
    private String customData;

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(final int campaignId) {
        this.campaignId = campaignId;
    }

    public String uuid() {
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(final int hits) {
        this.hits = hits;
    }

    public String getAdvertisementIds() {
        return advertisementIds;
    }

    public void setAdvertisementIds(final String advertisementIds) {
        this.advertisementIds = advertisementIds;
    }

    /** The raw "custom" JSON text of the payload, or null. */
    public String customData() {
        return customData;
    }

    public void setCustomData(final String customData) {
        this.customData = customData;
    }
}
