package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class PersonalDataView : FrameLayout {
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
        inflate(context, R.layout.widget_personal_data, this)

        // In the layout preview only inflation runs, and the typefaces are applied at runtime.
        if (isInEditMode) return

        val title: TextView = findViewById<TextView>(R.id.text_data)
        title.setTypeface(FontRegistry.instance.mediumTypeface)
        val tv: TextView = findViewById<TextView>(R.id.suffix)
        tv.setTypeface(FontRegistry.instance.mediumTypeface)
    }

    /**
     * Set the icon resource
     * @param iconResId The drawable resource ID for the icon
     */
    fun setIcon(iconResId: Int) {
        // This only looks up and fills the icon, so it also works in edit mode.
        val icon: ImageView = findViewById<ImageView>(hu.dalronor.app.R.id.icon)
        icon.setImageResource(iconResId)
    }

    /**
     * Set the suffix text
     * @param suffixText The suffix text to display
     */
    fun setSuffix(suffixText: String?) {
        // Null, empty and the literal string "null" become empty text, so a serialized null never
        // shows as the word "null".
        val text = if (TextUtils.isEmpty(suffixText) || suffixText.equals("null")) ""
        else suffixText
        val suffix: TextView = findViewById<TextView>(R.id.suffix)
        suffix.text = text
    }

    /**
     * Set the text data
     * @param textData The main text data to display
     */
    fun setTextData(textData: String?) {
        // Applies the same null, empty and "null" rule as setSuffix.
        val text = if (TextUtils.isEmpty(textData) || textData.equals("null")) ""
        else textData
        val textDataView: TextView = findViewById<TextView>(R.id.text_data)
        textDataView.text = text
    }
}
