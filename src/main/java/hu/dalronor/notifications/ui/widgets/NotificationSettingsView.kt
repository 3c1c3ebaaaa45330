/*
 * A settings row with a title, subtitle, checkbox label, checkbox and progress bar, all taken from
 * a view binding. The checkbox starts invisible. It appears when a listener is set or when
 * progress is switched off, and it is removed from layout while progress is visible. Title and
 * subtitle can be set from resource ids or plain strings, while the checkbox label is set only
 * from a resource id.
 */
package hu.dalronor.notifications.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.binding.NotificationSettingsBinding
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class NotificationSettingsView : FrameLayout {

    private lateinit var binding: NotificationSettingsBinding

    /**
     * Public handle to the checkbox label, assigned before the edit-mode return so it is also set
     * in the layout editor.
     */
    lateinit var checkboxText: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        binding = NotificationSettingsBinding.inflate(LayoutInflater.from(context), this, true)

        checkboxText = binding.checkBoxText

        if (isInEditMode) return

        binding.titleText!!.setTypeface(FontRegistry.regularTypeface)
        binding.subtitleText!!.setTypeface(FontRegistry.regularTypeface)
        binding.checkBoxText!!.setTypeface(FontRegistry.regularTypeface)
        binding.checkBoxText!!.setText(R.string.notification_center_settings_checkbox)
        // Stays hidden until setCheckBoxListener or setProgressVisibility makes it visible.
        binding.checkBox!!.visibility = View.INVISIBLE
    }

    fun isCheckboxChecked(): Boolean {
        return binding.checkBox!!.isChecked
    }

    fun setCheckBoxChecked(checked: Boolean) {
        binding.checkBox!!.setChecked(checked)
    }

    fun setCheckBoxListener(listener: CompoundButton.OnCheckedChangeListener) {
        binding.checkBox!!.setOnCheckedChangeListener(listener)
        binding.checkBox!!.visibility = View.VISIBLE
    }

    /**
     * Progress and checkbox swap places. VISIBLE progress sets the checkbox to GONE, while
     * INVISIBLE or GONE progress makes it VISIBLE even if no listener was set.
     */
    fun setProgressVisibility(visibility: Int) {
        binding.progressBar!!.visibility = visibility

        if (visibility == View.VISIBLE) {
            binding.checkBox!!.visibility = View.GONE
        } else {
            binding.checkBox!!.visibility = View.VISIBLE
        }
    }

    fun setSubTitle(titleResourceId: Int) {
        binding.subtitleText!!.setText(titleResourceId)
    }

    fun setTitle(titleResourceId: Int) {
        binding.titleText!!.setText(titleResourceId)
    }

    fun setCheckboxText(textResourceId: Int) {
        binding.checkBoxText!!.setText(textResourceId)
    }

    fun setSubTitle(titleRes: String) {
        binding.subtitleText!!.text = titleRes
    }

    fun setTitle(string: String) {
        binding.titleText!!.text = string
    }
}
