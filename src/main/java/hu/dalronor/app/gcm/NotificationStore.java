/*
 * Keeps two kinds of pending push data across process restarts: a FIFO queue of DeepLink objects
 * and, for each target class, a FIFO queue of notifications. Both live in one process-wide
 * instance created lazily by getInstance, which restores them from a single Base64 string in
 * private SharedPreferences. Every change through poll, enqueue or enqueueFor rewrites that whole
 * string with Java serialization, while the peek and find methods only read memory. All instance
 * methods are synchronized on the store, so operations on the two queues do not interleave.
 */
package hu.dalronor.app.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.base.SerialBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class NotificationStore {

    public static class DeepLink implements Serializable {

        public Class targetClass;
        public String path;
        public int version = 1;


        @Override
        public boolean equals(Object o) {

            if (o instanceof DeepLink) {

                // Equality uses only version, so any two links with the same version compare equal
                // whatever their target or path, and hashCode follows the same rule.
                return (version == ((DeepLink) o).version);

            }

            return super.equals(o);

        }

        @Override
        public int hashCode() {
            return version;
        }

        @Override
        public String toString() {

            final StringBuilder sb = new StringBuilder();
            // targetClass must be set before printing; the result is the class name, then ://,
            // then the path.
            sb.append(targetClass.getName());
            sb.append("://");
            sb.append(path);

            return sb.toString();
        }

    }



    /**
     * Both keys are built from the class's simple name, so renaming the class changes where the
     * data is stored, and earlier data is no longer found.
     */
    private static final String PREFS_NAME = NotificationStore.class.getSimpleName().concat("Preferences");
    private static final String DATA_KEY = NotificationStore.class.getSimpleName().concat("Data");

    private Queue pending;
    private HashMap queuesByClass;

    private static NotificationStore instance;

    /**
     * Creation is not synchronized; the context is used only on the first call, to restore saved
     * data, and is ignored afterwards.
     */
    public static NotificationStore getInstance(final Context context) {

        if (instance == null) {
            instance = new NotificationStore(context);
        }

        return instance;

    }

    private NotificationStore(final Context context) {
        // Restores first; if nothing was saved or reading failed, the still-null fields are
        // replaced with empty collections.
        restore(context);
        if (pending == null) {
            pending = new LinkedList<>();
        }
        if (queuesByClass == null) {
            queuesByClass = new HashMap();
        }
    }

    private synchronized void restore(final Context context) {

        try {

            final SharedPreferences sp =
                    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            final String data = sp.getString(DATA_KEY, null);

            if (TextUtils.isEmpty(data)) {
                return;
            }

            // The serialized form is binary, so it is kept as Base64 text.
            final ByteArrayInputStream byteArrayInputStream =
                    new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));

            final ObjectInputStream objectInputStream =
                    new ObjectInputStream(byteArrayInputStream);

            // The read order must match the write order in persist: the deep-link queue first,
            // then the map. If only the second read fails, the restored queue is kept and the
            // constructor supplies an empty map.
            this.pending = (Queue) objectInputStream.readObject();

            this.queuesByClass = (HashMap) objectInputStream.readObject();

        } catch (final Exception e) {
        }

    }

    private synchronized void persist(final Context context) {

        ByteArrayOutputStream byteArrayOutputStream = null;

        ObjectOutputStream objectOutputStream = null;

        try {

            byteArrayOutputStream = new ByteArrayOutputStream();

            objectOutputStream =
                    new ObjectOutputStream(byteArrayOutputStream);

            objectOutputStream.writeObject(this.pending);

            objectOutputStream.writeObject(this.queuesByClass);

        } catch (final Exception e) {

            Log.e("", "", e);

        } finally {

            // Closing flushes the object stream's buffered bytes into the byte array, which is why
            // the array is read only after this finally block.
            if (objectOutputStream != null) {

                try {

                    objectOutputStream.close();

                } catch (Exception e) {
                    Log.e("", "", e);
                }

            }
        }

        if (byteArrayOutputStream != null) {

            try {

                final SharedPreferences sp =
                        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

                // apply writes the preferences asynchronously, so this returns before the data
                // reaches disk.
                sp.edit()
                        .putString(DATA_KEY,
                                Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
                        .apply();

            } catch (final Exception e) {
                Log.e("", "", e);
            }

        }

    }

    public synchronized SerialBase peekFor(final Class clazz) {

        SerialBase entity = null;

        // Returns the oldest notification for the class without removing it, or null when the
        // class has no queue or its queue is empty.
        if (queuesByClass.containsKey(clazz)) {
            final Queue queue = (Queue) queuesByClass.get(clazz);
            entity = (SerialBase) queue.peek();
        }

        return entity;
    }

    /** The newest pending deep link (the push tapped last), or null. */
    public synchronized DeepLink latestEntry() {

        return (DeepLink) ((java.util.Deque) pending).peekLast();
    }

    /** The newest notification stored for the class, or null. */
    public synchronized SerialBase find(final Class clazz) {

        final Queue queue = (Queue) queuesByClass.get(clazz);
        // The cast to Deque holds because every queue here is created as a LinkedList.
        return queue == null ? null : (SerialBase) ((java.util.Deque) queue).peekLast();
    }

    public synchronized DeepLink peek2() {

        // Returns the oldest pending deep link without removing it; latestEntry gives the newest.
        return (DeepLink) pending.peek();
    }

    public synchronized DeepLink poll(final Context context) {

        // Removes the oldest link, and rewrites storage even when the queue was empty and null is
        // returned.
        final DeepLink deepLink = (DeepLink) pending.poll();

        persist(context);

        return deepLink;

    }

    public synchronized void enqueue(final Context context, final DeepLink deepLink) {

        pending.add(deepLink);

        persist(context);

    }

    public synchronized void enqueueFor(final Context context, final DeepLink deepLink, final PushNotification entity) {

        // The first notification for a target class creates its queue; only the link's targetClass
        // is used here, and the link itself is not added to the pending queue.
        if (!queuesByClass.containsKey(deepLink.targetClass)) {

            final Queue<PushNotification> queue = new LinkedList<>();

            queuesByClass.put(deepLink.targetClass, queue);

        }

        final Queue<PushNotification> queue = (Queue) queuesByClass.get(deepLink.targetClass);

        queue.add(entity);

        persist(context);
    }


}
