/*
 * A document row that opens a two-item popup menu (open, delete) when the row or its arrow is
 * tapped. "Open" either passes the tagged document's company to AdActions.openDocument or, when
 * tag_data holds no document, hands the tagged bytes and name to FileOpener.DownloadTask. It then
 * waits for a PathFile event on EventBus to open the resulting path. The view is registered for
 * events only while attached, and mOpenPending ties an incoming event to a download this row
 * started.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.candidate.ResumeEntity as CVDocument
import app.settings.PathFile
import app.ui.binding.CVProfileBinding as CvProfileViewBinding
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

class CVProfileView : OpenEditView {
    /**
     * The delete item calls this only once it is initialized; otherwise choosing delete just
     * closes the popup.
     */
    private lateinit var mDeleteListener: OnClickListener

    private lateinit var binding: CvProfileViewBinding

    /**
     * Set when this row starts a download and cleared by the next PathFile event it receives.
     */
    private var mOpenPending = false

    private fun initView(context: Context) {
        binding = CvProfileViewBinding.inflate(LayoutInflater.from(context), this, true)
        if (isInEditMode) {
            return
        }
        val root = binding.rootLayout
        val title = findViewById<TextView>(hu.dalronor.app.R.id.title)
        title.typeface = FontRegistry.instance.regularTypeface
        val date = findViewById<TextView>(R.id.date)
        date.typeface = FontRegistry.instance.regularTypeface
        // The ids 0 and 1 are what onMenuItemSelected matches on to choose open or delete.
        val items: MutableList<PopupAdapter.Item> = ArrayList()
        val open = PopupAdapter.Item(context.getString(R.string.cv_menu_open), 0)
            .apply { drawableRes = R.drawable.ic_menu_open }
        items.add(open)
        val del = PopupAdapter.Item(context.getString(R.string.cv_menu_delete), 1)
            .apply { drawableRes = R.drawable.ic_menu_trash }
        items.add(del)
        root.setOnClickListener { v -> this.onMenuClick(root, items, v) }
        // The arrow forwards to the row's click, so both toggle the same menu.
        findViewById<ImageView>(R.id.arrow).setOnClickListener { v -> onArrowClick(root, v) }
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

    fun setSeparatorVisible(visible: Boolean) {
        val separator = findViewById<Separator2View>(R.id.separator)
        // GONE also removes the separator's space, unlike INVISIBLE.
        if (visible) separator.visibility = VISIBLE
        else separator.visibility = GONE
    }

    private fun onMenuClick(root: LinearLayout, items: List<PopupAdapter.Item>, v: View) {
        // A tap while the inherited popup is showing closes it instead of opening it again.
        if (mPopup.isShowing) {
            mPopup.dismiss()
            return
        }
        showClickableListWithHeight(root, { view: View -> onMenuItemSelected(view) }, items, 105)
    }

    private fun onMenuItemSelected(view: View) {
        // Each menu entry's view carries its Item in tag_data, and item.item holds the id given in
        // initView.
        val item = view.getTag(R.id.tag_data) as PopupAdapter.Item
        if (item.item == 0) {
            val activity = Application.getInstance().mainActivity
            // With no main activity, open does nothing, but the popup is still dismissed below.
            if (activity != null) {
                if (getTag(R.id.tag_data) is CVDocument) {
                    val data = getTag(R.id.tag_data) as CVDocument
                    // The !! throws if the document has no company.
                    AdActions.openDocument(data.company!!)
                } else {
                    // The caller must have set both tags; the casts throw if either is missing or
                    // has another type.
                    val content = getTag(R.id.tag_extra_data2) as ByteArray
                    val name = getTag(R.id.tag_extra_data) as String
                    // The flag is set before the task starts, so the event it produces is
                    // recognised.
                    mOpenPending = true
                    // Runs on the shared thread pool rather than the serial AsyncTask executor,
                    // with a single null String argument.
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
            if (::mDeleteListener.isInitialized) mDeleteListener.onClick(this)
        }
        mPopup.dismiss()
    }

    private fun onArrowClick(root: LinearLayout, v: View) {
        root.performClick()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and unregistering on detach keep the calls paired, and detached
        // rows get no events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe
    fun onDownloadEvent(event: PathFile) {
        // Every attached row receives every PathFile event, so rows that did not start a download
        // ignore it.
        if (!mOpenPending) {
            return
        }
        // The flag is cleared even for a disabled event, which ends the wait without opening
        // anything.
        mOpenPending = false
        if (event.enabled) {
            val activity = Application.getInstance().mainActivity
            // The cast throws if the main activity is null or is not a MainActivity.
            FileOpener.open(activity as MainActivity, event.path)
        }
    }
}
