/*
 * Provides a salary input that groups digits in threes, checks the amount and, for logged-in
 * users, saves it to the remote job preferences. Every text change and every loss of focus runs
 * validateInput. That method sets the error label, field background, info label and save button
 * from the parsed amount and originalSalary. A save first loads the stored preferences, changes
 * only the salary and posts them back through two chained callbacks. For logged-in users the
 * result then shows for 4 seconds before revertSaveState returns to the idle state. Users who are
 * not logged in get no request, only the shouldSaveToProfileAfterRegistration flag.
 */
package hu.dalronor.profile.ui.widgets

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import analytics.ResultCallback
import app.candidate.JobPreferences
import app.ui.binding.SalaryWidgetBinding
import hu.dalronor.profile.ui.widgets.SalaryInputWatcher as ApplicationEventKeys
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import app.settings.UserSession
import app.cv.sync.CvApi
import app.util.ViewStyler
import java.net.HttpURLConnection

class SalaryView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    lateinit var binding: SalaryWidgetBinding
    /**
     * Decides how validateInput treats an empty or zero amount: an error when true, a valid empty
     * answer when false. The setter also hides the optional-field label when the field is
     * required.
     */
    var required: Boolean = false
        set(required) {
            field = required
            binding.isNotRequiredLabel.visibility = if (required) GONE else VISIBLE
        }
    var requiredErrorMessage: String =
        LocalizationManager.getInstance().translate("profile_salary_please_provide_your_")
    /**
     * When true, validateInput compares the amount with originalSalary to decide whether to show
     * the save button.
     */
    var canSaveToProfile: Boolean = false
    /**
     * submitSalary sets this instead of calling the API when no user is logged in.
     */
    var shouldSaveToProfileAfterRegistration: Boolean = false
    /**
     * Setting it writes the number into the field and reformats it, so 350000 shows as "350 000",
     * which also runs validation.
     */
    var originalSalary: Int = 0
        set(value) {
            field = value
            binding.editText.setText(value.toString())
            formatAmountField()
        }

    private fun initViews(context: Context) {
        binding = SalaryWidgetBinding.inflate(LayoutInflater.from(context), this, true)

        // In the layout editor preview this stops right after inflating, so none of the fonts,
        // texts or listeners below are set there.
        if (isInEditMode) return

        val fontRegistry = FontRegistry.instance
        binding.titleLabel.typeface = fontRegistry.mediumTypeface
        binding.titleLabel.text =
            LocalizationManager.getInstance().translateWithArguments("profile_net_monthly_salary_claim_text")

        binding.infoLabel.typeface = fontRegistry.mediumTypeface

        binding.editText.typeface = fontRegistry.mediumTypeface

        binding.saveButton.typeface = fontRegistry.boldTypeface

        binding.isNotRequiredLabel.typeface = fontRegistry.mediumTypeface
        binding.isNotRequiredLabel.text =
            LocalizationManager.getInstance().translate("application_new_user_optional_text")

        binding.hufPerMonthLabel.typeface = fontRegistry.mediumTypeface
        binding.hufPerMonthLabel.text =
            LocalizationManager.getInstance().translate("application_new_user_month_input_prefilled")

        // These stay hidden until validation, a save or focus reveals them. The clear container is
        // INVISIBLE rather than GONE, so it still takes up its space.
        binding.saveButton.visibility = GONE
        binding.saveResultImage.visibility = GONE
        (binding.clearButton.parent as View).visibility = INVISIBLE
        binding.errorLabel.visibility = GONE

        binding.saveButton.text =
            LocalizationManager.getInstance().translate("profile_edit_experience_save_button")

        binding.saveButton.setOnClickListener { v: View? ->
            onSubmitClick(
                this,
                v
            )
        }

        // TextWatchers run in the order they were added, so the SalaryTextWatcher added here runs
        // before the ApplicationEventKeys watcher below.
        setupListeners()

        binding.editText.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent? ->
            onEditorKey(
                binding,
                v,
                keyCode,
                event
            )
        }
        binding.editText.addTextChangedListener(
            ApplicationEventKeys(
                binding.editText,
                7,
                binding.saveResultImage
            )
        )

        if (canSaveToProfile) {
            loadExpectation()
        }
    }

    var initialInfoText: String = ""
        set(value) {
            setInfoLabel(value)
        }

    private fun submitSalary() {
        // Group spaces are removed before parsing, so "350 000" gives 350000. Empty text, other
        // characters or a value beyond the Int range give null.
        val amount = binding.editText.getText().toString().replace(" ", "").toIntOrNull()
        if (amount == null) {
            showSaveResult(false)
            return
        }

        // If the user is not logged in, only flag the amount to be saved after registration
        if (!UserSession.AuthManagerCompanion.current().isLoggedIn()) {
            shouldSaveToProfileAfterRegistration = true
            showSaveResult(true)
            return
        }

        // Clearing focus fires onFocusChanged, which validates the field and hides the keyboard
        // before the request starts.
        binding.editText.clearFocus()

        binding.loadingIndicator.visibility = VISIBLE
        binding.saveButton.visibility = INVISIBLE


        // The stored preferences are loaded first, and SaveSalaryCallback changes only their
        // salary before posting them back, so the other fields keep their stored values. The
        // amount is captured here, so edits made during the request are not saved.
        CvApi.getExpectation().setCallback(SaveSalaryCallback(amount, binding, this)).build()
            .get()
    }

    /**
     * Returns whether the amount may stand, and sets the error label, field background, info label
     * and save button to match. The checks run in this order: a missing or non-positive amount,
     * then the canSaveToProfile comparison, then the 100000 minimum.
     */
    fun validateInput(): Boolean {
        val amount = binding.editText.getText().toString().replace(" ", "").toIntOrNull()

        if (amount == null || amount <= 0) {
            // An empty or zero field is valid only when it is optional; in that case the save
            // button is hidden.
            if (required) {
                binding.errorLabel.visibility = VISIBLE
                binding.errorLabel.text = requiredErrorMessage
                binding.fieldBackground.setImageResource(R.drawable.salary_input_field_container_red)
                return false
            } else {
                binding.errorLabel.visibility = GONE
                binding.fieldBackground.setImageResource(R.drawable.salary_input_field_container)
                setInfoLabel(LocalizationManager.getInstance().translate("application_new_user_net_salary_is_the_amount_text"))
                binding.saveButton.visibility = GONE
                return true
            }
        }

        // This step only sets the info text and the button's visibility; the minimum check below
        // can still disable a button shown here.
        if (canSaveToProfile) {
            if (originalSalary != amount) {
                setInfoLabel(LocalizationManager.getInstance().translate("profile_salary_saving_state_info"))
                binding.saveButton.visibility = VISIBLE
            } else {
                setInfoLabel(previouslySetAmountString)
                binding.saveButton.visibility = GONE
            }
        }

        // For example, "85 000" parses to 85000 and fails here, which leaves the save button
        // dimmed and disabled. "100 000" passes and enables the button again.
        if (amount < 100000) {
            binding.errorLabel.visibility = VISIBLE
            binding.errorLabel.text =
                (LocalizationManager.getInstance()
                    .translate("profile_expectations_error_message_please_give_an_amoun"))
            binding.fieldBackground.setImageResource(R.drawable.salary_input_field_container_red)
            binding.saveButton.isEnabled = false
            binding.saveButton.setTextColor(Color.GRAY)
            binding.saveButton.alpha = 0.5f
            return false
        } else {
            binding.errorLabel.visibility = GONE
            binding.fieldBackground.setImageResource(R.drawable.salary_input_field_container)
            binding.saveButton.isEnabled = true
            binding.saveButton.setTextColor(Color.parseColor("#4B5AA0"))
            binding.saveButton.alpha = 1.0f
            return true
        }
    }

    /**
     * The field, background and label arguments are not read, because validateInput reaches the
     * views through binding.
     */
    private fun onFieldUnfocused(text: EditText, background: ImageView, errorLabel: TextView) {
        validateInput()
    }

    /**
     * A null text hides the label. Both a literal backslash-n and a real newline become <br/>
     * before Html.fromHtml, so "<b>A</b>\nB" shows a bold A on its own line above B.
     */
    private fun setInfoLabel(text: String?) {
        if (text == null) {
            binding.infoLabel.visibility = GONE
            return
        }

        binding.infoLabel.visibility = VISIBLE
        binding.infoLabel.text =
            Html.fromHtml(text.replace("\\n", "<br/>").replace("\n", "<br/>"))
    }

    /**
     * The first translated line is wrapped in <b> and joined to the second by a newline, which
     * setInfoLabel turns into a line break.
     */
    val previouslySetAmountString: String
        get() = "<b>" + LocalizationManager.getInstance()
            .translate("job_page_amount_previously_sp") + "</b>\n" + LocalizationManager.getInstance()
            .translate("job_page_this_value_was_previ")

    private fun setupListeners() {
        binding.editText.addTextChangedListener(SalaryTextWatcher(binding, this))
        binding.editText.onFocusChangeListener =
            OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                onFocusChanged(
                    binding,
                    this,
                    v,
                    hasFocus
                )
            }
        binding.clearButton.setOnClickListener { v: View? -> onClearClick(binding, v) }
    }

    /**
     * Does nothing without a logged-in user. Otherwise it fetches the stored preferences and, if
     * they hold a positive salary, fills the field with it.
     */
    fun loadExpectation() {
        if (!UserSession.AuthManagerCompanion.current().isLoggedIn()) {
            return
        }

        CvApi.getExpectation()
            .setCallback(object : ResultCallback {
                override fun onResult(statusCode: Int, result: Any?) {
                    // A result that is not JobPreferences (a failed request) is ignored. A salary of
                    // 0 or less leaves the field untouched.
                    val jobPreferences = result as? JobPreferences ?: return

                    if (jobPreferences.salary > 0) {
                        // set initial info label text, amount and visibility
                        originalSalary = jobPreferences.salary
                        binding.editText.setText(originalSalary.toString())
                        // These run after the text is set, so they replace whatever the text
                        // watchers' validation left in the info label, save button and result
                        // icon.
                        setInfoLabel(previouslySetAmountString)
                        binding.saveButton.visibility = GONE
                        binding.saveResultImage.visibility = GONE
                    }
                }
            }).build().get()
    }

    /**
     * Shows the success or failure icon and text and ends the loading state. The save button
     * becomes INVISIBLE in both cases.
     */
    private fun showSaveResult(success: Boolean) {
        if (success) {
            if (!UserSession.AuthManagerCompanion.current().isLoggedIn()) {
                // not logged in
                setInfoLabel(LocalizationManager.getInstance().translate("profile_salary_successful_save_state_info"))
            } else {
                setInfoLabel(LocalizationManager.getInstance().translate("profile_salary_successful_save_logged_in_state_info"))
            }
            binding.saveResultImage.setImageResource(R.drawable.salary_save_result_success)
        } else {
            setInfoLabel(LocalizationManager.getInstance().translate("profile_salary_falied_save_state_info"))
            binding.saveResultImage.setImageResource(R.drawable.salary_save_result_fail)
        }

        binding.saveResultImage.visibility = VISIBLE
        binding.loadingIndicator.visibility = INVISIBLE
        binding.saveButton.visibility = INVISIBLE

        // start a revert save state chain for logged-in users after 4 seconds
        if (!UserSession.AuthManagerCompanion.current().isLoggedIn())
            return

        val view = this
        // After the delay, revertSaveState checks whether the result icon is still visible before
        // changing anything.
        Handler(Looper.getMainLooper()).postDelayed({
            revertSaveState(
                binding, success,
                view
            )
        }, 4000)
    }

    private fun onClearClick(binding: SalaryWidgetBinding, v: View?) {
        // Setting null empties the field, which fires the text watchers and so runs validateInput.
        binding.editText.setText(null)
        (binding.clearButton.parent as View).visibility = INVISIBLE
    }

    /**
     * Hides any save result, keeps only the digits and regroups them, so "1234567" and "1,234,567"
     * both become "1 234 567". The text is set again only when it differs, so text that is already
     * formatted does not fire the watchers a second time from here.
     */
    fun formatAmountField() {
        binding.saveResultImage.visibility = GONE
        val text = binding.editText.getText().toString()
        val clean = text.replace("[^\\d]".toRegex(), "")
        val formatted = formatThousands(clean)
        if (text != formatted) {
            binding.editText.setText(formatted)
            binding.editText.setSelection(formatted.length)
        }
        validateInput()
    }

    /**
     * Worked example: "1234567" reversed is "7654321". A space goes before indexes 3 and 6, giving
     * "765 432 1", and reversing that gives "1 234 567". An empty string returns empty.
     */
    private fun formatThousands(s: String): String {
        // group the digits from the end: work on the reversed string, then reverse it back
        val trimmed = s.trim().reversed()

        val builder = StringBuilder()
        for (i in 0..<trimmed.length) {
            if ((i != 0) && (i % 3 == 0)) {
                builder.append(" ")
            }
            builder.append(trimmed[i])
        }

        return builder.reverse().toString()
    }

    companion object {
        private fun revertSaveState(
            binding: SalaryWidgetBinding,
            revertToSaved: Boolean,
            salaryView: SalaryView
        ) {
            // A GONE icon means something hid the result after the save, such as formatAmountField
            // or loadExpectation, so that newer state is left alone.
            if ((binding.saveResultImage.visibility) == GONE) return

            // After a success the previously-set text comes back. After a failure the saving-state
            // text and the save button come back so the user can try again.
            if (revertToSaved) {
                salaryView.setInfoLabel(salaryView.previouslySetAmountString)
                binding.saveButton.visibility = GONE
                binding.saveResultImage.visibility = GONE
            } else {
                salaryView.setInfoLabel(
                    LocalizationManager.getInstance()
                        .translate("profile_salary_saving_state_info")
                )
                binding.saveButton.visibility = VISIBLE
                binding.saveResultImage.visibility = GONE
            }
        }

        private fun onSubmitClick(salaryView: SalaryView, v: View?) {
            salaryView.submitSalary()
        }

        /**
         * This is used as a key listener, so actionId holds the key code. Returning true for Enter
         * consumes that key event before the field's own key handling.
         */
        private fun onEditorKey(binding: SalaryWidgetBinding, v: View?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == KeyEvent.KEYCODE_ENTER) {
                // The context is passed only when it is an Activity; otherwise hideKeyboard
                // receives null.
                ViewStyler.hideKeyboard(binding.editText.context as? android.app.Activity)
                binding.editText.clearFocus()
                return true
            }
            return false
        }

        private fun onFocusChanged(binding: SalaryWidgetBinding, salaryView: SalaryView, v: View?, hasFocus: Boolean) {
            // The clear button container shows only while the field is focused and holds text.
            if (hasFocus && binding.editText.getText().isNotEmpty()) {
                (binding.clearButton.parent as View).visibility = VISIBLE
            } else {
                (binding.clearButton.parent as View).visibility = INVISIBLE
            }

            // Losing focus validates the field and hides the keyboard through the application's
            // main activity.
            if (!hasFocus) {
                salaryView.onFieldUnfocused(
                    binding.editText,
                    binding.fieldBackground,
                    binding.errorLabel
                )
                val activity = Application.Companion.getInstance().mainActivity
                ViewStyler.hideKeyboard(activity!!)

            }
        }
    }

    /**
     * Receives the loaded preferences for submitSalary and posts them back with the captured
     * amount.
     */
    private class SaveSalaryCallback(
        private val amount: Int,
        private val binding: SalaryWidgetBinding,
        private val salaryView: SalaryView
    ) : ResultCallback {
        override fun onResult(statusCode: Int, result: Any?) {
            // A failed load gives empty preferences, which must not be posted over the stored ones.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                salaryView.showSaveResult(false)
                return
            }
            val jobPreferences = result as JobPreferences
            jobPreferences.salary = amount
            CvApi.saveExpectation(jobPreferences)
                .setCallback(SaveSalaryResultCallback(binding, salaryView, amount)).build().post()
        }
    }

    /**
     * Handles the reply to the posted preferences and reports the outcome on the view.
     */
    private class SaveSalaryResultCallback(
        private val binding: SalaryWidgetBinding,
        private val salaryView: SalaryView,
        private val amount: Int
    ) : ResultCallback {
        override fun onResult(statusCode: Int, result: Any?) {
            binding.loadingIndicator.visibility = View.INVISIBLE
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // The originalSalary setter reformats and revalidates the field, and
                // formatAmountField hides the result icon. showSaveResult runs after it, so its
                // icon and text are the ones left on screen. Later validations compare against the
                // newly saved amount.
                salaryView.originalSalary = amount
                AnalyticsTracker().logLastModifiedEvent("Fizetési igény")
                salaryView.showSaveResult(true)
                return
            }
            salaryView.showSaveResult(false)
        }
    }

    /**
     * Revalidates after every change and keeps the clear button container in step with the field's
     * text and focus.
     */
    private class SalaryTextWatcher(
        private val binding: SalaryWidgetBinding,
        private val salaryView: SalaryView
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            salaryView.validateInput()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        /**
         * Text set from code while the field is unfocused leaves the clear container hidden.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            (binding.clearButton.parent as View).visibility =
                if (binding.editText.getText().toString().isEmpty() || !binding.editText.isFocused) View.INVISIBLE else View.VISIBLE
        }
    }
}
