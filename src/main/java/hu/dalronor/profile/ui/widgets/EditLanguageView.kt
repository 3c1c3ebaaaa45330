/*
 * A form row for one language: the user picks a language and a proficiency level, each from a
 * one-select popup rather than by typing. Each field's EditText shows the chosen UserAccount's
 * nickname and keeps the UserAccount itself under the R.id.tag_data tag. The row view keeps a
 * LanguageEntity under the same tag id. setEntity fills both fields from that entity through
 * ParameterCache lookups, and getEntity builds a fresh LanguageEntity from the stored one plus the
 * current selections, so setEntity must run before getEntity. getValidationError and
 * shouldShowDialog read only the visible text.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.account.ParameterCache
import app.account.UserAccount
import app.candidate.LanguageEntity
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.OpenEditView
import hu.dalronor.app.ui.widgets.PopupOneselectAdapter.OneselectListener
import hu.dalronor.app.ui.widgets.PopupOneselectAdapter.Item as PopupOneselectItem

class EditLanguageView : OpenEditView {
    private lateinit var languages : MutableList<PopupOneselectItem>
    private lateinit var langLevels: MutableList<PopupOneselectItem>

    constructor(context: Context) : super(context) {
        initViews(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    /**
     * True when either field shows any text, so an empty row gives false and a row holding only a
     * level still gives true.
     */
    override fun shouldShowDialog() : Boolean {
        return !TextUtils.isEmpty(findViewById<EditText>(R.id.language).text.toString())
                || !TextUtils.isEmpty(findViewById<EditText>(R.id.lang_level).text.toString())
    }

    /**
     * Hides the delete icon's parent view, so the whole container around the icon disappears
     * rather than just the icon.
     */
    fun hideDeleteButton() {
        (findViewById<ImageView>(R.id.delete).parent as View).visibility = View.GONE // with its word
    }

    /**
     * The language is checked first, so when both fields are blank only the language message is
     * returned; null means both fields hold text.
     */
    fun getValidationError(): String? {
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.language).text.toString()))
            return LocalizationManager.getInstance().translate("profile_error_message_nyelv_it_is_mandatory_to_a")
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.lang_level).text.toString()))
            return LocalizationManager.getInstance().translate("profile_error_message_nyelv_szint_it_is_mandatory_to_a")
        return null
    }

    fun getEntity(): LanguageEntity {
        // The cast throws if setEntity never tagged a LanguageEntity on this view.
        val tagLanguageEntity = getTag(R.id.tag_data) as LanguageEntity
        // The id, languageName and speakingLevel are copied from the tagged entity. The selected
        // language's name goes to writingLevel and the selected level's name to readingLevel, each
        // only when a selection is tagged; otherwise the fresh entity keeps its default.
        val entity = LanguageEntity(tagLanguageEntity.sEmpLangId)
        entity.languageName = tagLanguageEntity.languageName
        entity.speakingLevel = tagLanguageEntity.speakingLevel
        getLang()?.let {
            entity.writingLevel = it.name
        }
        getLangLevel()?.let {
            entity.readingLevel = it.name
        }
        return entity
    }

    fun getLang() : UserAccount? {
        return findViewById<EditText>(R.id.language).getTag(R.id.tag_data) as UserAccount?
    }

    /**
     * Same lookup as getLang, but it returns only the name, or null when nothing is selected.
     */
    fun getLangId() : String? {
        return (findViewById<EditText>(R.id.language).getTag(R.id.tag_data) as UserAccount?)?.name
    }

    fun getLangLevel() : UserAccount? {
        return findViewById<EditText>(R.id.lang_level).getTag(R.id.tag_data) as UserAccount?
    }

    fun setLang(lang: UserAccount) {
        val language = findViewById<EditText>(R.id.language)
        // Text and tag are set together, so the displayed nickname always matches the object that
        // getLang reads back.
        language.setText(lang.nickname)
        language.setTag(R.id.tag_data, lang)
    }

    fun setLangLevel(langLevel: UserAccount) {
        val lang_level = findViewById<EditText>(R.id.lang_level)
        lang_level.setText(langLevel.nickname)
        lang_level.setTag(R.id.tag_data, langLevel)
    }

    /**
     * Reads writingLevel back as a language id and readingLevel as a level id, mirroring
     * getEntity. Blank values, or ids that ParameterCache does not resolve, leave that field as it
     * was, so nothing is cleared here.
     */
    fun setEntity(langEntity: LanguageEntity) {
        setTag(R.id.tag_data, langEntity)
        if(!TextUtils.isEmpty(langEntity.writingLevel)) {
            val lang = ParameterCache.getLang(langEntity.writingLevel!!)
            if(lang != null) {
                setLang(lang!!)
            }
        }
        if(!TextUtils.isEmpty(langEntity.readingLevel)) {
            val langLevel = ParameterCache.getLangLevel(langEntity.readingLevel!!)
            if(langLevel != null) {
                setLangLevel(langLevel!!)
            }
        }
    }

    private fun initViews(context: Context) {
        // The layout is inflated before the edit-mode check so the layout preview still renders;
        // in edit mode ParameterCache is never touched and both lateinit lists stay unset.
        inflate(context, R.layout.widget_edit_language, this)
        if(isInEditMode) {
            return
        }
        val owner = this

        languages = mutableListOf()
        for(language in ParameterCache.getLangs()) {
            // Language id "90" is not offered in the selection list
            if (language.name != "90")
                // Each popup item is labelled by nickname and carries the UserAccount, which comes
                // back as the item in onSelected.
                languages.add(PopupOneselectItem(language.nickname!!, language))
        }

        langLevels = mutableListOf()
        for(langLevel in ParameterCache.getLangLevels()) {
            langLevels.add(PopupOneselectItem(langLevel.nickname!!, langLevel))
        }

        val deleteButton = findViewById<View>(R.id.delete) as ImageView
        deleteButton.setOnClickListener { view -> owner.showQuestionDialog(LocalizationManager.getInstance().translate("profile_modal_nyelvismeret_torles_are_you_sure_you_wan")) }

        // Language
        val lang_correct = findViewById<ImageView>(R.id.lang_correct)
        val language = findViewById<EditText>(R.id.language)
        language.typeface =  FontRegistry.instance.mediumTypeface
        // With no key listener the keyboard cannot edit the field, so its text changes only
        // through the popup or setLang.
        language.keyListener = null
        language.hint = LocalizationManager.getInstance().translateWithArguments("profile_language_select")
        // Level
        val lang_level_correct = findViewById<ImageView>(R.id.lang_level_correct)
        val lang_level = findViewById<EditText>(R.id.lang_level)
        lang_level.hint = LocalizationManager.getInstance().translateWithArguments("profile_language_proficiency_level_select")
        language.setOnClickListener { view ->
            val lang_block = owner.findViewById<View>(R.id.language_block)
            val oneselectCallback : OneselectListener = object : OneselectListener {
                override fun onSelected(item: UserAccount?) {
                    if(item != null) {
                        language.setText(item!!.nickname)
                    } else {
                        language.setText("")
                        lang_level.setText("")
                        lang_level.setTag(R.id.tag_data, null)
                        owner.updateIconForText(lang_level, lang_level_correct)
                    }
                    language.setTag(R.id.tag_data, item)
                    owner.updateIconForText(language, lang_correct)
                    owner.mPopup.dismiss()
                }
            }
            val user = language.getTag(R.id.tag_data) as UserAccount?
            owner.showOneselectPopup(lang_block, oneselectCallback, languages, user)
        }
        // Sets the icon once from the text present at setup, before any selection is made.
        owner.updateIconForText(language, lang_correct)
        // Tapping the check icon opens the same popup as tapping the field.
        lang_correct.setOnClickListener { view -> language.performClick() }
        // Level
        lang_level.typeface =  FontRegistry.instance.mediumTypeface
        lang_level.keyListener = null
        lang_level.setOnClickListener { view ->
            val lang_level_block = owner.findViewById<View>(R.id.lang_level_block)
            val oneselectCallback = object : OneselectListener {
                // Unlike the language callback, clearing the level leaves the language selection
                // untouched.
                override fun onSelected(item: UserAccount?) {
                    if(item != null) {
                        lang_level.setText(item!!.nickname)
                    } else {
                        lang_level.setText("")
                    }
                    lang_level.setTag(R.id.tag_data, item)
                    owner.updateIconForText(lang_level, lang_level_correct)
                    owner.mPopup.dismiss()
                }
            }
            val user = lang_level.getTag(R.id.tag_data) as UserAccount?
            owner.showOneselectPopup(lang_level_block, oneselectCallback, langLevels, user)
        }
        owner.updateIconForText(lang_level, lang_level_correct)
        lang_level_correct.setOnClickListener { view -> lang_level.performClick() }
    }
}
