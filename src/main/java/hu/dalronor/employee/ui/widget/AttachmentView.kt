/*
 * Shows one attachment row with a checkbox, a file name, a description, an open button and a
 * separator whose visibility the parent block sets. setAttachment stores the attachment as the
 * view's tag, fills in the texts and wires the open button. An attachment with a URL is opened
 * through AppActions, and one without a URL has its in-memory bytes handed to a FileOpener
 * download task. For the no-URL case the row marks itself as pending. While attached to a window
 * it listens on the default EventBus for DownloadEvent, and a pending row opens the downloaded
 * file if the event reports success.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import g8.AppActions
import g8.FileOpener
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import m8.DownloadEvent
import n8.Attachment
import u7.AppFonts

class AttachmentView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context)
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

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_attachment_view, this)
        if (isInEditMode) {
            return
        }

        val titleView = findViewById<View>(R.id.title) as TextView
        titleView.typeface = AppFonts.titleFont()

        val infoView = findViewById<View>(R.id.info) as TextView
        infoView.typeface = AppFonts.bodyFont()
    }

    /**
     * Only ever sets the box to checked; unchecking is left to the user tapping the checkbox.
     */
    fun check() {
        val checkbox = findViewById<View>(R.id.checkbox) as CheckBox
        checkbox.isChecked = true
    }

    /**
     * Set on each tap of open: true only when the URL is empty and an activity exists, which is
     * the same condition under which openAttachment starts a download task.
     */
    private var downloadPending = false

    fun setAttachment(attachment: Attachment) {
        // AttachmentBlockView reads the attachment back through this tag key in
        // getCheckedAttachments.
        setTag(R.id.tag_data, attachment)

        val openButton = findViewById<View>(R.id.open) as ImageView
        openButton.setOnClickListener { view ->
            downloadPending = TextUtils.isEmpty(attachment.getUrl()) && Application.instance().activity() != null
            openAttachment(attachment, view)
        }

        val titleView = findViewById<View>(R.id.title) as TextView
        titleView.text = attachment.getFileName()

        val infoView = findViewById<View>(R.id.info) as TextView
        infoView.text = attachment.getDescription()
    }

    fun isChecked(): Boolean {
        val checkbox = findViewById<View>(R.id.checkbox) as CheckBox
        return checkbox.isChecked
    }

    fun setSeparatorVisible(visible: Boolean) {
        if (visible) {
            findViewById<Separator2View>(R.id.separator).visibility = View.VISIBLE
        } else {
            findViewById<Separator2View>(R.id.separator).visibility = View.GONE
        }
    }

    companion object {

        /**
         * With no current activity, nothing happens. With a null or empty URL, the content must be
         * non-null, because the size comes from it through !!. The task runs on the shared thread
         * pool, not on the UI thread.
         */
        private fun openAttachment(attachment: Attachment, view: View) {
            val activity = Application.instance().activity()
            if (activity != null) {
                if (TextUtils.isEmpty(attachment.getUrl())) {
                    val content = attachment.getContent()
                    val fileName = attachment.getFileName()
                    val size = content!!.size.toLong()
                    FileOpener.DownloadTask(
                        activity,
                        "ExampleApp",
                        "open",
                        content,
                        fileName,
                        size,
                        true
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null)
                } else {
                    AppActions.openUrl(attachment.getUrl()!!)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Events follow the window lifecycle, so a row that is not attached receives no
        // DownloadEvent and does not open a file.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onDownloadEvent(downloadEvent: DownloadEvent) {
        // Only the row that started a download reacts. Failed downloads are ignored. Only a successful one opens its file.
        if (!downloadPending) {
            return
        }
        downloadPending = false
        if (downloadEvent.isSuccessful()) {
            // A successful download is dropped when the current activity is missing or is not a
            // MainActivity; by then the pending flag has already been cleared.
            val activity = Application.instance().activity() as? MainActivity ?: return
            FileOpener.open(activity, downloadEvent.file())
        }
    }
}
