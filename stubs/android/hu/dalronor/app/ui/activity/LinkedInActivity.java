/*
 * Stand-in for the LinkedIn sign-in screen (the LinkedIn SDK is not on Maven): it answers at once
 * with RESULT_CANCELED, which LinkedInHandler reports as an auth error.
 */
package hu.dalronor.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class LinkedInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
