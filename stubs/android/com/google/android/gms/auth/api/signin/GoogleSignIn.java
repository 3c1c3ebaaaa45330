/*
 * Stand-in for Play services' GoogleSignIn (sign-in service, not served here). The sign-in screen
 * is an activity started for a result; its answer is the result intent, whose extras "id",
 * "email", "displayName", "idToken" and "serverAuthCode" name the account. A result without an
 * email is a cancelled sign-in.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The action of the sign-in screen's intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInResult result = resultOf(data);
        return result.isSuccess()
            ? new Task<>(result.getSignInAccount(), null)
            : new Task<>(null, new ApiException(result.getStatus()));
    }

    /** The answer that a sign-in result intent carries. */
    public static GoogleSignInResult resultOf(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return new GoogleSignInResult(null, new Status(12501, "Sign-in cancelled"));
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
            data.getStringExtra("email"), data.getStringExtra("displayName"),
            data.getStringExtra("idToken"), data.getStringExtra("serverAuthCode")), new Status(0, null));
    }
}
