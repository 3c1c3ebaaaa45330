/*
 * A block that lists CVEditView rows inside its content LinearLayout and stays hidden while that
 * layout is empty. addDocument builds and binds a row, wires its delete button to a confirmation
 * dialog, shows the block and recomputes the separators. Confirming a delete calls deleteDocument,
 * which hides the view it is given and sends a delete request. DeleteCallback removes that view
 * from the content layout when the answer is 200, recomputes the separators, hides the block if
 * nothing is left and posts CVDocumentChanged. collectDocuments rebuilds the document list from
 * the rows' tag_data.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import api.ApiClient
import callback.ResultCallback
import hu.dalronor.app.network.entity.CVDocument
import events.CVDocumentChanged
import hu.dalronor.app.R
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus
import res.AppFonts

class CVProfileBlockView : OpenEditView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initView(context)
    }

    /**
     * Without applications, the dialog is a plain yes/no question. Otherwise the message warns
     * that deleting also removes the document from ongoing applications and from the employers who
     * received it, and it lists those applications. In that dialog the delete action is on the
     * negative button and the dismiss action is on the positive one.
     */
    private fun showDeleteDialog(viewToDelete: View, document: CVDocument) {
        val apps = document.applications
        if (apps.isEmpty()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.dialog_title_question)
            builder.setMessage(R.string.profile_cv_delete_question)
            builder.setPositiveButton(R.string.dialog_yes) { _: DialogInterface?, _: Int ->
                deleteDocument(viewToDelete, document)
            }
            builder.setNegativeButton(R.string.dialog_no) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }

            builder.show()
        } else {
            // For the applications A and B, this gives "A\n    • B". After trimIndent strips the
            // common four-space indent, each application sits on its own "• " line.
            val joined = document.applications?.joinToString("\n    • ")

            val delete_text = """
    A dokumentum törlése a folyamatban lévő jelentkezéseiből is eltávolítja azt. 
    Ha törli, akkor a dokumentumot a munkaadó se fogja látni, akihez ezzel jelentkezett.

    Pályázatok, ahova csatolta ezt a dokumentumot:
    • $joined

    Biztosan törli a dokumentumot?
""".trimIndent()

            val builder = AlertDialog.Builder(context)
            builder.setTitle("Dokumentum törlése")
            builder.setMessage(delete_text)
            builder.setNegativeButton("Törlés") { _: DialogInterface?, _: Int ->
                deleteDocument(viewToDelete, document)
            }
            builder.setPositiveButton("Mégsem") { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * Empties the list and hides the whole block.
     */
    fun clearDocuments() {
        val layout = findViewById<LinearLayout>(R.id.content)
        layout.removeAllViews()
        visibility = View.GONE
    }

    fun deleteDocument(view: View, cvDocument: CVDocument) {
        val layout = findViewById<LinearLayout>(R.id.content)

        // INVISIBLE keeps the view's space while the request runs. DeleteCallback makes it visible
        // again whatever the result.
        view.visibility = View.INVISIBLE

        ApiClient.deleteCv(cvDocument.id.toString())
            .withCallback(DeleteCallback(view, layout, this))
            .build().executeSilently()
    }

    private class DeleteCallback(
        private val viewToDelete: View,
        private val layout: LinearLayout,
        private val block: CVProfileBlockView
    ) : ResultCallback {

        /**
         * The view is made visible first, so a failed delete leaves it shown. Only a 200 answer
         * removes it and notifies listeners.
         */
        override fun onResult(messageCode: Int, error: Any?) {
            viewToDelete.visibility = View.VISIBLE

            if (messageCode == HttpURLConnection.HTTP_OK) {
                layout.removeView(viewToDelete)

                CVProfileBlockView.refreshSeparators(block)

                // Hides the block when the last row is gone, which restores the empty state set up
                // in initView.
                if (layout.childCount == 0) {
                    block.visibility = View.GONE
                }

                EventBus.getDefault().post(CVDocumentChanged())
            }
        }

    }

    /**
     * Only CVEditView children are included. Each one holds a CVDocument in tag_data because bind
     * sets it.
     */
    fun collectDocuments(): MutableList<CVDocument?> {
        val documents: MutableList<CVDocument?> = ArrayList()

        val layout = findViewById<LinearLayout>(R.id.content)

        for (i in 0 until layout.childCount) {
            if (layout.getChildAt(i) is CVEditView) {
                documents.add((layout.getChildAt(i) as CVEditView).getTag(R.id.tag_data) as CVDocument)
            }
        }

        return documents
    }

    /**
     * Asks every child OpenEditView to dismiss its popup instead of stopping at the first one. The
     * block's own popup is dismissed only when no child closed one.
     */
    override fun dismissPopup(): Boolean {
        var dismissed = false

        val content = findViewById<ViewGroup>(R.id.content)

        for (i in 0 until content.childCount) {
            val v: View = content.getChildAt(i)
            if (v is OpenEditView) {
                val result = v.dismissPopup()
                if (result) {
                    dismissed = true
                }
            }
        }
        if (dismissed) {
            return true
        }
        return super.dismissPopup()
    }

    fun setUpEditButton(showDocuments: (List<CVDocument?>) -> Unit) {
        (findCachedView(R.id.editButton) as ImageView).setOnClickListener { view: View ->
            onShowDocumentsClick(
                showDocuments,
                view
            )
        }
    }

    /**
     * Blocks repeat taps for 2000 ms while the collected documents are passed to the supplied
     * function.
     */
    private fun onShowDocumentsClick(showDocuments: (List<CVDocument?>) -> Unit, v: View) {
        (findCachedView(R.id.editButton) as ImageView).isClickable = false

        showDocuments(collectDocuments())

        Handler().postDelayed({ (findCachedView(R.id.editButton) as ImageView).isClickable = true }, 2000)
    }

    /**
     * The block starts GONE with an invisible edit button. addDocument makes the block visible,
     * and the button stays invisible unless something else shows it.
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.widget_cv_profile_block, this)
        if (isInEditMode) return

        (findCachedView(R.id.titleText) as TextView).setTypeface(AppFonts.medium())

        (findCachedView(R.id.editButton) as ImageView).visibility = View.INVISIBLE

        visibility = View.GONE
    }

    /**
     * Same lookup cache as in CVEditView: only views that were found are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun findCachedView(id: Int): View? {
        if (!viewCache.containsKey(id)) {
            val view = findViewById<View?>(id)
            if (view == null)
                return null
            else
                viewCache[id] = view
        }
        return viewCache[id]
    }

    fun addDocument(cvDocument: CVDocument) {
        val layout = findViewById<LinearLayout>(R.id.content)

        val profile = CVEditView(context)
        // The delete handler receives the view that was clicked and passes it to the delete dialog
        // together with this row's document.
        profile.bind(cvDocument) { view: View -> onDocumentClick(cvDocument, view) }

        layout.addView(profile)

        visibility = View.VISIBLE

        // Recomputed after every add, so only the row at index 0 hides its separator.
        updateSeparators()
    }

    private fun onDocumentClick(document: CVDocument, documentView: View) {
        showDeleteDialog(documentView, document)
    }

    /**
     * For example, with three rows the separator is hidden at index 0 and shown at indexes 1 and
     * 2. Both CVProfileView and CVEditView children are handled, and other children are skipped.
     */
    private fun updateSeparators() {
        val layout = findViewById<LinearLayout>(R.id.content)
        val max = layout.childCount
        for (i in 0 until max) {
            val child = layout.getChildAt(i)
            if (child is CVProfileView) {
                if (i > 0) {
                    (child as CVProfileView).setSeparatorVisible(true)
                } else {
                    (child as CVProfileView).setSeparatorVisible(false)
                }
            } else if (child is CVEditView) {
                if (i > 0) {
                    (child as CVEditView).setSeparatorVisible(true)
                } else {
                    (child as CVEditView).setSeparatorVisible(false)
                }
            }
        }
    }

    companion object {
        /**
         * Lets DeleteCallback recompute separators after it removes a view.
         */
        fun refreshSeparators(CVProfileBlockView: CVProfileBlockView) {
            CVProfileBlockView.updateSeparators()
        }
    }
}
