package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import advertisement.ui.DetailFragment;
import advertisement.ui.DetailedSearchFragment;
import advertisement.ui.ReportFormDialog;
import advertisement.ui.ResultsFragment;
import advertisement.ui.ShareJobDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.jobalert.EditJobAlertFragment;
import app.jobalert.NotificationsFragment;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The search part's jobs beyond the keyword search (SearchJobTest), each from the launcher. */
public class SearchJobsTest extends AppTestBase {

    /** Activities get display-bound contexts, as on a device (the sheets read the display). */
    @Before
    public void activityContexts() {
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @After
    public void plainContexts() {
        System.clearProperty("robolectric.createActivityContexts");
    }

    private AppCompatActivity start() throws Exception {
        AppCompatActivity a = this.<AppCompatActivity>launch().get();
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    private static Fragment modal(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    private static <T extends Fragment> T shown(AppCompatActivity a, Class<T> type) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream()
            .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(a.getSupportFragmentManager().getFragments().stream()
            .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().get());
    }

    /** Types a keyword on the search tab and returns the results' list once the ads are in. */
    private static RecyclerView search(AppCompatActivity a, String keyword, int rows) {
        a.findViewById(R.id.keyword).performClick();
        ((EditText) a.findViewById(R.id.keyword_editable)).setText(keyword);
        a.findViewById(R.id.startSearchButton).performClick();
        RecyclerView list = shown(a, ResultsFragment.class).requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Opens the ad at the results' row (row 0 is the order info). */
    private static View openAd(AppCompatActivity a, String keyword, int rows) {
        RecyclerView list = search(a, keyword, rows);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.advertisement).performClick();
        waitFor(() -> modal(a) instanceof DetailFragment && modal(a).getView() != null);
        return modal(a).requireView();
    }

    private List<JSONObject> stored(String collection) {
        return server.store().list(collection);
    }

    @Test
    public void anAdOpensFromTheResultsAndPagesToTheNext() throws Exception {
        View page = openAd(start(), "nurse", 3);
        TextView title = page.findViewById(R.id.action_bar_title_multi);
        String first = title.getText().toString();
        assertTrue(first.toLowerCase().contains("nurse"));
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(first, title.getText().toString());
        assertTrue(title.getText().toString().toLowerCase().contains("nurse"));
    }

    @Test
    public void savingAnAdPutsItAmongTheSavedJobs() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        View page = openAd(start(), "driver", 3);
        page.findViewById(R.id.save_button).performClick();
        waitFor(() -> stored("savedAds").size() == 1);
        waitFor(() -> Application.Companion.instance().getMSavedJobsModel().getSize() == 1);
        assertEquals(stored("savedAds").get(0).opt("advertisement_id").toString(),
            ((app.search.Article) Application.Companion.instance().getMSavedJobsModel().getItem(0)).getOffset());
    }

    @Test
    public void sharingAnAdByEmailSendsItAndABadAddressIsRefused() throws Exception {
        AppCompatActivity a = start();
        View page = openAd(a, "nurse", 3);
        page.findViewById(R.id.right_icon).performClick();
        View sheet = shown(a, ShareJobDialog.class).requireView();
        EditText email = sheet.findViewById(R.id.email_text_field);
        email.setText("not-an-address");
        sheet.findViewById(R.id.send_email_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored("sentAds").isEmpty());
        email.setText("friend@example.com");
        sheet.findViewById(R.id.send_email_button).performClick();
        waitFor(() -> stored("sentAds").size() == 1);
        assertEquals("friend@example.com", stored("sentAds").get(0).optString("emailAddress"));
    }

    @Test
    public void reportingAnAdSendsTheTickedReason() throws Exception {
        AppCompatActivity a = start();
        openAd(a, "nurse", 3).findViewById(R.id.reportButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream()
            .anyMatch(f -> f.getView() != null && f.getView().findViewById(R.id.nextButton) != null));
        a.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f.getView() != null && f.getView().findViewById(R.id.nextButton) != null).findFirst().get()
            .requireView().findViewById(R.id.nextButton).performClick();
        View form = shown(a, ReportFormDialog.class).requireView();
        form.findViewById(R.id.reportButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored("reports").isEmpty());
        ((CheckBox) form.findViewById(R.id.checkbox2)).setChecked(true);
        ((EditText) form.findViewById(R.id.emailTextField)).setText("guest@example.com");
        form.findViewById(R.id.reportButton).performClick();
        waitFor(() -> stored("reports").size() == 1);
    }

    @Test
    public void aSearchSavedAsAnAlertIsListedAmongTheAlerts() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        saveSearchAsAlert(a, "nurse");
        // opening the alert lists the ads it matches
        RecyclerView alerts = alerts(a, 1);
        alerts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.notification).performClick();
        View page = modal(a).requireView();
        RecyclerView results = page.findViewById(R.id.recyclerview);
        waitFor(() -> results.getAdapter().getItemCount() == 3); // the order info and the two nurse jobs
        assertEquals("nurse", ((TextView) page.findViewById(R.id.action_bar_title_results)).getText().toString());
    }

    /** Searches the keyword and saves the search as an alert from the results, as far as the success page. */
    private void saveSearchAsAlert(AppCompatActivity a, String keyword) {
        search(a, keyword, 3);
        shown(a, ResultsFragment.class).requireView().findViewById(R.id.notification).performClick();
        shown(a, app.jobalert.NotificationSuccessFragment.class);
        waitFor(() -> stored("alerts").size() == 1);
    }

    @Test
    public void anAlertIsEditedAndThenDeleted() throws Exception {
        java.lang.reflect.Field popup = app.ui.photo.PhotoPickerFragment.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        saveSearchAsAlert(a, "nurse");
        View form = editAlert(a, alerts(a, 1));
        EditText keyword = form.findViewById(R.id.keywordTextField);
        // the form shows the alert's keyword with its suggestions; the save tap outside them closes them on a device
        PopupWindow suggestions = (PopupWindow) popup.get(modal(a));
        waitFor(() -> "nurse".equals(keyword.getText().toString()) && suggestions.isShowing());
        suggestions.dismiss();
        keyword.setText("welder"); // no suggestions pop up
        form.findViewById(R.id.set_notification_button).performClick();
        waitFor(() -> "welder".equals(stored("alerts").get(0).optString("keyword")));
        // back on the alerts, reloaded with the new keyword
        waitFor(() -> modal(a) instanceof NotificationsFragment && modal(a).getView() != null);
        RecyclerView list = modal(a).requireView().findViewById(R.id.recyclerview_notifications);
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter().getItemCount() == 1 && "welder".equals(((app.notification.MailQuery)
                list.findViewHolderForAdapterPosition(0).itemView.getTag(R.id.tag_data)).getKeyword());
        });
        View again = editAlert(a, list);
        waitFor(() -> "welder".equals(((EditText) again.findViewById(R.id.keywordTextField)).getText().toString()));
        again.findViewById(R.id.delete_notification_button).performClick();
        dialogShowing(LocalizationManager.getInstance().translate("configured_job_alerts_nativ_modal_delete")).findViewById(android.R.id.button1).performClick();
        waitFor(() -> stored("alerts").isEmpty());
        waitFor(() -> modal(a) instanceof NotificationsFragment && modal(a).getView() != null);
    }

    /** Waits for a dialog showing the text and returns it. */
    private static android.app.Dialog dialogShowing(String text) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
            .filter(d -> d.isShowing() && shows(d.getWindow().getDecorView(), text))
            .peek(d -> found[0] = d).findFirst().isPresent());
        return found[0];
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The views of a type under a view, in layout order. */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** The view of the type under v whose R.id.title reads the text. */
    private static <T extends View> T titled(View v, Class<T> type, String title) {
        return all(v, type, new java.util.ArrayList<>()).stream()
            .filter(x -> title.equals(((app.account.UserAccount) x.getTag(R.id.tag_data)).getNickname())).findFirst().get();
    }


    @Test
    public void anAlertFromAnAdsPageIsListedAmongTheAlerts() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        View page = openAd(a, "nurse", 3);
        View ad = all(page, hu.dalronor.search.ui.widgets.DetailView.class, new java.util.ArrayList<>()).stream()
            .filter(v -> "101".equals(((app.search.Article) v.getTag(R.id.tag_data)).getOffset())).findFirst().get();
        waitFor(() -> page.findViewById(R.id.apply_button).isEnabled()); // the ad's status has loaded
        View button = ad.findViewById(R.id.notification_button);
        button.performClick();
        waitFor(() -> stored("alerts").size() == 1);
        TextView title = button.findViewById(R.id.title);
        waitFor(() -> LocalizationManager.getInstance().translate("job_page_cta_job_alert_is_on").contentEquals(title.getText()));
        assertTrue(stored("alerts").get(0).optString("key").endsWith("/ad101"));
        alerts(a, 1);
    }

    @Test
    public void anAdThatExpiredShowsTheExpiredDialog() throws Exception {
        AppCompatActivity a = start();
        RecyclerView list = search(a, "nurse", 3);
        server.store().find("ads", "id", "101").put("is_active", false); // expires while the list shows
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.advertisement).performClick();
        dialogShowing(LocalizationManager.getInstance().translate("applications_expired_dialog_title"));
    }

    @Test
    public void theSearchTabRecommendsJobsThatOpen() throws Exception {
        AppCompatActivity a = start();
        ViewGroup block = a.findViewById(R.id.recommended_advertisements_block).findViewById(R.id.listBlock);
        waitFor(() -> block.getChildCount() == 5);
        block.getChildAt(1).performClick();
        waitFor(() -> modal(a) instanceof DetailFragment && modal(a).getView() != null);
        TextView title = modal(a).requireView().findViewById(R.id.action_bar_title_multi);
        waitFor(() -> title.getText().toString().equals(stored("ads").get(1).optString("position")));
    }

    @Test
    public void aPositionSuggestionPickedWhileTypingNarrowsTheResults() throws Exception {
        AppCompatActivity a = start();
        search(a, "nurse", 3);
        shown(a, ResultsFragment.class).requireView().findViewById(R.id.filter_icon).performClick();
        View page = shown(a, DetailedSearchFragment.class).requireView();
        ((EditText) page.findViewById(R.id.position)).setText("nig");
        RecyclerView options = popupList(page);
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 1);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1920);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Night nurse", ((EditText) page.findViewById(R.id.position)).getText().toString());
        page.findViewById(R.id.set_filter_button).performClick();
        RecyclerView list = shown(a, ResultsFragment.class).requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2); // the order info and the night nurse
    }

    /** The detailed search view's suggestion list (its popup, once shown). */
    private static RecyclerView popupList(View page) throws Exception {
        java.lang.reflect.Field popup = hu.dalronor.app.ui.widgets.OpenEditView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ViewGroup root = page.findViewById(R.id.root);
        PopupWindow window = (PopupWindow) popup.get(root.getChildAt(root.getChildCount() - 1));
        waitFor(() -> window.isShowing());
        return (RecyclerView) window.getContentView();
    }

    @Test
    public void aCategoryNarrowsTheResults() throws Exception {
        AppCompatActivity a = start();
        search(a, "", 6);
        shown(a, ResultsFragment.class).requireView().findViewById(R.id.filter_icon).performClick();
        shown(a, DetailedSearchFragment.class).requireView().findViewById(R.id.category_block).performClick();
        View picker = shown(a, advertisement.ui.SelectCategoryFragment.class).requireView();
        View it = titled(picker, hu.dalronor.search.ui.widgets.SelectMainSectorView.class, "Informatika");
        it.findViewById(R.id.main_line).performClick();
        titled(it, hu.dalronor.search.ui.widgets.SelectSectorView.class, "Szoftverfejlesztés").findViewById(R.id.root).performClick();
        picker.findViewById(R.id.set_filter_button).performClick();
        View page = shown(a, DetailedSearchFragment.class).requireView();
        // its one sub-category ticked, the whole main category is picked
        waitFor(() -> "Informatika".contentEquals(((TextView) page.findViewById(R.id.category)).getText()));
        page.findViewById(R.id.set_filter_button).performClick();
        RecyclerView list = shown(a, ResultsFragment.class).requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 4); // the order info and the three IT jobs
    }

    /** Opens the alerts from the inbox tab and waits for their rows. */
    private static RecyclerView alerts(AppCompatActivity a, int rows) {
        a.findViewById(R.id.action_notifications).performClick();
        View inbox = shown(a, app.jobalert.NotificationCenterFragment.class).requireView();
        RecyclerView received = inbox.findViewById(R.id.recyclerview_notifications);
        waitFor(() -> received.getAdapter() != null && received.getAdapter().getItemCount() == 3);
        inbox.findViewById(R.id.notification_sub).performClick();
        RecyclerView alerts = shown(a, NotificationsFragment.class).requireView().findViewById(R.id.recyclerview_notifications);
        waitFor(() -> alerts.getAdapter() != null && alerts.getAdapter().getItemCount() == rows);
        alerts.measure(0, 0);
        alerts.layout(0, 0, 1080, 1920);
        return alerts;
    }

    /** Taps the edit icon of the first alert and returns its form. */
    private static View editAlert(AppCompatActivity a, RecyclerView alerts) {
        alerts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edit).performClick();
        waitFor(() -> modal(a) instanceof EditJobAlertFragment && modal(a).getView() != null);
        return modal(a).requireView();
    }

    @Test
    public void aHiddenAdStaysHiddenAndIsRestoredInTheSettings() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        RecyclerView list = search(a, "nurse", 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.button_hide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Application.Companion.instance().getMHiddenAdvertisementsModel().getSize());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.swipe).getVisibility());
        a.findViewById(R.id.action_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f.isVisible() && f.getId() == R.id.tab_container).findFirst().get()
            .requireView().findViewById(R.id.left_icon).performClick();
        TextView restore = shown(a, app.accessibility.SettingsFragment.class).requireView().findViewById(R.id.clear_hiddens);
        assertTrue(restore.getText().toString().startsWith("1 "));
        restore.performClick();
        assertEquals(0, Application.Companion.instance().getMHiddenAdvertisementsModel().getSize());
        assertEquals(View.GONE, restore.getVisibility());
    }

    @Test
    public void theInboxListsNotificationsAndOpeningOneMarksItRead() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        a.findViewById(R.id.action_notifications).performClick();
        RecyclerView inbox = a.findViewById(R.id.recyclerview_notifications);
        waitFor(() -> inbox.getAdapter().getItemCount() == 3);
        inbox.measure(0, 0);
        inbox.layout(0, 0, 1080, 1920);
        // the oldest row: a job alert's mail, which opens the alerts
        inbox.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.itemRoot).performClick();
        waitFor(() -> modal(a) instanceof NotificationsFragment);
        waitFor(() -> !server.store().find("notifications", "uid", "n1").isNull("read_at"));
        assertEquals(1, stored("notifications").stream().filter(n -> !n.isNull("read_at")).count());
    }

    @Test
    public void theInboxTabShowsTheUnreadCountAndItFallsWhenANotificationIsDeleted() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        a.findViewById(R.id.action_notifications).performClick(); // the tab reads the count
        waitFor(() -> a.findViewById(R.id.badge_text_view) != null);
        assertEquals("3", ((TextView) a.findViewById(R.id.badge_text_view)).getText().toString());
        RecyclerView inbox = a.findViewById(R.id.recyclerview_notifications);
        waitFor(() -> inbox.getAdapter().getItemCount() == 3);
        inbox.measure(0, 0);
        inbox.layout(0, 0, 1080, 1920);
        inbox.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_delete).performClick();
        assertEquals(2, inbox.getAdapter().getItemCount());
        waitFor(() -> stored("notifications").size() == 2);
        waitFor(() -> "2".equals(((TextView) a.findViewById(R.id.badge_text_view)).getText().toString()));
        assertTrue(stored("notifications").stream().noneMatch(n -> "n3".equals(n.optString("uid"))));
    }

    @Test
    public void aDetailedFilterNarrowsTheResults() throws Exception {
        AppCompatActivity a = start();
        search(a, "nurse", 3);
        shown(a, ResultsFragment.class).requireView().findViewById(R.id.filter_icon).performClick();
        View page = shown(a, DetailedSearchFragment.class).requireView();
        page.findViewById(R.id.experience).performClick();
        java.lang.reflect.Field popup = hu.dalronor.app.ui.widgets.OpenEditView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ViewGroup root = page.findViewById(R.id.root);
        RecyclerView options = (RecyclerView) ((PopupWindow) popup.get(root.getChildAt(root.getChildCount() - 1))).getContentView();
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1920);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View row = options.findViewHolderForAdapterPosition(i).itemView;
            if ("1-3 év".equalsIgnoreCase(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                row.performClick();
            }
        }
        assertEquals("1-3 év", ((TextView) page.findViewById(R.id.experience)).getText().toString().toLowerCase());
        page.findViewById(R.id.set_filter_button).performClick();
        RecyclerView list = shown(a, ResultsFragment.class).requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2); // the order info and the one nurse job of 1-3 years
    }

    @Test
    public void turningOffJobAlertNotificationsIsSaved() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        a.findViewById(R.id.action_notifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(a, app.jobalert.NotificationCenterFragment.class).requireView().findViewById(R.id.right_icon).performClick();
        View page = shown(a, app.jobalert.NotificationSettingsFragment.class).requireView();
        CheckBox alerts = page.findViewById(R.id.jobBlock).findViewById(R.id.checkBox);
        waitFor(() -> alerts.isChecked() && alerts.getVisibility() == View.VISIBLE);
        alerts.performClick();
        waitFor(() -> !stored("notificationPreferences").isEmpty());
        JSONObject saved = stored("notificationPreferences").get(0);
        assertEquals(0, saved.optInt("send_newsletter", -1));
        assertEquals(1, saved.optInt("send_saved_advertisement", -1));
    }

    @Test
    public void activationWarningStaysHiddenForAGuestAndIsTranslated() throws Exception {
        AppCompatActivity a = start();
        View strip = a.findViewById(R.id.warning_for_activation);
        TextView text = strip.findViewById(R.id.warning_text);
        assertFalse(text.getText().toString(), text.getText().toString().startsWith("main_page_"));
        assertEquals(0, strip.getLayoutParams().height);
    }
}
