/*
 * Keeps a persistent FIFO queue of NotificationParent entries and, beside it, a queue of
 * Notification payloads for each class, shared through one lazily created instance. Every queue
 * and dequeue call changes the in-memory state and then saves both structures together. They are
 * stored as one Java-serialized, Base64-encoded string in a private preferences file. On first
 * creation that string is read back, so pending entries outlive a process restart. A separate
 * group of helpers reads and writes boolean push settings in the default preferences.
 */
package hu.dalronor.app.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import hu.dalronor.app.network.entity.Notification;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * Push értesítések kezelése
 */
public class NotificationManager {
    /**
     * The values come from the simple class name: "NotificationManagerPreferences" for the file
     * and "NotificationManagerData" for the key.
     */
    private static final String PREFS_NAME = NotificationManager.class
            .getSimpleName() + "Preferences";
    private static final String KEY_DATA = NotificationManager.class
            .getSimpleName() + "Data";
    /**
     * Key prefix that hasAllowedPush scans for among the default preferences.
     */
    public static final String PREFERENCE = "PUSH_PREFERENCE";
    private static NotificationManager instance = null;

    /**
     * Restored by loadQueue and rewritten in full by saveQueue after each change.
     */
    private Queue<NotificationParent> mNotificationParents;
    /**
     * One queue per parent class, so payloads for parents that share a class but have different
     * tags end up in the same queue.
     */
    private HashMap<Class<?>, Queue<Notification>> mNotificationData;

    /**
     * PARENT - CHILD kapcsolat, ez csak az ősokat tárolja
     */
    public static class NotificationParent implements Serializable {
        /**
         * Part of the stored serialized form; if it changes, loadQueue can no longer read saved
         * data and the queues start out empty.
         */
        private static final long serialVersionUID = -8707763698301102758L;
        public static final String EXTRA_TAG = "NotificationData::Tag";

        /**
         * Az osztály
         */
        public Class<?> clazz;
        /**
         * A hozzátartozó tag (ID)
         */
        public String tag;

        /**
         * Only clazz is compared, so two parents with the same class but different tags are equal;
         * any other type falls back to identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof NotificationParent) {
                return clazz.equals(((NotificationParent) o).clazz);
            }
            return super.equals(o);
        }

        @Override
        public String toString() {
            return clazz.getName() + "://" + tag;
        }
    }

    /**
     * The context only matters on the first call, when the saved state is loaded; later calls
     * return the existing instance and ignore it.
     */
    public static NotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationManager(context);
        }
        return instance;
    }

    /**
     * loadQueue leaves a field null when nothing is stored or reading fails part way, so each null
     * field is replaced with an empty collection here.
     */
    private NotificationManager(Context context) {
        super();
        loadQueue(context);
        if (mNotificationParents == null) {
            mNotificationParents = new LinkedList<>();
        }
        if (mNotificationData == null) {
            mNotificationData = new HashMap<>();
        }
    }

    /**
     * The whole state is saved again right away, so the new parent survives a restart.
     */
    public synchronized void queue(Context context, NotificationParent parent) {
        mNotificationParents.add(parent);
        saveQueue(context);
    }

    /**
     * A queue for parent.clazz is created on first use; parent.tag plays no part in where the
     * payload goes.
     */
    public synchronized void queue(Context context, NotificationParent parent,
            Notification data) {
        if (!mNotificationData.containsKey(parent.clazz)) {
            mNotificationData.put(parent.clazz, new LinkedList<Notification>());
        }
        mNotificationData.get(parent.clazz).add(data);
        saveQueue(context);
    }

    @SuppressWarnings("unused")
    private void printAll() {
        if (mNotificationParents == null || mNotificationParents.isEmpty()) {
            Log.e("PARENT", "EMPTY");
        } else {
            for (NotificationParent parent : mNotificationParents) {
                Log.e("PARENT", String.valueOf(parent));
            }
        }
        if (mNotificationData == null || mNotificationData.isEmpty()) {
            Log.e("DATA", "EMPTY");
        } else {
            Set<Class<?>> keySet = mNotificationData.keySet();
            for (Class<?> key : keySet) {
                Queue<Notification> dataSet = mNotificationData.get(key);
                if (dataSet == null || dataSet.isEmpty()) {
                    Log.e("DATA", "EMPTY SET");
                } else {
                    for (Notification notification : dataSet) {
                        Log.e("DATA", String.valueOf(notification));
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void loadQueue(Context context) {
        try {
            SharedPreferences prefs =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String data = prefs.getString(KEY_DATA, null);
            if (!TextUtils.isEmpty(data)) {
                // A sorosított adat Base64 kódolással van tárolva
                ByteArrayInputStream in = new ByteArrayInputStream(
                        Base64.decode(data, Base64.DEFAULT));
                ObjectInputStream objIn = new ObjectInputStream(in);
                mNotificationParents = (Queue<NotificationParent>) objIn
                        .readObject();
                mNotificationData =
                    (HashMap<Class<?>, Queue<Notification>>) objIn.readObject();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Both structures are serialized on every change, so each save costs in proportion to
     * everything still queued.
     */
    private synchronized void saveQueue(Context context) {
        ByteArrayOutputStream out = null;
        ObjectOutputStream objOut = null;
        try {
            out = new ByteArrayOutputStream();
            objOut = new ObjectOutputStream(out);
            objOut.writeObject(mNotificationParents);
            objOut.writeObject(mNotificationData);
        } catch (Exception e) {
            Log.e("", "", e);
        } finally {
            try {
                if (objOut != null) {
                    objOut.close();
                }
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
        if (out != null) {
            try {
                SharedPreferences prefs =
                    context.getSharedPreferences(PREFS_NAME,
                            Context.MODE_PRIVATE);
                // apply writes to disk in the background, so the in-memory queues are updated
                // before the file is.
                prefs.edit()
                        .putString(KEY_DATA,
                                Base64.encodeToString(out.toByteArray(),
                                        Base64.DEFAULT)).apply();
            } catch (Exception e) {
                Log.e("", "", e);
            }
        }
    }

    /**
     * PARENT dequeue, majd a sor mentése.
     */
    public synchronized NotificationParent dequeue(Context context) {
        // poll returns null when the queue is empty; the state is saved in either case.
        NotificationParent data = mNotificationParents.poll();
        saveQueue(context);
        return data;
    }

    /**
     * Returns null when no queue exists for clazz or when that queue is empty.
     */
    public synchronized Notification dequeue(Context context, Class<?> clazz) {
        Notification data = null;
        if (mNotificationData.containsKey(clazz)) {
            data = mNotificationData.get(clazz).poll();
        }
        saveQueue(context);
        return data;
    }

    /**
     * Boolean érték visszaadása a PreferenceManagerből
     */
    public boolean isChecked(Context context, String key, boolean defValue) {
        // These settings live in the default preferences file, not in PREFS_NAME, so they are kept
        // apart from the queued data.
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Boolean érték mentése a PreferenceManagerben
     */
    public void setSelection(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Van-e olyan PUSH_PREFERENCE kulcsos preference, amely true értéket ad
     */
    public boolean hasAllowedPush(Context context) {
        // The result is true if any key starting with PREFERENCE holds true. For example, one
        // false and one true key give true, and no matching keys give false. Every matching key
        // must hold a boolean, or getBoolean throws ClassCastException.
        boolean b = false;
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> keyValues = sharedPreferences.getAll();
        Set<String> keySet = keyValues.keySet();
        for (String key : keySet) {
            if (key.startsWith(PREFERENCE)) {
                b |= sharedPreferences.getBoolean(key, false);
            }
        }
        return b;
    }
}
