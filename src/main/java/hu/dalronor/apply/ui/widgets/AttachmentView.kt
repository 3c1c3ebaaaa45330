/*
 * Shows one attachment row with a title, info text, checkbox, separator and open button. bind
 * stores the Attachment as a tag and wires the open button. An attachment with a URL goes to
 * AdActions.openDocument; one without a URL starts a FileOpener.DownloadTask from its bytes and
 * sets awaitingDownload. The row is registered on the EventBus only while it is attached to a
 * window, and the next enabled PathFile event it receives opens the written file through
 * MainActivity.
 */
package hu.dalronor.apply.ui.widgets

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
import app.settings.PathFile
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.Separator2View
import hu.dalronor.app.util.AdActions
import app.attachment.Attachment
import app.util.FileOpener

class AttachmentView : FrameLayout {

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    private fun openAttachment(attachment: Attachment, view: View?) {
        // If no main activity is set, the tap does nothing.
        val activity = Application.getInstance().mainActivity as MainActivity?
        if (activity != null) {
            // An empty or null URL takes the byte path. That path needs getContent() to be
            // non-null, or the !! throws, and it passes the byte count as the size.
            if (TextUtils.isEmpty(attachment.getUrl())) {
                // The flag is set before the task starts, so the later PathFile event is matched
                // to this row.
                awaitingDownload = true
                FileOpener.DownloadTask(
                    activity,
                    "Profession",
                    "open",
                    attachment.getContent()!!,
                    attachment.getFileName(),
                    attachment.getContent()!!.size.toLong(),
                    true
                ).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    *arrayOf<String?>(null)
                )
            } else {
                AdActions.openDocument(attachment.getUrl()!!)
            }
        }
    }

    private fun initialize(context: Context) {
        inflate(context, R.layout.widget_attachment_view, this)

        if (isInEditMode) {
            return
        }

        val title = findViewById<TextView>(R.id.title)
        title.typeface = FontRegistry.boldTypeface

        val info = findViewById<TextView>(R.id.info)
        info.typeface = FontRegistry.mediumTypeface
    }

    fun check() {
        findViewById<CheckBox>(R.id.checkbox).setChecked(true)
    }

    fun bind(attachment: Attachment) {
        // The block views read this tag back to return the Attachment for checked rows.
        setTag(R.id.tag_data, attachment)

        val open = findViewById<ImageView>(R.id.open)

        open.setOnClickListener { v: View? -> openAttachment(attachment, v) }

        val title = findViewById<TextView>(R.id.title)
        title.text = attachment.getFileName()

        val info = findViewById<TextView>(R.id.info)
        info.text = attachment.getInfo()
    }

    private var awaitingDownload = false

    val isChecked2: Boolean
        get() = findViewById<CheckBox>(R.id.checkbox).isChecked

    fun setSeparatorVisible(visible: Boolean) {
        if (visible) {
            findViewById<Separator2View>(R.id.separator).visibility = View.VISIBLE
        } else {
            findViewById<Separator2View>(R.id.separator).visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Because the row subscribes only while attached, detached rows receive no events and the
        // bus does not hold them.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)

        super.onDetachedFromWindow()
    }

    /**
     * Every attached row is subscribed, so each one receives every PathFile event; only a row
     * that started an open handles it.
     */
    @Subscribe
    fun onDownloadEvent(event: PathFile) {
        if (event.enabled && awaitingDownload) {
            // The flag is cleared before opening, so a further PathFile event does not open the
            // file a second time.
            awaitingDownload = false
            val activity = Application.getInstance().mainActivity as MainActivity
            FileOpener.open(activity, event.path)
        }
    }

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
}
