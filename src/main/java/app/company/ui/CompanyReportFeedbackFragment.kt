/*
 * Shows a popup form for reporting a written company review. It builds choice rows from a JSON
 * description passed in the arguments, collects the ticked values and sends them to the company
 * API. newInstance packs the company name, feedback id and JSON into the arguments, and
 * onViewCreated reads them, translates and styles the labels, builds the rows and attaches two
 * link labels. On submit, submitReport checks a guest's name and email, walks blockRoot's children
 * to gather values, hides the buttons behind a loading indicator and picks one of two API calls by
 * a feature flag. The matching handler restores the buttons and, on success, posts
 * ReportSubmittedEvent and goes back.
 */
package app.company.ui

import analytics.ResultCallback
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.company.api.CompanyApi
import org.greenrobot.eventbus.EventBus
import app.settings.Language
import app.settings.ReportSubmittedEvent
import app.settings.UserSession
import app.ui.binding.ReportFeedbackBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppUtils
import app.util.EmailValidator
import app.util.ErrorDialogs
import app.util.ViewStyler
import hu.dalronor.app.FeatureFlags
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions
import org.json.JSONObject

class CompanyReportFeedbackFragment : BaseBindingPopupFragment<ReportFeedbackBinding>() {
  override fun createBinding(): ReportFeedbackBinding {
    return ReportFeedbackBinding.inflate(layoutInflater)
  }

  /**
   * The clicked view is unused; the (View) parameter exists so this can be passed as a method
   * reference to setOnClickListener in onViewCreated.
   */
  private fun onSubmitClick(view: View) {
    submitReport()
  }

  /**
   * Cancel leaves the popup through the same toolbar back action that a successful submit uses.
   */
  private fun onCancelClick(view: View) {
    binding.toolbar.toolbar.performBack()
  }

  // Builds one checkbox or checkbox-with-text row per entry of the "choices" array
  private fun populateChoices() {
    val binding = binding
    // The !! requires the fragment to be created through newInstance, or at least with
    // ArgReportData set; JSONObject throws JSONException on malformed text.
    val reportData = requireArguments().getString(ArgReportData)!!
    val json = JSONObject(reportData)
    // The JSON must contain a "choices" array of objects, each with inputType, label and value,
    // e.g. {"choices":[{"inputType":"checkbox","label":"Spam","value":"spam"}]}.
    val elements = json.optJSONArray("choices")

    for (i in 0 until elements.length()) {
      val elem = elements.optJSONObject(i)
      // Entries whose inputType is neither "checkbox" nor "input" are skipped without a row or an
      // error.
      val type = elem.optString("inputType")

      when (type) {
        "checkbox" -> {
          // A plain CheckBox is added straight to blockRoot, and submitReport tells it apart from
          // input rows by its class alone.
          val checkBox = CheckBox(binding.blockRoot.context)
          checkBox.text = elem.optString("label")
          // The tag holds the value that submitReport sends for this row when it is ticked.
          checkBox.tag = elem.optString("value")
          checkBox.setButtonDrawable(R.drawable.checkbox_button)
          // dpToPxInt converts to device pixels, so the 48 dp minimum height is the same physical
          // size on every screen density.
          checkBox.minHeight = AppUtils.dpToPxInt(binding.blockRoot.context, 48)
          checkBox.setPadding(AppUtils.dpToPxInt(binding.blockRoot.context, 6), 0, 0, 0)
          checkBox.setTextColor(binding.blockRoot.context.resources.getColor(R.color.titleTextColor))
          checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
          checkBox.typeface = FontRegistry.instance.mediumTypeface

          val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
          )
          // 16 dp above and 24 dp on the right, nothing on the left or bottom; the input branch
          // below uses the same margins so both row kinds line up.
          layoutParams.setMargins(
            AppUtils.dpToPxInt(binding.blockRoot.context, 0),
            AppUtils.dpToPxInt(binding.blockRoot.context, 16),
            AppUtils.dpToPxInt(binding.blockRoot.context, 24),
            0,
          )

          checkBox.layoutParams = layoutParams
          binding.blockRoot.addView(checkBox)
        }
        "input" -> {
          val inflater = LayoutInflater.from(context)
          // Inflated with a null parent, so the layout XML root's own layout params are ignored;
          // that is why they are set by hand below.
          val view = inflater.inflate(R.layout.widget_report_feedback_info, null)

          val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
          )
          layoutParams.setMargins(
            AppUtils.dpToPxInt(binding.blockRoot.context, 0),
            AppUtils.dpToPxInt(binding.blockRoot.context, 16),
            AppUtils.dpToPxInt(binding.blockRoot.context, 24),
            0
          )
          view.layoutParams = layoutParams

          view.findViewById<CheckBox>(R.id.chb).apply { text = elem.optString("label"); typeface = FontRegistry.instance.mediumTypeface }
          val editText = view.findViewById<EditText>(R.id.editText)
          editText.typeface = FontRegistry.instance.mediumTypeface
          editText.hint = elem.optString("label")
          // The tag goes on the row root, not the checkbox: submitReport finds this row only if
          // the inflated root is a ConstraintLayout and reads the tag from it.
          view.tag = elem.optString("value")

          binding.blockRoot.addView(view)
        }
      }
    }
  }

  private fun submitReport() {
    val binding = binding
    val session = UserSession.AuthManagerCompanion

    val email: String?
    val name: String?

    // Guests type their name and email; logged-in users send the stored ones
    if (!session.getInstance().isLoggedIn()) {
      // Checks run in order: empty name, empty email, malformed email. The first failure shows its
      // dialog and returns before any request is sent.
      name = binding.nameTextField.text.toString()
      if (name.isEmpty()) {
        val translator = LocalizationManager.Companion.getInstance()
        showDialog(
          translator.translate("alert_general_error_title"),
          translate("company_page_report_opinions_error_please_enter_your_na")
        )
        return
      }

      email = binding.emailTextField.text.toString()
      if (email.isEmpty()) {
        val translator = LocalizationManager.Companion.getInstance()
        showDialog(
          translator.translate("alert_general_error_title"),
          translate("company_page_report_opinions_error_please_enter_your_em")
        )
        return
      }

      if (!EmailValidator.isValid(email)) {
        val translator = LocalizationManager.Companion.getInstance()
        showDialog(
          translator.translate("alert_general_error_title"),
          translate("company_page_report_opinions_error_the_entered_email_ad")
        )
        return
      }
    } else {
      // Stored values are used as-is here; the beta path later forces them non-null with !!, which
      // throws if the session returns null.
      name = session.getInstance().getName()
      email = session.getInstance().getEmail()
    }

    val list = ArrayList<String>()
    // Only one free-text value is sent. If several input rows are ticked, the last one in view
    // order overwrites the earlier ones, and an unticked row's text is ignored.
    var text = ""

    // Any child of blockRoot that is neither a CheckBox nor a ConstraintLayout is skipped, so
    // other views placed there do not affect the result.
    val total = binding.blockRoot.childCount

    for (i in 0 until total) {
      val child = binding.blockRoot.getChildAt(i)

      if (child is CheckBox) {
        if (child.isChecked) {
          list.add(child.tag as String)
        }
      } else if (child is ConstraintLayout) {
        val editText = child.findViewById<EditText>(R.id.editText)
        val chb = child.findViewById<CheckBox>(R.id.chb)

        if (chb.isChecked) {
          text = editText.text.toString()
          list.add(child.tag as String)
        }
      }
    }

    // At least one ticked row is required. Typing text into an input row without ticking its box
    // still counts as nothing chosen.
    if (list.isEmpty()) {
      val translator = LocalizationManager.Companion.getInstance()
      showDialog(
        translator.translate("alert_general_error_title"),
        translate("company_page_report_opinions_error_please_choose")
      )

      return
    }

    // getInt returns 0 when the key is absent.
    val feedbackId = requireArguments().getInt(ArgFeedbackId)

    // Hiding both buttons blocks repeat submits until a handler makes them visible again;
    // INVISIBLE keeps their layout space so the form does not jump.
    binding.loadingIndicator.visibility = View.VISIBLE
    binding.reportButton.visibility = View.INVISIBLE
    binding.cancelButton.visibility = View.INVISIBLE

    val flags = FeatureFlags.Companion

    // The beta call also sends name and email and reports server errors through
    // ReportResponseHandler; the other call sends only the reasons and text.
    if (flags.isBetaEnabled) {
      val api = CompanyApi
      api.submitCompanyReportWithText(feedbackId, email!!, name!!, list, text)
        .withCallback(ReportResponseHandler(binding, feedbackId))
        .build()
        .put()
    } else {
      val api = CompanyApi
      api.submitCompanyReasonText(feedbackId, list, text)
        .withCallback(
          ReportStatusHandler(
            binding,
            feedbackId
          )
        ).build()
        .put()
    }
  }

  /**
   * Makes a language-specific phrase inside the translated sentence clickable. The phrase must
   * appear verbatim in that sentence, or setClickableLink finds no match and leaves the text
   * plain.
   */
  private fun showGuidelinesLink() {
    val binding = binding
    val prefix = translate("company_page_learn_more_about_the")
    binding.guidelinesLabel.text = prefix
    binding.guidelinesLabel.typeface = FontRegistry.instance.mediumTypeface
    binding.guidelinesLabel.setTextColor(Color.parseColor("#323C50"))

    // Any language other than Language.ENGLISH uses the second phrase.
    val lang = UserSession.AuthManagerCompanion.getInstance().getLanguage()
    val linkText =
      if (lang == Language.ENGLISH) "evaluation guidelines" else "értékelési irányelvekről"

    setClickableLink(
      binding.guidelinesLabel,
      linkText,
      true,
      Color.parseColor("#4b5aa0"),
      onClick = { openGuidelinesPdf() }
    )
  }

  private fun openGuidelinesPdf() {
    AdActions.openUrl("https://www.careers-site.example/docs/upload/Ertekelesi_szabalyzat.pdf")
  }

  /**
   * Works like showGuidelinesLink, but the link opens the data-handling page in a browser.
   */
  private fun showPrivacyLink() {
    val binding = binding
    val label = translate("company_page_we_handle_your_data_")
    binding.secureLabel.text = label
    binding.secureLabel.typeface = FontRegistry.instance.mediumTypeface
    binding.secureLabel.setTextColor(Color.parseColor("#323C50"))

    val lang = UserSession.AuthManagerCompanion.getInstance().getLanguage()
    val linkText = if (lang == Language.ENGLISH) "guidelines" else "irányelvünk"

    setClickableLink(
      binding.secureLabel,
      linkText,
      true,
      Color.parseColor("#4b5aa0"),
      onClick = { openGdprPage(binding) }
    )
  }

  /**
   * Starts a plain ACTION_VIEW intent; if no installed app can handle it, startActivity throws
   * ActivityNotFoundException.
   */
  private fun openGdprPage(binding: ReportFeedbackBinding) {
    val uri = "https://www.careers-site.example/gdpr"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    binding.secureLabel.context.startActivity(intent)
  }

  // Turns the first occurrence of substring in the view's text into a clickable span
  fun setClickableLink(
    textView: TextView,
    substring: String,
    underline: Boolean,
    color: Int?,
    onClick: (() -> Unit)?
  ) {
    // Wraps the view's current text, so the text must be set before this is called.
    val spannable = SpannableString(textView.text)
    // A null colour falls back to the same dark colour the labels use for plain text.
    val tColor = color ?: Color.parseColor("#323C50")
    val span = CallbackClickableSpan(onClick, underline, tColor)

    // Example: for the text "Read our guidelines here" and the substring "guidelines", start is 9
    // and the span covers 9 to 19. A miss returns -1 and leaves the text unlinked.
    val start = spannable.indexOf(substring)
    if (start != -1) {
      spannable.setSpan(span, start, start + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    textView.text = spannable
    // Without LinkMovementMethod, taps never reach ClickableSpan.onClick. The transparent
    // highlight hides the colour shown while the link is pressed.
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.highlightColor = Color.TRANSPARENT
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val binding = binding
    val toolbar = binding.toolbar
    val styler = ViewStyler
    toolbar.toolbar.showBackButton()
    toolbar.actionBarTitle.visibility = View.GONE
    toolbar.multititleBlock.visibility = View.VISIBLE
    toolbar.actionBarTitleMulti.typeface = FontRegistry.instance.boldTypeface
    toolbar.actionBarSubtitleMulti.typeface = FontRegistry.instance.regularTypeface

    val title = view.findViewById<TextView>(R.id.action_bar_title_multi)
    title.text = translate("company_page_report_written_revie")
    // The subtitle is the company name from the arguments, or empty if the fragment was created
    // without it.
    view.findViewById<TextView>(R.id.action_bar_subtitle_multi).text = requireArguments().getString(ArgCompanyName)

    // Must run before any submit, since submitReport reads back the rows this adds to blockRoot.
    populateChoices()

    title.typeface = FontRegistry.instance.mediumTypeface
    binding.reportButton.typeface = FontRegistry.instance.boldTypeface
    binding.reportButton.text = translate("company_page_cta_report_report")
    binding.cancelButton.typeface = FontRegistry.instance.mediumTypeface
    binding.cancelButton.text = translate("company_page_cancel_link_cancel")
    binding.explanation1Label.typeface = FontRegistry.instance.mediumTypeface
    binding.explanation1Label.text = translate("company_page_please_select_why_yo")
    binding.nameLabel.typeface = FontRegistry.instance.mediumTypeface
    binding.nameLabel.text = translate("job_page_report_your_name_category")
    binding.emailLabel.typeface = FontRegistry.instance.mediumTypeface
    binding.emailLabel.text = translate("job_page_report_email_category")
    binding.emailInfoLabel.typeface = FontRegistry.instance.mediumTypeface
    binding.emailInfoLabel.text = translate("job_page_report_we_reply_to_this_email_text")
    binding.nameTextField.typeface = FontRegistry.instance.mediumTypeface
    binding.emailTextField.typeface = FontRegistry.instance.mediumTypeface
    binding.titleReport.typeface = FontRegistry.instance.mediumTypeface
    binding.titleReport.text = translate("company_page_please_select_why_yo")
    styler.stylePrimaryButton(binding.reportButton)
    binding.reportButton.setOnClickListener(::onSubmitClick)
    binding.cancelButton.setOnClickListener(::onCancelClick)

    // Guests see the name and email block; logged-in users see titleReport instead. submitReport
    // makes the same split when it chooses between typed and stored values.
    if (!UserSession.AuthManagerCompanion.getInstance().isLoggedIn()) {
      binding.nameEmailView.visibility = View.VISIBLE
      binding.titleReport.visibility = View.GONE
    } else {
      binding.titleReport.visibility = View.VISIBLE
    }

    showGuidelinesLink()
    showPrivacyLink()
  }

  companion object {
    /**
     * The only place the three argument keys are written; onViewCreated, populateChoices and
     * submitReport read them back.
     */
    fun newInstance(
      company: String,
      feedbackId: Int,
      reportData: String
    ) : CompanyReportFeedbackFragment {
      val args = Bundle()
      args.putString(ArgCompanyName, company)
      args.putInt(ArgFeedbackId, feedbackId)
      args.putString(ArgReportData, reportData)

      val fragment = CompanyReportFeedbackFragment()
      fragment.arguments = args

      return fragment
    }

    private const val ArgCompanyName = "CompanyReportFeedbackFragment://Extra/Data/Company"
    private const val ArgFeedbackId = "CompanyReportFeedbackFragment://Extra/Data/FeedbackId"
    private const val ArgReportData = "CompanyReportFeedbackFragment://Extra/Data/ReportData"
  }

  /**
   * Callback for the beta submit path.
   */
  private class ReportResponseHandler(
    private val binding: ReportFeedbackBinding,
    private val feedbackId: Int
  ): ResultCallback {
    /**
     * The buttons come back before the result is checked, so the user can retry after an error.
     */
    override fun onResult(status: Int, result: Any?) {
      binding.loadingIndicator.visibility = View.INVISIBLE
      binding.reportButton.visibility = View.VISIBLE
      binding.cancelButton.visibility = View.VISIBLE

      // A Boolean means success; anything else is an error message
      if (result is Boolean) {
        EventBus.getDefault().post(ReportSubmittedEvent(feedbackId))
        binding.toolbar.toolbar.performBack()
      } else {
        // Every non-Boolean result is expected to be a String message; null or any other type
        // makes this cast throw.
        ErrorDialogs.showErrorMessage(result as String)
      }
    }
  }

  /**
   * Callback for the non-beta path. It shows no message, so on false the form simply stays open
   * with its buttons back.
   */
  private class ReportStatusHandler(
    private val binding: ReportFeedbackBinding,
    private val feedbackId: Int
  ): ResultCallback {
    override fun onResult(status: Int, result: Any?) {
      binding.loadingIndicator.visibility = View.INVISIBLE
      binding.reportButton.visibility = View.VISIBLE
      binding.cancelButton.visibility = View.VISIBLE

      // The result must be a Boolean; null or any other type makes the cast throw.
      if (result as Boolean) {
        EventBus.getDefault().post(ReportSubmittedEvent(feedbackId))
        binding.toolbar.toolbar.performBack()
      }
    }
  }

  /**
   * A clickable span whose colour, underline and action are fixed at construction. A null callback
   * keeps the link styled but does nothing on tap.
   */
  class CallbackClickableSpan(
    private val callback: (() -> Unit)?,
    private val underline: Boolean,
    private val color: Int,
  ) : ClickableSpan() {
    override fun onClick(textView: View) {
      callback?.invoke()
    }

    override fun updateDrawState(drawState: TextPaint) {
      // super applies the default link colour and underline to the paint; the two lines after it
      // override both, so they must come after the super call.
      super.updateDrawState(drawState)
      drawState.isUnderlineText = underline
      drawState.color = color
    }
  }
}
