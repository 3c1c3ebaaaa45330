/*
 * Shows a popup carousel of four onboarding pages for the applications screen, each with a
 * translated title, body text and an image chosen by the session language. onLanguageChanged
 * rebuilds the page list and redraws the current page; onViewCreated calls it once, so the list is
 * filled before any navigation. The arrow buttons move currentPage within bounds and redraw
 * through showCurrentPage. Hiding sets the view to GONE and increments the session's onboarding
 * counter, and the fragment is registered with EventBus only between onStart and onStop.
 */
package app.applications.ui

import android.os.Bundle
import android.view.View
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.OnboardingFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import org.greenrobot.eventbus.EventBus

class ApplicationOnboardingFragment : BaseBindingPopupFragment<OnboardingFragmentBinding>() {

    /**
     * Empty until onLanguageChanged fills it. showCurrentPage indexes it directly, so it must not
     * run before that.
     */
    private var items: List<ApplicationsOnboardingItem> = ArrayList()
    /**
     * Zero-based. It is not reset in onLanguageChanged, so a retranslation redraws the same page.
     */
    private var currentPage = 0

    override fun createBinding(): OnboardingFragmentBinding {
        return OnboardingFragmentBinding.inflate(layoutInflater)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fontRegistry = FontRegistry.getInstance()

        binding.mainTitleLabel.typeface = fontRegistry.boldTypeface
        binding.titleLabel.typeface = fontRegistry.boldTypeface
        binding.subtitleLabel.typeface = fontRegistry.mediumTypeface
        binding.counterLabel.typeface = fontRegistry.mediumTypeface

        binding.rightButton.setOnClickListener { view -> onNextClick(view) }
        binding.leftButton.setOnClickListener { view -> onPreviousClick(view) }
        // The close button and the underlined hide link both end in hideOnboarding.
        binding.closeButton.setOnClickListener { view -> onHideClick(view)}
        binding.hideButton.setOnClickListener { view -> onSkipClick(view) }
        underlineText(binding.hideButton)
        binding.hideButton.typeface = fontRegistry.mediumTypeface

        onLanguageChanged()

    }

    private fun onNextClick(view: View) {
        nextPage()
    }

    private fun onPreviousClick(view: View) {
        previousPage()
    }

    private fun onHideClick(view: View) {
        hideOnboarding()
    }

    private fun onSkipClick(view: View) {
        hideOnboarding()
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()
        binding.mainTitleLabel.text = translate("applications_infobox_head_title")
        binding.hideButton.text = translate("applications_infobox_hide_link")

        items = ArrayList()
        val session = UserSession.session

        // An English session gets the _en drawables; any other language gets the _hu ones.
        items = listOf(
                ApplicationsOnboardingItem(translate("applications_infobox_title_1"),
                        translate("applications_infobox_bodytext_1"),
                        if (session.language == Language.ENGLISH) R.drawable.applications_onboarding_image_en_1 else R.drawable.applications_onboarding_image_hu_1),

                ApplicationsOnboardingItem(translate("applications_infobox_title_2"),
                        translate("applications_infobox_bodytext_2"),
                        if (session.language == Language.ENGLISH) R.drawable.applications_onboarding_image_en_2 else R.drawable.applications_onboarding_image_hu_2),

                ApplicationsOnboardingItem(translate("applications_infobox_title_3"),
                        translate("applications_infobox_bodytext_3"),
                        if (session.language == Language.ENGLISH) R.drawable.applications_onboarding_image_en_3 else R.drawable.applications_onboarding_image_hu_3),

                ApplicationsOnboardingItem(translate("applications_infobox_title_4"),
                        translate("applications_infobox_bodytext_4"),
                        if (session.language == Language.ENGLISH) R.drawable.applications_onboarding_image_en_4 else R.drawable.applications_onboarding_image_hu_4)
        )

        showCurrentPage()
    }

    private fun showCurrentPage() {
        val currentItem = items[currentPage]

        binding.titleLabel.text = currentItem.title
        binding.subtitleLabel.text = currentItem.subtitle
        binding.imageView.setImageResource(currentItem.imageId)
        // e.g. currentPage 0 with four items shows "1/4".
        binding.counterLabel.text = "${currentPage + 1}/${items.size}"

        // The branches are checked in order. With four items, page 0 shows the left-disabled
        // image, page 3 the right-disabled one, and pages 1 and 2 the fully enabled one; with a
        // single item, page 0 matches the first branch.
        when (currentPage) {
            0 -> binding.buttons.setImageResource(R.drawable.application_onboarding_buttons_leftdisabled)
            items.size - 1 -> binding.buttons.setImageResource(R.drawable.application_onboarding_buttons_rightdisabled)
            else -> binding.buttons.setImageResource(R.drawable.application_onboarding_buttons_enabled)
        }

        // The hide link appears only on the last page.
        if (currentPage == items.size - 1) {
            binding.hideButton.visibility = View.VISIBLE
        } else {
            binding.hideButton.visibility = View.GONE
        }

    }

    private fun nextPage() {
        // This guard and the one in previousPage keep currentPage within 0 to items.size - 1. A
        // press at either end is ignored and does not redraw.
        if (currentPage < items.size - 1) {
            currentPage++

            showCurrentPage()
        }
    }

    private fun previousPage() {
        if (currentPage > 0) {
            currentPage--

            showCurrentPage()
        }
    }

    private fun hideOnboarding() {
        // Only the view is hidden; the fragment stays attached and registered. Each call raises
        // the counter by one, e.g. from 0 to 1.
        requireView().visibility = View.GONE
        val session = UserSession.session

        session.onboardingShownCount = session.onboardingShownCount + 1
    }
}
