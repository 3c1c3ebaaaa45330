/*
 * Shows one active filter as a chip with a title and a delete button. bindToast sets both and
 * stores the view binding in the delete button's R.id.tag_data tag, so the delete listener can
 * reach the chip's views from the clicked button. title reads the shown text back.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.MultifilterToastBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class CompanyMultifilterToast : FrameLayout {
    private lateinit var binding: MultifilterToastBinding

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = MultifilterToastBinding.inflate(inflater, this, true)
        // In the layout editor preview, the font registry is skipped.
        if (isInEditMode) return

        binding.titleView.typeface = FontRegistry.mediumTypeface
    }

    val title: String
        get() = binding.titleView.text.toString()

    fun bindToast(text: String, deleteListener: View.OnClickListener) {
        binding.titleView.text = text
        binding.deleteButton.setOnClickListener(deleteListener)
        binding.deleteButton.setTag(R.id.tag_data, binding)
    }
}
