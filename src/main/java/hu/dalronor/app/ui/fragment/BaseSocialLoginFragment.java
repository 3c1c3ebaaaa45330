/*
 * Starts a social network login through SocialLoginActivity and routes its result to abstract
 * hooks. The chosen user type is saved to shared preferences before launch, and the result is
 * matched back through the request code the subclass gives to each of the three network names.
 */
package hu.dalronor.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.ui.activity.SocialLoginActivity;

public abstract class BaseSocialLoginFragment extends BaseFragment {

    /**
     * Custom result code; a result equal to it is passed on to loginFailed.
     */
    protected static final int ERR_NOT_REGISTERED = 1;

    protected void startSocialInLogin(String userType, boolean isInLogin) {
        AppSharedPref.getInstance().setUserType(userType);
        Intent loginIntent = new SocialLoginActivity.IntentBuilder()
                .selectSocial(userType)
                .useAutoLogin(isInLogin)
                .build();
        startActivityForResult(loginIntent, getRequestCode(userType));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == getRequestCode("google+") ||
                requestCode == getRequestCode("linkedin") ||
                requestCode == getRequestCode("facebook")) {

            // Only RESULT_OK and ERR_NOT_REGISTERED (1) are handled; any other result code, such
            // as a cancel (0), is ignored.
            if (resultCode == Activity.RESULT_OK) {
                loginSucceed(requestCode);
            } else if (resultCode == ERR_NOT_REGISTERED) {
                loginFailed(ERR_NOT_REGISTERED, data);
            }
        }
    }

    protected abstract int getRequestCode(String userType);
    protected abstract void loginSucceed(int requestCode);
    protected abstract void loginFailed(int requestCode, Intent data);
}
