/*
 * Network file whose bytes are held in memory: the parent gets the name and an empty data string,
 * getId returns the uri given at construction, and getFileContent returns the stored array
 * whatever forcedName is.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

public class SystemFile extends NetworkFile implements Serializable {
    private static final long serialVersionUID = 8909085053480949936L;

    private String mUri;
    private byte[] mContent;

    public SystemFile(String uri, String name, byte[] content) {
        super(name, "");
        mUri = uri;
        mContent = content;
    }

    private String getUri() {
        return mUri;
    }

    @Override
    protected String getId() {
        return getUri();
    }

    @Override
    public byte[] getFileContent(String forcedName) {
        return mContent;
    }
}
