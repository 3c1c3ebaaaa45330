/*
 * Shows a single labelled checkbox row that remembers the checked state it was bound with and its
 * LookupItem, and draws a selected background whose rounded corners depend on its position in a
 * list. bind sets the label, tag, initial state and change listener. Every check change,
 * setSeparatorVisibility call and bind triggers updateBackground. The firstElement and lastElement
 * flags are set by the owning block, and they must be correct before the next background update
 * for the corners to match the row's position.
 */
package hu.dalronor.employee.ui.widget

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
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.R
import entity.LookupItem
import common.AppFonts

class ParameterCheckboxView : FrameLayout {

    /**
     * The state given to bind; isChanged compares the current state against it.
     */
    private var initialChecked = false
    var firstElement = false
    var lastElement = false

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * Clips the selected background bitmap to a rounded rectangle and returns the result as a new
     * drawable.
     */
    private fun createSelectedBackground(top: Boolean, bottom: Boolean): Drawable {
        val background = resources.getDrawable(R.drawable.item_selected_background) as BitmapDrawable

        // This gets the image associated with the bitmap in definition of the background
        val bitmap = background.bitmap

        // This creates a bitmap with the same dimensions as the image of the background
        val maskBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height,
                Bitmap.Config.ARGB_8888)

        // This draws a rounded rectangle shape into maskBitmap - since it is going to be used as a mask,
        // its color doesn't matter, only its transparency
        val maskCanvas = Canvas(maskBitmap)
        val paint = Paint()
        val radius = context.resources.getDimension(R.dimen.button_radius)
        val height = bitmap.height
        // The rect is stretched past the bitmap edge by one radius on the sides that should stay
        // square, so those rounded corners fall outside the bitmap. For example, with height 48
        // and radius 8, top only gives 0..56, which rounds only the top corners; bottom only gives
        // -8..48, which rounds only the bottom corners. Both, or neither, gives 0..48, which
        // rounds all four corners.
        val rect = Rect(0, if (top && bottom) { 0 } else if (top) { 0 } else if (bottom) { -radius.toInt() } else { 0 }, bitmap.width, if (top && bottom) { height } else if (top) { height + radius.toInt() } else if (bottom) { height } else { height })
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        // Clears the mask to fully transparent so that only the rounded shape keeps any pixels.
        maskCanvas.drawARGB(0, 0, 0, 0)
        paint.color = -0xbdbdbe
        maskCanvas.drawRoundRect(rectF, radius, radius, paint)

        // Here the mask bitmap is used to render the original bitmap on top of it
        // PorterDuff.Mode.SRC_IN means: a bitmap drawn with this paint is only kept where it overlaps the previous bitmap
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        maskCanvas.drawBitmap(bitmap, rect, rect, paint)

        return BitmapDrawable(resources, maskBitmap)
    }

    private fun initView(context: Context) {
        View.inflate(context, R.layout.widget_parameter_checkbox_view, this)

        // In the layout editor preview, the font setup is skipped.
        if (isInEditMode) {
            return
        }

        val textView = findViewById<TextView>(R.id.parameterName)
        textView.typeface = AppFonts.defaultTypeface()
    }

    fun isChanged(): Boolean {
        return initialChecked != isChecked()
    }

    fun isChecked(): Boolean {
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        return checkBox.isChecked
    }

    /**
     * Sets the tag to the item because the owning block's getters read the item back from this
     * tag. The initial state is applied before the listener is attached, so binding does not
     * trigger the listener.
     */
    fun bind(item: LookupItem, checked: Boolean, listener: ((CheckBox) -> Unit)?) {
        initialChecked = checked

        tag = item

        val textView = findViewById<TextView>(R.id.parameterName)
        textView.text = item.name

        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        checkBox.isChecked = checked
        updateBackground()

        checkBox.setOnCheckedChangeListener { _, _ ->
            updateBackground()

            // Passes the row's checkbox, which handleCheckChanged in the block compares by
            // identity.
            listener?.invoke(findViewById<CheckBox>(R.id.checkbox))
        }
    }

    fun getCheckBox(): CheckBox {
        return findViewById(R.id.checkbox)
    }

    fun setButton(button: Int) {
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        checkBox.setButtonDrawable(button)
    }

    /**
     * Triggers the change listener only when the state actually changes.
     */
    fun setChecked(checked: Boolean) {
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        checkBox.isChecked = checked
    }

    fun setSeparatorVisibility(visible: Boolean) {
        // INVISIBLE keeps the separator's space in the layout, so row heights do not shift.
        findViewById<View>(R.id.separator).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        updateBackground()
    }

    /**
     * A checked row gets corners rounded according to its position: both ends, top only, bottom
     * only, or the plain resource for a middle row. An unchecked row has its background removed.
     */
    private fun updateBackground() {
        val checkBox = findViewById<CheckBox>(R.id.checkbox)
        if (checkBox.isChecked) {
            if (firstElement && lastElement) {
                findViewById<LinearLayout>(R.id.parameterBackground).setBackgroundDrawable(createSelectedBackground(true, true))
            } else if (firstElement) {
                findViewById<LinearLayout>(R.id.parameterBackground).setBackgroundDrawable(createSelectedBackground(true, false))
            } else if (lastElement) {
                findViewById<LinearLayout>(R.id.parameterBackground).setBackgroundDrawable(createSelectedBackground(false, true))
            } else {
                findViewById<LinearLayout>(R.id.parameterBackground).setBackgroundResource(R.drawable.item_selected_background)
            }
        } else {
            findViewById<LinearLayout>(R.id.parameterBackground).background = null
        }
    }

}
