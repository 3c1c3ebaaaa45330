/*
 * Holds result callbacks that turn CV service responses into follow-up requests and profile screen
 * updates, plus comparators that sort entries newest first. SaveEntityListener chains a profile
 * fetch into a PUT and then into a caller's lambda. The refresh and reload listeners re-query
 * skills or hobbies, but only on success. SectionListListener either continues through
 * requestProfileData or offers a wizard built from the missing sections. ErrorDialogListener
 * settles both availability checkbox pairs from a result and takes them out of their loading
 * state.
 */
package app.profile

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import analytics.Analytics
import analytics.ProfileSourceEvents
import analytics.ResultCallback
import app.candidate.EducationEntity
import app.candidate.ProfileEntity
import app.candidate.ResumeEntity
import app.candidate.WorkplaceEntity
import app.cv.sync.CvApi
import app.ui.binding.FragmentProfileBinding
import app.ui.photo.PhotoPickerFragment
import kotlin.comparisons.compareValues
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import java.net.HttpURLConnection

class ProfileFragment : ProfileFragmentParts() {

    /**
     * Acts only when the fetch returns 200 with a ProfileEntity. Any other result ends the chain,
     * and the lambda is never called. After the PUT, the lambda runs whatever that request's code
     * was.
     */
    class SaveEntityListener internal constructor(private val callback: () -> Unit) : ResultCallback {

        override fun onResult(code: Int, data: Any?) {
            if (code == HttpURLConnection.HTTP_OK && data is ProfileEntity) {
                data.setCity("Y")
                CvApi.getRequests().saveProfile(data).withCallback(InvokeCallbackListener(callback)).build().put()
            }
        }

        class InvokeCallbackListener internal constructor(private val callback: () -> Unit) : ResultCallback {

            override fun onResult(code: Int, data: Any?) {
                callback.invoke()
            }
        }
    }

    /**
     * Re-queries skills only on a 200 result. Other codes leave the screen as it is.
     */
    class RefreshOnSuccessListener internal constructor(private val fragment: ProfileFragment) : ResultCallback {

        override fun onResult(code: Int, data: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                refreshSkills(fragment)
            }
        }
    }

    class ReloadOnSuccessListener internal constructor(private val fragment: ProfileFragment) : ResultCallback {

        override fun onResult(code: Int, data: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                reloadHobbies(fragment)
            }
        }
    }

    class ErrorDialogListener internal constructor(private val currentCvState: Boolean, private val binding: FragmentProfileBinding, private val profileFragment: ProfileFragment) : ResultCallback {

        /**
         * A non-empty string other than the literal "null" counts as an error message. In that
         * case both checkboxes flip to the opposite of currentCvState, and the message is shown in
         * a dialog if the activity is still there. Otherwise both checkboxes take currentCvState,
         * and the matching analytics event is tracked.
         */
        override fun onResult(code: Int, data: Any?) {
            if (data is String && !TextUtils.isEmpty(data) && data != "null") {
                val errorMessage = data as String?
                binding.availableCheckbox.setChecked(!currentCvState)
                binding.availableCheckbox2.setChecked(!currentCvState)
                val fragmentActivity = profileFragment.getMainActivity()
                if (fragmentActivity != null) {
                    val builder = AlertDialog.Builder(fragmentActivity)
                    builder.s(LocalizationManager.getInstance().translate("alert_general_error_title"))
                    builder.i(errorMessage)
                    builder.o(R.string.dialog_ok) { dialogInterface, which -> dialogInterface.dismiss() }
                    builder.u()
                }
            } else {
                binding.availableCheckbox.setChecked(currentCvState)
                binding.availableCheckbox2.setChecked(currentCvState)
                Analytics.getInstance().track(if (currentCvState) ProfileSourceEvents.getInstance().getProfileTab() else ProfileSourceEvents.getInstance().getMyProfileTab())
            }
            // Either way, the checkboxes reappear, both progress views and the success view are
            // hidden, and the CV texts are refreshed.
            rebindCvToggles(profileFragment)
            binding.availableCheckbox.setVisibility(View.VISIBLE)
            binding.availableProgress.setVisibility(View.INVISIBLE)
            binding.availableCheckbox2.setVisibility(View.VISIBLE)
            binding.availableProgress2.setVisibility(View.INVISIBLE)
            binding.registrationSuccessView.setVisibility(View.GONE)
            updateCvTexts(profileFragment)
        }
    }

    class SectionListListener internal constructor(private val fragment: ProfileFragment, private val currentCvState: Boolean, private val binding: FragmentProfileBinding) : ResultCallback {

        /**
         * An empty list means no section is missing, so the work continues in requestProfileData,
         * and the loading views are left for that path. Otherwise the checkboxes revert, the
         * missing sections are listed with a click listener that starts the wizard, and the
         * toggles leave their loading state.
         */
        override fun onResult(code: Int, data: Any?) {
            val uncompletedSections = data as List<String>
            if (uncompletedSections.isEmpty()) {
                requestProfileData(fragment, currentCvState)
                return
            }
            binding.availableCheckbox.setChecked(!currentCvState)
            binding.availableCheckbox2.setChecked(!currentCvState)
            val fragmentActivity = fragment.getMainActivity()
            if (fragmentActivity != null) {
                AdActions.getInstance().showCvdbMissings(fragmentActivity, uncompletedSections, createWizardListener(fragment, uncompletedSections))
            }
            rebindCvToggles(fragment)
            binding.availableCheckbox.setVisibility(View.VISIBLE)
            binding.availableProgress.setVisibility(View.INVISIBLE)
            binding.availableCheckbox2.setVisibility(View.VISIBLE)
            binding.availableProgress2.setVisibility(View.INVISIBLE)
            binding.registrationSuccessView.setVisibility(View.GONE)
        }

        /**
         * When clicked, rebuilds the shared step list from scratch in a fixed order, with
         * AvailabilityFragment always last. For example, ["workplace", "expectations"] gives
         * WorkplaceFragment, EditExpectationsFragment, AvailabilityFragment. Only the first step
         * is created here, through its no-argument constructor by reflection, and then pushed.
         */
        private fun createWizardListener(fragment: ProfileFragment, uncompletedSections: List<String>): View.OnClickListener {
            return View.OnClickListener {

                val fragmentActivity = fragment.getMainActivity()
                if (fragmentActivity != null) {
                    val wizardFragment = WizardFragment.getCompanion()
                    wizardFragment.getSteps().clear()
                    wizardFragment.setActive(false)

                    // Name and city share one step, added once even if both are missing.
                    if (uncompletedSections.contains("name") || uncompletedSections.contains("city")) {
                        wizardFragment.getSteps().add(ProfileWizardFragment::class.java)
                    }

                    if (uncompletedSections.contains("workplace")) {
                        wizardFragment.getSteps().add(WorkplaceFragment::class.java)
                    }

                    if (uncompletedSections.contains("qualifications")) {
                        wizardFragment.getSteps().add(EducationFragment::class.java)
                    }

                    if (uncompletedSections.contains("expectations")) {
                        wizardFragment.getSteps().add(EditExpectationsFragment::class.java)
                    }

                    wizardFragment.getSteps().add(AvailabilityFragment::class.java)

                    val fragment = wizardFragment.getSteps()[0].newInstance()
                    fragmentActivity.pushFragment(fragment as PhotoPickerFragment)
                }
            }
        }
    }

    /**
     * Same order as EducationFragment's comparator: latest startDate first, with null dates last.
     */
    class DescendingEducationComparator : java.util.Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            return compareValues((o2 as EducationEntity).startDate, (o1 as EducationEntity).startDate)
        }
    }

    /**
     * Resume entries use the same descending startDate order.
     */
    class DescendingResumeComparator : java.util.Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            return compareValues((o2 as ResumeEntity).startDate, (o1 as ResumeEntity).startDate)
        }
    }

    /**
     * Workplaces sort on createdDate rather than a start date, newest first.
     */
    class DescendingWorkplaceComparator : java.util.Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            return compareValues((o2 as WorkplaceEntity).createdDate, (o1 as WorkplaceEntity).createdDate)
        }
    }
}
