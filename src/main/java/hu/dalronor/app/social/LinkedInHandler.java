/*
 * Delegates LinkedIn sign-in to LinkedInActivity and turns the extras it returns into an OnResult
 * call.
 */
package hu.dalronor.app.social;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import hu.dalronor.app.ui.activity.LinkedInActivity;

public class LinkedInHandler implements IHandler {

    /**
     * Request code that ties the returned result to this handler; results with other codes are
     * ignored.
     */
    private static final int LINKEDIN_ACTIVITY_RESULT = 11101;

    private OnResult mResult;

    @Override
    public void getEmail(Activity callingActivity, OnResult result) {
        // Kept for onActivityResult, which runs later when the launched activity finishes.
        mResult = result;

        Intent linkedInActivityIntent = new Intent(callingActivity, LinkedInActivity.class);
        callingActivity.startActivityForResult(linkedInActivityIntent, LINKEDIN_ACTIVITY_RESULT);
    }

    @Override
    public void onActivityResult(Activity callingActivity, int requestCode, int resultCode, Intent data) {
        if (requestCode == LINKEDIN_ACTIVITY_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                String accessToken = data.getStringExtra("accessToken");
                String email = data.getStringExtra("email");
                String name = data.getStringExtra("name");
                // All three extras are required. A missing or empty one gets the same generic
                // error as a cancelled activity.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(email) || TextUtils.isEmpty(name)) {
                    mResult.onError("Auth error");
                } else {
                    mResult.onResult(name, email, accessToken, "linkedin");
                }
            } else {
                mResult.onError("Auth error");
            }
        }
    }
}
