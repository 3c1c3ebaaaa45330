/*
 * Drives the company screens end to end through the running app and checks what the screen shows
 * and what the test server stores. The `start` helper launches the activity and keeps it in a
 * field. The other helpers use that activity to find fragments, tap views, read their texts and
 * pick rows from popups. The jobs tests walk the company list, company page, filters, follow,
 * reports, votes and the rating wizard. The rules test calls the ratings API directly and compares
 * its averages. Several tests hold the server store's lock so that answers stay pending while the
 * user acts.
 */
package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import advertisement.ui.DetailFragment;
import app.company.CompanyRatingsPage;
import app.company.api.CompanyApi;
import app.company.ui.CompanyDetailFragment;
import app.company.ui.CompanyFilterFragment;
import app.company.ui.CompanyReportDialog;
import app.company.ui.InfoDialogFragment;
import app.company.ui.CompanyListFragment;
import app.company.ui.CompanyReportFeedbackFragment;
import app.login.LoginFragment;
import app.ui.binding.CompanyDetailBinding;
import app.util.ViewStyler;
import hu.dalronor.company.ui.fragments.CompanyJobsTab;
import hu.dalronor.company.ui.fragments.CompanyGalleryFragment;
import hu.dalronor.company.ui.fragments.CompanyRatingDataFragment;
import hu.dalronor.company.ui.fragments.CompanyRatingFragment;
import hu.dalronor.company.ui.fragments.CompanyReviewsTab;
import hu.dalronor.company.ui.widgets.CompanyMultifilterToast;
import hu.dalronor.company.ui.widgets.CompanyTextRateCardView;
import hu.dalronor.search.ui.widgets.AdvertisementView;
import hu.dalronor.ratings.ui.widgets.ParameterCheckboxBlockView2;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import ratings.wizard.FreeTextReviewFragment;
import ratings.wizard.MyRatingsFragment;
import ratings.wizard.RateWizardCompanyFragment;
import ratings.wizard.RateWizardFinishedFragment;
import ratings.wizard.RateWizardPreviewFragment;
import ratings.wizard.RateWorkplaceFragment;

/** The company part's jobs, started from the launcher, and the rules they rest on. */
public class CompanyJobsTest extends AppTestBase {

    /**
     * The launched activity, set only by start(); the helpers that search fragments through it
     * need start() (or openAboutTab, which calls it) to have run first.
     */
    private AppCompatActivity a;

    // ---- helpers ----

    private AppCompatActivity start() throws Exception {
        // The activity is stored before the wait because the wait's condition reads the splash
        // view through it. Returning only once the splash is gone means the main screen's views
        // are ready for taps.
        a = this.<AppCompatActivity>launch().get();
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    /** The fragment of the given class with a view, anywhere in the activity, or null. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> cls) {
        // Depth-first search: a matching fragment counts only once it has a view, so a fragment
        // that is not yet created or is already torn down is passed over.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
            // Children are searched even when the parent does not match, so fragments nested in
            // tabs and pagers are found at any depth; the first match in manager order wins.
            T inner = shown(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private <T extends Fragment> T await(Class<T> cls) {
        // The second lookup returns whatever is shown after the wait, so the result is the
        // fragment seen at that moment and not one captured inside the condition.
        waitFor(() -> shown(a.getSupportFragmentManager(), cls) != null);
        return shown(a.getSupportFragmentManager(), cls);
    }

    /** The view itself or its first descendant that answers a tap. */
    private static View tappable(View v) {
        // Pre-order search: the view itself wins, then its children in index order, so for a card
        // the first clickable descendant is returned; null when nothing below has a click
        // listener.
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = tappable(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Every text shown under the view, joined. */
    private static String texts(View v) {
        // Pre-order walk that ends each text with '|': a group holding a title "A" and a value "B"
        // yields "A|B|", which is why the assertions put bars around the texts they expect so that
        // partial matches are ruled out.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static RecyclerView popupList() {
        // Only the application's most recent popup is looked at; a closed popup, or one whose
        // content is not a list, gives null, so callers can wait on this until a list is open.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() instanceof RecyclerView
            ? (RecyclerView) p.getContentView() : null;
    }

    /** Taps a row of the open popup list. */
    private static void pickFromPopup(int row) {
        // Waits until the requested row has been laid out, so picking row 1 needs at least two
        // children; the list is fetched again after the wait because the popup may have been
        // replaced.
        waitFor(() -> popupList() != null && popupList().getChildCount() > row);
        tapSeen(popupList().getChildAt(row));
    }

    private static Dialog dialog() {
        // The most recent dialog the app created, which may already be dismissed; callers that
        // need an open one check isShowing themselves.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button and expects a new alert in its place (the form refused), then closes it. */
    private static void refused(View button) {
        // The form's refusal is detected by object identity: the latest dialog after the tap must
        // be a different dialog from before, and open. The alert is dismissed so that later
        // dialog() calls do not pick it up.
        Dialog before = dialog();
        tapSeen(button);
        Dialog alert = dialog();
        assertTrue(alert != before && alert.isShowing());
        alert.dismiss();
    }

    private static void confirmDialog() {
        // Works only when the latest dialog is an androidx AlertDialog, such as the year picker's;
        // any other dialog type fails the cast.
        tap(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Others tab, "search for a company", and the first page of the list. */
    private CompanyListFragment openCompanyList() {
        // Tapping the others tab first makes the company search entry reachable; the list fragment
        // is then awaited because it appears only once the navigation has run.
        tap(a.findViewById(R.id.action_others));
        tap(a.findViewById(R.id.search_company_block));
        CompanyListFragment list = await(CompanyListFragment.class);
        // the first page as the user sees it, with no page still loading (a filter picked meanwhile is dropped)
        waitFor(() -> list.getBinding().recyclerView.getAdapter().getItemCount() > 1 && cards(list).contains("Pixel Works")
            && !list.getBinding().swipeRefresh.isRefreshing());
        return list;
    }

    /** The texts on the list's header and company cards that the screen shows. */
    private static String cards(CompanyListFragment list) {
        // Idling the main looper first lets pending binds and layout finish, so the texts read are
        // those of the cards currently on screen.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(list.getBinding().recyclerView);
    }

    /** Scrolls the list to the company's card and taps it. */
    private CompanyDetailFragment openCompany(CompanyListFragment list, String name) {
        RecyclerView rv = list.getBinding().recyclerView;
        // Starts at 1 because position 0 holds the header with the filter button. Each position is
        // scrolled to in turn, so cards further down are laid out before they are read.
        for (int i = 1; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            // Gives the layout a moment to place the scrolled-to card before the lookup of its
            // view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View card = rv.getLayoutManager().findViewByPosition(i);
            if (texts(card).contains(name)) {
                // A card's click target may be a child, not the card itself, so the first view
                // that answers taps is used; the loop stops at the first card whose texts contain
                // the name.
                tapSeen(tappable(card));
                break;
            }
        }
        CompanyDetailFragment page = await(CompanyDetailFragment.class);
        // The page counts as open only once its pager has an adapter, which the page tests rely on
        // before reading tabs or pages.
        waitFor(() -> page.getBinding().viewPager.getAdapter() != null);
        return page;
    }

    /** Taps the page's tab with the given position. */
    private static void openTab(CompanyDetailBinding b, int tab) {
        // The tab's index is its child position in the tab strip: 1 is reviews here, and 2 is jobs
        // or about depending on the company.
        tapSeen(b.tabs.getChildAt(tab));
    }

    private JSONObject storedRating(int companyId, String userId) {
        // Linear scan of the stored ratings for the first entry of this company and user; optInt
        // and optString give 0 and "" when a field is missing, so such entries never match, and no
        // match returns null.
        for (JSONObject e : server.store().list("ratings")) {
            if (e.optInt("companyId") == companyId && userId.equals(e.optString("userId"))) {
                return e;
            }
        }
        return null;
    }

    // ---- jobs ----

    @Test
    public void companyListShowsTheCompaniesAndASuggestionNarrowsIt() throws Exception {
        start();
        CompanyListFragment list = openCompanyList();
        // Four items are the header plus three company cards.
        assertEquals(4, list.getBinding().recyclerView.getAdapter().getItemCount());
        // no sort chosen: the best rated first, as the filter screen's default says
        assertTrue(cards(list).indexOf("Pixel Works") < cards(list).indexOf("Danube Logistics"));
        // A count written in parentheses on the list shows 3 here and 1 after the narrowing below,
        // moving with the number of cards.
        assertTrue(cards(list).contains(" (3)|"));
        // each card counts the company's ratings, written reviews and ads
        list.getBinding().recyclerView.scrollToPosition(3);
        // The card at position 3 is laid out only after the scroll, so its texts are awaited and
        // not read at once.
        waitFor(() -> cards(list).contains("Sunrise Hospital"));
        assertTrue(cards(list).contains("|2 értékelés • 1 vélemény • 3 állás|"));
        // Typing "pix" opens the suggestion popup; its first row is the only company offered.
        list.getBinding().actionBarSearch.setText("pix");
        pickFromPopup(0);
        // Two items: the header and the single matching card.
        waitFor(() -> list.getBinding().recyclerView.getAdapter().getItemCount() == 2);
        // Picking a suggestion writes the company's full name into the search field in place of
        // the typed prefix.
        assertEquals("Pixel Works", list.getBinding().actionBarSearch.getText().toString());
        assertTrue(cards(list).contains("Pixel Works"));
        assertTrue(cards(list).contains(" (1)|"));
    }

    @Test
    public void filterScreenKeepsTheCompaniesOfASeatWithWrittenReviews() throws Exception {
        // Narrows by the first seat and by companies with written reviews; one card plus the
        // header remains.
        start();
        CompanyListFragment list = openCompanyList();
        CompanyFilterFragment filter = filterWithTheFirstSeat(list);
        // The checkbox is found through the filter's view, not through its binding.
        tapSeen(filter.getView().findViewById(R.id.with_company_text_opinion_checkbox));
        tapSeen(filter.getBinding().filterButton);
        waitFor(() -> list.getBinding().recyclerView.getAdapter().getItemCount() == 2);
        assertTrue(cards(list).contains("Sunrise Hospital"));
    }

    /** The list's filter screen, with the first of the seats offered (Budapest) picked. */
    private CompanyFilterFragment filterWithTheFirstSeat(CompanyListFragment list) {
        // The filter button sits on the header at child 0 of the list.
        tapSeen(list.getBinding().recyclerView.getChildAt(0).findViewById(R.id.showFilterButton));
        CompanyFilterFragment filter = await(CompanyFilterFragment.class);
        // the seats offered are those of the companies held; Budapest is picked
        tapSeen(filter.getView().findViewById(R.id.locationView).findViewById(R.id.cardView));
        // The popup is read only once a later seat's text appears, so the whole list of seats is
        // loaded before row 0 is picked.
        waitFor(() -> popupList() != null && texts(popupList()).contains("Győr"));
        pickFromPopup(0);
        return filter;
    }

    @Test
    public void aPickedSeatIsTakenBackByItsChipsDelete() throws Exception {
        start();
        View seat = filterWithTheFirstSeat(openCompanyList()).getView().findViewById(R.id.locationView);
        // A picked seat shows as exactly one chip under the location view.
        List<CompanyMultifilterToast> chips = all(seat, CompanyMultifilterToast.class, new ArrayList<>());
        assertEquals(1, chips.size());
        // The chip's own delete button removes the pick, leaving no chip.
        tapSeen(chips.get(0).findViewById(R.id.delete));
        assertTrue(all(seat, CompanyMultifilterToast.class, new ArrayList<>()).isEmpty());
    }

    @Test
    public void companyPageShowsTheAveragesAndTheWrittenReviews() throws Exception {
        start();
        // The page's overall average, 3.2, shows once the ratings load; the title is checked after
        // that wait.
        CompanyDetailFragment page = openCompany(openCompanyList(), "Sunrise Hospital");
        CompanyDetailBinding b = page.getBinding();
        waitFor(() -> texts(b.viewPager).contains("3.2"));
        assertEquals("Sunrise Hospital", b.toolbar.actionBarTitle.getText().toString());
        openTab(b, 1);
        waitFor(() -> !all(b.viewPager, CompanyTextRateCardView.class, new ArrayList<>()).isEmpty());
        // The reviews tab is taken as the first matching view inside the pager.
        CompanyReviewsTab reviews = all(b.viewPager, CompanyReviewsTab.class, new ArrayList<>()).get(0);
        // the tab counts the written reviews that it shows
        assertTrue(texts(b.tabs).contains("|Vélemények (1)|"));
        // One written review card, matching the count in the tab title.
        assertEquals(1, all(reviews, CompanyTextRateCardView.class, new ArrayList<>()).size());
        assertTrue(texts(reviews).contains("Jó csapat, sok munka."));
        // The review's meta line joins its fields with bullets; the surrounding spaces show there
        // are fields on both sides of the two checked.
        assertTrue(texts(reviews).contains(" • Ápoló • Teljes munkaidő • "));
        // a guest's vote asks for the login, which returns to the company page
        tapSeen(all(reviews, CompanyTextRateCardView.class, new ArrayList<>()).get(0).findViewById(R.id.useful));
        // A vote by a guest does not count; it leads to the login screen.
        View login = await(LoginFragment.class).requireView();
        ((TextView) login.findViewById(R.id.email)).setText("teszt.elek@example.com");
        ((TextView) login.findViewById(R.id.password)).setText("titkos123");
        tapSeen(login.findViewById(R.id.login_button));
        // After login the login fragment is gone and the company page's title is visible again, so
        // the flow returns to where the vote was cast.
        waitFor(() -> shown(a.getSupportFragmentManager(), LoginFragment.class) == null);
        assertTrue(b.toolbar.actionBarTitle.isShown());
    }

    @Test
    public void ratersDataAndRatingDetailsOpenFromTheCompanyPage() throws Exception {
        start();
        CompanyDetailBinding b = openCompany(openCompanyList(), "Sunrise Hospital").getBinding();
        waitFor(() -> texts(b.viewPager).contains("3.2"));
        // The raters' data screen opens from the link on the page's first tab.
        tapSeen(b.viewPager.findViewById(R.id.ratingInfoDataLink));
        CompanyRatingDataFragment data = await(CompanyRatingDataFragment.class);
        // a full screen with its toolbar on top; the filter opens from its button
        assertEquals(a.getWindow().getDecorView().getWidth(), data.getView().getWidth());
        // The toolbar sits at the top edge of the data screen and is visible.
        assertTrue(data.getBinding().toolbar.getRoot().getTop() == 0 && data.getBinding().toolbar.getRoot().isShown());
        assertFalse(data.getBinding().filter.isShown());
        tapSeen(data.getBinding().filterButton);
        assertTrue(data.getBinding().filter.isShown());
        // Opening the filter also shows the rating block, whose first statement reads 50 percent.
        waitFor(() -> texts(data.getBinding().ratingBlock).startsWith("Munkatapasztalat|Rugalmas munkaidő|50|%|"));
        tapSeen(data.getBinding().toolbar.actionBarBack);
        waitFor(() -> shown(a.getSupportFragmentManager(), CompanyRatingDataFragment.class) == null);
        // the page shows the statements typical of the ratings; its details link opens them all
        View statements = b.viewPager.findViewById(R.id.companyBlockPercent);
        // The statements block on the page begins with its "typical" heading and the same 50
        // percent statement.
        assertTrue(texts(statements).startsWith("Jellemző|Rugalmas munkaidő|50|%|"));
        // The details link is found by its text among all text views in the block, so its position
        // in the block does not matter.
        tapSeen(all(statements, TextView.class, new ArrayList<>()).stream()
            .filter(t -> t.getText().toString().equals("Részletek")).findFirst().get());
        CompanyRatingFragment details = await(CompanyRatingFragment.class);
        // The details screen splits the statements into a typical group and a less typical one at
        // 0 percent.
        waitFor(() -> texts(details.getBinding().ratingPrimary).startsWith("Jellemző|Rugalmas munkaidő|50|%|"));
        assertTrue(texts(details.getBinding().ratingSecondary).startsWith("Kevésbé jellemző|Képzési lehetőség|0|%|"));
    }

    @Test
    public void ratersDataOrRatingDetailsLeftBeforeTheirAnswerLeaveTheCompanyPageWorking() throws Exception {
        start();
        CompanyDetailBinding b = openCompany(openCompanyList(), "Sunrise Hospital").getBinding();
        waitFor(() -> texts(b.viewPager).contains("3.2"));
        // the backend holds its answer meanwhile: the user goes back before the data comes
        synchronized (server.store()) {
            tapSeen(b.viewPager.findViewById(R.id.ratingInfoDataLink));
            tapSeen(await(CompanyRatingDataFragment.class).getBinding().toolbar.actionBarBack);
            // Going back removes the data screen at once, without waiting for the pending request.
            assertNull(shown(a.getSupportFragmentManager(), CompanyRatingDataFragment.class));
        }
        // After the lock is released the late answers arrive; the page must still show its title
        // once no request is left running.
        waitFor(() -> !requestsUnderWay());
        assertTrue(b.toolbar.actionBarTitle.isShown());
        // the same with the rating details, opened from the statements' details link
        synchronized (server.store()) {
            tapSeen(all(b.viewPager.findViewById(R.id.companyBlockPercent), TextView.class, new ArrayList<>()).stream()
                .filter(t -> t.getText().toString().equals("Részletek")).findFirst().get());
            // This screen's toolbar is reached through a binding field with a different name than
            // on the data screen.
            tapSeen(await(CompanyRatingFragment.class).getBinding().toolbarBinding.actionBarBack);
            assertNull(shown(a.getSupportFragmentManager(), CompanyRatingFragment.class));
        }
        waitFor(() -> !requestsUnderWay());
        assertTrue(b.toolbar.actionBarTitle.isShown());
    }

    @Test
    public void companyPageFilterOffersTheRatersPositionsAndNarrowsTheAverages() throws Exception {
        start();
        CompanyDetailBinding b = openCompany(openCompanyList(), "Sunrise Hospital").getBinding();
        waitFor(() -> texts(b.viewPager).contains("3.2"));
        tapSeen(b.viewPager.findViewById(R.id.filterButton));
        View filter = b.viewPager.findViewById(R.id.filter);
        // The picker offers "all" in row 0 and then the positions held by the page's raters.
        tapSeen(filter.findViewById(R.id.positionView).findViewById(R.id.cardView));
        waitFor(() -> popupList() != null && texts(popupList()).equals("Összes|Ápoló|Recepciós|"));
        // Row 1 is the first position; filtering by it leaves one rating, whose average is 4.0.
        pickFromPopup(1);
        tapSeen(filter.findViewById(R.id.filterButton));
        waitFor(() -> texts(b.viewPager).contains("|1 értékelés|"));
        assertTrue(texts(b.viewPager).contains("|4.0|"));
        // the rating filter leaves the company's jobs tab as it was
        assertTrue(texts(b.tabs).contains("Állások (3)|"));
        // the filter and its picker opened again mark the position picked
        tapSeen(b.viewPager.findViewById(R.id.filterButton));
        tapSeen(b.viewPager.findViewById(R.id.filter).findViewById(R.id.positionView).findViewById(R.id.cardView));
        // Three rows: "all" and the two positions; row 1 must carry the selected mark from the
        // earlier pick.
        waitFor(() -> popupList() != null && popupList().getChildCount() == 3);
        assertTrue(popupList().getChildAt(1).findViewById(R.id.selected).isShown());
    }

    @Test
    public void aTapOnTheLoadingPageReachesNoButton() throws Exception {
        start();
        CompanyListFragment list = openCompanyList();
        CompanyDetailFragment page;
        // the backend holds its answers meanwhile: the page stays loading under its load screen
        synchronized (server.store()) {
            // Row 1 is the first company card; with the answers held the page opens but stays
            // under its load screen.
            tapSeen(tappable(list.getBinding().recyclerView.getLayoutManager().findViewByPosition(1)));
            page = shown(a.getSupportFragmentManager(), CompanyDetailFragment.class);
            assertTrue(page.getBinding().loadScreenView.isShown());
            // The follow button is tapped while the load screen covers it; nothing may follow from
            // this tap.
            tap(page.getBinding().companyHeader.findViewById(R.id.followButton));
        }
        // Once the lock is released the page loads normally and the load screen is hidden.
        waitFor(() -> page.getBinding().viewPager.getAdapter() != null);
        assertFalse(page.getBinding().loadScreenView.isShown());
    }

    @Test
    public void followingACompanyKeepsAnAlertForItsAdsUntilUnfollowed() throws Exception {
        // Following needs a logged-in user, set up before the app starts.
        logIn("teszt.elek@example.com", "titkos123");
        start();
        CompanyListFragment list = openCompanyList();
        View head = openCompany(list, "Pixel Works").getBinding().companyHeader;
        View follow = head.findViewById(R.id.followButton);
        waitFor(follow::isShown);
        // The alert count before following; the new alert is expected at that index, right after
        // the existing ones.
        int before = server.store().list("alerts").size();
        tapSeen(follow);
        waitFor(() -> head.findViewById(R.id.followedButton).isShown());
        JSONObject alert = server.store().list("alerts").get(before);
        // The alert lists the followed company's id, the same id whose gallery the video test
        // edits, and belongs to user 1.
        assertEquals(5003, alert.getJSONArray("employers").getInt(0));
        assertEquals("user:1", alert.getString("owner"));

        // a later visit shows the company followed; unfollowing there drops the alert
        tapSeen(head.findViewById(R.id.backButton));
        // Leaving the page must remove its fragment before the list card can open it again.
        waitFor(() -> shown(a.getSupportFragmentManager(), CompanyDetailFragment.class) == null);
        // the card takes taps again 2 s after the first one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // On the second visit the followed state comes from the stored alert, so the followed
        // button shows instead of follow.
        View again = openCompany(list, "Pixel Works").getBinding().companyHeader.findViewById(R.id.followedButton);
        waitFor(again::isShown);
        tapSeen(again);
        // Unfollowing needs a confirmation in a dialog; confirming brings the alert count back to
        // where it started.
        tapSeen(dialog().findViewById(R.id.unfollow_button));
        waitFor(() -> server.store().list("alerts").size() == before);
        waitFor(() -> !again.isShown());
    }

    @Test
    public void jobsTabListsTheCompanysAdsAndOpensOne() throws Exception {
        start();
        CompanyDetailBinding b = openCompany(openCompanyList(), "Sunrise Hospital").getBinding();
        // Three pages: the tab at index 2 is jobs for this company.
        waitFor(() -> b.viewPager.getAdapter().getCount() == 3);
        openTab(b, 2);
        waitFor(() -> texts(b.viewPager).contains("Ward clerk"));
        CompanyJobsTab jobs = all(b.viewPager, CompanyJobsTab.class, new ArrayList<>()).get(0);
        List<AdvertisementView> ads = all(jobs, AdvertisementView.class, new ArrayList<>());
        assertEquals(3, ads.size());
        // The tab title and the tab's own result line both count three ads.
        assertTrue(texts(b.tabs).contains("Állások (3)|") && texts(jobs).contains("3 találat|"));
        tapSeen(ads.get(0));
        // Tapping the first ad must open the ad's detail screen.
        await(DetailFragment.class);
    }

    /** The about tab of the company that has its own page. */
    private CompanyDetailBinding openAboutTab() throws Exception {
        start();
        // For this company the page at index 2 is the about tab, whose description text shows once
        // loaded.
        CompanyDetailBinding b = openCompany(openCompanyList(), "Pixel Works").getBinding();
        waitFor(() -> b.viewPager.getAdapter().getCount() == 3);
        openTab(b, 2);
        waitFor(() -> texts(b.viewPager).contains("Mobil és webes szoftverek."));
        return b;
    }

    @Test
    public void aboutTabOpensTheGallery() throws Exception {
        CompanyDetailBinding b = openAboutTab();
        // one image in the company's gallery: one slot, no empty ones with play circles
        assertFalse(b.viewPager.findViewById(R.id.galleryImg2).isShown() || b.viewPager.findViewById(R.id.playButton2).isShown());
        tapSeen(b.viewPager.findViewById(R.id.galleryImg1));
        CompanyGalleryFragment gallery = await(CompanyGalleryFragment.class);
        // The gallery's subtitle is the company's name; one thumbnail sits in its bottom strip.
        assertEquals("Pixel Works", gallery.getBinding().toolbar.actionBarSubtitleMulti.getText().toString());
        assertEquals(1, gallery.getBinding().bottomRoot.getChildCount());
    }

    @Test
    public void aboutTabsVideoPlaysInTheBrowser() throws Exception {
        // a page whose gallery shows a video (the seed's shows a photo)
        JSONObject gallery = server.store().find("companies", "id", 5003).getJSONObject("profile").getJSONObject("gallery");
        // The seed is changed before the app starts, so the page loads the video preview; the play
        // button must open the preview's video link in an external activity.
        gallery.put("preview", new JSONObject().put("type", "video").put("source", "").put("youtubeUrl", "https://video.example/preview"));
        gallery.getJSONArray("elements").getJSONObject(0).put("type", "video").put("src", "https://video.example/src");
        CompanyDetailBinding b = openAboutTab();
        tapSeen(b.viewPager.findViewById(R.id.playButton));
        // The link is read from the intent of the next started activity.
        assertEquals("https://video.example/preview", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // the gallery's page of the video plays it too
        tapSeen(b.viewPager.findViewById(R.id.galleryImg1));
        // The play button on the video's gallery page is found beside its zoom view, so the button
        // of the page in view is tapped and not that of another page.
        View page = (View) await(CompanyGalleryFragment.class).requireView().findViewById(R.id.zoomageView).getParent();
        // The element's source link must open in the same way as the preview's.
        tap(page.findViewById(R.id.playButton));
        assertEquals("https://video.example/src", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCompanyReportNeedsAReasonAndIsStored() throws Exception {
        CompanyDetailBinding b = openAboutTab();
        // the info sheet's 'Bezárás' closes it; opened again, it leads to the report form
        tapSeen(b.viewPager.findViewById(R.id.companyEditedInfo));
        // The info sheet is opened twice: once to check that close removes it, then to follow its
        // report button.
        tapSeen(await(CompanyReportDialog.class).getBinding().closeButton);
        waitFor(() -> shown(a.getSupportFragmentManager(), CompanyReportDialog.class) == null);
        tapSeen(b.viewPager.findViewById(R.id.companyEditedInfo));
        tapSeen(await(CompanyReportDialog.class).getBinding().reportButton);
        InfoDialogFragment form = await(InfoDialogFragment.class);
        // Sending with no reason ticked is refused with an alert and nothing is stored.
        refused(form.getBinding().reportButton);
        tapSeen(form.getBinding().checkbox2);
        form.getBinding().nameTextField.setText("Teszt Elek");
        form.getBinding().emailTextField.setText("teszt@example.com");
        // With the second reason ticked and a name and email filled in, the report is stored once,
        // under the page's id as a string.
        tapSeen(form.getBinding().reportButton);
        waitFor(() -> server.store().list("reports").size() == 1);
        assertEquals("9003", server.store().list("reports").get(0).getString("companyPageId"));
        // The stored reason list starts with the text of the second checkbox.
        assertEquals("Az oldalon valótlan adatok vannak", server.store().list("reports").get(0).getJSONArray("reason").getString(0));
    }

    @Test
    public void aVoteCountsOnceAndAReportNeedsAReason() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        start();
        CompanyDetailBinding b = openCompany(openCompanyList(), "Sunrise Hospital").getBinding();
        openTab(b, 1);
        waitFor(() -> !all(b.viewPager, CompanyTextRateCardView.class, new ArrayList<>()).isEmpty());
        CompanyTextRateCardView card = all(b.viewPager, CompanyTextRateCardView.class, new ArrayList<>()).get(0);
        TextView useful = card.findViewById(R.id.useful);
        tapSeen(useful);
        // The vote count in the button's text goes to 1, and the stored review lists the voter's
        // user id.
        waitFor(() -> useful.getText().toString().endsWith("(1)"));
        assertEquals("1", server.store().find("ratings", "id", 7001).getJSONArray("likedBy").getString(0));

        tapSeen(card.findViewById(R.id.report));
        CompanyReportFeedbackFragment report = await(CompanyReportFeedbackFragment.class);
        // A report with no reason is refused and stores nothing.
        refused(report.getBinding().reportButton);
        assertTrue(server.store().list("reports").isEmpty());
        // The first checkbox in the block is the first reason.
        tapSeen(all(report.getBinding().blockRoot, CheckBox.class, new ArrayList<>()).get(0));
        tapSeen(report.getBinding().reportButton);
        waitFor(() -> server.store().list("reports").size() == 1);
        // The stored report points to the voted review by its rating id.
        assertEquals(7001, server.store().list("reports").get(0).getInt("ratingId"));
        waitFor(() -> b.reportSuccessLayout.getVisibility() == View.VISIBLE);
        // the reviews reload: the card shows the review reported by this user, and (the thanks
        // closed) tells the report's status instead of opening the form again
        waitFor(() -> !card.isAttachedToWindow() && !all(b.viewPager, CompanyTextRateCardView.class, new ArrayList<>()).isEmpty());
        tapSeen(b.reportSuccessClose);
        View reported = all(b.viewPager, CompanyTextRateCardView.class, new ArrayList<>()).get(0).findViewById(R.id.report);
        // The report button of a reported review is drawn at half opacity.
        assertEquals(0.5f, reported.getAlpha(), 0f);
        tapSeen(reported);
        // A tap on it now shows a status message in a styled popup, and the report form stays
        // closed.
        assertEquals("Ön jelentette ezt a véleményt. A jelentését ellenőrizzük.",
            ((TextView) ViewStyler.getCurrent().getContentView()).getText().toString());
        assertNull(shown(a.getSupportFragmentManager(), CompanyReportFeedbackFragment.class));
    }

    @Test
    public void ratingWizardFromTheCompanyPageSavesTheRating() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        start();
        CompanyListFragment list = openCompanyList();
        CompanyDetailFragment page = openCompany(list, "Danube Logistics");
        TextView rateButton = page.getView().findViewById(R.id.companyRateBlockRateButton);
        // The button's text and the page's 3.7 average must both be loaded before the wizard
        // opens, so the average can be compared after saving.
        waitFor(() -> rateButton.isShown() && rateButton.length() > 0 && texts(page.getBinding().viewPager).contains("3.7"));
        tapSeen(rateButton);

        // step 1: job and workplace; the company comes from its page
        RateWizardCompanyFragment step1 = await(RateWizardCompanyFragment.class);
        // Step 1 gets the company from the page it was opened on; the next button does not take
        // taps until the required fields are filled.
        waitFor(() -> step1.getBinding().company.getText().toString().equals("Danube Logistics"));
        assertFalse(step1.getBinding().nextButton.isClickable());
        tapSeen(step1.getBinding().classificationTypeBlock);
        pickFromPopup(0);
        tapSeen(step1.getBinding().companyLocation);
        pickFromPopup(0);
        // The start date is set through a year picker dialog confirmed with its positive button.
        tapSeen(step1.getBinding().dateFrom);
        ((NumberPicker) dialog().findViewById(R.id.picker_year)).setValue(2020);
        confirmDialog();
        // Ticked only when not yet ticked, because a tap on a ticked box would clear it.
        if (!step1.getBinding().currentlyHereCheckbox.isChecked()) {
            tapSeen(step1.getBinding().currentlyHereCheckbox);
        }
        step1.getBinding().positionInput.setText("Raktáros");
        tapSeen(step1.getBinding().nextButton);

        // step 2: stars; save is refused until every row has one, the mean shows floored
        RateWorkplaceFragment step2 = await(RateWorkplaceFragment.class);
        waitFor(() -> step2.getBinding().startsContainer.getChildCount() == 3);
        // the header: the step, its title, then the next step's name as the next one
        assertTrue(texts(step2.getBinding().titleSection).contains("2/4|2. Munka és cég|Következő lépés: Munkahelyi kultúra és juttatások|"));
        // Saving with no stars is refused.
        refused(step2.getBinding().nextButton);
        // One value per row, in row order, for the three rows.
        int[] stars = {5, 5, 4};
        for (int i = 0; i < 3; i++) {
            rate(step2.getBinding().startsContainer.getChildAt(i), stars[i]);
        }
        // Mean of 5, 5 and 4 is 14 / 3 ≈ 4.67, shown cut to one decimal as 4.6 with a decimal
        // comma.
        assertEquals("4,6", step2.getBinding().ratingSum.getText().toString());
        tapSeen(step2.getBinding().nextButton);

        // step 3: statements, shown by their labels; every block needs an answer
        RateWizardPreviewFragment step3 = await(RateWizardPreviewFragment.class);
        // Two statement blocks; each must get an answer before the step can move on.
        waitFor(() -> step3.getBinding().blocks.getChildCount() == 2);
        assertTrue(texts(step3.getBinding().blocks).contains("|Rugalmas munkaidő|"));
        refused(step3.getBinding().nextButton);
        for (ParameterCheckboxBlockView2 block : all(step3.getBinding().blocks, ParameterCheckboxBlockView2.class, new ArrayList<>())) {
            // The first checkbox of every block is ticked, which answers all blocks.
            tapSeen(all(block, CheckBox.class, new ArrayList<>()).get(0));
        }
        tapSeen(step3.getBinding().nextButton);

        // step 4: written review, then the finished page
        FreeTextReviewFragment step4 = await(FreeTextReviewFragment.class);
        // Both texts are long enough for the form's limits: 59 and 66 characters, against the 50
        // the later test names.
        String longText = "Pontos fizetés, rendes kollégák és jól szervezett műszakok.";
        all(step4.getBinding().textOpinionShort, EditText.class, new ArrayList<>()).get(0).setText("Jó hely");
        all(step4.getBinding().textOpinionPositive, EditText.class, new ArrayList<>()).get(0).setText(longText);
        String negatives = "Sok túlóra, kevés szabadnap és hosszú, fárasztó éjszakai műszakok.";
        all(step4.getBinding().textOpinionNegative, EditText.class, new ArrayList<>()).get(0).setText(negatives);
        // the preview shows the negatives under their title
        tapSeen(step4.getView().findViewById(R.id.preview_button));
        // the sheet fills its card when the preview's answer comes
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.rating_negatives_text) != null
            && texts(dialog().getWindow().getDecorView()).contains("|Hátrányok|" + negatives + "|"));
        // The preview sheet shows the positives under their title as well.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("|Pozitívumok|" + longText + "|"));
        // Editing closes the sheet and returns to the form, where the accept box is ticked.
        tapSeen(dialog().findViewById(R.id.edit_opinion_button));
        tapSeen(step4.getBinding().acceptCheckBox);
        // With the accept box ticked the next button's text turns white.
        assertEquals(android.graphics.Color.WHITE, step4.getBinding().nextButton.getCurrentTextColor());
        tapSeen(step4.getBinding().nextButton);
        RateWizardFinishedFragment done = await(RateWizardFinishedFragment.class);
        // a written review has its own thank-you block; the one without texts stays hidden
        assertTrue(done.getView().findViewById(R.id.okBlock).isShown());
        // The thank-you block for ratings with no texts stays hidden.
        assertFalse(done.getView().findViewById(R.id.okBlockWithoutText).isShown());

        // The rating is stored under company 5002 for user 1, its step marked finished, with the
        // position, one of the stars and the summary as entered.
        JSONObject saved = storedRating(5002, "1");
        assertEquals("finished", saved.getString("step"));
        assertEquals("Raktáros", saved.getString("position"));
        assertEquals(4, saved.getJSONObject("stars").getInt("management"));
        assertEquals("Jó hely", saved.getString("summary"));

        // done: the rating shows in my ratings, and counts in the page's average ((3.7 + 4.7) / 2)
        tapSeen(done.getView().findViewById(R.id.next_button));
        // back from the company page and the list to the others tab's menu
        tapSeen(page.getBinding().companyHeader.findViewById(R.id.backButton));
        // The list's back button returns to the others tab, where the user's ratings open.
        tapSeen(list.getBinding().actionBarBack);
        waitFor(() -> shown(a.getSupportFragmentManager(), CompanyListFragment.class) == null);
        tapSeen(a.findViewById(R.id.my_ratings_block));
        MyRatingsFragment mine = await(MyRatingsFragment.class);
        waitFor(() -> texts(mine.getBinding().ratingsBlock).contains("Danube Logistics"));
        // My ratings shows this rating at 4.7, the same 4.67 mean rounded, while the wizard cut it
        // to 4.6.
        assertTrue(texts(mine.getBinding().ratingsBlock).contains("4.7"));
        a.onBackPressed();
        CompanyDetailBinding b = openCompany(openCompanyList(), "Danube Logistics").getBinding();
        // The page's average becomes (3.7 + 4.7) / 2 = 4.2 after the new rating.
        waitFor(() -> texts(b.viewPager).contains("4.2"));
    }

    /** The rating wizard opened from the company page, its first step filled in: the stars step. */
    private RateWorkplaceFragment starsStep(CompanyDetailFragment page) throws Exception {
        // Repeats step 1 of the wizard test with the same answers and returns step 2 once its
        // three star rows are laid out.
        TextView rateButton = page.getView().findViewById(R.id.companyRateBlockRateButton);
        waitFor(() -> rateButton.isShown() && rateButton.length() > 0);
        tapSeen(rateButton);
        RateWizardCompanyFragment step1 = await(RateWizardCompanyFragment.class);
        waitFor(() -> step1.getBinding().company.getText().toString().equals("Danube Logistics"));
        tapSeen(step1.getBinding().classificationTypeBlock);
        pickFromPopup(0);
        tapSeen(step1.getBinding().companyLocation);
        pickFromPopup(0);
        tapSeen(step1.getBinding().dateFrom);
        ((NumberPicker) dialog().findViewById(R.id.picker_year)).setValue(2020);
        confirmDialog();
        if (!step1.getBinding().currentlyHereCheckbox.isChecked()) {
            tapSeen(step1.getBinding().currentlyHereCheckbox);
        }
        step1.getBinding().positionInput.setText("Raktáros");
        tapSeen(step1.getBinding().nextButton);
        RateWorkplaceFragment step2 = await(RateWorkplaceFragment.class);
        waitFor(() -> step2.getBinding().startsContainer.getChildCount() == 3);
        return step2;
    }

    @Test
    public void starsRefusedByTheServerStayOnTheirStep() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        start();
        RateWorkplaceFragment step2 = starsStep(openCompany(openCompanyList(), "Danube Logistics"));
        for (int i = 0; i < 3; i++) {
            rate(step2.getBinding().startsContainer.getChildAt(i), 4);
        }
        // a criterion added on the server meanwhile has no stars: the save is refused
        server.store().list("ratingCategories").add(new JSONObject().put("key", "benefits").put("label", "Juttatások"));
        tapSeen(step2.getBinding().nextButton);
        // The refusal shows as a dialog whose message asks for every criterion.
        waitFor(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains("Minden szempontot");
        });
        assertNull(shown(a.getSupportFragmentManager(), RateWizardPreviewFragment.class));
        // The wizard stays on step 2, not on step 3, and its next button still takes taps, so the
        // user can try again.
        assertTrue(step2.getBinding().nextButton.isClickable());
    }

    @Test
    public void aReviewSentFromThePreviewSheetNeedsTheFormsValidTexts() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        start();
        RateWorkplaceFragment step2 = starsStep(openCompany(openCompanyList(), "Danube Logistics"));
        for (int i = 0; i < 3; i++) {
            rate(step2.getBinding().startsContainer.getChildAt(i), 4);
        }
        tapSeen(step2.getBinding().nextButton);
        RateWizardPreviewFragment step3 = await(RateWizardPreviewFragment.class);
        waitFor(() -> step3.getBinding().blocks.getChildCount() == 2);
        for (ParameterCheckboxBlockView2 block : all(step3.getBinding().blocks, ParameterCheckboxBlockView2.class, new ArrayList<>())) {
            tapSeen(all(block, CheckBox.class, new ArrayList<>()).get(0));
        }
        tapSeen(step3.getBinding().nextButton);

        // step 4 with negatives too short for the form (50 characters), sent from the preview sheet
        FreeTextReviewFragment step4 = await(FreeTextReviewFragment.class);
        all(step4.getBinding().textOpinionShort, EditText.class, new ArrayList<>()).get(0).setText("Jó hely");
        all(step4.getBinding().textOpinionPositive, EditText.class, new ArrayList<>()).get(0)
            .setText("Pontos fizetés, rendes kollégák és jól szervezett műszakok.");
        EditText negative = all(step4.getBinding().textOpinionNegative, EditText.class, new ArrayList<>()).get(0);
        // "Sok túlóra." has 11 characters, below the form's 50.
        negative.setText("Sok túlóra.");
        tapSeen(step4.getView().findViewById(R.id.preview_button));
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.rating_negatives_text) != null
            && texts(dialog().getWindow().getDecorView()).contains("|Hátrányok|Sok túlóra.|"));
        // On the sheet the accept box is ticked there, then send is tapped.
        tapSeen(dialog().findViewById(R.id.accept_check_box));
        tapSeen(dialog().findViewById(R.id.send_rating_button));
        // refused as on the form: the sheet is closed, the negatives written out, the preview opened again
        tapSeen(dialog().findViewById(R.id.edit_opinion_button));
        // The 66-character text passes the form's check.
        String negatives = "Sok túlóra, kevés szabadnap és hosszú, fárasztó éjszakai műszakok.";
        negative.setText(negatives);
        tapSeen(step4.getView().findViewById(R.id.preview_button));
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.rating_negatives_text) != null
            && texts(dialog().getWindow().getDecorView()).contains("|Hátrányok|" + negatives + "|"));
        // The refused send did not finish the stored rating.
        assertFalse("finished".equals(storedRating(5002, "1").getString("step")));
        // the sheet's box ticked, its send saves the rating with the texts the form accepts
        tapSeen(dialog().findViewById(R.id.accept_check_box));
        tapSeen(dialog().findViewById(R.id.send_rating_button));
        await(RateWizardFinishedFragment.class);
        // The second send finishes the rating and stores the longer negatives.
        assertEquals("finished", storedRating(5002, "1").getString("step"));
        assertEquals(negatives, storedRating(5002, "1").getString("negatives"));
    }

    @Test
    public void myRatingsListsTheUsersRatingsAndDeletesOne() throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        start();
        tapSeen(a.findViewById(R.id.action_others));
        tapSeen(a.findViewById(R.id.my_ratings_block));
        MyRatingsFragment mine = await(MyRatingsFragment.class);
        waitFor(() -> texts(mine.getBinding().ratingsBlock).contains("Pixel Works"));
        // The user's stored rating shows its score followed by its status text.
        assertTrue(texts(mine.getBinding().ratingsBlock).contains("4.3|Ellenőrzés alatt|"));
        tapSeen(mine.getBinding().ratingsBlock.findViewById(R.id.deleteButton));
        // Deleting needs a confirmation; afterwards the list shows its empty state and the stored
        // rating is gone.
        confirmDialog();
        waitFor(() -> mine.getBinding().missingRatings.getVisibility() == View.VISIBLE);
        assertNull(storedRating(5003, "1"));
    }

    // ---- rules ----

    /** The page's averages come from the stored ratings, narrowed by the page's filter. */
    @Test
    public void companyPageAveragesFollowTheStoredRatingsAndTheFilter() {
        // The arrays hold the callbacks' results, because the lambdas can only write to an
        // effectively final variable.
        CompanyRatingsPage[] page = new CompanyRatingsPage[2];
        app.account.UserAccount fullTime = new app.account.UserAccount();
        fullTime.setNickname("fulltime_job");
        // With every filter null the page holds all the company's ratings.
        CompanyApi.Companion.fetchCompanyRatings("sunrise-hospital", null, null, null, null)
            .withCallback((code, result) -> page[0] = (CompanyRatingsPage) result).addLanguageParam().get();
        // The same request with a user account in the fourth argument, which narrows the ratings.
        CompanyApi.Companion.fetchCompanyRatings("sunrise-hospital", null, null, fullTime, null)
            .withCallback((code, result) -> page[1] = (CompanyRatingsPage) result).addLanguageParam().get();
        // Both answers are awaited before any field is read.
        waitFor(() -> page[0] != null && page[1] != null);
        // Unfiltered: average 3.2, half of the raters recommend, and the first category averages
        // 2.5.
        assertEquals("3.2", page[0].getEvaluations().getScoreCard().getScore());
        assertEquals(50, page[0].getEvaluations().getRecommendedCard().getPercentage());
        assertEquals("2.5", page[0].getRatingByCategories().getCategories().get(0).getPoint());
        // Narrowed: average 4.0 and every remaining rater recommends.
        assertEquals("4.0", page[1].getEvaluations().getScoreCard().getScore());
        assertEquals(100, page[1].getEvaluations().getRecommendedCard().getPercentage());
    }
}
