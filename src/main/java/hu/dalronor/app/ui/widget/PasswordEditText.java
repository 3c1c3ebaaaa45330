/*
 * Shows an eye icon at the right edge of a password field and reveals the password only while a
 * press that started in the icon area is held. The reveal switches the input type between the
 * password and visible-password variations and keeps the cursor position; the release or cancel
 * that ends the gesture switches it back. In layout-editor mode init is skipped, so the icon and
 * input type are not set up there.
 */
package hu.dalronor.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import hu.dalronor.app.R;

public class PasswordEditText extends AppCompatEditText {

    private Drawable mIcon;
    private boolean mPasswordVisible;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            init();
        }

    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            init();
        }

    }

    private void init() {
        mIcon = ContextCompat.getDrawable(getContext(), R.drawable.login_eye);
        setCompoundDrawablesWithIntrinsicBounds(null, null, mIcon, null);
        // The padding is 10 pixels, not density-scaled.
        setCompoundDrawablePadding(10);
        setUpPassword();
    }

    private void setUpPassword() {
        // Changing the input type can move the cursor, so the selection end is saved first and
        // restored afterwards.
        final int mSelectionEnd = getSelectionEnd();
        if (mPasswordVisible) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        setSelection(mSelectionEnd);
    }

    // The password stays visible while the eye icon is held down.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int iconWidth = mIcon.getBounds().width();
            // The down press counts as a hit from width minus left padding minus icon width up to
            // width plus icon width minus right padding. For example, with width 300, padding 0
            // and a 40-pixel icon, any x of 260 or more reveals. A hit is consumed without
            // reaching super.
            if (x >= (getWidth() - getPaddingLeft() - iconWidth) && x <= (getWidth() + iconWidth - getPaddingRight())) {
                mPasswordVisible = true;
                setUpPassword();
                return returnValue;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The release or cancel that ends a reveal hides the text again and is consumed. Every
            // other release or cancel goes to super.
            if (mPasswordVisible) {
                mPasswordVisible = false;
                setUpPassword();
            } else {
                returnValue = super.onTouchEvent(event);
            }
        } else {
            // Every event that is neither a hit down press nor a release or cancel goes through
            // normal EditText handling.
            returnValue = super.onTouchEvent(event);
        }
        return returnValue;
    }

}
