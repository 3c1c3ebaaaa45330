/*
 * A file row that shows a name and size and offers an open/delete popup menu when the row or its
 * arrow is tapped. bind stores the file's data as view tags and sets the delete listener; menu
 * handling reads those tags back. For files, "open" hands the bytes to FileOpener.DownloadTask,
 * and the PathFile event that follows on EventBus opens the path. awaitingDownload makes sure only
 * the row that asked opens the file. EventBus registration lasts only while the view is attached.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.settings.PathFile
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.FileOpener
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.ItemPopupAdapter as PopupAdapter
import hu.dalronor.app.ui.widgets.Separator2View
import hu.dalronor.app.util.AdActions
import app.candidate.ResumeEntity as CVDocument

class CVView : OpenEditView {
    /**
     * Assigned only in bind, so bind must run before the delete item is chosen.
     */
    private lateinit var mDeleteListener: OnClickListener

    /**
     * Set when this row starts a download; cleared only by an enabled PathFile event.
     */
    private var awaitingDownload = false

    private fun initView(context: Context) {
        // The layout is inflated straight into this view, and its children are looked up with
        // findViewById.
        View.inflate(context, R.layout.widget_cv_view, this)
        if (isInEditMode) {
            return
        }
        val root = findViewById<LinearLayout>(R.id.root)
        val title = findViewById<TextView>(hu.dalronor.app.R.id.title)
        title.typeface = FontRegistry.instance.boldTypeface
        val size = findViewById<TextView>(R.id.size)
        size.typeface = FontRegistry.instance.regularTypeface
        val items: MutableList<PopupAdapter.Item> = ArrayList()
        // The ids 0 and 1 are matched in onMenuItemSelected; these items have no icons.
        items.add(PopupAdapter.Item(context.getString(R.string.cv_menu_open), 0))
        items.add(PopupAdapter.Item(context.getString(R.string.cv_menu_delete), 1))
        root.setOnClickListener { v -> this.onMenuClick(root, items, v) }
        findViewById<ImageView>(R.id.arrow).setOnClickListener { v -> onArrowClick(root, v) }
    }

    /**
     * Lets the row be created from code, followed by a call to bind.
     */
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

    private fun onMenuClick(
        root: LinearLayout,
        items: List<PopupAdapter.Item>,
        v: View
    ) {
        if (mPopup.isShowing) {
            mPopup.dismiss()
            return
        }
        // The same toggle as in CVProfileView: a tap while the popup shows closes it.
        showClickableListWithHeight(root, { view: View -> onMenuItemSelected(view) }, items, 105)
    }

    private fun onMenuItemSelected(view: View) {
        val item = view.getTag(R.id.tag_data) as PopupAdapter.Item
        if (item.item == 0) {
            val activity = Application.getInstance().mainActivity
            if (activity != null) {
                // bind stores a Uri in tag_data, so a row filled by bind takes the else branch.
                if (getTag(R.id.tag_data) is CVDocument) {
                    val data = getTag(R.id.tag_data) as CVDocument
                    AdActions.openDocument(data.company!!)
                } else {
                    // Both tags come from bind; the casts throw if bind has not run.
                    val content = getTag(R.id.tag_extra_data2) as ByteArray
                    val name = getTag(R.id.tag_extra_data) as String
                    // Set before the task starts so that its PathFile event is matched to this
                    // row.
                    awaitingDownload = true
                    FileOpener.DownloadTask(
                        activity,
                        "ExampleApp",
                        "open",
                        content,
                        name,
                        content.size,
                        true
                    )
                        .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            *arrayOf<String?>(null)
                        )
                }
            }
        } else if (item.item == 1) {
            // Called without a check, so it throws if bind never set the listener.
            mDeleteListener.onClick(this)
        }
        mPopup.dismiss()
    }

    private fun onArrowClick(root: LinearLayout, v: View) {
        root.performClick()
    }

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
        // Every attached row receives every PathFile event; only the row that started a download
        // opens the file, and only for enabled events. The main activity must be a non-null
        // MainActivity, or the cast throws.
        if (event.enabled && awaitingDownload) {
            // A disabled event leaves the flag set, so the row keeps waiting and a later enabled
            // event still opens a file.
            awaitingDownload = false
            val activity = Application.getInstance().mainActivity
            FileOpener.open(activity as MainActivity, event.path)
        }
    }

    /**
     * Stores every argument as a view tag for later menu handling and shows only the name and
     * size. For example, fileName "cv.pdf" and size "120 KB" set the title to "cv.pdf" and the
     * size text to "120 KB".
     */
    fun bind(
        fileName: String,
        uri: Uri,
        size: String,
        content: ByteArray,
        resourceType: Int,
        category: String,
        deleteListener: OnClickListener
    ) {
        setTag(R.id.tag_data, uri)
        setTag(R.id.tag_extra_data, fileName)
        setTag(R.id.tag_extra_data2, content)
        setTag(R.id.tag_extra_data3, resourceType)
        setTag(R.id.tag_extra_data4, category)
        this.mDeleteListener = deleteListener
        val title = findViewById<TextView>(hu.dalronor.app.R.id.title)
        title.text = fileName
        findViewById<TextView>(R.id.size).text = size
    }

    fun setSeparatorVisible(visible: Boolean) {
        val separator = findViewById<Separator2View>(R.id.separator)
        // GONE also removes the separator's space.
        if (visible) separator.visibility = VISIBLE
        else separator.visibility = GONE
    }
}
