package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.application.ApplicationLoginStartFragment;
import app.application.ApplicationSuccessFragment;
import app.application.ApplicationWithoutLoginFragment;
import app.application.ApplicationFragment;
import app.application.ReportDialogFragment;
import app.application.SuccessWithProfileFragment;
import app.applications.ui.ApplicationMenuSheet;
import app.applications.ui.ApplicationMenuSheetItem;
import app.applications.ui.ApplicationsFragment;
import app.applications.ui.ArchiveSheet;
import app.applications.ui.ApplicationCommentFragment;
import app.applications.ui.ApplicationWithdrawSheet;
import androidx.recyclerview.widget.RecyclerView;
import org.json.JSONArray;
import app.cv.sync.CvApi;
import app.ui.photo.LinkHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The apply part's jobs: from an ad's page (opened by its link) or from the applications tab. */
public class ApplyJobsTest extends AppTestBase {

    private static AppCompatActivity started(AppCompatActivity a) {
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    private static Fragment modal(AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(AppCompatActivity a, Class<T> cls) {
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
        return (T) a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
    }

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Lays a list out (a sheet's window may not have been) and answers its row. */
    private static View row(RecyclerView list, int i) {
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        list.measure(w, View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(i);
    }

    private JSONObject applicationTo(String adId) {
        return server.store().find("applications", "advertisement_id", adId);
    }

    /** Opens the ad's page through its link, as a tapped link does. */
    private AppCompatActivity openAd(int id) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jobsportal://allas/" + id));
        Intent toMain = shadowOf(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get())
            .getNextStartedActivity();
        AppCompatActivity a = started(Robolectric.buildActivity(MainActivity.class, toMain).setup().get());
        waitFor(() -> modal(a) instanceof advertisement.ui.DetailFragment
            && modal(a).getView().findViewById(R.id.apply_button).isEnabled());
        return a;
    }


    /** A CV the user uploaded on an earlier run (the app's own upload call). */
    private static void uploadCv() {
        int[] code = {0};
        CvApi.CvRequests.uploadCvDocument("cv.pdf", "%PDF-1.4".getBytes(), 1, "1")
            .onComplete((c, r) -> code[0] = c).build().post();
        waitFor(() -> code[0] != 0);
    }

    /** Applies logged in from the ad's page with the CV and a letter; answers the success page's activity. */
    private AppCompatActivity applyLoggedIn(int adId) throws Exception {
        logIn("teszt.elek@example.com", "titkos123");
        // the place the user gave in the profile on an earlier run (the form asks for it first)
        boolean[] read = {false};
        CvApi.CvRequests.getProfile().onComplete((c, r) -> read[0] = true).build().get();
        waitFor(() -> read[0]);
        server.store().find("cvdb_profiles", "user_id", "1").put("city_id", 1);
        uploadCv();
        AppCompatActivity a = openAd(adId);
        tap(modal(a).getView().findViewById(R.id.apply_button));
        waitFor(() -> modal(a) instanceof ApplicationFragment);
        View form = modal(a).getView();
        // the uploaded CV listed (and preselected) on the form
        waitFor(() -> ((android.view.ViewGroup) form.findViewById(R.id.attachment_block).findViewById(R.id.content))
            .getChildCount() == 1);
        // and the user's profile read into it (name and e-mail shown)
        waitFor(() -> ((TextView) form.findViewById(R.id.email)).getText().length() > 0);
        tap(form.findViewById(R.id.write_letter_title));
        type(form, R.id.letter_text, "Dear Sunrise");
        tap(form.findViewById(R.id.apply_button));
        waitFor(() -> modal(a) instanceof SuccessWithProfileFragment);
        return a;
    }

    @Test
    public void applyLoggedInWithCvAndLetterThenListedInTheTab() throws Exception {
        AppCompatActivity a = applyLoggedIn(102);
        JSONObject app = server.store().find("applications", "advertisement_id", "102");
        assertEquals("Dear Sunrise", app.getString("cover_letter"));
        assertEquals(1, app.getJSONArray("files").length());

        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        tap(a.findViewById(R.id.action_application));
        RecyclerView list = shown(a, ApplicationsFragment.class).getView().findViewById(R.id.recyclerview_applications);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Night nurse", ((TextView) row(list, 0).findViewById(R.id.positionLabel)).getText().toString());
    }

    @Test
    public void rateTheApplyExperienceAfterApplying() throws Exception {
        AppCompatActivity a = applyLoggedIn(105);
        View page = modal(a).getView();
        waitFor(() -> page.findViewById(R.id.ratingView).getVisibility() == View.VISIBLE);
        tap(page.findViewById(R.id.ratingButton1));
        View sheet = shown(a, ReportDialogFragment.class).getView();
        type(sheet, R.id.editText, "Quick and easy");
        tap(sheet.findViewById(R.id.send_button));
        waitFor(() -> page.findViewById(R.id.successView).getVisibility() == View.VISIBLE);
        JSONObject rating = server.store().list("ces_ratings").get(0);
        assertEquals(4, rating.getInt("rating"));
        assertEquals("Quick and easy", rating.getString("comment"));
    }

    @Test
    public void applyWithoutAccountRefusesAnEmptyEmailThenMakesTheAccount() throws Exception {
        // a place of the backend's list, which the start loads for the place field
        server.store().list("cities").add(new JSONObject().put("id", 2).put("name", "Szeged")
            .put("megye_id", 6).put("postal_code", 6720));
        AppCompatActivity a = openAd(103);
        tap(modal(a).getView().findViewById(R.id.apply_button));
        waitFor(() -> modal(a) instanceof ApplicationLoginStartFragment);
        tap(modal(a).getView().findViewById(R.id.as_new_button));
        waitFor(() -> modal(a) instanceof ApplicationWithoutLoginFragment);
        View form = modal(a).getView();
        type(form, R.id.name, "Kiss Anna");
        tap(form.findViewById(R.id.apply_button));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(LocalizationManager.getInstance().translate("application_invalid_email_adress_error_modal"),
            ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertTrue(modal(a) instanceof ApplicationWithoutLoginFragment);
        assertTrue(server.store().list("applications").isEmpty());
        refused.dismiss();

        type(form, R.id.email, "kiss.anna@example.com");
        // the start's place list loaded (it runs after the other parameter lists)
        waitFor(() -> app.account.ParameterCache.INSTANCE.getCitiesWithBP2().stream()
            .anyMatch(c -> "Szeged".equals(c.getTitle())));
        type(form, R.id.location, "Szeged");
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow places = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(row((RecyclerView) places.getContentView(), 0));
        tap(form.findViewById(R.id.privacy_checkbox));
        tap(form.findViewById(R.id.apply_button));
        waitFor(() -> modal(a) instanceof ApplicationSuccessFragment);
        JSONObject user = server.store().find("users", "email", "kiss.anna@example.com");
        assertEquals(user.getString("id"), applicationTo("103").getString("userId"));
    }

    @Test
    public void applyOnTheEmployersSiteOpensItsPage() throws Exception {
        String page = System.getProperty(BASE_URL_SETTING) + "/web/appView/104/android-app";
        server.store().find("ads", "id", 104).put("apply_type", 2).put("apply_info", page);
        AppCompatActivity a = openAd(104);
        tap(modal(a).getView().findViewById(R.id.apply_button));
        waitFor(() -> modal(a) instanceof LinkHelper);
        WebView web = modal(a).getView().findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        waitFor(() -> server.store().find("external_applications", "advertisement_id", "104") != null);
    }

    /** Applications of the test user made on an earlier run, as the server keeps them. */
    private void applied(String... adIds) throws Exception {
        for (String adId : adIds) {
            server.store().list("applications").add(new JSONObject().put("id", server.store().nextId())
                .put("userId", "1").put("advertisement_id", adId).put("cover_letter", "").put("unique_salary", "")
                .put("files", new JSONArray()).put("archived", false).put("deleted", false)
                .put("statuses", new JSONArray().put(new JSONObject().put("type", "sent").put("date", "2026-12-01"))));
        }
    }

    private static void menu(AppCompatActivity a, RecyclerView list, int rowIndex, ApplicationMenuSheetItem item) {
        tap(row(list, rowIndex).findViewById(R.id.menuButton));
        RecyclerView rows = shown(a, ApplicationMenuSheet.class).getView().findViewById(R.id.menuRecyclerView);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (row(rows, i).getTag(R.id.tag_data) == item) {
                tap(row(rows, i));
                return;
            }
        }
        throw new AssertionError("no row " + item);
    }
}
