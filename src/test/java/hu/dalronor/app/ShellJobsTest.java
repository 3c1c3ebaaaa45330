/*
 * Drives the app's main activity under Robolectric through the jobs a user starts from the
 * launcher: choosing a language, moving between the bottom tabs, opening deep links and tapped
 * pushes, registering a push token and showing the unread badge. Each test launches the app, and
 * started() holds it until the splash view is gone. The assertions then read either the bottom
 * navigation or the fragment in the modal container, which modal() returns. Links pass through
 * DeepLinkActivity and pushes through PushReceiver before MainActivity sees them. Server-side
 * effects are checked in server.store().
 */
package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import advertisement.ui.DetailFragment;
import advertisement.ui.LanguageDialog;
import advertisement.ui.ResultsFragment;
import app.jobalert.NotificationsFragment;
import app.login.NewPasswordFragment;
import app.settings.Language;
import app.settings.UserSession;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import hu.dalronor.app.event.NotificationCountsEvent;
import hu.dalronor.app.gcm.PushNotification;
import hu.dalronor.app.gcm.PushReceiver;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The shell's jobs, started from the launcher. */
public class ShellJobsTest extends AppTestBase {

    /**
     * Returns the same activity once the splash view reports GONE, so callers touch tabs and
     * fragments only after startup has finished; a layout without R.id.splash would make the
     * condition throw.
     */
    private static AppCompatActivity started(AppCompatActivity a) {
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Returns the fragment in the modal container, or null when none is shown there; the tests use
     * it to tell which screen a link, push or dialog opened.
     */
    private static Fragment modal(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    /**
     * English is added on top of the Hungarian default so the language dialog appears; tapping
     * English restarts the app with a new main activity, which must be English and must not show
     * the dialog a second time.
     */
    @Test
    @Config(qualifiers = "+en") // the job tests start as a Hungarian device (robolectric.properties)
    public void anEnglishDeviceIsOfferedTheLanguageOnceAndKeepsEnglish() throws Exception {
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        // The test also waits for the dialog's view, because requireView() on the next line throws
        // if that view has not been created yet.
        waitFor(() -> modal(a) instanceof LanguageDialog && modal(a).getView() != null);
        tap(modal(a).requireView().findViewById(R.id.englishButton));
        // the app starts again in English, and doesn't offer the choice again
        waitFor(() -> Application.Companion.instance().getMainActivity() != a);
        AppCompatActivity again = started(Application.Companion.instance().getMainActivity());
        assertEquals(Language.ENGLISH, UserSession.getInstance().getLanguage());
        // A real translation key is looked up, so the check covers the translation table as well
        // as the language stored in the session.
        assertEquals("Yes", LocalizationManager.getInstance().translate("homepage_activation_yes"));
        assertNull(modal(again));
    }

    /**
     * Taps every tab in turn and ends on search again. After each tap, exactly one fragment in the
     * tab container may be visible, so a switch must hide the previous tab rather than leave two
     * showing.
     */
    @Test
    public void startShowsTheFiveTabsWithSearchFirstAndEachTabOnTap() throws Exception {
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        BottomNavigationView nav = a.findViewById(R.id.bottom_navigation);
        assertEquals(5, nav.getMenu().size());
        assertEquals(R.id.action_search, nav.getSelectedItemId());
        int[] tabs = {R.id.action_application, R.id.action_notifications, R.id.action_profile,
            R.id.action_others, R.id.action_search};
        for (int tab : tabs) {
            tap(a.findViewById(tab));
            assertEquals(tab, nav.getSelectedItemId());
            long visible = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.isVisible() && f.getId() == R.id.tab_container).count();
            assertEquals(1, visible);
        }
    }

    @Test
    public void switchingBackToTheSearchTabKeepsItsRecommendedJobs() throws Exception {
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        // The first child view of the recommended list is kept so its object identity can be
        // compared after the round trip.
        ViewGroup block = a.findViewById(R.id.recommended_advertisements_block).findViewById(R.id.listBlock);
        waitFor(() -> block.getChildCount() > 0);
        View first = block.getChildAt(0);
        tap(a.findViewById(R.id.action_profile));
        tap(a.findViewById(R.id.action_search));
        waitFor(() -> !requestsUnderWay()); // the answer of a reload, had one been asked for
        // A reload would rebuild the list's child views, so finding the very same first child
        // shows that returning to the tab did not refresh it.
        assertSame(first, block.getChildAt(0)); // only a tap on the tab already shown reloads it
    }

    /** Opens a link as the system does: DeepLinkActivity forwards it to MainActivity and finishes. */
    private static AppCompatActivity linked(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity forwarder = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        // getNextStartedActivity gives the intent that DeepLinkActivity started; it is replayed
        // into a fresh MainActivity so the test sees what MainActivity does with the link.
        Intent toMain = shadowOf(forwarder).getNextStartedActivity();
        assertTrue(forwarder.isFinishing());
        return started(Robolectric.buildActivity(MainActivity.class, toMain).setup().get());
    }

    /** A push tapped in the notification bar: PushReceiver keeps it, then the app starts. */
    private AppCompatActivity tapped(String customData) throws Exception {
        receive(customData);
        return started(this.<AppCompatActivity>launch().get());
    }

    /**
     * Builds the tap as PushReceiver gets it: the PushNotification rides in the
     * "MyGcmListenerService::ENTITY" extra, and onReceive is called directly with the application
     * context.
     */
    private static void receive(String customData) {
        PushNotification push = new PushNotification();
        push.setCustomData(customData);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PushReceiver.class)
            .putExtra("MyGcmListenerService::ENTITY", push);
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
    }

    @Test
    public void twoTappedPushesEachOpenTheirOwnAdAndAreMarkedRead() throws Exception {
        // The login comes first because the notifications checked at the end must be marked read
        // for this account.
        logIn("teszt.elek@example.com", "titkos123"); // the pushes are this user's
        ActivityController<AppCompatActivity> app = null;
        // Each row holds a notification uuid, an ad id and the subtitle text the detail screen
        // must then show.
        for (String[] push : new String[][] {{"n1", "101", "Sunrise Hospital"}, {"n2", "103", "Northline Logistics"}}) {
            receive("{\"type\":\"saved_advertisement\",\"notification_uuid\":\"" + push[0]
                + "\",\"advertisement_id\":\"" + push[1] + "\"}");
            // The first push starts the app; the second arrives while it runs, so the intent the
            // receiver started is delivered to the same activity through newIntent, which calls
            // its onNewIntent.
            if (app == null) {
                app = launch();
            } else { // the running app gets the receiver's intent
                app.newIntent(shadowOf(app.get()).getNextStartedActivity());
            }
            AppCompatActivity a = started(app.get());
            // Waiting on the subtitle, not only the fragment type, tells the second ad apart from
            // the first, since both open a DetailFragment.
            waitFor(() -> modal(a) instanceof DetailFragment && ((TextView) modal(a).getView()
                .findViewById(R.id.action_bar_subtitle_multi)).getText().toString().equals(push[2]));
        }
        // A stored notification must have read_at set exactly when its uid is not n3: both tapped
        // ones must be read and n3 must stay unread; the uid serves as the failure message.
        for (org.json.JSONObject n : server.store().list("notifications")) {
            assertEquals(n.getString("uid"), !n.getString("uid").equals("n3"), !n.isNull("read_at"));
        }
    }

    @Test
    public void adDeepLinkOpensTheAd() {
        AppCompatActivity a = linked("jobsportal://allas/101");
        waitFor(() -> modal(a) instanceof DetailFragment);
    }

    @Test
    public void resultsLinkOpensTheResultsWhereAScreenshotOffersAnAlert() {
        AppCompatActivity a = linked("jobsportal://allasok?q=developer");
        waitFor(() -> modal(a) instanceof ResultsFragment && modal(a).isVisible());
        // Inserting an image row under a Screenshots relative path, then notifying that row's URI,
        // acts out a new screenshot while the results are visible.
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues shot = new ContentValues();
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
        shot.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots/");
        // the media scanner's insert, then its notice to the observers
        a.getContentResolver().notifyChange(a.getContentResolver().insert(images, shot), null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog
            && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordResetLinksOpenTheNewPasswordScreenOnTheProfileTab() throws Exception {
        // Launching once before the links leaves a session behind, so the linked activities start
        // as a returning user.
        started(this.<AppCompatActivity>launch().get()); // the app was used before: its session is kept
        // The custom-scheme link and the web link must both reach the new password screen, with
        // the profile tab selected under it.
        for (String link : new String[] {"jobsportal://forgot_password_hash/1/abc",
            "https://www.jobsportal.example/hu/munkavallalo/jelszo/1/abc"}) {
            AppCompatActivity a = linked(link);
            waitFor(() -> modal(a) instanceof NewPasswordFragment);
            BottomNavigationView nav = a.findViewById(R.id.bottom_navigation);
            assertEquals(R.id.action_profile, nav.getSelectedItemId());
        }
    }

    @Test
    public void tappedSavedAdPushOpensTheAd() throws Exception {
        AppCompatActivity ad = tapped("{\"type\":\"saved_advertisement\",\"notification_uuid\":\"u2\","
            + "\"advertisement_id\":\"101\"}");
        waitFor(() -> modal(ad) instanceof DetailFragment);
    }

    @Test
    public void tappedBrowsingPushOpensItsAdsAsResults() throws Exception {
        // This push carries a list of ad ids instead of a single one, and it must open as results
        // rather than a single detail.
        AppCompatActivity results = tapped("{\"type\":\"browse_abandonment\",\"notification_uuid\":\"u3\","
            + "\"advertisement_id_list\":[101,102]}");
        waitFor(() -> modal(results) instanceof ResultsFragment);
    }

    @Test
    public void tappedCvPushOpensTheProfileTab() throws Exception {
        // Here success is a tab selection, not a fragment in the modal container.
        AppCompatActivity profile = tapped("{\"type\":\"cv_available\",\"notification_uuid\":\"u4\"}");
        BottomNavigationView nav = profile.findViewById(R.id.bottom_navigation);
        waitFor(() -> nav.getSelectedItemId() == R.id.action_profile);
    }

    @Test
    public void tappedJobAlertPushOpensTheAlerts() throws Exception {
        AppCompatActivity a = tapped("{\"type\":\"notification\",\"notification_uuid\":\"u1\"}");
        waitFor(() -> modal(a) instanceof NotificationsFragment);
    }

    @Test
    public void newPushTokenRegistersTheDeviceUnderIt() throws Exception {
        started(this.<AppCompatActivity>launch().get());
        // onNewToken is called directly on a service that Robolectric created, as the messaging
        // service would be called when the token changes.
        Robolectric.setupService(hu.dalronor.app.gcm.MyGcmListenerService.class).onNewToken("push-token-1");
        // the server delivers pushes to the token that the device registered
        waitFor(() -> server.store().find("devices", "device_id", "push-token-1") != null);
    }

    @Test
    public void unreadCountShowsOnTheNotificationsTab() throws Exception {
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        // After each post the main looper is idled, so that any main-thread subscriber has run
        // before the badge is read.
        EventBus.getDefault().post(new NotificationCountsEvent(3));
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = a.findViewById(R.id.action_notifications).findViewById(R.id.badge_text_view);
        assertEquals("3", badge.getText().toString());
        EventBus.getDefault().post(new NotificationCountsEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        // A zero count must remove the badge view entirely, not show "0" or keep an empty badge,
        // so the lookup returns null.
        assertEquals(null, a.findViewById(R.id.action_notifications).findViewById(R.id.badge_text_view));
    }
}
