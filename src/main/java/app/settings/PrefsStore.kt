package app.settings

import android.content.Context
import android.content.SharedPreferences
import hu.dalronor.app.Application

/**
 * Base for stores backed by one private SharedPreferences file, named by pref and looked up on the
 * Application at each use (the platform keeps one instance per name).
 */
abstract class PrefsStore(private val pref: String) {

    // Looked up at each use, so a store made once keeps working when the Application is made anew
    // (under Robolectric, once per test). Requires Application.getInstance() to be ready then.
    private val prefs: SharedPreferences
        get() = Application.getInstance().getSharedPreferences(pref, Context.MODE_PRIVATE)

    protected operator fun contains(key: String): Boolean {
        return prefs.contains(key)
    }

    protected fun getBoolean(prefName: String, defaultValue: Boolean): Boolean {
        return prefs.getBoolean(prefName, defaultValue)
    }

    /**
     * A missing key reads as 0.
     */
    protected fun getInt(prefName: String): Int {
        return prefs.getInt(prefName, 0)
    }

    protected fun getInt(prefName: String, defaultValue: Int): Int {
        return prefs.getInt(prefName, defaultValue)
    }

    protected fun getLong(prefName: String, defaultValue: Long): Long {
        return prefs.getLong(prefName, defaultValue)
    }

    /**
     * Null when the key is absent.
     */
    protected fun getString(prefName: String): String? {
        return prefs.getString(prefName, null)
    }

    protected fun getString(prefName: String, defaultValue: String): String? {
        return prefs.getString(prefName, defaultValue)
    }

    /**
     * Every write commits at once, so each call blocks on disk and changes are never batched.
     */
    protected fun remove(prefName: String) {
        val editor = prefs.edit()
        editor.remove(prefName)
        editor.commit()
    }

    protected fun putInt(prefName: String, value: Int) {
        val editor = prefs.edit()
        editor.putInt(prefName, value)
        editor.commit()
    }

    protected fun putLong(prefName: String, value: Long) {
        val editor = prefs.edit()
        editor.putLong(prefName, value)
        editor.commit()
    }

    /**
     * Passing null removes the key, as the SharedPreferences editor treats it like remove.
     */
    protected fun putString(prefName: String, value: String?) {
        val editor = prefs.edit()
        editor.putString(prefName, value)
        editor.commit()
    }

    protected fun putBoolean(prefName: String, value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(prefName, value)
        editor.commit()
    }

}
