/*
 * Lets the user build a list of skill tags, up to 25, inside a FlowLayout, with type-ahead
 * suggestions taken from ParameterRepository.allKnowledge. Typing three or more characters makes
 * SkillTextWatcher filter the suggestion list and open a popup; picking an entry fills the field
 * and clicks the add button. The add button runs addSkillFromInput, which refuses empty,
 * over-limit or duplicate input with a dialog and otherwise appends a SkillView that can remove
 * itself again. The FlowLayout children are the only store of chosen skills: the skills getter
 * reads them back, and updateSkillCount redraws the counter after each change.
 */
package hu.dalronor.employee.ui.widget

import a8.ParameterRepository
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.nex3z.flowlayout.FlowLayout
import f8.PopupAdapter
import f8.PopupAdapter.PopupItem
import hu.dalronor.app.R
import u7.AppFonts

class EditSkillView : OpenEditView {
    // Skill suggestions offered while typing
    private lateinit var knowledge: MutableList<PopupItem>

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Rebuilt on each read from the FlowLayout children in display order; every child is cast to
     * SkillView, so any other view added to R.id.skills would make this throw.
     */
    val skills: List<String>
        get() {
            val skills: MutableList<String> = mutableListOf()
            val flowLayout: FlowLayout = findViewById(R.id.skills)
            for (i in 0 until flowLayout.childCount) {
                val view = flowLayout.getChildAt(i) as SkillView
                skills.add(view.title)
            }
            return skills
        }

    /**
     * Appends to the tags already present rather than replacing them, and applies neither the 25
     * limit nor the duplicate check used by addSkillFromInput.
     */
    fun setSkills(skills: List<String>) {
        val flowLayout: FlowLayout = findViewById(R.id.skills)
        for (skill in skills) {
            val skillView = SkillView(context)
            skillView.bind(skill) { v: View -> removeSkillTagFromWidget(flowLayout, this, v) }
            flowLayout.addView(skillView)
        }
        updateSkillCount()
    }

    private fun init(context: Context) {
        inflate(context, R.layout.widget_edit_skill, this)
        // In the layout editor preview only the inflated layout is shown; the repository and fonts
        // are not touched.
        if (isInEditMode) return
        knowledge = mutableListOf()
        for (e in ParameterRepository.allKnowledge) {
            // The !! throws if any knowledge entry has a null name.
            val item = PopupAdapter.PopupItem(e.name!!, e)
            knowledge.add(item)
        }
        val addSkill: View = findViewById(R.id.add_skill)
        val skill: EditText = findViewById(R.id.skill)
        skill.typeface = AppFonts.bodyFont
        skill.addTextChangedListener(SkillTextWatcher(skill, this, addSkill))
        val skillTitle: TextView = findViewById(R.id.skill_title)
        skillTitle.typeface = AppFonts.bodyFont
        val skillLimit: TextView = findViewById(R.id.skill_limit)
        skillLimit.typeface = AppFonts.bodyFont
        val skillLimitWarning: TextView = findViewById(R.id.skill_limit_warning)
        skillLimitWarning.typeface = AppFonts.bodyFont
        val skills: FlowLayout = findViewById(R.id.skills)
        // SkillTextWatcher also fires this handler through performClick, so picking a suggestion
        // adds it at once.
        addSkill.setOnClickListener { v: View -> addSkillFromInput(skill, context, skills, this, v) }
    }

    private fun updateSkillCount() {
        val flowLayout: FlowLayout = findViewById(R.id.skills)
        val skillLimit: TextView = findViewById(R.id.skill_limit)
        // Three tags, for example, give "3/25"; the 25 matches the limit checked in
        // addSkillFromInput.
        val txt = "" + flowLayout.childCount + "/25"
        skillLimit.text = txt
    }

    private class SkillTextWatcher(
        private val editText: EditText,
        private val owner: EditSkillView,
        private val anchorView: View
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            val searchText = editText.text.toString()
            // Fewer than three characters show no popup; with "ava" typed, a title such as "Java"
            // matches because contains ignores case here.
            if (searchText.length > 2) {
                val suggestions = mutableListOf<PopupItem>()
                for (item in owner.knowledge) {
                    if (item.title.contains(searchText, true)) {
                        suggestions.add(item)
                    }
                }
                if (suggestions.isNotEmpty()) {
                    owner.showPopup(
                        owner.findViewById(R.id.skill_block),
                        { v: View ->
                            val item = v.getTag(R.id.tag_data) as PopupItem
                            // The listener is detached around setText because setText would
                            // otherwise fire afterTextChanged again and reopen the popup for the
                            // chosen title.
                            editText.removeTextChangedListener(this)
                            editText.setText(item.title)
                            editText.addTextChangedListener(this)
                            owner.mPopup.dismiss()
                            // anchorView is the add button, so this runs addSkillFromInput with
                            // the title just set.
                            anchorView.performClick()
                        }, suggestions
                    )
                }
            }
        }
    }

    companion object {
        private fun onEmptyDialogOk(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun onLimitDialogOk(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun onExistsDialogOk(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        private fun removeSkillTag(skills: FlowLayout, editSkillView: EditSkillView, v: View) {
            val skillView = v.getTag(R.id.tag_data) as View
            skills.removeView(skillView)
            editSkillView.updateSkillCount()
        }

        private fun removeSkillTagFromWidget(
            flowLayout: FlowLayout,
            editSkillView: EditSkillView,
            v: View
        ) {
            val skillView = v.getTag(R.id.tag_data) as View
            flowLayout.removeView(skillView)
            editSkillView.updateSkillCount()
        }

        private fun addSkillFromInput(
            skill: EditText,
            context: Context,
            skills: FlowLayout,
            editSkillView: EditSkillView,
            v: View
        ) {
            // Trimmed first, so "  Java " is checked and stored as "Java".
            val text = skill.text.toString().trim()
            // Empty or whitespace-only input is refused.
            if (TextUtils.isEmpty(text)) {
                AlertDialog.Builder(context)
                    .p(R.string.dialog_title_error)
                    .g(R.string.skill_empty)
                    .m(R.string.dialog_ok) { dialog, which ->
                        onEmptyDialogOk(
                            dialog,
                            which
                        )
                    }
                    .s()
                return
            }
            // The checks run in the order empty, limit, duplicate, so a full list shows the limit
            // dialog even for a name already present.
            if (skills.childCount >= 25) {
                AlertDialog.Builder(context)
                    .p(R.string.dialog_title_info)
                    .g(R.string.skill_limit_warning_message)
                    .m(R.string.dialog_ok) { dialog, which ->
                        onLimitDialogOk(
                            dialog,
                            which
                        )
                    }
                    .s()
                return
            }

            // An exact, case-sensitive match against the current tags: "java" is accepted while
            // "Java" exists.
            if (editSkillView.skills.contains(text)) {
                AlertDialog.Builder(context)
                    .p(R.string.dialog_title_info)
                    .g(R.string.skill_exisit_warning)
                    .m(R.string.dialog_ok) { dialog, which ->
                        onExistsDialogOk(
                            dialog,
                            which
                        )
                    }
                    .s()
                return
            }

            val skillView = SkillView(context)
            skillView.bind(text) { v1: View ->
                removeSkillTag(
                    skills,
                    editSkillView,
                    v1
                )
            }
            skills.addView(skillView)
            // Clearing the field fires SkillTextWatcher too, but empty text is below the
            // three-character threshold, so no popup opens.
            skill.setText("")
            editSkillView.updateSkillCount()
        }
    }
}
