/*
 * A list row that shows one CV document's title, upload date, level and language, and visibility
 * status, and lets the user share, open, delete and publish or unpublish it. bind fills the row
 * and wires every handler. Toggling the visibility checkbox sends the new value to the server, and
 * VisibilityUpdateCallback either keeps that value or puts the old one back, then refreshes the
 * status and posts CVDocumentChanged. Child views are looked up through findCachedView and kept in
 * a per-row map. While attached, each row listens for DownloadEvent, and a companion field shared
 * by all rows makes a given event open its file only once.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import api.ApiClient
import callback.ResultCallback
import documents.DocumentSerializer
import hu.dalronor.app.network.entity.CVDocument
import events.CVDocumentChanged
import events.DownloadEvent
import helper.AppActions
import helper.FileOpener
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import parameters.ParameterRepository
import res.AppFonts

/**
 * Every constructor inflates the layout through initView, so all child ids are available as soon
 * as construction ends.
 */
class CVEditView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        initView(context)
    }

    /**
     * Stops taps on the edit button, serializes the document to text and hands it to the current
     * activity, then makes the button clickable again 2000 ms later. The `as MainActivity` cast
     * throws unless the current activity is a MainActivity.
     */
    private fun onShareClick(document: CVDocument, v: View) {
        (findCachedView(R.id.editButton) as ImageView).isClickable = false

        val activity = Application.instance.currentActivity as MainActivity

        val text = DocumentSerializer.serialize(document)
        activity.openDocument(text)

        // Handler() binds to the calling thread's looper, which is the UI thread here because this
        // runs from a click listener.
        Handler().postDelayed({ enableShareButton() }, 2000)
    }

    private fun enableShareButton() {
        (findCachedView(R.id.editButton) as ImageView).isClickable = true
    }

    /**
     * Flips the details group between VISIBLE and GONE and swaps the arrow icon so it points down
     * when the group is collapsed and up when it is expanded.
     */
    private fun toggleDetails(v: View) {
        val details_container = findCachedView(R.id.detailsGroup) as Group

        if (details_container.visibility == View.VISIBLE) {
            details_container.visibility = View.GONE
            (findCachedView(R.id.detailsArrow) as ImageView).setImageResource(R.drawable.ic_spinner_down)
        } else {
            details_container.visibility = View.VISIBLE
            (findCachedView(R.id.detailsArrow) as ImageView).setImageResource(R.drawable.ic_spinner_up)
        }
    }

    private fun onOpenClick(document: CVDocument, v: View) {
        // The `!!` throws NullPointerException when the document has no fileUrl.
        AppActions.openUrl(document.fileUrl!!)
    }

    /**
     * The checkbox has already toggled when this runs, so !isChecked is the value to restore on
     * failure. The document is updated before the request is sent. The listener is passed along so
     * the callback can detach it and attach it again while it resets the box.
     */
    private fun onVisibilityChanged(
        document: CVDocument,
        availableCheckboxOnCheckedChanged: CompoundButton.OnCheckedChangeListener?,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        (findCachedView(R.id.availableCheckbox) as CheckBox).visibility = View.INVISIBLE //State (checked/unchecked)
        (findCachedView(R.id.availableProgress) as ProgressBar).visibility = View.VISIBLE //Progress Bar

        document.visible = isChecked

        ApiClient.setVisibility(document)
            .withCallback(VisibilityUpdateCallback(document, !isChecked, this, availableCheckboxOnCheckedChanged))
            .build().execute()
    }

    fun hideViews() {
        (findCachedView(R.id.editButton) as ImageView).visibility = View.GONE
        (findCachedView(R.id.statusIcon) as ImageView).visibility = View.GONE
        (findCachedView(R.id.titleText) as TextView).visibility = View.GONE
        (findCachedView(R.id.dateText) as TextView).visibility = View.GONE
        (findCachedView(R.id.languageText) as TextView).visibility = View.GONE
    }

    /**
     * Holds everything needed to finish a visibility change after the server answers: the
     * document, the value before the tap, the row and the row's checkbox listener.
     */
    private class VisibilityUpdateCallback(
        private val document: CVDocument,
        private val previousValue: Boolean,
        private val editView: CVEditView,
        private val checkedChangeListener: CompoundButton.OnCheckedChangeListener?
    ) : ResultCallback {

        /**
         * Any code other than 200 counts as failure. Example: the user ticks the box (isChecked
         * true, previousValue false) and the server answers 500, so document.visible goes back to
         * false and the box is unticked. The checkbox and spinner are restored in both outcomes.
         */
        override fun onResult(messageCode: Int, error: Any?) {
            if (messageCode != HttpURLConnection.HTTP_OK) {
                document.visible = previousValue

                // Restore the previous state without triggering the listener again
                (editView.findCachedView(R.id.availableCheckbox) as CheckBox).setOnCheckedChangeListener(null)
                (editView.findCachedView(R.id.availableCheckbox) as CheckBox).isChecked = previousValue
                (editView.findCachedView(R.id.availableCheckbox) as CheckBox).setOnCheckedChangeListener(checkedChangeListener)
            }

            (editView.findCachedView(R.id.availableCheckbox) as CheckBox).visibility = View.VISIBLE
            (editView.findCachedView(R.id.availableProgress) as ProgressBar).visibility = View.INVISIBLE
            // Reads document.visible rather than the requested value, so the status text matches
            // the reverted state after a failure.
            CVEditView.updateStatus(editView, document.visible)

            // Posted after every answer, failed ones included.
            EventBus.getDefault().post(CVDocumentChanged())
        }

    }

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_cv_edit_view, this)
        // Skips font loading in the layout editor preview.
        if (isInEditMode) return

        (findCachedView(R.id.titleText) as TextView).setTypeface(AppFonts.regular())
        (findCachedView(R.id.dateText) as TextView).setTypeface(AppFonts.regular())
        (findCachedView(R.id.languageText) as TextView).setTypeface(AppFonts.regular())

        (findCachedView(R.id.statusText) as TextView).setTypeface(AppFonts.bold())

        (findCachedView(R.id.openButton) as TextView).setTypeface(AppFonts.regular())
    }

    private fun setupStatus(visible: Boolean) {
        if (visible) {
            (findCachedView(R.id.statusText) as TextView).text =
                context.getString(R.string.cv_is_visible)
            (findCachedView(R.id.statusIcon) as ImageView).setImageResource(R.drawable.document_published)
        } else {
            (findCachedView(R.id.statusText) as TextView).text =
                context.getString(R.string.cv_is_not_visible)
            (findCachedView(R.id.statusIcon) as ImageView).setImageResource(R.drawable.document_unpublished)
        }
    }

    /**
     * Caches only views that were found. An id that was missing is looked up again on the next
     * call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns null for an unknown id. Every caller in this class casts the result with a non-null
     * `as`, which throws on null, so each id used must exist in widget_cv_edit_view.
     */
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

    /**
     * Stores the document under tag_data, where CVProfileBlockView.collectDocuments reads it back.
     * The listener handed in is attached to the delete button.
     */
    fun bind(cvDocument: CVDocument, deleteListener: View.OnClickListener) {
        setTag(R.id.tag_data, cvDocument)

        // Data
        (findCachedView(R.id.titleText) as TextView).text = cvDocument.title
        (findCachedView(R.id.dateText) as TextView).text =
            context.getString(R.string.cv_upload_list_title) + " " + cvDocument.dateText
        // Builds "level, language" from whichever of the two the repository finds. For example,
        // both found gives "Advanced, English", language only gives "English", and neither gives
        // an empty text.
        val detailsText = StringBuilder()

        val language = ParameterRepository.findLanguage(cvDocument.languageId.toString())
        val level = ParameterRepository.findLevel(cvDocument.levelId.toString())

        if (level != null) {
            detailsText.append(level.label)
        }
        if (language != null) {
            // Adds the comma only when a level is already present, so no text starts with ", ".
            if (detailsText.isNotEmpty()) {
                detailsText.append(", ")
            }
            detailsText.append(language.label)
        }
        (findCachedView(R.id.languageText) as TextView).text = detailsText.toString()

        (findCachedView(R.id.editButton) as ImageView).setOnClickListener { view: View ->
            onShareClick(
                cvDocument,
                view
            )
        }

        // Details
        (findCachedView(R.id.detailsArrow) as ImageView).visibility = View.INVISIBLE
        (findCachedView(R.id.detailsGroup) as Group).visibility = View.VISIBLE

        (findCachedView(R.id.detailsArrow) as ImageView).setOnClickListener { view: View ->
            toggleDetails(view)
        }
        (findCachedView(R.id.openButton) as TextView).setOnClickListener { view: View ->
            onOpenClick(
                cvDocument,
                view
            )
        }
        (findCachedView(R.id.deleteButton) as ImageView).setOnClickListener(deleteListener)

        // Visibility (checkbox)
        (findCachedView(R.id.availableCheckbox) as CheckBox).isChecked = cvDocument.visible

        // The status text and icon start from the stored value. After that, only
        // VisibilityUpdateCallback updates them.
        setupStatus(cvDocument.visible)

        // The listener is attached only after the checkbox has been set from the document, so
        // loading the initial value sends no request. It is declared first and assigned afterwards
        // so that the lambda can capture itself and pass itself to the callback.
        var availableCheckboxOnCheckedChanged: CompoundButton.OnCheckedChangeListener? = null
        availableCheckboxOnCheckedChanged =
            CompoundButton.OnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
                onVisibilityChanged(
                    cvDocument,
                    availableCheckboxOnCheckedChanged,
                    compoundButton,
                    isChecked
                )
            }
        (findCachedView(R.id.availableCheckbox) as CheckBox).setOnCheckedChangeListener(availableCheckboxOnCheckedChanged)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Registering needs at least one @Subscribe method, which onDownloadEvent provides.
        // Unregistering on detach stops detached rows from receiving events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)

        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onDownloadEvent(event: DownloadEvent) {
        // Failed downloads are ignored. Delivery happens on the posting thread, which is
        // EventBus's default mode.
        // Every attached row receives the same posted event, so only the first row opens the file.
        if (event.success && event !== lastOpenedEvent) {
            // Remembers the event by identity in the shared companion field, so the other rows
            // receiving the same object skip it.
            lastOpenedEvent = event
            val activity = Application.instance.currentActivity as MainActivity
            FileOpener.open(activity, event.file)
        }
    }

    /**
     * GONE removes the separator's space, so the first row of a list sits flush at the top.
     */
    fun setSeparatorVisible(visible: Boolean) {
        if (visible) {
            (findCachedView(R.id.separator) as Separator2View).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.separator) as Separator2View).visibility = View.GONE
        }
    }

    companion object {
        /**
         * Shared by every CVEditView instance and compared with !==, so only the exact same event
         * object is suppressed.
         */
        private var lastOpenedEvent: DownloadEvent? = null

        /**
         * Used by VisibilityUpdateCallback to refresh a row's status text and icon.
         */
        fun updateStatus(view: CVEditView, visible: Boolean) {
            view.setupStatus(visible)
        }
    }
}
