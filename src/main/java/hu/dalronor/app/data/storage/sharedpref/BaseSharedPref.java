/*
 * Wraps one named SharedPreferences file, opened in private mode from the application instance,
 * behind typed getters and setters for subclasses. Getters return a default when a key is absent,
 * either one the caller passes or a fixed one. Each setter writes a single key and commits it
 * synchronously. Arbitrary objects are stored by Java-serializing them into a string under a key
 * and are read back the reverse way.
 */
package hu.dalronor.app.data.storage.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import hu.dalronor.app.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BaseSharedPref {
    private final SharedPreferences sharedPreferences;

    public BaseSharedPref(String pref) {
        // The application instance must be available when a subclass is constructed, because the
        // preferences are opened here.
        sharedPreferences = Application.Companion.getInstance().getSharedPreferences(pref, Context.MODE_PRIVATE);
    }

    protected int getInt(String prefName) {
        return sharedPreferences.getInt(prefName, 0);
    }

    protected int getInt(String prefName, int defVal) {
        return sharedPreferences.getInt(prefName, defVal);
    }

    protected String getString(String prefName) {
        // Returns null when the key is absent, which getObject and the subclass getters rely on.
        return sharedPreferences.getString(prefName, null);
    }

    protected String getString(String prefName, String defaultValue) {
        return sharedPreferences.getString(prefName, defaultValue);
    }

    protected boolean getBoolean(String prefName, boolean defval) {
        return sharedPreferences.getBoolean(prefName, defval);
    }

    protected long getLong(String prefName, long defval) {
        return sharedPreferences.getLong(prefName, defval);
    }

    /**
     * Any failure while decoding or deserializing is swallowed and yields null, as does a missing
     * or empty string, so callers cannot tell a corrupt entry from an absent one.
     */
    protected Object getObject(String prefName) {
        Object resultObject = null;
        try {
            String data = getString(prefName);

            if (!TextUtils.isEmpty(data)) {
                ByteArrayInputStream in = new ByteArrayInputStream(data.getBytes("UTF-8"));
                ObjectInputStream objIn = new ObjectInputStream(in);
                resultObject = objIn.readObject();
            }
        } catch (Exception ex) {
        }

        return resultObject;
    }

    protected void set(String prefName, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(prefName, value);
        // commit writes to storage before returning and blocks the calling thread; its boolean
        // result is ignored here and in the other setters.
        editor.commit();
    }

    protected void set(String prefName, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(prefName, value);
        editor.commit();
    }

    protected void set(String prefName, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null value removes the key, so the getters then return their defaults.
        editor.putString(prefName, value);
        editor.commit();
    }

    protected void set(String prefName, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(prefName, value);
        editor.commit();
    }

    /**
     * Overloads are chosen by static type, so String, int, long and boolean arguments reach their
     * own setters and only other types come here. The serialized bytes become a String, which is
     * stored through the String overload only when it is non-empty.
     */
    protected void set(String prefName, Object value) {
        ObjectOutputStream objOut = null;
        ByteArrayOutputStream out = null;

        try {
            out = new ByteArrayOutputStream();
            objOut = new ObjectOutputStream(out);
            objOut.writeObject(value);
        } catch (Exception ex) {
            Log.e("", "", ex);
        }

        if (out != null) {
            String data = new String(out.toByteArray());
            if (!TextUtils.isEmpty(data)) {
                set(prefName, data);
            }
        }

        // The stream is closed after its bytes have been read, whether or not writing succeeded.
        if (objOut != null) {
            try {
                objOut.close();
            } catch (Exception ex) {
                Log.e("", "", ex);
            }
        }
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        // SharedPreferences keeps only a weak reference to the listener, so the caller must hold
        // its own reference for callbacks to keep arriving.
        sharedPreferences.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }
}
