/*
 * Appends tagged debug lines to a text file on external storage, but only when the
 * debug_calls_to_file resource flag is set. The file name is built from the app name and the time
 * of first use, and the first write creates it lazily. Each write opens the file in append mode,
 * writes one "tag<TAB>content" line and closes it. All of this runs under one lock, so lines from
 * different threads don't interleave. Failures are logged and not thrown.
 */
package hu.dalronor.app;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FileDebug {

    private final static Object LOCK_OBJ = new Object();
    /**
     * Read once when the class loads, so the Application instance must already exist by then.
     */
    private final static boolean DEBUG_CALLS_TO_FILE = Application.Companion.getInstance().getResources().getBoolean(R.bool.debug_calls_to_file);
    private final static String NEWLINE = System.getProperty("line.separator");
    /**
     * Fourteen digits from year down to second, so files from separate runs sort by start time.
     */
    private final static SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private static File sExternalFile;

    /**
     * Calling this again picks a new timestamped file, and later writes go there.
     */
    public static void initialize() {
        final String fileName = Application.Companion.getInstance().getString(R.string.app_name) + "-" + FORMATTER.format(Calendar.getInstance().getTime()) + ".txt";
        sExternalFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), fileName);
    }

    public static void write(final String tag, final String content) {
        if (DEBUG_CALLS_TO_FILE) {
            if (!isExternalStorageWritable()) {
                Log.e("FileDebug", "Can't write on the external storage");
            } else {
                synchronized (LOCK_OBJ) {
                    // Lazy creation inside the lock, so two threads making the first write agree
                    // on one file.
                    if (sExternalFile == null) {
                        initialize();
                    }

                    FileWriter writer = null;

                    try {
                        writer = new FileWriter(sExternalFile, true); // true = append
                        writer.write(tag + "\t" + content + NEWLINE);
                        writer.flush();
                    } catch (IOException e) {
                        Log.e("FileDebug", "Can't write or flush the content", e);
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                                Log.e("FileDebug", "Can't close the writer", e);
                            }
                        }
                    }
                }
            }
        }
    }

    private static boolean isExternalStorageWritable() {
        final String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount is treated as not writable.
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
