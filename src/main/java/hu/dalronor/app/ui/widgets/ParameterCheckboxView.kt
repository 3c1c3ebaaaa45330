/*
 * Checkbox row for one UserAccount that paints a selected background while checked and can report
 * whether the user changed it since bind. bind stores the initial state, fills the title from the
 * account's nickname and wires the checkbox listener. Every later change repaints through
 * updateBackground before the caller's callback runs. firstElement and lastElement choose which
 * corners of the selected background are rounded, so they must be set before bind or
 * setSeparatorVisibility for a paint to use them.
 */
package hu.dalronor.app.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import app.account.UserAccount
import app.ui.binding.WidgetParameterCheckboxBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class ParameterCheckboxView : FrameLayout {

    /**
     * Holds the state passed to the last bind, and isChanged compares the live checkbox against
     * it.
     */
    private var initialChecked: Boolean = false
    private lateinit var binding: WidgetParameterCheckboxBinding

    var lastElement = false
    var firstElement = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * True only when the current state differs from the bind value, so toggling twice reports no
     * change.
     */
    fun isChanged() : Boolean {
        return initialChecked != isChecked
    }

    /**
     * Builds a rounded copy of item_selected_background, which must be a BitmapDrawable or the
     * cast throws. A round rect is drawn as an opaque mask, then the bitmap is painted with SRC_IN
     * so it survives only inside the mask. Example: a 100 px tall bitmap with an 8 px radius and
     * only needRoundedBottom gives a rect from 0 to 108. The lower corners then fall off the
     * bitmap, so just the top two are round.
     */
    private fun createBackground(needRoundedBottom: Boolean, needRoundedUp: Boolean)
            : Drawable {
        val drawable = resources.getDrawable(R.drawable.item_selected_background)
        val background = (drawable as BitmapDrawable).bitmap
        val circleBitmap = Bitmap.createBitmap(background.width, background.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(circleBitmap)
        val paint = Paint()
        val radiusF = context.resources.getDimension(R.dimen.button_radius)

        var bottomY = background.height
        var upY = 0

        // Shifting an edge past the bitmap by the radius leaves the corners on that side square
        if (needRoundedBottom && needRoundedUp) {
        } else if (needRoundedBottom) {
            bottomY += radiusF.toInt()
        } else if (needRoundedUp) {
            upY -= radiusF.toInt()
        }

        // With both flags set, or with neither, no edge moves and all four corners are round.
        val rec = Rect(0, upY, background.width, bottomY)

        val rect = RectF(rec)

        paint.isAntiAlias = true
        // Clears the new bitmap to fully transparent so everything outside the round rect stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0)
        // Only the alpha of this mask colour matters, since SRC_IN keeps the bitmap's own colours.
        paint.color = 0xff424242.toInt()

        canvas.drawRoundRect(rect, radiusF, radiusF, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(background, rec, rec, paint)

        return BitmapDrawable(resources, circleBitmap)
    }

    /**
     * Inflates the binding layout and attaches it to this view. In the layout editor it returns
     * before loading the font from FontRegistry.
     */
    private fun init(context: Context) {
        binding = WidgetParameterCheckboxBinding.inflate(
                LayoutInflater.from(context), this, true)
        if (isInEditMode) {
            return
        }

        binding.title.typeface = FontRegistry.instance.getMediumTypeface()
    }

    fun bind(parameterBase: UserAccount, initial: Boolean,
             onCheckedChanged: ((CheckBox) -> Unit)?) {
        initialChecked = initial

        // The account is stored as the view's tag, so code holding only the view can get back to
        // it.
        tag = parameterBase
        binding.title.text = parameterBase.nickname
        binding.checkbox.isChecked = initial

        updateBackground()

        // Attached after the initial check state is set, so on a first bind that assignment does
        // not reach onCheckedChanged.
        binding.checkbox.setOnCheckedChangeListener { _, _ ->
            run {
                updateBackground()
                onCheckedChanged?.invoke(binding.checkbox)
            }
        }
    }

    /**
     * A first or last row builds a new bitmap on each checked repaint. A middle row uses the plain
     * resource, and an unchecked row gets no background.
     */
    private fun updateBackground() {
        if (binding.checkbox.isChecked) {
            if (firstElement && lastElement) {
                binding.container.background = createBackground(true, true)
            } else if (firstElement) {
                binding.container.background = createBackground(true, false)
            } else if (lastElement) {
                binding.container.background = createBackground(false, true)
            } else {
                binding.container.setBackgroundResource(R.drawable.item_selected_background)
            }
        } else {
            binding.container.background = null
        }
    }

    fun setSeparatorVisibility(visible: Boolean) {
        // INVISIBLE keeps the separator's space, so the row height does not change.
        binding.separator.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        updateBackground()
    }

    val isChecked: Boolean
        get() = binding.checkbox.isChecked

    val checkBox: CheckBox
        get() = binding.checkbox

    fun setButton(resId: Int) {
        binding.checkbox.setButtonDrawable(resId)
    }

    /**
     * Goes through the checkbox, so once bind has run its listener fires: the background repaints
     * and the caller's callback runs.
     */
    fun setChecked(isChecked: Boolean) {
        binding.checkbox.isChecked = isChecked
    }
}
