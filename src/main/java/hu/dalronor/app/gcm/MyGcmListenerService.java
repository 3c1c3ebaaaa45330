/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications and reacts to new
 * push tokens. onMessageReceived passes the sender, the data map and the optional notification
 * payload to dispatchMessage, which hands them to showNotification. That method fills a
 * PushNotification from the data's message and custom JSON, then builds a tap action that is
 * either a broadcast to PushReceiver or an ACTION_VIEW intent for a link. The notification is
 * posted under the parsed campaign id. onNewToken stores the token, registers the device and sends
 * a session ping.
 */
package hu.dalronor.app.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.util.AdActions;
import app.cv.sync.CvApi;

import app.settings.DocumentsChangedEvent;
import app.settings.UserSession;

import java.util.Map;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;


public class MyGcmListenerService extends FirebaseMessagingService {

    /**
     * A message with no data map is dropped without a notification; the message text read here is
     * used only for logging.
     */
    private void dispatchMessage(final String from, final Map data, final RemoteMessage.Notification notification) {
        if (data != null) {
            final String message = (String) data.get("message");

            Log.d("MyGcmListenerService", "From: " + from);
            Log.d("MyGcmListenerService", "Message: " + message);

            showNotification(data, notification);
        }
    }


    private void showNotification(final Map data, final RemoteMessage.Notification notification) {
        final PushNotification entity = new PushNotification();
        entity.setMessage((String) data.get("message"));

        final String custom = (String)data.get("custom");
        final String link = (String)data.get("link");

        // Returns early only when a needed field is missing and there is also no link. For
        // example, a message with empty text but a link still goes on to the link branch.
        if (TextUtils.isEmpty(entity.getMessage()) || TextUtils.isEmpty(custom)) {
            if (TextUtils.isEmpty(link)) {
                return;
            }
        }

        try {
            // A null or malformed custom string, or a missing required key, throws here and is
            // caught below; fields set before the failure stay on the entity, and later ones stay
            // unset.
            final JSONObject jsonObject = new JSONObject(custom);
            final int newsletterId = jsonObject.getInt("newsletter-id");

            // A positive newsletter-id wins; zero or a negative value falls back to
            // notification-id, so newsletter-id 0 and notification-id 57 give campaign id 57.
            if (newsletterId > 0 ){
                entity.setCampaignId(newsletterId);
            } else {
                entity.setCampaignId(jsonObject.getInt("notification-id"));
            }

            entity.setUuid(jsonObject.getString("notification-uuid"));
            entity.setHits(jsonObject.getInt("hits"));

            // advertisement_ids is optional and stays null when the key is absent.
            entity.setAdvertisementIds(jsonObject.optString("advertisement_ids", null));

            entity.setCustomData(custom);

        } catch (final Exception e) {
            Log.e("", "Can't convert to JSON: " + custom);
        }


        Log.e("", "All: " + custom);
        Log.e("", "Notification id: " + entity.getCampaignId());
        Log.e("", "Hits: " + entity.getHits());
        Log.e("", "Alert Message: " + entity.getMessage());

        PendingIntent pendingIntent = null;

        String contentTitle = null;
        String contentText = null;


        // Without a link, a tap goes to PushReceiver with the entity attached, and subscribers are
        // told that documents changed; with a link, a tap opens the URI directly.
        if (TextUtils.isEmpty(link)) {
            final Intent intent = new Intent(this, PushReceiver.class);
            intent.putExtra("MyGcmListenerService::ENTITY", entity);
            // The request code is the entity's hash code; with FLAG_UPDATE_CURRENT, a matching
            // pending intent that already exists gets its extras replaced, so distinct codes keep
            // entities apart.
            pendingIntent = PendingIntent.getBroadcast(this, entity.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            contentTitle = (String) data.get("title");
            contentText = entity.getMessage();

            EventBus.getDefault().post(new DocumentsChangedEvent());
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            // Request code 0 is shared by all link notifications, but intent matching also
            // compares the data URI, so different links still get separate pending intents.
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // For link messages, the notification payload's title and body take precedence over
            // the data fields.
            contentTitle = notification != null ? notification.getTitle() : (String) data.get("title");
            contentText = notification != null ? notification.getBody() : entity.getMessage();
        }

        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setColor(Application.Companion.getInstance().getAppResources().getColor(R.color.colorPrimary))
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setCategory("recommendation");

        // From Android O a notification needs a channel; creating a channel whose id already
        // exists adds no second channel, so repeating this on every message keeps a single one.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {

            final String id = "profession";
            final CharSequence name = "Profession"; // The user-visible name of the channel.
            String description = "Profession";
            int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level

            final NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.setDescription(description);

            final NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder.setChannelId(notificationChannel.getId());
        }

        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The campaign id doubles as the notification id, so a message whose id is already on
        // screen replaces that notification.
        notificationManager.notify(entity.getCampaignId() /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        super.onMessageReceived(message);
        dispatchMessage(message.getFrom(), message.getData(), message.getNotification());
    }

    @Override
    public void onNewToken(final String s) {
        super.onNewToken(s);

        // The token is saved to settings before the device is registered with it.
        UserSession.instance.getSettings().setPushToken(s);

        CvApi.CvRequests.registerDevice(s).build().post();
        AdActions.INSTANCE.sendSessionPing();

    }

}
