/*
 * A list row view that inflates its layout binding in every constructor and is then filled by
 * `setupWith` with an attachment's name and icon. When the attachment names a target sheet, the
 * label is linkified so a tap calls `showFragment`, and the whole label is underlined.
 * `showFragment` picks one of two fragments by exact name, gives it the application and shows it
 * through the main activity's fragment manager.
 */
package hu.dalronor.applications.ui.cells

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ApplicationsListItemAttachmentBinding
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.applications.network.entities.NewApplication
import app.applications.ui.ApplicationDetailFragment
import app.applications.ui.ApplicationDocumentsFragment
import app.util.LinkifyHelper

class ApplicationAttachmentListCell : FrameLayout
{
    // Assigned in `initialize`, which every constructor calls, so `setupWith` can use it without a
    // null check.
    private lateinit var binding: ApplicationsListItemAttachmentBinding

    constructor(context: Context) : super(context)
    {
        this.initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        this.initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        this.initialize(context)
    }

    private fun initialize(context: Context)
    {
        // Passing `true` attaches the inflated layout directly inside this `FrameLayout`.
        this.binding = ApplicationsListItemAttachmentBinding.inflate(LayoutInflater.from(context), this, true)
        // Full width and wrap-content height, so the row spans the list and grows with its text.
        this.setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setupWith(attachment: ApplicationAttachment, application: NewApplication)
    {
        this.binding.nameLabel.setTypeface(FontRegistry.Medium)
        this.binding.nameLabel.setText(attachment.name)
        this.binding.iconImageView.setImageDrawable(this.getResources().getDrawable(attachment.imageResId))
        // Without a target sheet the label stays plain, unstyled and not clickable.
        if (attachment.targetFragment != null) {
            val linkColor = Color.parseColor("#4B5AA0")
            val normalColor = Color.parseColor("#B3323C50")

            // Tapping the name opens the attachment's target sheet
            LinkifyHelper.linkify(this.binding.nameLabel, attachment.name, {
                this.showFragment(attachment.targetFragment!!, application)
            }, linkColor, FontRegistry.Medium, normalColor, FontRegistry.Medium)

            // This runs after linkify and rebuilds the label's current text, underlining it from
            // index 0 to its full length.
            val content = SpannableString(this.binding.nameLabel.getText())
            content.setSpan(UnderlineSpan(), 0, this.binding.nameLabel.getText().length, 0)
            this.binding.nameLabel.setText(content)
        }
    }

    // Any name other than the two checked below shows nothing. If `mainActivity` is null, the `!!`
    // throws before anything is shown.
    fun showFragment(name: String, application: NewApplication)
    {
        if (name == "ApplicationDocumentsSheetFragment") {
            val frag = ApplicationDocumentsFragment()
            frag.application = application
            frag.show(Application.getInstance().mainActivity!!.supportFragmentManager, frag.tag)
        }

        if (name == "ApplicationLetterSheetFragment") {
            val frag = ApplicationDetailFragment()
            frag.application = application
            frag.show(Application.getInstance().mainActivity!!.supportFragmentManager, frag.tag)
        }
    }
}
