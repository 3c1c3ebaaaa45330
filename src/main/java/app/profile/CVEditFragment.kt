/*
 * Lets the user pick a language and a category for a CV document and then saves the choice in one
 * of three ways: it updates an existing ResumeEntity on the server, hands an edited Attachment
 * back to a PhotoPickerFragment, or uploads a raw file made of fileName and fileBytes. The Factory
 * methods put the object and an attachment flag into the arguments, and onViewCreated reads them
 * back to fill the two pickers. Each pick is stored as a UserAccount in the R.id.tag_data tag of
 * langBlock or categoryBlock, and both the popups and the done handler read those tags. Server
 * results come back through PutCallback, SaveCallback and DeleteCallback, which either restore the
 * buttons or close the screen.
 */
package app.profile

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import analytics.EventLogger
import analytics.ResultCallback
import app.account.ParameterCache
import app.account.UserAccount
import app.candidate.ResumeEntity
import app.cv.sync.CvApi
import app.settings.DocumentDeletedEvent
import app.ui.binding.EditCvFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.attachment.Attachment
import org.greenrobot.eventbus.EventBus
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ItemPopupAdapter
import hu.dalronor.profile.ui.widgets.CVEditView
import java.net.HttpURLConnection

/**
 * Callers must set fileName and fileBytes before the upload path runs, and prefilled must be set
 * before onViewCreated, because these fields are read there and in the click handler rather than
 * from the arguments.
 */
class CVEditFragment : BaseBindingPopupFragment<EditCvFragmentBinding>() {

    /**
     * When true, onViewCreated preselects fixed language and category entries, and SaveCallback
     * shows a saved dialog and logs a CV save instead of a file-system upload.
     */
    var prefilled: Boolean = false
    /**
     * Raw content sent by CvApi.uploadCvDocument; it is read only on the upload path, where a null
     * value throws at the force-unwrap.
     */
    var fileBytes: ByteArray? = null
    /**
     * Used as the upload name and, when not empty, as the toolbar title, replacing any title set
     * from the arguments.
     */
    var fileName: String = ""

    /**
     * onViewCreated calls this as its last step, so the translated labels are applied on first
     * display after super has run.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.langTitle.setText(translate("profile_dokumentum_language_of_document"))
        binding.categoryTitle.setText(translate("profile_dokumentum_type_of_document"))
        binding.doneButton.setText(translate("profile_dokumentum_cta_save"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.progress.visibility = View.GONE
        binding.toolbar.actionBarTitle.setText(getString(R.string.title_edit_cv))
        binding.toolbar.actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // One PopupWindow is shared by both pickers, and each selection lambda dismisses it.
        this.mPopup = PopupWindow(view)

        binding.langTitle.typeface = FontRegistry.instance.regularTypeface
        binding.categoryTitle.typeface = FontRegistry.instance.regularTypeface
        binding.lang.typeface = FontRegistry.instance.regularTypeface
        binding.category.typeface = FontRegistry.instance.regularTypeface

        binding.lang.hint = translate("profile_dokumentum_lista_please_choose")
        binding.category.hint = translate("profile_dokumentum_lista_please_choose")

        // For an attachment, the title comes from the attachment and cvDocument stays null, so the
        // ResumeEntity block below is skipped; otherwise the argument is read as a ResumeEntity,
        // which is null when no arguments were set.
        val cvDocument = if (arguments?.getBoolean(Extra_DataAttachment) == true) {
            val attachment = arguments?.getSerializable(Extra_Data) as Attachment?
            if (attachment != null) {
                binding.toolbar.actionBarTitle.text = attachment.title
            }
            null
        } else {
            arguments?.getSerializable(Extra_Data) as ResumeEntity?
        }
        if (cvDocument != null) {
            binding.toolbar.actionBarTitle.text = cvDocument.position

            // The view shows the document with its content hidden, and its delete action goes
            // through confirmDocumentDelete; the !! throws if the view passes null.
            CVEditView(binding.cvBlock.context).apply {
                bind(cvDocument) { view ->
                    confirmDocumentDelete(view!!, cvDocument)
                }
                hideContent()
                binding.cvBlock.addView(this)
            }


            // The language id is read from pageIndex and the category id from pageSize, each
            // turned into a String key for ParameterCache; a null lookup leaves that picker empty
            // and showing its hint.
            val cvLang = ParameterCache.getCvLang(cvDocument.pageIndex.toString())
            val category = ParameterCache.getCategory(cvDocument.pageSize.toString())
            if (cvLang != null) {
                binding.langBlock.setTag(R.id.tag_data, cvLang)
                binding.lang.text = cvLang.nickname
            }
            if (category != null) {
                binding.categoryBlock.setTag(R.id.tag_data, category)
                binding.category.text = category.nickname
            }
        }

        if (!TextUtils.isEmpty(fileName)) {
            binding.toolbar.actionBarTitle.text = fileName

        }

        // Lists every cached language and passes the current tag as the selected value; choosing
        // an item stores its UserAccount in the tag that the done button later reads.
        binding.langBlock.setOnClickListener {
            val items: MutableList<ItemPopupAdapter.Item> = ArrayList()
            for (c in ParameterCache.getCvLangs()) {
                items.add(ItemPopupAdapter.Item(c.nickname!!, c))
            }
            showPopupWithData(
                binding.langBlock, { v ->
                    val item = v.getTag(R.id.tag_data) as ItemPopupAdapter.Item
                    binding.langBlock.setTag(R.id.tag_data, item.item)
                    binding.lang.text = (item.item as UserAccount).nickname
                    mPopup.dismiss()
                }, items, binding.langBlock.getTag(R.id.tag_data)
            )
        }

        binding.categoryBlock.setOnClickListener {
            val items: MutableList<ItemPopupAdapter.Item> = ArrayList()
            for (c in ParameterCache.getCategories()) {
                items.add(ItemPopupAdapter.Item(c.nickname!!, c))
            }
            showPopupWithData(
                binding.categoryBlock, { v ->
                    val item = v.getTag(R.id.tag_data) as ItemPopupAdapter.Item
                    binding.categoryBlock.setTag(R.id.tag_data, item.item)
                    binding.category.text = (item.item as UserAccount).nickname
                    mPopup.dismiss()
                }, items, binding.categoryBlock.getTag(R.id.tag_data)
            )
        }

        binding.doneButton.typeface = FontRegistry.instance.boldTypeface
        binding.doneButton.setOnClickListener(View.OnClickListener {
            // Both picks come from the tags set by the popups, the prefill or the document lookup;
            // language is checked first, so when both are missing only the language dialog
            // appears.
            val cvLang = binding.langBlock.getTag(R.id.tag_data) as UserAccount?
            val category = binding.categoryBlock.getTag(R.id.tag_data) as UserAccount?
            if (cvLang == null) {
                showDialog(
                    LocalizationManager.getInstance().translate("alert_general_error_title"),
                    LocalizationManager.getInstance().translate("profile_dokumentum_nyelve_modal_please_provide_the_l")
                )
                return@OnClickListener
            } else if (category == null) {
                showDialog(
                    LocalizationManager.getInstance().translate("alert_general_error_title"),
                    LocalizationManager.getInstance().translate("profile_dokumentum_nyelve_modal_please_provide_the_t")
                )
                return@OnClickListener
            }
            // The done button is swapped for a progress bar, and the callbacks swap them back when
            // the code is not HTTP 200.
            binding.doneButton.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE

            val bundle = this.arguments
            // Nothing is sent to the server on this path: the category's email and the language's
            // name, parsed as an Int, are written into the attachment, which goes to the target
            // PhotoPickerFragment before the screen closes; a non-numeric name throws
            // NumberFormatException.
            if (bundle != null && bundle.getBoolean(Extra_DataAttachment)) {
                var attachment = bundle.getSerializable(Extra_Data) as Attachment
                attachment.category = category.email!!
                attachment.languageId = cvLang.name!!.toInt()
                val activity = getMainActivity()
                if (activity != null) {
                    val target = targetFragment as PhotoPickerFragment
                    target.onDataChanged(targetRequestCode, attachment)
                    activity.onBackPressed()
                    return@OnClickListener
                }
            } else {
                // With no ResumeEntity, the file bytes are posted together with the language id
                // and the category's email, and SaveCallback handles the result.
                if (cvDocument == null) {
                    CvApi.uploadCvDocument(
                        fileName,
                        fileBytes!!,
                        cvLang.name!!.toInt(),
                        category.email!!
                    )
                        .withCallback(
                            SaveCallback(
                                this@CVEditFragment, binding
                            )
                        )
                        .build()
                        .post()
                    return@OnClickListener
                }
                // The category id goes into pageSize and the language id into pageIndex, matching
                // the lookup above; a null or non-numeric name is caught, the old value is kept,
                // and the update is still sent.
                try {
                    cvDocument.pageSize = category.name!!.toInt()
                } catch (ex: Exception) {
                }
                try {
                    cvDocument.pageIndex = cvLang.name!!.toInt()
                } catch (ex: Exception) {
                }
                updateDocument(cvDocument)
            }
        })

        // The prefill runs after the document lookup, so it replaces any pick made there; an id
        // missing from ParameterCache leaves that picker as it was.
        if (prefilled) {
            var lang = ParameterCache.getCvLang("1577")
            if (lang != null) {
                val langItem = ItemPopupAdapter.Item(lang.nickname!!, lang)
                if (langItem != null) {
                    binding.langBlock.setTag(R.id.tag_data, langItem.item)
                    binding.lang.text = (langItem.item as UserAccount).nickname
                }
            }

            val category = ParameterCache.getCategory("270")
            if (category != null) {
                var categoryItem = ItemPopupAdapter.Item(category.nickname!!, category)
                if (categoryItem != null) {
                    binding.categoryBlock.setTag(R.id.tag_data, categoryItem.item)
                    binding.category.text = (categoryItem.item as UserAccount).nickname
                }
            }
        }

        onLanguageChanged()
    }

    override fun createBinding(): EditCvFragmentBinding {
        return EditCvFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Both branches show the same yes/no dialog and delete only on yes; when the document lists
     * skills, the message also names them between the warning and the question.
     */
    private fun confirmDocumentDelete(view: View, cvDocument: ResumeEntity) {
        if (cvDocument.skills.isEmpty()) {
            AlertDialog.Builder(binding.cvBlock.context).apply {
                setTitle(LocalizationManager.getInstance().translate("profile_cv_nativ_modal_question"))
                setMessage(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__are_you_sure_you_wan"))
                setPositiveButton(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__yes")) { _, _ ->
                    deleteDocument(view, cvDocument)
                }
                setNegativeButton(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__no")) { di, _ ->
                    di.dismiss()
                }
            }.show()
        } else {

            // For skills ["A", "B"] this yields "• A\n• B" once trimIndent runs.
            var skills = '\u2022' + " " + cvDocument.skills?.joinToString("\n    " + '\u2022' + " ")
            var content = ("\n    " + LocalizationManager.getInstance().translate("profile_documents_deleting_the_documen") +
                    "\n    " + skills + "\n\n    " +
                    LocalizationManager.getInstance().translate("profile_cv_nativ_modal__are_you_sure_you_wan") + "\n").trimIndent()
            AlertDialog.Builder(binding.cvBlock.context).apply {
                setTitle(LocalizationManager.getInstance().translate("profile_cv_nativ_modal_question"))
                setMessage(content)
                setPositiveButton(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__yes")) { _, _ ->
                    deleteDocument(view, cvDocument)
                }
                setNegativeButton(LocalizationManager.getInstance().translate("profile_cv_nativ_modal__no")) { di, _ ->
                    di.dismiss()
                }
            }.show()

        }

    }

    /**
     * The view is hidden at once and made visible again by DeleteCallback for any response code;
     * the document's sequence is the id sent to the server.
     */
    fun deleteDocument(view: View, cvDocument: ResumeEntity) {
        view.visibility = View.INVISIBLE

        CvApi.deleteCvDocument(cvDocument.sequence.toString())
            .withCallback(
                DeleteCallback(
                    view,
                    binding
                )
            )
            .build()
            .delete()
    }

    /**
     * Shows the toolbar spinner and sends the edited entity with an HTTP PUT; PutCallback hides
     * the spinner.
     */
    private fun updateDocument(cvDocument: ResumeEntity) {

        binding.toolbar.progress.visibility = View.VISIBLE

        CvApi.saveCvDocument(cvDocument)
            .withCallback(
                PutCallback(
                    this, binding
                )
            )
            .build()
            .put()
    }

    /**
     * Only HTTP 200 counts as success: it posts a DocumentDeletedEvent on the default EventBus and
     * goes back, while any other code restores the done button and hides the progress bar.
     */
    class PutCallback(private val fragment: CVEditFragment, private val binding: EditCvFragmentBinding) : ResultCallback {

        override fun onResult(code: Int, result: Any?) {
            binding.toolbar.progress.visibility = View.GONE
            if (code == HttpURLConnection.HTTP_OK) {
                EventBus.getDefault().post(DocumentDeletedEvent())
                binding.toolbar.progress.visibility = View.GONE
                fragment.getMainActivity()?.onBackPressed()
            } else {
                binding.doneButton.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * On HTTP 200 it hides the toolbar spinner and posts a DocumentDeletedEvent; for other codes
     * it only makes the view visible again.
     */
    class DeleteCallback(private val view: View, private val binding: EditCvFragmentBinding) : ResultCallback {
        override fun onResult(code: Int, result: Any?) {
            view.visibility = View.VISIBLE
            if (code == HttpURLConnection.HTTP_OK) {
                binding.toolbar.progress.visibility = View.GONE
                EventBus.getDefault().post(DocumentDeletedEvent())
            }
        }
    }

    /**
     * On HTTP 200 it logs a last-modified event, then either shows a saved dialog and logs a CV
     * save (when prefilled) or logs a file-system upload, and after that posts a
     * DocumentDeletedEvent and goes back; any other code restores the done button.
     */
    class SaveCallback(
        private val fragment: CVEditFragment,
        private val binding: EditCvFragmentBinding
    ) : ResultCallback {
        override fun onResult(code: Int, result: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                val tracker = AnalyticsTracker();
                tracker.logLastModifiedEvent("Dokumentum")
                if (fragment.prefilled) {
                    fragment.showDialog(
                        "", fragment.translate("profile_nativ_modal_we_have_saved_the_do")
                    )
                    EventLogger.getInstance().logCvSaved(fragment.activity)
                } else {
                    fragment?.activity?.let {
                        EventLogger.getInstance().logDocUpload(it, "FileSystem")
                    }
                }
                EventBus.getDefault().post(DocumentDeletedEvent())
                binding.toolbar.progress.visibility = View.GONE
                fragment.getMainActivity()?.onBackPressed()
            } else {
                binding.doneButton.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
        }
    }


    /**
     * The boolean key tells onViewCreated and the done handler whether Extra_Data holds an
     * Attachment or a ResumeEntity; both keys are private, so only these two factories set them.
     */
    companion object Factory {
        private const val Extra_Data = "CVEditFragment://Extra/Data"
        private const val Extra_DataAttachment = "CVEditFragment://Extra/DataAttachment"

        fun newInstance(cvDocument: ResumeEntity): CVEditFragment {

            val bundle = Bundle()
            bundle.putSerializable(Extra_Data, cvDocument)
            bundle.putBoolean(Extra_DataAttachment, false)

            val fragment = CVEditFragment()
            fragment.arguments = bundle

            return fragment
        }

        fun newInstanceFromAttachment(attachment: Attachment): CVEditFragment {

            val bundle = Bundle()
            bundle.putSerializable(Extra_Data, attachment)
            bundle.putBoolean(Extra_DataAttachment, true)

            val fragment = CVEditFragment()
            fragment.arguments = bundle

            return fragment
        }

    }
}
