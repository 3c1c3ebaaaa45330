/*
 * Keeps the user's social-login identifiers and access tokens for Facebook, LinkedIn and Google+
 * in the base preference store named by PREF, reached through one lazily created shared instance.
 * Each getter and setter maps to a fixed key and delegates to the inherited getString, getObject
 * and set helpers. Every call, including getInstance, locks on the same TAG string, so access
 * through this class is serialized. The Facebook and LinkedIn tokens are stored as SDK objects,
 * while the Google+ token is a plain String.
 */
package hu.dalronor.app.data.storage.sharedpref;

import com.facebook.AccessToken;

public class SocialSharedPref extends BaseSharedPref {
    private static final String TAG = "SocialSharedPref";
    private static final String PREF = "APP";

    private static final String FACEBOOK_ID = "FACEBOOK_ID";
    private static final String FACEBOOK_TOKEN = "FACEBOOK_TOKEN";

    private static final String LINKEDIN_ID = "LINKEDIN_ID";
    private static final String LINKEDIN_TOKEN = "LINKEDIN_TOKEN";

    private static final String GOOGLEPLUS_ID = "GOOGLEPLUS_ID";
    private static final String GOOGLEPLUS_TOKEN = "GOOGLEPLUS_TOKEN";

    private static SocialSharedPref mInstance;

    public SocialSharedPref() {
        super(PREF);
    }

    /**
     * The lock makes sure two threads racing on the first call still end up sharing a single
     * instance.
     */
    public static SocialSharedPref getInstance() {
        synchronized (TAG) {
            if (mInstance == null) {
                mInstance = new SocialSharedPref();
            }
            return mInstance;
        }
    }

    // Facebook
    public String getFacebookId() {
        synchronized (TAG) {
            return getString(FACEBOOK_ID);
        }
    }

    public void setFacebookId(String id) {
        synchronized (TAG) {
            set(FACEBOOK_ID, id);
        }
    }

    public AccessToken getFacebookAccessToken() {
        synchronized (TAG) {
            // getObject hands back whatever sits under the key, so the cast throws
            // ClassCastException if something other than a Facebook AccessToken was stored there.
            return (AccessToken) getObject(FACEBOOK_TOKEN);
        }
    }

    public void setFacebookAccessToken(AccessToken token) {
        synchronized (TAG) {
            set(FACEBOOK_TOKEN, token);
        }
    }

    // Linked-In
    public String getLinkedInId() {
        synchronized (TAG) {
            return getString(LINKEDIN_ID);
        }
    }

    public void setLinkedInId(String id) {
        synchronized (TAG) {
            set(LINKEDIN_ID, id);
        }
    }

    /**
     * The fully qualified name is needed because the Facebook AccessToken import already holds the
     * simple name.
     */
    public com.linkedin.platform.AccessToken getLinkedInAccessToken() {
        synchronized (TAG) {
            return (com.linkedin.platform.AccessToken) getObject(LINKEDIN_TOKEN);
        }
    }

    public void setLinkedInAccessToken(com.linkedin.platform.AccessToken token) {
        synchronized (TAG) {
            set(LINKEDIN_TOKEN, token);
        }
    }

    // Google+
    public String getGooglePlusId() {
        synchronized (TAG) {
            return getString(GOOGLEPLUS_ID);
        }
    }

    public void setGooglePlusId(String id) {
        synchronized (TAG) {
            set(GOOGLEPLUS_ID, id);
        }
    }

    /**
     * Unlike the other two providers, this token is kept as a String, so it is read with getString
     * and not with getObject.
     */
    public String getGooglePlusAccessToken() {
        synchronized (TAG) {
            return getString(GOOGLEPLUS_TOKEN);
        }
    }

    public void setGooglePlusAccessToken(String accessToken) {
        synchronized (TAG) {
            set(GOOGLEPLUS_TOKEN, accessToken);
        }
    }
}
