package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.jobalert.NotificationsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import hu.dalronor.app.event.NotificationCountsEvent;
import hu.dalronor.app.gcm.PushNotification;
import hu.dalronor.app.gcm.PushReceiver;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The shell's jobs, started from the launcher. */
public class ShellJobsTest extends AppTestBase {

    private static AppCompatActivity started(AppCompatActivity a) {
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    private static Fragment modal(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    @Test
    public void startShowsTheFiveTabsWithSearchFirstAndEachTabOnTap() throws Exception {
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        BottomNavigationView nav = a.findViewById(R.id.bottom_navigation);
        assertEquals(5, nav.getMenu().size());
        assertEquals(R.id.action_search, nav.getSelectedItemId());
        int[] tabs = {R.id.action_application, R.id.action_notifications, R.id.action_profile,
            R.id.action_others, R.id.action_search};
        for (int tab : tabs) {
            a.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, nav.getSelectedItemId());
            long visible = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && f.getId() == R.id.tab_container).count();
            assertEquals(1, visible);
        }
    }

    @Test
    public void adDeepLinkOpensTheAd() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jobsportal://allas/101"));
        Activity forwarder = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        Intent toMain = shadowOf(forwarder).getNextStartedActivity();
        assertTrue(forwarder.isFinishing());
        AppCompatActivity a = started(Robolectric.buildActivity(MainActivity.class, toMain).setup().get());
        waitFor(() -> modal(a) instanceof advertisement.ui.DetailFragment);
    }

    @Test
    public void tappedJobAlertPushOpensTheAlerts() throws Exception {
        PushNotification push = new PushNotification();
        push.setCustomData("{\"type\":\"notification\",\"notification_uuid\":\"u1\"}");
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PushReceiver.class)
            .putExtra("MyGcmListenerService::ENTITY", push);
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        waitFor(() -> modal(a) instanceof NotificationsFragment);
    }

    @Test
    public void unreadCountShowsOnTheNotificationsTab() throws Exception {
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        EventBus.getDefault().post(new NotificationCountsEvent(3));
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = a.findViewById(R.id.action_notifications).findViewById(R.id.badge_text_view);
        assertEquals("3", badge.getText().toString());
        EventBus.getDefault().post(new NotificationCountsEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, a.findViewById(R.id.action_notifications).findViewById(R.id.badge_text_view));
    }
}
