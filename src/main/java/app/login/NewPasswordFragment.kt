/*
 * Lets the user set a new password from a reset hash and uid, which newInstance stores in the
 * arguments. onViewCreated binds the two password fields and the OK button, wires the visibility
 * toggles, and makes the keyboard's send action on the second field click OK.
 * attemptPasswordChange validates the input in a fixed order and shows one error dialog for the
 * first failing check. Only when every check passes does it disable the button and post
 * CvApi.resetPassword. The reply either shows a success dialog whose dismissal goes back, or
 * re-enables the button.
 */
package app.login

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import analytics.ApiEndpoints
import analytics.EventLogger
import analytics.ResultCallback
import app.cv.sync.CvApi
import app.ui.photo.PhotoPickerFragment
import app.util.ViewStyler
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout

class NewPasswordFragment : PhotoPickerFragment() {

    /**
     * Set in onViewCreated and read in attemptPasswordChange, which can only run from a click
     * after the view is built.
     */
    private lateinit var passwordEditText: EditText
    private lateinit var passwordAgainEditText: EditText

    /**
     * Kept as a field rather than a local because the reply callback re-enables it.
     */
    private lateinit var okButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbarLayout = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbarLayout.showBackButton()
        toolbarLayout.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title).text =
            getString(R.string.title_new_password)

        val fontRegistry = FontRegistry.instance

        okButton = view.findViewById<TextView>(R.id.ok_button)
        okButton.typeface = fontRegistry.boldTypeface
        ViewStyler.stylePrimaryButton(okButton)

        val fragment = this
        okButton.setOnClickListener {
            fragment.attemptPasswordChange()
        }

        passwordEditText = view.findViewById<EditText>(R.id.password)
        passwordEditText.typeface = fontRegistry.mediumTypeface
        val passwordEye = view.findViewById<ImageView>(R.id.password_eye)
        ViewStyler.setupPasswordToggle(passwordEditText, passwordEye)

        passwordAgainEditText = view.findViewById<EditText>(R.id.password_again)
        passwordAgainEditText.typeface = fontRegistry.mediumTypeface
        // Send on the confirmation field acts as a tap on OK; the action is consumed even when the
        // view is already gone and no click happens.
        passwordAgainEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, keyCode: Int, keyEvent: KeyEvent?): Boolean {
                if (keyCode == EditorInfo.IME_ACTION_SEND) {
                    if (getView() != null) {
                        okButton.performClick()
                    }
                    return true
                } else {
                    return false
                }
            }
        })

        val passwordAgainEye = view.findViewById<ImageView>(R.id.password_again_eye)
        ViewStyler.setupPasswordToggle(passwordAgainEditText, passwordAgainEye)
    }

    private fun attemptPasswordChange() {
        ViewStyler.hideKeyboard(mainActivity)

        val password = passwordEditText.text.toString()

        // Checks run in order and stop at the first failure: empty, shorter than
        // ApiEndpoints.environmentDefault, empty confirmation, then mismatch. Example: a password
        // shorter than that limit gets the too-short error, and the confirmation field is never
        // read.
        if (TextUtils.isEmpty(password)) {
            showDialogByTitleRes(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                R.string.error_invalid_password
            )
        } else if (password.length < ApiEndpoints.environmentDefault) {
            showDialogByTitleRes(
                LocalizationManager.getInstance().translate("alert_general_error_title"),
                R.string.error_password_too_short
            )
        } else {
            val passwordAgain = passwordAgainEditText.text.toString()
            // An empty confirmation shows the mismatch message, the same as a differing one.
            if (passwordAgain.isEmpty()) {
                showDialogByTitleRes(
                    LocalizationManager.getInstance().translate("alert_general_error_title"),
                    R.string.error_password_missmatch
                )
            } else {
                // contentEquals compares the characters exactly, so case and trailing spaces
                // count.
                if (password.contentEquals(passwordAgain)) {
                    val passwordResetCallback: ResultCallback = object : ResultCallback {
                        override fun onResult(code: Int, result: Any?) {
                            when (code) {
                                // Success is recognised only by
                                // ApiEndpoints.resetPasswordRequestCode; any other code re-enables
                                // the button so the user can try again.
                                ApiEndpoints.resetPasswordRequestCode -> {
                                    val activity: MainActivity? = mainActivity
                                    if (activity != null) {
                                        EventLogger.getInstance().logPasswordModified(activity)
                                        val description: AlertDialog.Builder = AlertDialog.Builder(activity)
                                        description.setTitle(R.string.dialog_title_info)
                                        description.setMessage(R.string.successful_password_change)
                                        description.setCancelable(false)
                                        description.setPositiveButton(
                                            R.string.dialog_ok
                                        ) { dialog, _ -> dialog.dismiss() }
                                        // Going back is tied to dismissal, and since the dialog
                                        // isn't cancelable, only the OK button dismisses it.
                                        description.setOnDismissListener { activity.onBackPressed() }
                                        description.show()
                                    }
                                }

                                else -> {
                                    okButton.isClickable = true
                                }
                            }
                        }
                    }

                    // Disabled only after every check passes, just before the request is posted.
                    okButton.isClickable = false

                    // The !! requires both values in the arguments, so a fragment not made through
                    // newInstance throws here.
                    CvApi
                        .resetPassword(
                            requireArguments().getString(EXTRA_HASH)!!,
                            requireArguments().getString(EXTRA_UID)!!,
                            password
                        )
                        .setCallback(passwordResetCallback)
                        .build().post()
                } else {
                    showDialogByTitleRes(
                        LocalizationManager.getInstance().translate("alert_general_error_title"),
                        R.string.error_password_missmatch
                    )
                }
            }
        }
    }

    /**
     * newInstance is the way to build this fragment, because the keys are private and
     * attemptPasswordChange expects both values.
     */
    companion object Factory {
        private const val EXTRA_HASH: String = "NewPasswordFragment://Extra/EXTRA_HASH"
        private const val EXTRA_UID: String = "NewPasswordFragment://Extra/EXTRA_UID"

        fun newInstance(hash: String, uid: String): NewPasswordFragment {
            val fragment = NewPasswordFragment()
            val args = Bundle()
            args.putString(EXTRA_HASH, hash)
            args.putString(EXTRA_UID, uid)
            fragment.setArguments(args)
            return fragment
        }
    }
}
