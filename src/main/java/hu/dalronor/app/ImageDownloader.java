package hu.dalronor.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import hu.dalronor.app.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDownloader extends BaseImageDownloader {
    public static final String URI_SCHEME = "photo://";

    public ImageDownloader(final Context context) {
        super(context);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) {
        InputStream stream;

        try {
            stream = super.getStream(imageUri, extra);
        } catch(IOException ex) {
            // Renders the placeholder to PNG in memory, so callers get a readable stream instead
            // of an exception.
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder);

            bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            stream = new ByteArrayInputStream(bytes.toByteArray());
        }

        return stream;
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
        InputStream stream;
        // An empty URI yields a null stream.
        if (TextUtils.isEmpty(imageUri)) {
            stream = null;
        } else {
            final String photoId = imageUri.substring(URI_SCHEME.length());
            stream = NetworkUtil.getImageStream(photoId);
        }

        return stream;
    }
}
