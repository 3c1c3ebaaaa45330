/*
 * Implements a single-choice picker. Tapping the card opens a popup over list; the chosen account
 * is stored as a tag on the text field, and its name or nickname is shown as text. The tag, which
 * getSelected reads, is the selection, while the text only displays it. The owning panel fills
 * list directly, sets jobMode to choose which account field is displayed, and receives
 * selectedListener calls after each non-null pick.
 */
package hu.dalronor.company.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import app.ui.binding.WidgetCompanyRateFilterBinding
import app.account.UserAccount
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.PopupOneselectAdapter

class CompanyRateFilterView : OpenEditView {
    lateinit var editText: EditText
    /**
     * Owned and refilled by the parent panel. The popup reads it each time it opens, so changes
     * appear at the next tap.
     */
    var list: MutableList<PopupOneselectAdapter.Item> = ArrayList()
    /**
     * When true, nickname is displayed; when false, name is displayed. This holds both for popup
     * picks and in setSelected.
     */
    var jobMode: Boolean = false
    /**
     * Defaults to a no-op, so picks trigger nothing further until an owner replaces it.
     */
    var selectedListener: () -> Unit = {}
    var popupHeight: Int = OpenEditView.getPopupHeight2()

    private lateinit var binding: WidgetCompanyRateFilterBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initView(context) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initView(context) }

    private fun initView(context: Context) {
        val from =
            LayoutInflater.from(context)

        this.binding = WidgetCompanyRateFilterBinding.inflate(from, this, true)
        this.editText = this.binding.editText

        if (isInEditMode) {
            return
        }

        this.binding.title.typeface = FontRegistry.mediumTypeface
        this.binding.editText.typeface = FontRegistry.mediumTypeface

        // Opens the popup with the current list, the tagged account as the preselection, and
        // popupHeight, then closes it after any choice.
        this.binding.cardView.setOnClickListener {
            showOneselectPopup(binding.cardView, object : PopupOneselectAdapter.OneselectListener {
                override fun onSelected(selected: UserAccount?) {
                    if (selected != null) {
                        if (jobMode) {
                            binding.editText.setText(selected.nickname)
                        } else {
                            binding.editText.setText(selected.name)
                        }
                        // The tag is kept only when the nickname is present and is not the literal
                        // text "null". For example, an entry with a null nickname still shows its
                        // name, but getSelected then returns null, so the pick counts as no
                        // filter.
                        if ((selected.nickname ?: "null") != "null") {
                            binding.editText.setTag(R.id.tag_data, selected)
                        } else {
                            binding.editText.setTag(R.id.tag_data, null)
                        }

                        // Called for every non-null pick, including picks whose tag was just
                        // cleared.
                        selectedListener()

                    } else {
                        // A null pick clears both text and tag without notifying the owner.
                        binding.editText.setText("")
                        binding.editText.setTag(R.id.tag_data, null)
                    }

                    mPopup.dismiss()
                }
            },
            list,
            binding.editText.getTag(R.id.tag_data) as UserAccount?,
            popupHeight,
            )
        }

        // Taps on the text field are routed through the card's click handler, so both open the
        // same popup.
        this.binding.editText.setOnClickListener { this.binding.cardView.performClick() }
    }

    fun selectCurrentItem() {
        val selected = getSelected()
        if (selected == null) {
            return
        } else {
            // Looks in the new list for the item that matches the current selection by one field,
            // name in job mode and nickname otherwise, so the tag can be moved onto the list's own
            // object.
            val found = list.firstOrNull {
                if (jobMode) {
                    (it.item as UserAccount).name == selected.name
                } else {
                    (it.item as UserAccount).nickname == selected.nickname
                }
            }

            if (found != null) {
                setSelected(found.item as UserAccount)
            }
        }
    }

    /**
     * Afterwards getSelected returns null, and the visible text falls back to the list's default
     * entry if one exists.
     */
    fun clearSelection() {
        this.editText.setText("")
        this.editText.setTag(R.id.tag_data, null)
        this.setSelected(null)
    }

    // Passing true makes the card non-clickable
    fun setCardClickable(blocked: Boolean) {
        this.binding.cardView.isClickable = !blocked
    }

    fun setTitle(titleRes: String) {
        
        this.binding.title.setText(titleRes)
        // The same string serves as both title and hint, unlike in setTitleAndHint.
        this.binding.editText.hint = titleRes
    }

    fun setTitleAndHint(titleRes: String, hint: String) {
        this.binding.title.setText(titleRes)
        this.binding.editText.hint = hint
    }

    fun getSelected() : UserAccount? {
        // The tag is the only selection state; the text is never read back.
        return this.editText.getTag(R.id.tag_data) as UserAccount?
    }

    fun setSelected(e: UserAccount?) {
        // With no selection, show the text of the "Összes" entry, or else of the "Legújabb elől" entry
        if (e == null) {
            var filter = list.filter { it.title == "Összes" }
            if (filter.isEmpty()) {
                filter = list.filter { it.title == "Legújabb elől" }
            }
            if (filter.isNotEmpty()) {
                val datum = filter.get(0)
                if (jobMode) {
                    this.editText.setText((datum.item as UserAccount).nickname ?: "")
                } else {
                    this.editText.setText((datum.item as UserAccount).name ?: "")
                }
            }
        }

        // An account with no name is not stored, so the previous tag stays while the text below
        // still changes. For example, in job mode an account with a null name but a nickname shows
        // that nickname, yet getSelected still returns the old account.
        if (e?.name != null) {
           this.editText.setTag(R.id.tag_data, e)
        }

        if (e != null) {
            if (jobMode) {
                this.editText.setText(e.nickname ?: "")
            } else {
                this.editText.setText(e.name ?: "")
            }
        }
    }
}
