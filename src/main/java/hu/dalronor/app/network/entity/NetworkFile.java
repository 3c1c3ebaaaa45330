/*
 * A serializable reference to a file by name and URL that can fetch its bytes and wrap them as a
 * JSON object with "filename" and Base64 "content" fields. getJSONObject calls the overridable
 * getFileContent, so subclasses such as DriveFile can supply the bytes in another way. equals and
 * hashCode go through the overridable getId, which is the URL here.
 */
package hu.dalronor.app.network.entity;

import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;

import hu.dalronor.app.Base64;
import hu.dalronor.app.util.StreamUtil;
import app.util.LocalizedText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filename with base64 encoded content
 */
public class NetworkFile implements Serializable {

    private static final long serialVersionUID = 7991187138256555723L;

    public String name;                     // filename
    public String data;                     // url of the content

    public NetworkFile(final String name, final String url) {
        this.name = name;
        this.data = url;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives null only when getFileContent returns null. The download below returns an empty array
     * on failure, so in that case this still builds an object from zero bytes.
     */
    public JSONObject getJSONObject() throws JSONException {
        byte[] content = getFileContent(data);
        JSONObject jsonFileObject;
        if (content == null) {
            jsonFileObject = null;
        } else {
            jsonFileObject = new JSONObject();
            jsonFileObject.put("filename", name);
            jsonFileObject.put("content", Base64.encode(content));
        }
        return jsonFileObject;
    }

    public byte[] getFileContent(String url) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The thread policy is set to permitAll so that the blocking network read is allowed on
        // whichever thread calls this. The saved policy is restored after the read.
        ThreadPolicy origin = StrictMode.getThreadPolicy();
        ThreadPolicy permiAll = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(permiAll);
        try {
            URL corectedURL = new URL(url);
            InputStream is = corectedURL.openStream();
            try {
                StreamUtil.copyStream(is, baos);
            } finally {
                StreamUtil.closeInputStream(is, "Can't download: " + url);
            }
        } catch (Exception e) {
            // Any failure throws away partly copied bytes, so the result is either the whole
            // content or an empty array.
            baos.reset();
        }
        StrictMode.setThreadPolicy(origin);
        return baos.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        // Two NetworkFiles are equal when their getId values match, null included. Any other
        // object falls back to identity.
        return o instanceof NetworkFile ? LocalizedText.INSTANCE.equalsNullSafe(getId(), ((NetworkFile) o).getId()) : super.equals(o);
    }

    protected String getId() {
        return data;
    }

    @Override
    public int hashCode() {
        // Uses the same id as equals; a null id makes this throw NullPointerException.
        return getId().hashCode();
    }

    @Override
    public String toString() {
        return NetworkFile.class.getSimpleName() + "[URL=" + data + "]";
    }
}
