/*
 * Reads and writes one Java-serialized object in a file in the app's private storage, named by the
 * constructor argument. loadQueue returns the stored object, or null when the file is missing or
 * any step fails. saveQueue overwrites the file, and its failures are silently dropped. Both
 * methods are synchronized on the instance, so a load and a save on one model never interleave.
 */
package hu.dalronor.app.data.model;

import android.content.Context;

import hu.dalronor.app.Application;
import hu.dalronor.app.util.StreamUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileModel extends BaseModel {
    private static final long serialVersionUID = 2390878974622186947L;

    private String mFileName;

    public FileModel(final String fileName) {
        mFileName = fileName;
    }

    protected synchronized Object loadQueue() {
        Object result = null;
        ObjectInputStream objIn = null;
        FileInputStream fileIn = null;

        try {
            fileIn = Application.getContext().openFileInput(mFileName);
            objIn = new ObjectInputStream(fileIn);
            result = objIn.readObject();
        } catch (Exception e) {
        } finally {
            StreamUtil.closeInputStream(objIn, "");
            try {
                // Closes fileIn on its own too, because objIn stays null when the object stream
                // was never built.
                if (fileIn != null) fileIn.close();
            } catch (IOException e) {
            }
        }

        return result;
    }

    protected synchronized void saveQueue(Object object) {
        ObjectOutputStream objOut = null;

        try {
            // MODE_PRIVATE replaces the previous file contents instead of appending to them.
            objOut = new ObjectOutputStream(Application.getContext().openFileOutput(mFileName, Context.MODE_PRIVATE));
            objOut.writeObject(object);
        } catch (Exception e) {
        } finally {
            StreamUtil.closeOutputStream(objOut, "");
        }
    }
}
