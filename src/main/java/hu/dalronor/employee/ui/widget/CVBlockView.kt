/*
 * Shows the files chosen by the user, one CVView per file, in a block that is hidden until the
 * first file arrives and hidden again when the last one is removed. addFile builds each row and
 * gives it a removal callback that removes the row and recomputes separators. addAttachment passes
 * an Attachment's fields into addFile. Each row carries the file's name, URI, bytes, type and
 * category as view tags. getAttachments reads those tags back into new Attachment objects, with
 * the bytes Base64-encoded. dismissPopup offers the dismiss to the rows before this view's own
 * handling.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.R
import n8.Attachment
import u7.AppFonts

class CVBlockView : OpenEditView {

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
        inflate(context, R.layout.widget_cv_block, this)
        if (isInEditMode) {
            return
        }

        val titleView = findViewById<View>(R.id.title) as TextView
        titleView.typeface = AppFonts.bodyFont()

        visibility = View.GONE
    }

    /**
     * Every row except the first gets a separator; for three rows the pattern is off, on, on.
     */
    private fun updateSeparators() {
        val content = findViewById<View>(R.id.content) as LinearLayout
        for (i in 0 until content.childCount) {
            val view = content.getChildAt(i) as CVView
            if (i > 0) {
                view.setSeparatorVisible(true)
            } else {
                view.setSeparatorVisible(false)
            }
        }
    }

    /**
     * Lets the child views handle the dismiss first, then this view.
     *
     * @return true, if a child view or this view handled it
     */
    override fun dismissPopup(): Boolean {
        val content = findViewById<View>(R.id.content) as LinearLayout
        val childCount = content.childCount
        var result = false
        // The range includes childCount, one past the last child; getChildAt returns null there,
        // and the null check below skips it.
        for (i in 0..childCount) {
            val openEditView = content.getChildAt(i) as OpenEditView?
            if (openEditView != null) {
                // Every row is asked, even after one reports handling the dismiss, so each row
                // gets the chance to close its own popup.
                if (openEditView.dismissPopup()) {
                    result = true
                }
            }
        }

        if (result) {
            return true
        }
        // The base class handles the dismiss only when no row did.
        return super.dismissPopup()
    }

    fun addFile(
        fileName: String,
        uri: Uri,
        size: String,
        content: ByteArray,
        type: Int,
        category: String
    ) {
        val contentView = findViewById<View>(R.id.content) as LinearLayout
        val context = getContext()
        val cvView = CVView(context)
        // The callback receives the row to remove. Hiding the block at zero rows mirrors the
        // visibility that addFile sets when a row is added.
        cvView.setCVData(
            fileName, uri, size, content, type, category,
            { view ->
                contentView.removeView(view)
                updateSeparators()
                if (contentView.childCount == 0) {
                    visibility = View.GONE
                }
            }
        )
        contentView.addView(cvView)
        visibility = View.VISIBLE
        updateSeparators()
    }

    /**
     * Name, URI, size and content are forced non-null with !!, so an attachment missing any of
     * them throws here instead of adding a row.
     */
    fun addAttachment(attachment: Attachment) {
        addFile(
            attachment.getFileName()!!,
            Uri.parse(attachment.getUri()!!),
            attachment.getSize()!!,
            attachment.getContent()!!,
            attachment.type,
            attachment.getCategory()
        )
    }

    /**
     * A fresh Attachment is built for each CVView child, and other children are skipped. Each cast
     * expects its tag to be present with the given type, for example a String under tag_extra_data
     * and a ByteArray under tag_extra_data2; otherwise the cast throws.
     */
    fun getAttachments(): List<Attachment> {
        val attachments = mutableListOf<Attachment>()
        val content = findViewById<View>(R.id.content) as LinearLayout
        for (i in 0 until content.childCount) {
            val child = content.getChildAt(i)
            if (child is CVView) {
                val attachment = Attachment()
                val fileName: String = child.getTag(R.id.tag_extra_data) as String
                attachment.setFileName(fileName)
                val fileUri: Uri = child.getTag(R.id.tag_data) as Uri
                attachment.setUri(fileUri.toString())
                val bytes: ByteArray = child.getTag(R.id.tag_extra_data2) as ByteArray
                val content = Base64.encodeToString(bytes, Base64.DEFAULT)
                attachment.setEncodedContent(content)
                val type = child.getTag(R.id.tag_extra_data3) as Int
                attachment.setType(type)
                val category: String = child.getTag(R.id.tag_extra_data4) as String
                attachment.setCategory(category)

                attachments.add(attachment)
            }
        }
        return attachments
    }
}
