/*
 * A full-screen overlay that confirms a job application and shows the position and company. It
 * starts hidden: the background is transparent, and before the first draw the content panel is
 * moved to a Y fraction of -2. show and hide fade the background and slide the panel between -2
 * and 0. The overridden isShown means "background alpha is exactly 1", which gates both show and
 * hide and decides whether the background is clickable after each fade. The close button reports
 * CLOSE to the registered listener.
 */
package hu.dalronor.app.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.ui.AnimatorListener;
import hu.dalronor.app.ui.DialogAnimator;
import hu.dalronor.app.FontRegistry;

public class ApplicationWasSuccessDialog extends FrameLayout {
    private TextView mPositionText;
    private TextView mCompanyText;

    private View mBackgroundView;
    private View mContentView;

    /**
     * A no-op default, so the close handler can call mListener without a null check until
     * setOnInteractionDoneListener replaces it.
     */
    private OnInteractionDoneListener mListener = new OnInteractionDoneListener() {
        @Override
        public void onInteractionDone(INTERACTION interaction) {
        }
    };

    /**
     * After each fade ends, the background is clickable only when fully opaque. It then consumes
     * touches while the dialog is up and lets them through once it is hidden.
     */
    private AnimatorListener mFadeListener = new AnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mBackgroundView.setClickable(mBackgroundView.getAlpha() == 1.0f);
        }
    };

    public ApplicationWasSuccessDialog(Context context) {
        this(context, null, 0);
    }

    public ApplicationWasSuccessDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplicationWasSuccessDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.widget_application_was_success, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        finishInflation();
    }

    private void finishInflation() {
        mBackgroundView = findViewById(R.id.background);
        mContentView = findViewById(R.id.content);

        mBackgroundView.setAlpha(0.0f);
        // A one-shot pre-draw listener that removes itself, then parks the panel at -2, the start
        // value of show's slide. The content view must be a SlidingLinearLayout for the cast to
        // hold.
        mContentView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mContentView.getViewTreeObserver().removeOnPreDrawListener(this);

                        ((SlidingLinearLayout) mContentView).setYFraction(-2.0f);

                        return true;
                    }
                }
        );

        // On tablets the position goes in the app bar title, and the app bar cancel button hides
        // the dialog. On phones the position has its own text view and there is no cancel button.
        if (Application.isTablet()) {
            View backButton = findViewById(R.id.appbar_cancel);
            backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });

            mPositionText = (TextView) findViewById(R.id.appbar_title);
        } else {
            mPositionText = (TextView) findViewById(R.id.position);
        }

        mPositionText.setTypeface(FontRegistry.Bold);

        mCompanyText = (TextView) findViewById(R.id.company);
        mCompanyText.setTypeface(FontRegistry.Regular);

        TextView text1View = (TextView) findViewById(R.id.text1);
        text1View.setTypeface(FontRegistry.Regular);

        TextView text2View = (TextView) findViewById(R.id.text2);
        text2View.setTypeface(FontRegistry.Bold);

        TextView closeView = (TextView) findViewById(R.id.close);
        closeView.setTypeface(FontRegistry.Bold);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onInteractionDone(INTERACTION.CLOSE);
            }
        });
    }

    public void show() {
        // isShown turns true only when the fade-in reaches alpha 1. So hide is ignored while a
        // fade-in is still running, and show can restart one.
        if (!isShown()) {
            mBackgroundView.animate().alpha(1.0f).setListener(mFadeListener);

            DialogAnimator.ofValue(mContentView, -2.0f, 0.0f).start();
        }
    }

    public void hide() {
        if (isShown()) {
            mBackgroundView.animate().alpha(0.0f).setListener(mFadeListener);

            DialogAnimator.ofValue(mContentView, 0.0f, -2.0f).start();
        }
    }

    @Override
    public boolean isShown() {
        return mBackgroundView.getAlpha() == 1.0f;
    }

    /**
     * The null check covers calls made before finishInflation has looked up the text view.
     */
    public void setPosition(String position) {
        if (mPositionText != null) {
            mPositionText.setText(position);
        }
    }

    public void setCompany(String company) {
        if (mCompanyText != null) {
            mCompanyText.setText(company);
        }
    }

    public void setOnInteractionDoneListener(OnInteractionDoneListener listener) {
        mListener = listener;
    }

    public enum INTERACTION {
        CLOSE
    }

    public interface OnInteractionDoneListener {
        void onInteractionDone(INTERACTION interaction);
    }
}
