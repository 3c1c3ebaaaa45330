/*
 * A single CV entry whose row and arrow both open a popup menu with two items, open (id 0) and
 * delete (id 1). Open uses the document URL when tag_data holds a CVDocument. Otherwise it starts
 * a background download of the bytes in tag_extra_data2 and sets mOpenPending. While the view is
 * attached it is registered on EventBus, and the next DownloadEvent clears the flag and, when the
 * event reports success, opens the downloaded file. Delete calls mDeleteListener when it has been
 * assigned.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import hu.dalronor.app.network.entity.CVDocument
import events.DownloadEvent
import helper.AppActions
import helper.FileOpener
import hu.dalronor.app.Application
import hu.dalronor.app.R
import hu.dalronor.app.ui.activity.MainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import res.AppFonts
import widget.PopupAdapter

class CVProfileView : OpenEditView {
    /**
     * Called when the delete item is chosen. Until it is assigned, the delete item does nothing.
     */
    private lateinit var mDeleteListener: View.OnClickListener

    /**
     * Set just before a download starts. The first DownloadEvent received afterwards is treated as
     * its result, whatever posted it.
     */
    private var mOpenPending = false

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
        inflate(context, R.layout.widget_cv_profile_view, this)
        if (isInEditMode) return

        val root = findViewById<LinearLayout>(R.id.root)
        val title = findViewById<TextView?>(R.id.title)
        title.setTypeface(AppFonts.regular())

        val dateLabel = findViewById<TextView?>(R.id.date)
        dateLabel.setTypeface(AppFonts.regular())

        // The ids 0 and 1 given here are the values that onMenuItemSelected branches on.
        val menu: MutableList<PopupAdapter.Item?> = ArrayList()
        var item: PopupAdapter.Item?

        var title_str = context.getString(R.string.cv_menu_open)
        item = PopupAdapter.Item(title_str, 0)
        item.iconRes = (R.drawable.ic_menu_open)
        menu.add(item)

        title_str = context.getString(R.string.cv_menu_delete)
        item = PopupAdapter.Item(title_str, 1)
        item.iconRes = (R.drawable.ic_menu_trash)
        menu.add(item)

        root.setOnClickListener { view: View ->
            onMenuClick(
                root,
                menu,
                view
            )
        }
        // Taps on the arrow go through root.performClick, so they show or hide the same menu as a
        // tap on the row.
        findViewById<ImageView>(R.id.arrow).setOnClickListener { view: View ->
            onArrowClick(
                root,
                view
            )
        }
    }

    private fun onMenuClick(
        root: LinearLayout,
        menu: MutableList<PopupAdapter.Item?>,
        v: View
    ) {
        // A second tap while the popup is showing closes it instead of opening another one.
        val p = mPopup
        if (p.isShowing) {
            p.dismiss()
            return
        }

        showPopupFocusable(root, { view: View -> this.onMenuItemSelected(view) }, menu, 105)
    }

    private fun onMenuItemSelected(v: View) {
        // The selected item is read from the clicked view's tag_data.
        val item = v.getTag(R.id.tag_data) as PopupAdapter.Item

        if (item.id == 0) {
            val activity = Application.instance.currentActivity as MainActivity?

            if (activity != null) {
                // When tag_data is not a CVDocument, tag_extra_data2 must hold a ByteArray and
                // tag_extra_data a String, otherwise the casts below throw.
                if (getTag(R.id.tag_data) is CVDocument) {
                    AppActions.openUrl((getTag(R.id.tag_data) as CVDocument).fileUrl!!)
                } else {
                    val data = getTag(R.id.tag_extra_data2) as ByteArray
                    val id = getTag(R.id.tag_extra_data) as String

                    val size = data.size
                    mOpenPending = true
                    // Runs on the shared thread pool so the download stays off the UI thread. The
                    // result comes back through onDownloadEvent.
                    FileOpener.DownloadTask(
                        activity, "Profession", "open",
                        data, id, size, true
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null as String?)
                }
            }
        } else if (item.id == 1) {
            // The isInitialized check keeps the delete item from throwing while the lateinit
            // listener is still unset.
            if (::mDeleteListener.isInitialized) mDeleteListener.onClick(this)
        }

        // The popup is closed after every selection, including when no activity was available.
        val p = mPopup
        p.dismiss()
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
    fun onDownloadEvent(event: DownloadEvent) {
        // Ignores events when this view started no download. The flag is cleared even for a failed
        // download, so a later event does not reopen anything.
        if (!mOpenPending) return
        mOpenPending = false
        if (event.success) {
            val activity = Application.instance.currentActivity as MainActivity
            FileOpener.open(activity, event.file)
        }
    }

    /**
     * Looks the separator up on every call instead of caching it. GONE removes its space.
     */
    fun setSeparatorVisible(visible: Boolean) {
        val separator = findViewById<Separator2View>(R.id.separator)
        if (visible) {
            separator.visibility = View.VISIBLE
        } else {
            separator.visibility = View.GONE
        }
    }
}
