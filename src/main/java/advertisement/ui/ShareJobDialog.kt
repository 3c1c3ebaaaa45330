/*
 * Shares a job Article, either by emailing it to an address or through
 * AdActions.shareAdvertisement. onCreate reads the Article from the arguments. onViewCreated sets
 * fonts and translated texts and, for a logged-in user, replaces the email input with a label
 * showing the session email. Sending checks the typed address, or uses the session email, then
 * shows a progress bar and calls AdvertisementApi. SendResultListener restores the controls, and
 * on HTTP 200 it disables the send button and shows a TopNotifier message. On API 30 and later, a
 * layout listener lifts the content while the keyboard is open.
 */
package advertisement.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import advertisement.AdvertisementApi
import analytics.ResultCallback
import app.search.Article
import app.settings.UserSession
import app.ui.binding.ShareFromDetailBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import app.util.EmailValidator
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.TopNotifier
import hu.dalronor.app.util.AdActions
import hu.dalronor.app.util.CustomTypefaceSpan
import java.net.HttpURLConnection

class ShareJobDialog : BaseBindingBottomSheetFragment<ShareFromDetailBinding>() {

    /**
     * Null until onCreate reads it from the arguments; onShareClick and sendEmail force-unwrap it,
     * so the dialog must be created through newInstance.
     */
    private var advertisement: Article? = null
    private var onDismissCallback: (() -> Unit)? = null

    override fun createBinding(): ShareFromDetailBinding =
        ShareFromDetailBinding.inflate(layoutInflater)

    fun close() {
        dismiss()
    }

    /**
     * Handles only the IME Next action. It hides the keyboard, then either shows the invalid-email
     * dialog or clears focus. It returns true so the action is consumed, and false for any other
     * action so the default handling runs.
     */
    private fun onEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            val activity = getMainActivity()
            val inputMethod = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE)
            val inputManager = inputMethod as InputMethodManager
            inputManager.hideSoftInputFromWindow(binding.emailTextField.getWindowToken(), 0)
            if (!EmailValidator.isValid(binding.emailTextField.getText().toString())) {
                showErrorDialog(
                    LocalizationManager.getInstance().translate("alert_general_error_title"),
                    LocalizationManager.getInstance().translate("application_invalid_email_adress_error_modal")
                )
            } else {
                binding.emailTextField.clearFocus()
            }
            return true
        }
        return false
    }

    private fun onCancelClick() {
        close()
    }

    private fun onSendClick() {
        AnalyticsTracker().logListaoldalMegosztasGombTap("elkuldom")
        sendAdvertisement()
    }

    /**
     * Dismissing here also runs the dismiss callback, through the dismiss override.
     */
    private fun onShareClick() {
        AnalyticsTracker().logListaoldalMegosztasGombTap("megosztom")
        AdActions.shareAdvertisement(this.advertisement!!, true)
        this.dismiss()
    }

    private fun onDialogOkClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    fun getMainActivity(): MainActivity? {
        return activity as MainActivity?
    }

    /**
     * The progress bar replaces the send button until SendResultListener swaps them back. The
     * request sends the Article's offset, converted to Int, together with the address.
     */
    fun sendEmail(email: String) {
        binding.progressBar.setVisibility(View.VISIBLE)
        binding.sendEmailButton.setVisibility(View.INVISIBLE)
        AdvertisementApi.requestSendAdvertisementByEmail(
            this.advertisement!!.offset!!.toInt(), email
        ).onComplete(SendResultListener(this.binding, this)).execute().post()
    }

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        onDismissCallback = callback
    }

    /**
     * Does nothing when there is no MainActivity or it is finishing, so no dialog is built on a
     * window that is being torn down.
     */
    fun showErrorDialog(title: String, message: String) {
        val activity = getMainActivity()
        if (activity != null && !activity.isFinishing()) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.dialog_ok){
                dialog, id -> onDialogOkClick(dialog,id)
            }
            builder.show()
        }
    }

    /**
     * The notifier is attached to the sheet's decor view so it appears over the dialog; which
     * message it shows depends only on the login state.
     */
    fun showShareOptions() {

        val view = if (dialog != null) dialog?.window?.decorView else null

        if (UserSession.getInstance().isLoggedIn) {
            TopNotifier().show(requireContext(), LocalizationManager.getInstance().translate("job_page_share_logged_in_the_advertisement_de"), attachView = view)
            return
        }

        TopNotifier().show(requireContext(), LocalizationManager.getInstance().translate("job_page_share_logged_out_the_advertisement_de"), attachView = view)
    }

    /**
     * The callback runs after close(), onShareClick and any other direct caller of dismiss().
     */
    override fun dismiss() {
        super.dismiss()
        onDismissCallback?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = getArguments()
        if(arguments != null) {
            // The safe cast leaves advertisement null if the stored value is not an Article.
            advertisement = arguments.getSerializable(ARG_ADVERTISEMENT) as? Article
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fontRegistry = FontRegistry.instance
        val localizationManager = LocalizationManager

        binding.titleLabel.typeface = fontRegistry.getBoldTypeface()
        binding.titleLabel.text = localizationManager.getInstance().translate("job_page_share_send_job_title")

        binding.sendToMyselfTitle.typeface = fontRegistry.getBoldTypeface()
        binding.sendToMyselfTitle.text =
            localizationManager.getInstance().translate("job_page_share_send_it_to_yourself_text")

        binding.emailTextField.typeface = fontRegistry.regularTypeface
        binding.emailTextField.hint =
            localizationManager.getInstance().translate("job_page_share_email_prefilled_input")

        binding.shareButton.typeface = fontRegistry.getBoldTypeface()
        binding.sendEmailButton.typeface = fontRegistry.getBoldTypeface()
        binding.sendEmailButton.text = localizationManager.getInstance().translate("job_page_share_send_button")
        binding.shareButton.typeface = fontRegistry.getBoldTypeface()

        binding.shareButton.text = localizationManager.getInstance().translate("job_page_share_share_button")
        binding.shareTitle.typeface = fontRegistry.getBoldTypeface()
        binding.shareTitle.text =
            localizationManager.getInstance().translate("job_page_share_or_share_it_with_your_friends_text")

        binding.emailTextFieldLabel.typeface = fontRegistry.regularTypeface

        binding.emailTextField.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(actionId)
        }

        binding.closeButton.setOnClickListener{
            onCancelClick()
        }

        binding.sendEmailButton.setOnClickListener {
            onSendClick()
        }

        binding.shareButton.setOnClickListener{
            onShareClick()
        }

        val userSession = UserSession.getInstance()
        // A logged-in user has no input field; the session email is used as is, and the
        // force-unwrap requires that it is set.
        if (userSession.isLoggedIn) {
            binding.emailTextfieldContainer.setVisibility(View.GONE)
            binding.emailTextFieldLabel.setVisibility(View.VISIBLE)
            val email = userSession.email!!

            // The trailing newline puts the email on its own line. The span gives the prefix the
            // regular typeface, and the appended email takes the bold typeface set on the view
            // below.
            val registered = localizationManager.getInstance().translate("job_page_send_job_screen_registered_e-mail_ad") + '\n'
            val stringBuilder = SpannableString(registered)
            val regularTypeface = fontRegistry.regularTypeface

            stringBuilder.setSpan(CustomTypefaceSpan("", regularTypeface), 0, stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val prefixString = SpannableStringBuilder().append(stringBuilder).append(email)
            binding.emailTextFieldLabel.text = prefixString
            binding.emailTextFieldLabel.setTypeface(fontRegistry.getBoldTypeface(), 1)
        } else {
            binding.emailTextfieldContainer.setVisibility(View.VISIBLE)
            binding.emailTextFieldLabel.setVisibility(View.GONE)
        }

        // Gated because adjustForKeyboard uses Context.getDisplay, which exists only from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            observeKeyboardLayout()
        }
    }

    fun sendAdvertisement() {
        val userSession = UserSession.getInstance()
        if (!userSession.isLoggedIn) {
            val email = binding.emailTextField.getText().toString()
            if (EmailValidator.isValid(email)) {
                sendEmail(email)
            } else {
                showErrorDialog(
                    LocalizationManager.getInstance().translate("alert_general_error_title"),
                    LocalizationManager.getInstance().translate("application_invalid_email_adress_error_modal")
                )
            }
        } else {
            sendEmail(userSession.email!!)
        }
    }

    /**
     * Attaches the listener only if the dialog window and its content view exist. A single Rect
     * and Point are reused on every layout pass so that no new objects are allocated each time.
     */
    fun observeKeyboardLayout() {
        val d = if (dialog != null) dialog?.window?.decorView else null

        val content = d?.findViewById<View>(android.R.id.content)
        val r = Rect()
        val size = Point()

        if (content != null) {
            val viewTreeObserver = content.getViewTreeObserver()
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener {
                    adjustForKeyboard(
                        content,
                        r,
                        size
                    )
                }
            }
        }
    }

    /**
     * The keyboard height is the real display height minus the bottom of the visible frame. For
     * example, 2400 − 1500 gives 900, which is over 200, so the content moves to −450; integer
     * division turns 901 into −450 as well. A gap of 2400 − 2300 = 100 returns the content to 0.
     */
    private fun adjustForKeyboard(content: View, r:Rect, size: Point) {
        content.getWindowVisibleDisplayFrame(r)
        val display = content.getContext().display
        display?.getRealSize(size)
        // Shift the content up by half the keyboard height while the keyboard is open
        val keypadHeight = size.y - r.bottom
        if (keypadHeight > 200) {
            content.animate().translationY((-keypadHeight / 2).toFloat()).setDuration(200L)
        } else {
            content.animate().translationY(0.0f).setDuration(200L)
        }
    }

    /**
     * Holds the binding and dialog so the server reply can update the views once the request
     * completes.
     */
    private class SendResultListener(
        val binding: ShareFromDetailBinding,
        val dialog: ShareJobDialog
    ) : ResultCallback {

        override fun onResult(code: Int, data: Any?) {
            // The progress bar and send button are restored for every result code; only 200 marks
            // the email as sent.
            binding.progressBar.setVisibility(View.GONE)
            binding.sendEmailButton.setVisibility(View.VISIBLE)
            if (code == HttpURLConnection.HTTP_OK) {
                binding.sendEmailButton.setAlpha(0.4f)
                binding.sendEmailButton.text =
                    LocalizationManager.getInstance().translate("job_page_cta_sent")
                // The button stays disabled, so a second email cannot be sent from this dialog
                // instance.
                binding.sendEmailButton.isEnabled = false
                // showShareOptions calls requireContext, which throws once the fragment is
                // detached, so it is skipped if the dialog was closed while the request was
                // running.
                if (dialog.isAdded) dialog.showShareOptions()
            }
        }
    }

    companion object {
        private const val ARG_ADVERTISEMENT = "param1"

        /**
         * Puts the Article into the arguments that onCreate reads back under the same key.
         */
        fun newInstance(advertisement: Article): ShareJobDialog {
            val shareJobDialog = ShareJobDialog()
            val args = Bundle()
            args.putSerializable(ARG_ADVERTISEMENT, advertisement)
            shareJobDialog.setArguments(args)
            return shareJobDialog
        }
    }
}
