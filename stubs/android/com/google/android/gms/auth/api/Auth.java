/* Stand-in for Play services' Auth (sign-in service, not served here); see GoogleSignIn. */
package com.google.android.gms.auth.api;

import android.content.Intent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Api GOOGLE_SIGN_IN_API = new Api();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static class SignInApi {
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(GoogleSignIn.ACTION_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return GoogleSignIn.resultOf(data);
        }

        /**
         * Does nothing and returns nothing, where the library revokes access and returns a pending
         * result.
         */
        public void revokeAccess(GoogleApiClient client) {
        }
    }
}
