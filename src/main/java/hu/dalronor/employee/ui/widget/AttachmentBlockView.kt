/*
 * Shows a list of checkable attachment rows in a block that stays hidden until the first
 * attachment is added. addAttachment puts a default attachment at the top and checks it, and
 * appends any other attachment at the end. While collapsed, only the first three rows are visible,
 * and the show-all link appears once a fourth row exists. Tapping that link shows every row, hides
 * the link and recomputes separators; updateSeparators picks its rule by whether the link is still
 * visible. getCheckedAttachments later collects the attachments of the checked rows, read back
 * from each row's tag.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.R
import n8.Attachment
import u7.AppFonts

class AttachmentBlockView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_attachment_block, this)
        // In edit mode the view returns right after inflation, so the editor preview skips the
        // fonts, the click listener and the initial hiding.
        if (isInEditMode) {
            return
        }

        val titleView = findViewById<View>(R.id.title) as TextView
        titleView.typeface = AppFonts.bodyFont()

        val showAllView = findViewById<View>(R.id.show_all) as TextView
        showAllView.typeface = AppFonts.bodyFont()
        // Expanding only goes one way here; the link reappears, and a row is hidden again, only
        // when a later addAttachment call leaves more than three rows.
        showAllView.setOnClickListener { view ->
            val content = findViewById<View>(R.id.content) as LinearLayout
            for (i in 0 until content.childCount) {
                content.getChildAt(i).visibility = View.VISIBLE
            }
            showAllView.visibility = View.GONE
            updateSeparators()
        }

        // Hidden until addAttachment runs, so a block with no attachments takes no space.
        visibility = View.GONE
    }

    // While collapsed only the first three items are shown, so the third one gets no separator.
    private fun updateSeparators() {
        val content = findViewById<View>(R.id.content) as LinearLayout
        val showAllView = findViewById<View>(R.id.show_all) as TextView
        // A gone link means the list is expanded, so every row except the last gets a separator;
        // for example, four rows give separators on rows 0, 1 and 2.
        if (showAllView.visibility == View.GONE) {
            for (i in 0 until content.childCount) {
                val view = content.getChildAt(i) as AttachmentView
                if (i < content.childCount - 1) {
                    view.setSeparatorVisible(true)
                } else {
                    view.setSeparatorVisible(false)
                }
            }
        } else {
            for (i in 0 until content.childCount) {
                val view = content.getChildAt(i) as AttachmentView
                if (i < 2) {
                    view.setSeparatorVisible(true)
                } else {
                    view.setSeparatorVisible(false)
                }
            }
        }
    }

    /**
     * The block keeps no separate list, so the children of the content layout are the only record
     * of the attachments added so far.
     */
    fun addAttachment(attachment: Attachment, isDefault: Boolean) {
        val content = findViewById<View>(R.id.content) as LinearLayout
        val context = content.context
        val attachmentView = AttachmentView(context)
        attachmentView.setAttachment(attachment)
        if (isDefault) {
            // With rows A, B, C, adding default D gives D, A, B, C, and the row pushed to index 3,
            // here C, is hidden.
            content.addView(attachmentView, 0)
            attachmentView.check()
            if (content.childCount > 3) {
                content.getChildAt(3).visibility = View.GONE
                val showAllView = findViewById<View>(R.id.show_all) as TextView
                showAllView.visibility = View.VISIBLE
            }
        } else {
            content.addView(attachmentView)
            // Each appended row past the third is hidden at once, so only indexes 0 to 2 show
            // while collapsed.
            if (content.childCount > 3) {
                attachmentView.visibility = View.GONE
                val showAllView = findViewById<View>(R.id.show_all) as TextView
                showAllView.visibility = View.VISIBLE
            }
        }
        visibility = View.VISIBLE
        updateSeparators()
    }

    fun selectFirst() {
        val content = findViewById<View>(R.id.content) as LinearLayout
        if (content.childCount > 0) {
            val view = content.getChildAt(0) as AttachmentView
            view.check()
        }
    }

    /**
     * Rows that are not checked are skipped. For each checked row with raw content, the bytes are
     * Base64-encoded onto the attachment object stored in the row's tag, so that object keeps the
     * encoded content afterwards.
     */
    fun getCheckedAttachments(): List<Attachment> {
        val result = mutableListOf<Attachment>()
        val content = findViewById<View>(R.id.content) as LinearLayout
        for (i in 0 until content.childCount) {
            val child = content.getChildAt(i)
            if (child is AttachmentView) {
                if (child.isChecked()) {
                    val attachment = child.getTag(R.id.tag_data) as Attachment
                    if (attachment.getContent() != null) {
                        val bytes = attachment.getContent()
                        val encoded = Base64.encodeToString(bytes, Base64.DEFAULT)
                        attachment.setEncodedContent(encoded)
                    }
                    result.add(attachment)
                }
            }
        }
        return result
    }
}
