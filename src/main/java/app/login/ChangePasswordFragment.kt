/*
 * Runs the password change screen. onViewCreated binds the three password fields and the OK
 * button, and a tap or the keyboard's send action leads into submitPasswordChange. That method
 * checks the fields in order, shows a localized error dialog and stops at the first failure.
 * Otherwise it hides the button, shows the loading indicator and sends the change through CvApi.
 * The result callback restores the button and, on success, shows a dialog whose OK clears the
 * UserSession and navigates back. The lateinit fields are set only in onViewCreated, so
 * submitPasswordChange must not run before it.
 */
package app.login

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import analytics.ApiEndpoints
import analytics.ResultCallback
import app.cv.sync.CvApi
import app.settings.UserSession
import app.ui.binding.ChangePasswordBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout

class ChangePasswordFragment : BaseBindingPopupFragment<ChangePasswordBinding>() {

    private lateinit var oldPasswordEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var passwordAgainEditText: EditText
    private lateinit var okButton: TextView

    private fun submitPasswordChange() {
        AnalyticsTracker().logJelszoOkTap()
        ViewStyler.hideKeyboard(mainActivity)

        // Validate old password
        val oldPass = oldPasswordEditText.text.toString()
        // The old password must be non-empty and at least ApiEndpoints.environmentDefault
        // characters long. The empty check runs first, so an empty field gets the
        // invalid-old-password message rather than the too-short one.
        if (TextUtils.isEmpty(oldPass)) {
            showDialogByTitleRes(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                R.string.error_invalid_old_password
            )
            return
        }
        if (oldPass.length < ApiEndpoints.environmentDefault) {
            showDialogByTitleRes(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                R.string.error_password_too_short
            )
            return
        }

        // Validate new password
        val password = passwordEditText.text.toString()
        // The new password is only length-checked, so it can be empty here only if
        // ApiEndpoints.environmentDefault is zero or less.
        if (password.length < ApiEndpoints.environmentDefault) {
            showDialogByTitleRes(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                R.string.error_password_too_short
            )
            return
        }
        val password2 = passwordAgainEditText.text.toString()
        // An empty confirmation and any mismatch both fall to the else branch with the same
        // mismatch dialog, and no request is sent. For example, "abc123" against "abc124" shows
        // that dialog.
        if (!TextUtils.isEmpty(password2) && password.contentEquals(password2)) {
            okButton.visibility = View.INVISIBLE
            binding.loadingIndicator?.visibility = View.VISIBLE
            // All three values go to CvApi, including the confirmation. The callback is attached
            // before build() and put() send the request.
            CvApi.changePassword(
                oldPass,
                password,
                password2
            ).setCallback(object : ResultCallback {
                override fun onResult(code: Int, result: Any?) {
                    // An answer that comes after the user has left the page finds no view to reset.
                    if (view == null) return
                    okButton.visibility = View.VISIBLE
                    binding.loadingIndicator?.visibility = View.INVISIBLE
                    // The result is cast to Boolean. On false, only the button and indicator are
                    // reset and no dialog appears. If the fragment has no activity, the elvis
                    // return leaves onResult before the isClickable line.
                    if (result as Boolean) {
                        val dialog = AlertDialog.Builder(activity ?: return)
                        dialog.setTitle(R.string.dialog_title_info)
                        dialog.setMessage(R.string.change_password_success)
                        dialog.setPositiveButton(R.string.dialog_ok) { dialogInterface, which ->
                            dialogInterface.dismiss()
                            // The session is cleared only after the user confirms the success
                            // dialog, and the back press then leaves this screen.
                            UserSession.getSession().clearSession()
                            mainActivity?.onBackPressed()
                        }
                        dialog.show()
                    }
                    // Reached after a false result, and after a true result once the dialog is
                    // shown.
                    okButton.isClickable = true
                }
            }).build().put()
        } else {
            showDialogByTitleRes(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                R.string.error_password_missmatch
            )
            return
        }
    }

    private fun onOkClicked(view: View) {
        submitPasswordChange()
    }

    override fun createBinding() = app.ui.binding.ChangePasswordBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: ToolbarLayout = view.findViewById(R.id.toolbar)
        toolbar.showBackButton()
        val title: TextView =
            toolbar.findViewById(hu.dalronor.app.R.id.action_bar_title)
        title.text = translate("password_modify_password_menu")
        val helpInfo: TextView = view.findViewById(hu.dalronor.app.R.id.info)
        helpInfo.setTypeface(FontRegistry.mediumTypeface)
        helpInfo.text = translate("password_help_title_input")
        (view.findViewById<View>(R.id.ok_button) as TextView).also {
            okButton = it
            it.typeface = FontRegistry.boldTypeface
            ViewStyler.stylePrimaryButton(it)
            // The click goes through onOkClicked, which ignores the view it receives and just
            // submits.
            it.setOnClickListener { onOkClicked(it) }
        }
        (view.findViewById<View>(R.id.old_password) as EditText).also {
            oldPasswordEditText = it
            it.hint = translate("password_current_password_prefilled_input")
            it.typeface = FontRegistry.mediumTypeface
            val toggle = view.findViewById<View>(R.id.old_password_eye) as ImageView
            // Each field is paired with its own eye ImageView, so the visibility toggle works per
            // field.
            ViewStyler.setupPasswordToggle(it, toggle)
        }
        (view.findViewById<View>(R.id.password) as EditText).also {
            passwordEditText = it
            it.hint = translate("password_new_password_prefilled_input")
            it.typeface = FontRegistry.mediumTypeface
            val toggle = view.findViewById<View>(R.id.password_eye) as ImageView
            ViewStyler.setupPasswordToggle(it, toggle)
        }
        (view.findViewById<View>(R.id.password_again) as EditText).also {
            passwordAgainEditText = it
            it.typeface = FontRegistry.mediumTypeface
            it.hint = translate("password_confirm_new_password_prefilled_input")
            it.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                    // Only IME_ACTION_SEND is consumed by returning true. It clicks OK when the
                    // fragment's view still exists. Other actions return false, so the default
                    // editor handling goes on.
                    return when (actionId) {
                        EditorInfo.IME_ACTION_SEND -> {
                            if (this@ChangePasswordFragment.view != null) {
                                okButton.performClick()
                            }
                            true
                        }
                        else -> false
                    }
                }
            })
            val toggle = view.findViewById<View>(R.id.password_again_eye) as ImageView
            ViewStyler.setupPasswordToggle(it, toggle)
        }
    }
}
