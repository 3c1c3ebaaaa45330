/*
 * Shows the last registration step as a popup: ticking the privacy checkbox enables the accept
 * button, and the marketing checkbox is optional. buildLegalText makes the terms and privacy
 * phrases in the legal text bold, coloured ClickableSpans that open URLs, and the two help popups
 * use the same builder. Accepting sets the accepted flag, triggers the activity's back handling,
 * and passes the string argument from newInstance plus the marketing choice to the target fragment
 * when it is a PhotoPickerFragment. Leaving by back navigation without accepting records a cancel
 * analytics event.
 */
package app.login

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.MetricAffectingSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import analytics.Analytics
import analytics.ApiEndpoints
import analytics.RegistrationEvents
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.RegistrationFinishBinding
import app.ui.photo.BaseBindingPopupFragment
import app.ui.photo.PhotoPickerFragment
import app.util.ViewStyler
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions

class RegistrationFinishFragment : BaseBindingPopupFragment<RegistrationFinishBinding>() {
    /**
     * Set only in submitRegistration, just before the back press it triggers, so handleBackPress
     * can tell an accepted close from a cancel and skip the cancel event.
     */
    private var accepted = false

    // A typeface (regular for the whole legal text, bold for its links) and a fixed text size,
    // measured as drawn
    class TypefaceSizeSpan(private val size: Float, private val face: Typeface? = FontRegistry.regularTypeface) :
        MetricAffectingSpan() {
        /**
         * Replaces the paint's typeface and size for every character the span covers; a null face
         * is passed to the paint as null.
         */
        override fun updateDrawState(tp: TextPaint) {
            tp.typeface = face
            tp.textSize = size
        }

        /**
         * Measuring with the same font and size as drawing keeps line breaks and line heights in
         * step with what is rendered.
         */
        override fun updateMeasureState(tp: TextPaint) {
            updateDrawState(tp)
        }
    }

    override fun createBinding(): RegistrationFinishBinding {
        return RegistrationFinishBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.actionBarTitle.text = translate("registration_title_registration")
        binding.regTitle.text = translate("registration_to_complete_the_regi")
        binding.toolbar.toolbar.showBackButton()
        binding.regTitle.typeface = FontRegistry.boldTypeface
        // The accept button is enabled only while this box is ticked; updateAcceptButton also sets
        // the matching alpha.
        binding.privacyCheckbox.setOnCheckedChangeListener { button, checked ->
            updateAcceptButton(binding, button, checked)
        }
        // The ClickableSpans in the legal text only receive taps when LinkMovementMethod is set;
        // without it the links render but do nothing.
        binding.privacyDesc.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyDesc.text = buildLegalText(translate("registration_ff_és_adatkezelesi_i_accept_the_terms_o"))
        binding.marketingDesc.typeface = FontRegistry.regularTypeface
        binding.marketingDesc.text = translate("registration_privacy_policy_i_consent_to_the_sen")
        binding.helpPrivacy.typeface = FontRegistry.regularTypeface
        binding.helpMarketing.typeface = FontRegistry.regularTypeface
        // Both help labels are underlined over their whole translated text; an empty translation
        // gives a zero-length span.
        val privacyLabel = LocalizationManager.sharedInstance.translate("registration_privacy_policy_what_is_this")
        val underlinedPrivacy = SpannableString(privacyLabel)
        underlinedPrivacy.setSpan(UnderlineSpan(), 0, privacyLabel.length, 0)
        binding.helpMarketing.text = underlinedPrivacy
        val privacyLabel2 = LocalizationManager.sharedInstance.translate("registration_ff_és_adatkezelesi_what_is_this")
        val underlinedPrivacy2 = SpannableString(privacyLabel2)
        underlinedPrivacy2.setSpan(UnderlineSpan(), 0, privacyLabel2.length, 0)
        binding.helpPrivacy.text = underlinedPrivacy2
        binding.helpPrivacy.setOnClickListener { view ->
            showPrivacyPopup(this, binding, view)
        }
        binding.helpMarketing.setOnClickListener { view ->
            showMarketingPopup(this, binding, view)
        }
        binding.acceptButton.typeface = FontRegistry.boldTypeface
        ViewStyler.stylePrimaryButton(binding.acceptButton)
        // Starts disabled at 0.8 alpha, the same pair updateAcceptButton sets when the privacy box
        // is unticked, so the initial state matches the unticked look.
        binding.acceptButton.alpha = 0.8f
        binding.acceptButton.text = translate("registration_cta_complete_registratio")
        binding.acceptButton.isEnabled = false
        binding.acceptButton.setOnClickListener { view ->
            onAcceptClicked(this, view)
        }
        binding.cancelButton.text = translate("registration_cancel")
        binding.cancelButton.typeface = FontRegistry.regularTypeface
        binding.cancelButton.setOnClickListener { view ->
            onCancelClicked(binding, view)
        }
    }

    /**
     * Refuses to go on without the privacy consent. Otherwise it stops further taps and hands the
     * result on, but only when mainActivity is present; without it only the clickable change takes
     * effect.
     */
    private fun submitRegistration() {
        val ui = binding
        if (!ui.privacyCheckbox.isChecked) {
            showDialogByTitleRes(
                LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                R.string.registration_accept_checkboxes
            )
            return
        }
        ui.acceptButton.isClickable = false
        val activity = mainActivity
        if (activity != null) {
            // Set before onBackPressed, so any back handling that reaches handleBackPress already
            // sees the acceptance and does not log the cancel event.
            accepted = true
            // First value is the string stored by newInstance, or null if it is absent; second is
            // the marketing consent.
            val pair = Pair(requireArguments().getString(EXTRA_DATA, null as String?), ui.marketingCheckbox.isChecked)
            activity.onBackPressed()
            val callback = targetFragment
            // Only a target that is a PhotoPickerFragment receives the pair, together with the
            // target request code; any other target, or none, gets nothing.
            val photoPickerParent: PhotoPickerFragment? = callback as? PhotoPickerFragment
            photoPickerParent?.onDataChanged(targetRequestCode, pair)
        }
    }

    /**
     * Puts a regular 14sp span over the whole text, then bold link spans over the first terms
     * phrase and the first privacy phrase. The phrases searched for depend on whether the session
     * language is English, so the translated text must contain that exact wording; a phrase that
     * is not found stays plain.
     */
    private fun buildLegalText(text: String): SpannableString {
        val session = UserSession.getCurrent()
        val termsPhrase = if (session.language === Language.ENGLISH) "Terms of Use" else "Felhasználási Feltételeket"
        val privacyPhrase = if (UserSession.getCurrent().language === Language.ENGLISH) "Privacy Notice" else "Adatkezelési Tájékoztatót"
        val spanned = SpannableString(text)
        // 14sp at density 2.0 and font scale 1.0 gives 28px. This throws if mainActivity is null.
        val orig = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, Application.instance.mainActivity!!.resources.displayMetrics)
        spanned.setSpan(TypefaceSizeSpan(orig), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colour = Color.parseColor("#4A589F")
        // Both links get the same size as the base span, so the link text keeps the height of the
        // surrounding text.
        applyLinkSpan(spanned, colour, orig, text, termsPhrase, Companion::openTermsLink)
        applyLinkSpan(spanned, colour, orig, text, privacyPhrase, Companion::openPrivacyLink)
        return spanned
    }

    /**
     * Logs the cancel event whenever back navigation reaches here before acceptance; the base
     * class still decides whether the back press is consumed.
     */
    override fun handleBackPress(): Boolean {
        if (!accepted) {
            Analytics.getTracker().trackEvent(RegistrationEvents.cancelPrivacy)
        }
        return super.handleBackPress()
    }

    companion object {
        /**
         * Argument key written by newInstance and read in submitRegistration.
         */
        private const val EXTRA_DATA = "RegistrationFinishFragment://Extra/Data"

        // Makes the first occurrence of the given phrase a clickable, bold (measured bold too), coloured link
        private fun applyLinkSpan(text: SpannableString, colour: Int, size: Float, fullText: String, phrase: String, listener: () -> kotlin.Unit) {
            // Only the first match is linked. For example, "Terms of Use" found at index 20 gives
            // spans from 20 to 32, end exclusive.
            val indexOf = fullText.indexOf(phrase)
            if (indexOf != -1) {
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener.invoke()
                    }

                    // A ClickableSpan underlines and recolours by default; this replaces that with
                    // the bold face, the given colour and size, and no underline.
                    override fun updateDrawState(tp: TextPaint) {
                        tp.setTypeface(FontRegistry.boldTypeface)
                        tp.setColor(colour)
                        tp.setTextSize(size)
                        tp.setUnderlineText(false)
                    }
                }, indexOf, phrase.length + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The ClickableSpan only changes drawing, so this second span makes measurement
                // use the bold face too and keeps the widths right.
                text.setSpan(TypefaceSizeSpan(size, FontRegistry.boldTypeface), indexOf, phrase.length + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        private fun openTermsLink() {
            AdActions.openUrl(ApiEndpoints.contractUrl)
        }

        private fun openPrivacyLink() {
            AdActions.openUrl(ApiEndpoints.privacyPolicyUrl)
        }

        /**
         * Mirrors the checkbox state on the accept button: enabled at full opacity, or disabled at
         * 0.8 alpha.
         */
        private fun updateAcceptButton(binding: RegistrationFinishBinding, view: CompoundButton, enabled: Boolean) {
            binding.acceptButton.isEnabled = enabled
            binding.acceptButton.alpha = if (enabled) 1.0f else 0.8f
        }

        /**
         * Joins the question and answer with a newline and runs the result through buildLegalText,
         * so any link phrases in it become tappable too. It then passes that text and the privacy
         * checkbox to AdActions.showRegistrationHelp, and returns without doing anything when
         * there is no main activity.
         */
        private fun showPrivacyPopup(fragment: RegistrationFinishFragment, binding: RegistrationFinishBinding, btn: View) {
            val mainActivity = fragment.mainActivity ?: return
            val inflater = mainActivity.layoutInflater
            val context = binding.helpPrivacy.context
            val question = fragment.translate("registration_ff_question_policy")
            val answer = fragment.translate("registration_ff_answer_policy")
            AdActions.showRegistrationHelp(inflater, context, fragment.buildLegalText("$question\n$answer"), binding.privacyCheckbox)
        }

        /**
         * Same flow as showPrivacyPopup, with the marketing question and answer and the marketing
         * checkbox.
         */
        private fun showMarketingPopup(fragment: RegistrationFinishFragment, binding: RegistrationFinishBinding, btn: View) {
            val mainActivity = fragment.mainActivity ?: return
            val inflater = mainActivity.layoutInflater
            val context = binding.helpMarketing.context
            val question = fragment.translate("registration_ff_question_edm")
            val answer = fragment.translate("registration_ff_answer_edm")
            AdActions.showRegistrationHelp(inflater, context, fragment.buildLegalText("$question\n$answer"), binding.marketingCheckbox)
        }

        private fun onAcceptClicked(fragment: RegistrationFinishFragment, btn: View) {
            fragment.submitRegistration()
        }

        /**
         * Cancelling goes through the toolbar's default back rather than submitRegistration, so
         * accepted stays false.
         */
        private fun onCancelClicked(binding: RegistrationFinishBinding, btn: View) {
            binding.toolbar.toolbar.defaultBack()
        }

        /**
         * The type string comes back later as the first value of the pair delivered to the target
         * fragment.
         */
        fun newInstance(type: String): RegistrationFinishFragment {
            val args = Bundle()
            args.putSerializable(EXTRA_DATA, type)
            val fragment = RegistrationFinishFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
