/*
 * Lists existing attachments that the user can pick for an application. addAttachment inserts
 * AttachmentView rows into the content layout, hides bottom-appended rows past the third and
 * reveals a show-all link. Tapping that link reveals every row and hides the link.
 * updateAttachmentVisibility runs after each change to set the separators, and selectedAttachments
 * collects the checked rows' attachments with their content Base64-encoded. The block starts
 * hidden and becomes visible on the first addAttachment.
 */
package hu.dalronor.apply.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import app.attachment.Attachment

class AttachmentBlockView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        inflate(context, R.layout.widget_attachment_block, this)

        if (isInEditMode) {
            return
        }

        val title = findViewById<TextView>(R.id.title)
        title.typeface = FontRegistry.mediumTypeface
        title.text = LocalizationManager.getInstance().translate("job_page_apply_select_from_your_doc")

        val showAll = findViewById<TextView>(R.id.show_all)
        showAll.typeface = FontRegistry.mediumTypeface

        showAll.setOnClickListener { v: View? -> showAllAttachments(showAll, v) }

        // The block stays hidden until addAttachment puts in at least one row.
        visibility = View.GONE
    }

    private fun showAllAttachments(view: TextView, v: View?) {
        val content = findViewById<LinearLayout>(R.id.content)
        val childCount = content.childCount
        // Reveals every row, including those hidden in addAttachment, before the separators are
        // recomputed for the expanded list.
        for (i in 0..<childCount) {
            content.getChildAt(i).visibility = View.VISIBLE
        }

        view.visibility = View.GONE
        updateAttachmentVisibility()
    }

    private fun updateAttachmentVisibility() {
        val content = findViewById<LinearLayout>(R.id.content)

        // In this branch every row except the last gets a separator. With four rows, rows 0 to 2
        // show one and row 3 does not.
        if (findViewById<TextView>(R.id.show_all).visibility == GONE) { // Show All megnyomva
            val childCount = content.childCount
            for (i in 0..<childCount) {
                val locationInfoView = content.getChildAt(i) as AttachmentView

                if (i < content.childCount - 1) {
                    locationInfoView.setSeparatorVisible(true)
                } else {
                    locationInfoView.setSeparatorVisible(false)
                }
            }
        } else {
            val childCount = content.childCount
            for (i in 0..<childCount) {
                val locationInfoView = content.getChildAt(i) as AttachmentView

                // While the list is collapsed, only rows 0 and 1 get separators. Both branches
                // cast every child of content to AttachmentView.
                if (i < 2) {
                    locationInfoView.setSeparatorVisible(true)
                } else {
                    locationInfoView.setSeparatorVisible(false)
                }
            }
        }
    }

    /**
     * Counts only rows appended at the bottom. Rows inserted with atTop are not counted and are
     * never hidden here.
     */
    private var appendedCount = 0

    fun addAttachment(attachment: Attachment, atTop: Boolean) {
        val content = findViewById<LinearLayout>(R.id.content)
        val context = content.getContext()

        val attachmentView = AttachmentView(context)
        attachmentView.bind(attachment)


        if (atTop) {
            // A row inserted at the top is also checked, so it starts out selected.
            content.addView(attachmentView, 0)
            attachmentView.check()
        } else {
            content.addView(attachmentView)
            appendedCount++
            if (appendedCount > 3) {
                attachmentView.visibility = View.GONE

                findViewById<TextView>(R.id.show_all).visibility = View.VISIBLE
            }
        }

        visibility = View.VISIBLE
        updateAttachmentVisibility()
    }

    fun selectFirstAttachment() {
        val content = findViewById<LinearLayout>(R.id.content)
        if (content.childCount > 0) {
            val attachmentView = content.getChildAt(0) as AttachmentView
            attachmentView.check()
        }
    }

    val selectedAttachments: List<Attachment>
        get() {
            val data: MutableList<Attachment> = ArrayList<Attachment>()

            val content = findViewById<LinearLayout>(R.id.content)
            val childCount = content.childCount
            for (i in 0..<childCount) {
                if (content.getChildAt(i) is AttachmentView) {
                    val attachmentView = content.getChildAt(i) as AttachmentView
                    if (attachmentView.isChecked2) {
                        val attachment = attachmentView.getTag(R.id.tag_data) as Attachment
                        // Fills the Base64 field (flag 0, Base64.DEFAULT) on the Attachment stored
                        // by bind, so the returned items carry their bytes as text. Attachments
                        // with no byte content are added unchanged.
                        if (attachment.getContent() != null) {
                            attachment.setContentBase64(Base64.encodeToString(attachment.getContent(), 0))
                        }

                        data.add(attachment)
                    }
                }
            }

            return data
        }
}
