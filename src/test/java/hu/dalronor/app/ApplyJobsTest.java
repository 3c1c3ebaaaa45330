/*
 * Drives the app's apply screens, job alerts and applications tab end to end under Robolectric,
 * against a local server whose in-memory store each test seeds and then checks. Tests start either
 * through a deep link, which DeepLinkActivity forwards to MainActivity, or through launch. They
 * then poll views and fragments with waitFor before each tap, because the app's requests answer
 * asynchronously. The helpers build on each other: openAd feeds applyLoggedIn and
 * withoutAccountForm, while applied and applicationsTab prepare the tab tests. openMenu and menu
 * find sheet items by their row tags, not by fixed positions. Reads and writes of the store from
 * the test thread lock the store object, and holding that lock also holds back the server's
 * answers.
 */
package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.application.ApplicationLoginStartFragment;
import app.application.ApplicationSuccessFragment;
import app.application.ApplicationWithoutLoginFragment;
import app.application.ApplicationFragment;
import app.application.ApplyPamUnregisteredFragment;
import app.application.ApplyPamRegisteredFragment;
import app.application.ReportDialogFragment;
import app.application.SuccessWithProfileFragment;
import app.jobalert.EditJobAlertFragment;
import app.jobalert.NotificationCenterFragment;
import app.jobalert.NotificationSuccessFragment;
import app.jobalert.NotificationsFragment;
import app.notification.MailQuery;
import app.applications.ui.ApplicationMenuSheet;
import app.applications.ui.ApplicationMenuSheetItem;
import app.applications.ui.ApplicationsFragment;
import app.applications.ui.ArchiveSheet;
import app.applications.ui.ApplicationCommentFragment;
import app.applications.ui.ApplicationWithdrawSheet;
import app.applications.ui.ApplicationDocumentsFragment;
import app.applications.ui.ApplicationStatusHelpSheet;
import app.premium.PremiumWebPageFragment;
import app.applications.ui.PremiumBoosterStep1Fragment;
import android.webkit.WebResourceRequest;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import androidx.recyclerview.widget.RecyclerView;
import org.json.JSONArray;
import app.cv.sync.CvApi;
import app.settings.UserSession;
import app.ui.photo.LinkHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The apply part's jobs: from an ad's page (opened by its link) or from the applications tab. */
public class ApplyJobsTest extends AppTestBase {

    /**
     * Waits until the splash view is GONE. Every MainActivity built here goes through this, so
     * later lookups of bottom tabs and of the modal container only run once the start screen has
     * left.
     */
    private static AppCompatActivity started(AppCompatActivity a) {
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Answers whatever fragment sits in the modal container, possibly null. Callers test it with
     * instanceof inside waitFor, which is false for null, before they call getView on it.
     */
    private static Fragment modal(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    /** The screen or sheet of that class once it shows (not one on its way out). */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(AppCompatActivity a, Class<T> cls) {
        // All four conditions must hold. Resumed and not removing rules out a sheet that is
        // animating out. A non-null view lets callers chain getView() without another check.
        java.util.function.Predicate<Fragment> live = f -> cls.isInstance(f) && f.isResumed() && !f.isRemoving()
            && f.getView() != null;
        // The fragment list is scanned a second time instead of keeping a result from the wait.
        // The first match in the manager's list order is returned if several are live.
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(live));
        return (T) a.getSupportFragmentManager().getFragments().stream().filter(live).findFirst().get();
    }

    /** Waits until no sheet of that class shows any more. */
    private static void gone(AppCompatActivity a, Class<? extends Fragment> cls) {
        // Checks only the class, so a fragment still being removed counts as present. openMenu
        // relies on this to avoid mistaking a closing menu sheet for the next one.
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().noneMatch(cls::isInstance));
    }

    /**
     * Expected texts come from the app's own LocalizationManager, so assertions follow whatever
     * translation table is loaded instead of fixed words.
     */
    private static String tr(String key) {
        return LocalizationManager.getInstance().translate(key);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * has no such child.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events. TextWatchers on the field still fire, but editor
     * actions do not, so search fields also need onEditorAction.
     */
    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** A list's row once laid out, scrolled into view. */
    private static View row(RecyclerView list, int i) {
        // The index counts attached children, not adapter positions. It matches the adapter
        // position only while the list is scrolled to its start, which holds for the freshly
        // loaded lists used here. The height check makes sure the row has been laid out before it
        // is scrolled to and tapped.
        waitFor(() -> list.getChildCount() > i && list.getChildAt(i).getHeight() > 0);
        return seen(list.getChildAt(i));
    }

    /** Scrolls to the view and taps it. */
    private static void tapSeen(View form, int id) {
        // Throws NullPointerException if the form has no view with this id.
        tap(seen(form.findViewById(id)));
    }

    /**
     * applied stores ad ids as strings, so callers pass the id as a String, for example "104".
     */
    private JSONObject applicationTo(String adId) {
        return stored("applications", "advertisement_id", adId);
    }

    /** A record of the stand-in, read under its lock (the app's requests may be under way). */
    private JSONObject stored(String list, String key, Object value) {
        // Tests also hold this same monitor to hold back the server's answers, so reads here wait
        // for any answer being built.
        synchronized (server.store()) {
            return server.store().find(list, key, value);
        }
    }

    private void store(String list, JSONObject record) {
        // Adds under the lock, so a request being served never sees the list change halfway
        // through.
        synchronized (server.store()) {
            server.store().list(list).add(record);
        }
    }

    /** Opens the ad's page through its link, as a tapped link does. */
    private AppCompatActivity openAd(int id) {
        // The link is handled the way a tapped link would be. DeepLinkActivity is set up with it,
        // and the intent it starts next, read from its shadow, is what builds MainActivity. The
        // test therefore follows the app's own routing to the ad.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jobsportal://allas/" + id));
        Intent toMain = shadowOf(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get())
            .getNextStartedActivity();
        AppCompatActivity a = started(Robolectric.buildActivity(MainActivity.class, toMain).setup().get());
        // The ad's detail screen must be the modal one and its apply button enabled. Callers then
        // tap the button at once, without waiting again.
        waitFor(() -> modal(a) instanceof advertisement.ui.DetailFragment
            && modal(a).getView().findViewById(R.id.apply_button).isEnabled());
        return a;
    }


    /** A CV the user uploaded on an earlier run (the app's own upload call). */
    private static void uploadCv() {
        // A one-element array lets the callback write its result out of the lambda. 0 means no
        // answer yet, so any response code, success or error, ends the wait.
        int[] code = {0};
        // The bytes sent are the same "%PDF-1.4" that later assertions decode from the stored
        // application and the saved file.
        CvApi.CvRequests.uploadCvDocument("cv.pdf", "%PDF-1.4".getBytes(), 1, "1")
            .onComplete((c, r) -> code[0] = c).build().post();
        waitFor(() -> code[0] != 0);
    }

    /** Logs in the test user, whose profile got a place and a phone on an earlier run (the forms ask for them). */
    private void logInWithProfile() throws Exception {
        // Logs in, then reads the profile through the app's API so that the record exists in the
        // store before it is edited.
        logIn("teszt.elek@example.com", "titkos123");
        boolean[] read = {false};
        // The flag is set whatever the response code, so this only waits for the round trip to
        // end.
        CvApi.CvRequests.getProfile().onComplete((c, r) -> read[0] = true).build().get();
        waitFor(() -> read[0]);
        // The record is edited only after the read, and later tests in the flow assume it has
        // city_id and phone. Test code that removes phone afterwards depends on this order.
        server.store().find("cvdb_profiles", "user_id", "1").put("city_id", 1).put("phone", "+36 30 123 4567");
    }

    /** Applies logged in from the ad's page with the CV and a letter; answers the success page's activity. */
    private AppCompatActivity applyLoggedIn(int adId) throws Exception {
        // Order matters: login first so the upload and the form act for that user, then the upload
        // so the form lists exactly one document.
        logInWithProfile();
        uploadCv();
        AppCompatActivity a = openAd(adId);
        tapSeen(modal(a).getView(), R.id.apply_button);
        waitFor(() -> modal(a) instanceof ApplicationFragment);
        View form = modal(a).getView();
        // the uploaded CV listed (and preselected) on the form
        waitFor(() -> ((android.view.ViewGroup) form.findViewById(R.id.attachment_block).findViewById(R.id.content))
            .getChildCount() == 1);
        // and the user's profile read into it (name and e-mail shown)
        waitFor(() -> ((TextView) form.findViewById(R.id.email)).getText().length() > 0);
        // Tapping the letter title shows the letter field; typing into it before then would go to
        // a hidden field.
        tapSeen(form, R.id.write_letter_title);
        type(form, R.id.letter_text, "Dear Sunrise");
        tapSeen(form, R.id.apply_button);
        // the success page; with no job alert yet it makes one for the ad and shows its confirmation on top
        waitFor(() -> modal(a) instanceof NotificationSuccessFragment);
        // Exactly one alert proves the success flow made a new alert for the ad, since the store
        // starts with none.
        assertEquals(1, server.store().list("alerts").size());
        // Back closes the alert confirmation and leaves the success page below it as the modal
        // fragment that callers work on.
        a.onBackPressed();
        waitFor(() -> modal(a) instanceof SuccessWithProfileFragment && modal(a).getView() != null);
        return a;
    }

    /**
     * The ad is flagged as a pinned ad so that apply opens ApplyPamRegisteredFragment. The
     * profile's phone is removed so the form has to ask for it.
     */
    @Test
    public void applyOnThePinnedAdsFormAsANonSubscriber() throws Exception {
        logInWithProfile();
        server.store().find("cvdb_profiles", "user_id", "1").remove("phone");
        server.store().find("ads", "id", 104).put("is_pam_related_advertisement", true);
        AppCompatActivity a = openAd(104);
        tapSeen(modal(a).getView(), R.id.apply_button);
        waitFor(() -> modal(a) instanceof ApplyPamRegisteredFragment && modal(a).getView() != null);
        // The same form view is kept across the trip to the profile editor. The later checks read
        // this instance, so they also confirm the form view was not rebuilt.
        View form = modal(a).getView();
        // the profile read in, with its place but no phone: the phone is asked for, saved and shown
        waitFor(() -> text(form, R.id.emailLabel).equals("teszt.elek@example.com"));
        tapSeen(form, R.id.addPhoneView);
        waitFor(() -> modal(a) instanceof app.profile.EditProfileFragment && modal(a).getView() != null);
        type(modal(a).getView(), R.id.phone, "+36 30 765 4321");
        tapSeen(modal(a).getView(), R.id.save_button);
        // The phone typed in the editor must appear on the form after the editor closes, and be
        // saved to the profile record in the store.
        waitFor(() -> modal(a) instanceof ApplyPamRegisteredFragment && text(form, R.id.phoneLabel).equals("+36 30 765 4321"));
        assertEquals("+36 30 765 4321", stored("cvdb_profiles", "user_id", "1").optString("phone"));
        assertEquals(View.GONE, form.findViewById(R.id.addPhoneView).getVisibility());
        assertEquals(a.getString(R.string.apply_pam_apply_button), text(form, R.id.apply_button));
        tapSeen(form, R.id.privacy_checkbox);
        tapSeen(form, R.id.apply_button);
        // An application for ad 104 in the store is the sign that applying went through; only then
        // is the form expected to leave.
        waitFor(() -> applicationTo("104") != null);
        waitFor(() -> !(modal(a) instanceof ApplyPamRegisteredFragment));
        // not subscribed: no premium banner, and no error dialog on the way (the first start's consent layer aside)
        assertEquals(View.GONE, form.findViewById(R.id.premiumBannerView).getVisibility());
        // Every dialog shown so far is searched for the general error title, not only the latest,
        // so an error dialog that was shown and closed would still fail the test.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> shows(d.getWindow().getDecorView(),
            tr("alert_general_error_title"))));
    }

    @Test
    public void theFormClosedBeforeTheServerAnswersLeavesTheAdsPage() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        server.store().find("ads", "id", 104).put("is_pam_related_advertisement", true);
        AppCompatActivity a = openAd(104);
        // While the test holds the store's monitor, the server cannot answer. The form opens and
        // is closed by its back button before any of its requests complete.
        synchronized (server.store()) { // a slow network: the form's requests wait for the server
            tapSeen(modal(a).getView(), R.id.apply_button);
            waitFor(() -> modal(a) instanceof ApplyPamRegisteredFragment && modal(a).getView() != null);
            tap(modal(a).getView().findViewById(R.id.action_bar_back));
        }
        // the answers arrive after the form closed: the ad's page stays
        waitFor(() -> !requestsUnderWay());
        assertTrue(modal(a) instanceof advertisement.ui.DetailFragment);
    }

    @Test
    public void aGuestAppliesOnThePinnedAdsFormAndGetsAnAccount() throws Exception {
        // The place must be in the store before the app starts, because the start is what loads
        // the city list that pickPlace waits for.
        addPlace();
        server.store().find("ads", "id", 104).put("is_pam_related_advertisement", true);
        AppCompatActivity a = openAd(104);
        tapSeen(modal(a).getView(), R.id.apply_button);
        waitFor(() -> modal(a) instanceof ApplicationLoginStartFragment && modal(a).getView() != null);
        tapSeen(modal(a).getView(), R.id.as_new_button);
        waitFor(() -> modal(a) instanceof ApplyPamUnregisteredFragment && modal(a).getView() != null);
        View form = modal(a).getView();
        type(form, R.id.nameTextField, "Anna");
        // A single-word name is refused with the form's literal message, and no request is sent.
        refused(form, "A jelentkezéshez adja meg a nevét!");
        type(form, R.id.nameTextField, "Kiss Anna");
        type(form, R.id.emailTextField, "kiss.anna@example.com");
        type(form, R.id.phoneTextField, "+36 30 765 4321");
        pickPlace(form, R.id.locationTextField);
        tapSeen(form, R.id.conditionsCheckbox);
        tapSeen(form, R.id.compareCheckbox);
        // Both the conditions and the compare checkboxes must be ticked before apply.
        tapSeen(form, R.id.apply_button);
        waitFor(() -> modal(a) instanceof ApplicationSuccessFragment);
        // The guest's e-mail now names a user record. Its id must match the application's userId,
        // so the application was filed under the new account.
        JSONObject user = server.store().find("users", "email", "kiss.anna@example.com");
        assertEquals("Kiss Anna", user.getString("name"));
        assertEquals(user.getString("id"), applicationTo("104").getString("userId"));
    }

    /** Whether the view or one inside it shows the text. */
    private static boolean shows(View v, String text) {
        // Walks the whole subtree, even after a match, and compares with contentEquals so styled
        // text is compared by its characters.
        boolean inside = false;
        // The loop condition stops at once for a non-group view, so only groups are recursed into.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            inside |= shows(((android.view.ViewGroup) v).getChildAt(i), text);
        }
        return inside || v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    @Test
    public void aNewAlertClosesItsFormAndIsListed() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        // a stored position: the new alert's form fills its keyword with it
        store("cvdb_profiles", new JSONObject().put("user_id", "1")
            .put("expectation", new JSONObject().put("positions", new JSONArray().put("ápoló"))));
        // The type witness lets launch's generic result be read as an AppCompatActivity.
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        tap(a.findViewById(R.id.action_notifications));
        View link = shown(a, NotificationCenterFragment.class).getView().findViewById(R.id.notification_sub);
        // The link is tapped only once it has a width, because a tap on a view not yet laid out
        // would not reach it.
        waitFor(() -> link.getWidth() > 0);
        tap(link);
        View alerts = shown(a, NotificationsFragment.class).getView();
        // none yet: the empty page's create button
        waitFor(() -> alerts.findViewById(R.id.create_notification_button).getWidth() > 0);
        tapSeen(alerts, R.id.create_notification_button);
        View form = shown(a, EditJobAlertFragment.class).getView();
        // no premium box for a non-subscriber: nor its "all premium alerts used" line
        assertFalse(form.findViewById(R.id.premiumNoSuperlikesView).isShown());
        // typed over the prefill, once it shows (as a user sees it before typing)
        waitFor(() -> "ápoló".equals(text(form, R.id.keywordTextField)));
        type(form, R.id.keywordTextField, "nurse");
        tapSeen(form, R.id.set_notification_button);
        waitFor(() -> server.store().list("alerts").size() == 1);
        // the form closes: back on the alerts, reloaded with the new one
        waitFor(() -> modal(a) instanceof NotificationsFragment && modal(a).getView() == alerts);
        RecyclerView list = alerts.findViewById(R.id.recyclerview_notifications);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Each row carries its MailQuery under tag_data. The saved alert's keyword is read from
        // that tag, not from a label.
        assertEquals("nurse", ((MailQuery) row(list, 0).getTag(R.id.tag_data)).getKeyword());
    }

    @Test
    public void applyLoggedInWithCvAndLetterThenListedInTheTab() throws Exception {
        AppCompatActivity a = applyLoggedIn(102);
        // the success page recommends other ads, under their worded 'Mi ez?'
        waitFor(() -> modal(a).getView().findViewById(R.id.tooltipButton).isShown());
        // The application to ad 102 is read from the store without the lock, after the success
        // page has shown.
        JSONObject app = server.store().find("applications", "advertisement_id", "102");
        assertEquals("Dear Sunrise", app.getString("cover_letter"));
        assertEquals(1, app.getJSONArray("files").length());
        // the uploaded CV, sent by its id, is kept with its content
        assertEquals("%PDF-1.4", new String(Base64.getMimeDecoder().decode(
            app.getJSONArray("files").getJSONObject(0).getString("content"))));

        a.onBackPressed();
        // Idling the main looper lets the back navigation finish before the bottom tab is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(a.findViewById(R.id.action_application));
        RecyclerView list = shown(a, ApplicationsFragment.class).getView().findViewById(R.id.recyclerview_applications);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Night nurse", ((TextView) row(list, 0).findViewById(R.id.positionLabel)).getText().toString());
        // sent without a salary: the row lists the documents and the letter, no salary
        RecyclerView sent = row(list, 0).findViewById(R.id.attachmentsRecyclerView);
        // Two attachment rows: the documents row and the letter row. The first row's label carries
        // the document count in brackets, here 1.
        assertEquals(2, sent.getAdapter().getItemCount());
        assertEquals(tr("applications_link_attached_documents") + " (1)", text(row(sent, 0), R.id.nameLabel));
    }

    @Test
    public void aCvListedOnTheFormOpensFromItsAddress() throws Exception {
        logInWithProfile();
        uploadCv();
        AppCompatActivity a = openAd(102);
        tapSeen(modal(a).getView(), R.id.apply_button);
        waitFor(() -> modal(a) instanceof ApplicationFragment);
        View form = modal(a).getView();
        waitFor(() -> ((android.view.ViewGroup) form.findViewById(R.id.attachment_block).findViewById(R.id.content))
            .getChildCount() == 1);
        // the CV's open button, worded 'Megnyitás', shows the document fetched from its address
        assertEquals("Megnyitás", form.findViewById(R.id.open).getContentDescription().toString());
        tapSeen(form, R.id.open);
        waitFor(() -> modal(a) instanceof app.application.PdfViewFragment);
        // The document's downloads counter in the store goes from 0 to 1, which shows the viewer
        // fetched it from the server.
        waitFor(() -> server.store().list("cv_documents").get(0).optInt("downloads") == 1);
    }

    @Test
    public void rateTheApplyExperienceAfterApplying() throws Exception {
        AppCompatActivity a = applyLoggedIn(105);
        View page = modal(a).getView();
        // The rating block shows only after the success page has settled, so the buttons are not
        // tapped before then.
        waitFor(() -> page.findViewById(R.id.ratingView).getVisibility() == View.VISIBLE);
        // the score the user picks by its word: 'Nagyon nehéz' sends the hardest, 4
        assertEquals("Nagyon nehéz", ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.ratingButton1).getParent()).getChildAt(1)).getText().toString());
        tapSeen(page, R.id.ratingButton1);
        View sheet = shown(a, ReportDialogFragment.class).getView();
        // Before sending, the report sheet's progress bar must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.progressBar).getVisibility());
        type(sheet, R.id.editText, "Quick and easy");
        tapSeen(sheet, R.id.send_button);
        // The success view appears only after the rating has been sent, so the record in the store
        // is read after this wait.
        waitFor(() -> page.findViewById(R.id.successView).getVisibility() == View.VISIBLE);
        JSONObject rating = server.store().list("ces_ratings").get(0);
        assertEquals(4, rating.getInt("rating"));
        assertEquals("Quick and easy", rating.getString("comment"));
    }

    @Test
    public void applyWithoutAccountRefusesAnEmptyEmailThenMakesTheAccount() throws Exception {
        // Ad 103 is not flagged as pinned, so apply as new opens ApplicationWithoutLoginFragment.
        addPlace();
        AppCompatActivity a = openAd(103);
        View form = withoutAccountForm(a);
        type(form, R.id.name, "Kiss Anna");
        // With a name but no e-mail, the e-mail check refuses first. The form stays open and
        // nothing reaches the store.
        refused(form, tr("application_invalid_email_adress_error_modal"));
        assertTrue(modal(a) instanceof ApplicationWithoutLoginFragment);
        assertTrue(server.store().list("applications").isEmpty());

        type(form, R.id.email, "kiss.anna@example.com");
        pickPlace(form);
        tapSeen(form, R.id.privacy_checkbox);
        tapSeen(form, R.id.apply_button);
        waitFor(() -> modal(a) instanceof ApplicationSuccessFragment);
        JSONObject user = server.store().find("users", "email", "kiss.anna@example.com");
        assertEquals(user.getString("id"), applicationTo("103").getString("userId"));
        // the new applicant is logged in with the answered token: the alert settings save, no error shows
        waitFor(() -> !server.store().list("notificationPreferences").isEmpty());
        assertTrue(app.settings.UserSession.getSession().isLoggedIn());
        // getLatestDialog is not null here because refused showed a dialog earlier. The check is
        // that no newer dialog is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFormWithoutAnAccountChecksTheNameThePlaceAndARegisteredEmail() throws Exception {
        addPlace();
        AppCompatActivity a = openAd(103);
        View form = withoutAccountForm(a);
        // The checks run in order. A one-word name is refused first; once the name is valid, the
        // missing place is refused; only then is the e-mail compared with existing accounts.
        type(form, R.id.email, "teszt.elek@example.com");
        type(form, R.id.name, "Anna");
        refused(form, tr("application_missing_name_error_modal"));
        type(form, R.id.name, "Teszt Elek");
        refused(form, tr("profile_error_message_selection_of_place_o"));
        pickPlace(form);
        tapSeen(form, R.id.privacy_checkbox);
        tapSeen(form, R.id.apply_button);
        // an e-mail with an account: the login block asks for its password instead of applying
        waitFor(() -> form.findViewById(R.id.login_dialog).getVisibility() == View.VISIBLE);
        assertEquals("teszt.elek@example.com", text(form, R.id.login_email));
        assertTrue(server.store().list("applications").isEmpty());
    }

    /** The logged-out apply form of the ad's page, as "apply as new" opens it. */
    private static View withoutAccountForm(AppCompatActivity a) {
        // Callers must be logged out, so that apply opens the login start screen with its apply as
        // new button.
        tapSeen(modal(a).getView(), R.id.apply_button);
        waitFor(() -> modal(a) instanceof ApplicationLoginStartFragment && modal(a).getView() != null);
        tapSeen(modal(a).getView(), R.id.as_new_button);
        waitFor(() -> modal(a) instanceof ApplicationWithoutLoginFragment && modal(a).getView() != null);
        return modal(a).getView();
    }

    /** Taps apply; the form refuses with the app's message (the dialog is closed after). */
    private static void refused(View form, String message) {
        // The latest dialog is taken to be the refusal, so no other dialog may open between this
        // tap and the check.
        tapSeen(form, R.id.apply_button);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(message, ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();
        // Idles for one second so the form finishes scrolling to the refused field before the next
        // typing or tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the form scrolls to the field
    }

    /** A place of the backend's list, which the start loads for the place field. */
    private void addPlace() throws Exception {
        // Adds the place record the pickers type and choose. Callers run this before the app
        // starts.
        server.store().list("cities").add(new JSONObject().put("id", 2).put("name", "Szeged")
            .put("megye_id", 6).put("postal_code", 6720));
    }

    /** Types the place and picks it from the suggestions. */
    private static void pickPlace(View form) {
        // Uses the place field of the form without an account. The pinned-ad form passes its own
        // field to the other overload.
        pickPlace(form, R.id.location);
    }

    private static void pickPlace(View form, int field) {
        // the start's place list loaded (it runs after the other parameter lists)
        waitFor(() -> app.account.ParameterCache.INSTANCE.getCitiesWithBP2().stream()
            .anyMatch(c -> "Szeged".equals(c.getTitle())));
        type(form, field, "Szeged");
        // Idling the main looper lets the typed text's suggestion popup open before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow places = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is taken to be a RecyclerView, and its first suggestion is tapped.
        tap(row((RecyclerView) places.getContentView(), 0));
    }

    @Test
    public void applyOnTheEmployersSiteOpensItsPage() throws Exception {
        // The address is built from the base URL system property, so the external page is served
        // by the same test server.
        String page = System.getProperty(BASE_URL_SETTING) + "/web/appView/104/android-app";
        // The ad's apply type and apply address in the store make the apply button open that
        // address in the in-app web screen.
        server.store().find("ads", "id", 104).put("apply_type", 2).put("apply_info", page);
        AppCompatActivity a = openAd(104);
        tapSeen(modal(a).getView(), R.id.apply_button);
        waitFor(() -> modal(a) instanceof LinkHelper);
        WebView web = modal(a).getView().findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The app also records the external apply on the server. The store is polled until the
        // record for ad 104 appears.
        waitFor(() -> stored("external_applications", "advertisement_id", "104") != null);
    }

    @Test
    public void applicationsTabArchivesWithdrawsAndComments() throws Exception {
        // The tab lists rows newest first, so rows 0, 1 and 2 hold the applications to ads 107,
        // 106 and 101, as the position asserts show.
        applied("101", "106", "107");
        AppCompatActivity[] a = {null};
        RecyclerView list = applicationsTab(a, 3);
        ApplicationsFragment tab = shown(a[0], ApplicationsFragment.class);

        menu(a[0], list, 1, ApplicationMenuSheetItem.REVOKE);
        View revoke = shown(a[0], ApplicationWithdrawSheet.class).getView();
        assertEquals("Android developer", text(revoke, R.id.positionLabel));
        // Withdrawing closes both the withdraw sheet and the menu sheet under it, then shows a
        // confirmation dialog that must be dismissed before the next menu.
        tapSeen(revoke, R.id.revokeButton);
        // the sheets close and the app confirms the withdrawal
        gone(a[0], ApplicationMenuSheet.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        JSONArray statuses = applicationTo("106").getJSONArray("statuses");
        // The withdrawal appends a status, so the last entry in the list is checked.
        assertEquals("cancelled", statuses.getJSONObject(statuses.length() - 1).getString("type"));
        // the tab follows each sheet's change without being shown again
        waitFor(() -> ((RecyclerView) row(list, 1).findViewById(R.id.statusRecyclerView)).getAdapter().getItemCount() == 2);

        menu(a[0], list, 2, ApplicationMenuSheetItem.NOTE);
        View note = shown(a[0], ApplicationCommentFragment.class).getView();
        assertEquals("Nurse", text(note, R.id.positionLabel));
        type(note, R.id.commentTextView, "Call back Monday");
        tapSeen(note, R.id.saveButton);
        gone(a[0], ApplicationCommentFragment.class);
        gone(a[0], ApplicationMenuSheet.class);
        // The note is saved to the application's comment field. The row then shows it in its
        // letter label.
        assertEquals("Call back Monday", applicationTo("101").optString("comment"));
        waitFor(() -> text(row(list, 2), R.id.letterLabel).equals("Call back Monday"));

        menu(a[0], list, 0, ApplicationMenuSheetItem.ARCHIVE);
        View archiving = shown(a[0], ArchiveSheet.class).getView();
        assertEquals("Test engineer", text(archiving, R.id.positionLabel));
        tapSeen(archiving, R.id.saveButton);
        gone(a[0], ArchiveSheet.class);
        // Archiving sets the flag in the store, and the active list drops to two rows.
        assertTrue(applicationTo("107").optBoolean("archived"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        tapSeen(tab.getView(), R.id.showArchivesButton);
        // archiveFragment is a field of the tab fragment. Its view exists only after the archive
        // button has been tapped.
        waitFor(() -> tab.archiveFragment.getView() != null);
        RecyclerView archive = tab.archiveFragment.getView().findViewById(R.id.recyclerview_applications);
        waitFor(() -> archive.getAdapter() != null && archive.getAdapter().getItemCount() == 1);
        assertEquals("Test engineer", text(row(archive, 0), R.id.positionLabel));
    }

    @Test
    public void aSavedJobIsListedOnTheFavouritesPageOfTheTab() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        // The onboarding layer would otherwise cover the tab's controls tapped below.
        onboardingClosedBefore();
        AppCompatActivity a = openAd(106);
        tapSeen(modal(a).getView(), R.id.save_button);
        // The save request must have reached the store, and the button must be enabled again,
        // before back is pressed.
        waitFor(() -> stored("savedAds", "advertisement_id", 106) != null
            && modal(a).getView().findViewById(R.id.save_button).isEnabled());
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(a.findViewById(R.id.action_application));
        View tab = shown(a, ApplicationsFragment.class).getView();
        tapSeen(tab, R.id.tab_favourites);
        RecyclerView saved = tab.findViewById(R.id.recyclerview_favourites);
        // the saved jobs only (no results' order-info row)
        waitFor(() -> saved.getAdapter().getItemCount() == 1);
        assertEquals("Android developer", text(row(saved, 0), R.id.position));

        // saved on another device meanwhile: the page shows it on the next visit, each job once
        String owner = stored("savedAds", "advertisement_id", 106).getString("owner");
        store("savedAds", new JSONObject().put("key", owner + "/101").put("owner", owner)
            .put("advertisement_id", 101));
        // Switching away from favourites and back is the next visit that reloads the saved list.
        tapSeen(tab, R.id.tab_applications);
        tapSeen(tab, R.id.tab_favourites);
        // The count is waited on as more than one and then asserted as exactly two, so a job
        // listed twice would fail.
        waitFor(() -> saved.getAdapter().getItemCount() > 1);
        assertEquals(2, saved.getAdapter().getItemCount());
        assertEquals("Nurse", text(row(saved, 1), R.id.position));
        // a row opens its ad, as from the results
        tap(row(saved, 1).findViewById(R.id.advertisement));
        waitFor(() -> modal(a) instanceof advertisement.ui.DetailFragment && modal(a).getView() != null);
        TextView title = modal(a).getView().findViewById(R.id.action_bar_title_multi);
        waitFor(() -> "Nurse".contentEquals(title.getText()));
    }

    @Test
    public void theDocumentsOfAnApplicationAreSaved() throws Exception {
        applied("106");
        // The file entry holds the document Base64 encoded, as applications store their files.
        applicationTo("106").getJSONArray("files").put(new JSONObject().put("file_name", "cv.pdf")
            .put("content", Base64.getEncoder().encodeToString("%PDF-1.4".getBytes())).put("file_uploaded", "2026-12-01"));
        AppCompatActivity[] a = {null};
        RecyclerView list = applicationsTab(a, 1);
        menu(a[0], list, 0, ApplicationMenuSheetItem.ATTACHED_DOCUMENTS);
        View sheet = shown(a[0], ApplicationDocumentsFragment.class).getView();
        View doc = row(sheet.findViewById(R.id.documentsRecyclerView), 0);
        assertEquals("cv.pdf", text(doc, R.id.fileNameTextView));
        tapSeen(doc, R.id.downloadButton);
        // the system's save dialog asks where to keep it
        ShadowActivity screen = shadowOf(a[0]);
        // peek leaves the intent in place, so the get that follows still returns it.
        waitFor(() -> screen.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The suggested file name is cv-, then six word characters, then .pdf.
        assertTrue(picker.intent.getStringExtra(Intent.EXTRA_TITLE).matches("cv-\\w{6}\\.pdf"));
        Uri where = Uri.parse("content://downloads/cv.pdf");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Registering the stream catches the bytes the app writes to the chosen address.
        shadowOf(a[0].getContentResolver()).registerOutputStream(where, file);
        // Sends RESULT_OK with the chosen address, as if the user had picked a place in the
        // system's save dialog.
        screen.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(where));
        // The toast shows once writing has finished, so the bytes are read only after it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("%PDF-1.4", file.toString());
    }

    @Test
    public void theStatusHelpSheetExplainsTheStatuses() throws Exception {
        // No applications are stored, so the tab shows its empty page, which holds the statuses
        // button.
        onboardingClosedBefore();
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        tap(a.findViewById(R.id.action_application));
        View tab = shown(a, ApplicationsFragment.class).getView();
        waitFor(() -> tab.findViewById(R.id.empty_applications).getVisibility() == View.VISIBLE);
        assertEquals(tr("applications_modal_how_do_statuses_work"), text(tab, R.id.statusesButton));
        tapSeen(tab, R.id.statusesButton);
        View help = shown(a, ApplicationStatusHelpSheet.class).getView();
        // the sheet's title first, then the statuses
        waitFor(() -> help.getHeight() > 0);
        // Compares layout positions: the title's bottom must not be below the first status title's
        // top.
        assertTrue(help.findViewById(R.id.titleLabel).getBottom() <= help.findViewById(R.id.sentTitleLabel).getTop());
        assertEquals(tr("applications_modal_cancelled"), text(help, R.id.revokedTitleLabel));
        assertEquals(tr("applications_modal_you_have_withdrawn_y"), text(help, R.id.revokedDescriptionLabel));
    }

    @Test
    public void statisticsAndBoostsFollowThePremiumGate() throws Exception {
        applied("106");
        // A withdrawn status is appended, so the server can refuse the boost later in the test.
        applicationTo("106").getJSONArray("statuses").put(new JSONObject().put("type", "cancelled").put("date", "2026-12-02"));
        AppCompatActivity[] a = {null};
        RecyclerView list = applicationsTab(a, 1);
        // not subscribed: no statistics on the row or in its menu, no boost
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.statisticsButton).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.promoteButton).getVisibility());
        // openMenu leaves the sheet open. The first row is read from it, then its close button
        // dismisses it.
        assertFalse(openMenu(a[0], list, 0).contains(ApplicationMenuSheetItem.STATISTICS));
        assertEquals("Állás részletei", text(row(shown(a[0], ApplicationMenuSheet.class).getView().findViewById(R.id.menuRecyclerView), 0), R.id.nameLabel));
        tap(shown(a[0], ApplicationMenuSheet.class).getView().findViewById(R.id.close_button));

        // subscribed (the test's own call): the row offers the statistics page
        store("subscriptions", new JSONObject().put("user_id", "1").put("product", "Prémium Max")
            .put("status", "active").put("super_likes", 2));
        // Tapping the applications tab reloads the list, which now shows the statistics button.
        tap(shown(a[0], ApplicationsFragment.class).getView().findViewById(R.id.tab_applications));
        waitFor(() -> row(list, 0).findViewById(R.id.statisticsButton).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.promoteButton).getVisibility());
        tap(row(list, 0).findViewById(R.id.statisticsButton));
        waitFor(() -> modal(a[0]) instanceof PremiumWebPageFragment && modal(a[0]).getView() != null);
        WebView page = modal(a[0]).getView().findViewById(R.id.webView);
        // The statistics address carries the application's store id and the platform query.
        String stat = System.getProperty(BASE_URL_SETTING) + "/applications/statistics/" + applicationTo("106").getInt("id")
            + "?platform=android";
        waitFor(() -> stat.equals(shadowOf(page).getLastLoadedUrl()));
        // the page (Robolectric draws none: its text read as the web view gets it) and its boost link tapped
        String html = new String(new URL(stat).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("Az Ön helye a jelentkezők között: 1."));
        // Captures the href of the boost link that ends in the superlike path for ad 106.
        Matcher boost = Pattern.compile("href=\"([^\"]*/premium-user/superlike/106)\"").matcher(html);
        assertTrue(boost.find());
        Uri link = Uri.parse(boost.group(1));
        // The proxy answers every method with the parsed link, which is what getUrl returns. The
        // web view client's handling of that link opens the boost screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, (WebResourceRequest) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> link));
        tap(shown(a[0], PremiumBoosterStep1Fragment.class).getView().findViewById(R.id.promoteButton));
        // withdrawn: the server refuses the boost and says why, the boost stays unspent
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ez a jelentkezés nem emelhető ki."));
        // The subscription still holds two boosts, so the refused boost was not counted.
        assertEquals(2, stored("subscriptions", "user_id", "1").getInt("super_likes"));
    }

    @Test
    public void withdrawAndArchiveFollowTheApplicationsState() throws Exception {
        applied("101", "106", "107");
        // The application to ad 101 is already withdrawn before the tab loads.
        applicationTo("101").getJSONArray("statuses").put(new JSONObject().put("type", "cancelled").put("date", "2026-12-02"));
        // The first status of the application to ad 106 is changed to a redirect, so the withdraw
        // sheet offers delete instead.
        applicationTo("106").getJSONArray("statuses").getJSONObject(0).put("type", "inventory_redirect");
        // The application to ad 107 is archived, so the active list holds two rows: row 0 for ad
        // 106 and row 1 for ad 101.
        applicationTo("107").put("archived", true);
        AppCompatActivity[] a = {null};
        RecyclerView list = applicationsTab(a, 2);

        // withdrawn already: the server refuses again, the sheet stays open
        menu(a[0], list, 1, ApplicationMenuSheetItem.REVOKE);
        View again = shown(a[0], ApplicationWithdrawSheet.class).getView();
        tapSeen(again, R.id.revokeButton);
        // The revoke button shows again once the refusal has come back. The same sheet instance
        // must still be open.
        waitFor(() -> again.findViewById(R.id.revokeButton).getVisibility() == View.VISIBLE);
        assertTrue(shown(a[0], ApplicationWithdrawSheet.class).getView() == again);
        // Still two statuses: the refused withdrawal added none.
        assertEquals(2, applicationTo("101").getJSONArray("statuses").length());
        tapSeen(again, R.id.closeButton);
        tap(shown(a[0], ApplicationMenuSheet.class).getView().findViewById(R.id.close_button));

        // from a crawled ad (redirected): deleted instead of withdrawn
        menu(a[0], list, 0, ApplicationMenuSheetItem.REVOKE);
        View delete = shown(a[0], ApplicationWithdrawSheet.class).getView();
        assertEquals(tr("applications_crawlolt_torles_menu_delete"), text(delete, R.id.titleLabel));
        tapSeen(delete, R.id.revokeButton);
        gone(a[0], ApplicationMenuSheet.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Delete sets the application's deleted flag, and a toast confirms it.
        assertTrue(applicationTo("106").optBoolean("deleted"));

        // archived: the archive row (restore) is offered, withdraw is not
        ApplicationsFragment tab = shown(a[0], ApplicationsFragment.class);
        tapSeen(tab.getView(), R.id.showArchivesButton);
        waitFor(() -> tab.archiveFragment.getView() != null);
        RecyclerView archive = tab.archiveFragment.getView().findViewById(R.id.recyclerview_applications);
        waitFor(() -> archive.getAdapter() != null && archive.getAdapter().getItemCount() == 1);
        // The archived row's menu lacks REVOKE. Its ARCHIVE item is used below to restore the
        // application.
        assertFalse(openMenu(a[0], archive, 0).contains(ApplicationMenuSheetItem.REVOKE));
        tap(shown(a[0], ApplicationMenuSheet.class).getView().findViewById(R.id.close_button));
        // restored from there: the archive closes from the dialog, the application listed again
        menu(a[0], archive, 0, ApplicationMenuSheetItem.ARCHIVE);
        View restoring = shown(a[0], ArchiveSheet.class).getView();
        assertEquals(tr("applications_restore_from_archive"), text(restoring, R.id.titleLabel));
        tapSeen(restoring, R.id.saveButton);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tr("applications_nativ_modal_successfully_restore")));
        // The success dialog's negative button closes it and also closes the archive page.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(applicationTo("107").optBoolean("archived"));
        // After the restore, the active list has two rows, with the restored application on top.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Test engineer", text(row(list, 0), R.id.positionLabel));
    }

    @Test
    public void theArchivesShowMoreAddsTheNextPage() throws Exception {
        // 11 archived, one more than the server's page of 10, and one active
        applied("101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111", "112");
        // Ads 101 to 111 are archived, leaving only ad 112 active, so the tab's list holds one
        // row.
        for (int ad = 101; ad <= 111; ad++) {
            applicationTo(String.valueOf(ad)).put("archived", true);
        }
        AppCompatActivity[] a = {null};
        applicationsTab(a, 1);
        ApplicationsFragment tab = shown(a[0], ApplicationsFragment.class);
        tapSeen(tab.getView(), R.id.showArchivesButton);
        waitFor(() -> tab.archiveFragment.getView() != null);
        View page = tab.archiveFragment.getView();
        RecyclerView archive = page.findViewById(R.id.recyclerview_applications);
        // The first archive page holds 10 rows. The show more button stays until the next page has
        // been added.
        waitFor(() -> archive.getAdapter() != null && archive.getAdapter().getItemCount() == 10);
        tapSeen(page, R.id.showMoreButton);
        waitFor(() -> page.findViewById(R.id.showMoreButton).getVisibility() == View.GONE);
        // the next page follows the first: all 11 listed, newest first
        assertEquals(11, archive.getAdapter().getItemCount());
        // Newest first: row 0 is the last archived ad, 111, and row 10 is ad 101.
        assertEquals("Delivery driver", text(row(archive, 0), R.id.positionLabel));
        assertEquals("Nurse", text(row(archive, 10), R.id.positionLabel));
    }

    /** Applications of the test user made on an earlier run, as the server keeps them. */
    private void applied(String... adIds) throws Exception {
        // Each record gets a fresh store id, the test user's id "1", the ad id as a string, an
        // empty letter, no files and a single sent status.
        for (String adId : adIds) {
            server.store().list("applications").add(new JSONObject().put("id", server.store().nextId())
                .put("userId", "1").put("advertisement_id", adId).put("cover_letter", "").put("unique_salary", "")
                .put("files", new JSONArray()).put("archived", false).put("deleted", false)
                .put("statuses", new JSONArray().put(new JSONObject().put("type", "sent").put("date", "2026-12-01"))));
        }
    }

    /** Opens a row's menu sheet (the row shown first) and answers its rows' items. */
    private static List<ApplicationMenuSheetItem> openMenu(AppCompatActivity a, RecyclerView list, int rowIndex) {
        // Waits until no menu sheet is left, so shown finds the new one and not one still closing.
        gone(a, ApplicationMenuSheet.class);
        tap(row(list, rowIndex).findViewById(R.id.menuButton));
        RecyclerView rows = shown(a, ApplicationMenuSheet.class).getView().findViewById(R.id.menuRecyclerView);
        List<ApplicationMenuSheetItem> items = new ArrayList<>();
        // Item i is read from the i-th laid-out row's tag. This relies on the whole sheet fitting
        // on screen.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            items.add((ApplicationMenuSheetItem) row(rows, i).getTag(R.id.tag_data));
        }
        return items;
    }

    private static void menu(AppCompatActivity a, RecyclerView list, int rowIndex, ApplicationMenuSheetItem item) {
        // Finds the item's position by its tag, so the tap does not depend on where the sheet puts
        // the item.
        int i = openMenu(a, list, rowIndex).indexOf(item);
        // Fails, naming the item, when the sheet does not offer it.
        assertTrue("no row " + item, i >= 0);
        tap(row(shown(a, ApplicationMenuSheet.class).getView().findViewById(R.id.menuRecyclerView), i));
    }

    @Test
    public void theApplicationsTabSearchesTheTypedText() throws Exception {
        applied("101", "106", "107");
        AppCompatActivity[] a = {null};
        RecyclerView list = applicationsTab(a, 3);
        View tab = shown(a[0], ApplicationsFragment.class).getView();
        assertEquals(tr("applications_nativ_modal_applications"), text(tab, R.id.action_bar_title));
        TextView search = tab.findViewById(R.id.searchTextField);
        // The field is tapped first, as a user would, before typing and pressing the keyboard's
        // search key.
        tap(search);
        search.setText("nurse");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Nurse", text(row(list, 0), R.id.positionLabel));
        // the rows follow the search field and its count: no empty band between
        int[] field = new int[2];
        int[] first = new int[2];
        search.getLocationInWindow(field);
        row(list, 0).getLocationInWindow(first);
        // The gap between the bottom of the search field and the first row's top must be at most
        // the count label's height.
        assertTrue(first[1] - field[1] - search.getHeight() <= tab.findViewById(R.id.countLabel).getHeight());
        // a search without a match: the empty page does not tell a user who applied that they never did
        search.setText("pék");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> tab.findViewById(R.id.empty_applications).isShown());
        assertEquals("Nincs megjeleníthető jelentkezés", text(tab, R.id.empty_applications_title));
    }

    @Test
    public void theTabsOnboardingShowsUntilClosedOnce() throws Exception {
        // onboardingClosedBefore is not called, so the tab shows its onboarding on the first
        // start.
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        tap(a.findViewById(R.id.action_application));
        ApplicationsFragment tab = shown(a, ApplicationsFragment.class);
        waitFor(() -> tab.getChildFragmentManager().findFragmentById(R.id.onboardingContainer) != null);
        View onboarding = tab.getChildFragmentManager().findFragmentById(R.id.onboardingContainer).getView();
        assertEquals("1/4", text(onboarding, R.id.counterLabel));
        assertEquals(tr("applications_infobox_title_1"), text(onboarding, R.id.titleLabel));
        // Three right taps move from page 1 to page 4.
        for (int page = 2; page <= 4; page++) {
            tap(onboarding.findViewById(R.id.rightButton));
        }
        assertEquals("4/4", text(onboarding, R.id.counterLabel));
        assertEquals(tr("applications_infobox_bodytext_4"), text(onboarding, R.id.subtitleLabel));
        // Hiding from the last page must be remembered, so the second launch below starts without
        // the onboarding.
        tap(onboarding.findViewById(R.id.hideButton));
        assertFalse(onboarding.isShown());
        // the tab under it is reached; at the next start the tab shows no onboarding
        tapSeen(tab.getView(), R.id.statusesButton);
        shown(a, ApplicationStatusHelpSheet.class);
        AppCompatActivity again = started(this.<AppCompatActivity>launch().get());
        tap(again.findViewById(R.id.action_application));
        // The tab fragment is read from the activity's field, because shown could match the first
        // activity's fragment.
        ApplicationsFragment later = ((MainActivity) again).mApplicationsFragment;
        waitFor(() -> later.getView() != null && later.getView().isShown());
        // No onboarding fragment sits in the container at all, not just a hidden one.
        assertEquals(null, later.getChildFragmentManager().findFragmentById(R.id.onboardingContainer));
    }

    @Test
    public void theTabsOnboardingClosesFromItsBezaras() throws Exception {
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        tap(a.findViewById(R.id.action_application));
        ApplicationsFragment tab = shown(a, ApplicationsFragment.class);
        waitFor(() -> tab.getChildFragmentManager().findFragmentById(R.id.onboardingContainer) != null);
        View onboarding = tab.getChildFragmentManager().findFragmentById(R.id.onboardingContainer).getView();
        // The close button closes the onboarding from its first page, without paging through it.
        tap(onboarding.findViewById(R.id.close_button));
        assertFalse(onboarding.isShown());
        tapSeen(tab.getView(), R.id.statusesButton);
        shown(a, ApplicationStatusHelpSheet.class);
    }

    @Test
    public void thePinnedAdsFormOpensAWorkplaceFromItsRow() throws Exception {
        logInWithProfile();
        // A workplace record for the test user is added before the form opens, so the form lists
        // it.
        server.store().list("cvdb_workplaces").add(new JSONObject().put("user_id", "1").put("s_prof_id", 30)
            .put("activity", "Raktáros").put("adv_name", "Danube Logistics").put("start_date", "2018-03-01"));
        server.store().find("ads", "id", 104).put("is_pam_related_advertisement", true);
        AppCompatActivity a = openAd(104);
        tapSeen(modal(a).getView(), R.id.apply_button);
        waitFor(() -> modal(a) instanceof ApplyPamRegisteredFragment && modal(a).getView() != null);
        // the workplace's row, its edit shown
        View[] edit = {null};
        // Collects every view under the workplaces block and keeps the first one with the edit id
        // that is shown. The assignment inside the lambda hands that view out through the array.
        waitFor(() -> (edit[0] = all(modal(a).getView().findViewById(R.id.workplacesBlock), View.class, new ArrayList<>())
            .stream().filter(v -> v.getId() == R.id.edit && v.isShown()).findFirst().orElse(null)) != null);
        tapSeen(edit[0]);
        waitFor(() -> modal(a) instanceof app.profile.EditWorkplaceFragment);
    }

    /** The user closed the applications tab's onboarding on an earlier run. */
    private static void onboardingClosedBefore() {
        // Sets the count the tab reads. Tests that call this expect no onboarding layer over the
        // tab.
        UserSession.getSession().setOnboardingShownCount(1);
    }

    /** Logs in, starts the app and opens the applications tab; answers its list once it holds that many rows. */
    private RecyclerView applicationsTab(AppCompatActivity[] started, int rows) throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        onboardingClosedBefore();
        AppCompatActivity a = started(this.<AppCompatActivity>launch().get());
        // The started activity is handed back through the array, while the return value is the
        // loaded list.
        started[0] = a;
        tap(a.findViewById(R.id.action_application));
        RecyclerView list = shown(a, ApplicationsFragment.class).getView().findViewById(R.id.recyclerview_applications);
        // Waits for the exact row count, so a caller's seeded applications must all be active and
        // listed.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }
}
