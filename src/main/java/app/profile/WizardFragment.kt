/*
 * Keeps the wizard's step order as a shared list of fragment classes in the companion, and each
 * step finds its position by looking up its own runtime class. resetSteps fills that list with
 * seven steps and sets isActive, so it has to run before a step is shown. goToNextStep creates the
 * following step by reflection, or after the last step closes the wizard and marks it completed.
 * onViewCreated draws one progress dot per step, with the current dot highlighted.
 */
package app.profile

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.photo.PhotoPickerFragment
import app.util.AppUtils
import hu.dalronor.app.R

/** Base for the profile wizard steps: shows the step progress and opens the next step. */
abstract class WizardFragment : PhotoPickerFragment() {

    companion object WizardCompanion {
        /**
         * Outside the companion, isActive can change only through setActive. resetSteps also sets
         * it to true.
         */
        var isActive = false
            private set
        val steps: MutableList<Class<*>> = mutableListOf()

        fun resetSteps() {
            isActive = true
            steps.clear()
            steps.add(ProfileWizardFragment::class.java)
            steps.add(ProfilePhotoFragment::class.java)
            steps.add(LanguageWizardFragment::class.java)
            steps.add(SkillsFragment::class.java)
            steps.add(WorkplaceFragment::class.java)
            steps.add(EducationFragment::class.java)
            steps.add(AvailabilityFragment::class.java)
        }

        fun setActive(value: Boolean) {
            isActive = value
        }
    }

    /**
     * Matches the exact runtime class, so a class missing from steps gets -1.
     */
    private fun indexOfCurrentStep(): Int = steps.indexOf(this.javaClass)

    fun goToNextStep() {
        val activity = getMainActivity()
        if (activity == null) {
            return
        }

        val index = indexOfCurrentStep()
        // After the last step (index 6 of the seven added by resetSteps), the wizard is closed and
        // marked completed instead of pushing another fragment.
        if (index == steps.size - 1) {
            activity.popBackStack()
            AppSession.instance.setWizardCompleted(true)
            activity.refreshCurrentFragment()
            return
        }

        val cls = steps[index + 1]

        // Class.newInstance needs a public no-argument constructor on every step class, and the
        // result must be a PhotoPickerFragment.
        val fragment = cls.newInstance() as PhotoPickerFragment

        activity.pushFragment(fragment)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val progressSteps = view.findViewById<LinearLayout>(R.id.progress_steps)
        // Cleared first, so a recreated view does not pile up extra dots.
        progressSteps.removeAllViews()
        progressSteps.setHorizontalGravity(Gravity.CENTER)

        val current = indexOfCurrentStep()

        // Draws one 28 dp dot per step and gives the current step a different image. For example,
        // on LanguageWizardFragment, at index 2, the third of seven dots is the current one.
        for (i in steps.indices) {
            val stepView = ImageView(progressSteps.context)

            val stepSize = AppUtils.dpToPxInt(progressSteps.context, 28)

            stepView.layoutParams = LinearLayout.LayoutParams(stepSize, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (current == i) {
                stepView.setImageResource(R.drawable.progress_current)
            } else {
                stepView.setImageResource(R.drawable.progress_step)
            }

            progressSteps.addView(stepView)
        }
    }
}
