/*
 * Stores Facebook and Google Plus ids and tokens as strings in the preferences file named by
 * PREFS_NAME, through PrefsStore. getInstance creates a single instance lazily. Every getter,
 * setter and getInstance synchronizes on the same LOCK string, so these calls run one at a time
 * within the process. Passing null to a setter removes the key, since SharedPreferences treats a
 * null string as a removal.
 */
package app.settings

class SocialPrefs : PrefsStore(PREFS_NAME) {

    var facebookToken: String?
        get() {
            synchronized(LOCK) {
                return getString(KEY_FACEBOOK_TOKEN)
            }
        }
        set(facebookToken) {
            synchronized(LOCK) { putString(KEY_FACEBOOK_TOKEN, facebookToken) }
        }

    var facebookId: String?
        get() {
            synchronized(LOCK) { return getString(KEY_FACEBOOK_ID) }
        }
        set(facebookId) {
            synchronized(LOCK) { putString(KEY_FACEBOOK_ID, facebookId) }
        }

    var googlePlusToken: String?
        get() {
            synchronized(LOCK) { return getString(KEY_GOOGLEPLUS_TOKEN) }
        }
        set(facebookToken) {
            synchronized(LOCK) { putString(KEY_GOOGLEPLUS_TOKEN, facebookToken) }
        }

    var googlePlusId: String?
        get() {
            synchronized(LOCK) { return getString(KEY_GOOGLEPLUS_ID) }
        }
        set(googlePlusId) {
            synchronized(LOCK) { putString(KEY_GOOGLEPLUS_ID, googlePlusId) }
        }

    companion object {

        /**
         * A const String is an interned literal, so any other code that locks on the same literal
         * shares this monitor.
         */
        private const val LOCK = "SocialSharedPref"
        private const val PREFS_NAME = "APP"
        private const val KEY_FACEBOOK_ID = "FACEBOOK_ID"
        private const val KEY_FACEBOOK_TOKEN = "FACEBOOK_TOKEN"
        private const val KEY_GOOGLEPLUS_ID = "GOOGLEPLUS_ID"
        private const val KEY_GOOGLEPLUS_TOKEN = "GOOGLEPLUS_TOKEN"
        private var instance: SocialPrefs? = null

        fun getInstance(): SocialPrefs {
            synchronized(LOCK) {
                if (instance == null) {
                    instance = SocialPrefs()
                }
                return instance!!
            }
        }
    }

}
