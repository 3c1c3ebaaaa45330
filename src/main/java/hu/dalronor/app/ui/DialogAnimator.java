/*
 * Builds float animators on a target's "yFraction" property, eased in and out over 450 ms.
 * ObjectAnimator calls the target's setYFraction(float) setter on each frame.
 */
package hu.dalronor.app.ui;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class DialogAnimator {

    private static final long DURATION = 450;

    public static ObjectAnimator ofValue(Object target, float... values) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(target, "yFraction", values);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(DURATION);
        return anim;
    }

}
