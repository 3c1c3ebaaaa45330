/*
 * Renders one resume document as a row: title, upload date, category and language labels, a
 * published checkbox, and actions to edit, preview and delete. bind fills the views from a
 * ResumeEntity and wires the listeners. Toggling the checkbox sets the document's current flag and
 * sends a PUT through CvApi, and PublishCallback keeps the change on HTTP 200 or rolls it back
 * otherwise. Attached rows listen on the EventBus for PathFile events, and a shared static field
 * makes sure each event opens its file once. The listener helpers live in the companion and take
 * the binding explicitly.
 */
package hu.dalronor.profile.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import analytics.ResultCallback
import app.account.ParameterCache
import app.candidate.ResumeEntity
import app.cv.sync.CvApi
import app.profile.CVEditFragment
import app.settings.DocumentDeletedEvent
import app.settings.PathFile
import app.ui.binding.CvEditViewBinding
import app.util.FileOpener
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CVEditView : FrameLayout {

    private lateinit var binding: CvEditViewBinding
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    @SuppressLint("SetTextI18n")
    fun bind(cvDocument: ResumeEntity, deleteListener: OnClickListener) {
        setTag(R.id.tag_data, cvDocument)
        binding.title.text = cvDocument.position

        binding.date.text = LocalizationManager.getInstance().translate("profile_documents_uploaded_date_prefix") + " " + cvDocument.getFormattedStartDate()

        // Category comes first, then language after a comma; with only one of them the text is
        // just that nickname, and with neither it stays empty.
        val labels = StringBuilder()
        val cvLang = ParameterCache.getCvLang(cvDocument.pageIndex.toString())
        val category = ParameterCache.getCategory(cvDocument.pageSize.toString())

        if (category != null)
            labels.append(category.nickname)

        if (cvLang != null) {
            if (labels.isNotEmpty())
                labels.append(", ")

            labels.append(cvLang.nickname)
        }

        binding.labels.text = labels.toString()

        // Declared before it is assigned so the lambda can pass its own reference to
        // PublishCallback, which reattaches it after restoring the checkbox.
        var availableCheckboxOnCheckedChanged: CompoundButton.OnCheckedChangeListener? = null
        binding.edit.setOnClickListener { openPreview(binding, cvDocument, it) }

        // Details start expanded, and the arrow that toggles them starts invisible.
        binding.arrow.visibility = View.INVISIBLE
        binding.downGroup.visibility = View.VISIBLE
        binding.arrow.setOnClickListener { toggleDetails(binding, it) }

        binding.preview.setOnClickListener { copyTitle(cvDocument, it) }
        binding.delete.setOnClickListener(deleteListener)

        // The checked state is set before this bind's listener is attached, so showing the stored
        // value does not send a save.
        binding.availableCheckbox.isChecked = cvDocument.current
        setupStatus(cvDocument.current)
        availableCheckboxOnCheckedChanged = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onPublishToggled(binding, cvDocument, availableCheckboxOnCheckedChanged, this, buttonView, isChecked)
        }
        binding.availableCheckbox.setOnCheckedChangeListener(availableCheckboxOnCheckedChanged)
    }

    private fun initView(context: Context) {
        binding = CvEditViewBinding.inflate(LayoutInflater.from(context), this, true)
        if (isInEditMode)
            return

        binding.title.typeface = FontRegistry.instance.regularTypeface
        binding.date.typeface = FontRegistry.instance.regularTypeface
        binding.labels.typeface = FontRegistry.instance.regularTypeface
        binding.statusText.typeface = FontRegistry.instance.boldTypeface
        binding.preview.typeface = FontRegistry.instance.regularTypeface

        // The label is wrapped in u tags and parsed as HTML so it shows underlined.
        binding.preview.text = Html.fromHtml("<u>" + LocalizationManager.getInstance().translate("profile_documents_preview_button") + "</u>")
    }

    private fun setupStatus(isCurrent: Boolean) {
        if (isCurrent)
            binding.icon.setImageResource(R.drawable.document_published)
        else
            binding.icon.setImageResource(R.drawable.document_unpublished)

        // Only the icon reflects the published state; the status text is the same translated title
        // either way.
        binding.statusText.text = LocalizationManager.getInstance().translate("profile_documents_published_switch_title")
    }

    /**
     * Hides the edit block's parent along with the icon, title, date and labels; the checkbox,
     * preview, delete button and separator keep their visibility.
     */
    fun hideContent() {
        (binding.edit.parent as View).visibility = View.GONE // with its word
        binding.icon.visibility = View.GONE
        binding.title.visibility = View.GONE
        binding.date.visibility = View.GONE
        binding.labels.visibility = View.GONE
    }

    fun setDividerVisible(visible: Boolean) {
        if (visible)
            binding.separator.visibility = View.VISIBLE
        else
            binding.separator.visibility = View.GONE
    }

    /**
     * Rows receive PathFile events only while attached; unregistering comes before super so
     * deliveries stop first.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onDownloadEvent(event: PathFile) {
        // Every attached row receives the same event object; only the first one opens the file.
        if (event === lastOpenedDownload)
            return
        lastOpenedDownload = event
        // A disabled event still counts as handled, so later rows skip it too.
        if (event.enabled) {
            val activity = Application.getInstance().mainActivity as MainActivity
            FileOpener.open(activity, event.path)
        }
    }

    /**
     * previousValue is the inverse of the requested state, which is what the checkbox showed
     * before the tap. On failure the entity and the checkbox both go back to it; on success and
     * failure alike the progress gives way to the checkbox, the icon is refreshed and
     * DocumentDeletedEvent is posted.
     */
    private class PublishCallback(private val cvDocument: ResumeEntity, private val previousValue: Boolean, private val binding: CvEditViewBinding, private val listenerRef: CompoundButton.OnCheckedChangeListener?, private val view: CVEditView) : ResultCallback {

        override fun onResult(code: Int, answer: Any?) {
            if (code != HttpURLConnection.HTTP_OK) {
                cvDocument.current = previousValue
                // Restore the checkbox without triggering the listener again
                binding.availableCheckbox.setOnCheckedChangeListener(null)
                binding.availableCheckbox.isChecked = previousValue
                binding.availableCheckbox.setOnCheckedChangeListener(listenerRef)
            }

            binding.availableCheckbox.visibility = View.VISIBLE
            binding.availableProgress.visibility = View.INVISIBLE
            updatePublishedStatus(view, cvDocument.current)

            EventBus.getDefault().post(DocumentDeletedEvent())
        }
    }

    companion object {
        /**
         * Shared by every row in the process and compared by identity, so a new PathFile object is
         * opened even if its path matches an earlier one.
         */
        private var lastOpenedDownload: PathFile? = null

        internal fun updatePublishedStatus(view: CVEditView, isCurrent: Boolean) {
            view.setupStatus(isCurrent)
        }

        private fun openPreview(binding: CvEditViewBinding, cvDocument: ResumeEntity, it: View) {
            // The edit button stays unclickable for 2000 ms, so a quick double tap pushes only one
            // CVEditFragment; Handler() uses the calling thread's looper, here the main thread.
            binding.edit.isClickable = false

            val activity = Application.getInstance().mainActivity as MainActivity
            activity.pushFragment(CVEditFragment.newInstance(cvDocument))

            @Suppress("DEPRECATION")
            Handler().postDelayed({ binding.edit.isClickable = true }, 2000)
        }

        private fun toggleDetails(binding: CvEditViewBinding, it: View) {
            if (binding.downGroup.visibility == VISIBLE) {
                binding.downGroup.visibility = GONE
                binding.arrow.setImageResource(R.drawable.ic_spinner_down)
            } else {
                binding.downGroup.visibility = VISIBLE
                binding.arrow.setImageResource(R.drawable.ic_spinner_up)
            }
        }

        private fun copyTitle(cvDocument: ResumeEntity, it: View) {
            // Passes the document's company to AdActions.openDocument; company must be non-null
            // here or the !! throws.
            AdActions.openDocument(cvDocument.company!!)
        }

        private fun onPublishToggled(binding: CvEditViewBinding, cvDocument: ResumeEntity, availableCheckboxOnCheckedChanged: CompoundButton.OnCheckedChangeListener?, view: CVEditView, buttonView: CompoundButton, isChecked: Boolean) {
            // The entity is updated at once, before the server replies; for example, unchecking
            // sends current false and passes true as the value to restore on failure.
            binding.availableCheckbox.visibility = View.INVISIBLE
            binding.availableProgress.visibility = View.VISIBLE
            cvDocument.current = isChecked

            CvApi.saveCvDocument(cvDocument)
                    .callback(PublishCallback(cvDocument, !isChecked, binding, availableCheckboxOnCheckedChanged, view))
                    .build()
                    .put()
        }
    }
}
