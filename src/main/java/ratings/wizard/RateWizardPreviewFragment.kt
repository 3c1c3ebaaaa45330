/*
 * Runs the work culture and benefits step of a rating wizard for the evaluation whose id is
 * review.tenure. onViewCreated fills the header from fetchEvaluationById and calls loadBlocks,
 * which turns the feedback JSON into one ParameterCheckboxBlockView2 per group inside
 * binding.blocks. Both button handlers then read those block views back. onPreviewClicked collects
 * checked statements into a RateWizardPreviewData for ApplyFragment, and onSaveClicked validates
 * every block, builds the answer form and pushes FreeTextReviewFragment. The argument keys written
 * by newInstance are read again by onViewCreated, onCheckedChanged and onSaveClicked, so they must
 * stay identical.
 */
package ratings.wizard

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import analytics.Analytics
import app.account.UserAccount
import app.ui.binding.RateWizardOptionsFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import tormeza.TormeZaApi
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.app.util.AdActions
import app.review.ReviewContainer
import hu.dalronor.ratings.ui.widgets.ParameterCheckboxBlockView2
import java.net.HttpURLConnection
import org.json.JSONObject

class RateWizardPreviewFragment : BaseBindingPopupFragment<RateWizardOptionsFragmentBinding>(){

    companion object {

        /**
         * Stores the review and two flags under fixed keys. EDIT enables the change warning and
         * the path that moves on without saving, and EDITED is forwarded unchanged to the next
         * step when nothing is saved.
         */
        fun newInstance( params : ReviewContainer.ReviewDetails, edit : Boolean = false, edited : Boolean = false): RateWizardPreviewFragment {
            val rateWizardPreviewFragment = RateWizardPreviewFragment()
            val arguments = Bundle()
            arguments.putSerializable("RateWizardOptionsFragment://Extra/Data", params)
            arguments.putBoolean("RateWizardOptionsFragment://Extra/Data/EDIT", edit)
            arguments.putBoolean("RateWizardOptionsFragment://Extra/Data/EDITED", edited)
            rateWizardPreviewFragment.arguments = arguments
            return rateWizardPreviewFragment
        }
    }

    /**
     * Builds one block per group object in the feedback response and appends it to binding.blocks
     * in the order keys() returns; preview and save later locate blocks by that child position. A
     * result that is not a JSONObject adds nothing.
     */
    private fun loadBlocks(evaluationId: Int){

        val binding = binding

        TormeZaApi.fetchEvaluationFeedback(evaluationId.toLong()).setCallback { status, result ->

            if (result is JSONObject) {

                for(entry in result.keys()) {
                    // optJSONObject returns null for top-level entries that are not objects, so
                    // those entries are skipped.
                    val group : JSONObject? = result.optJSONObject(entry)

                    if(group != null) {
                        val itemView = ParameterCheckboxBlockView2(binding.blocks.context)

                        // Any toggle calls onCheckedChanged, which reveals the warning only in
                        // edit mode.
                        itemView.checkedListener = {
                            onCheckedChanged()
                        }

                        itemView.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // 16 dp top margin, converted to pixels for this context.
                            setMargins(0, AppUtils.dpToPxInt(binding.blocks.context, 16), 0, 0)
                        }

                        // The group_title string also appears among group.keys() below, but
                        // optJSONObject returns null for it, so it never becomes a parameter.
                        val groupTitle = group.optString("group_title")
                        itemView.addNote(groupTitle)

                        var appended = false

                        val keys = group.keys()
                        while(keys.hasNext()){
                            try {
                                // The try wraps each key on its own, so a failing entry is printed
                                // and skipped while the remaining keys still load.
                                val key : String = keys.next() as String
                                val value : JSONObject? = group.optJSONObject(key)

                                if(value != null) {
                                    // optJSONObject gives null both when label is absent and when
                                    // it is plain text, so text labels take the checkbox branch
                                    // and are read with optString below.
                                    val label = value.optJSONObject("label")

                                    // entries without a label map are checkboxes, the others are radio groups
                                    if(label == null) {
                                        // The selection heading is added once per block, just
                                        // before its first checkbox entry.
                                        if(!appended) {
                                            appended = true
                                            itemView.addHeading(translate("ratings_work_culture_and_benefits_you_can_select_more_text"))
                                            appended = true
                                        }
                                        // name carries the entry's key field and nickname its
                                        // label text; optBoolean preselects the stored value and
                                        // yields false when it is absent. The last addParameter
                                        // argument is false here and true in the radio branch.
                                        val account = UserAccount()
                                        account.name = value.optString("key")
                                        account.nickname = value.optString("label")
                                        itemView.addParameter(account, value.optBoolean("value"), false)

                                    }
                                    else {
                                        // The tag holds the form key that onSaveClicked reads
                                        // back; if a group has several radio entries, the key of
                                        // the last one remains.
                                        itemView.tag = key

                                        for(subKey in label.keys()) {
                                            val nickname = label.optString(subKey)

                                            val account = UserAccount()
                                            account.name = subKey
                                            account.nickname = nickname
                                            // A choice is preselected when the stored value's
                                            // string form equals its key, since + binds tighter
                                            // than ==; for example, a stored 2 becomes "2" and
                                            // matches subKey "2".
                                            itemView.addParameter(account, "" + value.opt("value") == subKey, true)
                                        }
                                    }
                                }
                            } catch(ex: Exception){
                                ex.printStackTrace()
                            }
                        }

                        // The block is added even when its group produced no parameters.
                        binding.blocks.addView(itemView)
                    }
                }

            }

        }.addLanguageParam().get()

    }

    /**
     * Once shown, the warning is never hidden here, and outside edit mode toggles change nothing.
     */
    fun onCheckedChanged(){
        val arguments = requireArguments()

        if(arguments.getBoolean("RateWizardOptionsFragment://Extra/Data/EDIT")){
            binding.warningNext.visibility = View.VISIBLE
        }
    }

    override fun createBinding() = RateWizardOptionsFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()
        // Does nothing when getMainActivity() returns null.
        toolbar.setBackListener { getMainActivity()?.onBackPressed() }

        val binding = binding

        view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title).text = translate("ratings_company_category")


        val typefaceRegistry = FontRegistry.instance

        val titleSub = binding.titleSub
        titleSub.typeface = typefaceRegistry.getBoldTypeface()

        val subTitle = binding.titleSubDesc
        subTitle.typeface = typefaceRegistry.getRegularTypeface()

        binding.warningNext.text = translate("rate_your_workplace_3_attentionby_pressi")
        // Step number 3 appears both in the header text and as the last argument.
        binding.titleSection.setHeader("3. "+translate("ratings_work_culture_and_benefits_category"), translate("ratings_written_review_category"), 3)

        // Read with the same key newInstance wrote; review.tenure serves as the evaluation id for
        // every request in this class.
        val review = requireArguments().getSerializable("RateWizardOptionsFragment://Extra/Data") as ReviewContainer.ReviewDetails

        // Fills the title, subtitle and logo; the result is cast to JSONObject without a check.
        TormeZaApi.fetchEvaluationById(review.tenure).setCallback { status, result ->

            val props = result as JSONObject
            val imageUrl = props.optString("image")
            val title = props.optString("title")
            val subtitle = props.optString("subtitle")

            binding.titleSub.text = title
            binding.titleSubDesc.text = subtitle

            if(imageUrl != null) {
                AdActions.loadImage(imageUrl, binding.logo)
            }
        }.addLanguageParam().get()

        binding.previewButton.text = translate("rate_your_workplace_1_cta_ertekelesi_flow_preview")
        binding.previewButton.setOnClickListener { onPreviewClicked(binding, review, it) }

        binding.nextButton.typeface = typefaceRegistry.getBoldTypeface()
        binding.nextButton.setText( translate("rate_your_workplace_2_cta_save_and_next"))
        // The fragment and toolbar are passed in so the handler can show dialogs, read arguments
        // and drive the progress indicator.
        binding.nextButton.setOnClickListener { onSaveClicked(review, binding, this, toolbar, it) }

        loadBlocks(review.tenure)

        onCleanup()
    }

    /**
     * Only checkbox blocks at child positions 0 and 1 contribute, and only the second component of
     * each checked state is collected. Radio blocks and later blocks are ignored; for example, if
     * block 0 is a radio block, statementWorkExperience stays empty.
     */
    private fun onPreviewClicked(binding: RateWizardOptionsFragmentBinding, review: ReviewContainer.ReviewDetails, view: View) {
        val dialog = ApplyFragment()
        val statementWorkExperience = ArrayList<String>()
        val statementCompanyExperience = ArrayList<String>()

        val blocks = binding.blocks
        for (i in 0 until blocks.childCount) {
            val child = blocks.getChildAt(i)
            if (child is ParameterCheckboxBlockView2 && !child.radio) {
                for ((_, value, checked) in child.getAllStates()) {
                    if (checked) {
                        // the first block holds the work experience statements, the second the company ones
                        when (i) {
                            0 -> statementWorkExperience.add(value)
                            1 -> statementCompanyExperience.add(value)
                        }
                    }
                }
            }
        }

        // Only step, evaluationId and the two lists are set; every other field keeps its default.
        dialog.rateWizardPreviewData = (
            RateWizardPreviewData(
                3,
                evaluationId = review.tenure,
                statementWorkExperience = statementWorkExperience,
                statementCompanyExperience = statementCompanyExperience
            )
        )
        // The dialog is shown on the application's main activity rather than through this
        // fragment; !! throws if it is null.
        val activity: FragmentActivity = Application.instance.mainActivity!!
        dialog.show(activity.supportFragmentManager, dialog.tag)
    }

    /**
     * Every checkbox block needs at least one checked entry and every radio block needs a
     * selection; otherwise a dialog names the missing block and nothing is sent. The form maps
     * each checkbox key to its boolean and each radio block's tag to the chosen key, so states (a,
     * checked) and (b, unchecked) plus tag q with choice "2" give {a:true, b:false, q:"2"}.
     */
    private fun onSaveClicked(review: ReviewContainer.ReviewDetails, binding: RateWizardOptionsFragmentBinding, fragment: RateWizardPreviewFragment, toolbar: ToolbarLayout, view: View) {
        val params = JSONObject()
        params.put("evaluationId", review.tenure)
        val form = JSONObject()

        val blocks = binding.blocks
        // Each block with a missing answer overwrites these titles, so the dialog names the last
        // such block.
        var missingTitle: String? = ""
        var missingRadioTitle = ""
        var allChecked = true
        var allRadiosChecked = true
        // Becomes true as soon as any block reports hasChecked(), and it decides whether an edit
        // is saved or skipped.
        var changed = false

        for (i in 0 until blocks.childCount) {
            val child = blocks.getChildAt(i)
            if (child is ParameterCheckboxBlockView2) {
                if (child.hasChecked()) {
                    changed = true
                }
                if (!child.radio) {
                    val allStates = child.getAllStates()
                    // firstOrNull yields null only when no entry in the block is checked.
                    if (allStates.firstOrNull { (_, _, checked) -> checked } == null) {
                        missingTitle = child.getTitle()
                        allChecked = false
                    }
                    for ((key, _, checked) in allStates) {
                        form.put(key, checked)
                    }
                    // Checkbox blocks stop here, so the radio handling below sees only radio
                    // blocks.
                    continue
                }
                // first is the block title used in the error, and second is the chosen key, which
                // is empty when nothing is picked.
                val radioKey = child.getRadioKey()
                if (radioKey.second == "") {
                    missingRadioTitle = radioKey.first
                    allRadiosChecked = false
                }
                form.put(child.tag as String, radioKey.second)
            }
        }

        // Checkbox gaps are reported before radio gaps, and only one dialog appears per tap. The
        // replace needs " x " with spaces on both sides in the translated text; without that token
        // the message keeps no title.
        if (!allChecked) {
            fragment.showDialog(
                LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                LocalizationManager.sharedInstance.translate("rate_your_workplace_3_error_modal_please_answer_the_x_").replace(" x ", " $missingTitle ")
            )
            return
        }
        if (!allRadiosChecked) {
            fragment.showDialog(
                LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                LocalizationManager.sharedInstance.translate("rate_your_workplace_3_error_modal_please_answer_the_x_").replace(" x ", " $missingRadioTitle ")
            )
            return
        }

        // The form is attached only after both checks pass.
        params.put("form", form)
        val edit = fragment.requireArguments().getBoolean("RateWizardOptionsFragment://Extra/Data/EDIT")

        // when editing without any change, move on to the next step without saving
        if (edit && !changed) {
            // The button stays unclickable for 2000 ms after the push.
            binding.nextButton.isClickable = false
            val activity = fragment.getMainActivity()
            if (activity != null) {
                activity.pushFragment(
                    FreeTextReviewFragment.newInstance(
                        review,
                        edit,
                        fragment.requireArguments().getBoolean("RateWizardOptionsFragment://Extra/Data/EDITED")
                    )
                )
                Handler().postDelayed({ binding.nextButton.isClickable = true }, 2000L)
            }
            return
        }

        // Every status re-enables the button and hides the progress. Only 200 advances, and only
        // while mainActivity is present.
        binding.nextButton.isClickable = false
        // Progress stays visible until the callback runs.
        toolbar.showProgress()
        TormeZaApi.updateEvaluationAnswers(params).setCallback { status, result ->
            binding.nextButton.isClickable = true
            toolbar.hideProgress()
            if (status == HttpURLConnection.HTTP_OK) {
                val activity = fragment.getMainActivity()
                if (activity != null) {
                    // Passing true marks the review as edited for the next step.
                    activity.pushFragment(FreeTextReviewFragment.newInstance(review, edit, true))
                }
            }
        }.addLanguageParam().post()
    }

    /**
     * Records the screen view; onViewCreated calls this after setting up the view.
     */
    override fun onCleanup() {
        super.onCleanup()

        Analytics.instance
            .trackScreen(
                screenName = "Értékelések / Munkakultúra és előnyök - Jobportal.example"
            )
    }
}
