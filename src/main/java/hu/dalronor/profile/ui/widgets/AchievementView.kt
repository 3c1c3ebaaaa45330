package hu.dalronor.profile.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.AchievementBinding
import hu.dalronor.app.FontRegistry

/**
 * The type Achievement view.
 */
class AchievementView : FrameLayout {
    private lateinit var binding: AchievementBinding
    /**
     * Instantiates a new Achievement view.
     *
     * @param context the context
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    /**
     * Instantiates a new Achievement view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /**
     * Instantiates a new Achievement view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Passing true attaches the inflated layout directly to this FrameLayout, so the binding's
        // views are its children.
        binding = AchievementBinding.inflate(LayoutInflater.from(context), this, true)
        // In the layout preview the custom fonts are skipped, but the layout is still inflated so
        // the preview shows it.
        if (isInEditMode)
            return

        binding.title.typeface = FontRegistry.instance.mediumTypeface
    }

    /**
     * Sets title.
     *
     * @param titleStr      the title str
     * @param clickListener the click listener
     */
    @SuppressLint("SetTextI18n")
    fun setTitleAndAction(titleStr: String, clickListener: View.OnClickListener?) {
        this.binding.title.text = titleStr
        // The delete button (its block, with its word) is shown only when a listener is given. A null
        // listener leaves the button's visibility unchanged rather than hiding it.
        clickListener?.let {
            (this.binding.deleteButton.parent as View).visibility = View.VISIBLE
            this.binding.deleteButton.setOnClickListener(clickListener)
        }
    }
}
