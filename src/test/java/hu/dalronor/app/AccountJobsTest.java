/*
 * Exercises the account flows end to end against the server that AppTestBase starts. The app is
 * launched as from the launcher or through a deep link, screens are reached by real taps, and
 * results are checked both in the UI and in the server's stored records. Helpers wait for a
 * fragment of a class on top of the modal container, read and close the next message dialog, and
 * open the profile tab or the settings screen, the latter after logIn has put a session in place.
 * The click guard's last tap is reset before each test.
 */
package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.login.ChangePasswordFragment;
import app.login.DeleteAccountFragment;
import app.login.DeleteProfileFragment;
import app.login.ForgottenPasswordFragment;
import app.login.LoginDialogFragment;
import app.login.LoginFragment;
import app.login.NewPasswordFragment;
import app.login.RegistrationFinishFragment;
import app.login.RegistrationFragment;
import app.settings.UserSession;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account's jobs, started from the launcher: log in, register, passwords, delete, log out. */
public class AccountJobsTest extends AppTestBase {
    /**
     * The one user the server starts with: registering this address is refused and the user list
     * stays at a single entry.
     */
    private static final String EMAIL = "teszt.elek@example.com";
    /**
     * Tests compare the stored password field with typed values directly, so a change shows up in
     * the server's user record.
     */
    private static final String PASSWORD = "titkos123";

    /**
     * The activity under test, set by start() or by the deep-link tests, and read by the helpers
     * that find views and fragments.
     */
    private AppCompatActivity a;
    /**
     * The last dialog whose message dialogMessage returned, so the next call skips it even while
     * it still counts as shown.
     */
    private Dialog seen;

    /** ClickGuard's last tap outlives a test, while the clock starts again with each test. */
    @Before
    public void forgetTheLastTap() throws Exception {
        // setAccessible lets the reflective write reach the field whatever its visibility, and
        // null serves as the target because setLong ignores the instance for a static field.
        java.lang.reflect.Field last = ClickGuard.class.getDeclaredField("lastAllowed");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * Launches through the launcher intent and waits until R.id.splash is GONE before any tap is
     * made.
     */
    private AppCompatActivity start() throws Exception {
        a = this.<AppCompatActivity>launch().get();
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        return a;
    }

    /**
     * The fragment now in the modal container, or null when none is there; several tests wait for
     * null to mean the modal screen closed.
     */
    private Fragment top() {
        return a.getSupportFragmentManager().findFragmentById(R.id.tab_container_modal);
    }

    /** Waits until a screen of the class is on top, and returns its view. */
    private View screen(Class<? extends Fragment> cls) {
        // Both the class and a created view are required, as a fragment can be added before its
        // view exists; top() is read again on each poll.
        waitFor(() -> cls.isInstance(top()) && top().getView() != null);
        return top().requireView();
    }

    /**
     * Taps by id through tapSeen, which scrolls the view into sight before the touch.
     */
    private static void tap(View root, int id) {
        tapSeen(root.findViewById(id));
    }

    /**
     * Sets the text directly, without focus or key events; text watchers on the field still see
     * the change.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * The app's own translation of a key, so expected dialog texts follow whatever language the
     * app has loaded.
     */
    private static String tr(String key) {
        return LocalizationManager.getInstance().translate(key);
    }

    /** Waits for the next dialog with a message, and closes it with its first button. */
    private String dialogMessage() {
        // The consent layer's message is excluded, as that dialog may still be showing and would
        // otherwise be picked.
        String consent = RuntimeEnvironment.getApplication().getString(R.string.consent_message);
        Dialog[] found = new Dialog[1];
        waitFor(() -> { // the newest showing dialog not read yet, the consent layer aside
            // found[0] is overwritten on each match, so the last qualifying dialog in the list
            // wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = d.findViewById(android.R.id.message);
                // Only dialogs with a standard message view count; sheets without
                // android.R.id.message are skipped here.
                if (d != seen && d.isShowing() && m != null && !consent.contentEquals(m.getText())) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        // Remembered in seen, so a later call cannot return the same dialog again.
        Dialog d = seen = found[0];
        String text = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        // button1 is the positive button of a standard alert; the one-argument tap throws if a
        // finger could not reach it.
        tap(d.findViewById(android.R.id.button1));
        return text;
    }

    /**
     * Opens the profile tab through R.id.action_profile and returns the visible fragment in the
     * tab container, not the modal one.
     */
    private View profileTab() {
        tap(a.getWindow().getDecorView(), R.id.action_profile);
        // findFirst().get() throws when no visible fragment sits in that container.
        return a.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f.isVisible() && f.getId() == R.id.tab_container).findFirst().get().requireView();
    }

    private View loginScreen() throws Exception {
        start();
        tap(profileTab(), R.id.empty_profile_login);
        return screen(LoginFragment.class);
    }

    /**
     * logIn must run before start(), so the launch finds a stored session; the profile's left icon
     * then opens settings.
     */
    private View settings() throws Exception {
        signedIn();
        start();
        tap(profileTab(), R.id.left_icon);
        return screen(app.accessibility.SettingsFragment.class);
    }

    /** A user who logged in on an earlier run. */
    private static void signedIn() {
        logIn(EMAIL, PASSWORD);
    }

    /**
     * The server's user record with this e-mail, or null when none has it, which the delete tests
     * wait for.
     */
    private JSONObject user(String email) {
        return server.store().list("users").stream()
            .filter(u -> email.equals(u.optString("email"))).findFirst().orElse(null);
    }

    @Test
    public void logInFromTheProfileTab() throws Exception {
        View login = loginScreen();
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, PASSWORD);
        tap(login, R.id.login_button);
        // The login screen leaving the top marks the end of the flow; only then is the session
        // checked.
        waitFor(() -> !(top() instanceof LoginFragment));
        assertTrue(UserSession.getSession().isLoggedIn());
        assertEquals(EMAIL, UserSession.getSession().getEmail());
    }

    @Test
    public void passwordShowsByItsEyeAndTheBackLeavesTheLoginPage() throws Exception {
        View login = loginScreen();
        type(login, R.id.password, PASSWORD);
        EditText password = login.findViewById(R.id.password);
        // The word is found through the eye's parent, as both sit in the same container.
        TextView word = ((View) login.findViewById(R.id.password_eye).getParent()).findViewById(R.id.password_eye_word);
        assertEquals("Mutat", word.getText().toString());
        // Each tap flips the eye's label and switches the field between masked and plain text.
        tap(login, R.id.password_eye);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("Elrejt", word.getText().toString());
        tap(login, R.id.password_eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("Mutat", word.getText().toString());
        assertEquals("Vissza", ((TextView) login.findViewById(R.id.back_button)).getText().toString());
        tap(login, R.id.back_button);
        waitFor(() -> top() == null); // the profile tab again
    }

    @Test
    public void logInFromTheLoginDialogOfAnAd() throws Exception {
        // The sheet reads the display of its context: the activity's context must be a real one.
        System.setProperty("robolectric.createActivityContexts", "true");
        // A deep link to advertisement 101 goes to DeepLinkActivity, whose next started intent is
        // replayed to build MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jobsportal://allas/101"));
        Activity forwarder = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        a = Robolectric.buildActivity(MainActivity.class, shadowOf(forwarder).getNextStartedActivity()).setup().get();
        View ad = screen(advertisement.ui.DetailFragment.class);
        tap(ad, R.id.save_button);
        // For a logged-out user, saving the ad is expected to open a login sheet; the test waits
        // until that dialog fragment is added.
        waitFor(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginDialogFragment));
        LoginDialogFragment dialog = (LoginDialogFragment) a.getSupportFragmentManager().getFragments().stream()
            .filter(f -> f instanceof LoginDialogFragment).findFirst().get();
        View sheet = dialog.requireView();
        type(sheet, R.id.email_text_field, EMAIL);
        type(sheet, R.id.password_text_field, PASSWORD);
        tap(sheet, R.id.login_button);
        // The sheet's removal marks the end of the login.
        waitFor(() -> !dialog.isAdded());
        assertTrue(UserSession.getSession().isLoggedIn());
        // Cleared so that later tests build activity contexts the default way.
        System.clearProperty("robolectric.createActivityContexts");
    }

    @Test
    public void logInWithGoogleThroughTheSignInService() throws Exception {
        View login = loginScreen();
        tap(login, R.id.login_google);
        // Robolectric records the started intent instead of launching it, so the test builds
        // SocialLoginActivity itself from that intent.
        Intent toSocial = shadowOf(a).getNextStartedActivityForResult().intent;
        SocialLoginActivity social = Robolectric.buildActivity(SocialLoginActivity.class, toSocial).setup().get();
        // SocialLoginActivity in turn starts the Google sign-in for a result, answered here with
        // an e-mail, display name and ID token.
        Intent toGoogle = shadowOf(social).getNextStartedActivityForResult().intent;
        shadowOf(social).receiveResult(toGoogle, Activity.RESULT_OK, new Intent()
            .putExtra("email", EMAIL).putExtra("displayName", "Teszt Elek").putExtra("idToken", "google-id-token-1"));
        waitFor(social::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(social).getResultCode());
        // The social activity's result is handed back to MainActivity by hand, completing the
        // chain.
        shadowOf(a).receiveResult(toSocial, Activity.RESULT_OK, shadowOf(social).getResultIntent());
        waitFor(() -> !(top() instanceof LoginFragment));
        assertTrue(UserSession.getSession().isLoggedIn());
        // After the exchange the server must hold a social link stored under the key firebase:1.
        assertNotNull(server.store().find("socialLinks", "key", "firebase:1"));
    }

    @Test
    public void aCancelledGoogleSignInEndsTheSignInScreen() throws Exception {
        View login = loginScreen();
        tap(login, R.id.login_google);
        Intent toSocial = shadowOf(a).getNextStartedActivityForResult().intent;
        SocialLoginActivity social = Robolectric.buildActivity(SocialLoginActivity.class, toSocial).setup().get();
        Intent toGoogle = shadowOf(social).getNextStartedActivityForResult().intent;
        shadowOf(social).receiveResult(toGoogle, Activity.RESULT_CANCELED, new Intent()); // the user backs out
        waitFor(social::isFinishing);
        // The cancel is passed on as the social activity's own result code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(social).getResultCode());
    }

    @Test
    public void logInWithFacebookThroughTheSignInService() throws Exception {
        server.store().list("socialIdentities").add(new JSONObject() // the seed user's Facebook identity
            .put("type", "facebook").put("token", "facebook-token-2").put("email", EMAIL));
        View login = loginScreen();
        tap(login, R.id.login_facebook);
        Intent toSocial = shadowOf(a).getNextStartedActivityForResult().intent;
        SocialLoginActivity social = Robolectric.buildActivity(SocialLoginActivity.class, toSocial).setup().get();
        Intent toFacebook = shadowOf(social).getNextStartedActivityForResult().intent;
        // The token given back equals the seeded identity's token.
        shadowOf(social).receiveResult(toFacebook, Activity.RESULT_OK, new Intent().putExtra("token", "facebook-token-2")
            .putExtra("id", "fb-1").putExtra("first_name", "Elek").putExtra("last_name", "Teszt").putExtra("email", EMAIL));
        waitFor(social::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(social).getResultCode());
        shadowOf(a).receiveResult(toSocial, Activity.RESULT_OK, shadowOf(social).getResultIntent());
        waitFor(() -> !(top() instanceof LoginFragment));
        assertTrue(UserSession.getSession().isLoggedIn());
        // After the exchange the server must hold a social link stored under the key facebook:1.
        assertNotNull(server.store().find("socialLinks", "key", "facebook:1"));
    }

    @Test
    public void registerThenFinishAndLogIn() throws Exception {
        start();
        tap(profileTab(), R.id.empty_profile_registration);
        View form = screen(RegistrationFragment.class);
        // A new address, so the server accepts the registration.
        type(form, R.id.email, "minta.peter@example.com");
        type(form, R.id.name, "Minta Péter");
        type(form, R.id.password, "jelszo123");
        tap(form, R.id.registration_button);
        View finish = screen(RegistrationFinishFragment.class);
        TextView legal = finish.findViewById(R.id.privacy_desc); // its bold links fit the lines they are broken into
        for (int i = 0; i < legal.getLineCount(); i++) {
            // Each laid-out line must fit the text area, the view's width minus both total
            // paddings.
            assertTrue(legal.getLayout().getLineWidth(i) <= legal.getWidth() - legal.getTotalPaddingLeft() - legal.getTotalPaddingRight());
        }
        // The privacy box is ticked before accepting.
        tap(finish, R.id.privacy_checkbox);
        tap(finish, R.id.accept_button);
        assertEquals(tr("registration_success_alert_message"), dialogMessage());
        // The registration ends logged in, and the stored password equals the typed one.
        waitFor(() -> UserSession.getSession().isLoggedIn());
        assertEquals("jelszo123", user("minta.peter@example.com").optString("password"));
    }

    @Test
    public void forgottenPasswordThenNewPasswordFromTheLink() throws Exception {
        tap(loginScreen(), R.id.forgotten_password);
        View forgotten = screen(ForgottenPasswordFragment.class);
        type(forgotten, R.id.email, EMAIL);
        tap(forgotten, R.id.ok_button);
        // The request is done once the server holds a passwordResets record.
        waitFor(() -> !server.store().list("passwordResets").isEmpty());
        assertEquals(tr("forgotten_password_error_modal_we_have_sent_the_rem"), dialogMessage());
        JSONObject reset = server.store().list("passwordResets").get(0);
        // The link is built from the reset record's uid and code.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
            "jobsportal://forgot_password_hash/" + reset.optString("uid") + "/" + reset.optString("code")));
        Activity forwarder = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        a = Robolectric.buildActivity(MainActivity.class, shadowOf(forwarder).getNextStartedActivity()).setup().get();
        // The new-password screen is awaited first, then the splash's end, before typing.
        View form = screen(NewPasswordFragment.class);
        waitFor(() -> a.findViewById(R.id.splash).getVisibility() == View.GONE);
        type(form, R.id.password, "ujjelszo1");
        type(form, R.id.password_again, "ujjelszo1");
        tap(form, R.id.ok_button);
        // Waits for the server's record to change, then reads the success dialog.
        waitFor(() -> "ujjelszo1".equals(user(EMAIL).optString("password")));
        assertEquals(a.getString(R.string.successful_password_change), dialogMessage());
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        tap(settings(), R.id.password_change_block);
        View form = screen(ChangePasswordFragment.class);
        type(form, R.id.old_password, PASSWORD);
        type(form, R.id.password, "masikjelszo");
        type(form, R.id.password_again, "masikjelszo");
        tap(form, R.id.ok_button);
        waitFor(() -> "masikjelszo".equals(user(EMAIL).optString("password")));
        assertEquals(a.getString(R.string.change_password_success), dialogMessage());
        // After the change the session ends and the password row is hidden in settings; back leads
        // to the logged-out profile.
        assertFalse(UserSession.getSession().isLoggedIn());
        View settings = screen(app.accessibility.SettingsFragment.class);
        assertFalse(settings.findViewById(R.id.password_change_block).isShown());
        tap(settings, R.id.action_bar_back);
        assertLoggedOutProfile();
    }

    @Test
    public void changePasswordAnsweredAfterGoingBackLeavesTheSettingsPage() throws Exception {
        tap(settings(), R.id.password_change_block);
        View form = screen(ChangePasswordFragment.class);
        type(form, R.id.old_password, PASSWORD);
        type(form, R.id.password, "masikjelszo");
        type(form, R.id.password_again, "masikjelszo");
        synchronized (server.store()) { // a slow network: the change waits for the server
            // Back is tapped inside the same locked section, so it comes before the answer.
            tap(form, R.id.ok_button);
            tap(form, R.id.action_bar_back);
        }
        // the answer arrives after the user went back: the settings page stays
        waitFor(() -> !requestsUnderWay());
        assertTrue(screen(app.accessibility.SettingsFragment.class).isShown());
    }

    @Test
    public void deleteTheAccountFromSettings() throws Exception {
        tap(settings(), R.id.profile_delete_block);
        View warning = screen(DeleteProfileFragment.class);
        // The delete button is awaited until visible before the tap.
        waitFor(() -> warning.findViewById(R.id.deleteButton).getVisibility() == View.VISIBLE);
        tap(warning, R.id.deleteButton);
        // A second confirmation page performs the deletion.
        tap(screen(DeleteAccountFragment.class), R.id.deleteButton);
        waitFor(() -> user(EMAIL) == null);
        waitFor(() -> !UserSession.getSession().isLoggedIn());
        assertDeletionTold();
        assertLoggedOutProfile();
    }

    /** The sheet that tells the user the data is deleted, closed with its button. */
    private void assertDeletionTold() {
        // A showing dialog with R.id.okButton tells this sheet apart from the alert dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && ShadowDialog.getLatestDialog().findViewById(R.id.okButton) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(tr("settings_modal_1_tartalom_we_have_deleted_your"),
            ((TextView) sheet.findViewById(R.id.message)).getText().toString());
        tap(sheet.findViewById(R.id.okButton));
        assertFalse(sheet.isShowing());
    }

    /** The profile tab offers the login again. */
    private void assertLoggedOutProfile() {
        // The modal stack must be empty first; then the profile's login entry must open
        // LoginFragment.
        waitFor(() -> top() == null);
        tap(profileTab(), R.id.empty_profile_login);
        screen(LoginFragment.class);
    }

    @Test
    public void deleteTheAccountOfAUserWithApplications() throws Exception {
        server.store().list("applications").add(new JSONObject().put("id", 9001).put("userId", "1") // applied earlier
            .put("advertisement_id", "101").put("archived", false).put("deleted", false)
            .put("statuses", new org.json.JSONArray().put(new JSONObject().put("type", "sent").put("date", "2024-01-02"))));
        tap(settings(), R.id.profile_delete_block);
        View warning = screen(DeleteProfileFragment.class);
        waitFor(() -> warning.findViewById(R.id.deleteButton).getVisibility() == View.VISIBLE);
        tap(warning, R.id.deleteButton);
        View choice = screen(app.login.DeleteAccountApplicationsFragment.class);
        android.view.ViewGroup boxes = choice.findViewById(R.id.checkboxBlock);
        // One application gives one checkbox.
        assertEquals(1, boxes.getChildCount());
        CheckBox keep = (CheckBox) boxes.getChildAt(0);
        assertEquals(1, keep.getLineCount()); // one readable row
        // Ticking the box keeps the application: record 9001 must still exist after the account is
        // deleted.
        tap(keep);
        tap(choice, R.id.deleteButton);
        waitFor(() -> user(EMAIL) == null);
        assertNotNull(server.store().find("applications", "id", "9001"));
        waitFor(() -> !UserSession.getSession().isLoggedIn());
        assertDeletionTold();
    }

    @Test
    public void logOutFromTheProfileTab() throws Exception {
        signedIn();
        start();
        tap(profileTab(), R.id.logout);
        // The dialog's first button is taken as the confirmation.
        dialogMessage();
        assertFalse(UserSession.getSession().isLoggedIn());
        waitFor(() -> a.findViewById(R.id.empty_profile).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        View login = loginScreen();
        // An empty e-mail gets the same message as a malformed one.
        tap(login, R.id.login_button);
        assertEquals(tr("application_invalid_email_adress_error_modal"), dialogMessage());
        type(login, R.id.email, "teszt.elek");
        tap(login, R.id.login_button);
        assertEquals(tr("application_invalid_email_adress_error_modal"), dialogMessage());
        type(login, R.id.email, EMAIL);
        // A valid e-mail without a password gets the password error.
        tap(login, R.id.login_button);
        assertEquals(a.getString(R.string.error_invalid_password), dialogMessage());
        // A wrong password shows its refusal in the inline error text, not in a dialog.
        type(login, R.id.password, "rossz-jelszo");
        tap(login, R.id.login_button);
        waitFor(() -> login.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
        assertEquals(tr("login_error_message_incorrect_password_o"),
            ((TextView) login.findViewById(R.id.error_text)).getText().toString());
        assertFalse(UserSession.getSession().isLoggedIn());
        // The button stays clickable so the user can try again.
        assertTrue(login.findViewById(R.id.login_button).isClickable());
    }

    @Test
    public void registrationChecksNamePasswordTakenAddressAndConnection() throws Exception {
        start();
        tap(profileTab(), R.id.empty_profile_registration);
        View form = screen(RegistrationFragment.class);
        type(form, R.id.email, EMAIL);
        // A single-word name is refused.
        type(form, R.id.name, "Elek");
        type(form, R.id.password, "jelszo123");
        tap(form, R.id.registration_button);
        assertEquals(tr("registration_error_invalid_name_message"), dialogMessage());
        type(form, R.id.name, "Teszt Elek");
        // A short password is refused.
        type(form, R.id.password, "rovid");
        tap(form, R.id.registration_button);
        assertEquals(tr("registration_error_invalid_password_message"), dialogMessage());
        type(form, R.id.password, "jelszo123");
        android.net.ConnectivityManager cm =
            RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app is expected to report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(form, R.id.registration_button);
        assertEquals(a.getString(R.string.dialog_no_connection_message), dialogMessage());
        // Restores the saved network info.
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(form, R.id.registration_button);
        // With the connection back, the existing address is refused and no user is added.
        assertEquals(tr("registration_error_account_exists_message"), dialogMessage());
        assertEquals(1, server.store().list("users").size());
    }

    @Test
    public void passwordChecksOfTheNewAndChangedPassword() throws Exception {
        tap(settings(), R.id.password_change_block);
        View form = screen(ChangePasswordFragment.class);
        type(form, R.id.old_password, PASSWORD);
        // A too-short new password comes first, then a mismatch, then a wrong current password.
        type(form, R.id.password, "rovid");
        tap(form, R.id.ok_button);
        assertEquals(a.getString(R.string.error_password_too_short), dialogMessage());
        type(form, R.id.password, "masikjelszo");
        type(form, R.id.password_again, "masik");
        tap(form, R.id.ok_button);
        assertEquals(a.getString(R.string.error_password_missmatch), dialogMessage());
        type(form, R.id.old_password, "nem-ez-az");
        type(form, R.id.password_again, "masikjelszo");
        tap(form, R.id.ok_button);
        // Compared as a literal rather than a translated key.
        assertEquals("A jelenlegi jelszó hibás.", dialogMessage());
        // None of the three attempts changed the stored password or ended the session.
        assertEquals(PASSWORD, user(EMAIL).optString("password"));
        assertTrue(UserSession.getSession().isLoggedIn());
    }
}
