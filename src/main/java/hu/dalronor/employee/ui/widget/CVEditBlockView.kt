/*
 * Lists saved CV documents, one CVEditView each, and lets the user delete them on the server.
 * addDocument binds each row with a delete handler that opens a yes/no dialog. Choosing yes hides
 * the tapped view and sends a delete request through ApiClient. When the result arrives,
 * DeleteListener shows that view again. Only on HTTP 200 does it remove the row, recompute
 * separators, hide the block if it is empty and post CVDocumentChanged on the default EventBus.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import org.greenrobot.eventbus.EventBus
import hu.dalronor.app.R
import m8.CVDocumentChanged
import hu.dalronor.app.network.entity.CVDocument
import java.net.HttpURLConnection
import o8.ApiClient
import z7.ResultCallback

class CVEditBlockView : FrameLayout {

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
        inflate(context, R.layout.widget_cv_edit_block, this)
    }

    /**
     * Every row except the first gets a separator; for two rows the pattern is off, on.
     */
    private fun updateSeparators() {
        val content = findViewById<View>(R.id.content) as LinearLayout
        for (i in 0 until content.childCount) {
            val cvEditView = content.getChildAt(i) as CVEditView
            if (i > 0) {
                cvEditView.setSeparatorVisible(true)
            } else {
                cvEditView.setSeparatorVisible(false)
            }
        }
    }

    fun addDocument(cvDocument: CVDocument) {
        val content = findViewById<LinearLayout>(R.id.content)
        val context = getContext()
        val cvEditView = CVEditView(context)
        // The lambda captures this document and this row, so each dialog deletes exactly the row
        // it was opened from.
        cvEditView.bind(cvDocument, { view -> showDeleteDialog(view, cvDocument, content, cvEditView, this) })
        content.addView(cvEditView)
        visibility = View.VISIBLE
        updateSeparators()
    }

    companion object {

        private fun showDeleteDialog(view: View, cvDocument: CVDocument, contentView: LinearLayout, cvView: CVEditView, editView: CVEditBlockView) {
            val dialogBuilder = AlertDialog.Builder(editView.getContext())
            dialogBuilder.p(R.string.dialog_title_question)
            dialogBuilder.g(R.string.profile_cv_delete_question)
            dialogBuilder.m(R.string.dialog_yes, { dialog, which ->
                view.visibility = View.INVISIBLE
                ApiClient.deleteCvDocument(cvDocument.id().toString())
                    .withCallback(DeleteListener(view, contentView, cvView, editView))
                    .build()
                    .execute()
            })
            dialogBuilder.i(R.string.dialog_no, { dialog, which -> dialog.dismiss() })
            dialogBuilder.s()
        }
    }

    /**
     * Holds the views to update once the request returns. Being nested, it can call the enclosing
     * class's private updateSeparators.
     */
    private class DeleteListener internal constructor(private val deleteButtonView: View, private val content: LinearLayout, private val cvView: CVEditView, private val cvEditBlockView: CVEditBlockView) : ResultCallback {

        override fun onResult(code: Int, result: Any?) {
            deleteButtonView.visibility = View.VISIBLE
            // Any code other than 200, including other 2xx codes, leaves the row and the block as
            // they were; only the hidden view is shown again.
            if (code == HttpURLConnection.HTTP_OK) {
                content.removeView(cvView)
                cvEditBlockView.updateSeparators()
                if (content.childCount == 0) {
                    cvEditBlockView.visibility = View.GONE
                }
                EventBus.getDefault().post(CVDocumentChanged())
            }
        }
    }
}
