/*
 * Shows a titled block of document rows (CVEditView) inside the R.id.content layout; the block
 * stays hidden until the first row is added and is hidden again when a successful delete empties
 * it. addDocument creates a row and gives it a confirmation dialog that leads to deleteDocument.
 * deleteDocument hides the row and sends a delete request through CvApi. ViewActionCallback gets
 * the result and, on HTTP 200, removes the row, refreshes the dividers and posts
 * DocumentDeletedEvent. The rows' tag_data tags are the only store of the documents, so the
 * documents property rebuilds the list from the child views each time it is read.
 */
package hu.dalronor.profile.ui.widgets

import analytics.ResultCallback
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.candidate.ResumeEntity as CVDocument
import app.cv.sync.CvApi
import app.settings.DocumentDeletedEvent
import app.ui.binding.ProfileBlockBinding
import hu.dalronor.app.R
import org.greenrobot.eventbus.EventBus
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.ui.widgets.OpenEditView
import java.net.HttpURLConnection

class CVProfileBlockView : OpenEditView {
    /**
     * Set in initView, which every constructor calls, so later members can use it without a check.
     */
    private lateinit var binding: ProfileBlockBinding

    private fun initView(context: Context) {
        binding = ProfileBlockBinding.inflate(LayoutInflater.from(context), this, true)
        // In the layout editor preview the view stops after inflation, before FontRegistry and
        // LocalizationManager are touched.
        if (isInEditMode) {
            return
        }
        binding.title.typeface = FontRegistry.instance.mediumTypeface
        binding.title.text = LocalizationManager.getInstance().translate("profile_documents_text")
        // INVISIBLE keeps the button's space, and no member of this class makes it visible again.
        binding.edit.visibility = INVISIBLE
        // The block starts hidden; addDocument shows it.
        this.visibility = GONE
    }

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

    /**
     * Each click passes a fresh snapshot from documents. The button is disabled for 2000 ms to
     * drop repeated taps; the Handler posts back to the thread that ran the click listener.
     */
    fun setUpEditButton(showDocuments: (documents: List<CVDocument>) -> Unit) {
        binding.edit.setOnClickListener { _ ->
                binding.edit.isClickable = false
                showDocuments.invoke(documents)
                Handler().postDelayed({ binding.edit.isClickable = true }, 2000)
            }
    }

    fun addDocument(cvDocument: CVDocument) {
        val contentLayout = findViewById<LinearLayout>(R.id.content)
        val documentView = CVEditView(context)

        // The lambda shows a yes/no dialog, and only the positive button calls deleteDocument with
        // this row and its document.
        documentView.bind(cvDocument) { v ->
            if (cvDocument.skills.isEmpty()) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(LocalizationManager.getInstance().translate("profile_cv_nativ_modal_question"))
                builder.setMessage(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__are_you_sure_you_wan"))
                builder.setPositiveButton(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__yes")) { _, _ ->
                    deleteDocument(documentView, cvDocument)
                }
                builder.setNegativeButton(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__no")) { dialog, _ ->
                    dialog.dismiss()
                }
                builder.show()
            } else {
                // Example: skills ["Kotlin", "SQL"] give "• Kotlin\n• SQL" once trimIndent runs.
                val message = "• ${cvDocument.skills.joinToString("\n    • ")}"
                // The join separator's four spaces match the template's indent, so trimIndent
                // strips them from every bullet; a different indent in either place would leave
                // the bullets misaligned.
                val body = """
    ${LocalizationManager.getInstance().translate("profile_documents_deleting_the_documen")}
    $message

    ${LocalizationManager.getInstance().translate("profile_cv_nativ_modal__are_you_sure_you_wan")}
""".trimIndent()
                val alert = AlertDialog.Builder(context)
                alert.setTitle(LocalizationManager.getInstance().translate("profile_cv_nativ_modal_question"))
                alert.setMessage(body)
                alert.setPositiveButton(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__yes")) { _, _ ->
                    deleteDocument(documentView, cvDocument)
                }
                alert.setNegativeButton(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__no")) { dialog, _ ->
                    dialog.dismiss()
                }
                alert.show()
            }
        }

        // The row is appended at the end, so the dividers must be recomputed after the block is
        // made visible.
        contentLayout.addView(documentView)

        this.visibility = VISIBLE
        updateSeparators()
    }

    /**
     * The row is only made INVISIBLE, so it keeps its space and the list does not jump while the
     * request runs. The request uses the document's sequence as its id.
     */
    fun deleteDocument(view: View, cvDocument: CVDocument) {
        // update UI immediately
        view.visibility = INVISIBLE
        val layout = findViewById<LinearLayout>(R.id.content)
        // The callback keeps the row, container and block so it can undo the hiding or finish the
        // removal when the result arrives.
        val callback = ViewActionCallback(view, layout, this)
        // then send the delete request
        val request = CvApi
            .deleteCvDocument(cvDocument.sequence.toString())
            .callback(callback)
            .build()
        request.delete()
    }

    /**
     * Removes every row but leaves the block's visibility as it is.
     */
    fun clearDocuments() {
        findViewById<LinearLayout>(R.id.content).removeAllViews()
    }

    /**
     * Reads tag_data from each CVEditView child, in layout order, and skips other children; for
     * example, children [CVEditView(A), other, CVEditView(B)] give [A, B]. The cast throws if a
     * row's tag is missing or is not a CVDocument.
     */
    val documents: List<CVDocument>
        get() {
            val result: MutableList<CVDocument> = ArrayList()
            val contentLayout = findViewById<LinearLayout>(R.id.content)
            for (i in 0 until contentLayout.childCount) {
                if (contentLayout.getChildAt(i) is CVEditView) {
                    val editView =
                            contentLayout.getChildAt(i) as CVEditView
                    val data =
                            editView.getTag(hu.dalronor.app.R.id.tag_data) as CVDocument
                    result.add(data)
                }
            }
            return result
        }

    /**
     * Returns true if any child popup was closed; only when none was does it fall back to the
     * block's own popup.
     */
    override fun dismissPopup(): Boolean {
        var closePopup = false
        val layout = findViewById<LinearLayout>(R.id.content)
        for (i in 0..layout.childCount) {
            val view = layout.getChildAt(i)
            if (view is OpenEditView) {
                // Every child is asked even after one returns true, so each open popup closes.
                if (view.dismissPopup()) closePopup = true
            }
        }
        if (closePopup) return true
        return super.dismissPopup()
    }

    class ViewActionCallback(
        private var view: View,
        private val layout: LinearLayout,
        private val blockView: CVProfileBlockView
    ) : ResultCallback {
        override fun onResult(code: Int, data: Any) {
            // Visibility is restored before the code is checked, so after a failed request the row
            // shows again and stays.
            view.visibility = VISIBLE
            if (code == HttpURLConnection.HTTP_OK) {
                layout.removeView(view)
                blockView.updateSeparators()
                // An empty container hides the block, the same state it had before the first
                // addDocument.
                if (layout.childCount == 0) {
                    blockView.visibility = GONE
                }
                // Other listeners are told only about deletes that succeeded.
                EventBus.getDefault().post(DocumentDeletedEvent())
            }
        }
    }

    /**
     * The first child gets no divider and every later child gets one; for three rows that is
     * hidden, shown, shown. Children of other types are left alone.
     */
    private fun updateSeparators() {
        val layout = findViewById<LinearLayout>(R.id.content)
        for (i in 0 until layout.childCount) {
            val v = layout.getChildAt(i); if (v is CVProfileView) {
                if (i > 0) v.setSeparatorVisible(true)
                else v.setSeparatorVisible(false)
            } else if (v is CVEditView) {
                if (i > 0) v.setDividerVisible(true)
                else v.setDividerVisible(false)
            }
        }
    }
}
