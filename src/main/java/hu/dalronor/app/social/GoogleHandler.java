/*
 * Signs a user in with Google, asking for email, id, an ID token and a server auth code, then
 * trades that code for an OAuth access token at Google's token endpoint. It reports the name,
 * email and token to an OnResult. getEmail builds the sign-in options and client, hands them to a
 * GoogleListener along with the activity and callback, and starts the sign-in activity. The
 * activity must forward its result to onActivityResult, and the listener handles only its own
 * request code. Failures at every stage go through showError, which reports the message and
 * revokes access when the client is connected.
 */
package hu.dalronor.app.social;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.SocialSharedPref;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleHandler implements IHandler {

    /**
     * Created once per handler and reused; each getEmail call overwrites its activity, client and
     * callback.
     */
    private GoogleListener mListener;

    public GoogleHandler() {
        mListener = new GoogleListener();
    }

    public OnResult getOnResult() {
        return null;
    }

    /**
     * Replaces the callback the listener will use for the next result or error.
     */
    public void setOnResult(OnResult result) {
        mListener.setOnResult(result);
    }

    @Override
    public void getEmail(Activity callingActivity, OnResult result) {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestServerAuthCode(Application.Companion.getInstance().getString(R.string.googleplus_web_id))
                .requestIdToken(Application.Companion.getInstance().getString(R.string.googleplus_web_id))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(callingActivity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The listener needs the activity both to launch sign-in and to post the final result to
        // the UI thread.
        mListener.setCallingActivity(callingActivity);
        mListener.setGoogleApiClient(mGoogleApiClient);
        mListener.setOnResult(result);
        // start uses the client and activity set above, so it must come last.
        mListener.start();
    }

    @Override
    public void onActivityResult(Activity callingActivity, int requestCode, int resultCode, Intent data) {
        if (mListener != null) {
            mListener.onResolveResult(requestCode, data);
        }
    }


    /**
     * Holds the sign-in state between launching the Google activity and handling its result, and
     * runs the token exchange.
     */
    private static class GoogleListener {

        /**
         * Request code for the sign-in activity. onResolveResult ignores every other code, so this
         * must not collide with other requests the calling activity makes.
         */
        private static final int RC_SIGN_IN = 0;

        private GoogleApiClient mClient;

        private Activity mCallingActivity;
        private OnResult mResult;

        public void setCallingActivity(Activity activity) {
            mCallingActivity = activity;
        }

        public void setGoogleApiClient(GoogleApiClient client) {
            mClient = client;
        }

        public void setOnResult(OnResult result) {
            mResult = result;
        }

        /**
         * Handles the sign-in reply. On success it saves the ID token and account id, then posts
         * the server auth code to the token endpoint on a new thread; any failure goes to
         * showError.
         */
        public void onResolveResult(int requestCode, Intent data) {
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    final GoogleSignInAccount account = result.getSignInAccount();
                    // A successful result can still carry no account, and that case is treated as
                    // a failure using the status message.
                    if(account == null) {
                        showError(result.getStatus().getStatusMessage());
                    }
                    else {
                        SocialSharedPref.getInstance().setGooglePlusAccessToken(account.getIdToken());
                        SocialSharedPref.getInstance().setGooglePlusId(account.getId());

                        // Exchange the server auth code for an access token
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OkHttpClient client = new OkHttpClient();

                                // Builds a standard authorization-code grant form, using the same
                                // web client id that was passed to requestServerAuthCode.
                                RequestBody requestBody = new FormBody.Builder()
                                        .add("grant_type", "authorization_code")
                                        .add("client_id", Application.Companion.getInstance().getString(R.string.googleplus_web_id))
                                        .add("client_secret", Application.Companion.getInstance().getString(R.string.googleplus_client_secred))
                                        .add("redirect_uri", "")
                                        .add("code", account.getServerAuthCode())
                                        .build();

                                Request request = new Request.Builder()
                                        .url("https://www.googleapis.com/oauth2/v4/token")
                                        .post(requestBody)
                                        .build();

                                // enqueue delivers the response on an OkHttp worker thread, which
                                // is why the success callback below hops to the UI thread with
                                // runOnUiThread.
                                client.newCall(request)
                                        .enqueue(new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                showError(e.getMessage());
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                try {
                                                    if (response.isSuccessful()) {
                                                        String responseBody = response.body().string();
                                                        JSONObject jsonObject = new JSONObject(responseBody);
                                                        // optString gives an empty string when the reply
                                                        // lacks access_token, and that empty token is still
                                                        // passed to onResult.
                                                        final String googleAccessToken = jsonObject.optString("access_token");

                                                        // If the activity is gone or finishing, the result
                                                        // is dropped and neither onResult nor onError is
                                                        // called.
                                                        if (mCallingActivity != null && !mCallingActivity.isFinishing()) {
                                                            mCallingActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    mResult.onResult(account.getDisplayName(), account.getEmail(), googleAccessToken, "google");
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        // A non-2xx reply is logged and reported with its
                                                        // HTTP status message.
                                                        Log.e("GoogleListener", response.message());
                                                        response.close();
                                                        showError(response.message());
                                                    }
                                                } catch (JSONException e) {
                                                    Log.e("GoogleListener", "Parse access token", e);
                                                    showError(e.getMessage());
                                                }
                                            }
                                        });
                            }
                        }).start();
                    }
                } else {
                    showError(result.getStatus().getStatusMessage());
                }
            }
        }

        /**
         * Reports the message to the callback and, if the client is connected, revokes the access
         * granted through this client.
         */
        private void showError(String statusMessage) {
            mResult.onError(statusMessage == null ? null : statusMessage);

            if (mClient.isConnected()) {
                Auth.GoogleSignInApi.revokeAccess(mClient);
            }
        }

        /**
         * Launches the Google sign-in screen; mClient and mCallingActivity must already be set.
         */
        public void start() {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mClient);
            mCallingActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }
}
