package app.settings;

import android.text.TextUtils;

import app.account.OAuthToken;
import app.account.ShareSettings;

import com.google.gson.Gson;

import java.util.UUID;

/**
 * The logged-in state of the app over the "SESSION" preferences file: the user's token and e-mail,
 * the OAuth access token of the API, the chosen language and API environment, and the flags and
 * counters the screens keep. One shared instance; callers reach it under the several names of the
 * static accessors below. Every accessor locks on TAG, as the other stores do.
 */
public class UserSession extends PrefsStore {
    private static final String TAG = "UserSession";
    private static final String PREF = "SESSION";
    private static UserSession mInstance;

    private static final String TOKEN = "TOKEN";
    private static final String EMAIL = "EMAIL";
    private static final String SHARE_SETTINGS = "SHARE_SETTINGS";
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String ACCESS_TOKEN_EXPIRES_IN = "ACCESS_TOKEN_EXPIRES_IN";
    private static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    private static final String DEVICE_ID = "DEVICE_ID";
    private static final String LANGUAGE = "LANGUAGE";
    private static final String API_MODE = "API_MODE";
    private static final String API_VERSION = "API_VERSION";
    private static final String FEATURE_VERSION = "FEATURE_VERSION";
    private static final String FTR_NUMBER = "FTR_NUMBER";
    private static final String DEBUG_MODE = "DEBUG_MODE";
    private static final String FIRST_START = "FIRST_START";
    private static final String LAST_VERSION_CODE = "LAST_VERSION_CODE";
    private static final String PREDICTION_ID = "PREDICTION_ID";
    private static final String PREDICTION_USER_ID = "PREDICTION_USER_ID";
    private static final String PREDICTION_SYNCED = "PREDICTION_SYNCED";
    private static final String PREDICTION_FLAG = "PREDICTION_FLAG";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    private static final String SOCIAL_TYPE = "SOCIAL_TYPE";
    private static final String BANNER_SHOW_COUNT = "BANNER_SHOW_COUNT";
    private static final String SESSION_COUNT = "SESSION_COUNT";
    private static final String ONBOARDING_SHOWN_COUNT = "ONBOARDING_SHOWN_COUNT";
    private static final String NOTIFICATION_COUNTS = "NOTIFICATION_COUNTS";
    private static final String EMAIL_NOTIFICATIONS = "EMAIL_NOTIFICATIONS";
    private static final String EDM_NOTIFICATIONS = "EDM_NOTIFICATIONS";
    private static final String MAIL_CHANNEL = "MAIL_CHANNEL";
    private static final String PUSH_CHANNEL = "PUSH_CHANNEL";
    private static final String ACTIVATED = "ACTIVATED";
    private static final String DAYS_UNTIL_DELETION = "DAYS_UNTIL_DELETION";
    private static final String TERMS_ACCEPTED = "TERMS_ACCEPTED";
    private static final String NEWSLETTER = "NEWSLETTER";
    private static final String CONSENT_SHOWN = "CONSENT_SHOWN";
    private static final String CONDITIONS_VERSION = "CONDITIONS_VERSION";
    private static final String LOGGED_OUT = "LOGGED_OUT";
    private static final String PENDING_APPLY = "PENDING_APPLY";
    private static final String UTM_SOURCE = "UTM_SOURCE";
    private static final String UTM_TERM = "UTM_TERM";
    private static final String FIRST_NAME = "FIRST_NAME";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String PHONE_NUMBER = "PHONE_NUMBER";
    private static final String COMPANY_FILTER = "COMPANY_FILTER";
    private static final String REVIEWED = "REVIEWED";

    private final Gson gson = new Gson();
    /** Kept in memory only: a password is never written to the preferences file. */
    private String password;

    public UserSession() {
        super(PREF);
    }

    /**
     * The names the callers reach the shared instance by, all the same object. It holds no state
     * of its own: every value is read from the preferences at each call.
     */
    public static UserSession session;
    public static UserSession account;
    public static UserSession current;
    public static UserSession instance;
    public static UserSession authManager;
    public static UserSession sharedInstance;

    static {
        getInstance();
    }

    public static UserSession getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new UserSession();
                session = account = current = instance = authManager = sharedInstance = mInstance;
                AuthManager.session = mInstance;
            }
            return mInstance;
        }
    }

    public static UserSession getSession() { return getInstance(); }
    public static UserSession current() { return getInstance(); }
    public static UserSession currentSession() { return getInstance(); }
    public static UserSession instance() { return getInstance(); }
    public static UserSession getCurrent() { return getInstance(); }
    public static UserSession getPreferences() { return getInstance(); }
    public static UserSession getSettings() { return getInstance(); }
    public static UserSession getAuthManager() { return getInstance(); }
    public static UserSession authManager() { return getInstance(); }

    /** The same accessors as instance members, for `UserSession.Companion.x()` in Kotlin. */
    public static final class Accessor {
        public UserSession getInstance() { return UserSession.getInstance(); }
        public UserSession getSession() { return UserSession.getInstance(); }
        public UserSession current() { return UserSession.getInstance(); }
        public UserSession getAccount() { return UserSession.getInstance(); }
    }

    public static final Accessor Companion = new Accessor();
    public static final Accessor AuthManagerCompanion = Companion;

    // ---- login ----

    /**
     * Only the user token counts; the OAuth access token does not make the user logged in.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        synchronized (TAG) {
            return getString(TOKEN);
        }
    }

    public void setToken(String value) {
        synchronized (TAG) {
            putString(TOKEN, value);
        }
    }

    public void saveToken(String value) { setToken(value); }
    public String getAuthToken() { return getToken(); }
    public String authToken() { return getToken(); }
    public void setAuthToken(String value) { setToken(value); }
    public String getUserToken() { return getToken(); }
    public boolean hasToken() { return !TextUtils.isEmpty(getToken()); }

    public String getEmail() {
        synchronized (TAG) {
            return getString(EMAIL);
        }
    }

    public void setEmail(String value) {
        synchronized (TAG) {
            putString(EMAIL, value);
        }
    }

    public void saveEmail(String value) { setEmail(value); }
    public void setLastEmail(String value) { setEmail(value); }
    public String loginName() { return getEmail(); }

    public String getPassword() {
        synchronized (TAG) {
            return password;
        }
    }

    public void setPassword(String value) {
        synchronized (TAG) {
            password = value;
        }
    }

    public String loginPassword() { return getPassword(); }

    /**
     * The user data the login answers with; its rating is the user's id. Null when none is stored.
     */
    public ShareSettings getShareSettings() {
        synchronized (TAG) {
            String json = getString(SHARE_SETTINGS);
            return json == null ? null : gson.fromJson(json, ShareSettings.class);
        }
    }

    public void setShareSettings(ShareSettings value) {
        synchronized (TAG) {
            putString(SHARE_SETTINGS, value == null ? null : gson.toJson(value));
        }
    }

    public void saveShareSettings(ShareSettings value) { setShareSettings(value); }
    public void saveSocialSetting(ShareSettings value) { setShareSettings(value); }
    public ShareSettings getUser() { return getShareSettings(); }
    public ShareSettings getProfile() { return getShareSettings(); }
    public ShareSettings currentUser() { return getShareSettings(); }

    /** The user's name from the stored user data; null when none is stored. */
    public String getName() {
        ShareSettings user = getShareSettings();
        return user == null ? null : user.getTitle();
    }

    /**
     * The user's id as text, from the stored user data; null when no user is stored.
     */
    public String getUserId() {
        ShareSettings user = getShareSettings();
        return user == null ? null : String.valueOf(user.getRating());
    }

    public String userId() { return getUserId(); }

    public void setAccountId(String accountId) {
        synchronized (TAG) {
            ShareSettings user = getShareSettings();
            if (user == null) {
                user = new ShareSettings();
            }
            user.setRating(accountId == null ? 0 : Integer.parseInt(accountId));
            setShareSettings(user);
        }
    }

    /**
     * Clears only user-bound values; the OAuth access token, the environment and the settings
     * survive. Every way out of the session passes here, so the screens hear the LogoutEvent once.
     */
    public void clearSession() {
        synchronized (TAG) {
            setToken(null);
            setEmail(null);
            setPassword(null);
            setShareSettings(null);
            putString(FIRST_NAME, null);
            putString(ACCOUNT, null);
            setPredictionUserId(0);
            setPredictionSynced(false);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
    }

    public void logout() {
        clearSession();
        setLoggedOut(true);
    }

    public void setLoggedOut(boolean value) {
        synchronized (TAG) {
            putBoolean(LOGGED_OUT, value);
        }
    }

    /** The session is valid while a token and the user data are both stored. */
    public boolean isSessionValid() {
        return isLoggedIn() && getShareSettings() != null;
    }

    public String getLoginType() {
        synchronized (TAG) {
            return getString(LOGIN_TYPE);
        }
    }

    public void setLoginType(String value) {
        synchronized (TAG) {
            putString(LOGIN_TYPE, value);
        }
    }

    public void setLastLoginSource(String value) { setLoginType(value); }

    public String getSocialType() {
        synchronized (TAG) {
            return getString(SOCIAL_TYPE);
        }
    }

    public void setLastSocialType(String value) {
        synchronized (TAG) {
            putString(SOCIAL_TYPE, value);
        }
    }

    public String getSocialProvider() { return getSocialType(); }

    public void saveSocialId(String value) {
        setToken(value);
    }

    // ---- OAuth access token of the API ----

    public String getAccessToken() {
        synchronized (TAG) {
            return getString(ACCESS_TOKEN);
        }
    }

    public void setAccessToken(String value) {
        synchronized (TAG) {
            putString(ACCESS_TOKEN, value);
        }
    }

    /**
     * Stores the token and its deadline, one minute before it runs out.
     */
    public void setOAuthToken(OAuthToken token) {
        synchronized (TAG) {
            setAccessToken(token.getAccessToken());
            putLong(ACCESS_TOKEN_EXPIRES_IN, System.currentTimeMillis() + token.getExpiresIn() * 1000L - 60000L);
        }
    }

    /**
     * True when a token is stored and its deadline has not passed.
     */
    public boolean hasValidToken() {
        synchronized (TAG) {
            long deadline = getLong(ACCESS_TOKEN_EXPIRES_IN, 0);
            return !TextUtils.isEmpty(getAccessToken()) && deadline != 0 && System.currentTimeMillis() <= deadline;
        }
    }

    public boolean isOAuthRequired() { return !hasValidToken(); }

    /** Drops the access token, so the next start asks for a new one. */
    public void refreshToken() {
        synchronized (TAG) {
            setAccessToken(null);
            putLong(ACCESS_TOKEN_EXPIRES_IN, 0);
        }
    }

    // ---- device ----

    public String getDeviceToken() {
        synchronized (TAG) {
            return getString(DEVICE_TOKEN);
        }
    }

    public void setPushToken(String value) {
        synchronized (TAG) {
            putString(DEVICE_TOKEN, value);
        }
    }

    public String getFirebaseToken() { return getDeviceToken(); }

    /** Made once and kept. */
    public String getDeviceId() {
        synchronized (TAG) {
            String id = getString(DEVICE_ID);
            if (id == null) {
                id = UUID.randomUUID().toString();
                putString(DEVICE_ID, id);
            }
            return id;
        }
    }

    // ---- language and environment ----

    public Language getLanguage() {
        synchronized (TAG) {
            return Language.fromId(getInt(LANGUAGE, Language.NOT_SET.getId()));
        }
    }

    /** Stores the language, loads its texts and tells the server (LocalizationManager). */
    public void setLanguage(Language value) {
        synchronized (TAG) {
            putInt(LANGUAGE, value.getId());
        }
        hu.dalronor.app.LocalizationManager.getInstance().reloadLanguage(null);
        hu.dalronor.app.LocalizationManager.getInstance().syncLanguageWithServer(null);
    }

    public Language currentLanguage() { return getLanguage(); }
    public Language getAppLanguage() { return getLanguage(); }
    public Language appLanguage() { return getLanguage(); }

    /** The language code the parameter lists are keyed by (Hungarian until one is chosen, as the screens show). */
    public String getKey() { return (getLanguage() == Language.NOT_SET ? Language.HUNGARIAN : getLanguage()).getCode(); }

    /** The API environment: 0 is live, as ApiEndpoints numbers them. */
    public int getApiMode() {
        synchronized (TAG) {
            return getInt(API_MODE, 0);
        }
    }

    public void setApiMode(int value) {
        synchronized (TAG) {
            putInt(API_MODE, value);
        }
    }

    public int getEnvironment() { return getApiMode(); }

    public String getApiVersion() {
        synchronized (TAG) {
            return getString(API_VERSION);
        }
    }

    public void setApiVersion(String value) {
        synchronized (TAG) {
            putString(API_VERSION, value);
        }
    }

    public int getFeatureVersion() {
        synchronized (TAG) {
            return getInt(FEATURE_VERSION);
        }
    }

    public void setFeatureVersion(int value) {
        synchronized (TAG) {
            putInt(FEATURE_VERSION, value);
        }
    }

    public String getFtrNumber() {
        synchronized (TAG) {
            return getString(FTR_NUMBER, "");
        }
    }

    public boolean getDebugMode() {
        synchronized (TAG) {
            return getBoolean(DEBUG_MODE, false);
        }
    }

    public void setDebugMode(boolean value) {
        synchronized (TAG) {
            putBoolean(DEBUG_MODE, value);
        }
    }

    public boolean isLoggingEnabled() { return getDebugMode(); }

    /** Analytics run only on the live environment. */
    public boolean isAnalyticsEnabled() { return getApiMode() == 0; }

    /** Every write commits at once, so there is nothing left to save. */
    public void persist() {
    }

    public void applyChanges() {
    }

    public boolean isCompanyFilterEnabled() {
        synchronized (TAG) {
            return getBoolean(COMPANY_FILTER, false);
        }
    }

    /** Links that carry an api_key send the API's access token, as the old version did. */
    public String getApiKey() {
        return getAccessToken();
    }

    // ---- start and version ----

    /**
     * The first call ever returns true and stores false, so every later call returns false.
     */
    public boolean isFirstStart() {
        synchronized (TAG) {
            boolean first = getBoolean(FIRST_START, true);
            if (first) {
                putBoolean(FIRST_START, false);
            }
            return first;
        }
    }

    public int getLastVersionCode() {
        synchronized (TAG) {
            return getInt(LAST_VERSION_CODE);
        }
    }

    public void setLastVersionCode(int value) {
        synchronized (TAG) {
            putInt(LAST_VERSION_CODE, value);
        }
    }

    // ---- prediction ----

    public String getPredictionId() {
        synchronized (TAG) {
            return getString(PREDICTION_ID);
        }
    }

    public void setPredictionId(String value) {
        synchronized (TAG) {
            putString(PREDICTION_ID, value);
        }
    }

    public boolean hasPredictionId() { return !TextUtils.isEmpty(getPredictionId()); }
    public String pioId() { return getPredictionId(); }

    public int getPredictionUserId() {
        synchronized (TAG) {
            return getInt(PREDICTION_USER_ID);
        }
    }

    public void setPredictionUserId(int value) {
        synchronized (TAG) {
            putInt(PREDICTION_USER_ID, value);
        }
    }

    public void setPredictionSynced(boolean value) {
        synchronized (TAG) {
            putBoolean(PREDICTION_SYNCED, value);
        }
    }

    public void setPredictionFlag(boolean value) {
        synchronized (TAG) {
            putBoolean(PREDICTION_FLAG, value);
        }
    }

    // ---- counters ----

    public int getBannerShowCount() {
        synchronized (TAG) {
            return getInt(BANNER_SHOW_COUNT);
        }
    }

    public void setBannerShowCount(int value) {
        synchronized (TAG) {
            putInt(BANNER_SHOW_COUNT, value);
        }
    }

    public int getSessionCount() {
        synchronized (TAG) {
            return getInt(SESSION_COUNT);
        }
    }

    public void setSessionCount(int value) {
        synchronized (TAG) {
            putInt(SESSION_COUNT, value);
        }
    }

    public int getOnboardingShownCount() {
        synchronized (TAG) {
            return getInt(ONBOARDING_SHOWN_COUNT);
        }
    }

    public void setOnboardingShownCount(int value) {
        synchronized (TAG) {
            putInt(ONBOARDING_SHOWN_COUNT, value);
        }
    }

    /** JSON text of the saved searches' first-page ids, keyed by search id. */
    public String getNotificationCounts() {
        synchronized (TAG) {
            return getString(NOTIFICATION_COUNTS);
        }
    }

    public void setNotificationCounts(String value) {
        synchronized (TAG) {
            putString(NOTIFICATION_COUNTS, value);
        }
    }

    // ---- notification and account flags ----

    public boolean getEmailNotifications() {
        synchronized (TAG) {
            return getBoolean(EMAIL_NOTIFICATIONS, false);
        }
    }

    public void setEmailNotifications(boolean value) {
        synchronized (TAG) {
            putBoolean(EMAIL_NOTIFICATIONS, value);
        }
    }

    public boolean getEdmNotifications() {
        synchronized (TAG) {
            return getBoolean(EDM_NOTIFICATIONS, false);
        }
    }

    public void setEdmNotifications(boolean value) {
        synchronized (TAG) {
            putBoolean(EDM_NOTIFICATIONS, value);
        }
    }

    public void setMailChannelEnabled(boolean value) {
        synchronized (TAG) {
            putBoolean(MAIL_CHANNEL, value);
        }
    }

    public void setNotificationChannelEnabled(boolean value) {
        synchronized (TAG) {
            putBoolean(PUSH_CHANNEL, value);
        }
    }

    public boolean isActivated() {
        synchronized (TAG) {
            return getBoolean(ACTIVATED, false);
        }
    }

    public void setActivated(boolean value) {
        synchronized (TAG) {
            putBoolean(ACTIVATED, value);
        }
    }

    /** An account the server will delete has limited use. */
    public boolean isRestricted() {
        synchronized (TAG) {
            return getInt(DAYS_UNTIL_DELETION) > 0;
        }
    }

    public void setDaysUntilDeletion(int value) {
        synchronized (TAG) {
            putInt(DAYS_UNTIL_DELETION, value);
        }
    }

    public void setTermsAccepted(boolean value) {
        synchronized (TAG) {
            putBoolean(TERMS_ACCEPTED, value);
        }
    }

    public void setNewsletterFlag(boolean value) {
        synchronized (TAG) {
            putBoolean(NEWSLETTER, value);
        }
    }

    public boolean isAlertRegistered() {
        synchronized (TAG) {
            return getBoolean(NEWSLETTER, false);
        }
    }

    public boolean isConsentShown() {
        synchronized (TAG) {
            return getBoolean(CONSENT_SHOWN, false);
        }
    }

    public void setConsentShown(boolean value) {
        synchronized (TAG) {
            putBoolean(CONSENT_SHOWN, value);
        }
    }

    public int conditionsVersion() {
        synchronized (TAG) {
            return getInt(CONDITIONS_VERSION);
        }
    }

    public void setConditionsVersion(int value) {
        synchronized (TAG) {
            putInt(CONDITIONS_VERSION, value);
        }
    }

    /**
     * Whether the account may send a workplace rating (AdActions.checkReviewAllowed refuses a
     * logged-in user without it); true unless stored otherwise, and nothing in the app clears it yet.
     */
    public boolean hasReviewed() {
        synchronized (TAG) {
            return getBoolean(REVIEWED, true);
        }
    }

    /** The token that an apply without an account answers: the applicant is logged in with it. */
    public String getApplicationId() { return getToken(); }
    public void setApplicationId(String value) { setToken(value); }

    public boolean hasPendingApply() {
        synchronized (TAG) {
            return getBoolean(PENDING_APPLY, false);
        }
    }

    public void setPendingApply(boolean value) {
        synchronized (TAG) {
            putBoolean(PENDING_APPLY, value);
        }
    }

    public void clearPendingApply() { setPendingApply(false); }

    // ---- profile ----

    public void saveUtmParameters(String source, String term) {
        synchronized (TAG) {
            putString(UTM_SOURCE, source);
            putString(UTM_TERM, term);
        }
    }

    public UtmParams getUtmParams() {
        synchronized (TAG) {
            UtmParams params = new UtmParams();
            params.setSource(getString(UTM_SOURCE));
            params.setTerm(getString(UTM_TERM));
            return params;
        }
    }

    public void setFirstName(String value) {
        synchronized (TAG) {
            putString(FIRST_NAME, value);
        }
    }

    /** The first name when known, else the e-mail. */
    public String getDisplayName() {
        synchronized (TAG) {
            String name = getString(FIRST_NAME);
            return TextUtils.isEmpty(name) ? getEmail() : name;
        }
    }

    /** The account settings the profile answered with: the user data that currentUser() reads. */
    public void saveAccount(Object settings) {
        synchronized (TAG) {
            putString(SHARE_SETTINGS, settings == null ? null : gson.toJson(settings));
        }
    }

    public String getPhoneNumber() {
        synchronized (TAG) {
            return getString(PHONE_NUMBER);
        }
    }

    /** The profile is shown with missing info until a first name is known. */
    public boolean shouldShowMissingInfo() {
        synchronized (TAG) {
            return TextUtils.isEmpty(getString(FIRST_NAME));
        }
    }
}
