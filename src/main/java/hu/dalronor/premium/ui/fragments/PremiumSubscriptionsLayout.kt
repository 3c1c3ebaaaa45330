/*
 * Shows a premium subscription's status box, billing-address form and legal-document links, and
 * lets the user edit and submit billing details. Three inputs drive it: initView, which styles the
 * static labels, wires every form field to shared listeners and starts the attachment request;
 * setupWithSubscriptionInfo, which stores the subscription in info and rebuilds the status buttons
 * and form contents; and user actions, which route through handleLinkClick, saveChanges,
 * openAttachment and openPackageChange. The shared state is info, which didChangeAnything compares
 * the form against, and attachments, whose indexes are stored as button tags.
 * setupWithSubscriptionInfo must run before the layout becomes visible or the save button can turn
 * on.
 */
package hu.dalronor.premium.ui.fragments

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import app.subscription.AttachmentInfo
import app.subscription.PremiumMySubscription
import app.subscription.StatusBoxLink

import app.ui.binding.PremiumSubscriptionsBinding

import data.premium.PremiumRequests
import data.premium.SubscriptionRequests

import hu.dalronor.app.Application
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.CustomTypefaceSpan

import analytics.ApiEndpoints

import app.util.ErrorDialogs
import app.util.underlineText

import org.json.JSONObject

import subscriptioncancel.CancelSubscriptionDialog

import app.ui.RoundedBackgroundDrawable

import java.net.URL

class PremiumSubscriptionsLayout : FrameLayout {
    /**
     * Subscription last passed to setupWithSubscriptionInfo; null until then, and while null
     * didChangeAnything reports false and the cancel dialog gets empty defaults.
     */
    var info: PremiumMySubscription? = null
    /**
     * Legal documents in display order; refreshAttachmentButtons stores each entry's index as its
     * button's tag, so this list and the buttons must be rebuilt together.
     */
    private var attachments = arrayListOf<AttachmentInfo>()
    var subscriptionChangedBlock: (()->Unit)? = null

    private lateinit var binding: PremiumSubscriptionsBinding
    /**
     * Setter dims the save button to 30% opacity and disables it when false; listeners and setup
     * keep it in step with didChangeAnything.
     */
    var saveModificationsButtonEnabled: Boolean = true
        set(value) {
            field = value
            binding.sendButton.alpha = if (field) 1.0f else 0.3f
            binding.sendButton.isEnabled = field
        }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Builds one status-box action button 44dp tall (88 px at density 2.0); its background and
     * text colour depend on the measured size, so they are filled in after layout.
     */
    private fun createButtonView(link: StatusBoxLink): TextView {
        return TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (44f * context.resources.displayMetrics.density).toInt())

            gravity = Gravity.CENTER
            // Placeholder text; it is replaced at the end of this block by the link's own text in
            // upper case.
            text = "ELŐFIZETEK"
            textAlignment = TEXT_ALIGNMENT_CENTER
            setTextColor(ContextCompat.getColor(context, android.R.color.white))
            textSize = 14f
            visibility = View.VISIBLE

            // The background needs the measured size, so it is set after the first layout pass
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first makes this body run once; before the first
                    // layout width and height are still zero, so the drawable could not be sized
                    // earlier.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this)

                    // Transparent links get an outline only, with a zero fill and a 3px border,
                    // and text in the link colour; otherwise the button is filled with the link
                    // colour and the text is white. Color.parseColor throws if link.color is not a
                    // colour string it recognises.
                    if (link.isTransparent) {
                        background = RoundedBackgroundDrawable(width, height, 0, cornerRadius = 8f, Color.parseColor(link.color), borderWidth = 3f)
                        setTextColor(Color.parseColor(link.color))
                    } else {
                        background = RoundedBackgroundDrawable(width, height, Color.parseColor(link.color), 8f)
                        setTextColor(Color.WHITE)
                    }
                }
            })
            typeface = FontRegistry.Bold
            text = link.text.uppercase()
        }
    }

    /**
     * Builds a plain link-style row, also 44dp tall, for status links that are not buttons; the
     * caller replaces the default text with the link's text and underlines it.
     */
    private fun createSwitchToBasicView(): TextView {
        return TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (44f * context.resources.displayMetrics.density).toInt())

            gravity = Gravity.CENTER
            text = "Váltás Prémium Profil alapcsomagra"
            textAlignment = TEXT_ALIGNMENT_VIEW_START
            setTextColor(ContextCompat.getColor(context, R.color.buttonBlue))
            textSize = 14f
            visibility = View.VISIBLE
            typeface = FontRegistry.Medium
        }
    }

    /**
     * Links with a url open in an external viewer; links without one open the cancel dialog only
     * if their text, lower-cased, contains "lemondás" or "cancel", and any other link does
     * nothing. URL throws on a malformed url before any intent is sent.
     */
    private fun handleLinkClick(link: StatusBoxLink) {
        if (link.url != null) {
            val url = URL(link.url)
            val webpage: Uri = Uri.parse(url.toString())
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            // Uses the main activity rather than this view's context to start the viewer, and
            // fails with a null-pointer error if no main activity is set.
            Application.instance.mainActivity!!.startActivity(intent)
            AnalyticsTracker().logPpCsomagvaltasTap()
        } else if (link.text.lowercase().contains("lemondás") || link.text.lowercase().contains("cancel")) {
            AnalyticsTracker().logPpLemondasTap()
            showCancelDialog()
        }
    }

    /**
     * Called from every constructor; inflates the layout, then, outside the layout editor, sets
     * fonts and translated texts and attaches the shared listeners to all seven billing fields.
     */
    private fun initView(context: Context) {
        binding = PremiumSubscriptionsBinding.inflate(LayoutInflater.from(context), this, true)

        // In the layout preview only the inflated views are shown; the singletons used below are
        // not touched.
        if (isInEditMode) {
            return
        }

        binding.messageLabel.typeface = FontRegistry.Bold
        binding.messageLabel.text = LocalizationManager.sharedInstance.translate("premium_my_plan_header_payment_and_billing_")

        binding.messageLabel2.typeface = FontRegistry.Medium
        binding.messageLabel2.text = LocalizationManager.sharedInstance.translate("premium_my_plan_text_here_you_will_find_y")

        binding.documentsTitleLabel.typeface = FontRegistry.Bold
        binding.documentsTitleLabel.text = LocalizationManager.sharedInstance.translate("premium_my_plan_subheader2_legal_documents")

        binding.sendButton.typeface = FontRegistry.Bold
        binding.sendButton.text = LocalizationManager.sharedInstance.translate("premium_my_plan_cta_save_changes")

        binding.billingMessageLabel.typeface = FontRegistry.Medium
        binding.billingMessageLabel.text = LocalizationManager.sharedInstance.translate("premium_my_plan_text2_your_invoices_contai")

        binding.billingTitleLabel.typeface = FontRegistry.Bold
        binding.billingTitleLabel.text = LocalizationManager.sharedInstance.translate("premium_my_plan_subheader_invoicing_details")

        binding.switchToPlusMessageLabel.typeface = FontRegistry.Medium

        binding.switchToPlusTitleLabel.typeface = FontRegistry.Bold
        binding.switchToPlusButton.typeface = FontRegistry.Bold

        binding.productNameLabel.typeface = FontRegistry.Bold

        binding.addressTextField.typeface = FontRegistry.Medium
        binding.addressTextField.hint = LocalizationManager.sharedInstance.translate("premium_my_plan_text_mezo_placeholde_street")

        binding.firstNameTextField.typeface = FontRegistry.Medium
        binding.firstNameTextField.hint = LocalizationManager.sharedInstance.translate("premium_my_plan_text_mezo_placeholde_first_name")

        binding.lastNameTextField.typeface = FontRegistry.Medium
        binding.lastNameTextField.hint = LocalizationManager.sharedInstance.translate("premium_my_plan_text_mezo_placeholde_last_name")

        binding.zipCodeTextField.typeface = FontRegistry.Medium
        binding.zipCodeTextField.hint = LocalizationManager.sharedInstance.translate("premium_my_plan_text_mezo_placeholde_postal_code")

        binding.cityTextField.typeface = FontRegistry.Medium
        binding.cityTextField.hint = LocalizationManager.sharedInstance.translate("premium_my_plan_text_mezo_placeholde_city")

        binding.countryTextField.typeface = FontRegistry.Medium
        binding.countryTextField.hint = LocalizationManager.sharedInstance.translate("premium_my_plan_text_mezo_placeholde_country")

        binding.phoneTextField.typeface = FontRegistry.Medium
        binding.phoneTextField.hint = LocalizationManager.sharedInstance.translate("premium_my_plan_text_mezo_placeholde_phone_number")

        // All seven fields share one listener object, so a field added to the form needs both
        // listeners and a term in didChangeAnything to affect the save button.
        binding.addressTextField.setOnEditorActionListener(editorActionListener)
        binding.firstNameTextField.setOnEditorActionListener(editorActionListener)
        binding.lastNameTextField.setOnEditorActionListener(editorActionListener)
        binding.zipCodeTextField.setOnEditorActionListener(editorActionListener)
        binding.cityTextField.setOnEditorActionListener(editorActionListener)
        binding.countryTextField.setOnEditorActionListener(editorActionListener)
        binding.phoneTextField.setOnEditorActionListener(editorActionListener)

        binding.addressTextField.addTextChangedListener(textWatcher)
        binding.firstNameTextField.addTextChangedListener(textWatcher)
        binding.lastNameTextField.addTextChangedListener(textWatcher)
        binding.zipCodeTextField.addTextChangedListener(textWatcher)
        binding.cityTextField.addTextChangedListener(textWatcher)
        binding.countryTextField.addTextChangedListener(textWatcher)
        binding.phoneTextField.addTextChangedListener(textWatcher)

        // Kept hidden until setupWithSubscriptionInfo receives a subscription with a status box.
        binding.rootLayout.visibility = View.INVISIBLE
        // The callback ignores the status code: only a list result replaces attachments and
        // rebuilds the document buttons, and any other result leaves the current list in place.
        PremiumRequests.request().setResultCallback { code: Int, result: Any? ->
            if (result is ArrayList<*>) {
                attachments = result as ArrayList<AttachmentInfo>
                refreshAttachmentButtons()
            }
        }
            .addLanguageParam()
            .get()
        binding.sendButton.setOnClickListener { saveChanges() }
        binding.switchToPlusButton.setOnClickListener {
            openPackageChange()
        }
    }

    /**
     * Keyboard actions Done, Go, Next and Search are consumed: the field loses focus and the soft
     * keyboard is hidden. Any other action is passed on by returning false. Both paths recompute
     * whether the save button is enabled.
     */
    private val editorActionListener: TextView.OnEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
                saveModificationsButtonEnabled = didChangeAnything
                textView.clearFocus()
                val imm = Application.instance.mainActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(textView.windowToken, 0)
                return true
            }
            saveModificationsButtonEnabled = didChangeAnything
            return false
        }
    }
    /**
     * Recomputes the save button state on every edit, including the programmatic setText calls in
     * setupWithSubscriptionInfo.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            saveModificationsButtonEnabled = didChangeAnything
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Replaces every document button with one borderless button per attachment, in list order.
     * Each button's tag is its index, so with three attachments the tags are 0, 1 and 2, and
     * openAttachment uses the tag to find the entry.
     */
    private fun refreshAttachmentButtons() {
        binding.documentStackView.removeAllViews()
        for (i in 0 until attachments.size) {
            val linkView = Button(context)
            linkView.text = attachments.get(i).name
            linkView.textSize = 16f
            linkView.typeface = FontRegistry.Medium
            linkView.background = null
            linkView.textAlignment = TEXT_ALIGNMENT_CENTER
            linkView.isAllCaps = false
            linkView.setOnClickListener {
                openAttachment(linkView)
            }
            linkView.tag = i
            // Padding is given in raw pixels, not dp, so it looks smaller on denser screens.
            linkView.setPadding(14, 14, 14, 14)
            linkView.setTextColor(Color.parseColor("#606DAA"))
            binding.documentStackView.addView(linkView)
        }
    }

    /**
     * Passes the current cycle end, product name and trial flag to the cancel dialog; if info is
     * null these become empty strings and false. The dialog also gets a reference to this layout.
     */
    private fun showCancelDialog() {
        val dialog = CancelSubscriptionDialog()
        dialog.renewalDate = info?.cycleEnd ?: ""
        dialog.productName = info?.product ?: ""
        dialog.isFreeTrial = info?.isTrial ?: false
        dialog.subscriptionsLayout = this

        // Without a main activity there is no fragment manager, so the dialog is built but never
        // shown.
        val mainActivity = Application.instance.mainActivity ?: return
        val manager = mainActivity.supportFragmentManager
        dialog.show(manager, dialog.tag)
    }

    /**
     * True when any form field differs from the matching billingInfo value in info, compared as
     * plain strings. False when no subscription has been set. billingInfo must not be null once
     * info is set, or this getter throws.
     */
    val didChangeAnything: Boolean
        get() {
            val info = info ?: return false
            return binding.lastNameTextField.text.toString() != info.billingInfo!!.lastName || binding.firstNameTextField.text.toString() != info.billingInfo!!.firstName || binding.phoneTextField.text.toString() != info.billingInfo!!.phone || binding.cityTextField.text.toString() != info.billingInfo!!.city || binding.zipCodeTextField.text.toString() != info.billingInfo!!.zipCode || binding.countryTextField.text.toString() != info.billingInfo!!.country || binding.cityTextField.text.toString() != info.billingInfo!!.city || binding.addressTextField.text.toString() != info.billingInfo!!.address
        }

    /**
     * Looks up the attachment by the integer index stored as the button's tag in
     * refreshAttachmentButtons and opens its url with a view intent.
     */
    fun openAttachment(button: Button) {
        AnalyticsTracker().logPpJogiDokTap()

        val attachment = attachments.get(button.tag as Int)
        val uri = Uri.parse(attachment.url)
        val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
        button.context.startActivity(intent)
    }

    /**
     * Checks the required fields in this order: first name, last name, phone, country, zip code,
     * city, address. The first empty field shows its translated error and stops the save.
     * Whitespace-only text counts as filled.
     */
    fun saveChanges() {
        AnalyticsTracker().logPpAdatSzerkTap()

        val firstName = binding.firstNameTextField.text
        if (firstName == null || firstName.isEmpty()) {
            ErrorDialogs.showErrorMessage(LocalizationManager.sharedInstance.translate("premium_subscriptions_error_first_name_required"))
            return
        }
        val lastName = binding.lastNameTextField.text
        if (lastName == null || lastName.isEmpty()) {
            ErrorDialogs.showErrorMessage(LocalizationManager.sharedInstance.translate("premium_subscriptions_error_last_name_required"))
            return
        }
        val phone = binding.phoneTextField.text
        if (phone == null || phone.isEmpty()) {
            ErrorDialogs.showErrorMessage(LocalizationManager.sharedInstance.translate("premium_subscriptions_error_phone_required"))
            return
        }
        val county = binding.countryTextField.text
        if (county == null || county.isEmpty()) {
            ErrorDialogs.showErrorMessage(LocalizationManager.sharedInstance.translate("premium_subscriptions_error_country_required"))
            return
        }
        val zipCode = binding.zipCodeTextField.text
        if (zipCode == null || zipCode.isEmpty()) {
            ErrorDialogs.showErrorMessage(LocalizationManager.sharedInstance.translate("premium_subscriptions_error_zip_code_required"))
            return
        }
        val city = binding.cityTextField.text
        if (city == null || city.isEmpty()) {
            ErrorDialogs.showErrorMessage(LocalizationManager.sharedInstance.translate("premium_subscriptions_error_city_required"))
            return
        }
        val address = binding.addressTextField.text
        if (address == null || address.isEmpty()) {
            ErrorDialogs.showErrorMessage(LocalizationManager.sharedInstance.translate("premium_subscriptions_error_address_required"))
            return
        }
        // The button is swapped for a loading indicator while the request runs; the callback swaps
        // them back whatever the response code.
        binding.sendButtonLoadingIndicator.visibility = View.VISIBLE
        binding.sendButton.visibility = View.INVISIBLE
        // The request body uses snake_case keys; the country field's text is sent under the
        // "county" key.
        val info = JSONObject()
        info.put("address", address.toString())
        info.put("first_name", firstName.toString())
        info.put("last_name", lastName.toString())
        info.put("phone", phone.toString())
        info.put("zip_code", zipCode.toString())
        info.put("city", city.toString())
        info.put("county", county.toString())

        val submitRequest = SubscriptionRequests.submitBillingInfo(info)
        submitRequest.setResultCallback { code: Int, result: Any? ->
            binding.sendButtonLoadingIndicator.visibility = View.INVISIBLE
            binding.sendButton.visibility = View.VISIBLE
            // Only a 200 response shows the success dialog; any other code just restores the
            // button with no message from this method.
            if (code == 200) {
                val builder = AlertDialog.Builder(Application.instance.mainActivity!!)
                builder.setTitle("")
                builder.setMessage(LocalizationManager.sharedInstance.translate("premium_subscriptions_successful_modification"))
                builder.setPositiveButton(R.string.dialog_ok) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                builder.show()
            }
        }.addLanguageParam().post()
    }

    /**
     * Turns simple HTML into styled text in the regular app font. Each bold StyleSpan from the
     * markup is replaced by the app's bold typeface over the same range. For "<b>Active</b>
     * until", the range 0 to 6 gets the bold font and the rest stays medium.
     */
    public fun setFormattedText(label: TextView, htmlText: String) {
        // Convert HTML to SpannableString
        val spannedText: Spanned = Html.fromHtml(htmlText)

        // Apply the font to the whole text
        val spannableString = SpannableString(spannedText)
        val fontTypeface: Typeface = FontRegistry.Medium
        spannableString.setSpan(CustomTypefaceSpan("your_font_name", fontTypeface), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Apply the bold font to the <b> text
        val spans: Array<StyleSpan> = spannableString.getSpans(0, spannableString.length, StyleSpan::class.java)
        for (span in spans) {
            if (span.style == Typeface.BOLD) {
                val start: Int = spannableString.getSpanStart(span)
                val end: Int = spannableString.getSpanEnd(span)
                val boldTypeface: Typeface = FontRegistry.Bold
                val customSpan = CustomTypefaceSpan("your_font_name", boldTypeface)
                // Removing the StyleSpan keeps only the bold font file on that range, so no extra
                // synthetic bold style is applied to it.
                spannableString.removeSpan(span) // Remove the existing boldness
                spannableString.setSpan(customSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Set the final text to TextView
        label.text = spannableString
    }

    /**
     * A null subscription or one without a status box hides the whole layout and leaves info
     * unchanged. Otherwise it stores the subscription, draws the status box, rebuilds its action
     * views and fills the form from billingInfo.
     */
    public fun setupWithSubscriptionInfo(subscriptionInfo: PremiumMySubscription?) {
        if (subscriptionInfo == null || subscriptionInfo.statusBox == null) {
            binding.rootLayout.visibility = View.INVISIBLE
            return
        }
        // info is set before the form fields are filled, so the text watcher compares them against
        // the new billing details.
        this.info = subscriptionInfo
        binding.rootLayout.visibility = View.VISIBLE
        binding.statusView.setBackgroundColor(Color.parseColor(subscriptionInfo.statusBox.bgColor))
        binding.productNameLabel.text = subscriptionInfo.product.uppercase()
        setFormattedText(binding.statusTitleLabel, subscriptionInfo.statusBox.title)
        setFormattedText(binding.statusMessageLabel, subscriptionInfo.statusBox.text)
        // Old action views are removed first so repeated calls do not pile up buttons.
        binding.buttonContainer.removeAllViews()

        for (link in subscriptionInfo.statusBox.links) {
            if (link.isButton) {
                val buttonView = createButtonView(link)
                buttonView.setOnClickListener { handleLinkClick(link) }
                binding.buttonContainer.addView(buttonView)
            } else {
                val linkView = createSwitchToBasicView()
                linkView.text = link.text
                linkView.setOnClickListener { handleLinkClick(link) }
                underlineText(linkView)
                binding.buttonContainer.addView(linkView)
            }
        }

        // Adds a 16dp bottom margin under each action (48 px at density 3.0). The cast holds only
        // if buttonContainer is a LinearLayout, which converts the plain ViewGroup.LayoutParams
        // set in the create methods when each view is added.
        for (i in 0 until binding.buttonContainer.childCount) {
            val child = binding.buttonContainer.getChildAt(i)

            // Adjust the margins for the spacing between items
            val params = child.layoutParams as LinearLayout.LayoutParams
            params.setMargins(
                0, 0, 0, (16f * context.resources.displayMetrics.density).toInt(),
            )
            child.layoutParams = params
        }

        binding.switchToPlusView.visibility = View.GONE
        // The button starts disabled. Each setText below fires the text watcher, and once the last
        // field is filled every field matches billingInfo, so didChangeAnything ends as false.
        saveModificationsButtonEnabled = false

        // billingInfo must not be null here, or this setup throws.
        binding.lastNameTextField.setText(subscriptionInfo.billingInfo!!.lastName)
        binding.firstNameTextField.setText(subscriptionInfo.billingInfo!!.firstName)
        binding.phoneTextField.setText(subscriptionInfo.billingInfo!!.phone)
        binding.cityTextField.setText(subscriptionInfo.billingInfo!!.city)
        binding.zipCodeTextField.setText(subscriptionInfo.billingInfo!!.zipCode)
        binding.countryTextField.setText(subscriptionInfo.billingInfo!!.country)
        binding.cityTextField.setText(subscriptionInfo.billingInfo!!.city)
        binding.addressTextField.setText(subscriptionInfo.billingInfo!!.address)
        // Rebuilds the document buttons from whatever attachments have arrived so far; the request
        // started in initView rebuilds them again when it completes.
        refreshAttachmentButtons()
    }

    /**
     * Opens the package-change page from ApiEndpoints in an external viewer through the main
     * activity, which must be set.
     */
    fun openPackageChange() {
        val url = URL(ApiEndpoints.premiumPackageChangeUrl)
        val webpage: Uri = Uri.parse(url.toString())
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        Application.instance.mainActivity!!.startActivity(intent)
    }
}
