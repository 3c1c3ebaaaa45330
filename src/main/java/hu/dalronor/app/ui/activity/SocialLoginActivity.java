/*
 * Runs a sign-in through a social provider and reports the outcome to the caller as an activity
 * result. onCreate builds a SocialHandler from the social extra and asks it for the user's email.
 * The handler's callbacks arrive through mResultHandler, and onActivityResult passes every
 * activity result back to the handler. A successful provider result is sent to the server as a
 * social-login request. A returned token starts doLogin either at once or, when auto-login is off,
 * after the user confirms in a dialog. Every path ends in finish, with RESULT_OK,
 * RESULT_FIRST_USER or RESULT_CANCELED, or with no result when the dialog is declined.
 */
package hu.dalronor.app.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.entity.User;
import hu.dalronor.app.network.impl.EmployeeCall;
import hu.dalronor.app.social.FacebookHandler;
import hu.dalronor.app.social.GoogleHandler;
import hu.dalronor.app.social.LinkedInHandler;
import hu.dalronor.app.social.OnResult;
import hu.dalronor.app.social.SocialHandler;

import java.net.HttpURLConnection;

public class SocialLoginActivity extends AppCompatActivity {

    /**
     * The keys are prefixed with the fully qualified class name plus "::", so EXTRA_SOCIAL becomes
     * "hu.dalronor.app.ui.activity.SocialLoginActivity::Social" and cannot clash with other extras
     * on the same intent.
     */
    public static final String EXTRA_BASE       = SocialLoginActivity.class.getName() +"::";
    public static final String EXTRA_SOCIAL     = EXTRA_BASE +"Social";
    public static final String EXTRA_AUTOLOGIN  = EXTRA_BASE +"AutoLogin";

    /**
     * Created in onCreate, and it must exist before onActivityResult forwards to it.
     */
    private SocialHandler   mHandler;
    /**
     * Read from the launch intent and true when the extra is absent. It decides whether a server
     * token logs in at once or only after the confirmation dialog.
     */
    private boolean         mAutoLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login);
        final String social = getIntent().getStringExtra(EXTRA_SOCIAL);
        mHandler = new SocialHandler(social);
        // Starts the provider flow. Its outcome comes back through mResultHandler, and any
        // activity round trip it needs is returned to mHandler by onActivityResult.
        mHandler.getEmail(this, mResultHandler);
        mAutoLogin = getIntent().getBooleanExtra(EXTRA_AUTOLOGIN, true);
        if (Application.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, so mHandler alone decides which results belong to its
        // provider flow.
        mHandler.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * A provider success moves on to the server call in setEmail. Any provider error cancels with
     * RESULT_CANCELED and no data intent.
     */
    private OnResult mResultHandler = new OnResult() {

        @Override
        public void onResult(String name, String email, String token, String platform) {
            setEmail(name, email, token, platform);
        }

        @Override
        public void onError(String error) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    };

    /**
     * Exchanges the provider token and platform for a server token. The name and email are kept on
     * the listener so its callback can put them in the result intent or pass them to doLogin.
     */
    private void setEmail(String name, String email, String token, String platform) {
        DataOnRequestCompleteListener listener = new DataOnRequestCompleteListener() {
            @Override
            public void onRequestComplete(int status, Object result) {
                // This local shadows the token parameter. Only a String result counts, and any
                // other result type is treated as no token.
                String token = null;
                if (result != null && result instanceof String) {
                    token = (String)result;
                }

                // A literal "null" from the server, in any letter case such as "NULL", is handled
                // the same as an empty or missing token.
                if (TextUtils.isEmpty(token) || token.equalsIgnoreCase("null")) {
                    // 417: HTTP "Expectation Failed"
                    if (status == 417) {
                        // Status 417 cancels and hands back the original launch intent as data.
                        Intent resultIntent = getIntent();
                        setResult(Activity.RESULT_CANCELED, resultIntent);
                        finish();
                    }
                    else {
                        // Any other status without a token, for example 200 with an empty string,
                        // returns the provider name and email with RESULT_FIRST_USER.
                        Intent resultIntent = getIntent();
                        resultIntent.putExtra("name", getName());
                        resultIntent.putExtra("email", getEmail());
                        // RESULT_FIRST_USER (1) tells the caller the
                        // provider data is valid but the server returned no token.
                        setResult(Activity.RESULT_FIRST_USER, resultIntent);
                        finish();
                    }
                }
                else {
                    // Stored on the listener so that getToken supplies it to both doLogin calls
                    // below, including the one in the dialog's positive button.
                    setToken((String)result);
                    if (mAutoLogin) {
                        // Only the three known handler types map to a campaign source. Any other
                        // handler skips the campaign call but still logs in.
                        String source = null;
                        if (mHandler.getIHandler() instanceof FacebookHandler) {
                            source = "fb";
                        }
                        else if (mHandler.getIHandler() instanceof LinkedInHandler) {
                            source = "linkedin";
                        }
                        else if (mHandler.getIHandler() instanceof GoogleHandler) {
                            source = "g+";
                        }
                        if(source != null) {
                            MobileAppCampaign.getInstance().login(SocialLoginActivity.this,source);
                        }
                        doLogin(getToken(), getEmail(),getName());
                    }
                    else {
                        // With auto-login off, the user must confirm first. Declining dismisses
                        // the dialog and finishes without calling setResult.
                        new AlertDialog.Builder(SocialLoginActivity.this)
                                .setTitle(R.string.dialog_already_registered_title)
                                .setMessage(R.string.dialog_already_registered_message)
                                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        doLogin(getToken(), getEmail(),getName());
                                    }
                                })
                                .setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                    }
                }
            }
        };
        // The listener's token stays null here and is set only from the server response inside the
        // callback.
        listener.setName(name);
        listener.setEmail(email);
        // build().get() sends the request, and the listener receives the status and result.
        EmployeeCall.newSocialLoginRequest(token, platform).setOnRequestCompleteListener(
            listener
        ).build().get();

    }

    /**
     * The token and email are stored before the request runs. Only status 200 with a User result
     * stores the user and finishes with RESULT_OK. Any other outcome finishes with RESULT_CANCELED.
     */
    private void doLogin(String token, String email, final String name) {
        // Any status other than HTTP_OK, or a 200 whose result is not a User, falls through to the
        // cancel path.
        DataOnRequestCompleteListener listener = new DataOnRequestCompleteListener() {
            @Override
            public void onRequestComplete(int status, Object result) {
                if (status == HttpURLConnection.HTTP_OK) {
                    if (result != null && result instanceof User) {
                        final User user = (User) result;
                        // The user is saved before the result is set, so the caller can read it
                        // from AppSharedPref once it receives RESULT_OK.
                        AppSharedPref.getInstance().setUser(user);
                    Intent resultIntent = getIntent();
                    resultIntent.putExtra("name", getName());
                    resultIntent.putExtra("email", getEmail());
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                    // Without this return, the code would continue into the RESULT_CANCELED path
                    // below.
                    return;

                    }
                }
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        };
        listener.setToken(token);
        listener.setName(name);
        listener.setEmail(email);
        AppSharedPref.getInstance().setUserAccessToken(token);
        AppSharedPref.getInstance().setEmail(email);
        EmployeeCall.newLoginRequest(token, email, true)
                .setOnRequestCompleteListener(listener).build().get();
    }

    /**
     * Carries the name, email and token into the anonymous listeners, which read them back through
     * the getters. Nothing is set at construction, so each field starts as null until a setter
     * runs.
     */
    private static abstract class DataOnRequestCompleteListener implements OnRequestCompleteListener {
        private String mToken;
        private String mName;
        private String mEmail;

        public String getToken() {
            return mToken;
        }

        public void setToken(String token) {
            mToken = token;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            mEmail = email;
        }
    }

    /**
     * Builds the launch intent. The defaults are the "e-mail" social type and auto-login on, so a
     * bare new IntentBuilder().build() still carries both extras.
     */
    public static class IntentBuilder {

        private String mSelectedSocial = "e-mail";
        private boolean mAutoLogin = true;

        public IntentBuilder selectSocial(final String socialType) {
            mSelectedSocial = socialType;
            return this;
        }

        public IntentBuilder useAutoLogin(final boolean autoLogin) {
            mAutoLogin = autoLogin;
            return this;
        }

        public Intent build() {
            // The intent is created from the application context, so the builder needs no activity
            // instance.
            Intent intent = new Intent(Application.getContext(), SocialLoginActivity.class);
            intent.putExtra(EXTRA_SOCIAL, mSelectedSocial);
            intent.putExtra(EXTRA_AUTOLOGIN, mAutoLogin);
            return intent;
        }
    }

}
