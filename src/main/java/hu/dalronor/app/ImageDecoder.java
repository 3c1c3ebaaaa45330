/*
 * Decodes images for the Universal Image Loader, falling back to a plain full-size decode when the
 * library's decode returns no bitmap. The fallback opens the image stream again, copies all of it
 * into memory and passes the bytes to BitmapFactory with no sampling options. Any failure in the
 * fallback is logged, and the original null is returned.
 */
package hu.dalronor.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import hu.dalronor.app.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDecoder extends BaseImageDecoder {
    public ImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    @Override
    public Bitmap decode(ImageDecodingInfo decodingInfo) throws IOException {
        final Bitmap bmp = super.decode(decodingInfo);
        if (bmp == null) {
            InputStream imageStream = null;
            try {
                // Opened again for the fallback; the finally block closes it whatever happens.
                imageStream = getImageStream(decodingInfo);
                final ByteArrayOutputStream bb = new ByteArrayOutputStream();
                StreamUtil.copyStream(imageStream, bb);
                final byte[] bytes = bb.toByteArray();
                // decodeByteArray returns null for data it can't read, so the caller can still
                // receive null.
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Throwable t) {
                Log.e("", "Can not decode the image", t);
            } finally {
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return bmp;
    }
}
