/*
 * Shows a banner that slides down from the top of the screen, waits, then slides away and removes
 * itself. show inflates and styles the banner and attaches it to the given view or to the
 * activity's root view. It starts both animations at once and holds the exit one back with a start
 * delay. The optional button runs a callback and hides the banner, and the exit animation's end
 * listener later detaches it.
 */
package hu.dalronor.app.ui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class TopNotifier {

    companion object

    fun applyBackground(layout: ConstraintLayout) {
        val background = GradientDrawable()
        background.setColor(Color.parseColor("#ff323C50"))
        // Four density-independent pixels, truncated to whole pixels; at density 2.75 this gives
        // 11.
        background.cornerRadius = (Resources.getSystem().displayMetrics.density * 4).toInt().toFloat()
        layout.background = background
    }

    fun getStatusBarHeight(): Int {
        // Looks up the platform's status bar height resource; if it is not found, 24dp is used,
        // which is 72 px at density 3.
        val resourceId: Int = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        return when {
            resourceId > 0 -> Resources.getSystem().getDimensionPixelSize(resourceId)
            else -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, Resources.getSystem().displayMetrics).toInt()
        }
    }

    fun show(context: Context, labelTitle: String, buttonTitle: String = "", function: (() -> Unit)? = null, attachView: View? = null) {
        var mainView: View? = attachView
        // Without attachView the context must be an AppCompatActivity; otherwise mainView stays
        // null and the banner is built and animated but never attached.
        if (mainView == null) {
            val activity = context as? AppCompatActivity
            val rootView = activity?.findViewById<ViewGroup>(android.R.id.content)
            mainView = rootView?.rootView
        }

        val layoutInflater = LayoutInflater.from(context)
        val content = layoutInflater.inflate(R.layout.layout_top_notification, null)

        val contentView = content.findViewById<ConstraintLayout>(R.id.contentView)
        applyBackground(contentView)

        val label = content.findViewById<TextView>(R.id.notificationLabel)
        label.text = labelTitle
        label.typeface = FontRegistry.mediumTypeface

        val button = content.findViewById<Button>(R.id.notificationButton)
        // An empty button title hides the button, so by default the banner shows only the label.
        if (buttonTitle == "") {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
        }

        button.typeface = FontRegistry.mediumTypeface

        val buttonLabel = SpannableString(buttonTitle)
        buttonLabel.setSpan(UnderlineSpan(), 0, buttonTitle.length, 0)

        button.text = buttonLabel

        val container = FrameLayout(context)
        container.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        container.addView(content)
        // The high elevation keeps the banner drawn above sibling views.
        container.elevation = 1000f
        (mainView as? ViewGroup)?.addView(container)


        // Animate pop into view
        val amount = getStatusBarHeight().toFloat()

        // The banner starts 250 px above its resting place and settles just below the status bar.
        val animator = ObjectAnimator.ofFloat(container, "translationY", -250f, amount)
        animator.duration = 500
        animator.interpolator = DecelerateInterpolator()
        animator.start()


        // Animate pop out of view
        val animator3 = ObjectAnimator.ofFloat(container, "translationY", amount, -250f)
        animator3.duration = 500
        // Both animators start now, but the exit one waits 5 s, so the banner stays in place for
        // about 5 s after its 0.5 s entry.
        animator3.startDelay = 5000
        animator3.interpolator = AccelerateInterpolator()
        animator3.start()
        animator3.addListener(NotificationRemover(container))



        button.setOnClickListener { onDismissClick(function, container, it) }
    }

    private fun onDismissClick(function: (() -> Unit)?, container: FrameLayout, view: View) {
        if (function != null) {
            function()
        }

        // Hiding leaves the view attached; NotificationRemover still detaches it when the exit
        // animation ends.
        container.visibility = View.INVISIBLE
    }

    private class NotificationRemover(private val layout: FrameLayout) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            (layout.parent as? ViewGroup)?.removeView(layout)
        }
    }
}
