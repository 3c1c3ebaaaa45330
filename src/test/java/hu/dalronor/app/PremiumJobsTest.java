/*
 * Drives the launched app through the others tab, the premium pages, settings, language, developer
 * options and the terms sheet. Tests seed the server's store (subscriptions, applications,
 * alerts), act through the screens, then read the store back to see what the app sent. Each test
 * starts the activity with start, which waits for the splash to go. Helpers then navigate: others
 * opens the tab and waits for its premium row to load, and settings and open tap a row and wait
 * for the expected fragment to hold a view. Logged-in tests call logIn before start, and liveApi
 * puts the live API back after every test.
 */
package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import analytics.ApiEndpoints;
import app.accessibility.AccessibilityFragment;
import app.accessibility.HelpWebFragment;
import app.accessibility.HowItWorksFragment;
import app.accessibility.LanguageFragment;
import app.accessibility.SettingsFragment;
import app.accessibility.DeveloperOptionsFragment;
import advertisement.ui.ConditionsDialog;
import app.application.PdfViewFragment;
import app.company.ui.CompanyListFragment;
import app.jobalert.EditJobAlertFragment;
import app.jobalert.NotificationsFragment;
import app.login.ChangePasswordFragment;
import app.login.DeleteProfileFragment;
import app.login.LoginFragment;
import app.premium.PremiumPlanFragment;
import app.premium.PremiumWebFragment;
import app.premium.PremiumWebPageFragment;
import app.applications.ui.PremiumBoosterStep1Fragment;
import app.applications.ui.PremiumBoosterStep2Fragment;
import app.settings.Language;
import app.settings.UserSession;
import app.ui.photo.LinkHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import hu.dalronor.premium.ui.widgets.SegmentedControl;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import subscriptioncancel.CancelReasonDialog;
import subscriptioncancel.CancelSubscriptionDialog;

/**
 * The others tab, premium behind its gate, settings, language, help and terms, from the launcher.
 * Texts are measured as on a device, so a finger finds the controls that size to their words.
 */
public class PremiumJobsTest extends AppTestBase {

    /**
     * The login used by every logged-in test, and the address later looked up in the store's users
     * and socialIdentities lists.
     */
    private static final String EMAIL = "teszt.elek@example.com";

    /**
     * The developer-options test switches the singleton UserSession to the dev environment, which
     * would otherwise carry into the next test. The mode is set before initializeEndpoints runs,
     * so the endpoints are built with the live mode in place.
     */
    @After
    public void liveApi() {
        UserSession.getInstance().setApiMode(ApiEndpoints.environmentLive);
        ApiEndpoints.initializeEndpoints();
    }

    private AppCompatActivity start() throws Exception {
        AppCompatActivity a = this.<AppCompatActivity>launch().get();
        // Taps made before the splash is GONE would land on the splash instead of the main
        // screens.
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    /** Accepts the consent layer's dialog, which asks for the terms' active version. */
    private static void acceptTheConsent(AppCompatActivity a) {
        // The consent dialog is picked by its message equalling consent_message among showing
        // dialogs that have a message view. contentEquals compares the text whether or not it is
        // styled, and findFirst().get() throws if no such dialog is up, failing the test.
        String consent = a.getString(R.string.consent_message);
        tap(((AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d.findViewById(android.R.id.message) != null
                && consent.contentEquals(((TextView) d.findViewById(android.R.id.message)).getText()))
            .findFirst().get()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Lets the screen settle: the page transitions end. */
    private static void settle() {
        // Advances the main looper's clock by one second, running posts delayed within that
        // window, such as the steps of a transition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps OK on the alert on top, after checking its message. */
    private static void alertSays(String message) {
        // The latest dialog is the most recently created one, so this must run right after the
        // action that raised the alert.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The page a web screen loaded, as the server answers it. */
    private static String page(WebView web) throws Exception {
        // The last loaded URL stays null until the screen asks its WebView to load, so the wait
        // also covers the fragment's own loading.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The WebView does not fetch the page itself here, so the test fetches the URL to check
        // what the server really serves.
        return get(shadowOf(web).getLastLoadedUrl());
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        // ISO-8859-1 maps each byte to one character, so binary bodies such as a PDF survive
        // unchanged for prefix checks like %PDF.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
    }

    private static Fragment modal(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    /**
     * Screens the others tab opens inside itself (company list, premium web page, plan) sit in the
     * tab fragment's own child container, not in the activity's modal container.
     */
    private static Fragment othersChild(AppCompatActivity a) {
        return ((MainActivity) a).mOthersTabFragment.getChildFragmentManager()
            .findFragmentById(R.id.tab_container_modal_others);
    }

    /** The others tab, with its premium row's state loaded. */
    private static View others(AppCompatActivity a) {
        tap(a.findViewById(R.id.action_others));
        View tab = ((MainActivity) a).mOthersTabFragment.requireView();
        // Waits until the loading indicator is no longer VISIBLE, so whether the premium row leads
        // to the offer or the plan is already decided when tests tap it.
        waitFor(() -> tab.findViewById(R.id.premiumLoadingIndicator).getVisibility() != View.VISIBLE);
        return tab;
    }

    private static View settings(AppCompatActivity a) {
        tap(others(a).findViewById(R.id.settings_block));
        waitFor(() -> modal(a) instanceof SettingsFragment);
        return modal(a).requireView();
    }

    private static View open(AppCompatActivity a, View screen, int row, Class<?> target) {
        tapSeen(screen.findViewById(row));
        // The fragment can be in the container before its view exists, and requireView would throw
        // then, so both are awaited.
        waitFor(() -> target.isInstance(modal(a)) && modal(a).getView() != null);
        return modal(a).requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String tr(String key) {
        // Translates in whatever language the session holds, so assertions follow a language
        // switch.
        return LocalizationManager.getInstance().translate(key);
    }

    @Test
    public void othersTabLoggedOutSendsMembersRowsToTheLogin() throws Exception {
        AppCompatActivity a = start();
        View tab = others(a);
        assertEquals(tr("more_title"), text(tab, R.id.action_bar_title));
        assertEquals(tr("more_settings_link"), text(tab, R.id.settings));
        assertEquals(tr("more_profession_premium_link"), text(tab, R.id.premium_textview));
        tap(tab.findViewById(R.id.search_company_block));
        waitFor(() -> othersChild(a) instanceof CompanyListFragment);
        // Back pops the company list from the tab's child container, and settle ends the
        // transition so the premium card can be tapped.
        a.onBackPressed();
        settle();
        tap(tab.findViewById(R.id.premiumCardView));
        waitFor(() -> modal(a) instanceof LoginFragment && modal(a).getView() != null);
        View login = modal(a).requireView();
        ((TextView) login.findViewById(R.id.email)).setText(EMAIL);
        ((TextView) login.findViewById(R.id.password)).setText("titkos123");
        tapSeen(login.findViewById(R.id.login_button));
        // logged in, the page asked for shows on the others tab
        waitFor(() -> othersChild(a) instanceof PremiumWebFragment && othersChild(a).getView() != null);
        // The bottom navigation still selects the others tab, so after login the user stays on the
        // tab that asked for the page.
        assertEquals(R.id.action_others, ((BottomNavigationView) a.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertTrue(othersChild(a).requireView().isShown());
    }

    @Test
    public void othersTabLoggedInOpensHelpAndTheOfferWhenNotSubscribed() throws Exception {
        // Logged in but with no subscription in the store, the premium card leads to the offer
        // page instead of the plan.
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View help = open(a, others(a), R.id.help_block, HelpWebFragment.class);
        assertTrue(help.findViewById(R.id.webview).isShown());
        assertTrue(page(help.findViewById(R.id.webview)).contains("<h1>"));
        a.onBackPressed();
        // Runs the pending main-thread work so the back navigation completes before the tab is
        // tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        tap(others(a).findViewById(R.id.premiumCardView));
        waitFor(() -> othersChild(a) instanceof PremiumWebFragment && othersChild(a).getView() != null);
        WebView offer = othersChild(a).requireView().findViewById(R.id.webView);
        assertTrue(offer.isShown());
        assertTrue(page(offer).contains("<h1>"));
    }

    /** The plan screen of a user whose subscription record only the test adds (with a cancel link). */
    private View plan(AppCompatActivity a) throws Exception {
        View plan = planOnItsHelpTab(a);
        // The first opens show the help tab: a finger on the control's first tab shows the plan.
        View tabs = plan.findViewById(R.id.segmentedControl);
        // The tap point is a quarter of the control's width from its left edge, the middle of its
        // left half, and half its height. Sending the down and up to the root view lets normal
        // hit-testing route them, as for a finger.
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            tabs.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + tabs.getWidth() / 4f,
                at[1] + tabs.getHeight() / 2f, 0));
        }
        int[] label = new int[2];
        // The plan page is page 0, to the left of the help page, so its label sits at a negative x
        // while help shows. A positive x means the plan page has slid into view.
        waitFor(() -> {
            plan.findViewById(R.id.productNameLabel).getLocationInWindow(label);
            return label[0] > 0;
        });
        return plan;
    }

    private View planOnItsHelpTab(AppCompatActivity a) throws Exception {
        // Must be stored before the premium card is tapped so the plan screen's request sees it.
        // Its status box carries link1, which the cancel tests find as the first child of
        // buttonContainer.
        server.store().list("subscriptions").add(new JSONObject().put("user_id", "1")
            .put("product", "Prémium Max").put("status", "active").put("cycle_end", "2030.01.01")
            .put("notification", new JSONObject().put("head", "Sikeres fizetés").put("type", "successful_payment"))
            .put("status_box", new JSONObject().put("title", "Aktív").put("bg_color", "#F6FDFB").put("text", "")
                .put("link1", new JSONObject().put("text", "Előfizetés lemondása"))));
        tap(others(a).findViewById(R.id.premiumCardView));
        waitFor(() -> othersChild(a) instanceof PremiumPlanFragment && othersChild(a).getView() != null);
        View plan = othersChild(a).requireView();
        // A non-empty product name means the subscription answer has been applied; settle then
        // ends the page transitions.
        waitFor(() -> plan.findViewById(R.id.productNameLabel) != null && text(plan, R.id.productNameLabel).length() > 0);
        settle();
        return plan;
    }

    @Test
    public void planPageShowsTheHungarianHelpAndFollowsASwipeToThePlan() throws Exception {
        logIn(EMAIL, "titkos123");
        View plan = planOnItsHelpTab(start()); // a Hungarian device that never chose a language
        WebView help = plan.findViewById(R.id.helpWebView);
        waitFor(() -> shadowOf(help).getLastLoadedUrl() != null);
        // Without /en/ in its URL, the help page is the Hungarian one.
        assertFalse(shadowOf(help).getLastLoadedUrl().contains("/en/"));
        // the welcome's Részletek opens its message; the banner's Bezárás closes it
        tap(plan.findViewById(R.id.expandWelcomeButton));
        assertTrue(plan.findViewById(R.id.messageTextView).isShown());
        tap(plan.findViewById(R.id.notificationCloseButton));
        assertFalse(plan.findViewById(R.id.notificationView).isShown());
        // A finger drags the help page to the right: the plan page comes, and the control follows it.
        ViewPager pager = plan.findViewById(R.id.viewPager);
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float y = at[1] + pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The drag starts 60 px into the pager and moves 56 px every 16 ms for ten steps, 560 px
        // in 160 ms (3500 px/s), ending at 620 px. A rightward fling goes to the previous page,
        // the plan at index 0.
        pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 60, y, 0));
        for (int i = 1; i <= 10; i++) {
            t += 16;
            pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0] + 60 + 56 * i, y, 0));
        }
        pager.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 620, y, 0));
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, ((SegmentedControl) plan.findViewById(R.id.segmentedControl)).getSelectedTab());
    }

    private JSONObject subscription() {
        // Each test adds at most one subscription, so the first entry is the one under test.
        return server.store().list("subscriptions").get(0);
    }

    private static <T extends Fragment> T shownDialog(AppCompatActivity a, Class<T> type) {
        // Dialog fragments sit in the activity's fragment manager. The wait requires a view so
        // requireView on the result cannot throw.
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void subscriberSeesThePlanAndSendsBillingInfo() throws Exception {
        logIn(EMAIL, "titkos123");
        View plan = plan(start());
        // The stored product name Prémium Max shows in capitals.
        assertEquals("PRÉMIUM MAX", text(plan, R.id.productNameLabel));
        // An empty field is caught before anything is sent (the button works once a field changed).
        ((TextView) plan.findViewById(R.id.cityTextField)).setText("Szeged");
        tapSeen(plan.findViewById(R.id.sendButton));
        // Only the city was changed, so the missing first name is reported and the store gets no
        // billing_info.
        alertSays(tr("premium_subscriptions_error_first_name_required"));
        assertFalse(subscription().has("billing_info"));
        int[] fields = {R.id.firstNameTextField, R.id.lastNameTextField, R.id.phoneTextField, R.id.countryTextField,
            R.id.zipCodeTextField, R.id.cityTextField, R.id.addressTextField};
        // Each field gets a distinct value built from its id, so a value landing under the wrong
        // key would be noticed.
        for (int id : fields) {
            ((TextView) plan.findViewById(id)).setText("x" + id);
        }
        ((TextView) plan.findViewById(R.id.cityTextField)).setText("Szeged");
        tapSeen(plan.findViewById(R.id.sendButton));
        waitFor(() -> subscription().has("billing_info"));
        assertEquals("Szeged", subscription().getJSONObject("billing_info").getString("city"));
        // The country field's value arrives under the key county.
        assertEquals("x" + R.id.countryTextField, subscription().getJSONObject("billing_info").getString("county"));
    }

    @Test
    public void subscriberCancelsAndGivesTheReason() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View plan = plan(a);
        PremiumPlanFragment planScreen = (PremiumPlanFragment) othersChild(a);
        // The reference is kept so the later wait can see the plan screen replacing its info
        // object after a reload.
        Object shownInfo = planScreen.getInfo();
        // The first child of buttonContainer is the cancel link built from the subscription's
        // status box link1.
        tapSeen(((ViewGroup) plan.findViewById(R.id.buttonContainer)).getChildAt(0));
        View confirm = shownDialog(a, CancelSubscriptionDialog.class).requireView();
        assertEquals("Prémium Max lemondása", text(confirm, R.id.titleLabel));
        assertTrue(text(confirm, R.id.cancelButton).length() > 0 && confirm.findViewById(R.id.cancelButton).isShown());
        tap(confirm.findViewById(R.id.cancelSubscriptionButton));
        View survey = shownDialog(a, CancelReasonDialog.class).requireView();
        // The plan below reloads the changed subscription.
        waitFor(() -> planScreen.getInfo() != shownInfo && planScreen.getView() != null);
        assertEquals("inactive - canceled", subscription().getString("status"));
        assertEquals("Lemondva", text(planScreen.requireView(), R.id.statusTitleLabel));
        // No reason chosen: the survey stays and asks for one; the first reason is sent.
        tap(survey.findViewById(R.id.sendButton));
        alertSays("Kérem adja meg a lemondás okát!");
        tap(survey.findViewById(R.id.radioButton1));
        tap(survey.findViewById(R.id.sendButton));
        String reason = a.getString(R.string.premium_cancel_reason1);
        // The first radio button's reason is stored as cancel_reason, and the wait polls until it
        // arrives.
        waitFor(() -> reason.equals(subscription().optString("cancel_reason")));
    }

    @Test
    public void subscriberClosesTheCancelDialogAndItsSurvey() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View cancel = ((ViewGroup) plan(a).findViewById(R.id.buttonContainer)).getChildAt(0);
        // the dialog's 'Bezárás' keeps the subscription
        tapSeen(cancel);
        tap(shownDialog(a, CancelSubscriptionDialog.class).requireView().findViewById(R.id.closeButton));
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().noneMatch(CancelSubscriptionDialog.class::isInstance));
        // Closing the first dialog sends nothing, so the subscription stays active.
        assertEquals("active", subscription().getString("status"));
        // cancelled, the survey's 'Bezárás' leaves it without a reason
        tapSeen(cancel);
        tap(shownDialog(a, CancelSubscriptionDialog.class).requireView().findViewById(R.id.cancelSubscriptionButton));
        tap(shownDialog(a, CancelReasonDialog.class).requireView().findViewById(R.id.closeButton));
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().noneMatch(CancelReasonDialog.class::isInstance));
        assertEquals("inactive - canceled", subscription().getString("status"));
        // getString throws on a missing key, so this also proves the survey's close stored an
        // empty cancel_reason.
        assertEquals("", subscription().getString("cancel_reason"));
    }

    /** The one row of the applications tab's list, once loaded with (or without) its statistics button. */
    private static View applicationRow(AppCompatActivity a, int statistics) {
        // statistics is the expected visibility of the row's statistics button, View.GONE or
        // View.VISIBLE. The wait needs exactly one row in that state, so it also waits out a
        // reload that changes the button.
        RecyclerView list = ((MainActivity) a).mApplicationsFragment.requireView().findViewById(R.id.recyclerview_applications);
        waitFor(() -> list.getChildCount() == 1
            && list.getChildAt(0).findViewById(R.id.statisticsButton).getVisibility() == statistics);
        return list.getChildAt(0);
    }

    @Test
    public void subscriberBoostsAnApplicationFromItsStatistics() throws Exception {
        // One application by user 1 for advertisement 101, the id the boost link carries.
        server.store().list("applications").add(new JSONObject().put("id", server.store().nextId()).put("userId", "1")
            .put("advertisement_id", "101").put("cover_letter", "").put("unique_salary", "").put("files", new JSONArray())
            .put("statuses", new JSONArray().put(new JSONObject().put("type", "sent").put("date", "2026-12-01"))));
        logIn(EMAIL, "titkos123");
        UserSession.getSession().setOnboardingShownCount(1); // the applications tab's onboarding closed on an earlier run
        AppCompatActivity a = start();
        // Unpaid: the row offers no statistics page, the boost's only way in.
        tap(a.findViewById(R.id.action_application));
        applicationRow(a, View.GONE);
        // The subscription is added after the unpaid list was shown, so only the reload can reveal
        // the statistics button.
        server.store().list("subscriptions").add(new JSONObject().put("user_id", "1").put("product", "Prémium Max")
            .put("status", "active").put("super_likes", 2));
        tap(a.findViewById(R.id.action_application)); // the tab again reloads the list
        tap(applicationRow(a, View.VISIBLE).findViewById(R.id.statisticsButton));
        waitFor(() -> modal(a) instanceof PremiumWebPageFragment && modal(a).getView() != null);
        // The statistics page's boost link, as the user taps it.
        WebView page = modal(a).requireView().findViewById(R.id.webView);
        // A boost link for advertisement 101 on the base URL the tests run against.
        Uri link = Uri.parse(System.getProperty(BASE_URL_SETTING) + "/premium-user/superlike/101");
        // The proxy answers every WebResourceRequest method with the link, so it stands for a
        // request whose getUrl returns it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, (WebResourceRequest) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> link));
        View step1 = shownDialog(a, PremiumBoosterStep1Fragment.class).requireView();
        tap(step1.findViewById(R.id.promoteButton));
        View step2 = shownDialog(a, PremiumBoosterStep2Fragment.class).requireView();
        assertEquals(tr("premium_application_booster_step2_header_you_have_successfull"), text(step2, R.id.titleLabel));
        // The boost spends one of the two super likes (2 to 1) and records advertisement 101 in
        // boosted_ads.
        assertEquals(1, subscription().getInt("super_likes"));
        assertEquals("101", subscription().getJSONArray("boosted_ads").getString(0));
    }

    @Test
    public void subscriberMakesAnExistingAlertPremium() throws Exception {
        server.store().list("subscriptions").add(new JSONObject().put("user_id", "1").put("product", "Prémium Max")
            .put("status", "active"));
        // two alerts: the first not premium, the second premium (one of the three premium alerts used)
        for (boolean premium : new boolean[] {false, true}) {
            int id = server.store().nextId();
            server.store().list("alerts").add(new JSONObject().put("id", id).put("owner", "user:1")
                .put("key", "user:1/" + id).put("name", "nurse").put("keyword", "nurse").put("premium", premium));
        }
        // The first alert, not premium, is the one the form edits.
        JSONObject alert = server.store().list("alerts").get(0);
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        tap(a.findViewById(R.id.action_notifications));
        waitFor(() -> a.findViewById(R.id.notification_sub) != null && a.findViewById(R.id.notification_sub).getWidth() > 0);
        tap(a.findViewById(R.id.notification_sub));
        waitFor(() -> modal(a) instanceof NotificationsFragment && modal(a).getView() != null);
        RecyclerView alerts = modal(a).requireView().findViewById(R.id.recyclerview_notifications);
        // Two rows and no requests under way mean both the alert list and the subscription have
        // answered before the form opens.
        waitFor(() -> alerts.getChildCount() == 2 && !requestsUnderWay()); // the list and the subscription answered
        tap(alerts.getChildAt(0).findViewById(R.id.edit));
        waitFor(() -> modal(a) instanceof EditJobAlertFragment && modal(a).getView() != null);
        View form = modal(a).requireView();
        // The form replaces X with the premium alerts left: one of three is used by the second
        // alert, so 2 remain.
        assertEquals(tr("configured_job_alerts_premium_box_copy2_you_have_x_more_prem").replace("X", "2"),
            text(form, R.id.premiumSuperlikesLeftLabel));
        assertFalse(form.findViewById(R.id.premiumNoSuperlikesView).isShown());
        tapSeen(form.findViewById(R.id.premium_checkbox));
        tapSeen(form.findViewById(R.id.set_notification_button));
        // Polls the stored first alert until premium reads true.
        waitFor(() -> alert.optBoolean("premium"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLinks() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View s = settings(a);
        assertEquals(tr("settings_title"), text(s, R.id.action_bar_title));
        assertTrue(text(s, R.id.feedback).length() > 0 && s.findViewById(R.id.feedback).isShown());
        open(a, s, R.id.password_change_block, ChangePasswordFragment.class);
        a.onBackPressed();
        View delete = open(a, s, R.id.profile_delete_block, DeleteProfileFragment.class);
        waitFor(() -> delete.findViewById(R.id.deleteButton).getVisibility() == View.VISIBLE); // its check answered
        a.onBackPressed();
        open(a, s, R.id.how_block, HowItWorksFragment.class);
        a.onBackPressed();
        View privacy = open(a, s, R.id.data_block, LinkHelper.class);
        assertTrue(page(privacy.findViewById(R.id.webview)).contains("<h1>"));
        a.onBackPressed();
        assertTrue(open(a, s, R.id.usage_block, PdfViewFragment.class).findViewById(R.id.pdf_view).isShown());
        assertTrue(get(ApiEndpoints.getContractUrl()).startsWith("%PDF"));
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing earlier starts makes getNextStartedActivity return the intent from the rate
        // row's tap.
        shadowOf(a).clearNextStartedActivities();
        tapSeen(s.findViewById(R.id.rate_block));
        Intent market = shadowOf(a).getNextStartedActivity();
        // The rate row opens the store listing for this app's own package.
        assertEquals("market://details?id=" + a.getPackageName(), market.getDataString());
        tapSeen(s.findViewById(R.id.cookie_block));
        // The cookie row's dialog holds a list view of choices.
        assertNotNull(((AlertDialog) ShadowDialog.getLatestDialog()).getListView());
    }

    @Test
    public void aTapOnAnEmptySpotOfAPageOverTheSettingsOpensNothingBelow() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View s = settings(a);
        View warning = open(a, s, R.id.profile_delete_block, DeleteProfileFragment.class);
        waitFor(() -> warning.findViewById(R.id.deleteButton).getVisibility() == View.VISIBLE);
        // the settings' accessibility row lies under the warning's empty lower half
        tap(s.findViewById(R.id.accessibility_block));
        // Gives any navigation the tap might have started time to finish before the check.
        settle();
        assertTrue(modal(a) instanceof DeleteProfileFragment);
    }

    @Test
    public void loggedOutSettingsHideTheSocialRowAndRestoreHiddenAds() throws Exception {
        AppCompatActivity a = start();
        // The hidden advertisement is added before settings open, so the restore row counts 1.
        Application.Companion.instance().mHiddenAdvertisementsModel.add("101");
        View s = settings(a);
        assertFalse(s.findViewById(R.id.social_delete_block).isShown());
        assertEquals("1 elrejtett állás visszaállítása", text(s, R.id.clear_hiddens));
        tapSeen(s.findViewById(R.id.clear_hiddens));
        // Restoring hides the row and empties the hidden model.
        assertFalse(s.findViewById(R.id.clear_hiddens).isShown());
        assertEquals(0, Application.Companion.instance().mHiddenAdvertisementsModel.getSize());
    }

    @Test
    public void disconnectingSocialAccountsForgetsThemOnTheServer() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        tapSeen(settings(a).findViewById(R.id.social_delete_block));
        // Confirms the disconnect dialog; the wait polls until the store has no social identity
        // left for the email.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> server.store().find("socialIdentities", "email", EMAIL) == null);
    }

    @Test
    public void languageSwitchChangesTheTextsAndTellsTheServer() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View s = settings(a);
        // The Hungarian title is kept to show after the switch that the texts changed.
        String hungarian = text(s, R.id.action_bar_title);
        View lang = open(a, s, R.id.language_block, LanguageFragment.class);
        assertEquals("English", text(lang, R.id.englishLabel));
        assertTrue(lang.findViewById(R.id.englishLabel).isShown());
        tap(lang.findViewById(R.id.englishButton));
        tap(lang.findViewById(R.id.saveButton));
        waitFor(() -> modal(a) instanceof SettingsFragment);
        assertEquals(Language.ENGLISH, UserSession.getInstance().getLanguage());
        assertEquals("English", text(s, R.id.language_change_value));
        assertFalse(hungarian.equals(text(s, R.id.action_bar_title)));
        // The server's user record gets the language code en for its communication language.
        waitFor(() -> "en".equals(server.store().find("users", "email", EMAIL).optString("app_communication_language")));
    }

    @Test
    public void accessibilityStatementShowsItsTexts() throws Exception {
        AppCompatActivity a = start();
        View screen = open(a, settings(a), R.id.accessibility_block, AccessibilityFragment.class);
        StringBuilder shown = new StringBuilder();
        waitFor(() -> {
            // Cleared before each attempt so texts from earlier polls do not pile up in the
            // buffer.
            shown.setLength(0);
            // The statement is drawn with Compose, so its texts come from the semantics tree
            // rather than from TextViews.
            texts(((ViewRootForTest) findComposeRoot(screen)).getSemanticsOwner().getUnmergedRootSemanticsNode(), shown);
            return shown.indexOf(tr("accessibility_text1")) >= 0;
        });
    }

    @Test
    public void termsUpdateIsShownOncePerVersion() throws Exception {
        // The seed's active terms layer is version 3; the consent's acceptance asks for it.
        AppCompatActivity a = start();
        acceptTheConsent(a);
        View sheet = shownDialog(a, ConditionsDialog.class).requireView();
        // The title's bottom is at or above the text's top, so the two do not overlap.
        assertTrue(sheet.findViewById(R.id.titleLabel).getBottom() <= sheet.findViewById(R.id.conditionsTextView).getTop());
        tap(sheet.findViewById(R.id.closeButton));
        assertFalse(sheet.isShown());
        // A second start after the sheet was closed must not show it again, since this version was
        // already shown.
        AppCompatActivity again = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConditionsDialog));
    }

    @Test
    public void termsUpdateStaysShownWhenTheScreenIsMadeAgain() throws Exception {
        // a rotation or a restored process: the system makes the sheet again from its saved state
        ActivityController<AppCompatActivity> c = launch();
        AppCompatActivity a = c.get();
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        acceptTheConsent(a);
        String title = text(shownDialog(a, ConditionsDialog.class).requireView(), R.id.titleLabel);
        // recreate destroys and rebuilds the activity as a rotation would; the sheet must come
        // back with the same title.
        AppCompatActivity again = c.recreate().get();
        assertEquals(title, text(shownDialog(again, ConditionsDialog.class).requireView(), R.id.titleLabel));
    }

    @Test
    public void developerSettingsSwitchTheApiEnvironmentAndAnEmptyVersionMeansTheDefault() throws Exception {
        // A non-default version is stored first, so clearing the field is a real change to the
        // default.
        UserSession.getInstance().setApiVersion("v3");
        AppCompatActivity a = start();
        tap(a.findViewById(R.id.action_profile));
        View title = ((MainActivity) a).mProfileFragment.requireView().findViewById(R.id.action_bar_title);
        // Five taps on the profile title open the developer options.
        for (int i = 0; i < 5; i++) {
            tap(title);
        }
        waitFor(() -> modal(a) instanceof DeveloperOptionsFragment && modal(a).getView() != null);
        View dev = modal(a).requireView();
        tap(dev.findViewById(R.id.api_mode_test));
        ((TextView) dev.findViewById(R.id.api_version)).setText("");
        tapSeen(dev.findViewById(R.id.save));
        assertEquals(ApiEndpoints.DEFAULT_API_VERSION, UserSession.getInstance().getApiVersion());
        assertEquals(ApiEndpoints.environmentDev, UserSession.getInstance().getApiMode());
        assertFalse(ApiEndpoints.isProductionEnvironment());
        // Saving finishes the activity.
        assertTrue(a.isFinishing());
    }

    /**
     * Searches depth-first in child order and returns the first ViewRootForTest, or null when the
     * subtree has none.
     */
    private static View findComposeRoot(View v) {
        if (v instanceof ViewRootForTest) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findComposeRoot(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Appends the node's own texts, one per line, before its children's, in tree order. getOrNull
     * returns null when a node has no Text property, and such a node adds nothing.
     */
    private static void texts(SemanticsNode node, StringBuilder out) {
        List<AnnotatedString> t = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (t != null) {
            for (AnnotatedString s : t) {
                out.append(s.getText()).append('\n');
            }
        }
        for (SemanticsNode c : node.getChildren()) {
            texts(c, out);
        }
    }
}
