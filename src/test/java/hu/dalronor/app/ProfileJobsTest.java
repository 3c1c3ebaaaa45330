/*
 * Drives the profile tab end to end with Robolectric, against the store of the stub server that
 * the app reads and writes. Each test seeds rows into the store's named tables and opens the tab
 * through profileTab. It then acts through taps on views, on the fragment in the modal slot, on
 * dialogs and on popup lists. Finally it checks both the records the app wrote back and what the
 * tab shows. The store is the only state the tests and helpers share, and the seeding happens
 * before the tab opens. Modal screens, dialogs and popups are always found by first idling the
 * main looper or by waiting.
 */
package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.profile.AvailabilityFragment;
import app.profile.CVEditFragment;
import app.profile.CvGeneratorFragment;
import app.profile.EditEducationFragment;
import app.profile.EditSkillsFragment;
import app.profile.EducationFragment;
import app.profile.HobbyEditFragment;
import app.profile.HonorsFragment;
import app.profile.ProfilePhotoFragment;
import app.profile.ProfileIntroFragment;
import app.profile.ProfileWizardFragment;
import app.profile.WizardFragment;
import app.profile.WorkplaceFragment;
import com.canhub.cropper.CropImage;
import hu.dalronor.app.LocalizationManager;
import hu.dalronor.employee.ui.fragment.EditExpectationsFragment;
import hu.dalronor.profile.ui.widgets.CVEditView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.json.JSONArray;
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
import stubserver.Store;

/** The profile part's jobs, started from the launcher by a user who logged in on an earlier run. */
public class ProfileJobsTest extends AppTestBase {

    /** The profile record of the seeded user (id 1), made as the backend makes it on first use. */
    private JSONObject storedProfile() {
        // Every seeded row uses the string "1" as user_id, and this lookup passes the same string.
        Store store = server.store();
        try {
            // The tests treat the returned object as the stored profile: puts on it seed the
            // profile, and reads from it see what the app saved.
            JSONObject p = store.find("cvdb_profiles", "user_id", "1");
            // The first call creates the row and adds it to the table, so later calls find it
            // instead of making a second one.
            if (p == null) {
                p = new JSONObject().put("user_id", "1").put("email", "teszt.elek@example.com");
                store.list("cvdb_profiles").add(p);
            }
            return p;
        } catch (org.json.JSONException e) {
            // JSONException is checked, so it is rethrown as an AssertionError; callers, including
            // the wait conditions that call this helper, then need no throws clause, and a failure
            // still fails the test.
            throw new AssertionError(e);
        }
    }

    /** A profile the CV database accepts: name, city, no workplace yet, an education, expectations. */
    private void completeProfile() throws Exception {
        // Writes onto the same profile object. The expectation put here replaces any earlier one
        // and holds only a salary, with no sectors.
        storedProfile().put("firstname", "Elek").put("lastname", "Teszt").put("city_id", 1)
            .put("prof_frm_empty", "1").put("expectation", new JSONObject().put("salary", 400000));
        // The one education row for user "1". Its start and end dates come back on the tab as
        // year.month. pairs joined by a dash, which the first test checks.
        server.store().list("cvdb_education").add(new JSONObject().put("user_id", "1").put("s_qual_id", 9)
            .put("qual_name", "Informatikus").put("inst_name", "BME").put("start_date", "2010-09-01")
            .put("end_date", "2015-06-30"));
    }

    /** The profile tab of a user who logged in on an earlier run. */
    private AppCompatActivity profileTab() throws Exception {
        // The login happens before launch, so the activity starts with the session already in
        // place.
        logIn("teszt.elek@example.com", "titkos123");
        AppCompatActivity a = this.<AppCompatActivity>launch().get();
        // Taps wait until the splash view is GONE, which every start-up in this class uses as its
        // sign of being finished.
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        tap(a.findViewById(R.id.action_profile));
        // The method returns only once the profile picture carries a tag_data value, and callers
        // rely on that as the sign that the tab is filled.
        waitFor(() -> a.findViewById(R.id.profile_picture).getTag(R.id.tag_data) != null);
        return a;
    }

    /**
     * Idling the main looper first lets fragment transactions that were committed asynchronously
     * take effect. The result is whatever sits in tab_container_modal, and null means no modal
     * screen is open; tests compare it with null to see a screen closed.
     */
    private static Fragment modal(AppCompatActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    /**
     * requireView throws if the modal's view is gone, and modal returning null gives a
     * NullPointerException, so call this only while a modal screen is showing.
     */
    private static <T extends View> T inModal(AppCompatActivity a, int id) {
        return modal(a).requireView().findViewById(id);
    }

    /** The profile tab, its CV made visible, and the wizard the dialog offers for what is missing. */
    private AppCompatActivity wizardFromTheCvVisibility() throws Exception {
        AppCompatActivity a = profileTab();
        // the user left the profile's start screen with "not now" first: editing is on
        ((MainActivity) a).showProfileTab();
        // Closing the intro modal with not_now is what enables the availability box, and the next
        // wait checks that it is enabled.
        tapSeen(inModal(a, R.id.not_now));
        waitFor(() -> a.findViewById(R.id.available_checkbox).isEnabled());
        tapSeen(a.findViewById(R.id.available_checkbox));
        // The wait requires the dialog to be showing and to hold apply_button, so an older dialog
        // still remembered by ShadowDialog is not picked up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && ShadowDialog.getLatestDialog().findViewById(R.id.apply_button) != null);
        // Applying opens the wizard at the first step the seeded profile lacks, and each caller
        // asserts which step that is.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.apply_button));
        return a;
    }

    /** A view of a dialog on screen, or null. */
    private static View inDialog(int id) {
        // Searches every dialog ShadowDialog has recorded, not just the latest one. Dismissed
        // dialogs are skipped, and the first showing dialog that holds the id wins, which helps
        // when one dialog sits over another.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> (View) d.findViewById(id))
            .filter(v -> v != null).findFirst().orElse(null);
    }

    /**
     * Assumes the latest dialog is an appcompat AlertDialog, since the cast fails otherwise.
     * Idling after the click lets the click's effects run before the test goes on.
     */
    private static void positive() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the picker's request the given file, as a document picker would. */
    private static void pick(Activity a, String name, String text) throws Exception {
        // Writes the text as UTF-8 into the cache dir, so the returned file Uri points at real
        // content.
        File f = new File(a.getCacheDir(), name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        // The shadow hands out each started-for-result intent once, so every pick must follow
        // exactly one picker request that has not been taken yet.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        // receiveResult matches the request intent to its request code and delivers RESULT_OK with
        // the file Uri as data to the activity's result handling.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /**
     * Counts the views in the tree that are instances of the type, the root included, by
     * depth-first recursion. Subclasses count too: for example, with TextView as the type, an
     * EditText or a CheckBox also adds 1.
     */
    private static int countOf(View root, Class<?> type) {
        int n = type.isInstance(root) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                n += countOf(((ViewGroup) root).getChildAt(i), type);
            }
        }
        return n;
    }

    @Test
    public void profileTabShowsEverySectionAndMakesTheCvVisible() throws Exception {
        completeProfile();
        // living abroad: a country instead of a city
        storedProfile().put("city_id", 0).put("country_id", 2)
            .put("expectation", new JSONObject().put("salary", 400000).put("sectors", new JSONArray().put(101)).put("city", "x"));
        // One honour row, which the tab shows as its text, a dash and its year.
        server.store().list("cvdb_achievements").add(new JSONObject().put("user_id", "1").put("id", 40)
            .put("achievement", "Az év kertésze").put("when", "2021"));
        AppCompatActivity a = profileTab();
        // The name line puts lastname before firstname.
        assertEquals("Teszt Elek", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("teszt.elek@example.com", ((TextView) a.findViewById(R.id.email)).getText().toString());
        // The sector id 101 in the expectation comes back on the tab as a sector name, and the
        // test waits until that name is there.
        waitFor(() -> hasText(a.findViewById(R.id.expectations), "Szoftverfejlesztés"));
        // no place of work: no row for it
        assertTrue(!hasText(a.findViewById(R.id.expectations), LocalizationManager.getInstance().translate("profile_place_of_employment_text")));
        // With city_id 0 and country_id 2, the contact block shows a country name instead of a
        // city.
        assertTrue(hasText(seen(a.findViewById(R.id.contact)), "Ausztria"));
        assertTrue(hasText(seen(a.findViewById(R.id.education)), "2010.09. - 2015.06."));
        assertTrue(hasText(seen(a.findViewById(R.id.resultsBlockView)), "Az év kertésze - 2021"));
        // Being present is not enough: the hobby block must also have a non-zero height, so a
        // block laid out but collapsed fails the test.
        assertTrue(seen(a.findViewById(R.id.add_hobby_block)).getHeight() > 0);
        // With the profile complete, ticking the box sets is_cvdb_active on the stored profile
        // without the missing-data dialog.
        tapSeen(a.findViewById(R.id.available_checkbox));
        waitFor(() -> storedProfile().optBoolean("is_cvdb_active"));
        waitFor(() -> a.findViewById(R.id.available_checkbox).getVisibility() == View.VISIBLE);
        // After activation the second box shows the active state as checked.
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.available_checkbox2)).isChecked());
    }

    @Test
    public void incompleteProfileLeadsIntoTheWizardInItsStepOrder() throws Exception {
        // No completeProfile call, so the profile holds only user_id and email, and ticking the
        // box brings up the dialog that lists what is missing.
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.available_checkbox));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
            && ShadowDialog.getLatestDialog().findViewById(R.id.message_area_missings) != null);
        Dialog missing = ShadowDialog.getLatestDialog();
        // The dialog's list of missing items is not empty, and the box stays unchecked while items
        // are missing.
        assertTrue(((TextView) missing.findViewById(R.id.message_area_missings)).getText().length() > 0);
        assertTrue(!((android.widget.CheckBox) a.findViewById(R.id.available_checkbox)).isChecked());
        tapSeen(missing.findViewById(R.id.apply_button));
        assertTrue(modal(a) instanceof ProfileWizardFragment);
        // For an empty profile the static step list holds five classes, with the wizard's own
        // first screen at the head and AvailabilityFragment last.
        assertEquals(Arrays.asList(ProfileWizardFragment.class, WorkplaceFragment.class, EducationFragment.class,
            EditExpectationsFragment.class, AvailabilityFragment.class), WizardFragment.WizardCompanion.getSteps());
        // later_button moves to the next class in the list without saving the step, and
        // is_cvdb_active stays unset.
        tapSeen(inModal(a, R.id.later_button));
        assertTrue(modal(a) instanceof WorkplaceFragment);
        assertTrue(!storedProfile().optBoolean("is_cvdb_active"));
    }

    @Test
    public void wizardForTheMissingExpectationsGoesToItsEndAndMakesTheCvVisible() throws Exception {
        completeProfile();
        // Removing only the expectation leaves one gap, so the wizard opens at
        // EditExpectationsFragment.
        storedProfile().remove("expectation");
        AppCompatActivity a = wizardFromTheCvVisibility();
        assertTrue(modal(a) instanceof EditExpectationsFragment);
        // The form is filled only after the save button has a click listener, the sign this screen
        // is ready.
        waitFor(() -> inModal(a, R.id.save_button_expectation).hasOnClickListeners());
        ((EditText) inModal(a, R.id.position)).setText("Nur");
        // Typing into position brings up a suggestion popup, and its first row is taken as the
        // position.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tapFirstPopupRow();
        tapSeen(inModal(a, R.id.category_button));
        pickFirstSector(a);
        ((EditText) inModal(a, R.id.editText)).setText("450000");
        // Saving moves on to AvailabilityFragment. Its next_button ends the wizard: the CV is
        // activated, the modal slot empties and the tab's box turns checked.
        tapSeen(inModal(a, R.id.save_button_expectation));
        waitFor(() -> modal(a) instanceof AvailabilityFragment);
        tapSeen(inModal(a, R.id.next_button));
        waitFor(() -> storedProfile().optBoolean("is_cvdb_active"));
        waitFor(() -> modal(a) == null);
        waitFor(() -> ((android.widget.CheckBox) a.findViewById(R.id.available_checkbox)).isChecked());
    }

    @Test
    public void wizardEducationRefusedByTheServerStaysOnItsStep() throws Exception {
        completeProfile();
        // Clearing the education table turns the complete profile into one where only education is
        // missing, so the wizard opens at EducationFragment.
        server.store().list("cvdb_education").clear();
        AppCompatActivity a = wizardFromTheCvVisibility();
        assertTrue(modal(a) instanceof EducationFragment);
        waitFor(() -> inModal(a, R.id.qualification) != null);
        // a type and its years, the field of study (the qualification's name) left empty: refused
        ((EditText) inModal(a, R.id.qualification)).setText("Egyetem");
        pickYear(a, R.id.start_date, 2010);
        pickYear(a, R.id.end_date, 2015);
        tapSeen(inModal(a, R.id.next_button));
        // The server's refusal comes back as a dialog whose message names the field qual_name, and
        // the wizard does not advance.
        waitFor(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains("qual_name");
        });
        assertTrue(modal(a) instanceof EducationFragment);
    }

    @Test
    public void skillsAreAddedSavedAndShown() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.add_skill_block));
        assertTrue(modal(a) instanceof EditSkillsFragment);
        ((EditText) inModal(a, R.id.skill)).setText("Kotlin");
        // add_skill only puts the typed skill into the list on screen; save_button sends the list.
        tapSeen(inModal(a, R.id.add_skill));
        tapSeen(inModal(a, R.id.save_button));
        waitFor(() -> storedProfile().optJSONArray("skills").length() > 0);
        // Skills are stored as a JSON array of strings, here exactly one.
        assertEquals("[\"Kotlin\"]", storedProfile().getJSONArray("skills").toString());
        waitFor(() -> countOf(a.findViewById(R.id.skills), hu.dalronor.profile.ui.widgets.SkillView.class) == 1);
    }

    @Test
    public void skillWithSurroundingSpacesCountsAsTheSameSkill() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.add_skill_block));
        ((EditText) inModal(a, R.id.skill)).setText("Kotlin");
        tapSeen(inModal(a, R.id.add_skill));
        ((EditText) inModal(a, R.id.skill)).setText(" Kotlin ");
        tapSeen(inModal(a, R.id.add_skill));
        assertEquals(a.getString(R.string.skill_exisit_warning), dialogMessage());
        assertEquals(1, countOf(inModal(a, R.id.skills), hu.dalronor.profile.ui.widgets.SkillView.class));
    }

    @Test
    public void hobbiesAreAddedSavedAndShown() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.add_hobby_block));
        assertTrue(modal(a) instanceof HobbyEditFragment);
        ((EditText) inModal(a, R.id.hobby)).setText("sakk");
        // As with skills, add_hobby fills the screen's list and save_button sends it.
        tapSeen(inModal(a, R.id.add_hobby));
        tapSeen(inModal(a, R.id.save_button));
        waitFor(() -> storedProfile().optJSONArray("hobbies").length() > 0);
        // Hobbies are stored as a JSON array of strings, here exactly one.
        assertEquals("[\"sakk\"]", storedProfile().getJSONArray("hobbies").toString());
        waitFor(() -> countOf(a.findViewById(R.id.hobbies), hu.dalronor.profile.ui.widgets.HobbyView.class) == 1);
    }

    @Test
    public void introductionIsSavedAndShown() throws Exception {
        AppCompatActivity a = profileTab();
        // Several blocks carry a child with the id edit, so the lookup is scoped to the
        // introduction block.
        tapSeen(a.findViewById(R.id.introduction).findViewById(R.id.edit));
        ((EditText) inModal(a, R.id.introductionEditText)).setText("Tíz éve fejlesztek.");
        tapSeen(inModal(a, R.id.save_button));
        waitFor(() -> "Tíz éve fejlesztek.".equals(storedProfile().optString("introduction")));
        // The block must first hold some TextView, and then one of its text views must contain the
        // saved sentence.
        waitFor(() -> countOf(a.findViewById(R.id.introduction), TextView.class) > 0
            && hasText(a.findViewById(R.id.introduction), "Tíz éve fejlesztek."));
    }

    private static boolean hasText(View root, String text) {
        // Any TextView subclass, such as an EditText or a Button, is matched, and the match is on
        // a substring of its text.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        // Searches depth first and stops at the first hit; a tree with no matching text gives
        // false.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String dialogMessage() {
        // Throws a NullPointerException if the latest dialog has no android.R.id.message view, so
        // use it only right after an alert is shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void educationFormAsksForTheQualificationThenTheEndDate() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.education).findViewById(R.id.add_block));
        assertTrue(modal(a) instanceof EditEducationFragment);
        // The form is checked in a fixed order. An empty form is refused for its type first; with
        // a type but no dates, for its end date.
        tapSeen(inModal(a, R.id.save_button));
        assertEquals(LocalizationManager.getInstance().translate("profile_error_message_selecting_the_type_o"), dialogMessage());
        ((EditText) inModal(a, R.id.qualification)).setText("Egyetem");
        tapSeen(inModal(a, R.id.save_button));
        assertEquals(LocalizationManager.getInstance().translate("profile_education_error_modal_the_end_date_field_i"), dialogMessage());
        // A start year of 2015 after an end year of 2012 is refused for the order of the period.
        pickYear(a, R.id.start_date, 2015);
        pickYear(a, R.id.end_date, 2012);
        tapSeen(inModal(a, R.id.save_button));
        assertEquals(LocalizationManager.getInstance().translate("profile_error_modal_the_end_of_the_perio"), dialogMessage());
        // None of the three refused saves reached the server.
        assertTrue(server.store().list("cvdb_education").isEmpty());
    }

    /** Taps a date field and sets the year in its month/year picker. */
    private static void pickYear(AppCompatActivity a, int field, int year) {
        tapSeen(inModal(a, field));
        // Idling lets the picker dialog appear before it becomes the latest dialog that is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_year)).setValue(year);
        // Confirms the picker, which writes the chosen year into the field.
        positive();
    }

    @Test
    public void honourIsRefusedEmptyThenSavedAndListed() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.resultsBlockView).findViewById(R.id.add_block));
        assertTrue(modal(a) instanceof HonorsFragment);
        // Adding with an empty field gives an error dialog, and nothing is sent.
        tapSeen(inModal(a, R.id.add_achievement));
        assertEquals(LocalizationManager.getInstance().translate("profile_please_add_award_error_message"), dialogMessage());
        ((EditText) inModal(a, R.id.achievementEditText)).setText("Az év fejlesztője");
        tapSeen(inModal(a, R.id.add_achievement));
        // the app's answer handled: the field is emptied for the next one
        waitFor(() -> ((EditText) inModal(a, R.id.achievementEditText)).getText().length() == 0);
        // The honour is stored as soon as it is added, before done_button is pressed.
        assertEquals("Az év fejlesztője", server.store().find("cvdb_achievements", "user_id", "1").optString("achievement"));
        // done_button closes the modal, and the tab's results block then lists the new honour.
        tapSeen(inModal(a, R.id.done_button));
        waitFor(() -> hasText(a.findViewById(R.id.resultsBlockView), "Az év fejlesztője"));
    }

    @Test
    public void honourIsDeletedFromItsRow() throws Exception {
        server.store().list("cvdb_achievements").add(new JSONObject().put("user_id", "1").put("id", 40)
            .put("achievement", "Az év kertésze").put("when", "2021"));
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.resultsBlockView).findViewById(R.id.add_block));
        assertTrue(modal(a) instanceof HonorsFragment);
        // The honour's row, with its delete button, appears only once the list has loaded.
        waitFor(() -> inModal(a, R.id.deleteButton) != null);
        tapSeen(inModal(a, R.id.deleteButton));
        // Deleting asks for confirmation, and the row is removed only after the positive button is
        // pressed.
        positive();
        waitFor(() -> server.store().list("cvdb_achievements").isEmpty());
    }

    /** The profile tab with one CV document of the user, listed. */
    private AppCompatActivity profileTabWithOneDocument() throws Exception {
        // The content is the Base64 of a PDF header, so a preview has bytes to fetch. The empty
        // applications array means the document was sent with no application. doc_lang_id 1577 and
        // doc_category_id 270 are the same ids the generated CV is saved with in the last test.
        server.store().list("cv_documents").add(new JSONObject().put("user_id", "1").put("s_emp_doc_id", 77)
            .put("filename", "cv.pdf").put("orig_system_original_name", "oneletrajz.pdf")
            .put("content", java.util.Base64.getEncoder().encodeToString("%PDF-1.4".getBytes()))
            .put("uploaded", "2024-05-01").put("doc_lang_id", 1577).put("doc_category_id", 270)
            .put("applications", new JSONArray()));
        AppCompatActivity a = profileTab();
        // The helper returns once the cv block holds exactly one CVEditView row.
        waitFor(() -> countOf(a.findViewById(R.id.cv_block), CVEditView.class) == 1);
        return a;
    }

    @Test
    public void cvDocumentsAreListedAndDeleted() throws Exception {
        AppCompatActivity a = profileTabWithOneDocument();
        View block = a.findViewById(R.id.cv_block);
        // The delete on the row asks for confirmation first, and positive answers it.
        tapSeen(block.findViewById(R.id.delete));
        positive();
        waitFor(() -> server.store().list("cv_documents").isEmpty());
        // With its last document gone, the cv block itself turns GONE.
        waitFor(() -> countOf(block, CVEditView.class) == 0 && block.getVisibility() == View.GONE);
    }

    @Test
    public void cvDocumentSentWithApplicationsIsDeletedOnConfirming() throws Exception {
        // applications holds one label, which the delete question quotes before deleting.
        server.store().list("cv_documents").add(new JSONObject().put("user_id", "1").put("s_emp_doc_id", 77)
            .put("filename", "cv.pdf").put("uploaded", "2024-05-01").put("doc_lang_id", 1577).put("doc_category_id", 270)
            .put("applications", new JSONArray().put("Raktáros - Danube Logistics")));
        AppCompatActivity a = profileTab();
        View block = a.findViewById(R.id.cv_block);
        waitFor(() -> countOf(block, CVEditView.class) == 1);
        tapSeen(block.findViewById(R.id.delete));
        // the question lists the applications it was sent with; its "Igen" deletes
        assertTrue(dialogMessage().contains("Raktáros - Danube Logistics"));
        positive();
        waitFor(() -> server.store().list("cv_documents").isEmpty());
        waitFor(() -> countOf(block, CVEditView.class) == 0);
    }

    @Test
    public void cvDocumentPreviewIsFetchedFromItsAddress() throws Exception {
        AppCompatActivity a = profileTabWithOneDocument();
        // The preview control is scoped to the cv block.
        tapSeen(a.findViewById(R.id.cv_block).findViewById(R.id.preview));
        assertTrue(modal(a) instanceof app.application.PdfViewFragment);
        // Opening the preview fetches the document from the server once, which shows as the
        // record's downloads counter reaching 1.
        waitFor(() -> server.store().find("cv_documents", "s_emp_doc_id", 77).optInt("downloads") == 1);
    }

    @Test
    public void cvDocumentOtherThanPdfIsOpenedFromItsOwnAddress() throws Exception {
        // A .docx file with no content field; its preview leaves the app instead of opening a
        // modal.
        server.store().list("cv_documents").add(new JSONObject().put("user_id", "1").put("s_emp_doc_id", 78)
            .put("filename", "cv.docx").put("orig_system_original_name", "oneletrajz.docx")
            .put("uploaded", "2024-05-01").put("doc_lang_id", 1577).put("doc_category_id", 270)
            .put("applications", new JSONArray()));
        AppCompatActivity a = profileTab();
        waitFor(() -> countOf(a.findViewById(R.id.cv_block), CVEditView.class) == 1);
        tapSeen(a.findViewById(R.id.cv_block).findViewById(R.id.preview));
        // the device's browser fetches it from the app's server: the session's keys go nowhere else
        Intent open = shadowOf(a).getNextStartedActivity();
        // The URL must start with the test server's base URL followed by a slash. The URL is also
        // the assertion's message, so a failure prints it.
        assertTrue(open.getDataString(), open.getDataString().startsWith(System.getProperty(BASE_URL_SETTING) + "/"));
    }

    @Test
    public void profileIsPrefilledFromAParsedCv() throws Exception {
        AppCompatActivity a = profileTab();
        // The application-success screen's "complete your profile" button does this.
        ((MainActivity) a).showProfileTab();
        // For a profile with no data, showProfileTab puts ProfileIntroFragment into the modal
        // slot.
        assertTrue(modal(a) instanceof ProfileIntroFragment);
        tapSeen(inModal(a, R.id.upload_cv_button));
        // The picked file is plain text in field: value lines. Afterwards the store holds the
        // first name, the two skills in their order and a workplace whose activity came from these
        // lines.
        pick(a, "cv.txt", "Name: Elek Teszt\nSkills: Kotlin, SQL\nWorkplace: Fejlesztő, Acme Kft, 2016-01-01, 2020-12-31\n");
        waitFor(() -> storedProfile().optJSONArray("skills").length() > 0);
        assertEquals("Elek", storedProfile().optString("firstname"));
        assertEquals("[\"Kotlin\",\"SQL\"]", storedProfile().getJSONArray("skills").toString());
        assertEquals("Fejlesztő", server.store().find("cvdb_workplaces", "user_id", "1").optString("activity"));
    }

    /** Opens a picker block's popup list and taps its first row. */
    private static void chooseFirst(AppCompatActivity a, int blockId) {
        // Opens the picker block's popup list, and the helper below then taps its first row.
        tapSeen(inModal(a, blockId));
        tapFirstPopupRow();
    }

    private static void tapFirstPopupRow() {
        // Waits for the latest popup to be showing, not merely created, before reading its
        // content.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
            && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The content is cast to a RecyclerView, so a popup with any other content fails here.
        RecyclerView list = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first row must be laid out with a height, or the tap would hit a view not yet on
        // screen.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        tap(list.getChildAt(0));
    }

    @Test
    public void cvDocumentIsUploadedWithItsLanguageAndCategory() throws Exception {
        AppCompatActivity a = profileTab();
        // The upload button on the tab starts the document picker, which pick answers with a small
        // PDF file.
        tapSeen(a.findViewById(R.id.upload_cv_button));
        pick(a, "cv.pdf", "%PDF-1.4 oneletrajz");
        assertTrue(modal(a) instanceof CVEditFragment);
        tapSeen(inModal(a, R.id.done_button));
        // Done without a language gives the language complaint, and nothing is stored.
        assertEquals(LocalizationManager.getInstance().translate("profile_dokumentum_nyelve_modal_please_provide_the_l"), dialogMessage());
        chooseFirst(a, R.id.lang_block);
        // The first rows of the language and category lists give the document its type, which
        // later appears on the row as a category and a language.
        chooseFirst(a, R.id.category_block);
        tapSeen(inModal(a, R.id.done_button));
        waitFor(() -> server.store().find("cv_documents", "user_id", "1") != null);
        assertEquals("cv.pdf", server.store().find("cv_documents", "user_id", "1").optString("filename"));
        // the screen closes and the tab lists the new document
        waitFor(() -> modal(a) == null);
        waitFor(() -> hasText(a.findViewById(R.id.cv_block), "cv.pdf"));
        // the row shows the chosen type, and its publish box keeps it
        assertTrue(hasText(a.findViewById(R.id.cv_block), "Önéletrajz, magyar"));
        // The row's availableCheckbox sets is_cvdb on the stored document and leaves its
        // doc_category_id at 270.
        tapSeen(a.findViewById(R.id.cv_block).findViewById(R.id.availableCheckbox));
        waitFor(() -> server.store().find("cv_documents", "user_id", "1").optBoolean("is_cvdb"));
        assertEquals(270, server.store().find("cv_documents", "user_id", "1").optInt("doc_category_id"));
    }


    @Test
    public void personalDataAreEditedAndSaved() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.contact).findViewById(R.id.edit));
        assertTrue(modal(a) instanceof ProfileWizardFragment);
        // The next button being clickable is the sign that the personal-data form is ready.
        waitFor(() -> inModal(a, R.id.next_button).isClickable());
        ((EditText) inModal(a, R.id.lastname)).setText("Kovács");
        ((EditText) inModal(a, R.id.firstname)).setText("Anna");
        ((EditText) inModal(a, R.id.location)).setText("Magyar");
        // Typing into location lists matching places, and the first row gives country_id 1 on
        // save.
        tapFirstPopupRow();
        tapSeen(inModal(a, R.id.dob));
        // Idling lets the year picker dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_year)).setValue(1990);
        positive();
        // Only the year is picked, and the field shows just those four digits; it is saved as
        // borndate 1990.
        assertEquals("1990", ((EditText) inModal(a, R.id.dob)).getText().toString());
        tapSeen(inModal(a, R.id.driving_license));
        // The first licence row is chosen, and the tab later shows it by its name.
        tapFirstPopupRow();
        // next_button saves the personal data, and the wait uses the new first name as its sign.
        tapSeen(inModal(a, R.id.next_button));
        waitFor(() -> "Anna".equals(storedProfile().optString("firstname")));
        assertEquals("Kovács", storedProfile().optString("lastname"));
        assertEquals(1, storedProfile().optInt("country_id"));
        assertEquals(1990, storedProfile().optInt("borndate"));
        // the licence picked shows on the tab by its name
        waitFor(() -> hasText(a.findViewById(R.id.contact), "B kategória"));
    }

    @Test
    public void personalDataAreSavedWithTheCountryOfLivingLeftAsItWas() throws Exception {
        // city_id 0 with country_id 2 means the user lives abroad, so the location field opens
        // filled with a country name.
        storedProfile().put("firstname", "Elek").put("lastname", "Teszt").put("city_id", 0).put("country_id", 2);
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.contact).findViewById(R.id.edit));
        waitFor(() -> inModal(a, R.id.next_button).isClickable());
        assertEquals("Ausztria", ((EditText) inModal(a, R.id.location)).getText().toString());
        ((EditText) inModal(a, R.id.firstname)).setText("Anna");
        // Saving after changing only the first name keeps country_id 2 on the record.
        tapSeen(inModal(a, R.id.next_button));
        waitFor(() -> "Anna".equals(storedProfile().optString("firstname")));
        assertEquals(2, storedProfile().optInt("country_id"));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = SearchJobsTest.DebrecenGeocoder.class)
    public void personalDataMyLocationFillsThePlaceOfLiving() throws Exception {
        AppCompatActivity a = profileTab();
        // Both location permissions are granted, so the app may read the last known location.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // A bare Location is registered for the network provider, and the geocoder shadow named in
        // Config answers it with a city name.
        shadowOf((android.location.LocationManager) a.getSystemService(android.content.Context.LOCATION_SERVICE))
            .setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER,
                new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER));
        tapSeen(a.findViewById(R.id.contact).findViewById(R.id.edit));
        waitFor(() -> inModal(a, R.id.next_button).isClickable());
        // set_location fills the location field from that city.
        tapSeen(inModal(a, R.id.set_location));
        assertEquals("Debrecen", ((EditText) inModal(a, R.id.location)).getText().toString());
    }

    @Test
    public void birthYearAndLicenceArePickedFromTheirArrows() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.contact).findViewById(R.id.edit));
        waitFor(() -> inModal(a, R.id.next_button).isClickable());
        // The controls next to the fields open the same pickers as the fields themselves: the year
        // lands in dob, and the licence text starts with B.
        pickYear(a, R.id.dob_correct, 1985);
        assertEquals("1985", ((EditText) inModal(a, R.id.dob)).getText().toString());
        tapSeen(inModal(a, R.id.driving_license_correct));
        tapFirstPopupRow();
        assertTrue(((EditText) inModal(a, R.id.driving_license)).getText().toString().startsWith("B"));
    }

    @Test
    public void workplaceIsEditedAndSaved() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.workplace).findViewById(R.id.add_block));
        assertTrue(modal(a) instanceof app.profile.EditWorkplaceFragment);
        ((EditText) inModal(a, R.id.position)).setText("Fejlesztő");
        ((EditText) inModal(a, R.id.company)).setText("Pixel Works");
        // The start date picker takes a year and a month; the saved start_date then begins with
        // that year and month as year-month, here 2018-03.
        tapSeen(inModal(a, R.id.start_date));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) picker.findViewById(R.id.picker_year)).setValue(2018);
        ((android.widget.NumberPicker) picker.findViewById(R.id.picker_month)).setValue(3);
        positive();
        // The sector field opens the sector picker, and pickFirstSector confirms one sector into
        // it.
        tapSeen(inModal(a, R.id.sector));
        pickFirstSector(a);
        assertTrue(((EditText) inModal(a, R.id.sector)).getText().length() > 0);
        tapSeen(inModal(a, R.id.save_button));
        waitFor(() -> server.store().find("cvdb_workplaces", "user_id", "1") != null);
        JSONObject saved = server.store().find("cvdb_workplaces", "user_id", "1");
        // The screen's position is stored as activity and its company as adv_name.
        assertEquals("Fejlesztő", saved.optString("activity"));
        assertEquals("Pixel Works", saved.optString("adv_name"));
        assertTrue(saved.optString("start_date").startsWith("2018-03"));
        waitFor(() -> hasText(a.findViewById(R.id.workplace), "Fejlesztő"));
        // its sector shows on the row, and the editor opens again with it
        assertTrue(hasText(a.findViewById(R.id.workplace), "Szoftverfejlesztés"));
        // all collects the WorkspaceView rows under the workplace block. The first row's edit
        // reopens the editor with the sector filled in again.
        tapSeen(all(a.findViewById(R.id.workplace), hu.dalronor.profile.ui.widgets.WorkspaceView.class, new java.util.ArrayList<>()).get(0)
            .findViewById(R.id.edit));
        assertEquals("Szoftverfejlesztés", ((EditText) inModal(a, R.id.sector)).getText().toString());
    }

    @Test
    public void workplaceIsRatedFromItsRow() throws Exception {
        // s_prof_id 30 is the id the rating is later stored under, as workplaceId "30".
        server.store().list("cvdb_workplaces").add(new JSONObject().put("user_id", "1").put("s_prof_id", 30)
            .put("activity", "Raktáros").put("adv_name", "Danube Logistics").put("start_date", "2018-03-01"));
        AppCompatActivity a = profileTab();
        View rate = a.findViewById(R.id.workplace).findViewById(R.id.rate);
        // Taps wait until the rate button is actually shown on the laid-out row.
        waitFor(rate::isShown);
        tapSeen(rate);
        // the popup offers the rating; its action opens step 1 filled from the workplace
        assertTrue(dialogMessage().startsWith("Értékelje ezt a munkahelyét"));
        // Answering the popup's question with positive opens step one of the rating wizard.
        positive();
        RateWizardCompanyFragment step1 = (RateWizardCompanyFragment) modal(a);
        // Step one is filled from the workplace: the company, the position, and the start month
        // written as year.month. with a trailing dot.
        waitFor(() -> "Danube Logistics".equals(step1.getBinding().company.getText().toString()));
        assertEquals("Raktáros", step1.getBinding().positionInput.getText().toString());
        assertEquals("2018.03.", step1.getBinding().dateFrom.getText().toString());
        // The classification and the location are each set by taking the first row of their popup.
        tapSeen(step1.getBinding().classificationTypeBlock);
        tapFirstPopupRow();
        tapSeen(step1.getBinding().companyLocation);
        tapFirstPopupRow();
        tapSeen(step1.getBinding().nextButton);
        waitFor(() -> modal(a) instanceof RateWorkplaceFragment);
        ViewGroup stars = ((RateWorkplaceFragment) modal(a)).getBinding().startsContainer;
        // The star screen holds three criteria, and each one is given 4.
        waitFor(() -> stars.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            rate(seen(stars.getChildAt(i)), 4);
        }
        // a criterion's 'Mi ez?' tells what it rates
        tapSeen(stars.getChildAt(0).findViewById(R.id.info));
        assertEquals("Mennyire elégedett a fizetéssel?", ((TextView) inDialog(R.id.message)).getText().toString());
        // The info dialog is dismissed by hand before the test goes on to next_button.
        ShadowDialog.getLatestDialog().dismiss();
        tapSeen(inModal(a, R.id.next_button));
        waitFor(() -> modal(a) instanceof RateWizardPreviewFragment);
        ViewGroup blocks = ((RateWizardPreviewFragment) modal(a)).getBinding().blocks;
        // The preview shows two blocks, and the first CheckBox in each is ticked before moving on.
        waitFor(() -> blocks.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            tapSeen(all(blocks.getChildAt(i), android.widget.CheckBox.class, new java.util.ArrayList<>()).get(0));
        }
        tapSeen(inModal(a, R.id.next_button));
        waitFor(() -> modal(a) instanceof FreeTextReviewFragment);
        // noTextButton skips the free-text review and leads to the finished screen.
        tapSeen(inModal(a, R.id.noTextButton));
        waitFor(() -> modal(a) instanceof RateWizardFinishedFragment);
        // By this point the stored rating for workplace "30" has reached the step finished.
        assertEquals("finished", server.store().find("ratings", "workplaceId", "30").optString("step"));
        tapSeen(inModal(a, R.id.next_button));
        // the row shows its rated state, and opens my ratings
        // (the rows are laid anew as the profile is read again)
        View[] rated = new View[1];
        // The one-element array carries the found view out of the lambda, which may capture only
        // effectively final locals. The view is looked up afresh on each poll, and its rated state
        // is a tag equal to Boolean.TRUE.
        waitFor(() -> modal(a) == null && (rated[0] = a.findViewById(R.id.workplace).findViewById(R.id.rate)) != null
            && Boolean.TRUE.equals(rated[0].getTag()));
        tapSeen(rated[0]);
        assertTrue(modal(a) instanceof MyRatingsFragment);
    }

    @Test
    public void languageIsChosenWithItsLevelAndSaved() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.language).findViewById(R.id.add_block));
        assertTrue(modal(a) instanceof app.profile.EditLanguageFragment);
        // Saving with nothing chosen gives a message dialog.
        tapSeen(inModal(a, R.id.save_button));
        assertTrue(dialogMessage().length() > 0);
        tapSeen(inModal(a, R.id.language));
        tapFirstPopupRow();
        tapSeen(inModal(a, R.id.lang_level));
        tapFirstPopupRow();
        tapSeen(inModal(a, R.id.save_button));
        waitFor(() -> server.store().find("cvdb_languages", "user_id", "1") != null);
        JSONObject saved = server.store().find("cvdb_languages", "user_id", "1");
        // Both the language and its level are stored as positive ids.
        assertTrue(saved.optInt("known_lang_id") > 0 && saved.optInt("lang_level_id") > 0);
        // The tab then lists exactly one LanguageView.
        waitFor(() -> countOf(a.findViewById(R.id.language), hu.dalronor.profile.ui.widgets.LanguageView.class) == 1);
    }

    @Test
    public void noForeignLanguageIsDeclaredThenEditedFromTheTab() throws Exception {
        AppCompatActivity a = profileTab();
        tapSeen(a.findViewById(R.id.language).findViewById(R.id.add_block));
        assertTrue(modal(a) instanceof app.profile.EditLanguageFragment);
        // The checkbox declares that the user knows no foreign language, and it is saved without
        // choosing a language.
        tapSeen(inModal(a, R.id.no_lang_knowledge_checkbox));
        tapSeen(inModal(a, R.id.save_button));
        // the tab reads the declared state: its text, and the edit with its word
        waitFor(() -> a.findViewById(R.id.edit_language_button) != null && a.findViewById(R.id.edit_language_button).isShown());
        assertTrue(hasText(a.findViewById(R.id.language), LocalizationManager.getInstance().translate("profile_no_language_skills_input_prefilled")));
        tapSeen(a.findViewById(R.id.edit_language_button));
        waitFor(() -> modal(a) instanceof app.profile.EditLanguageFragment && modal(a).getView() != null);
        // Reopening the editor from the tab shows the declaration, with the checkbox checked.
        assertTrue(((android.widget.CheckBox) inModal(a, R.id.no_lang_knowledge_checkbox)).isChecked());
    }

    /** In the sector picker: opens the first main sector, ticks its first sector, confirms. */
    private static void pickFirstSector(AppCompatActivity a) {
        // The main sector block is the parent of the first main_line in the modal's view, so the
        // rest of this helper stays inside that one block.
        ViewGroup mainSector = (ViewGroup) modal(a).requireView().findViewById(R.id.main_line).getParent();
        tapSeen(mainSector.findViewById(R.id.main_line));
        // Ticks the checkbox in the second child (index 1) of the block's sectors group, then
        // confirms the filter.
        tapSeen(((ViewGroup) mainSector.findViewById(R.id.sectors)).getChildAt(1).findViewById(R.id.checkbox));
        tapSeen(inModal(a, R.id.set_filter_button));
    }

    @Test
    public void expectationsAreSavedWithinTheSalaryRange() throws Exception {
        // city_id 1 gives the user a city, which the server then answers as the place of work.
        storedProfile().put("city_id", 1);
        AppCompatActivity a = profileTab();
        // The expectations block carries a tag once it is filled, and the edit is tapped only
        // after that.
        waitFor(() -> a.findViewById(R.id.expectations).getTag() != null);
        tapSeen(a.findViewById(R.id.expectations).findViewById(R.id.edit));
        assertTrue(modal(a) instanceof EditExpectationsFragment);
        ((EditText) inModal(a, R.id.position)).setText("Nur");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tapFirstPopupRow();
        tapSeen(inModal(a, R.id.category_button));
        pickFirstSector(a);
        EditText salary = inModal(a, R.id.editText);
        // 5000 is below the allowed range: the dialog names 10000, and the field is set to that
        // minimum and shown with a space as the thousands separator, "10 000".
        salary.setText("5000");
        tapSeen(inModal(a, R.id.save_button_expectation));
        assertTrue(dialogMessage().contains("10000"));
        assertEquals("10 000", salary.getText().toString());
        // 450000 lies inside the range and is stored as the expectation's salary.
        salary.setText("450000");
        tapSeen(inModal(a, R.id.save_button_expectation));
        waitFor(() -> storedProfile().optJSONObject("expectation") != null);
        assertEquals(450000, storedProfile().getJSONObject("expectation").optInt("salary"));
        // the place of work that the server answers: the city the user lives in
        waitFor(() -> hasText(a.findViewById(R.id.expectations), "Budapest, + 0Km"));
    }

    @Test
    public void photoIsPickedCroppedUploadedAndShown() throws Exception {
        AppCompatActivity a = profileTab();
        // "complete your profile", then back, then the personal data: its next step is the photo
        ((MainActivity) a).showProfileTab();
        // fill_profile_button opens the wizard at WorkplaceFragment, and the wait lets its
        // workplace form appear.
        tapSeen(inModal(a, R.id.fill_profile_button));
        assertTrue(modal(a) instanceof WorkplaceFragment);
        waitFor(() -> countOf(modal(a).requireView(), hu.dalronor.employee.ui.widget.EditWorkplaceView.class) > 0);
        // Back leaves the wizard before the personal data are opened from the tab.
        a.onBackPressed();
        tapSeen(a.findViewById(R.id.contact).findViewById(R.id.edit));
        waitFor(() -> inModal(a, R.id.next_button).isClickable());
        // Skipping the personal data leads on to ProfilePhotoFragment, as the comment above says.
        tapSeen(inModal(a, R.id.later_button));
        assertTrue(modal(a) instanceof ProfilePhotoFragment);
        tapSeen(inModal(a, R.id.upload_photo));
        File png = new File(a.getCacheDir(), "en.png");
        // An 8 by 8 RGB PNG, so decoding the picked file finds a real image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // The gallery request is answered first. Only after that does the app start the cropper,
        // whose request is the next one taken.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent cropper = shadowOf(a).getNextStartedActivityForResult().intent;
        // The cropper result uses the PNG for both the original and the cropped Uri.
        shadowOf(a).receiveResult(cropper, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
            new CropImage.ActivityResult(Uri.fromFile(png), Uri.fromFile(png), null, new float[0], new Rect(), 0, new Rect(), 1)));
        tapSeen(inModal(a, R.id.next_button));
        // The next button uploads the photo, which the store keeps as photo_content.
        waitFor(() -> storedProfile().has("photo_content"));
        waitFor(() -> !(modal(a) instanceof ProfilePhotoFragment));
        // the next start shows the stored photo on the profile tab
        AppCompatActivity again = this.<AppCompatActivity>launch().get();
        waitFor(() -> again.findViewById(R.id.splash).getVisibility() == View.GONE);
        tapSeen(again.findViewById(R.id.action_profile));
        // A BitmapDrawable on the picture view means the stored photo was decoded and set.
        waitFor(() -> ((android.widget.ImageView) again.findViewById(R.id.profile_picture)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void documentDeletedOnItsEditScreenLeavesTheTab() throws Exception {
        AppCompatActivity a = profileTabWithOneDocument();
        View block = a.findViewById(R.id.cv_block);
        // The edit control is scoped to the content of the cv block and opens CVEditFragment for
        // the document.
        tapSeen(block.findViewById(R.id.content).findViewById(R.id.edit));
        assertTrue(modal(a) instanceof CVEditFragment);
        // Deleting from the edit screen also asks for confirmation, and it empties the tab's
        // block.
        tapSeen(inModal(a, R.id.delete));
        positive();
        waitFor(() -> server.store().list("cv_documents").isEmpty());
        waitFor(() -> countOf(block, CVEditView.class) == 0);
    }

    @Test
    public void cvIsGeneratedFromTheSavedProfileAndHandedOverAsPdfAndSaved() throws Exception {
        completeProfile();
        // An introduction and one language row (known_lang_id 1, lang_level_id 2), which the PDF
        // later shows as a language and its level.
        storedProfile().put("introduction", "Őszinte, türelmes fejlesztő.");
        server.store().list("cvdb_languages").add(new JSONObject().put("user_id", "1").put("s_emp_lang_id", 7)
            .put("known_lang_id", 1).put("lang_level_id", 2));
        AppCompatActivity a = profileTab();
        // The education row must be on the tab before the CV is made from the profile.
        waitFor(() -> hasText(a.findViewById(R.id.education), "Informatikus"));
        seen(a.findViewById(R.id.make_cv_button));
        // from here frames come only as the clock goes, as on a device (the swipe hint loops until
        // the pager is scrolled)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        tap(a.findViewById(R.id.make_cv_button));
        // The download button must be laid out with a height, the sign that the generator screen
        // is ready.
        waitFor(() -> modal(a) instanceof CvGeneratorFragment && inModal(a, R.id.downloadButton).getHeight() > 0);
        // The shared PDF is expected in the docview folder under the app's files dir.
        File pdf = new File(a.getFilesDir(), "docview");
        // shared once the page is in (a share that opens the viewer cancels the screen's pending taps)
        waitFor(() -> {
            // list() returns null while the folder is missing, so share is tapped only until the
            // file appears and not again after.
            if (pdf.list() == null) {
                tap(inModal(a, R.id.shareButton));
            }
            return pdf.list() != null && pdf.list().length == 1;
        });
        byte[] bytes = Files.readAllBytes(new File(pdf, pdf.list()[0]).toPath());
        // The first four bytes are read as ISO-8859-1, one char per byte, and must be the PDF
        // header %PDF.
        assertEquals("%PDF", new String(bytes, 0, 4, "ISO-8859-1"));
        // its text in the font's Latin-2 codes: every section, in Hungarian, accents kept
        String text = new String(bytes, "ISO-8859-2");
        // Parentheses are escaped with backslashes because PDF string literals escape them, so the
        // expected lines carry that escaping.
        for (String line : new String[] {"Teszt Elek", "Bemutatkozás", "Őszinte, türelmes fejlesztő.", "Tanulmányok",
                "Informatikus, BME \\(2010.09. - 2015.06.\\)", "Nyelvtudás", "angol - középfok"}) {
            assertTrue(line, text.contains(line));
        }
        // saved: the language and type come preselected
        tap(inModal(a, R.id.downloadButton));
        // inDialog finds the save dialog even when it sits over another, and its save button must
        // have a height.
        waitFor(() -> inDialog(R.id.save_button) != null && inDialog(R.id.save_button).getHeight() > 0);
        tap(inDialog(R.id.save_button));
        // Saving opens CVEditFragment for the new document.
        waitFor(() -> modal(a) instanceof CVEditFragment && inModal(a, R.id.done_button).getHeight() > 0);
        tapSeen(inModal(a, R.id.done_button));
        waitFor(() -> server.store().find("cv_documents", "user_id", "1") != null);
        JSONObject saved = server.store().find("cv_documents", "user_id", "1");
        // The generated CV is stored with doc_lang_id 1577 and doc_category_id 270, the ids the
        // editor chose in advance.
        assertEquals(1577, saved.optInt("doc_lang_id"));
        assertEquals(270, saved.optInt("doc_category_id"));
    }
}
