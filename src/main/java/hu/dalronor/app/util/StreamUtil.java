package hu.dalronor.app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the older network stack; closing goes through app.util.StreamUtil.
 */
public final class StreamUtil {

    private static final int BUFFER_SIZE = 32768;

    private StreamUtil() {
    }

    /**
     * Copies everything from input to output; neither stream is closed.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Closes the stream, logging errorMessage if closing fails.
     */
    public static void closeInputStream(InputStream stream, String errorMessage) {
        app.util.StreamUtil.INSTANCE.closeInputQuietly(stream, errorMessage);
    }
}
