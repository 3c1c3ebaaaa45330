/*
 * Edits one language entry made of a language and a level, both picked from popups instead of
 * typed. Each read-only field keeps its picked LookupItem in its tag_data tag. The view's own
 * tag_data holds the LangEntity given to bindEntity. getEntity combines that entity's ids with the
 * two picked items into a new entity. The select listeners write into the fields, and clearing the
 * language also clears the level.
 */
package hu.dalronor.employee.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import entity.LangEntity
import hu.dalronor.app.R
import parameters.LookupItem
import parameters.ParameterRepository
import popup.LanguagePopup
import resources.AppFonts

/**
 * Editor for one language block
 */
class EditLanguageView : OpenEditView {

    /**
     * Language choices for the popup, built once in initView from ParameterRepository.languages();
     * level choices follow the same pattern below.
     */
    private lateinit var mLanguages: MutableList<LanguagePopup.LanguagePopupItem>

    private lateinit var mLangLevels: MutableList<LanguagePopup.LanguagePopupItem>

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.widget_edit_language, this)
        if (isInEditMode) {
            return
        }

        mLanguages = ArrayList()
        for(lang in ParameterRepository.languages()) {
            if(lang.id != "90") // the language with id 90 is left out of the list
                mLanguages.add(LanguagePopup.LanguagePopupItem(lang.name!!, lang))
        }
        mLangLevels = ArrayList()
        for(langLevel in ParameterRepository.langLevels()) {
            mLangLevels.add(LanguagePopup.LanguagePopupItem(langLevel.name!!, langLevel))
        }

        findViewById<ImageView>(R.id.delete).setOnClickListener(View.OnClickListener {
            confirmRemove(R.string.lang_block_delete_question)
        })
        val languageCorrect = findViewById<ImageView>(R.id.lang_correct)
        val language = findViewById<EditText>(R.id.language)
        language.typeface = AppFonts.defaultTypeface()
        // A null key listener stops typing, so the text changes only through setLang, setLangLevel
        // or the popup listeners.
        language.keyListener = null
        val langLevelCorrect = findViewById<ImageView>(R.id.lang_level_correct)
        val langLevel = findViewById<EditText>(R.id.lang_level)
        language.setOnClickListener(View.OnClickListener {
            val block = findViewById<View>(R.id.language_block)
            // The currently tagged item, or null when none is picked, is passed to the popup with
            // the choices. The language listener also receives the level field and its icon so it
            // can clear them.
            showPopup(block, LanguageSelectListener(language, langLevel, this, langLevelCorrect, languageCorrect), mLanguages, language.getTag(R.id.tag_data) as LookupItem?)
        })
        updateSpinnerIcon(language, languageCorrect)
        // Tapping the icon behaves like tapping the field and opens the same popup.
        languageCorrect.setOnClickListener(View.OnClickListener { language.performClick() })
        langLevel.typeface = AppFonts.defaultTypeface()
        langLevel.keyListener = null
        langLevel.setOnClickListener(View.OnClickListener {
            val block = findViewById<View>(R.id.lang_level_block)
            showPopup(block, LangLevelSelectListener(langLevel, this, langLevelCorrect), mLangLevels, langLevel.getTag(R.id.tag_data) as LookupItem?)
        })
        updateSpinnerIcon(langLevel, langLevelCorrect)
        langLevelCorrect.setOnClickListener(View.OnClickListener { langLevel.performClick() })
    }

    fun hideDeleteButton() {
        findViewById<ImageView>(R.id.delete).visibility = View.GONE
    }

    /**
     * Checks the displayed text, not the tags. The language is checked first, so with both fields
     * empty only the language message is returned.
     */
    fun getValidationError(): String? {
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.language).text.toString()))
            return context.getString(R.string.language_lang_invalid)
        if(TextUtils.isEmpty(findViewById<EditText>(R.id.lang_level).text.toString()))
            return context.getString(R.string.language_lang_level_invalid)
        return null // no error
    }

    /**
     * True once either field has text: a level without a language still gives true. False only
     * when both are empty.
     */
    override fun canDelete(): Boolean {
        if(!TextUtils.isEmpty(findViewById<EditText>(R.id.language).text.toString())) {
            return true
        }
        return !TextUtils.isEmpty(findViewById<EditText>(R.id.lang_level).text.toString())
    }

    /**
     * Requires bindEntity to have run first; without a tagged LangEntity the non-null cast throws.
     * The tagged entity itself is not modified.
     */
    fun getEntity(): LangEntity {
        val entity = getTag(R.id.tag_data) as LangEntity
        // work on a copy of the tagged entity
        val e = LangEntity(entity.localId)
        e.remoteId = entity.remoteId
        e.ownerId = entity.ownerId
        val lang = getLang()
        // When no item is picked, the id stays as the LangEntity constructor leaves it.
        if(lang != null)
            e.languageId = lang.id
        val langLevel = getLangLevel()
        if(langLevel != null)
            e.levelId = langLevel.id
        return e
    }

    fun getLang(): LookupItem? {
        return findViewById<EditText>(R.id.language).getTag(R.id.tag_data) as LookupItem?
    }

    /**
     * Returns null when no language is picked.
     */
    fun getLangId(): String? {
        val lang = findViewById<EditText>(R.id.language).getTag(R.id.tag_data) as LookupItem?
        return lang?.id
    }

    fun getLangLevel(): LookupItem? {
        return findViewById<EditText>(R.id.lang_level).getTag(R.id.tag_data) as LookupItem?
    }

    /**
     * Sets both the visible name and the tag, keeping them in step, since the getters read the tag
     * while getValidationError reads the text.
     */
    fun setLang(lang: LookupItem) {
        val language = findViewById<EditText>(R.id.language)
        language.setText(lang.name)
        language.setTag(R.id.tag_data, lang)
    }

    fun setLangLevel(langLevel: LookupItem) {
        val langLev = findViewById<EditText>(R.id.lang_level)
        langLev.setText(langLevel.name)
        langLev.setTag(R.id.tag_data, langLevel)
    }

    /**
     * Stores the entity for getEntity. Ids that are empty or not found in ParameterRepository
     * leave the matching field unchanged, so it keeps any earlier value.
     */
    fun bindEntity(langEntity: LangEntity) {
        setTag(R.id.tag_data, langEntity)
        if(!TextUtils.isEmpty(langEntity.languageId)) {
            val lang = ParameterRepository.findLanguageById(langEntity.languageId!!)
            if (lang != null) {
                setLang(lang)
            }
        }
        if(!TextUtils.isEmpty(langEntity.levelId)) {
            val langLevel = ParameterRepository.findLangLevelById(langEntity.levelId!!)
            if (langLevel != null) {
                setLangLevel(langLevel)
            }
        }
    }

}
