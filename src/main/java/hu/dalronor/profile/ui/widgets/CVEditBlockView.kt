/*
 * Holds a vertical list of CVEditView rows, one per resume document, and handles their deletion.
 * addDocument builds a row whose delete button asks for confirmation and then sends a delete
 * request for the document's sequence. DeleteResultListener removes the row on HTTP 200, hides the
 * block once it is empty and posts DocumentDeletedEvent. After each add or remove,
 * updateItemSeparators shows the divider on every row except the first.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import analytics.ResultCallback
import androidx.appcompat.app.AlertDialog
import app.candidate.ResumeEntity
import app.cv.sync.CvApi
import app.settings.DocumentDeletedEvent
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import org.greenrobot.eventbus.EventBus
import java.net.HttpURLConnection

class CVEditBlockView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout(context)
    }

    fun addDocument(cvDocument: ResumeEntity) {
        val linearLayout = findViewById<LinearLayout>(hu.dalronor.app.R.id.content)
        val cvView = CVEditView(context)
        val listener = OnClickListener { view ->
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.dialog_title_question)
            builder.setMessage(R.string.profile_cv_delete_question)

            builder.setPositiveButton(LocalizationManager.getInstance().translate("profile_yes_native_button_text") ) { dialog, which ->
                view.visibility = View.INVISIBLE
                // The tapped delete button stays invisible while the request runs, so it cannot be
                // tapped again meanwhile; DeleteResultListener shows it again whatever the result.
                CvApi.deleteCvDocument(cvDocument.sequence.toString())
                        .callback(DeleteResultListener(view, linearLayout, cvView, this@CVEditBlockView))
                        .build()
                        .delete()
            }
            builder.setNegativeButton(LocalizationManager.getInstance().translate("profile_no_native_button_text")) { dialog, which -> dialog.dismiss() }
            builder.show()
        }

        cvView.bind(cvDocument, listener)
        linearLayout.addView(cvView)
        // Shows the block again even if it was hidden when its last row was deleted.
        this.visibility = View.VISIBLE
        updateItemSeparators()
    }

    private fun inflateLayout(context: Context) {
        View.inflate(context, R.layout.widget_cv_edit_block, this)
    }
    private fun updateItemSeparators() {
        val linearLayout = findViewById<LinearLayout>(hu.dalronor.app.R.id.content)

        for (i in 0 until linearLayout.childCount) {
            // The cast fails if content holds any child that is not a CVEditView.
            val cvView = linearLayout.getChildAt(i) as CVEditView
            if (i > 0) {
                cvView.setDividerVisible(true)
            } else {
                cvView.setDividerVisible(false)
            }
        }
    }

    internal class DeleteResultListener(private val view: View, private val linearLayout: LinearLayout, private val cvView: CVEditView, private val blockView: CVEditBlockView) : ResultCallback {
        override fun onResult(code: Int, answer: Any?) {
            view.visibility = View.VISIBLE
            // On any code other than 200 the row stays and nothing changes beyond the button
            // reappearing.
            if (code != HttpURLConnection.HTTP_OK)
                return

            linearLayout.removeView(cvView)
            updateSeparators(blockView)

            if (linearLayout.childCount == 0)
                blockView.visibility = View.GONE

            EventBus.getDefault().post(DocumentDeletedEvent())
        }
    }

    companion object {
        /**
         * Called from the nested DeleteResultListener, which holds the block only as a plain
         * reference rather than being an inner class.
         */
        internal fun updateSeparators(view: CVEditBlockView) {
            view.updateItemSeparators()
        }
    }
}
