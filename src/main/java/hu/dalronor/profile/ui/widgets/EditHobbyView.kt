package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.binding.EditHobbyBinding
import app.util.ViewStyler
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.app.ui.widgets.OpenEditView
import app.account.ParameterCache
import java.util.ArrayList
import java.util.Locale

class EditHobbyView : OpenEditView {

    private lateinit var binding: EditHobbyBinding
    private lateinit var mHobby: MutableList<ItemPopupAdapter.Item>

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUpViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        setUpViews(context)
    }

    private fun setUpViews(context: Context) {
        binding = EditHobbyBinding.inflate(LayoutInflater.from(context), this, true)

        // Previews return before mHobby is assigned, so it stays uninitialised there.
        if (isInEditMode) {
            return
        }

        mHobby = ArrayList()

        // Every cached knowledge needs a non-null nickname; a null one throws here and aborts view
        // setup.
        for (hobby in ParameterCache.getKnowledges()) {
            val item = ItemPopupAdapter.Item(hobby.nickname!!, hobby)
            mHobby.add(item)
        }

        binding.hobby.typeface = FontRegistry.instance.boldTypeface
        binding.hobby.hint =
            LocalizationManager.getInstance().translateWithArguments("profile_what_is_your_hobby_prefilled_input")

        binding.hobbyTitle.typeface = FontRegistry.instance.boldTypeface
        binding.hobbyTitle.text =
            LocalizationManager.getInstance().translate("profile_hobbies_recorded_hobbies").uppercase(
                Locale.ROOT,
            )

        binding.hobbyLimitWarning.typeface = FontRegistry.instance.boldTypeface
        binding.hobbyLimitWarning.text =
            LocalizationManager.getInstance().translate("profile_hobbies_no_entries_yet")

        binding.hobby.filters = arrayOf<InputFilter>(ViewStyler.CharacterFilter())
        binding.addHobby.setOnClickListener { addHobby(binding, this, context, it) }
    }

    private fun addHobby(
        binding: EditHobbyBinding,
        view: EditHobbyView,
        context: Context,
        v: View,
    ) {
        // Surrounding whitespace is dropped, so " chess " and "chess" are the same entry and blank
        // input counts as empty.
        val hobby = binding.hobby.text.toString().trim()

        if (TextUtils.isEmpty(hobby)) {
            showErrorDialog(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                R.string.hobby_empty,
            )
        } else if (view.getHobbies().contains(hobby)) {
            showInfoDialog(
                R.string.dialog_title_info,
                R.string.hobby_exisit_warning,
            )
        } else {
            val hobbyView = HobbyView(context)
            hobbyView.bind(hobby, { removeHobby(binding, view, it) })

            binding.hobbies.addView(hobbyView)

            // Clearing the input only after a successful add keeps rejected text in place for
            // correction.
            binding.hobby.setText("")

            updateEmptyState()
        }
    }

    private fun removeHobby(
        binding: EditHobbyBinding,
        view: EditHobbyView,
        v: View,
    ) {
        val data = v.getTag(R.id.tag_data) as View
        binding.hobbies.removeView(data)

        updateEmptyState()
    }

    /**
     * The warning holds the empty-state text and is visible only while no hobby rows exist.
     */
    private fun updateEmptyState() {
        val size = binding.hobbies.childCount

        if (size == 0) {
            binding.hobbyLimitWarning.visibility = VISIBLE
        } else {
            binding.hobbyLimitWarning.visibility = GONE
        }
    }

    /**
     * Titles come back in display order; every child of hobbies must be a HobbyView or the cast
     * throws.
     */
    fun getHobbies(): List<String> {
        val hobbies: MutableList<String> = ArrayList()

        for (i in 0 until binding.hobbies.childCount) {
            val data = binding.hobbies.getChildAt(i)
            hobbies.add((data as HobbyView).getTitle())
        }

        return hobbies
    }

    /**
     * Appends to existing rows without a duplicate check, so calling this twice with the same list
     * shows each hobby twice. An empty list still refreshes the warning.
     */
    fun setHobbies(list: List<String>) {
        for (hobby in list) {
            val hobbyView = HobbyView(context)
            hobbyView.bind(hobby, {
                removeHobby(
                    binding,
                    this,
                    it,
                )
            })

            binding.hobbies.addView(hobbyView)
        }

        updateEmptyState()
    }

    private fun showInfoDialog(title: Int, message: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.dialog_ok) { dialog, which -> dismissInfoDialog(dialog, which) }
        builder.show()
    }

    private fun dismissInfoDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun showErrorDialog(title: String, message: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.dialog_ok) { dialog, which ->
            dismissErrorDialog(dialog, which)
        }
        builder.show()
    }

    private fun dismissErrorDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
