/*
 * Wraps the cropper library's CropImageView with left and right rotate buttons and an OK button.
 * Setup locks a fixed aspect ratio, sets guideline mode 1 and switches to software rendering. The
 * rotate buttons call rotateImage directly, while the OK button is only exposed through getMOk, so
 * the host can attach its own listener.
 */
package hu.dalronor.employee.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import hu.dalronor.app.FontRegistry;

/**
 * Custom crop view
 */

public final class CropImageView extends FrameLayout {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();


    /**
     * Fully qualified because this class has the same simple name as the library view.
     */
    public com.edmodo.cropper.CropImageView mCropImageView;
    public TextView mOk;


    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, R.layout.widget_crop_image, this);

        // Returning here leaves mCropImageView and mOk null, so callers cannot use them in a
        // layout preview.
        if (isInEditMode()) {
            return;
        }
        setMCropImageView((com.edmodo.cropper.CropImageView) findViewById(R.id.image_crop_cropper));
        getMCropImageView().setFixedAspectRatio(true);
        getMCropImageView().setGuidelines(1);
        // Draws the cropper without hardware acceleration.
        getMCropImageView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TextView mRotateRight = (TextView) findViewById(R.id.right_button);
        mRotateRight.setTypeface(FontRegistry.regularTypeface);
        mRotateRight.setOnClickListener(view -> rotateRight(CropImageView.this, view));
        TextView mRotateLeft = (TextView) findViewById(R.id.left_button);
        mRotateLeft.setTypeface(FontRegistry.regularTypeface);
        mRotateLeft.setOnClickListener(view -> rotateLeft(CropImageView.this, view));

        setMOk((TextView) findViewById(R.id.ok_button));
        getMOk().setTypeface(FontRegistry.regularTypeface);

    }

    /**
     * The lambdas pass the outer instance in explicitly; each click rotates the image by 90
     * degrees, and rotateLeft uses -90 for the opposite direction.
     */
    private static void rotateRight(CropImageView this$0, View view) {

        this$0.getMCropImageView().rotateImage(90);

    }

    private static void rotateLeft(CropImageView this$0, View view) {

        this$0.getMCropImageView().rotateImage(-90);

    }

    public com.edmodo.cropper.CropImageView getMCropImageView() {
        return mCropImageView;
    }

    public void setMCropImageView(com.edmodo.cropper.CropImageView mCropImageView) {
        this.mCropImageView = mCropImageView;
    }

    /**
     * Returns null until setupViews has run outside preview; the host attaches the confirm action
     * to this view.
     */
    public TextView getMOk() {
        return mOk;
    }

    public void setMOk(TextView mOk) {
        this.mOk = mOk;
    }
}
