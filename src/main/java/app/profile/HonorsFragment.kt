/*
 * Shows a popup where the user lists, adds and deletes profile achievements. Each list comes from
 * CvApi, and AchievementsLoadCallback rebuilds the whole list every time. Each row's action opens
 * a delete confirmation. Both the save callback and the delete callback reload the list and then
 * call onDone. The date field cannot be typed into: the year picker writes the year as its text
 * and a Date into its R.id.tag_data tag, and a save sends that text. The toolbar progress
 * indicator is shown before each load or save and hidden when its callback returns.
 */
package app.profile

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.cv.sync.CvApi
import app.ui.binding.FragmentEditAchievementsBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.YearPickerDialogFragment
import hu.dalronor.profile.network.entities.AchievementEntity
import hu.dalronor.profile.ui.widgets.AchievementView
import analytics.Analytics
import analytics.ResultCallback
import java.util.Calendar
import android.content.DialogInterface

class HonorsFragment : BaseBindingPopupFragment<FragmentEditAchievementsBinding>() {
    override fun createBinding(): FragmentEditAchievementsBinding {
        return FragmentEditAchievementsBinding.inflate(layoutInflater)
    }

    /**
     * Called after a save that returns true and after every delete result, once the reload has
     * been requested; it does nothing unless a caller replaces it.
     */
    var onDone: () -> Unit = { -> emptyAction() }

    // Default no-op completion callback
    private fun emptyAction() {

    }

    /**
     * Shows progress, then requests employee data; AchievementsLoadCallback hides progress and
     * redraws the rows. It runs on view creation and after each save or delete, so the list
     * follows the server.
     */
    private fun fetchAchievements() {
        binding.toolbar.toolbar.showProgress()
        CvApi.getEmployeeData()
            .withCallback(AchievementsLoadCallback(binding, this))
            .build()
            .get()
    }

    /**
     * Ignores status and result: any response logs the modification, reloads the list and then
     * calls onDone.
     */
    private class AchievementDeleteCallback(private val fragment: HonorsFragment) : ResultCallback {
        override fun onResult(
            status: Int,
            result: Any?
        ) {
            AnalyticsTracker().logLastModifiedEvent("Eredmények")

            fragment.fetchAchievements()

            fragment.onDone()
        }

    }

    private class AchievementsLoadCallback(
        private val binding: FragmentEditAchievementsBinding,
        private val fragment: HonorsFragment
    ) : ResultCallback {
        /**
         * Progress is hidden and old rows are removed before anything else, so a reload never
         * duplicates rows. If data is not a MutableList, the block stays empty and the warning
         * keeps its previous visibility.
         */
        override fun onResult(status: Int, data: Any?) {
            binding.toolbar.toolbar.hideProgress()
            binding.achievementsBlock.removeAllViews()
            if (data is MutableList<*>) {
                // The warning shows only for an empty list: 0 entries make it VISIBLE, 3 entries
                // make it GONE.
                binding.achievementLimitWarning.visibility =
                    if (data.isEmpty()) View.VISIBLE else View.GONE
                for (obj in data) {
                    // Each element is cast to AchievementEntity; this row's title and delete
                    // action both use it.
                    val achievement = obj as AchievementEntity
                    val achievementView = AchievementView(
                        binding.achievementsBlock.context
                    )
                    // The title joins the achievement text and formattedDate with no separator
                    // added here. The lambda captures this row's entity, so a delete targets
                    // exactly that entry.
                    achievementView.setTitleAndAction(
                        achievement.achievement
                                + achievement.formattedDate
                    ) { v ->
                        showDeleteConfirm(binding, fragment, achievement, v)

                    }
                    binding.achievementsBlock.addView(achievementView)
                }
            }
        }

        private fun showDeleteConfirm(
            binding: FragmentEditAchievementsBinding,
            fragment: HonorsFragment,
            achievement: AchievementEntity,
            view: View
        ) {
            // The dialog uses the list container's context. Its positive button deletes and its
            // negative button only dismisses.
            val saveAlert = AlertDialog.Builder(binding.achievementsBlock.context)
            saveAlert.setTitle(fragment.translate("profile_link_language_workplace_education_delete"))
            saveAlert.setMessage(fragment.translate("profile_delete_award_modal"))
            saveAlert.setPositiveButton(
                fragment.translate("profile_delete_award_native_button")
            ) { dialog: DialogInterface, buttonId: Int ->
                deleteAchievement(
                    achievement,
                    fragment,
                    dialog,
                    buttonId
                )
            }

            saveAlert.setNegativeButton(
                fragment.translate("profile_delete_award_cancel_native_button")
            ) { dialog: DialogInterface, buttonId: Int -> dismissDialog(dialog, buttonId) }

            saveAlert.show()
        }

        private fun deleteAchievement(
            achievement: AchievementEntity,
            fragment: HonorsFragment,
            dialog: DialogInterface,
            buttonId: Int
        ) {
            // Deletes by id. The AlertDialog closes itself after a button click, so dialog and
            // buttonId go unused here; AchievementDeleteCallback then reloads the list.
            CvApi.deleteAchievement(achievement.id)
                .withCallback(AchievementDeleteCallback(fragment))
                .build()
                .delete()
        }

        private fun dismissDialog(dialog: DialogInterface, buttonId: Int) {
            dialog.dismiss()
        }
    }

    /**
     * The picker opens on the year parsed from the field. Empty text, or any exception from
     * AppUtils.parseYear, falls back to the current calendar year.
     */
    private fun showYearPicker(binding: FragmentEditAchievementsBinding, view: View) {
        val yearPicker = YearPickerDialogFragment()
        val text = binding.dateEditText.text.toString()
        val year: Int = Calendar.getInstance().get(Calendar.YEAR)


        val selectedYear = if (text.isNotEmpty()) {
            try {
                AppUtils.parseYear(text)
            } catch (e: Exception) {
                year
            }
        } else year

        yearPicker.selectedYear = selectedYear


        yearPicker.listener = YearPickedListener(binding)
        // Requires Application.instance.mainActivity to be a MainActivity; the picker is shown
        // through its supportFragmentManager.
        val mainActivity = Application.instance.mainActivity as MainActivity
        yearPicker.show(mainActivity.supportFragmentManager, "YearPickerDialog")
    }

    private class YearPickedListener(private val binding: FragmentEditAchievementsBinding) :
        YearPickerDialogFragment.OnYearSelectedListener {
        override fun onYearSelected(year: Int, month: Int, day: Int) {
            // Year 0 clears both the tag and the text. Any other year stores January 1 of that
            // year (Calendar month 0) as the tag and shows the year as text. For example, 2019
            // shows "2019"; set(y, m, d) leaves the hour fields at the current time.
            if (year == 0) {
                binding.dateEditText.setTag(R.id.tag_data, null)
                binding.dateEditText.setText("")
            } else {
                val cal = Calendar.getInstance()
                cal.set(year, 0, 1)
                val date = cal.time
                binding.dateEditText.setTag(R.id.tag_data, date)
                binding.dateEditText.setText(year.toString())
            }
        }
    }


    private fun saveAchievement(binding: FragmentEditAchievementsBinding, view: View) {

        AnalyticsTracker().logEredmenyekMentesTap()

        // Only whitespace-only input is rejected, but the untrimmed text is what gets saved.
        if (TextUtils.isEmpty(binding.achievementEditText.text.toString().trim())) {
            showDialog(
                "",
                translate("profile_please_add_award_error_message")
            )

            return
        }

        AnalyticsTracker().logLastModifiedEvent("Eredmények")

        val achievement = AchievementEntity()
        achievement.achievement = binding.achievementEditText.text.toString()
        // The date is sent only when the field has text, with dots turned into hyphens. For
        // example, "2019.05" would become "2019-05", while a picked "2019" stays as it is.
        if (binding.dateEditText.text.toString().isNotEmpty()) {
            achievement.date = binding.dateEditText.text.toString().replace(".", "-")
        }

        binding.toolbar.toolbar.showProgress()

        CvApi.saveAchievement(achievement)
            .withCallback(AchievementSaveCallback(binding, this))
            .build()
            .post()
    }

    private class AchievementSaveCallback(
        private val binding: FragmentEditAchievementsBinding,
        private val fragment: HonorsFragment
    ) : ResultCallback {
        /**
         * The data must be a Boolean. Progress is hidden either way, but only true clears the
         * inputs, reloads and calls onDone; false keeps the input so the user can retry.
         */
        override fun onResult(status: Int, data: Any?) {
            binding.toolbar.toolbar.hideProgress()
            val saved = data as Boolean
            if (saved) {
                binding.achievementEditText.setText("")
                binding.dateEditText.setTag(R.id.tag_data, null)
                binding.dateEditText.setText("")
                fragment.fetchAchievements()

                fragment.onDone()
            }
        }
    }

    /**
     * Only navigates back through the toolbar; text still in the inputs is not saved.
     */
    private fun onDoneClicked(binding: FragmentEditAchievementsBinding, view: View) {
        binding.toolbar.toolbar.defaultBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.toolbar.showBackButton()
        binding.toolbar.actionBarTitle.text = translate("profile_honors_title")

        val fonts = FontRegistry.instance
        binding.subTitle.typeface = fonts.mediumTypeface
        binding.subTitle.text = translate("profile_list_your_successess_text")
        binding.recordedAchievements.text = translate("profile_added_awards_category")
        binding.achievementEditText.typeface = fonts.mediumTypeface
        binding.dateEditText.typeface = fonts.mediumTypeface
        binding.achievementLimitWarning.typeface = fonts.mediumTypeface
        // Without a key listener the field cannot be typed into, so its value comes only from the
        // year picker.
        binding.dateEditText.keyListener = null
        binding.dateEditText.hint = translate("profile_when_input_prefilled")
        binding.achievementEditText.hint = translate("profile_award_input_prefilled")

        binding.dateEditText.setOnClickListener { view: View ->
            showYearPicker(
                binding,
                view
            )
        }
        binding.addAchievement.typeface = fonts.boldTypeface

        val styler = ViewStyler
        styler.applyClickEffect(binding.addBlock)
        binding.achievementEditText.filters = arrayOf<InputFilter>(ViewStyler.CharacterFilter())
        binding.addAchievement.text = translate("profile_add_new_honor_or_award_link")
        binding.addAchievement.setOnClickListener { view: View ->
            saveAchievement(
                binding,
                view
            )
        }
        binding.doneButton.typeface = fonts.boldTypeface
        styler.stylePrimaryButton(binding.doneButton)
        binding.doneButton.setOnClickListener { view: View ->
            onDoneClicked(
                binding,
                view
            )
        }

        binding.doneButton.text = translate("profile_save_button")

        // The load is asynchronous; its callback sets whether the warning is visible, and the
        // warning text is set just below.
        fetchAchievements()
        binding.achievementLimitWarning.text = translate("profile_honors_no_record_yet")
        onLanguageChanged()
        // Calling onCleanup here tracks the screen view each time the view is created.
        onCleanup()
    }

    /**
     * Runs the base cleanup first, then reports the screen name to Analytics.
     */
    override fun onCleanup() {
        super.onCleanup()

        Analytics.instance.trackScreen("Eredmény szerkesztése | jobsite.example")
    }
}
