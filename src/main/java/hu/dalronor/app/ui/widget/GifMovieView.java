/*
 * Plays an animated GIF through android.graphics.Movie. The movie comes from the gif attribute,
 * from setMovie, or from setMovieResource, which decodes on a background thread. onMeasure shrinks
 * the movie to fit the measure spec and stores the scale and the scaled size; onLayout centres it.
 * onDraw advances currentTime from the uptime clock, draws the frame, and requests the next
 * animation frame while the view is visible. Pausing freezes on currentTime, and resuming shifts
 * startTime so playback continues from the same point.
 */
package hu.dalronor.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;

public class GifMovieView extends View {

    /**
     * Uptime in ms that playback time is counted from. 0 means not started, so updateTime sets it
     * on the first unpaused frame.
     */
    private long startTime;
    private int resourceId;
    /**
     * volatile because setMovieResource may assign it from a background thread.
     */
    public volatile Movie movie;
    private int currentTime = 0;
    private volatile boolean paused = false;
    /**
     * Scaled movie size written by onMeasure; onLayout uses it to centre the frame.
     */
    public int movieWidth, movieHeight;
    /**
     * Shrink factor from onMeasure, never above 1, applied to the canvas when drawing.
     */
    private float scale;
    private float offsetX;
    private float offsetY;
    /**
     * New animation frames are posted only while this is true.
     */
    private boolean visible = true;
    private boolean playOnce;

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The offsets are in view pixels but are applied after canvas.scale, so they are divided by
     * scale. Example: offset 20 at scale 0.5 becomes 40 movie units, which lands 20 pixels in.
     */
    private void drawFrame(Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    private void scheduleNextFrame() {
        if (visible) {
            postInvalidateOnAnimation();
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.GifMovieView, defStyle, R.style.Widget_GifMoviewView);

        // A resource of -1 means none, so movie stays null and onDraw draws nothing.
        resourceId = array.getResourceId(R.styleable.GifMovieView_gif, -1);
        // The paused attribute lets a GIF start frozen on its first frame.
        paused = array.getBoolean(R.styleable.GifMovieView_paused, false);
        array.recycle();

        // With the -1 default, no decode happens here.
        if (resourceId != -1) {
            movie = decodeResource(resourceId);
        }
    }

    private Movie decodeResource(int id) {
        InputStream stream = getResources().openRawResource(id);
        // The stream is closed in finally whether decoding returns or throws; a failure to close
        // is ignored.
        try {
            return Movie.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void updateTime() {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }

        int duration = movie.duration();
        // A reported duration of 0 is treated as 1000 ms, so the modulo below never divides by
        // zero.
        if (duration == 0) {
            duration = 1000;
        }

        if (playOnce) {
            // Play-once stops 100 ms before the end. With a 2000 ms movie, once 1900 ms have
            // passed, currentTime is pinned to 1900 and the view pauses.
            if ((now - startTime) >= duration - 100) {
                currentTime = duration - 100;
                setPaused(true);
            } else {
                currentTime = (int) ((now - startTime) % duration);
            }
        } else {
            // Looping wraps elapsed time. Example: 2500 ms elapsed in a 1000 ms movie shows frame
            // time 500.
            currentTime = (int) ((now - startTime) % duration);
        }
    }

    public void enablePlayOnce() {
        this.playOnce = true;
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a movie nothing is drawn and no frame is scheduled, so the animation loop does
        // not run.
        if (movie == null) {
        } else if (!paused) {
            updateTime();
            drawFrame(canvas);
            scheduleNextFrame();
        } else {
            // A paused view draws its fixed frame without scheduling another, which stops the loop
            // until setPaused(false).
            drawFrame(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Centres the scaled movie. Example: view width 300 and movieWidth 200 give offsetX 50.
        offsetX = (getWidth() - movieWidth) / 2f;
        offsetY = (getHeight() - movieHeight) / 2f;
        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            /*
             * Calculate horizontal scaling
             */
            float scaleH = 1f;
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);

            // Only AT_MOST and EXACTLY specs can shrink the movie. scaleH stays 1 unless the movie
            // is wider than the limit, so the movie is never enlarged.
            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleH = (float) movieWidth / (float) maximumWidth;
                }
            }

            /*
             * Calculate vertical scaling
             */
            float scaleV = 1f;
            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);

            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleV = (float) movieHeight / (float) maximumHeight;
                }
            }

            /*
             * Calculate overall scale
             */
            scale = 1f / Math.max(scaleH, scaleV);

            /*
             * Calculate views bounds
             */
            int resolvedWidth = (int) (movieWidth * scale);
            int resolvedHeight = (int) (movieHeight * scale);
            this.movieWidth = resolvedWidth;
            this.movieHeight = resolvedHeight;

            setMeasuredDimension(resolvedWidth, resolvedHeight);
        } else {
            // Without a movie, the view takes its suggested minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        // Calling this after each visibility change restarts the frame loop when the view becomes
        // visible again.
        scheduleNextFrame();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        scheduleNextFrame();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        scheduleNextFrame();
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    /**
     * Decodes off the UI thread. If a live activity exists, the movie is set on its UI thread with
     * a new layout request. Otherwise the movie is only stored and is used at the view's next
     * measure and draw.
     */
    public void setMovieResource(final int resourceId) {
        this.resourceId = resourceId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Movie decoded = decodeResource(resourceId);
                Activity activity = Application.Companion.getInstance().getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            movie = decoded;
                            requestLayout();
                        }
                    });
                } else {
                    movie = decoded;
                }
            }
        }).start();
    }

    /**
     * While unpaused, the next updateTime overwrites this value, so it mainly sets the frame shown
     * while paused.
     */
    public void setMovieTime(int time) {
        currentTime = time;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Back-dates startTime by currentTime so that resuming continues from the frozen frame
            // instead of jumping.
            startTime = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }
}
