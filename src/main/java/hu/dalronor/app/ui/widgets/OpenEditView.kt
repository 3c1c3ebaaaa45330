/*
 * Base FrameLayout for editable form rows that can ask to delete themselves and can drop a list
 * popup under an anchor view. One PopupWindow is shared by every show method. Each call inflates a
 * fresh RecyclerView, makes it the popup content, sizes the popup to the anchor's width and shows
 * it as a drop-down, and only then hands the items to the adapter. Subclasses decide through
 * shouldShowDialog whether the delete question is asked at all, and dismissPopup closes whichever
 * list is open.
 */
package hu.dalronor.app.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserAccount
import app.util.AppUtils
import hu.dalronor.app.Application
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R

open class OpenEditView : FrameLayout {

    /**
     * One window serves every list kind, so showing a second list replaces the first one's
     * content, width, height and focus settings instead of opening another window.
     */
    protected val mPopup = PopupWindow(this)
    protected val mPopupAdapter = ItemPopupAdapter()
    /**
     * Reassigned on every multiselect show, so companyMode and selections never carry over from an
     * earlier popup. The other two adapters are reused, and only their listener and selection are
     * overwritten.
     */
    protected var mPopupMultiselectAdapter = PopupMultiselectAdapter()
    protected val mPopupOneselectAdapter = PopupOneselectAdapter()

    /**
     * Icon that updateIconForText shows once the field has text. It is assignable, so a subclass
     * or caller can swap it.
     */
    var mCorrectIcon = R.drawable.ic_correct

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Asks the user a yes/no question. On yes the view is hidden with GONE and flagged through the
     * R.id.tag_deleted tag while staying in the hierarchy, so code that walks the rows can tell
     * deleted ones apart. On no nothing changes.
     */
    protected fun showQuestionDialog(question: String) {
        // When the subclass declines the dialog, the row is removed outright instead. The parent
        // must then be a LinearLayout, or the cast throws ClassCastException.
        if (!shouldShowDialog()) {
            (parent as LinearLayout).removeView(this)
            return
        }

        val builder = AlertDialog.Builder(context)
        builder.setMessage(question)
        builder.setPositiveButton(LocalizationManager.sharedInstance.translate("profile_yes_native_button_text")
        ) { di, _ ->
            di.dismiss()
            visibility = GONE
            setTag(R.id.tag_deleted, true)
        }

        builder.setNegativeButton(LocalizationManager.sharedInstance.translate("profile_no_native_button_text")
        ) { di, _ ->
            di.dismiss()
        }

        builder.show()
    }

    /**
     * Defaults to false, so in this base class showQuestionDialog removes the view without asking.
     */
    open protected fun shouldShowDialog(): Boolean {
        return false
    }

    /**
     * Empty text shows the drop-down arrow. Any non-empty text, even only spaces, shows
     * mCorrectIcon.
     */
    protected fun updateIconForText(editText: EditText,
                                    imageView : ImageView) {
        if (TextUtils.isEmpty(editText.text.toString())) {
            imageView.setImageResource(R.drawable.ic_spinner_down)
        } else {
            imageView.setImageResource(mCorrectIcon)
        }
    }

    /**
     * Returns true only when this call closed a showing popup, and false if none was open.
     */
    open fun dismissPopup(): Boolean {
        if (mPopup.isShowing) {
            mPopup.dismiss()
            return true
        }

        return false
    }

    /**
     * Every element of list must be an ItemPopupAdapter.Item. The cast is unchecked, so a wrong
     * element fails only when the adapter reads it.
     */
    fun showClickableList(rootBlock: View, clickListener: OnClickListener,
                                    list: List<Any>) {
        val layoutInflaterAndroid = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val listView: RecyclerView = layoutInflaterAndroid.inflate(R.layout.widget_recycle_view, null) as RecyclerView
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listView.layoutManager = layoutManager
        listView.setHasFixedSize(true)
        mPopupAdapter.setMClickListener(clickListener)

        listView.adapter = mPopupAdapter

        mPopup.contentView = listView
        mPopup.width = rootBlock.width
        // The height is the fixed POPUP_HEIGHT_DP value passed to AppUtils.dpToPxInt, not
        // something derived from the number of items.
        mPopup.height = AppUtils.dpToPxInt(context, getPopupHeight2())

        mPopup.isOutsideTouchable = true
        // This popup is left non-focusable, whereas every other show method makes it focusable.
        mPopup.isFocusable = false
        mPopup.setBackgroundDrawable(Application.instance.getAppResources().
                getDrawable(R.drawable.background_white_gray_border_shadow))

        mPopup.showAsDropDown(rootBlock)

        // The items are supplied after showAsDropDown, so the popup is already on screen when the
        // adapter receives them.
        @Suppress("UNCHECKED_CAST")
        mPopupAdapter.setItems(list as List<ItemPopupAdapter.Item>)
    }

    /**
     * Works the same as showClickableList, except that the caller picks the height in the same
     * units as POPUP_HEIGHT_DP and the popup takes focus.
     */
    fun showClickableListWithHeight(rootBlock: View, clickListener: OnClickListener,
                                    list: List<Any>, height: Int) {
        val layoutInflaterAndroid = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val listView: RecyclerView = layoutInflaterAndroid.inflate(R.layout.widget_recycle_view, null) as RecyclerView
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listView.layoutManager = layoutManager
        listView.setHasFixedSize(true)
        mPopupAdapter.setMClickListener(clickListener)

        listView.adapter = mPopupAdapter

        mPopup.contentView = listView
        mPopup.width = rootBlock.width
        mPopup.height = AppUtils.dpToPxInt(context, height)

        mPopup.isOutsideTouchable = true
        mPopup.isFocusable = true
        mPopup.setBackgroundDrawable(Application.instance.getAppResources().
                getDrawable(R.drawable.background_white_gray_border_shadow))

        mPopup.showAsDropDown(rootBlock)

        @Suppress("UNCHECKED_CAST")
        mPopupAdapter.setItems(list as List<ItemPopupAdapter.Item>)
    }

    /**
     * Opens a multi-selection list whose fresh adapter starts with the accounts in selectedList
     * already selected. selectListener receives the adapter's selection callbacks.
     */
    fun showMultiselectPopup(rootBlock: View, selectListener: PopupMultiselectAdapter.SelectionListener,
                             list: List<Any>, selectedList: MutableList<UserAccount>) {
        val layoutInflaterAndroid = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val listView: RecyclerView = layoutInflaterAndroid.inflate(R.layout.widget_recycle_view, null) as RecyclerView
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listView.layoutManager = layoutManager
        listView.setHasFixedSize(true)
        mPopupMultiselectAdapter = PopupMultiselectAdapter()
        mPopupMultiselectAdapter.listener = selectListener
        mPopupMultiselectAdapter.selectedItems.clear()
        // Entries are keyed by account name, so when two accounts share a name only the later one
        // stays in selectedItems.
        for (account in selectedList) {
            mPopupMultiselectAdapter.selectedItems[account.name] = account
        }

        listView.adapter = mPopupMultiselectAdapter

        mPopup.contentView = listView
        mPopup.width = rootBlock.width
        mPopup.height = AppUtils.dpToPxInt(context, getPopupHeight2())

        mPopup.isOutsideTouchable = true
        mPopup.isFocusable = true
        mPopup.setBackgroundDrawable(Application.instance.getAppResources().
                getDrawable(R.drawable.background_white_gray_border_shadow))

        mPopup.showAsDropDown(rootBlock)

        @Suppress("UNCHECKED_CAST")
        mPopupMultiselectAdapter.setItems(list as List<PopupMultiselectAdapter.Item>)
    }

    /**
     * Identical to showMultiselectPopup except that companyMode is switched on. Because the
     * adapter is recreated, a later showMultiselectPopup starts again with companyMode at its
     * default.
     */
    fun showMultiselectPopupWithMode(rootBlock: View, selectListener: PopupMultiselectAdapter.SelectionListener,
                             list: List<Any>, selectedList: MutableList<UserAccount>) {
        val layoutInflaterAndroid = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val listView: RecyclerView = layoutInflaterAndroid.inflate(R.layout.widget_recycle_view, null) as RecyclerView
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listView.layoutManager = layoutManager
        listView.setHasFixedSize(true)
        mPopupMultiselectAdapter = PopupMultiselectAdapter()
        mPopupMultiselectAdapter.listener = selectListener
        mPopupMultiselectAdapter.companyMode = true
        mPopupMultiselectAdapter.selectedItems.clear()
        for (account in selectedList) {
            mPopupMultiselectAdapter.selectedItems[account.name] = account
        }

        listView.adapter = mPopupMultiselectAdapter

        mPopup.contentView = listView
        mPopup.width = rootBlock.width
        mPopup.height = AppUtils.dpToPxInt(context, getPopupHeight2())

        mPopup.isOutsideTouchable = true
        mPopup.isFocusable = true
        mPopup.setBackgroundDrawable(Application.instance.getAppResources().
                getDrawable(R.drawable.background_white_gray_border_shadow))

        mPopup.showAsDropDown(rootBlock)

        @Suppress("UNCHECKED_CAST")
        mPopupMultiselectAdapter.setItems(list as List<PopupMultiselectAdapter.Item>)
    }

    /**
     * Single-selection list on a reused adapter, so the listener and selected account passed here
     * replace those of any earlier call. selected may be null when nothing is preselected, and
     * height defaults to POPUP_HEIGHT_DP.
     */
    fun showOneselectPopup(rootBlock: View, selectListener: PopupOneselectAdapter.OneselectListener,
                           list: List<Any>, selected: UserAccount?, height: Int = getPopupHeight2()) {
        val layoutInflaterAndroid = context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val listView: RecyclerView = layoutInflaterAndroid.inflate(R.layout.widget_recycle_view, null) as RecyclerView
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listView.layoutManager = layoutManager
        listView.setHasFixedSize(true)
        mPopupOneselectAdapter.listener = selectListener
        mPopupOneselectAdapter.selected = selected

        listView.adapter = mPopupOneselectAdapter

        mPopup.contentView = listView
        mPopup.width = rootBlock.width
        mPopup.height = AppUtils.dpToPxInt(context, height)

        mPopup.isOutsideTouchable = true
        mPopup.isFocusable = true
        mPopup.setBackgroundDrawable(Application.instance.getAppResources().
                getDrawable(R.drawable.background_white_gray_border_shadow))

        mPopup.showAsDropDown(rootBlock)

        @Suppress("UNCHECKED_CAST")
        mPopupOneselectAdapter.setItems(list as List<PopupOneselectAdapter.Item>)
    }

    companion object {
        /**
         * Default list height that the show methods hand to AppUtils.dpToPxInt.
         */
        const val POPUP_HEIGHT_DP = 215
        const val MAX_VISIBLE_ROWS = 8

        /**
         * Returns POPUP_HEIGHT_DP unchanged, and showOneselectPopup uses it as its default height
         * argument.
         */
        fun getPopupHeight2(): Int {
            return POPUP_HEIGHT_DP
        }
    }
}
