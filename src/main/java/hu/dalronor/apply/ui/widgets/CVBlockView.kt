/*
 * Lists the CV files picked for an application as CVView rows inside an OpenEditView. addCV builds
 * a row from file data, binds it with a remove callback and shows the block; that callback drops
 * the row and hides the block once it is empty. Separators are recomputed after each add and
 * remove. dismissPopup asks each row to close its popup before falling back to the parent, and cVs
 * rebuilds Attachment objects from the values each row keeps in its tags.
 */
package hu.dalronor.apply.ui.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.profile.ui.widgets.CVView
import app.attachment.Attachment

class CVBlockView : OpenEditView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
    }

    private fun onRemoveClicked(content: LinearLayout, v: View?) {
        // Removes the view passed to the callback from content, then refreshes the separators.
        content.removeView(v)

        updateSeparators()

        if (content.getChildCount() == 0) {
            visibility = GONE
        }
    }

    private fun initialize(context: Context) {
        inflate(context, R.layout.widget_cv_block, this)

        if (isInEditMode) {
            return
        }

        val cvsTitle = findViewById<TextView>(R.id.title)
        cvsTitle.typeface = FontRegistry.mediumTypeface

        visibility = GONE
    }

    private fun updateSeparators() {
        val content = findViewById<LinearLayout>(R.id.content)

        val childCount = content.childCount
        for (i in 0..<childCount) {
            val cvView = content.getChildAt(i) as CVView

            // The first row has no separator and every later row has one. With three rows, rows 1
            // and 2 show it.
            if (i > 0) {
                cvView.setSeparatorVisible(true)
            } else {
                cvView.setSeparatorVisible(false)
            }
        }
    }

    override fun dismissPopup(): Boolean {
        val content = findViewById<LinearLayout>(R.id.content)

        var result = false
        var i = 0
        val cc = content.childCount
        // Every child is asked, even after one returns true, so all open popups close. A null
        // child is skipped.
        while (i <= cc)
        {
            val child = content.getChildAt(i) as OpenEditView?

            if (child != null && child.dismissPopup()) {
                result = true
            }
            i++
        }


        if (result) {
            return true
        }

        // The parent's own handling runs only when no row closed a popup.
        return super.dismissPopup()
    }

    fun addCV(
        fileName: String,
        uri: Uri,
        size: String,
        content: ByteArray,
        pos: Int,
        category: String
    ) {
        val contentLayout = findViewById<LinearLayout>(R.id.content)

        val cvView = CVView(getContext())
        // The callback captures contentLayout, so removal acts on the same layout this row was
        // added to.
        cvView.bind(fileName, uri, size, content, pos, category, OnClickListener { v: View? ->
            onRemoveClicked(
                contentLayout,
                v
            )
        })

        contentLayout.addView(cvView)

        visibility = VISIBLE

        updateSeparators()
    }

    fun addFromAttachment(attachment: Attachment) {
        // Every field must be present on the attachment; a null file name, URI, size or content
        // throws at the !!.
        addCV(
            attachment.getFileName()!!,
            Uri.parse(attachment.getUri()!!),
            attachment.getSize()!!,
            attachment.getContent()!!,
            attachment.getPosition(),
            attachment.getCategory()
        )
    }

    val cVs: MutableList<Attachment>
        get() {
            val result: MutableList<Attachment> = ArrayList<Attachment>()

            val content = findViewById<LinearLayout>(R.id.content)

            val childCount = content.childCount
            for (i in 0..<childCount) {
                // The casts below rely on each CVView's tags holding a String, Uri, ByteArray, Int
                // and String under these keys; any other type there throws ClassCastException.
                if (content.getChildAt(i) is CVView) {
                    val cvView = content.getChildAt(i) as CVView

                    val attachment = Attachment()
                    attachment.setFileName(cvView.getTag(R.id.tag_extra_data) as String)
                    attachment.setUri((cvView.getTag(R.id.tag_data) as Uri).toString())
                    // Content is encoded with flag 0 (Base64.DEFAULT). The size is not copied into
                    // the new Attachment.
                    attachment.setContentBase64(Base64.encodeToString(cvView.getTag(R.id.tag_extra_data2) as ByteArray, 0))
                    attachment.setPosition(cvView.getTag(R.id.tag_extra_data3) as Int)
                    attachment.setCategory(cvView.getTag(R.id.tag_extra_data4) as String)

                    result.add(attachment)
                }
            }

            return result
        }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context)
    }
}
