// Stand-in for com.iarcuschin:simpleratingbar (not served by any registry): a row of five
// squares filled up to the rating; a touch sets the rating unless the bar is an indicator.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {
    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    /**
     * Fixed at five, unlike the library, which lets the number of stars be set.
     */
    private static final int STARS = 5;
    private float rating;
    private float starSize;
    private float separation;
    private boolean indicator;
    private int fillColor = Color.rgb(255, 193, 7);
    private int backgroundColor = Color.LTGRAY;
    private OnRatingBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reads no custom attributes from attrs, unlike the library, which takes its size, colours and
     * rating from srb_ attributes; here a star is 24dp and the gap a quarter of that.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        separation = starSize / 4;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        setRating(rating, false);
    }

    private void setRating(float value, boolean fromUser) {
        rating = Math.max(0, Math.min(STARS, value));
        invalidate();
        if (listener != null) listener.onRatingChanged(this, rating, fromUser);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setStarBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setStarSize(float size, int unit) {
        starSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setStarsSeparation(float size, int unit) {
        separation = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (STARS * starSize + (STARS - 1) * separation);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            float left = i * (starSize + separation);
            paint.setColor(backgroundColor);
            canvas.drawRect(left, 0, left + starSize, starSize, paint);
            float filled = Math.max(0, Math.min(1, rating - i));
            if (filled > 0) {
                paint.setColor(fillColor);
                canvas.drawRect(left, 0, left + starSize * filled, starSize, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Gives whole stars only, rounded up from the tap's x: at 70 px with 30 px per star
            // and gap, ceil(2.33) = 3; the library's step size is not read.
            setRating((float) Math.ceil(event.getX() / (starSize + separation)), true);
        }
        return true;
    }
}
