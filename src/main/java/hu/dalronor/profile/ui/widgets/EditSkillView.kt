/*
 * Builds an editor for a list of up to 25 skill chips in a FlowLayout, with suggestions drawn from
 * the cached knowledge list. Typing runs SkillTextWatcher, which filters the suggestions. When one
 * is picked, the watcher writes its title into the input and clicks the add button in code. The
 * add button's listener trims the text and answers an empty value, a duplicate or a 26th chip with
 * a dialog; otherwise it appends a SkillView chip. The chips are the only store of the list:
 * getSkills reads them back, setSkills appends to them, and each add or remove refreshes the
 * "n/25" counter.
 */
package hu.dalronor.profile.ui.widgets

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
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.ItemPopupAdapter as PopupAdapter
import app.account.ParameterCache

class EditSkillView : OpenEditView {

    /**
     * Suggestion items are built once in initView from the ParameterCache knowledges, each titled
     * by its nickname. They are never filled in layout preview, where the watcher is not attached
     * either.
     */
    private lateinit var mKnowledge: MutableList<PopupAdapter.Item>

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /**
     * Filters against the owning view's suggestions on each edit. anchorView is the add button, so
     * choosing a suggestion adds it as a chip in one tap.
     */
    class SkillTextWatcher(
        private val skillInput: EditText,
        private val skillView: EditSkillView,
        private val anchorView: View
    ) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // no implementation
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            val text = skillInput.text.toString()
            // Suggestions start at three characters: "kot" matches a title "Kotlin" because
            // contains ignores case here, while "ko" shows nothing.
            if (text.length > 2) {
                val filtered = arrayListOf<PopupAdapter.Item>()
                for (item in skillView.mKnowledge) {
                    if (item.title.contains(text, true)) {
                        filtered.add(item)
                    }
                }
                // No list is requested when nothing matches.
                if (!filtered.isEmpty()) {
                    skillView.showClickableList(
                        skillView.findViewById<View>(R.id.skill_block),
                        View.OnClickListener {
                            // The clicked row carries its item under R.id.tag_data. Here `this` is
                            // the watcher, so detaching it around setText keeps the text set in
                            // code from starting a new filter pass.
                            val item = it.getTag(R.id.tag_data) as PopupAdapter.Item
                            // set text to the input view
                            skillInput.removeTextChangedListener(this)
                            skillInput.setText(item.title)
                            skillInput.addTextChangedListener(this)
                            skillView.mPopup.dismiss()

                            // Clicking the add button runs its listener from initView, which turns
                            // the chosen title into a chip and clears the input.
                            anchorView.performClick()
                        }, filtered
                    )
                }
            }
        }
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_edit_skill, this)
        if (isInEditMode) {
            return
        }
        mKnowledge = mutableListOf()
        // Each cached knowledge must have a nickname, since the !! throws on null and aborts
        // building the view.
        ParameterCache.getKnowledges().forEach {
            mKnowledge.add(
                PopupAdapter.Item(
                    it.nickname!!,
                    it
                )
            )
        }
        val addSkillButton = findViewById<View>(R.id.add_skill)
        val skill = findViewById<EditText>(R.id.skill)
        skill.typeface = FontRegistry.instance.mediumTypeface
        skill.hint = LocalizationManager.getInstance()
            .translateWithArguments("profile_add_a_professional_skill_input_prefilled")
        skill.addTextChangedListener(SkillTextWatcher(skill, this, addSkillButton))

        val title = findViewById<TextView>(R.id.skill_title)
        title.typeface = FontRegistry.instance.mediumTypeface
        title.text = LocalizationManager.getInstance()
            .translateWithArguments("profile_skills_title").uppercase()

        val skillLimit = findViewById<TextView>(R.id.skill_limit)
        skillLimit.typeface = FontRegistry.instance.mediumTypeface

        val skillLimitWarning = findViewById<TextView>(R.id.skill_limit_warning)
        skillLimitWarning.typeface = FontRegistry.instance.mediumTypeface
        skillLimitWarning.text = LocalizationManager.getInstance()
            .translateWithArguments("profile_you_can_add_a_total_tooltip")

        val flow = findViewById<FlowLayout>(R.id.skills)
        addSkillButton.setOnClickListener {
            // Trimming makes "  Java " and "Java" count as the same skill.
            val skillText = skill.text.toString().trim()
            // Empty or whitespace-only input is refused.
            if (TextUtils.isEmpty(skillText)) {
                val builder = AlertDialog.Builder(context)
                builder.setTitle(LocalizationManager.getInstance().translate("alert_general_error_title"))
                builder.setMessage(
                    LocalizationManager.getInstance()
                        .translateWithArguments("profile_error_please_add_a_skill_error_message")
                )
                builder.setPositiveButton(
                    R.string.dialog_ok
                ) { di: DialogInterface, _: Int -> di.dismiss() }
                builder.show()
            } else if (flow.childCount < 25) {
                // at most 25 skills can be added
                if (!this.getSkills().contains(skillText)) {
                    // Reached only below 25 chips (24 chips still allow one more) and when no chip
                    // has exactly this text. The check is case-sensitive, so "java" is added
                    // beside "Java".
                    val skillView = SkillView(context)
                    skillView.setSkill(
                        skillText, View.OnClickListener {
                            // Here `this` is the EditSkillView, and the clicked view must hold the
                            // chip to remove under R.id.tag_data.
                            removeSkillChip(flow, this, it)
                        })
                    flow.addView(skillView)
                    // Clearing the input fires the watcher again, which does nothing for text
                    // under three characters.
                    skill.setText("")
                    updateSkillCount()
                } else {
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(R.string.dialog_title_info)
                    builder.setMessage(R.string.skill_exisit_warning)
                    builder.setPositiveButton(
                        R.string.dialog_ok
                    ) { di: DialogInterface, _: Int -> di.dismiss() }
                    builder.show()
                }
            } else {
                // Reached when 25 chips already exist.
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.dialog_title_info)
                builder.setMessage(
                    LocalizationManager.getInstance()
                        .translateWithArguments("profile_you_can_add_a_total_tooltip")
                )
                builder.setPositiveButton(
                    R.string.dialog_ok
                ) { di: DialogInterface, _: Int -> di.dismiss() }
                builder.show()
            }
        }
    }

    private fun removeSkillChip(flow: FlowLayout, skillView: EditSkillView, view: View) {
        // The cast throws unless the tag holds a View; the counter is refreshed after the chip is
        // gone.
        flow.removeView(view.getTag(R.id.tag_data) as View)
        skillView.updateSkillCount()
    }

    private fun removeSkillChipFromList(flow: FlowLayout, skillView: EditSkillView, view: View) {
        flow.removeView(view.getTag(R.id.tag_data) as View)
        skillView.updateSkillCount()
    }

    private fun updateSkillCount() {
        val flow = findViewById<FlowLayout>(R.id.skills)
        // Reads the live chip count, e.g. three chips show "3/25".
        findViewById<TextView>(R.id.skill_limit).text =
            "${flow.childCount}/25"
    }

    fun getSkills(): List<String> {
        val skills = mutableListOf<String>()
        val flow = findViewById<FlowLayout>(R.id.skills)
        for (index in 0 until flow.childCount) {
            // Every child of the FlowLayout must be a SkillView or the cast throws; the result
            // keeps insertion order.
            val skillView = flow.getChildAt(index) as SkillView
            skills.add(skillView.title)
        }
        return skills
    }

    fun setSkills(skills: List<String>) {
        val flow = findViewById<FlowLayout>(R.id.skills)
        // Appends to any chips already present and applies neither the duplicate check nor the 25
        // limit; the counter is refreshed once at the end.
        for (skill in skills) {
            val skillView = SkillView(context)
            skillView.setSkill(skill, View.OnClickListener {
                removeSkillChipFromList(flow, this, it)
            })
            flow.addView(skillView)
        }
        updateSkillCount()
    }
}
