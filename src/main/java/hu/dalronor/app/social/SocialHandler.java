/*
 * Picks the provider handler from a name given at construction and forwards both IHandler calls to
 * it.
 */
package hu.dalronor.app.social;

import android.app.Activity;
import android.content.Intent;

public class SocialHandler implements IHandler {

    private IHandler mHandler;

    /**
     * Names match case-insensitively, so "Facebook" works; any other value, including null, throws
     * IllegalArgumentException.
     */
    public SocialHandler(String social) {
        if("facebook".equalsIgnoreCase(social)) {
            mHandler = new FacebookHandler();
        }
        else if("linkedin".equalsIgnoreCase(social)) {
            mHandler = new LinkedInHandler();
        }
        else if("google+".equalsIgnoreCase(social)) {
            mHandler = new GoogleHandler();
        }
        else {
            throw new IllegalArgumentException("SOCIAL must be have a valid value!");
        }
    }

    @Override
    public void getEmail(Activity callingActivity, OnResult result) {
        mHandler.getEmail(callingActivity, result);
    }

    @Override
    public void onActivityResult(Activity callingActivity, int requestCode, int resultCode, Intent data) {
        mHandler.onActivityResult(callingActivity, requestCode, resultCode, data);
    }

    /**
     * Exposes the wrapped handler so callers can reach provider-specific methods such as
     * GoogleHandler's setOnResult.
     */
    public IHandler getIHandler() {
        return mHandler;
    }
}
