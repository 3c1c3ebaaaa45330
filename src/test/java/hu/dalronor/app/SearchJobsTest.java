/*
 * Drives the app's search-related screens end to end from a fresh launch, against the fake server
 * inherited from AppTestBase. Each test starts the activity through start(), moves through screens
 * with helpers such as search, results, row, openAd, alerts and editAlert, then checks both the
 * visible widgets and the records the server stored. The helpers lean on polling with waitFor
 * rather than fixed sleeps, because fragments, lists and network replies settle asynchronously on
 * the main looper. Rows in the results list are counted with the order-info row at position 0, so
 * a search with two ads expects three rows.
 */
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
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.jobalert.EditJobAlertFragment;
import app.jobalert.NotificationsFragment;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The search part's jobs beyond the keyword search (SearchJobTest), each from the launcher. */
public class SearchJobsTest extends AppTestBase {

    /** Activities get display-bound contexts, as on a device (the sheets read the display). */
    @Before
    public void activityContexts() {
        // Set before each test builds an activity, so the launcher's activity receives a
        // display-bound context that the bottom sheets can query.
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    /**
     * Clears the property after every test so that tests in other classes run with Robolectric's
     * default contexts.
     */
    @After
    public void plainContexts() {
        System.clearProperty("robolectric.createActivityContexts");
    }

    /**
     * Launches through the base class and waits until the splash view is GONE. Every caller needs
     * this, because the search tab's views are not usable while the splash still covers them.
     */
    private AppCompatActivity start() throws Exception {
        AppCompatActivity a = this.<AppCompatActivity>launch().get();
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Returns whatever fragment currently sits in the modal container, or null when only the tabs
     * are showing. Many tests compare this value before and after a tap to detect that a new page
     * replaced the old one.
     */
    private static Fragment modal(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    /**
     * Polls until some fragment of the type has a created view, then returns the first such
     * fragment in the manager's list order. A fragment that is added but whose view is not yet
     * inflated does not count, so requireView() on the result cannot throw.
     */
    private static <T extends Fragment> T shown(AppCompatActivity a, Class<T> type) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream()
            .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return type.cast(a.getSupportFragmentManager().getFragments().stream()
            .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().get());
    }

    /** Types a keyword on the search tab and returns the results' list once the ads are in. */
    private static RecyclerView search(AppCompatActivity a, String keyword, int rows) {
        // The keyword box must be tapped first so that its editable field appears; only then is
        // the text set and the search started.
        tap(a.findViewById(R.id.keyword));
        ((EditText) a.findViewById(R.id.keyword_editable)).setText(keyword);
        tap(a.findViewById(R.id.startSearchButton));
        return results(a, rows);
    }

    /** The results' list once it holds the rows (the order info and the ads). */
    private static RecyclerView results(AppCompatActivity a, int rows) {
        // The adapter count includes the order-info row, so a search with two matching ads waits
        // for 3 rows.
        RecyclerView list = shown(a, ResultsFragment.class).requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The view of the list's row at the position, scrolled into sight. */
    private static View row(RecyclerView list, int position) {
        // Scrolls first, because findViewHolderForAdapterPosition returns null for positions that
        // are not laid out. The wait covers the layout pass that follows the scroll.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes a finger across the view from its centre by dx pixels. */
    private static void swipe(View view, float dx) {
        // Sends 12 events 20 ms apart: one DOWN, ten MOVEs and one UP, spanning 220 ms in total.
        // The x offset is dx·min(i,10)/10, so with dx = -450 each MOVE advances 45 px, and the UP
        // lands at the full -450. Events go to the root view so that the parent's touch handling,
        // such as a pager or a swipe layout, sees the gesture. Each event is recycled after
        // dispatch, and the looper is idled at the end so settle animations finish before the
        // caller asserts.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, x + dx * Math.min(i, 10) / 10, y, 0);
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the ad at the results' row (row 0 is the order info). */
    private static View openAd(AppCompatActivity a, String keyword, int rows) {
        // Row 1 is the first ad, and the helper returns the detail page only once the modal holds
        // a DetailFragment with an inflated view.
        tap(row(search(a, keyword, rows), 1).findViewById(R.id.advertisement));
        waitFor(() -> modal(a) instanceof DetailFragment && modal(a).getView() != null);
        return modal(a).requireView();
    }

    /**
     * Reads a named collection from the fake server's store; tests use its size and fields as the
     * record of what the app sent.
     */
    private List<JSONObject> stored(String collection) {
        return server.store().list(collection);
    }

    /**
     * A leftward swipe of 45% of the pager's width must flip to a different ad. The title changes
     * but still contains the keyword, since both neighbouring ads come from the same nurse search.
     */
    @Test
    public void anAdOpensFromTheResultsAndPagesToTheNext() throws Exception {
        View page = openAd(start(), "nurse", 3);
        TextView title = page.findViewById(R.id.action_bar_title_multi);
        String first = title.getText().toString();
        assertTrue(first.toLowerCase().contains("nurse"));
        View pager = page.findViewById(R.id.view_pager);
        swipe(pager, -pager.getWidth() * 0.45f);
        assertNotEquals(first, title.getText().toString());
        assertTrue(title.getText().toString().toLowerCase().contains("nurse"));
    }

    /**
     * The first ad is opened and closed only so that it is recorded among the ads already opened.
     * The second ad's page should then show recommendations based on that history.
     */
    @Test
    public void anAdsPageRecommendsJobsByTheAdsOpenedAndTheyOpen() throws Exception {
        AppCompatActivity a = start();
        RecyclerView list = search(a, "nurse", 3);
        tap(row(list, 1).findViewById(R.id.advertisement)); // the nurse ad, now among the ads opened
        waitFor(() -> modal(a) instanceof DetailFragment && modal(a).getView() != null);
        a.onBackPressed();
        tap(row(list, 2).findViewById(R.id.advertisement));
        waitFor(() -> modal(a) instanceof DetailFragment && modal(a).getView() != null);
        View page = modal(a).requireView();
        // The pager may hold several DetailViews at once, so the one for the opened ad is picked
        // by the offset of the Article in its tag.
        View ad = all(page, hu.dalronor.search.ui.widgets.DetailView.class, new java.util.ArrayList<>()).stream()
            .filter(v -> "102".equals(((app.search.Article) v.getTag(R.id.tag_data)).getOffset())).findFirst().get();
        ViewGroup block = ad.findViewById(R.id.advertisement_block);
        waitFor(() -> ad.findViewById(R.id.recommendedView).getVisibility() == View.VISIBLE && block.getChildCount() > 0);
        // The first recommendation's category is captured before the tap. The newly opened page's
        // title must later equal it, which ties the card to the page it opens.
        String position = ((app.search.Article) block.getChildAt(0).getTag(R.id.tag_data)).getCategory();
        Fragment shown = modal(a);
        tapSeen(block.getChildAt(0));
        waitFor(() -> modal(a) != shown && modal(a) instanceof DetailFragment && modal(a).getView() != null);
        TextView title = modal(a).requireView().findViewById(R.id.action_bar_title_multi);
        waitFor(() -> position.contentEquals(title.getText()));
    }

    /**
     * Requires a logged-in user, because saving is checked both on the server's savedAds
     * collection and in the app's saved-jobs model.
     */
    @Test
    public void savingAnAdPutsItAmongTheSavedJobs() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        View page = openAd(a, "driver", 3);
        tap(page.findViewById(R.id.save_button));
        waitFor(() -> stored("savedAds").size() == 1);
        waitFor(() -> Application.Companion.instance().getMSavedJobsModel().getSize() == 1);
        assertEquals("Mentve", ((TextView) page.findViewById(R.id.save_word)).getText().toString());
        // The stored record's advertisement_id must match the offset of the model's first item, so
        // the server and the local model refer to the same ad.
        assertEquals(stored("savedAds").get(0).opt("advertisement_id").toString(),
            ((app.search.Article) Application.Companion.instance().getMSavedJobsModel().getItem(0)).getOffset());
        // back on the search tab, the saved job is in its block
        a.onBackPressed();
        // Two back presses leave the detail page and the results, and the header's back button
        // then returns to the search tab, where the saved-jobs block is shown.
        a.onBackPressed();
        tap(a.findViewById(R.id.action_bar_back));
        TextView saved = seen(a.findViewById(R.id.saved_jobs_block)).findViewById(R.id.position);
        assertEquals("Forklift driver", saved.getText().toString());
        // its page opens again (the page asks for recommendations by the ads opened)
        tap(saved);
        waitFor(() -> modal(a) instanceof DetailFragment && modal(a).getView() != null);
        TextView title = modal(a).requireView().findViewById(R.id.action_bar_title_multi);
        waitFor(() -> "Forklift driver".contentEquals(title.getText()));
    }

    /**
     * The malformed address must leave sentAds empty right after the tap. Only the valid address
     * produces exactly one record, and that record carries the address.
     */
    @Test
    public void sharingAnAdByEmailSendsItAndABadAddressIsRefused() throws Exception {
        AppCompatActivity a = start();
        View page = openAd(a, "nurse", 3);
        tap(page.findViewById(R.id.right_icon));
        View sheet = shown(a, ShareJobDialog.class).requireView();
        EditText email = sheet.findViewById(R.id.email_text_field);
        email.setText("not-an-address");
        tap(sheet.findViewById(R.id.send_email_button));
        assertTrue(stored("sentAds").isEmpty());
        email.setText("friend@example.com");
        tap(sheet.findViewById(R.id.send_email_button));
        waitFor(() -> stored("sentAds").size() == 1);
        assertEquals("friend@example.com", stored("sentAds").get(0).optString("emailAddress"));
    }

    /**
     * The first press of the form's report button comes before any reason is ticked, and it must
     * store nothing. Ticking the second checkbox and giving an email then produces one report.
     */
    @Test
    public void reportingAnAdSendsTheTickedReason() throws Exception {
        AppCompatActivity a = start();
        tap(seen(openAd(a, "nurse", 3).findViewById(R.id.reportButton)));
        tap(shown(a, advertisement.ui.ReportAdvertisementDialog.class).requireView().findViewById(R.id.nextButton));
        View form = shown(a, ReportFormDialog.class).requireView();
        assertEquals("Nurse", ((TextView) form.findViewById(R.id.explanation1Label)).getText().toString());
        tap(seen(form.findViewById(R.id.reportButton)));
        assertTrue(stored("reports").isEmpty());
        tap(seen(form.findViewById(R.id.checkbox2)));
        ((EditText) form.findViewById(R.id.emailTextField)).setText("guest@example.com");
        tap(seen(form.findViewById(R.id.reportButton)));
        waitFor(() -> stored("reports").size() == 1);
    }

    /**
     * The alert is opened from the alerts list, and its results page must list the same three rows
     * as the original nurse search.
     */
    @Test
    public void aSearchSavedAsAnAlertIsListedAmongTheAlerts() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        saveSearchAsAlert(a, "nurse");
        // opening the alert lists the ads it matches
        tap(row(alerts(a, 1), 0).findViewById(R.id.notification));
        View page = modal(a).requireView();
        RecyclerView results = page.findViewById(R.id.recyclerview);
        waitFor(() -> results.getAdapter().getItemCount() == 3); // the order info and the two nurse jobs
        assertEquals("nurse", ((TextView) page.findViewById(R.id.action_bar_title_results)).getText().toString());
    }

    /** Searches the keyword and saves the search as an alert from the results, as far as the success page. */
    private void saveSearchAsAlert(AppCompatActivity a, String keyword) {
        // Finishes only once both the success page has a view and the server holds exactly one
        // alert. Tests that call this therefore always start with a single stored alert.
        search(a, keyword, 3);
        tap(shown(a, ResultsFragment.class).requireView().findViewById(R.id.notification));
        shown(a, app.jobalert.NotificationSuccessFragment.class);
        waitFor(() -> stored("alerts").size() == 1);
    }

    @Test
    public void anAlertIsEditedAndThenDeleted() throws Exception {
        // The popup is read reflectively from the edit form's fragment, which works only while
        // that fragment is a PhotoPickerFragment instance; Field.get throws
        // IllegalArgumentException otherwise.
        java.lang.reflect.Field popup = app.ui.photo.PhotoPickerFragment.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        saveSearchAsAlert(a, "nurse");
        View form = editAlert(a, alerts(a, 1));
        EditText keyword = form.findViewById(R.id.keywordTextField);
        // the form shows the alert's keyword with its suggestions, still open when Save is tapped
        PopupWindow suggestions = (PopupWindow) popup.get(modal(a));
        // The test waits for the keyword to be prefilled and for the suggestion popup to be
        // showing, so that Save is tapped with the popup still open.
        waitFor(() -> "nurse".equals(keyword.getText().toString()) && suggestions.isShowing());
        keyword.setText("welder");
        tap(seen(form.findViewById(R.id.set_notification_button)));
        waitFor(() -> "welder".equals(stored("alerts").get(0).optString("keyword")));
        // the form closes: back on the alerts, reloaded with the new keyword
        waitFor(() -> modal(a) instanceof NotificationsFragment && modal(a).getView() != null);
        RecyclerView list = modal(a).requireView().findViewById(R.id.recyclerview_notifications);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && "welder".equals(((app.notification.MailQuery)
            row(list, 0).getTag(R.id.tag_data)).getKeyword()));
        // Reopening the form checks that the edit persisted and is prefilled, before the same form
        // is used to delete the alert.
        View again = editAlert(a, list);
        waitFor(() -> "welder".equals(((EditText) again.findViewById(R.id.keywordTextField)).getText().toString()));
        tap(seen(again.findViewById(R.id.delete_notification_button)));
        // The confirmation dialog is found by its translated title, and its positive button
        // (android.R.id.button1) confirms the deletion.
        tap(dialogShowing(LocalizationManager.getInstance().translate("configured_job_alerts_nativ_modal_delete")).findViewById(android.R.id.button1));
        waitFor(() -> stored("alerts").isEmpty());
        waitFor(() -> modal(a) instanceof NotificationsFragment && modal(a).getView() != null);
    }

    /** The device's geocoder: the position given is in Debrecen. */
    @Implements(Geocoder.class)
    public static class DebrecenGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(new Locale("hu", "HU"));
            address.setLocality("Debrecen");
            return List.of(address);
        }
    }

    /**
     * The Location is created without coordinates; that is harmless here, because the shadow
     * geocoder ignores them. Permissions and the last known network location must be in place
     * before the form's location button is tapped, or the city field cannot be filled.
     */
    @Test
    @Config(shadows = DebrecenGeocoder.class)
    public void theAlertFormsMyLocationFillsTheCityAndTheSavedAlertCarriesIt() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        // the device allows the location and knows its last position
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE))
            .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        saveSearchAsAlert(a, "nurse");
        View form = editAlert(a, alerts(a, 1));
        tap(seen(form.findViewById(R.id.set_location)));
        assertEquals("Debrecen", ((EditText) form.findViewById(R.id.cityTextField)).getText().toString());
        tap(seen(form.findViewById(R.id.set_notification_button)));
        // The server fills postal_code asynchronously after Save, so the wait is for a non-empty
        // array. Only then is its exact content compared.
        waitFor(() -> stored("alerts").get(0).optJSONArray("postal_code").length() > 0);
        assertEquals("[4025]", stored("alerts").get(0).getJSONArray("postal_code").toString());
    }

    /** Waits for a dialog showing the text and returns it. */
    private static android.app.Dialog dialogShowing(String text) {
        // A one-element array carries the match out of the lambda, since locals captured by
        // lambdas must be effectively final. peek stores each dialog that passes the filter, and
        // findFirst stops at the first one, so found[0] holds that dialog when the wait succeeds.
        android.app.Dialog[] found = new android.app.Dialog[1];
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
            .filter(d -> d.isShowing() && shows(d.getWindow().getDecorView(), text))
            .peek(d -> found[0] = d).findFirst().isPresent());
        return found[0];
    }

    /**
     * Walks the view tree depth-first and returns true at the first TextView whose text equals the
     * string exactly. A tree without such a view, or a leaf that is not a TextView, yields false.
     */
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

    /** The view of the type under v whose R.id.title reads the text. */
    private static <T extends View> T titled(View v, Class<T> type, String title) {
        // Matches on the nickname of the UserAccount stored in each view's tag, and get() throws
        // NoSuchElementException when no view matches.
        return all(v, type, new java.util.ArrayList<>()).stream()
            .filter(x -> title.equals(((app.account.UserAccount) x.getTag(R.id.tag_data)).getNickname())).findFirst().get();
    }


    /**
     * The apply button becoming enabled is used as the sign that the ad's status has loaded, so
     * the notification button is tapped only after that. The stored alert's key must end with the
     * ad's id, and the alerts list must then show exactly one row.
     */
    @Test
    public void anAlertFromAnAdsPageIsListedAmongTheAlerts() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        View page = openAd(a, "nurse", 3);
        View ad = all(page, hu.dalronor.search.ui.widgets.DetailView.class, new java.util.ArrayList<>()).stream()
            .filter(v -> "101".equals(((app.search.Article) v.getTag(R.id.tag_data)).getOffset())).findFirst().get();
        waitFor(() -> page.findViewById(R.id.apply_button).isEnabled()); // the ad's status has loaded
        View button = ad.findViewById(R.id.notification_button);
        tap(button);
        waitFor(() -> stored("alerts").size() == 1);
        TextView title = button.findViewById(R.id.title);
        waitFor(() -> LocalizationManager.getInstance().translate("job_page_cta_job_alert_is_on").contentEquals(title.getText()));
        assertTrue(stored("alerts").get(0).optString("key").endsWith("/ad101"));
        alerts(a, 1);
    }

    /**
     * The ad is deactivated in the store after the results list has loaded. The tap therefore
     * finds the ad expired, and the expired dialog with its translated title must appear.
     */
    @Test
    public void anAdThatExpiredShowsTheExpiredDialog() throws Exception {
        AppCompatActivity a = start();
        RecyclerView list = search(a, "nurse", 3);
        // The server-side record changes while the list still shows the ad as active.
        server.store().find("ads", "id", "101").put("is_active", false); // expires while the list shows
        tap(row(list, 1).findViewById(R.id.advertisement));
        dialogShowing(LocalizationManager.getInstance().translate("applications_expired_dialog_title"));
    }

    /**
     * Success is the sheet's fragment no longer being added, not just its view being hidden.
     */
    @Test
    public void theResultsOrderInfoClosesFromItsBezaras() throws Exception {
        AppCompatActivity a = start();
        tap(row(search(a, "nurse", 3), 0).findViewById(R.id.orderInfoTitle));
        advertisement.ui.SearchInfoDialog sheet = shown(a, advertisement.ui.SearchInfoDialog.class);
        tap(sheet.requireView().findViewById(R.id.closeButton));
        waitFor(() -> !sheet.isAdded());
    }

    /**
     * The search tab's recommendation block must fill with five cards before one is tapped. The
     * opened page's title must equal the position of the second stored ad, matching the second
     * card.
     */
    @Test
    public void theSearchTabRecommendsJobsThatOpen() throws Exception {
        AppCompatActivity a = start();
        ViewGroup block = a.findViewById(R.id.recommended_advertisements_block).findViewById(R.id.listBlock);
        // Requires exactly five cards; any other count makes the wait time out.
        waitFor(() -> block.getChildCount() == 5);
        assertTrue(block.getChildAt(4).getWidth() > 0); // the cards stack, each as wide as the screen
        tap(block.getChildAt(1));
        waitFor(() -> modal(a) instanceof DetailFragment && modal(a).getView() != null);
        TextView title = modal(a).requireView().findViewById(R.id.action_bar_title_multi);
        waitFor(() -> title.getText().toString().equals(stored("ads").get(1).optString("position")));
        // the page's similar jobs open as results over it
        androidx.viewpager.widget.ViewPager pager = modal(a).requireView().findViewById(R.id.view_pager);
        // The pager keeps neighbouring pages as children, so the link is taken from the child
        // whose left edge lies within half the pager's width of the window's left edge. With a
        // pager 1080 wide, a child at x=0 is chosen and one at x=1080 is not; if several qualify,
        // the last one wins.
        View similar = null;
        for (int i = 0; i < pager.getChildCount(); i++) { // the link of the page on screen
            int[] at = new int[2];
            pager.getChildAt(i).getLocationInWindow(at);
            similar = Math.abs(at[0]) < pager.getWidth() / 2 ? pager.getChildAt(i).findViewById(R.id.similar_jobs) : similar;
        }
        tapSeen(similar);
        shown(a, ResultsFragment.class);
    }

    /**
     * The suggestion is found by typing, and its type label must read as a position. Picking it
     * runs a search with two rows, and the search then appears first among the recent searches,
     * where a tap reruns it.
     */
    @Test
    public void aKeywordSuggestionSearchesAndStaysAmongTheRecentSearches() throws Exception {
        AppCompatActivity a = start();
        // The tab container is reached through the root view because the search header and the tab
        // content are not in one subtree.
        View tab = a.findViewById(R.id.search_header_less).getRootView().findViewById(R.id.tab_container);
        tap(a.findViewById(R.id.keyword));
        ((EditText) a.findViewById(R.id.keyword_editable)).setText("nig");
        RecyclerView suggestions = tab.findViewById(R.id.recyclerview);
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.isShown());
        View suggestion = row(suggestions, 0);
        assertEquals(LocalizationManager.getInstance().translate("search_autosuggest_label_position"),
            ((TextView) suggestion.findViewById(R.id.type)).getText().toString());
        tap(suggestion);
        results(a, 2); // the order info and the night nurse
        a.onBackPressed();
        tap(tab.findViewById(R.id.action_bar_back));
        // the search is the first recent one; a tap runs it again
        ViewGroup recent = tab.findViewById(R.id.last_searches_block).findViewById(R.id.content);
        assertEquals("Night nurse", ((TextView) recent.getChildAt(0).findViewById(R.id.keyword)).getText().toString());
        tap(recent.getChildAt(0));
        results(a, 2);
        a.onBackPressed();
        // the block's delete empties them
        tap(seen(tab.findViewById(R.id.delete_searches)));
        assertFalse(tab.findViewById(R.id.last_searches_block).isShown());
        assertEquals(0, Application.Companion.instance().getMLastSearchesModel().getSize());
    }

    /**
     * Checks that suggestions answer only the field and text typed last. Replies to the keyword
     * and to the erased place must not open the list.
     */
    @Test
    public void suggestionsShowOnlyForTheFieldAndTextTyped() throws Exception {
        AppCompatActivity a = start();
        tap(a.findViewById(R.id.keyword));
        EditText place = a.findViewById(R.id.location_editable);
        RecyclerView suggestions = a.findViewById(R.id.recyclerview);
        // a keyword, then a place typed and erased, before any answer came
        ((EditText) a.findViewById(R.id.keyword_editable)).setText("nig");
        place.setText("Deb");
        place.setText("");
        // Waits until no thread has a stack frame in analytics.HttpRequest, meaning every request
        // started by the typing has ended. Only then can the hidden list be asserted, because
        // answers arriving earlier could still change it.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
            .noneMatch(f -> f.getClassName().startsWith("analytics.HttpRequest")));
        assertFalse(suggestions.isShown());
        place.setText("Deb");
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.isShown());
        assertEquals("Debrecen", ((TextView) row(suggestions, 0).findViewById(R.id.item)).getText().toString());
    }

    /**
     * The picked place fills the location field with the city's full name. The search must return
     * only the three ads in that city, and the recent entry must carry the city in its location
     * field.
     */
    @Test
    public void aPlacePickedFromTheSuggestionsSearchesThatPlaceAndNamesItAmongTheRecentSearches() throws Exception {
        AppCompatActivity a = start();
        View tab = a.findViewById(R.id.search_header_less).getRootView().findViewById(R.id.tab_container);
        tap(a.findViewById(R.id.keyword));
        ((EditText) a.findViewById(R.id.location_editable)).setText("Deb");
        RecyclerView suggestions = a.findViewById(R.id.recyclerview);
        waitFor(() -> suggestions.getAdapter().getItemCount() == 1 && suggestions.isShown());
        tap(row(suggestions, 0));
        assertEquals("Debrecen", ((TextView) a.findViewById(R.id.location_editable)).getText().toString());
        tap(a.findViewById(R.id.startSearchButton));
        results(a, 4); // the order info and Debrecen's three ads, not the county's ad in Hajdúszoboszló
        a.onBackPressed();
        tap(tab.findViewById(R.id.action_bar_back));
        ViewGroup recent = tab.findViewById(R.id.last_searches_block).findViewById(R.id.content);
        assertEquals("Debrecen", ((TextView) recent.getChildAt(0).findViewById(R.id.location)).getText().toString());
    }

    /**
     * A keyword matching a company's name puts the company's card at row 1, between the order info
     * and its ads, and tapping the card opens the company page.
     */
    @Test
    public void aCompanysNameShowsItsCardAboveItsAdsAndTheCardOpensItsPage() throws Exception {
        AppCompatActivity a = start();
        View card = row(search(a, "sunrise", 4), 1); // the order info, the company's card, its two ads
        assertEquals("Sunrise Hospital", ((TextView) card.findViewById(R.id.companyName)).getText().toString());
        tap(card);
        shown(a, app.company.ui.CompanyDetailFragment.class);
    }

    /**
     * The deep link goes through DeepLinkActivity, which forwards to another activity. The intent
     * it started is then replayed into MainActivity, and the q parameter is percent-encoded, so
     * the results title must show it decoded.
     */
    @Test
    public void aResultsLinkListsTheAdsOfItsAccentedKeyword() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("jobsportal://allasok?q=p%C3%A9ks%C3%A9g"));
        android.app.Activity forwarder = Robolectric.buildActivity(hu.dalronor.app.DeepLinkActivity.class, view).setup().get();
        AppCompatActivity a = Robolectric.buildActivity(MainActivity.class, shadowOf(forwarder).getNextStartedActivity()).setup().get();
        results(a, 2); // the order info and the bakery's ad
        assertEquals("pékség", ((TextView) modal(a).requireView().findViewById(R.id.action_bar_title_results)).getText().toString());
    }

    /**
     * Typing "nig" into the filter's position field must offer exactly one suggestion. Picking it
     * fills the field and narrows the nurse search from two ads to one.
     */
    @Test
    public void aPositionSuggestionPickedWhileTypingNarrowsTheResults() throws Exception {
        AppCompatActivity a = start();
        search(a, "nurse", 3);
        tap(shown(a, ResultsFragment.class).requireView().findViewById(R.id.filter_icon));
        View page = shown(a, DetailedSearchFragment.class).requireView();
        ((EditText) page.findViewById(R.id.position)).setText("nig");
        RecyclerView options = popupList(page);
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 1);
        tap(row(options, 0));
        assertEquals("Night nurse", ((EditText) page.findViewById(R.id.position)).getText().toString());
        tap(seen(page.findViewById(R.id.set_filter_button)));
        RecyclerView list = shown(a, ResultsFragment.class).requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2); // the order info and the night nurse
    }

    /** The detailed search view's suggestion list (its popup, once shown). */
    private static RecyclerView popupList(View page) throws Exception {
        // Reads the popup from the last child of the page's root, so that child must be an
        // OpenEditView or Field.get fails. The wait for isShowing means the popup's content view
        // exists before it is cast to the list.
        java.lang.reflect.Field popup = hu.dalronor.app.ui.widgets.OpenEditView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ViewGroup root = page.findViewById(R.id.root);
        PopupWindow window = (PopupWindow) popup.get(root.getChildAt(root.getChildCount() - 1));
        waitFor(() -> window.isShowing());
        return (RecyclerView) window.getContentView();
    }

    /**
     * An empty keyword lists all five ads (six rows). The category picker's rows are found by the
     * nickname of their tagged UserAccount, and picking one sub-category must show the main
     * category's name on the filter page and leave three ads.
     */
    @Test
    public void aCategoryNarrowsTheResults() throws Exception {
        AppCompatActivity a = start();
        search(a, "", 6);
        tap(shown(a, ResultsFragment.class).requireView().findViewById(R.id.filter_icon));
        tap(seen(shown(a, DetailedSearchFragment.class).requireView().findViewById(R.id.category_block)));
        View picker = shown(a, advertisement.ui.SelectCategoryFragment.class).requireView();
        View it = titled(picker, hu.dalronor.search.ui.widgets.SelectMainSectorView.class, "Informatika");
        tap(seen(it.findViewById(R.id.main_line)));
        tap(seen(titled(it, hu.dalronor.search.ui.widgets.SelectSectorView.class, "Szoftverfejlesztés").findViewById(R.id.root)));
        tap(picker.findViewById(R.id.set_filter_button));
        View page = shown(a, DetailedSearchFragment.class).requireView();
        // its one sub-category ticked, the whole main category is picked
        waitFor(() -> "Informatika".contentEquals(((TextView) page.findViewById(R.id.category)).getText()));
        tap(seen(page.findViewById(R.id.set_filter_button)));
        RecyclerView list = shown(a, ResultsFragment.class).requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 4); // the order info and the three IT jobs
    }

    /** Opens the alerts from the inbox tab and waits for their rows. */
    private static RecyclerView alerts(AppCompatActivity a, int rows) {
        // Backing out until the modal container is empty makes the inbox tab reachable from any
        // screen the test was on.
        while (modal(a) != null) { // back to the tabs
            a.onBackPressed();
        }
        tap(a.findViewById(R.id.action_notifications));
        View inbox = shown(a, app.jobalert.NotificationCenterFragment.class).requireView();
        RecyclerView received = inbox.findViewById(R.id.recyclerview_notifications);
        View link = inbox.findViewById(R.id.notification_sub);
        // The inbox must show its three received notifications and the alerts link must have a
        // laid-out width before the tap, since a tap on an unmeasured view cannot land.
        waitFor(() -> received.getAdapter() != null && received.getAdapter().getItemCount() == 3 && link.getWidth() > 0);
        tap(link);
        RecyclerView alerts = shown(a, NotificationsFragment.class).requireView().findViewById(R.id.recyclerview_notifications);
        waitFor(() -> alerts.getAdapter() != null && alerts.getAdapter().getItemCount() == rows);
        return alerts;
    }

    /** Taps the edit icon of the first alert and returns its form. */
    private static View editAlert(AppCompatActivity a, RecyclerView alerts) {
        // Always edits row 0, so callers with several alerts get the first one.
        tap(row(alerts, 0).findViewById(R.id.edit));
        waitFor(() -> modal(a) instanceof EditJobAlertFragment && modal(a).getView() != null);
        return modal(a).requireView();
    }

    /**
     * Requires a logged-in user, because the hidden ad is counted in the app's
     * hidden-advertisements model. A rightward swipe of 45% reveals the hide button, which is not
     * shown before the swipe.
     */
    @Test
    public void aHiddenAdGoesFromTheResultsAndComesBackWithUndo() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        RecyclerView list = search(a, "nurse", 3);
        View row = row(list, 1);
        // the row's actions show only once it is swiped open
        View hide = row.findViewById(R.id.button_hide);
        assertFalse(hide.isShown());
        swipe(row, row.getWidth() * 0.45f);
        tap(hide);
        assertEquals(1, Application.Companion.instance().getMHiddenAdvertisementsModel().getSize());
        // After hiding, the row at position 1 keeps its place but its swipe content is GONE; undo
        // must make it VISIBLE again and empty the model.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.swipe).getVisibility());
        // the undo bar tells it and takes it back
        View undo = modal(a).requireView().findViewById(R.id.undo_layout);
        waitFor(undo::isShown);
        assertEquals(a.getString(R.string.search_ad_hidden), ((TextView) undo.findViewById(R.id.undo_text)).getText().toString());
        tap(undo);
        assertEquals(0, Application.Companion.instance().getMHiddenAdvertisementsModel().getSize());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.swipe).getVisibility());
    }

    /**
     * The first ad is hidden at time 0 and the second at 2 s, and the clock then reaches 5.5 s.
     * The bar must still be showing, so the first hide's five-second timeout must not close the
     * bar that the second hide opened.
     */
    @Test
    public void aSecondHiddenAdsUndoBarStaysItsFiveSeconds() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        RecyclerView list = search(a, "nurse", 3);
        for (int position = 1; position <= 2; position++) { // two ads hidden two seconds apart
            View row = row(list, position);
            swipe(row, row.getWidth() * 0.45f);
            tap(row.findViewById(R.id.button_hide));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        assertEquals(2, Application.Companion.instance().getMHiddenAdvertisementsModel().getSize());
        // At 5.5 s the first hide's five seconds are over, but only 3.5 s have passed since the
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500)); // 3.5 s after the second
        assertTrue(modal(a).requireView().findViewById(R.id.undo_layout).isShown());
    }

    /**
     * Row 2 holds notification n1, a job alert's mail, and opening it must open the alerts and set
     * read_at on the server. Marking it unread from the inbox must clear read_at and show the
     * row's unread date circle again.
     */
    @Test
    public void theInboxListsNotificationsAndOpeningOneMarksItRead() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        tap(a.findViewById(R.id.action_notifications));
        RecyclerView inbox = a.findViewById(R.id.recyclerview_notifications);
        waitFor(() -> inbox.getAdapter().getItemCount() == 3);
        // the oldest row: a job alert's mail, which opens the alerts
        tap(row(inbox, 2).findViewById(R.id.itemRoot));
        waitFor(() -> modal(a) instanceof NotificationsFragment);
        waitFor(() -> !server.store().find("notifications", "uid", "n1").isNull("read_at"));
        // Exactly one notification may be read, so opening n1 must not mark the others.
        assertEquals(1, stored("notifications").stream().filter(n -> !n.isNull("read_at")).count());
        // back in the inbox, the read row offers to mark it unread again
        a.onBackPressed();
        RecyclerView back = shown(a, app.jobalert.NotificationCenterFragment.class).requireView()
            .findViewById(R.id.recyclerview_notifications);
        TextView unread = row(back, 2).findViewById(R.id.unread);
        assertEquals("Olvasatlannak jelöl", unread.getText().toString());
        tapSeen(unread);
        waitFor(() -> server.store().find("notifications", "uid", "n1").isNull("read_at"));
        waitFor(() -> row(back, 2).findViewById(R.id.dateCircle).isShown());
    }

    /**
     * The badge shows 3 for the logged-in user's notifications. Deleting row 0 with a leftward
     * swipe removes it from the adapter at once, while the server count and the badge fall to 2
     * afterwards, which is why only those checks wait.
     */
    @Test
    public void theInboxTabShowsTheUnreadCountAndItFallsWhenANotificationIsDeleted() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        tap(a.findViewById(R.id.action_notifications)); // the tab reads the count
        waitFor(() -> a.findViewById(R.id.badge_text_view) != null);
        assertEquals("3", ((TextView) a.findViewById(R.id.badge_text_view)).getText().toString());
        RecyclerView inbox = a.findViewById(R.id.recyclerview_notifications);
        waitFor(() -> inbox.getAdapter().getItemCount() == 3);
        View first = row(inbox, 0);
        swipe(first, -first.getWidth() * 0.45f);
        assertEquals("Törlés", ((TextView) first.findViewById(R.id.button_delete_text)).getText().toString());
        tap(first.findViewById(R.id.button_delete));
        // Asserted without waiting: the adapter must drop the row before the server answers.
        assertEquals(2, inbox.getAdapter().getItemCount());
        waitFor(() -> stored("notifications").size() == 2);
        waitFor(() -> "2".equals(((TextView) a.findViewById(R.id.badge_text_view)).getText().toString()));
        // Confirms that the deleted row was the notification with uid n3.
        assertTrue(stored("notifications").stream().noneMatch(n -> "n3".equals(n.optString("uid"))));
    }

    /**
     * The test waits for all requests to finish, so a badge that appeared late would still be
     * caught; with no logged-in user, no badge view may exist.
     */
    @Test
    public void aGuestSeesNoneOfTheUsersNotifications() throws Exception {
        AppCompatActivity a = start();
        tap(a.findViewById(R.id.action_notifications)); // the tab reads the count
        shown(a, app.jobalert.NotificationCenterFragment.class);
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
            .noneMatch(f -> f.getClassName().startsWith("analytics.HttpRequest")));
        assertEquals(null, a.findViewById(R.id.badge_text_view));
    }

    /**
     * Filters the nurse search to 1-3 years of experience, leaving one ad (two rows).
     */
    @Test
    public void aDetailedFilterNarrowsTheResults() throws Exception {
        AppCompatActivity a = start();
        search(a, "nurse", 3);
        tap(shown(a, ResultsFragment.class).requireView().findViewById(R.id.filter_icon));
        tap(seen(pickOneToThreeYears(a).findViewById(R.id.set_filter_button)));
        RecyclerView list = shown(a, ResultsFragment.class).requireView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2); // the order info and the one nurse job of 1-3 years
    }

    /**
     * The filter opened from the search tab, with no keyword, must list the two 1-3 year ads in
     * this order.
     */
    @Test
    public void theSearchTabsFilterListsTheFilteredAds() throws Exception {
        AppCompatActivity a = start();
        tap(a.findViewById(R.id.keyword));
        tap(a.findViewById(R.id.filter_icon));
        tap(seen(pickOneToThreeYears(a).findViewById(R.id.set_filter_button)));
        RecyclerView list = results(a, 3); // the order info and the two jobs of 1-3 years
        assertEquals("Night nurse", ((TextView) row(list, 1).findViewById(R.id.position)).getText().toString());
        assertEquals("Test engineer", ((TextView) row(list, 2).findViewById(R.id.position)).getText().toString());
    }

    /** Picks "1-3 év" from the open detailed filter's experience arrow and returns the filter's page. */
    private static View pickOneToThreeYears(AppCompatActivity a) throws Exception {
        // Walks the options in order, and the first title equal to "1-3 év" ignoring case is
        // tapped. If none matches, nothing is tapped and the final assertion fails.
        View page = shown(a, DetailedSearchFragment.class).requireView();
        tap(seen(page.findViewById(R.id.experience)));
        RecyclerView options = popupList(page);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View row = row(options, i);
            if ("1-3 év".equalsIgnoreCase(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                tap(row);
                break;
            }
        }
        // The field is lowercased before comparing, so a capitalised label still passes.
        assertEquals("1-3 év", ((TextView) page.findViewById(R.id.experience)).getText().toString().toLowerCase());
        return page;
    }

    /**
     * The job-alert checkbox must first load as checked and visible; tapping it must save
     * preferences with the newsletter flag at 0 and saved-ad mail still at 1.
     */
    @Test
    public void turningOffJobAlertNotificationsIsSaved() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = start();
        tap(a.findViewById(R.id.action_notifications));
        tap(shown(a, app.jobalert.NotificationCenterFragment.class).requireView().findViewById(R.id.right_icon));
        View page = shown(a, app.jobalert.NotificationSettingsFragment.class).requireView();
        CheckBox alerts = page.findViewById(R.id.jobBlock).findViewById(R.id.checkBox);
        waitFor(() -> alerts.isChecked() && alerts.getVisibility() == View.VISIBLE);
        tap(seen(alerts));
        waitFor(() -> !stored("notificationPreferences").isEmpty());
        JSONObject saved = stored("notificationPreferences").get(0);
        // optInt defaults to -1, so a missing key fails the assertion instead of reading as 0.
        assertEquals(0, saved.optInt("send_newsletter", -1));
        assertEquals(1, saved.optInt("send_saved_advertisement", -1));
    }

    /**
     * For a guest, the activation strip must have height 0. Its text must be translated, since a
     * text starting with the raw key prefix means the lookup failed.
     */
    @Test
    public void activationWarningStaysHiddenForAGuestAndIsTranslated() throws Exception {
        AppCompatActivity a = start();
        View strip = a.findViewById(R.id.warning_for_activation);
        TextView text = strip.findViewById(R.id.warning_text);
        assertFalse(text.getText().toString(), text.getText().toString().startsWith("main_page_"));
        assertEquals(0, strip.getLayoutParams().height);
    }
}
