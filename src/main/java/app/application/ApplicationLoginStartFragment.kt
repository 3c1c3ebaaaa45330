/*
 * Shows a start screen for applying to an Article and offers three paths: log in, register, or
 * apply as a new user. It also passes results between those screens. Each child screen is pushed
 * with this fragment as its target and a request code: 1 for login, 2 for registration, 3 for
 * applying without login. Each child reports back through onDataChanged with an Int. When a flow
 * finishes, this screen is popped and a result goes to this fragment's own target, or
 * dismissListener runs when there is no target. mAdvertisement is read in onViewCreated, so
 * navigation must not start before the view exists.
 */
package app.application

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.photo.PhotoPickerFragment
import hu.dalronor.app.FeatureFlags
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import app.login.LoginFragment
import app.login.RegistrationFragment
import app.search.Article
import app.util.FontSpan
import app.util.ViewStyler

class ApplicationLoginStartFragment : PhotoPickerFragment() {

    /**
     * Set from the arguments in onViewCreated; reading it earlier throws because it is lateinit.
     */
    private lateinit var mAdvertisement: Article

    /**
     * Passed to LoginFragment as its source tag and to the without-login screen through
     * setPhoneNumber.
     */
    var returnTarget: String? = null

    /**
     * Runs instead of notifying a target fragment when a flow completes and this fragment has no
     * target.
     */
    var dismissListener: Runnable? = null

    private var backPressedAction: (() -> Unit)? = null

    /**
     * Runs backPressedAction, if set, before the default handling; the returned value is the
     * parent's.
     */
    override fun handleBackPress(): Boolean {
        backPressedAction?.invoke()
        return super.handleBackPress()
    }

    private fun navigateToLogin() {
        val activity = mainActivity

        activity?.let {
            // Request code 1 makes LoginFragment's results arrive in onDataChanged under code 1.
            val fragment = LoginFragment.newInstance(mAdvertisement)

            fragment.setSourceTag(returnTarget)

            fragment.setTargetFragment(this, 1)

            it.pushFragment(fragment)
        }
    }

    private fun navigateToRegister() {
        val activity = mainActivity

        activity?.let {
            // Request code 2 sends registration results to the code == 2 branch of onDataChanged.
            val fragment = RegistrationFragment.create(mAdvertisement)

            fragment.setTargetFragment(this, 2)

            it.pushFragment(fragment)
        }
    }

    /**
     * Reapplies translated texts to the four labels. It calls requireView, so it works only while
     * the view exists; onViewCreated calls it once at its end.
     */
    override fun onLanguageChanged() {
        super.onLanguageChanged()
        requireView().findViewById<TextView>(R.id.login_desc)
            .text = translate("application_login_log_in_to_your_profession_profile_text")
        requireView().findViewById<TextView>(R.id.login_button)
            .text = translate("application_login_login_button")
        requireView().findViewById<TextView>(R.id.registration_desc)
            .text = translate("application_login_dont_have_a_profile_text")
        requireView().findViewById<TextView>(R.id.as_new_button_text)
            .text = translate("application_i_am_a_new_user_button")
    }

    /**
     * code is the request code given to the child screen and data is the Int that screen reports.
     * Login: 1 switches to registration and 3 finishes with result 2. Registration: 2 switches to
     * login and 4 finishes with result 4. Without login: 2 finishes with result 2. Any other pair
     * does nothing beyond the parent call.
     */
    override fun onDataChanged(code: Int, data: Any?) {
        super.onDataChanged(code, data)
        if (code == 1 && data is Int) { //LoginFragment
            if (data == 1) {
                navigateToRegister()
            }

            if (data == 3) {
                val activity = mainActivity

                // Pops this screen first, then passes the result on.
                activity?.onBackPressed()

                activity?.let {

                    val targetFragment = targetFragment

                    // The target is cast to PhotoPickerFragment, so a caller that sets itself as
                    // target must be one. It receives its own request code with the value 2.
                    if (targetFragment != null) {
                        (targetFragment as PhotoPickerFragment).onDataChanged(targetRequestCode, 2)
                    } else {
                        dismissListener?.run()
                    }
                }
            }
        } else if (code == 2 && data is Int) { //RegistrationFragment
            if (data == 2) {
                navigateToLogin()
            } else if (data == 4) {
                val activity = mainActivity

                activity?.run {
                    onBackPressed()

                    val target = targetFragment
                    // Forwards 4 instead of 2, so the caller can tell a finished registration from
                    // a finished login.
                    if (target != null) {
                        (target as PhotoPickerFragment).onDataChanged(targetRequestCode, 4)
                    } else {
                        this@ApplicationLoginStartFragment.dismissListener?.run()
                    }
                }
            }
        } else if (code == 3 && data is Int) { //ApplicationWithoutLogin
            if (data == 2) {
                val activity = mainActivity

                activity?.run {
                    onBackPressed()

                    val target = targetFragment
                    // Same hand-off as the login branch: result 2 goes to the target, or
                    // dismissListener runs.
                    if (target != null) {
                        (target as PhotoPickerFragment).onDataChanged(targetRequestCode, 2)
                    } else {
                        this@ApplicationLoginStartFragment.dismissListener?.run()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_application_login_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ToolbarLayout>(R.id.toolbar)
            .showBackButton()

        // Hides the single-line title and shows the two-line title block instead.
        view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
            .visibility = View.GONE

        view.findViewById<ConstraintLayout>(R.id.multititle_block)
            .visibility = View.VISIBLE

        val actionBarTitle = view.findViewById<TextView>(R.id.action_bar_title_multi)
        val actionBarSubtitle = view.findViewById<TextView>(R.id.action_bar_subtitle_multi)

        actionBarTitle.typeface = FontRegistry.Bold
        actionBarSubtitle.typeface = FontRegistry.regularTypeface

        // Throws if the argument is missing or is not an Article; newInstance stores it under
        // ARG_DATA.
        mAdvertisement = requireArguments().getSerializable(ARG_DATA) as Article

        // The title shows the article's category and the subtitle shows its url field.
        actionBarTitle.text = mAdvertisement.category
        actionBarSubtitle.text = mAdvertisement.url

        view.findViewById<TextView>(R.id.login_desc) .also { desc ->
            desc.typeface = FontRegistry.mediumTypeface

            val boldTypeface = FontRegistry.Bold

            val span = FontSpan(boldTypeface)

            val ss = SpannableString(getString(R.string.application_login_desc))

            // Bolds characters 10 through 19, since the end index is exclusive; the string needs
            // at least 20 characters or setSpan throws.
            ss.setSpan(span, 10, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            desc.text = ss

        }

        view.findViewById<TextView>(R.id.login_button) .also { button ->
            button.typeface = FontRegistry.Bold

            ViewStyler.styleSecondaryButton(button)

            button.setOnClickListener {
                navigateToLogin()
            }
        }

        view.findViewById<TextView>(R.id.registration_desc) .also { desc ->
            desc.typeface = FontRegistry.mediumTypeface

        }

        view.findViewById<TextView>(R.id.as_new_button_text) .also { text ->
            text.typeface = FontRegistry.Bold

        }

        // Both branches push a screen, but only the without-login screen gets this fragment as
        // target, with request code 3.
        view.findViewById<View>(R.id.as_new_button) .also { button ->
            button.setOnClickListener {
                val activity = mainActivity

                activity?.run {
                    // ApplyPamUnregisteredFragment is used only when the flag is on and the ad is pinned.
                    // Every other case uses the without-login flow with request code 3.
                    if (FeatureFlags.isGammaEnabled && mAdvertisement.isPinned) {
                        pushFragment(ApplyPamUnregisteredFragment.newInstance(mAdvertisement))
                    } else {
                        pushFragment(ApplicationWithoutLoginFragment
                                .newInstance(mAdvertisement)
                                .apply {
                                    setPhoneNumber(this@ApplicationLoginStartFragment.returnTarget)

                                    setTargetFragment(this@ApplicationLoginStartFragment, 3)
                                })
                    }
                }
            }
        }

        // Fills all translated labels once the views have their fonts and listeners.
        onLanguageChanged()
    }

    companion object {
        private const val ARG_DATA = "ApplicationLoginStartFragment://Extra/Data"

        /**
         * Stores the Article under ARG_DATA so onViewCreated can read it back.
         */
        fun newInstance(
            advertisement: Article
        ): ApplicationLoginStartFragment = ApplicationLoginStartFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_DATA, advertisement)
            }
        }
    }
}
