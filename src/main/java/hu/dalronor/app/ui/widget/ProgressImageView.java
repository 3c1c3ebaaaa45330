/*
 * Image view that shows rate_sum_bg and reveals only a pie slice of it, sized by a progress
 * percentage. setProgress turns a 0–100 value into a sweep that starts at the top. onDraw clips
 * the canvas to a wedge from the centre before the image view draws.
 */
package hu.dalronor.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProgressImageView extends AppCompatImageView {
    /**
     * Both angles stay 0 until setProgress is called.
     */
    private float mStartAngle;
    private float mSweepAngle;
    public Map cache;
    private final RectF arcBounds = new RectF();

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cache = new LinkedHashMap();
        initView(context);
    }

    private void initView(Context context) {
        setScaleType(ScaleType.FIT_CENTER);
        setImageResource(R.drawable.rate_sum_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float centerX = ((float) this.getWidth()) / 2.0f;
        float centerY = ((float) this.getHeight()) / 2.0f;
        // The radius comes from the width alone, so the wedge's circle spans the view's full
        // width.
        float radius = ((float) this.getWidth()) / 2.0f;

        this.arcBounds.left = centerX - radius;
        this.arcBounds.top = centerY - radius;
        this.arcBounds.right = centerX + radius;
        this.arcBounds.bottom = centerY + radius;
        Path path = new Path();
        path.moveTo(centerX, centerY);
        path.arcTo(this.arcBounds, this.mStartAngle, this.mSweepAngle);
        path.close();

        // At 360 degrees or more, no clip is applied and the whole image is drawn.
        if (this.mSweepAngle < 360.0F) {
            canvas.clipPath(path);
        }

        super.onDraw(canvas);

    }

    public void setProgress(int progress) {
        this.mStartAngle = -90.0F;
        // -90 degrees is the top of the circle, and sweeps run clockwise. Example: progress 25
        // gives 90 degrees, a quarter slice from 12 to 3 o'clock.
        this.mSweepAngle = ((float) progress) / 100.0F * 360.0F;
        requestLayout();
        invalidate();
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cache = new LinkedHashMap();
        initView(context);
    }
}
