/*
 * Shows a confirmation after an application and fills the message with the Article's category and
 * url. The button pops the back stack and opens the profile tab. Every label comes from translate
 * and uses the registry fonts.
 */
package app.application

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.photo.PhotoPickerFragment
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import app.search.Article
import app.util.ViewStyler

/**
 * Confirmation screen after an application. It needs an Article argument stored under the
 * same literal key that newInstance uses.
 */
class ApplicationSuccessFragment : PhotoPickerFragment() {

    companion object {

        /**
         * Pops the current back-stack entry, then switches to the profile tab; nothing happens if
         * mainActivity is null.
         */
        private fun onContinueClicked(fragment: ApplicationSuccessFragment, view: View) {
            val activity = fragment.mainActivity

            activity?.apply {
                popBackStack()
                showProfileTab()
            }
        }

        fun newInstance(
            advertisement: Article
        ): ApplicationSuccessFragment = ApplicationSuccessFragment().apply {
            arguments = Bundle().apply {
                // This key must match the one read in onViewCreated.
                putSerializable("ApplicationSuccessWithoutLoginFragment://Extra/Data", advertisement)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_application_success_without_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ToolbarLayout>(R.id.toolbar)
            .showBackButton()

        // Throws if the argument is missing or is not an Article.
        val advertisement = requireArguments().getSerializable("ApplicationSuccessWithoutLoginFragment://Extra/Data") as Article

        view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title).setText(translate("application_succesful_application_title"));

        view.findViewById<TextView>(R.id.success_title).apply {
            typeface = FontRegistry.Bold
            text = translate("application_succesful_application_congratulalions_text")
        }
        view.findViewById<TextView>(R.id.success_desc).apply {
            typeface = FontRegistry.regularTypeface
            // {position} takes the category and {company} takes the url; null fields become empty
            // strings. For example, "Applied as {position} at {company}" with category "Driver"
            // and a null url reads "Applied as Driver at ".
            text = translate("application_succesful_application_you_have_succesfully_applied_text").replace("{position}", advertisement.category ?: "").replace("{company}", advertisement.url ?: "")
        }

        view.findViewById<TextView>(R.id.profile_desc).apply {
            typeface = FontRegistry.mediumTypeface
            text = translate("application_succesful_application_by_completing_your_profile_text")
        }

        view.findViewById<TextView>(R.id.apply_button).apply {
            ViewStyler.stylePrimaryButton(this)
            typeface = FontRegistry.Bold
            text = translate("application_i_create_my_profile_button")
            // Hands this fragment to the companion handler, which needs it to reach mainActivity.
            this.setOnClickListener { onContinueClicked(this@ApplicationSuccessFragment, it) }
        }
    }
}
