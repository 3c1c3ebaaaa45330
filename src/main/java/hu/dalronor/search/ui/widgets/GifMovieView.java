/*
 * Plays an animated image decoded by android.graphics.Movie inside a view, shrunk to fit the space
 * it is measured into and centered. The movie comes from three sources: the gif XML attribute
 * (decoded while the view is built), setMovieResource (which decodes on a background thread), or
 * setMovie. Each onDraw derives the frame time from the uptime elapsed since startTime and draws
 * that frame scaled. While the view is unpaused and visible, each draw schedules the next, and the
 * visibility callbacks restart that loop. setPaused and stopAtEnd halt playback, and resuming
 * rebases startTime so playback continues from the frame shown.
 */
package hu.dalronor.search.ui.widgets;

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
     * Uptime in milliseconds at which the movie's time zero played; 0 means playback has not
     * started, and the next update sets it.
     */
    private long startTime = 0;
    public volatile Movie movie;
    private int movieResId;
    /**
     * Position inside the movie, in milliseconds, of the frame to draw.
     */
    private int movieTime = 0;
    /**
     * Top-left position, in view pixels, that centers the scaled movie; set in onLayout.
     */
    private float offsetX, offsetY;
    private float scale;
    public int movieWidth;
    public int movieHeight;

    private volatile boolean paused = false;

    /**
     * Cleared when the view, its window or the screen is not visible, which stops new frames from
     * being scheduled.
     */
    private boolean visible = true;

    private boolean stopAtEnd;

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void drawMovie(final Canvas canvas) {

        movie.setTime(movieTime);

        canvas.save();
        canvas.scale(scale, scale);
        // Offsets are divided by scale because the canvas is scaled first: with scale 0.5 and
        // offsetX 20, the movie is drawn at 40 in scaled units, which lands at 20 on screen.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    private void invalidateIfVisible() {
        if (visible) {
            // No draw is scheduled while hidden, so the animation loop halts until a visibility
            // callback calls this again.
            postInvalidateOnAnimation();
        }
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.GifMovieView,
                        defStyle,
                        R.style.Widget_GifMoviewView);

        // -1 means no movie resource was given.
        this.movieResId = typedArray.getResourceId(R.styleable.GifMovieView_gif, -1);
        this.paused = typedArray.getBoolean(R.styleable.GifMovieView_paused, false);

        typedArray.recycle();

        // A resource from the attribute is decoded on the calling thread, unlike in
        // setMovieResource.
        if (this.movieResId != -1) {

            this.movie = decodeResource(this.movieResId);

        }
    }

    private Movie decodeResource(final int id) {
        // The stream is closed whether or not decoding succeeds; a failed close is ignored.
        final InputStream stream = getResources().openRawResource(id);
        try {
            return Movie.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();

        if (startTime == 0) {
            startTime = now;
        }

        int duration = this.movie.duration();

        // A zero duration is treated as 1000 ms, so the modulo below never divides by zero.
        if ((duration == 0)) {
            duration = 1000;
        }

        if (this.stopAtEnd) {
            // With stopAtEnd, the clock freezes 100 ms before the end and the view pauses. For
            // example, duration 1000 with 950 ms elapsed gives frame time 900; before that point
            // the movie plays normally.
            if ((now - startTime) >= (duration - 100)) {
                movieTime = duration - 100;
                setPaused(true);
            } else {
                movieTime = (int) ((now - startTime) % duration);
            }
        } else {
            // Looping: 2500 ms elapsed in a 1000 ms movie gives frame time 500.
            movieTime = (int) ((now - startTime) % duration);
        }
    }

    public void stopAtEnd() {
        this.stopAtEnd = true;
    }

    public Movie getMovie() {
        return this.movie;
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        if (this.movie == null) {
            return;
        }

        // When paused, the current frame is redrawn but no further draw is scheduled.
        if (!this.paused) {
            updateMovieTime();
            drawMovie(canvas);
            invalidateIfVisible();
        } else {
            drawMovie(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Centers the scaled movie: a 300-pixel-wide view and a 200-pixel-wide movie give offsetX
        // 50.
        this.offsetX = (getWidth() - this.movieWidth) / 2.0f;
        this.offsetY = (getHeight() - this.movieHeight) / 2.0f;

        visible = (getVisibility() == VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (movie != null) {

            final int movieWidth = movie.width();
            final int movieHeight = movie.height();

            final float scaleH;
            final float scaleW;

            // Scaling to fit to given boundaries:

            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                // A constrained size smaller than the movie yields a shrink factor above 1, and
                // the larger of the two factors wins, so the movie shrinks to fit both limits and
                // is never enlarged. Example: a 400x200 movie with width at most 200 and height
                // unspecified gives scaleW 2, scaleH 1, scale 0.5 and a 200x100 view.
                final int maxW = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maxW) {
                    scaleW = movieWidth / (float) maxW;
                } else {
                    scaleW = 1;
                }
            } else {
                scaleW = 1;
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                final int maxH = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maxH) {
                    scaleH = movieHeight / (float) maxH;
                } else {
                    scaleH = 1;
                }
            } else {
                scaleH = 1;
            }

            scale = 1f / Math.max(scaleW, scaleH);
            this.movieWidth = (int) (movieWidth * scale);
            this.movieHeight = (int) (movieHeight * scale);

            // The measured size is the scaled movie size, even when a spec is EXACTLY.
            setMeasuredDimension(this.movieWidth, this.movieHeight);

        } else {
            // Without a movie, the view takes its suggested minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen, view and window callbacks all write the same flag, so the last one to fire
        // decides whether frames keep being scheduled.
        visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = (visibility == VISIBLE);
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = (visibility == VISIBLE);
        invalidateIfVisible();
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        // Relayout remeasures for the new movie's size; startTime is not reset, so timing
        // continues from the same elapsed time.
        requestLayout();
    }

    public void setMovieResource(final int resourceId) {

        this.movieResId = resourceId;

        final Thread t = new Thread(new Runnable() {

            @Override
            public void run() {

                // Decoding runs off the UI thread; the result reaches the view on the UI thread
                // through the main activity.
                final Movie decoded = decodeResource(resourceId);

                final Activity activity = Application.Companion.getInstance().getMainActivity();

                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                movie = decoded;
                                requestLayout();
                        }
                    });
                } else {
                    // Without a running activity, the movie is assigned from the worker thread
                    // with no relayout; the field is volatile, so later draws see it.
                    movie = decoded;
                }
            }
        });

        t.start();
    }

    public void setMovieTime(int time) {
        // While playing, the next onDraw recomputes movieTime from the clock and overwrites this
        // value, so it mainly sets the frame shown while paused.
        movieTime = time;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Rebases the clock so that the elapsed time equals the current frame: frame 400 at
            // uptime 10000 gives startTime 9600.
            startTime = SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }

}
