/*
 * Stores app and session values in the "APP" preferences through BaseSharedPref, with one key
 * constant per value. getInstance returns a single lazily created instance, and most accessors run
 * inside synchronized(TAG), so key reads and writes are serialized across threads. Two tokens are
 * kept apart: the OAuth access token with its computed expiry, which shouldRequestAccessToken
 * checks, and the user access token, which alone decides isLoggedIn. Splash refresh is tracked
 * once per calendar day by comparing formatted date strings, and isFirstStart is a read-once flag.
 */
package hu.dalronor.app.data.storage.sharedpref;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.account.OAuthToken;
import hu.dalronor.app.network.entity.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppSharedPref extends BaseSharedPref {
    private static final String TAG = "AppSharedPref";
    private static final String PREF = "APP";
    private static AppSharedPref mInstance;
    private static final String EMAIL = "EMAIL";
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String ACCESS_TOKEN_EXPIRES_IN = "ACCESS_TOKEN_EXPIRES_IN";
    private static final String USER_ACCESS_TOKEN = "USER_ACCESS_TOKEN";
    private static final String USER = "USER";
    private static final String USER_TYPE = "USER_TYPE";
    private static final String ASK_AUTO_LOGIN = "ASK_AUTO_LOGIN";
    private static final String SETTINGS_VIEW_LOGO = "SETTINGS_VIEW_LOGO";
    private static final String GCM_TOKEN = "GCM_TOKEN";
    private static final String MARKETING = "MARKETING";
    private static final String SPLASH = "SPLASH";
    private static final String SPLASH_REFRESH = "SPLASH_REFRESH";
    private static final String API_MODE = "API_MODE";
    private static final String API_VERSION = "API_VERSION";
    private static final String FIRST_START = "FIRST_START";
    private static final String LAST_LOGGED_APP_VERSION_CODE = "LAST_LOGGED_APP_VERSION_CODE";
    private static final String PREDICTION_USER_ID = "PREDICTION_USER_ID";
    private static final String PREDICTION_ID = "PREDICTION_ID";
    private static final String PREDICTION_ID_CONFIRMED_FOR_USER = "PREDICTION_ID_CONFIRMED_FOR_USER";
    private static final String LAST_PHONE_NUMBER = "LAST_PHONE_NUMBER";
    private static final String DEBUG_MODE = "DEBUG_MODE";

    public AppSharedPref() {
        super(PREF);
    }

    public static AppSharedPref getInstance() {
        // TAG is an interned literal, so this is also the lock every synchronized accessor below
        // takes.
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new AppSharedPref();
            }
            return mInstance;
        }
    }

    public boolean isLoggedIn() {
        String accessToken = getUserAccessToken();
        // An empty string counts as logged out, the same as a missing value.
        return accessToken != null && accessToken.length() > 0;
    }

    /**
     * Clears only the user session values. The OAuth access token and its expiry, the stored User
     * and the user type are left as they are. Writing null through the String setters removes
     * those keys, so later getters return their defaults.
     */
    public void logout() {
        setUserAccessToken(null);
        setEmail(null);
        setPredictionUserId(0);
        setPredictionId(null);
        setPredictionIdConfirmedForUser(false);
        setLastPhoneNumber(null);
    }

    public String getEmail() {
        synchronized (TAG) {
            return getString(EMAIL);
        }
    }

    public void setEmail(String value) {
        synchronized (TAG) {
            set(EMAIL, value);
        }
    }

    /**
     * Holds an absolute epoch-millisecond time, not a duration; 0 means no expiry is stored.
     */
    private long getAccessTokenExpiresIn() {
        synchronized (TAG) {
            return getLong(ACCESS_TOKEN_EXPIRES_IN, 0);
        }
    }

    private void setAccessTokenExpiresIn(long value) {
        synchronized (TAG) {
            set(ACCESS_TOKEN_EXPIRES_IN, value);
        }
    }

    public String getAccessToken() {
        synchronized (TAG) {
            return getString(ACCESS_TOKEN);
        }
    }

    private void setAccessToken(String value) {
        synchronized (TAG) {
            set(ACCESS_TOKEN, value);
        }
    }

    public void saveOAuthResponse(OAuthToken response) {
        synchronized (TAG) {
            // The setters take the same lock again, which Java allows because monitors are
            // reentrant.
            setAccessToken(response.getAccessToken());
            // expiresIn is treated as seconds: with 3600 the stored value is now + 3,600,000 -
            // 60,000 = now + 3,540,000 ms.
            Date before = Calendar.getInstance().getTime();
            // expire one minute early to avoid using a token right at its end
            setAccessTokenExpiresIn(before.getTime() + (response.getExpiresIn() * 1000L) - 60000L);
        }
    }

    public void deleteOAuthResponse() {
        synchronized (TAG) {
            // Once the token is empty, shouldRequestAccessToken returns true whatever expiry is
            // stored.
            setAccessToken(null);
            setAccessTokenExpiresIn(0);
        }
    }

    /**
     * Returns false only when a non-empty access token exists, a non-zero expiry is stored and the
     * current time is not after that expiry; at the exact expiry millisecond it still returns
     * false. Every other combination asks for a new token.
     */
    public boolean shouldRequestAccessToken() {
        synchronized (TAG) {
            boolean shouldRequest = true;
            if (!TextUtils.isEmpty(getAccessToken())) {
                long expiresInTimestamp = getAccessTokenExpiresIn();

                if (expiresInTimestamp != 0) {
                    Date expiresInDate = new Date(expiresInTimestamp);

                    if (!Calendar.getInstance().getTime().after(expiresInDate)) {
                        shouldRequest = false;
                    }
                }
            }

            return shouldRequest;
        }
    }

    public String getUserAccessToken() {
        synchronized (TAG) {
            return getString(USER_ACCESS_TOKEN);
        }
    }

    public void setUserAccessToken(String value) {
        synchronized (TAG) {
            set(USER_ACCESS_TOKEN, value);
        }
    }

    public User getUser() {
        synchronized (TAG) {
            User result = null;
            String string = getString(USER);
            // A missing or empty USER entry yields null without any parse attempt.
            if (!TextUtils.isEmpty(string)) {
                Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
                result = gson.fromJson(string, User.class);
            }
            return result;
        }
    }

    public String getUserName() {
        User user = getUser();
        // Returns the four-character text "null", not a null reference, when no user is stored.
        return user == null ? "null" : user.name;
    }

    public void setUser(User result) {
        synchronized (TAG) {
            // serializeSpecialFloatingPointValues lets NaN and infinite float or double fields be
            // written, where Gson would otherwise throw.
            Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
            set(USER, gson.toJson(result));
        }
    }

    public String getUserType() {
        synchronized (TAG) {
            return getString(USER_TYPE);
        }
    }

    public void setUserType(String value) {
        synchronized (TAG) {
            set(USER_TYPE, value);
        }
    }

    public Boolean getAskAutoLogin() {
        synchronized (TAG) {
            // Defaults to true, so the prompt stays enabled until false has been stored.
            return getBoolean(ASK_AUTO_LOGIN, true);
        }
    }

    public void setAskAutoLogin(boolean value) {
        synchronized (TAG) {
            set(ASK_AUTO_LOGIN, value);
        }
    }

    public String getGCMToken() {
        synchronized (TAG) {
            String gcmToken = getString(GCM_TOKEN);
            // Falls back to "0" for both a missing and an empty token, so callers never receive
            // null or an empty string.
            if (TextUtils.isEmpty(gcmToken)) {
                gcmToken = "0";
            }
            return gcmToken;
        }
    }

    public void setGCMToken(String value) {
        synchronized (TAG) {
            set(GCM_TOKEN, value);
        }
    }

    public Boolean getSettingsViewLogo() {
        synchronized (TAG) {
            return getBoolean(SETTINGS_VIEW_LOGO, false);
        }
    }

    public void setSettingsViewLogo(boolean value) {
        synchronized (TAG) {
            set(SETTINGS_VIEW_LOGO, value);
        }
    }

    public boolean isMarketing() {
        synchronized (TAG) {
            return getBoolean(MARKETING, false);
        }
    }

    public void setMarketing(boolean value) {
        synchronized (TAG) {
            set(MARKETING, value);
        }
    }

    public String getSplash() {
        synchronized (TAG) {
            return getString(SPLASH);
        }
    }

    /**
     * Writes the same sentinel date that isSplashShouldRefresh uses as its default, so the next
     * check reports that a refresh is due.
     */
    public void resetSplash() {
        set(SPLASH_REFRESH, "1900.01.01");
    }

    public void setSplash(String value) {
        synchronized (TAG) {
            set(SPLASH, value);

            // Records today's date in the same yyyy.MM.dd form that isSplashShouldRefresh compares
            // against.
            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
            String now = df.format(Calendar.getInstance().getTime());
            set(SPLASH_REFRESH, now);
        }
    }

    /**
     * True whenever the stored string differs from today's formatted date. It becomes false only
     * after setSplash has run on the current local day and stays false until the date changes.
     */
    public boolean isSplashShouldRefresh() {
        synchronized (TAG) {
            String last = getString(SPLASH_REFRESH, "1900.01.01");

            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
            String now = df.format(Calendar.getInstance().getTime());

            return !last.equalsIgnoreCase(now);
        }
    }

    public int getApiMode() {
        synchronized (TAG) {
            return getInt(API_MODE, 0);
        }
    }

    public void setApiMode(int value) {
        synchronized (TAG) {
            set(API_MODE, value);
        }
    }

    public boolean isDeveloperMode() {
        // Any non-zero mode counts as developer mode, and 0 is also the default when nothing is
        // stored.
        return getApiMode() != 0;
    }

    public String getApiVersion() {
        synchronized (TAG) {
            // Falls back to "v2" when nothing has been stored.
            return getString(API_VERSION, "v2");
        }
    }

    public void setApiVersion(String value) {
        synchronized (TAG) {
            set(API_VERSION, value);
        }
    }

    /**
     * The first call returns true and stores false, and every later call returns false. The read
     * and the write share one lock, so two callers going through this class cannot both get true.
     */
    public boolean isFirstStart() {
        synchronized (TAG) {
            boolean first = getBoolean(FIRST_START, true);
            if (first) {
                set(FIRST_START, false);
            }
            return first;
        }
    }

    public int getLastLoggedAppVersionCode() {
        synchronized (TAG) {
            // Gets BaseSharedPref's default of 0 when the key is absent.
            return getInt(LAST_LOGGED_APP_VERSION_CODE);
        }
    }

    public void setLastLoggedAppVersionCode(int value) {
        synchronized (TAG) {
            set(LAST_LOGGED_APP_VERSION_CODE, value);
        }
    }

    public int getPredictionUserId() {
        synchronized (TAG) {
            // 0 is both the default and the value logout writes, so it marks that no prediction
            // user is set.
            return getInt(PREDICTION_USER_ID);
        }
    }

    public void setPredictionUserId(int value) {
        synchronized (TAG) {
            set(PREDICTION_USER_ID, value);
        }
    }

    public String getPredictionId() {
        synchronized (TAG) {
            return getString(PREDICTION_ID);
        }
    }

    public void setPredictionId(String value) {
        synchronized (TAG) {
            set(PREDICTION_ID, value);
        }
    }

    public boolean isPredictionIdConfirmedForUser() {
        synchronized (TAG) {
            return getBoolean(PREDICTION_ID_CONFIRMED_FOR_USER, false);
        }
    }

    public void setPredictionIdConfirmedForUser(boolean value) {
        synchronized (TAG) {
            set(PREDICTION_ID_CONFIRMED_FOR_USER, value);
        }
    }

    public String getLastPhoneNumber() {
        synchronized (TAG) {
            return getString(LAST_PHONE_NUMBER);
        }
    }

    public void setLastPhoneNumber(String value) {
        synchronized (TAG) {
            set(LAST_PHONE_NUMBER, value);
        }
    }

    public boolean isDebugMode() {
        synchronized (TAG) {
            return getBoolean(DEBUG_MODE, false);
        }
    }

    public void setDebugMode(boolean value) {
        synchronized (TAG) {
            set(DEBUG_MODE, value);
        }
    }
}
