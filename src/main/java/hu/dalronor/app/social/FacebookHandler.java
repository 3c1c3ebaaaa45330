/*
 * Runs a Facebook login that asks for public profile and email, then fetches the user's id, name
 * and email through a Graph "me" request and reports them to an OnResult. A CallbackManager
 * created per handler carries the login outcome. The activity must forward its onActivityResult
 * here so the manager can dispatch to the registered LoginCallback, which stores the token and id
 * in SocialSharedPref.
 */
package hu.dalronor.app.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import hu.dalronor.app.data.storage.sharedpref.SocialSharedPref;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookHandler implements IHandler {

    /**
     * Holds the login callbacks for this handler; no result arrives until onActivityResult feeds
     * it the activity result.
     */
    private CallbackManager mCallbackManager;

    public FacebookHandler() {
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void getEmail(Activity callingActivity, OnResult result) {
        final LoginCallback callback = new LoginCallback();
        callback.setOnResult(result);

        // Registration has to happen before the login starts, so the manager has a callback when
        // the result comes back.
        LoginManager.getInstance().registerCallback(mCallbackManager, callback);

        LoginManager.getInstance().logInWithReadPermissions(callingActivity, Arrays.asList("public_profile", "email") );
    }

    @Override
    public void onActivityResult(Activity callingActivity, int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts as both the login callback and the Graph request callback, so one object carries
     * mResult from the login through to the profile reply.
     */
    private static class LoginCallback implements FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback {

        private OnResult mResult;

        public void setOnResult(OnResult result) {
            mResult = result;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.d("FacebookHandler", "Call complete, " + loginResult.getAccessToken().toString());
            SocialSharedPref.getInstance().setFacebookAccessToken(loginResult.getAccessToken());
            // Passes this object as the Graph callback, so the profile reply arrives later in
            // onCompleted.
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), this);

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            Log.e("FacebookHandler", "Facebook login canceled");
            mResult.onError("Facebook login canceled");
        }

        @Override
        public void onError(FacebookException e) {
            Log.e("FacebookHandler", "Facebook login failed error", e);
            mResult.onError("Facebook login failed error");
        }

        @Override
        public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
            SocialSharedPref.getInstance().setFacebookId(jsonObject.optString("id"));
            String name = jsonObject.optString("name");
            String email = jsonObject.optString("email");

            // When the reply has no email field, optString yields an empty string, and the flow
            // ends in onError instead of a result.
            if(TextUtils.isEmpty(email)) {
                Log.e("FacebookHandler", "You didn't allow to display your email - " + jsonObject);
                mResult.onError("You didn't allow to display your email");
            }
            else {
                mResult.onResult(name, email, graphResponse.getRequest().getAccessToken().getToken(), "facebook");
            }
        }
    }
}
