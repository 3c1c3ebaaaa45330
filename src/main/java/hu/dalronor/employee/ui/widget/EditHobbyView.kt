/*
 * Lets the user build a list of hobby strings shown as HobbyView chips in the hobby_flow
 * FlowLayout. The add button trims the typed text and rejects empty or already present entries
 * with a dialog. Otherwise it appends a chip and clears the input. The layout's children are the
 * list itself: getHobbies reads their titles, and setHobbies appends chips. Each change calls
 * updateEmptyHint, so the hint shows only while no chip is present.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.nex3z.flowlayout.FlowLayout
import hu.dalronor.app.R
import parameters.ParameterRepository
import popup.PopupAdapter
import resources.AppFonts
import utils.ViewUtils

/**
 * Editor for hobby collection
 */
class EditHobbyView : OpenEditView {

    /**
     * Filled from ParameterRepository.hobbies() in initView; stays uninitialized when the view is
     * built in edit mode.
     */
    private lateinit var mHobby: MutableList<PopupAdapter.PopupItem>

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Shows an alert built from string resource ids; its single OK button only dismisses it.
     */
    private fun showMessageDialog(title: Int, message: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.dialog_ok) { dialog: DialogInterface, id: Int -> dialog.dismiss() }
        builder.show()
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_edit_hobby, this)
        // In the layout editor preview the method stops after inflating, so no repository access
        // or click listener is set up there.
        if (isInEditMode) {
            return
        }

        mHobby = ArrayList()
        for(hobby in ParameterRepository.hobbies()) {
            mHobby.add(PopupAdapter.PopupItem(hobby.name!!, hobby))
        }

        val free_text = findViewById<EditText>(R.id.free_text)
        free_text.typeface = AppFonts.defaultTypeface()
        findViewById<TextView>(R.id.hobby_title).setTypeface(AppFonts.defaultTypeface())
        findViewById<TextView>(R.id.empty_hint).setTypeface(AppFonts.defaultTypeface())
        free_text.filters = arrayOf<InputFilter>(ViewUtils.CharacterFilter())
        // add hobby button
        findViewById<ImageView>(R.id.add_hobby).setOnClickListener(View.OnClickListener {
            val hobby = findViewById<EditText>(R.id.free_text).text.toString().trim()
            // The text is trimmed first, so whitespace-only input such as "   " counts as empty.
            if(TextUtils.isEmpty(hobby)) {
                showMessageDialog(R.string.dialog_title_error, R.string.hobby_empty)
                return@OnClickListener
            }
            // The duplicate check is an exact, case-sensitive match against the current chip
            // titles, so "Chess" and "chess" can both be added.
            if(getHobbies().contains(hobby)) {
                showMessageDialog(R.string.dialog_title_info, R.string.hobby_exisit_warning)
                return@OnClickListener
            }
            val hobbyView = HobbyView(context)
            // The remove callback takes out the view stored in the clicked view's tag_data tag,
            // then refreshes the hint.
            hobbyView.setHobby(hobby) { v: View ->
                findViewById<FlowLayout>(R.id.hobby_flow).removeView(v.getTag(R.id.tag_data) as View)
                updateEmptyHint()
            }
            findViewById<FlowLayout>(R.id.hobby_flow).addView(hobbyView)
            (findViewById<EditText>(R.id.free_text)).setText("")
            updateEmptyHint()
        })
    }

    private fun updateEmptyHint() {
        val flowLayout: FlowLayout = findViewById(R.id.hobby_flow)
        if (flowLayout.childCount == 0) {
            findViewById<TextView>(R.id.empty_hint).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.empty_hint).visibility = View.GONE
        }
    }

    fun getHobbies(): List<String> {
        val hobbies: MutableList<String> = ArrayList()
        val flowLayout: FlowLayout = findViewById(R.id.hobby_flow)
        val childCount = flowLayout.childCount
        for (i in 0 until childCount) {
            val v: View = flowLayout.getChildAt(i)
            // Every child of the layout must be a HobbyView, otherwise this cast throws.
            hobbies.add((v as HobbyView).title)
        }
        return hobbies
    }

    /**
     * Appends chips without removing existing ones, so calling it twice adds both lists; an empty
     * list only refreshes the hint.
     */
    fun setHobbies(hobbies: List<String>) {
        for (hobby in hobbies) {
            val hobbyView = HobbyView(context)
            hobbyView.setHobby(hobby) { v: View ->
                findViewById<FlowLayout>(R.id.hobby_flow).removeView(v.getTag(R.id.tag_data) as View)
                updateEmptyHint()
            }
            findViewById<FlowLayout>(R.id.hobby_flow).addView(hobbyView)
        }
        updateEmptyHint()
    }

}
