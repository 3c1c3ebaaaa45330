package app.util

import android.util.Log
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset

object StreamUtil {

    private const val BUFFER_SIZE = 32768

    private const val TAG = "StreamUtil"

    /**
     * Closes input stream silently, logging an error if closing fails.
     * @param stream input stream
     * @param errorMessage message logged on failure
     */
    fun closeInputQuietly(stream: InputStream?, errorMessage: String) {
        // A null stream is a no-op.
        try {
            stream?.close()
        } catch (e: IOException) {
            Log.e(TAG, errorMessage, e)
        }
    }

    /**
     * Closes output stream silently, logging an error if closing fails.
     * @param stream output stream
     * @param errorMessage message logged on failure
     */
    fun closeOutputQuietly(stream: OutputStream?, errorMessage: String) {
        try {
            stream?.close()
        } catch (e: IOException) {
            Log.e(TAG, errorMessage, e)
        }
    }

    /**
     * Reads to the end of the stream and decodes it as UTF-8, returning null on any failure. The
     * input stream is always closed, also on success, so the caller must not reuse it.
     */
    fun readString(bis: BufferedInputStream): String? {
        var bos: ByteArrayOutputStream? = null
        try {
            bos = ByteArrayOutputStream()
            val bytes = ByteArray(BUFFER_SIZE)

            var bytesReaded = bis.read(bytes, 0, BUFFER_SIZE)
            // read returns -1 only at end of stream, so a zero-byte read keeps looping.
            while (bytesReaded > -1) {
                bos.write(bytes, 0, bytesReaded)
                bytesReaded = bis.read(bytes, 0, BUFFER_SIZE)
            }

            bos.flush()

            return String(bos.toByteArray(), Charset.forName("UTF-8"))

        } catch (ex: Exception) {
            Log.e(TAG, "There was an error during reading bytes from input stream", ex)
        } finally {
            closeInputQuietly(bis, "")
            closeOutputQuietly(bos, "")
        }
        return null
    }

    /**
     * Converts incoming [BufferedInputStream] to a byte array.
     *
     * @param bis source data
     * @return byte array
     */
    fun readBytes(bis: BufferedInputStream): ByteArray? {
        // Reads the same way as readString but returns raw bytes, and it also closes the input
        // stream.
        var bos: ByteArrayOutputStream? = null
        try {
            bos = ByteArrayOutputStream()
            val bytes = ByteArray(BUFFER_SIZE)

            var bytesReaded = bis.read(bytes, 0, BUFFER_SIZE)
            while (bytesReaded > -1) {
                bos.write(bytes, 0, bytesReaded)
                bytesReaded = bis.read(bytes, 0, BUFFER_SIZE)
            }

            bos.flush()

            return bos.toByteArray()
        } catch (ex: Exception) {
            Log.e(TAG, "There was an error during reading bytes from input stream", ex)
        } finally {
            closeInputQuietly(bis, "")
            closeOutputQuietly(bos, "")
        }
        return null
    }
}
