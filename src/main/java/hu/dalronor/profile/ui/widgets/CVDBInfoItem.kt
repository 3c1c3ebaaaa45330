/*
 * Shows a title and a description, each settable from a string resource id or from a plain string.
 * Both constructors go through initView, which inflates the binding into this frame and then
 * applies bold and regular typefaces.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.CvdbInfoItemBinding
import hu.dalronor.app.FontRegistry

class CVDBInfoItem : FrameLayout {
    private lateinit var binding: CvdbInfoItemBinding
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, i: Int) : super(context, attrs, i) {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = CvdbInfoItemBinding.inflate(LayoutInflater.from(context), this, true)
        // The binding is created before this return, so the setters still have views in the layout
        // editor preview, where only the font step is skipped.
        if (isInEditMode)
            return
        binding.title.typeface = FontRegistry.instance.boldTypeface
        binding.description.typeface = FontRegistry.instance.regularTypeface
    }

    fun setDesc(resId: Int) {
        this.binding.description.setText(resId)
    }

    fun setDescText(res: String) {
        this.binding.description.text = res
    }

    fun setTitle(resId: Int) {
        this.binding.title.setText(resId)
    }
    fun setTitleText(res: String) {
        this.binding.title.text = res
    }
}
