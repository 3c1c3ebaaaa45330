/*
 * A full-screen overlay asking the user to log in before applying for the named position. It
 * starts hidden: the background is transparent, and before the first draw the content panel is
 * moved to a Y fraction of -2. show and hide fade the background and slide the panel between -2
 * and 0. The overridden isShown means "background alpha is exactly 1". Five login choices share
 * one click listener, which first checks connectivity and then maps the clicked view id to an
 * INTERACTION for the registered listener.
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
import hu.dalronor.app.util.NetworkUtil;

public class ApplicationWithoutLoginDialog extends FrameLayout {
    private TextView mPositionText;

    private View mBackgroundView;
    private View mContentView;

    /**
     * A no-op default, so the click handler can call mListener without a null check until a real
     * listener is set.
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

    public ApplicationWithoutLoginDialog(Context context) {
        this(context, null, 0);
    }

    public ApplicationWithoutLoginDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApplicationWithoutLoginDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.widget_application_without_login, this);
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
        // A one-shot pre-draw listener that removes itself, then places the panel at -2, where
        // show's slide starts. The content view must be a SlidingLinearLayout.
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

        // On tablets the position is the app bar title, and the app bar cancel button hides the
        // dialog. On phones the position has its own text view.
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

        TextView text1View = (TextView) findViewById(R.id.text1);
        text1View.setTypeface(FontRegistry.Regular);

        TextView text2View = (TextView) findViewById(R.id.text2);
        text2View.setTypeface(FontRegistry.Bold);

        TextView text3View = (TextView) findViewById(R.id.text3);
        text3View.setTypeface(FontRegistry.Regular);

        TextView text4View = (TextView) findViewById(R.id.text4);
        text4View.setTypeface(FontRegistry.Bold);

        TextView text5View = (TextView) findViewById(R.id.text5);
        text5View.setTypeface(FontRegistry.Regular);

        // Shared by the email, facebook, linkedin, googleplus and login views. When offline it
        // shows the no-connection dialog and reports nothing.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.isOnline()) {
                    NetworkUtil.displayNoConnectionDialog(getContext());

                    return;
                }

                // The view id selects the event; the facebook button yields LOGIN_WITH_FACEBOOK.
                // Any other id reports nothing.
                if (v.getId() == R.id.email) {
                    mListener.onInteractionDone(INTERACTION.LOGIN_WITH_EMAIL);
                } else if (v.getId() == R.id.facebook) {
                    mListener.onInteractionDone(INTERACTION.LOGIN_WITH_FACEBOOK);
                } else if (v.getId() == R.id.linkedin) {
                    mListener.onInteractionDone(INTERACTION.LOGIN_WITH_LINKEDIN);
                } else if (v.getId() == R.id.googleplus) {
                    mListener.onInteractionDone(INTERACTION.LOGIN_WITH_GOOGLEPLUS);
                } else if (v.getId() == R.id.login) {
                    mListener.onInteractionDone(INTERACTION.LOGIN);
                }
            }
        };

        TextView emailView = (TextView) findViewById(R.id.email);
        emailView.setTypeface(FontRegistry.Bold);
        emailView.setOnClickListener(clickListener);

        TextView facebookView = (TextView) findViewById(R.id.facebook);
        facebookView.setTypeface(FontRegistry.Regular);
        facebookView.setOnClickListener(clickListener);

        TextView linkedinView = (TextView) findViewById(R.id.linkedin);
        linkedinView.setTypeface(FontRegistry.Regular);
        linkedinView.setOnClickListener(clickListener);

        TextView googlePlusView = (TextView) findViewById(R.id.googleplus);
        googlePlusView.setTypeface(FontRegistry.Regular);
        googlePlusView.setOnClickListener(clickListener);

        TextView loginView = (TextView) findViewById(R.id.login);
        loginView.setTypeface(FontRegistry.Bold);
        loginView.setOnClickListener(clickListener);
    }

    public void show() {
        // isShown becomes true only at full opacity. So during a fade-in, show can restart the
        // animation and hide is ignored.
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
     * The null check covers calls made before finishInflation has found the position view.
     */
    public void setPosition(String position) {
        if (mPositionText != null) {
            mPositionText.setText(position);
        }
    }

    public void setOnInteractionDoneListener(OnInteractionDoneListener listener) {
        mListener = listener;
    }

    public enum INTERACTION {
        LOGIN_WITH_EMAIL,
        LOGIN_WITH_FACEBOOK,
        LOGIN_WITH_LINKEDIN,
        LOGIN_WITH_GOOGLEPLUS,
        LOGIN
    }

    public interface OnInteractionDoneListener {
        void onInteractionDone(INTERACTION interaction);
    }
}
