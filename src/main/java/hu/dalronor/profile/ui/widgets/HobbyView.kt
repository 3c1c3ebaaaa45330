package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.HobbyBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class HobbyView : FrameLayout {

    private lateinit var binding: HobbyBinding

    /**
     * Get the title of the hobby
     * @return The hobby title as a string
     */
    val title: String
        get() = binding.title.text.toString()

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * Initialize the view with ViewBinding
     */
    private fun init(context: Context) {
        binding = HobbyBinding.inflate(LayoutInflater.from(context), this, true)

        // In the layout preview only the inflation runs; the FontRegistry typeface is applied only
        // at runtime.
        if (isInEditMode) return

        binding.title.typeface = FontRegistry.instance.mediumTypeface
    }

    /**
     * Bind data to the view
     * @param text The hobby text to display
     * @param deleteListener The listener to handle delete button clicks
     */
    fun bind(text: String, deleteListener: View.OnClickListener) {
        binding.title.text = text
        binding.deleteButton.setOnClickListener(deleteListener)
        // The delete button carries this row's binding, so one listener shared by many rows can
        // tell which row was clicked.
        binding.deleteButton.setTag(R.id.tag_data, binding)
    }
}
