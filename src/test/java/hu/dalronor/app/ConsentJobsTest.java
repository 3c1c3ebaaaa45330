/*
 * Robolectric tests of the consent flow that the launcher starts: the first-layer dialog, the
 * second-layer service list, the stored per-service choices, how those choices switch Firebase,
 * AppsFlyer and the Facebook SDK, and whether the layer shows again at a later start. Each test
 * launches the activity, waits for the splash to go, and then drives the dialogs through the
 * helpers below, which always idle the main looper before anything is asserted.
 */
package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import app.settings.UserSession;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.usercentrics.sdk.UsercentricsServiceConsent;
import consent.ConsentSdk;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The consent jobs, started from the launcher. */
public class ConsentJobsTest extends AppTestBase {

    /**
     * Blocks until the splash view is gone, since the layer only counts as started then, and hands
     * back the same activity so calls can chain.
     */
    private static AppCompatActivity started(AppCompatActivity a) {
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    /** The consent layer: the latest alert dialog shown (a bottom sheet may show beside it), showing. */
    private static AlertDialog layer() {
        // Keeps the last AlertDialog in show order, so the newest layer wins over an earlier one
        // and over any non-alert dialog such as a bottom sheet.
        AlertDialog d = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) {
                d = (AlertDialog) shown;
            }
        }
        assertTrue(d.isShowing());
        return d;
    }

    private static void tap(AlertDialog d, int button) {
        tap(d.getButton(button));
        // Runs the main-looper tasks the click posted, so dismissal and storage have finished
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void toggle(ListView list, int row) {
        // Position and id are both the row index, and getChildAt needs the row to be a laid-out
        // child of the list.
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /** The stored choices, by template id. */
    private static Map<String, Boolean> stored() {
        // Statuses are keyed by template id, so if an id repeats, the later entry overwrites the
        // earlier one.
        Map<String, Boolean> m = new HashMap<>();
        for (UsercentricsServiceConsent c : ConsentSdk.instance().getConsents()) {
            m.put(c.getTemplateId(), c.getStatus());
        }
        return m;
    }

    @Test
    public void firstStartShowsTheFirstLayerWithAcceptDenyAndMore() throws Exception {
        started(this.<AppCompatActivity>launch().get());
        AlertDialog d = layer();
        assertEquals("Mindet elfogadom", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Elutasítom", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Részletek", d.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        tap(d, DialogInterface.BUTTON_POSITIVE);
        assertFalse(d.isShowing());
        assertEquals(Boolean.TRUE, stored().get("K6r10fdN3"));
    }

    @Test
    public void secondLayerListsServicesByCategoryAndSavingKeepsTheChoices() throws Exception {
        started(this.<AppCompatActivity>launch().get());
        tap(layer(), DialogInterface.BUTTON_NEUTRAL);
        AlertDialog second = layer();
        ListView list = second.getListView();
        // The second layer holds five rows, each labelled as category, then a colon, then service
        // name.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Alapvető: Consent management", list.getAdapter().getItem(0).toString());
        assertEquals("Marketing: Google Analytics for Firebase", list.getAdapter().getItem(1).toString());
        toggle(list, 0); // essential: stays on, and ticked
        assertTrue(list.isItemChecked(0));
        // Flipping row 3 before saving is what makes HkocEodjb7 come out false below, while the
        // services left alone stay true.
        toggle(list, 3);
        tap(second, DialogInterface.BUTTON_POSITIVE);
        Map<String, Boolean> s = stored();
        assertEquals(Boolean.TRUE, s.get("consent-layer"));
        assertEquals(Boolean.TRUE, s.get("K6r10fdN3"));
        assertEquals(Boolean.FALSE, s.get("HkocEodjb7"));
        // Saving from the second layer counts as a completed choice, so the SDK stops asking for
        // consent.
        assertFalse(ConsentSdk.instance().shouldCollectConsent());
    }

    @Test
    public void choicesSwitchTheAnalyticsThenTheTermsShow() throws Exception {
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        // AppsFlyer is already running before any choice is made; the denial below is what stops
        // it.
        assertTrue(AppsFlyerLib.getInstance().started);
        tap(layer(), DialogInterface.BUTTON_NEGATIVE);
        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(a);
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, fa.consent.get(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE));
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, fa.consent.get(FirebaseAnalytics.ConsentType.AD_STORAGE));
        assertFalse(AppsFlyerLib.getInstance().started);
        // The flag is private and static, so it is read by reflection, with a null receiver.
        java.lang.reflect.Field adId = FacebookSdk.class.getDeclaredField("advertiserIdCollection");
        adId.setAccessible(true);
        assertFalse(adId.getBoolean(null));
        // The conditions dialog appears only after the consent choice, so the test polls for it
        // rather than checking once.
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream()
            .anyMatch(f -> f instanceof advertisement.ui.ConditionsDialog));
        assertEquals(3, UserSession.current().conditionsVersion());
    }

    @Test
    public void laterStartShowsNoLayer() throws Exception {
        ActivityController<AppCompatActivity> first = launch();
        started(first.get());
        tap(layer(), DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> UserSession.current().conditionsVersion() == 3);
        first.pause().stop().destroy();
        // The latest dialog is kept so the relaunch can be shown to add none: assertSame fails if
        // a new layer was shown.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        started(this.<AppCompatActivity>launch().get());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cookieRowReopensTheSecondLayerWithTheSavedChoices() throws Exception {
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        tap(layer(), DialogInterface.BUTTON_POSITIVE);
        tap(a.findViewById(R.id.action_others));
        tap(a.findViewById(R.id.settings_block));
        tapSeen(a.findViewById(R.id.cookie_block));
        AlertDialog second = layer();
        ListView list = second.getListView();
        // After "accept all", the reopened list shows row 3 as ticked, which shows that the saved
        // choices come back.
        assertTrue(list.isItemChecked(3));
        toggle(list, 4);
        tap(second, DialogInterface.BUTTON_POSITIVE);
        Map<String, Boolean> s = stored();
        assertEquals(Boolean.TRUE, s.get("HkocEodjb7"));
        assertEquals(Boolean.FALSE, s.get("SJDM9Niuo-X"));
    }

    @Test
    public void layerClosedWithoutAChoiceStoresNothingAndShowsAgainAtTheNextStart() throws Exception {
        ActivityController<AppCompatActivity> first = launch();
        started(first.get());
        AlertDialog d = layer();
        // Cancelling closes the layer without any of its three buttons.
        d.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConsentSdk.instance().shouldCollectConsent());
        // Without a choice, this service still reads as not consented.
        assertEquals(Boolean.FALSE, stored().get("HkocEodjb7"));
        first.pause().stop().destroy();
        started(this.<AppCompatActivity>launch().get());
        // A new dialog instance shows that the layer opened again, rather than the cancelled one
        // being reused.
        assertTrue(layer() != d);
    }
}
