/*
 * Gives FrameLayout subclasses a dropdown list under an anchor view, using one PopupWindow that
 * every show variant reuses. Each variant inflates a new vertical RecyclerView and attaches one of
 * three adapters: a plain click adapter, a multi-select adapter keyed by account name, or a
 * single-select adapter. It then sizes the popup to the anchor's width and a dp height, shows it
 * as a dropdown, and only after that hands the adapter its items. Because the popup is shared, a
 * new list replaces the one before it, and dismissPopup closes whichever is open.
 */
package hu.dalronor.employee.ui.widget

import app.account.UserAccount
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.app.ui.widgets.PopupMultiselectAdapter
import hu.dalronor.app.ui.widgets.PopupOneselectAdapter
import app.util.AppUtils
import hu.dalronor.app.Application
import hu.dalronor.app.R

open class OpenEditView : FrameLayout {
    /**
     * Single popup shared by all show variants; each call replaces its content view, so only one
     * list can be on screen at a time.
     */
    protected val mPopup = PopupWindow(this)
    protected val mPopupAdapter: ItemPopupAdapter = ItemPopupAdapter()
    /**
     * Declared var, unlike the other adapters, because both multiselect variants replace it with a
     * new instance on every call, so no selection carries over between popups.
     */
    protected var mPopupMultiselectAdapter: PopupMultiselectAdapter = PopupMultiselectAdapter()
    protected val mPopupOneselectAdapter: PopupOneselectAdapter = PopupOneselectAdapter()
    /**
     * Drawable that updateSpinnerIcon shows once the field has text; it is public and mutable, so
     * callers may swap it.
     */
    var mCorrectIcon = R.drawable.ic_correct

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Chooses the branch in confirmRemove: false here means the view is removed at once, and
     * subclasses override it to ask first.
     */
    protected open val canDelete: Boolean
        get() = false

    /**
     * With canDelete, the view is not detached: the yes button hides it and sets tag_deleted to
     * true, so code reading tags can skip it. Without canDelete, the view is removed from its
     * parent straight away with no dialog, and the parent must be a LinearLayout or the cast
     * throws.
     */
    protected fun confirmRemove(stringId: Int) {
        if (canDelete) {
            val builder = AlertDialog.Builder(context).apply {
                setTitle(R.string.dialog_title_question)
                setMessage(stringId)
                setPositiveButton(android.R.string.yes) { di, _ ->
                    di.dismiss()
                    visibility = GONE
                    setTag(R.id.tag_deleted, true)
                }
                setNegativeButton(android.R.string.no) { di, _ ->
                    di.dismiss()
                }
            }
            builder.show()
        } else {
            val parent: ViewParent = parent
            (parent as LinearLayout).removeView(this)
        }
    }

    /**
     * Returns true only when a popup was actually showing, so the caller can tell whether anything
     * was closed.
     */
    open fun dismissPopup(): Boolean {
        if (mPopup.isShowing) {
            mPopup.dismiss()
            return true
        }
        return false
    }

    /**
     * Only zero-length text shows the dropdown arrow; any other text, even whitespace, shows
     * mCorrectIcon.
     */
    protected fun updateSpinnerIcon(editText: EditText, imageView: ImageView) {
        if (TextUtils.isEmpty(editText.text.toString())) {
            imageView.setImageResource(R.drawable.ic_spinner_down)
        } else {
            imageView.setImageResource(mCorrectIcon)
        }
    }

    /**
     * Non-focusable variant: the popup does not take input focus, so the anchoring field keeps
     * receiving keys while the list is open. Its height is always the 215 dp default.
     */
    fun showPopup(
        rootBlock: View,
        clickListener: OnClickListener,
        list: List<*>
    ) {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.widget_recycle_view, null, false) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        view.setLayoutManager(linearLayoutManager)
        view.setHasFixedSize(true)
        // The listener goes onto the shared adapter, so it replaces whatever listener an earlier
        // showPopup or showPopupFocusable call set.
        mPopupAdapter.setMClickListener(clickListener)
        view.setAdapter(mPopupAdapter)
        mPopup.setContentView(view)
        mPopup.setWidth(rootBlock.width)
        // The height is given in dp and converted to pixels through AppUtils.dpToPxInt.
        mPopup.setHeight(AppUtils.dpToPxInt(context, popupHeight))
        // Together with setFocusable(false), this lets a touch outside the popup dismiss it.
        mPopup.setOutsideTouchable(true)
        mPopup.setFocusable(false)
        mPopup.setBackgroundDrawable(
            Application.instance.getAppResources().getDrawable(R.drawable.background_white_gray_border_shadow)
        )
        mPopup.showAsDropDown(rootBlock)
        // The cast is unchecked because of generic erasure, so a list with other element types
        // does not fail here but only when the adapter reads an element.
        mPopupAdapter.setItems(list as List<ItemPopupAdapter.Item>)
    }

    /**
     * Builds the popup the same way as showPopup, but it is focusable and takes a caller-chosen
     * height in dp. While open, it takes input focus away from the anchor.
     */
    fun showPopupFocusable(
        rootBlock: View,
        clickListener: OnClickListener,
        list: List<*>,
        height: Int
    ) {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.widget_recycle_view, null, false) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        view.setLayoutManager(linearLayoutManager)
        view.setHasFixedSize(true)
        mPopupAdapter.setMClickListener(clickListener)
        view.setAdapter(mPopupAdapter)
        mPopup.setContentView(view)
        mPopup.setWidth(rootBlock.width)
        mPopup.setHeight(AppUtils.dpToPxInt(context, height))
        mPopup.setOutsideTouchable(true)
        mPopup.setFocusable(true)
        mPopup.setBackgroundDrawable(
            Application.instance.getAppResources().getDrawable(R.drawable.background_white_gray_border_shadow)
        )
        mPopup.showAsDropDown(rootBlock)
        mPopupAdapter.setItems(list as List<ItemPopupAdapter.Item>)
    }

    /**
     * Seeds the new adapter's selectedItems from selectedList, keyed by each account's name;
     * accounts that share a name collapse to the last one in the list.
     */
    fun showPopupMultiselect(
        rootBlock: View,
        selectListener: PopupMultiselectAdapter.SelectionListener,
        list: List<*>,
        selectedList: List<UserAccount>
    ) {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.widget_recycle_view, null, false) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        view.setLayoutManager(linearLayoutManager)
        view.setHasFixedSize(true)
        mPopupMultiselectAdapter = PopupMultiselectAdapter()
        mPopupMultiselectAdapter.listener = selectListener
        mPopupMultiselectAdapter.selectedItems.clear()
        selectedList.forEach { mPopupMultiselectAdapter.selectedItems.put(it.name, it) }
        view.setAdapter(mPopupMultiselectAdapter)
        mPopup.setContentView(view)
        mPopup.setWidth(rootBlock.width)
        mPopup.setHeight(AppUtils.dpToPxInt(context, popupHeight))
        mPopup.setOutsideTouchable(true)
        mPopup.setFocusable(true)
        mPopup.setBackgroundDrawable(
            Application.instance.getAppResources().getDrawable(R.drawable.background_white_gray_border_shadow)
        )
        mPopup.showAsDropDown(rootBlock)
        mPopupMultiselectAdapter.setItems(list as List<PopupMultiselectAdapter.Item>)
    }

    /**
     * Same as showPopupMultiselect (the adapter always takes several items).
     */
    fun showPopupMultiselectMultiple(
        rootBlock: View,
        selectListener: PopupMultiselectAdapter.SelectionListener,
        list: List<*>,
        selectedList: List<UserAccount>
    ) {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.widget_recycle_view, null, false) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        view.setLayoutManager(linearLayoutManager)
        view.setHasFixedSize(true)
        mPopupMultiselectAdapter = PopupMultiselectAdapter()
        mPopupMultiselectAdapter.listener = selectListener
        // The adapter always takes several items; it has no single-choice mode to switch off.
        mPopupMultiselectAdapter.selectedItems.clear()
        selectedList.forEach { mPopupMultiselectAdapter.selectedItems.put(it.name, it) }
        view.setAdapter(mPopupMultiselectAdapter)
        mPopup.setContentView(view)
        mPopup.setWidth(rootBlock.width)
        mPopup.setHeight(AppUtils.dpToPxInt(context, popupHeight))
        mPopup.setOutsideTouchable(true)
        mPopup.setFocusable(true)
        mPopup.setBackgroundDrawable(
            Application.instance.getAppResources().getDrawable(R.drawable.background_white_gray_border_shadow)
        )
        mPopup.showAsDropDown(rootBlock)
        mPopupMultiselectAdapter.setItems(list as List<PopupMultiselectAdapter.Item>)
    }

    /**
     * Only variant with a defaulted height; original becomes the adapter's selected item and may
     * be null to start with nothing selected. The oneselect adapter is reused across calls, so its
     * listener and selection are overwritten each time.
     */
    fun showPopupOneselect(
        rootBlock: View,
        selectListener: PopupOneselectAdapter.OneselectListener,
        list: List<*>,
        original: UserAccount?,
        height: Int = popupHeight
    ) {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.widget_recycle_view, null, false) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        view.setLayoutManager(linearLayoutManager)
        view.setHasFixedSize(true)
        mPopupOneselectAdapter.listener = selectListener
        mPopupOneselectAdapter.selected = original
        view.setAdapter(mPopupOneselectAdapter)
        mPopup.setContentView(view)
        mPopup.setWidth(rootBlock.width)
        mPopup.setHeight(AppUtils.dpToPxInt(context, height))
        mPopup.setOutsideTouchable(true)
        mPopup.setFocusable(true)
        mPopup.setBackgroundDrawable(
            Application.instance.getAppResources().getDrawable(R.drawable.background_white_gray_border_shadow)
        )
        mPopup.showAsDropDown(rootBlock)
        mPopupOneselectAdapter.setItems(list as List<PopupOneselectAdapter.Item>)
    }

    /**
     * popupHeight is the 215 dp default used by showPopup, both multiselect variants and
     * showPopupOneselect; height exposes it read-only to other classes.
     */
    companion object {
        private val popupHeight = 215

        val height: Int
            get() = popupHeight
    }
}
