/*
 * Common contract for social login providers: start a login, then receive the forwarded activity
 * result.
 */
package hu.dalronor.app.social;

import android.app.Activity;
import android.content.Intent;

public interface IHandler {

    void getEmail(final Activity callingActivity, final OnResult result);

    void onActivityResult(final Activity callingActivity, final int requestCode, final int resultCode, final Intent data);
}
