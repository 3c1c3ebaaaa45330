/* Stand-in for Play services' GoogleSignInClient (sign-in service, not served here). */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import android.content.Intent;

public class GoogleSignInClient {

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    /** No account is signed in on this device, so a silent sign-in fails. */
    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(null, new ApiException(new Status(4, "SIGN_IN_REQUIRED")));
    }

    public Task<Void> revokeAccess() {
        return Task.forResult(null);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
