/*
 * A banner that tells a logged-in user whose account is not activated to check their email, with a
 * tappable phrase that resends the activation email. buildMessage turns translated text into
 * spannable text with an annotation span. setLinkText then fills in the email and turns the
 * annotated range into a bold link that opens a confirmation dialog. Confirming posts an
 * activation request, and a success dialog follows only on HTTP 200. While attached to a window,
 * the view listens on the default EventBus for login, logout and activation-refresh events, and
 * each of them calls refresh to recompute visibility and text.
 */
package hu.dalronor.app.ui.widgets

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.Annotation
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import analytics.ResultCallback
import app.cv.sync.CvApi
import app.settings.ActivatedRefreshedEvent
import app.settings.LoginEvent
import app.settings.LogoutEvent
import app.settings.UserSession
import app.ui.binding.WarningActivationBinding
import app.util.FontSpan
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.util.LinkSpan
import java.net.HttpURLConnection
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WarningForActivationView : FrameLayout {

    /**
     * Assigned in setUpViews, which both constructors call, so it is set before any other method
     * runs.
     */
    private lateinit var binding: WarningActivationBinding

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUpViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setUpViews(context)
    }

    private fun setUpViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        binding = WarningActivationBinding.inflate(inflater, this, true)
        // In the editor preview, only the layout is inflated, and fonts, translations and session
        // lookups are skipped.
        if (isInEditMode) return

        val tf = FontRegistry.Medium

        binding.warningText.setTypeface(tf)

        setLinkText(binding.warningText, buildMessage())
    }

    private fun setLinkText(view: TextView, string: SpannableString) {

        val spannable = SpannableStringBuilder(string)
        val indexOf = spannable.indexOf("%s")

        if (indexOf != -1) {
            // Only the first "%s" is replaced. The email goes through toString, so a null email
            // shows as the text "null".
            spannable.replace(indexOf, indexOf + 2, (UserSession.currentSession().getEmail() as String?).toString())
        }

        val anotations = spannable.getSpans(0, spannable.length, Annotation::class.java)
        for (annotation in anotations) {
            // Of the annotation spans made by parseAnnotations, only the one keyed name with value
            // request_email becomes a link.
            if (annotation.key == "name" && annotation.value == "request_email") {
                val start = spannable.getSpanStart(annotation)
                val end = spannable.getSpanEnd(annotation)
                spannable.setSpan(LinkSpan("https://request_email") {
                    showConfirmDialog()
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(FontSpan(FontRegistry.Bold), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // LinkMovementMethod is what lets the clickable span receive taps inside the TextView.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = spannable
    }

    /**
     * Removes the annotation tags from the string and marks each tagged label with
     * Annotation("name", key). For example, Hi <annotation name="a">there</annotation>! becomes
     * "Hi there!" with a span over 3..8.
     */
    private fun parseAnnotations(s: String): SpannableString {
        // Regex to match <annotation name="key">value</annotation>
        val pattern = """<annotation\s+name="([^"]+)">(.*?)</annotation>""".toRegex()

        val builder = SpannableStringBuilder()
        var lastIndex = 0

        for (match in pattern.findAll(s)) {
            // Text before the annotation
            builder.append(s.substring(lastIndex, match.range.first))

            val start = builder.length
            val label = match.groupValues[2]
            builder.append(label)
            val end = builder.length

            // Create Annotation span
            val annotation =
                Annotation("name", match.groupValues[1])
            builder.setSpan(
                annotation,
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // range.last is inclusive, so adding one resumes right after the closing tag.
            lastIndex = match.range.last + 1
        }

        // Append remaining text
        if (lastIndex < s.length) {
            builder.append(s.substring(lastIndex))
        }

        return SpannableString(builder)
    }

    private fun showConfirmDialog() {
        val builder = AlertDialog.Builder(context)
        val localize = LocalizationManager.sharedInstance
        builder.setTitle(localize.translate("homepage_activation_verification"))
            .setMessage(localize.translate("homepage_activation_are_you_sure_you_wan"))
            .setPositiveButton(
                localize.translate("homepage_activation_yes")
            ) { dialog: DialogInterface?, which: Int ->
                val request = CvApi.activateRequest()
                // The callback keeps a reference to this view so it can use the view's context for
                // the success dialog.
                request.withCallback(ActivationCallback(this)).build().post()
            }.setNegativeButton(
                localize.translate("homepage_activation_no"),
                null
            ).show()
    }

    private fun buildMessage(): SpannableString {
        val locale = LocalizationManager.sharedInstance
        var warning =
            locale.translate("main_page_your_user_account_is_not_yet_authenticated_yellow_text")
        // Every "6" in the translated text becomes "%s", which setLinkText later replaces with the
        // session email.
        warning = warning.replace("6", "%s")
        val refreshEmail = locale.translate("main_page_send_me_a_new_verification_email_link")
        // The resend phrase is wrapped in an annotation tag so parseAnnotations marks it as the
        // link range.
        warning += " <annotation name=\"request_email\">" + refreshEmail + "</annotation>"
        return parseAnnotations(warning)
    }

    private class ActivationCallback(private val view: WarningForActivationView) : ResultCallback {
        override fun onResult(code: Int, obj: Any?) {
            // Any code other than 200 returns without showing a dialog.
            if (code != HttpURLConnection.HTTP_OK) return

            val locale = LocalizationManager.sharedInstance
            AlertDialog.Builder(view.context)
                .setTitle(locale.translate("homepage_activation_activation"))
                .setMessage(locale.translate("homepage_activation_we_have_sent_the_act"))
                .setPositiveButton(R.string.dialog_ok, null).show()
        }
    }

    /**
     * The view is hidden by collapsing its height to 0 rather than changing its visibility, and it
     * depends on layout params from a parent.
     */
    private fun setCustomVisibility(visibility: Int) {
        val layoutParams: ViewGroup.LayoutParams = getLayoutParams()
        if (visibility == View.VISIBLE) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.height = 0
        }
        setLayoutParams(layoutParams)
    }

    /**
     * Passing false collapses the view whatever the session state. Otherwise it shows only for a
     * logged-in, unactivated user, and the text is rebuilt so the current email appears.
     */
    fun refresh(toShow: Boolean = true) {
        if (toShow) {
            val session = UserSession.currentSession()
            val showWarning = session.isLoggedIn() && !session.isActivated()
            setCustomVisibility(if (showWarning) View.VISIBLE else View.GONE)
            setLinkText(binding.warningText, buildMessage())
        } else {
            setCustomVisibility(View.GONE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActvatedRefreshedEvent(event: ActivatedRefreshedEvent) {
        refresh()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val eb = EventBus.getDefault()
        // Registering here and unregistering on detach means events reach the view only while it
        // is attached.
        eb.register(this)
    }

    override fun onDetachedFromWindow() {
        val eb = EventBus.getDefault()
        eb.unregister(this)
        super.onDetachedFromWindow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        this.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        this.refresh()
    }
}
