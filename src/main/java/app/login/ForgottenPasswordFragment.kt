/*
 * Lets the user ask for a password reset email. The OK button, or the keyboard's send action,
 * reads the address. An empty or malformed address shows the same error dialog. A valid one
 * disables the button, hides the keyboard and sends CvApi.sendPasswordResetEmail, and
 * ResetCallback then either confirms with a dialog that leads back on OK or re-enables the button.
 */
package app.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import analytics.EventLogger
import analytics.ResultCallback
import app.cv.sync.CvApi
import app.ui.photo.PhotoPickerFragment
import app.util.EmailValidator
import app.util.ViewStyler
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import java.net.HttpURLConnection

class ForgottenPasswordFragment : PhotoPickerFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgotten_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragment: ForgottenPasswordFragment = this

        val toolbarLayout = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbarLayout.showBackButton()
        toolbarLayout.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
            .text = translate("forgotten_password_title_forgotten_password")

        val fontRegistry = FontRegistry.instance

        val description = view.findViewById<TextView>(R.id.description)
        description.typeface = fontRegistry.mediumTypeface
        description.text = translate("forgotten_password_please_provide_the_e")

        val email = view.findViewById<EditText>(R.id.email)
        email.typeface = fontRegistry.mediumTypeface
        email.hint = translate("forgotten_password_input_prefilled_e-mail")

        val okButton = view.findViewById<TextView>(R.id.ok_button)
        okButton.typeface = fontRegistry.boldTypeface
        ViewStyler.stylePrimaryButton(okButton)
        okButton.setOnClickListener {
            submitResetRequest(email, fragment, okButton, it)
        }

        // Maps the keyboard's send action onto the OK button, so both paths go through
        // submitResetRequest.
        email.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, keyCode: Int, keyEvent: KeyEvent?): Boolean {
                if (keyCode == EditorInfo.IME_ACTION_SEND) {
                    // The view check skips the click once the view is gone, yet the send action is
                    // still reported as handled.
                    if (getView() != null) {
                        okButton.performClick()
                    }
                    return true
                } else {
                    return false
                }
            }
        })

        ViewStyler.setupEditTextStyle(email)
    }

    private fun submitResetRequest(email: EditText, fragment: ForgottenPasswordFragment, button: TextView, view: View) {
        val emailString = email.text.toString()
        // Empty and invalid addresses show the same message, and the button stays clickable so the
        // user can correct the address.
        if (TextUtils.isEmpty(emailString)) {
            fragment.showDialog(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                fragment.translate("forgotten_password_error_modal_the_provided_e-mail_")
            )

        } else if (!EmailValidator.isValid(emailString)) {
            fragment.showDialog(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                fragment.translate("forgotten_password_error_modal_the_provided_e-mail_")
            )

        } else {
            // Disabled only once a request is really sent; ResetCallback re-enables it on any code
            // other than 200.
            button.isClickable = false
            ViewStyler.hideKeyboard(fragment.mainActivity)
            // Sent as a GET request; the reply arrives in ResetCallback.
            CvApi
                .sendPasswordResetEmail(emailString)
                .setCallback(ResetCallback(fragment, button))
                .build()
                .get()
        }
    }

    class ResetCallback(private val fragment: ForgottenPasswordFragment, private val button: TextView) : ResultCallback {

        override fun onResult(code: Int, result: Any?) {
            // Only HTTP 200 counts as success; on success the button stays disabled because the
            // screen is about to be left.
            if (code == HttpURLConnection.HTTP_OK) {
                val activity: MainActivity? = fragment.mainActivity
                // With no host activity, the success is neither logged nor shown.
                if (activity != null) {
                    EventLogger.getInstance().logPasswordForgotten(activity)
                    val description = AlertDialog.Builder(activity)
                    description.setTitle(fragment.translate("forgotten_password_error_modal_e-mail_"))
                    // Not cancelable, so only the OK button closes it, and that also goes back one
                    // screen through onBackPressed.
                    description.setCancelable(false)
                    description.setMessage(fragment.translate("forgotten_password_error_modal_we_have_sent_the_rem"))
                    // The button label is a fixed "OK" rather than a translated string.
                    description.setPositiveButton("OK", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, id: Int) {
                            dialog.dismiss()
                            activity.onBackPressed()
                        }
                    })
                    description.show()
                }
            } else {
                button.isClickable = true
            }
        }

    }
}
