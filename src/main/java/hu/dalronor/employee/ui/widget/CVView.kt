/*
 * Shows one CV row with a title and a size, and a popup menu with Open (id 0) and Delete (id 1)
 * items. Tapping the row or its arrow opens the popup, or closes it if it is already showing.
 * setCVData must run first: it stores the file's URI, name, bytes, edit position and category as
 * view tags and sets the delete listener, and the click handlers read these later. Open either
 * opens a CVDocument's URL or starts a background download of the stored bytes. While attached,
 * the view listens on EventBus, and only the row whose mOpenPending flag is set opens the file
 * from the next DownloadEvent.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.network.entity.CVDocument
import event.DownloadEvent
import helper.AppActions
import helper.FileOpener
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import popup.PopupAdapter
import res.AppFonts

class CVView : OpenEditView {

    /**
     * Assigned only in setCVData. If Delete is chosen before that, reading this lateinit property
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mDeleteListener: View.OnClickListener

    // Set when this row's Open item starts a download, so only this row opens the result.
    private var mOpenPending = false

    constructor(context: Context) : super(context) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setupViews(context)
    }

    /**
     * Inflates the layout into this view. In the layout editor it returns right after inflating,
     * so no fonts, menu or listeners are set up there. The two popup items are built once and
     * reused each time the popup opens.
     */
    private fun setupViews(context: Context) {
        View.inflate(context, R.layout.widget_cv_view, this)

        if (isInEditMode) {
            return
        }
        val root = findViewById<LinearLayout>(R.id.root)
        val title = findViewById<TextView>(R.id.title)
        title.typeface = AppFonts.primaryFont()
        findViewById<TextView>(R.id.size).typeface = AppFonts.tertiaryFont()
        val popupItems = ArrayList<PopupAdapter.Item>().apply {
            add(PopupAdapter.Item(context.getString(R.string.cv_menu_open), 0))
            add(PopupAdapter.Item(context.getString(R.string.cv_menu_delete), 1))
        }
        root.setOnClickListener { onRootClick(root, popupItems, it) }
        // The arrow forwards to the row's click, so both targets share the same open or close
        // behaviour.
        findViewById<ImageView>(R.id.arrow).setOnClickListener { onArrowClick(root, it) }
    }

    private fun onRootClick(
        root: LinearLayout,
        popupItems: MutableList<PopupAdapter.Item>,
        view: View?
    ) {
        if (mPopup.isShowing) {
            mPopup.dismiss()
            return
        } else {
            // Each item click is sent to onMenuItemClick, which dismisses the popup itself.
            showPopupFocusable(root, View.OnClickListener { onMenuItemClick(it) }, popupItems, 105)
        }
    }

    /**
     * Reads the PopupAdapter.Item stored on the clicked view under R.id.tag_data and acts on its
     * id. Any id other than 0 or 1 only dismisses the popup.
     */
    private fun onMenuItemClick(view: View) {
        val popupItem = view.getTag(R.id.tag_data) as PopupAdapter.Item
        if (popupItem.id == 0) {
            val activity = Application.instance().currentActivity()
            // With no current activity nothing opens and mOpenPending stays false, so a later
            // DownloadEvent is ignored by this row.
            if (activity != null) {
                // Set before both branches, so the next DownloadEvent received by this row is
                // consumed even when the URL branch ran.
                mOpenPending = true
                when (val tag = getTag(R.id.tag_data)) {
                    is CVDocument -> {
                        // The !! throws a NullPointerException if the document has no URL.
                        val url = tag.url!!
                        AppActions.openUrl(url)
                    }
                    else -> {
                        // Both casts rely on the tags set in setCVData and fail if it has not run.
                        val byteArray = getTag(R.id.tag_extra_data2) as ByteArray
                        val fileName = getTag(R.id.tag_extra_data) as String
                        // Runs on the thread pool executor, so several rows' tasks can run at the
                        // same time instead of queueing on the serial default executor. The byte
                        // count passed in is the whole array's length.
                        FileOpener.DownloadTask(
                            activity,
                            "Jobportal",
                            "open",
                            byteArray,
                            fileName,
                            byteArray.size,
                            true
                        ).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            null as String?
                        )
                    }
                }
            }
        } else if (popupItem.id == 1) {
            // The listener gets this view, so it can read the row's tags, such as the edit
            // position and category.
            mDeleteListener.onClick(this)
        }
        mPopup.dismiss()
    }

    private fun onArrowClick(root: LinearLayout, view: View) {
        root.performClick()
    }

    /**
     * Registering on attach and unregistering on detach means only rows currently on screen
     * receive DownloadEvents.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Every attached CVView receives each DownloadEvent, and only the row with the pending flag
     * reacts. The flag is cleared even on failure, so one failed download does not leave the row
     * waiting. The cast expects the current activity to be a MainActivity.
     */
    @Subscribe
    fun onDownloadEvent(event: DownloadEvent) {
        if (!mOpenPending) {
            return
        }
        mOpenPending = false
        if (event.isSuccessful) {
            val activity = Application.instance().currentActivity() as MainActivity
            FileOpener.openDownloaded(activity, event.file)
        }
    }

    /**
     * Because tag_data holds a Uri here rather than a CVDocument, choosing Open on rows bound this
     * way takes the download branch with the stored bytes.
     */
    fun setCVData(
        fileName: String,
        uri: Uri,
        size: String,
        content: ByteArray,
        editPosition: Int,
        category: String,
        deleteListener: View.OnClickListener
    ) {
        setTag(R.id.tag_data, uri)
        setTag(R.id.tag_extra_data, fileName)
        setTag(R.id.tag_extra_data2, content)
        setTag(R.id.tag_extra_data3, editPosition)
        setTag(R.id.tag_extra_data4, category)
        mDeleteListener = deleteListener
        findViewById<TextView>(R.id.title).text = fileName
        findViewById<TextView>(R.id.size).text = size
    }

    /**
     * GONE also removes the separator's space from the layout, unlike INVISIBLE.
     */
    fun setSeparatorVisible(visible: Boolean) {
        val separator = findViewById<Separator2View>(R.id.separator)
        if (visible) separator.visibility = View.VISIBLE else separator.visibility =
            View.GONE
    }
}
