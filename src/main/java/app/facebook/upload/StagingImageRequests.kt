/*
 * Builds Graph POST requests to me/staging_resources that attach an image under the "file"
 * parameter, without executing them. fromUri sends file URIs that have a path through fromFile,
 * which opens the file read-only and wraps its descriptor. Content URIs are wrapped directly. Any
 * other URI raises FacebookException. Both paths label the payload image/png whatever the actual
 * image format.
 */
package app.facebook.upload

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

/**
 * Builds Graph requests that upload an image to `me/staging_resources`.
 * The requests are returned without being executed.
 */
object StagingImageRequests {
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun fromUri(
        token: AccessToken?,
        imageUri: Uri,
        callback: GraphRequest.Callback?,
    ): GraphRequest {
        val uriPath = imageUri.path
        // A file URI with a null path fails this check and, since it is not a content URI either,
        // reaches the throw below.
        if (Utility.isFileUri(imageUri) && uriPath != null) {
            return fromFile(token, File(uriPath), callback)
        } else if (Utility.isContentUri(imageUri)) {
            val resource =
                GraphRequest.ParcelableResourceWithMimeType<Uri>(
                    imageUri,
                    "image/png",
                )
            // Bundle(1) only sizes the bundle for its single "file" entry.
            val parameters = Bundle(1)
            parameters.putParcelable("file", resource)

            return GraphRequest(
                token,
                "me/staging_resources",
                parameters,
                HttpMethod.POST,
                callback,
            )
        }
        throw FacebookException("The image Uri must be either a file:// or content:// Uri")
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun fromFile(
        token: AccessToken?,
        file: File?,
        callback: GraphRequest.Callback?,
    ): GraphRequest {
        // ParcelFileDescriptor.open throws FileNotFoundException when the file cannot be opened,
        // which is why both methods declare that exception.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val resource =
            GraphRequest.ParcelableResourceWithMimeType<ParcelFileDescriptor>(
                descriptor,
                "image/png",
            )
        val parameters = Bundle(1)
        parameters.putParcelable("file", resource)

        return GraphRequest(
            token,
            "me/staging_resources",
            parameters,
            HttpMethod.POST,
            callback,
        )
    }
}
