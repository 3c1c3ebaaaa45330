/*
 * Shows a location line with a separate icon. init inflates the layout and sets the text font, and
 * setLocation later writes the text.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class LocationView : FrameLayout {
    /**
     * The icon for setting the location
     */
    lateinit var mLocationIcon: ImageView

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Initialize the view
     */
    private fun init(context: Context?) {
        inflate(context, R.layout.widget_location, this)

        if (isInEditMode) return

        // This is assigned only outside edit mode, so reading mLocationIcon in the layout preview
        // throws, because the lateinit field was never set.
        mLocationIcon = findViewById<ImageView>(R.id.set_location)

        val tv: TextView = findViewById<TextView>(R.id.location)
        tv.setTypeface(FontRegistry.instance.mediumTypeface)
    }

    /**
     * Set the location text
     * @param locationString The location text to display
     */
    fun setLocation(locationString: String?) {
        // Null, empty and the literal string "null" all clear the text. Any other value, for
        // example "Paris", is shown as given.
        if (TextUtils.isEmpty(locationString) || locationString.equals("null")) {
            val tv: TextView = findViewById<TextView>(R.id.location)
            tv.text = ""
        } else {
            val tv: TextView = findViewById<TextView>(R.id.location)
            tv.text = locationString
        }
    }
}
