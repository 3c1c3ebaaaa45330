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
import analytics.ApiEndpoints;
import app.accessibility.AccessibilityFragment;
import app.accessibility.HelpWebFragment;
import app.accessibility.HowItWorksFragment;
import app.accessibility.LanguageFragment;
import app.accessibility.SettingsFragment;
import app.accessibility.SettingsFragment2;
import app.company.ui.CompanyListFragment;
import app.login.ChangePasswordFragment;
import app.login.DeleteProfileFragment;
import app.premium.PremiumPlanFragment;
import app.premium.PremiumWebFragment;
import app.premium.PremiumWebPageFragment;
import app.applications.ui.PremiumBoosterStep1Fragment;
import app.applications.ui.PremiumBoosterStep2Fragment;
import app.settings.Language;
import app.settings.UserSession;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.lang.reflect.Proxy;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import subscriptioncancel.CancelReasonDialog;
import subscriptioncancel.CancelSubscriptionDialog;

/** The others tab, premium behind its gate, settings, language, help and terms, from the launcher. */
public class PremiumJobsTest extends AppTestBase {

    private static final String EMAIL = "teszt.elek@example.com";

    @After
    public void liveApi() {
        UserSession.getInstance().setApiMode(ApiEndpoints.environmentLive);
        ApiEndpoints.initializeEndpoints();
    }

    private AppCompatActivity start() throws Exception {
        AppCompatActivity a = this.<AppCompatActivity>launch().get();
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment modal(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    private static Fragment othersChild(AppCompatActivity a) {
        return ((MainActivity) a).mOthersTabFragment.getChildFragmentManager()
            .findFragmentById(R.id.tab_container_modal_others);
    }

    /** The others tab, with its premium row's state loaded. */
    private static View others(AppCompatActivity a) {
        click(a.findViewById(R.id.action_others));
        View tab = ((MainActivity) a).mOthersTabFragment.requireView();
        waitFor(() -> tab.findViewById(R.id.premiumLoadingIndicator).getVisibility() != View.VISIBLE);
        return tab;
    }

    private static View settings(AppCompatActivity a) {
        click(others(a).findViewById(R.id.settings_block));
        waitFor(() -> modal(a) instanceof SettingsFragment);
        return modal(a).requireView();
    }

    private static View open(AppCompatActivity a, View screen, int row, Class<?> target) {
        click(screen.findViewById(row));
        waitFor(() -> target.isInstance(modal(a)) && modal(a).getView() != null);
        return modal(a).requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String tr(String key) {
        return LocalizationManager.getInstance().translate(key);
    }

    @Test
    public void othersTabLoggedOutSendsMembersRowsToTheLogin() throws Exception {
        AppCompatActivity a = start();
        View tab = others(a);
        assertEquals(tr("more_settings_link"), text(tab, R.id.settings));
        assertEquals(tr("more_profession_premium_link"), text(tab, R.id.premium_textview));
        click(tab.findViewById(R.id.search_company_block));
        waitFor(() -> othersChild(a) instanceof CompanyListFragment);
        click(tab.findViewById(R.id.premiumCardView));
        assertEquals(R.id.action_profile, ((BottomNavigationView) a.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void othersTabLoggedInOpensHelpAndTheOfferWhenNotSubscribed() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View help = open(a, others(a), R.id.help_block, HelpWebFragment.class);
        assertTrue(help.findViewById(R.id.webview).isShown());
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(others(a).findViewById(R.id.premiumCardView));
        waitFor(() -> othersChild(a) instanceof PremiumWebFragment);
    }

    /** The plan screen of a user whose subscription record only the test adds (with a cancel link). */
    private View plan(AppCompatActivity a) throws Exception {
        server.store().list("subscriptions").add(new JSONObject().put("user_id", "1")
            .put("product", "Prémium Max").put("status", "active").put("cycle_end", "2030.01.01")
            .put("status_box", new JSONObject().put("title", "Aktív").put("bg_color", "#F6FDFB").put("text", "")
                .put("link1", new JSONObject().put("text", "Előfizetés lemondása"))));
        click(others(a).findViewById(R.id.premiumCardView));
        waitFor(() -> othersChild(a) instanceof PremiumPlanFragment && othersChild(a).getView() != null);
        View plan = othersChild(a).requireView();
        waitFor(() -> plan.findViewById(R.id.productNameLabel) != null && text(plan, R.id.productNameLabel).length() > 0);
        return plan;
    }

    private JSONObject subscription() {
        return server.store().list("subscriptions").get(0);
    }

    private static <T extends Fragment> T shownDialog(AppCompatActivity a, Class<T> type) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void subscriberSeesThePlanAndSendsBillingInfo() throws Exception {
        logIn(EMAIL, "titkos123");
        View plan = plan(start());
        assertEquals("PRÉMIUM MAX", text(plan, R.id.productNameLabel));
        // An empty field is caught before anything is sent.
        click(plan.findViewById(R.id.sendButton));
        assertEquals(tr("premium_subscriptions_error_first_name_required"), ((TextView) ShadowDialog.getLatestDialog()
            .findViewById(android.R.id.message)).getText().toString());
        assertFalse(subscription().has("billing_info"));
        int[] fields = {R.id.firstNameTextField, R.id.lastNameTextField, R.id.phoneTextField, R.id.countryTextField,
            R.id.zipCodeTextField, R.id.cityTextField, R.id.addressTextField};
        for (int id : fields) {
            ((TextView) plan.findViewById(id)).setText("x" + id);
        }
        ((TextView) plan.findViewById(R.id.cityTextField)).setText("Szeged");
        click(plan.findViewById(R.id.sendButton));
        waitFor(() -> subscription().has("billing_info"));
        assertEquals("Szeged", subscription().getJSONObject("billing_info").getString("city"));
        assertEquals("x" + R.id.countryTextField, subscription().getJSONObject("billing_info").getString("county"));
    }

    @Test
    public void subscriberCancelsAndGivesTheReason() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View plan = plan(a);
        PremiumPlanFragment planScreen = (PremiumPlanFragment) othersChild(a);
        Object shownInfo = planScreen.getInfo();
        click(((ViewGroup) plan.findViewById(R.id.buttonContainer)).getChildAt(0));
        View confirm = shownDialog(a, CancelSubscriptionDialog.class).requireView();
        assertEquals("Prémium Max lemondása", text(confirm, R.id.titleLabel));
        click(confirm.findViewById(R.id.cancelSubscriptionButton));
        View survey = shownDialog(a, CancelReasonDialog.class).requireView();
        // The plan below reloads the changed subscription.
        waitFor(() -> planScreen.getInfo() != shownInfo && planScreen.getView() != null);
        assertEquals("inactive - canceled", subscription().getString("status"));
        // No reason chosen: the survey stays and asks for one; the first reason is sent.
        click(survey.findViewById(R.id.sendButton));
        assertEquals("Kérem adja meg a lemondás okát!", ((TextView) ShadowDialog.getLatestDialog()
            .findViewById(android.R.id.message)).getText().toString());
        click(survey.findViewById(R.id.radioButton1));
        click(survey.findViewById(R.id.sendButton));
        String reason = a.getString(R.string.premium_cancel_reason1);
        waitFor(() -> reason.equals(subscription().optString("cancel_reason")));
    }

    /** The one row of the applications tab's list, once loaded with (or without) its statistics button. */
    private static View applicationRow(AppCompatActivity a, int statistics) {
        RecyclerView list = ((MainActivity) a).mApplicationsFragment.requireView().findViewById(R.id.recyclerview_applications);
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 5000);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.statisticsButton).getVisibility() == statistics;
        });
        return list.getChildAt(0);
    }

    @Test
    public void subscriberBoostsAnApplicationFromItsStatistics() throws Exception {
        server.store().list("applications").add(new JSONObject().put("id", server.store().nextId()).put("userId", "1")
            .put("advertisement_id", "101").put("cover_letter", "").put("unique_salary", "").put("files", new JSONArray())
            .put("statuses", new JSONArray().put(new JSONObject().put("type", "sent").put("date", "2026-12-01"))));
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        // Unpaid: the row offers no statistics page, the boost's only way in.
        click(a.findViewById(R.id.action_application));
        applicationRow(a, View.GONE);
        server.store().list("subscriptions").add(new JSONObject().put("user_id", "1").put("product", "Prémium Max")
            .put("status", "active").put("super_likes", 2));
        click(a.findViewById(R.id.action_application)); // the tab again reloads the list
        click(applicationRow(a, View.VISIBLE).findViewById(R.id.statisticsButton));
        waitFor(() -> modal(a) instanceof PremiumWebPageFragment && modal(a).getView() != null);
        // The statistics page's boost link, as the user taps it.
        WebView page = modal(a).requireView().findViewById(R.id.webView);
        Uri link = Uri.parse(System.getProperty(BASE_URL_SETTING) + "/premium-user/superlike/101");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, (WebResourceRequest) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> link));
        View step1 = shownDialog(a, PremiumBoosterStep1Fragment.class).requireView();
        click(step1.findViewById(R.id.promoteButton));
        View step2 = shownDialog(a, PremiumBoosterStep2Fragment.class).requireView();
        assertEquals(tr("premium_application_booster_step2_header_you_have_successfull"), text(step2, R.id.titleLabel));
        assertEquals(1, subscription().getInt("super_likes"));
        assertEquals("101", subscription().getJSONArray("boosted_ads").getString(0));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLinks() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View s = settings(a);
        assertEquals(tr("settings_title"), text(s, R.id.action_bar_title));
        open(a, s, R.id.password_change_block, ChangePasswordFragment.class);
        a.onBackPressed();
        View delete = open(a, s, R.id.profile_delete_block, DeleteProfileFragment.class);
        waitFor(() -> delete.findViewById(R.id.deleteButton).getVisibility() == View.VISIBLE); // its check answered
        a.onBackPressed();
        open(a, s, R.id.how_block, HowItWorksFragment.class);
        a.onBackPressed();
        click(s.findViewById(R.id.data_block));
        waitFor(() -> modal(a) != null && !(modal(a) instanceof SettingsFragment));
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clearNextStartedActivities();
        click(s.findViewById(R.id.rate_block));
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=" + a.getPackageName(), market.getDataString());
        click(s.findViewById(R.id.cookie_block));
        assertNotNull(((AlertDialog) ShadowDialog.getLatestDialog()).getListView());
    }

    @Test
    public void loggedOutSettingsHideTheSocialRowAndRestoreHiddenAds() throws Exception {
        AppCompatActivity a = start();
        Application.Companion.instance().mHiddenAdvertisementsModel.add("101");
        View s = settings(a);
        assertFalse(s.findViewById(R.id.social_delete_block).isShown());
        assertEquals("1 elrejtett állás visszaállítása", text(s, R.id.clear_hiddens));
        click(s.findViewById(R.id.clear_hiddens));
        assertFalse(s.findViewById(R.id.clear_hiddens).isShown());
        assertEquals(0, Application.Companion.instance().mHiddenAdvertisementsModel.getSize());
    }

    @Test
    public void disconnectingSocialAccountsForgetsThemOnTheServer() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        click(settings(a).findViewById(R.id.social_delete_block));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.store().find("socialIdentities", "email", EMAIL) == null);
    }

    @Test
    public void languageSwitchChangesTheTextsAndTellsTheServer() throws Exception {
        logIn(EMAIL, "titkos123");
        AppCompatActivity a = start();
        View s = settings(a);
        String hungarian = text(s, R.id.action_bar_title);
        View lang = open(a, s, R.id.language_block, LanguageFragment.class);
        click(lang.findViewById(R.id.englishButton));
        click(lang.findViewById(R.id.saveButton));
        waitFor(() -> modal(a) instanceof SettingsFragment);
        assertEquals(Language.ENGLISH, UserSession.getInstance().getLanguage());
        assertEquals("English", text(s, R.id.language_change_value));
        assertFalse(hungarian.equals(text(s, R.id.action_bar_title)));
        waitFor(() -> "en".equals(server.store().find("users", "email", EMAIL).optString("app_communication_language")));
    }

    @Test
    public void accessibilityStatementShowsItsTexts() throws Exception {
        AppCompatActivity a = start();
        View screen = open(a, settings(a), R.id.accessibility_block, AccessibilityFragment.class);
        StringBuilder shown = new StringBuilder();
        waitFor(() -> {
            shown.setLength(0);
            texts(((ViewRootForTest) findComposeRoot(screen)).getSemanticsOwner().getUnmergedRootSemanticsNode(), shown);
            return shown.indexOf(tr("accessibility_text1")) >= 0;
        });
    }

    @Test
    public void termsUpdateIsShownOncePerVersion() throws Exception {
        // The seed's active terms layer is version 3; the consent's acceptance asks for it.
        AppCompatActivity a = start();
        String consent = a.getString(R.string.consent_message);
        ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(android.R.id.message) != null
                && consent.contentEquals(((TextView) d.findViewById(android.R.id.message)).getText()))
            .findFirst().map(d -> ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick()).get();
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof advertisement.ui.ConditionsDialog));
        AppCompatActivity again = start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof advertisement.ui.ConditionsDialog));
    }

    @Test
    public void developerSettingsSwitchTheApiEnvironment() throws Exception {
        AppCompatActivity a = start();
        click(a.findViewById(R.id.action_profile));
        View title = ((MainActivity) a).mProfileFragment.requireView().findViewById(R.id.action_bar_title);
        for (int i = 0; i < 5; i++) {
            click(title);
        }
        waitFor(() -> modal(a) instanceof SettingsFragment2 && modal(a).getView() != null);
        View dev = modal(a).requireView();
        click(dev.findViewById(R.id.api_mode_test));
        click(dev.findViewById(R.id.save));
        assertEquals(ApiEndpoints.environmentDev, UserSession.getInstance().getApiMode());
        assertFalse(ApiEndpoints.isProductionEnvironment());
        assertTrue(a.isFinishing());
    }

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
