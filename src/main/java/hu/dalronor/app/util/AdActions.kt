/*
 * Gathers app-wide helpers in one singleton that acts on the current main activity held by
 * Application.instance: it opens URLs, documents, the dialer, mail and share sheets, shows
 * bottom-sheet and plain dialogs, loads images and sends analytics hits. Most helpers read that
 * activity at call time and do nothing when it is null, though some force it with !! or a cast.
 * Server calls are built through SavedSearchApi or AdvertisementApi and handed one of the private
 * ResultCallback classes. On success those callbacks post a SettingsUpdatedEvent on the EventBus,
 * log analytics and may replace the screen with NotificationSuccessFragment. Session state such as
 * login, email, language and shareSettings is read fresh from UserSession on each call and never
 * cached here.
 */
package hu.dalronor.app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.app.PendingIntent
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import com.google.android.material.bottomsheet.BottomSheetDialog
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.AnalyticsTracker as JobAlertLogger
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.IconButtonView
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Calendar
import analytics.Analytics
import analytics.AnalyticsTracker
import analytics.ApiEndpoints
import analytics.ConsentToggleEvents
import analytics.ResultCallback
import app.account.ParameterCache
import app.application.ApplicationFragment
import app.application.ApplicationLoginStartFragment
import app.application.PdfViewFragment
import app.download.Logger
import app.jobalert.NotificationSuccessFragment
import app.notification.MailQuery
import app.notification.NotificationPreferences
import app.review.ReviewContainer
import app.savedsearch.SavedSearchApi
import app.search.Article
import app.search.SearchFilter
import app.settings.Language
import app.settings.SettingsUpdatedEvent
import app.settings.UserSession
import app.ui.photo.LinkHelper
import app.util.AppUtils
import app.util.EmailValidator
import app.util.ErrorDialogs
import app.util.FontSpan
import app.util.LocalizedText
import app.util.ViewStyler
import advertisement.AdvertisementApi
import ratings.wizard.RateWizardCompanyFragment
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions

/**
 * Holds no fields, so every helper can be called from any screen, and the private callbacks it
 * creates carry only the values passed to them.
 */
object AdActions {

    /**
     * Builds the public share link by appending the id to the job path and tagging it with the
     * campaign query. For example, id 123 with source "email" ends in
     * 123?utm_source=email&utm_campaign=share-button&utm_medium=social. Only source varies between
     * callers, so each share target can be told apart in traffic stats.
     */
    private fun buildShareUrl(advertisementId: String, source: String): String {
        return ("https://www.jobportal.example/allas/" + advertisementId + "?utm_source=" + source
                + "&utm_campaign=share-button&utm_medium=social")
    }

    // region Callback

    private class SetFlagCallback : ResultCallback {
        /**
         * Handles the reply to saveSearchSubscription's request. Only an HTTP 200 marks the
         * session's newsletter flag; any other code leaves it as it was.
         */
        override fun onResult(code: Int, response: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                UserSession.AuthManagerCompanion.getSession().setNewsletterFlag(true)
            }
        }
    }

    /**
     * Receives the logged-in session ping result and does nothing with it, whatever the code.
     */
    private class IgnoreResultCallback : ResultCallback {
        override fun onResult(code: Int, response: Any?) {
        }
    }

    /**
     * Handles the guest session ping the same way IgnoreResultCallback handles the logged-in one,
     * with an empty body.
     */
    private class DiscardResultCallback : ResultCallback {
        override fun onResult(code: Int, response: Any?) {
        }
    }

    /**
     * Finishes subscribeToAlert. The type picks which analytics event and job-alert tap label are
     * logged, advertisement supplies the offset and headline sent with the event, and onDone, when
     * given, reports success or failure to the caller.
     */
    private class AlertActionCallback(private val type: String, private val advertisement: Article,
                                      private val onDone: ((Boolean) -> Unit)?) : ResultCallback {

        override fun onResult(code: Int, response: Any?) {
            // Checked up front so the failure branch can show the server's text only when the
            // response really is a String.
            val isString = response is String

            // A 409 is treated like a 200, so a conflict reply still posts the settings event,
            // logs analytics and reports true.
            if (code == HttpURLConnection.HTTP_OK || code == 409) {
                EventBus.getDefault().post(SettingsUpdatedEvent())

                // Any type other than the four listed logs nothing here, but still posts the event
                // and still calls onDone(true).
                when (type) {
                    "application_automatic" -> {
                        Analytics.AnalyticsTrackerCompanion.getInstance().sendEvent(ConsentToggleEvents.setOnApplicationSuccessPageAutomatically, advertisement.offset.toString(),
                                advertisement.headline)
                        JobAlertLogger().logJobAlertTap(false, "jobalert_jobapply", false)
                    }
                    "application" -> {
                        Analytics.AnalyticsTrackerCompanion.getInstance().sendEvent(ConsentToggleEvents.setOnApplicationSuccessPage, advertisement.offset.toString(),
                                advertisement.headline)
                        JobAlertLogger().logJobAlertTap(true, "jobalert_typage", false)
                    }
                    "list" -> {
                        Analytics.AnalyticsTrackerCompanion.getInstance().sendEvent(ConsentToggleEvents.setOnListPageWithSwipe, advertisement.offset.toString(),
                                advertisement.headline)
                        JobAlertLogger().logJobAlertTap(true, "jobalert_listpage", false)
                    }
                    "end" -> {
                        Analytics.AnalyticsTrackerCompanion.getInstance().sendEvent(ConsentToggleEvents.setOnEndPage, advertisement.offset.toString(),
                                advertisement.headline)
                        JobAlertLogger().logJobAlertTap(true, "jobalert_jobpage", false)
                    }
                }

                if (onDone != null) onDone.invoke(true)
            } else if (isString) {
                // A failure with a non-String response, for example a null body with code 500,
                // matches neither branch: no dialog is shown and onDone is never called, so a
                // caller cannot count on a reply.
                ErrorDialogs.showErrorMessage(response as String)

                if (onDone != null) onDone.invoke(false)
            }
        }
    }

    /**
     * Used with saveAlertByEmail in saveSearchAlert when the session has an email. On a 200 it
     * posts SettingsUpdatedEvent, logs events depending on the trigger and opens
     * NotificationSuccessFragment; any other code does nothing at all.
     */
    private class SearchAlertCallback(private val fromListPage: Boolean, private val mailQuery: MailQuery) : ResultCallback {

        override fun onResult(code: Int, response: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                EventBus.getDefault().post(SettingsUpdatedEvent())

                // From the list page only the exit event is sent. Otherwise the list-page tap, the
                // list-page event and the screenshot-message event carrying mailQuery.offset are
                // sent.
                if (fromListPage) {
                    Analytics.AnalyticsTrackerCompanion.getInstance().trackEvent(ConsentToggleEvents.setOnListPageExit)
                } else {
                    JobAlertLogger().logJobAlertTap(true, "jobalert_listpage", false)
                    Analytics.AnalyticsTrackerCompanion.getInstance().trackEvent(ConsentToggleEvents.setOnListPage)
                    Analytics.AnalyticsTrackerCompanion.getInstance().trackEvent(ConsentToggleEvents.setOnScreenshotMessage, mailQuery.offset.toString(), null)
                }

                // The activity is read when the reply arrives, not when the request was made, so
                // if it is gone by then the success screen is skipped.
                val context = Application.instance.mainActivity

                if (context != null) {
                    context.replaceFragment(NotificationSuccessFragment())
                }
            }
        }
    }

    /**
     * Used when the session email is empty. It differs from SearchAlertCallback only in also
     * logging the list-page job-alert tap in the fromListPage branch.
     */
    private class AlertSubscribeCallback(private val fromListPage: Boolean, private val mailQuery: MailQuery) : ResultCallback {

        override fun onResult(code: Int, response: Any?) {
            if (code == HttpURLConnection.HTTP_OK) {
                EventBus.getDefault().post(SettingsUpdatedEvent())

                if (fromListPage) {
                    Analytics.AnalyticsTrackerCompanion.getInstance().trackEvent(ConsentToggleEvents.setOnListPageExit)
                    JobAlertLogger().logJobAlertTap(true, "jobalert_listpage", false)
                } else {
                    Analytics.AnalyticsTrackerCompanion.getInstance().trackEvent(ConsentToggleEvents.setOnListPage)
                    JobAlertLogger().logJobAlertTap(true, "jobalert_listpage", false)
                    Analytics.AnalyticsTrackerCompanion.getInstance().trackEvent(ConsentToggleEvents.setOnScreenshotMessage, mailQuery.offset.toString(), null)
                }

                val context = Application.instance.mainActivity

                if (context != null) {
                    context.replaceFragment(NotificationSuccessFragment())
                }
            }
        }
    }

    /**
     * Link span placed over the guidelines word in showReviewGuidelines; the context is used only
     * to resolve the link colour.
     */
    private class ReviewRulesSpan(private val context: Context) : ClickableSpan() {

        override fun onClick(widget: View) {
            // Picks the English or the other-language rules document from the session language at
            // click time, so a language change made after the dialog opened still takes effect.
            if (UserSession.AuthManagerCompanion.getSession().language == Language.ENGLISH) {
                openInBrowser("https://www.jobportal.example/docs/upload/Review_Regulations.pdf")
            } else {
                openInBrowser("https://www.jobportal.example/docs/upload/Ertekelesi_szabalyzat.pdf")
            }
        }

        /**
         * Keeps the default span drawing, then forces an underline and the app's link colour so
         * the linked word stands out from the text around it.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = true
            ds.color = ContextCompat.getColor(context, R.color.linkColor)
        }
    }

    // endregion

    fun joinLocationIds(jsonObject: JSONObject): String {
        // Joins the non-empty strings of the optional location_ids array with a comma and a space.
        // For ["12", "", "34"] it gives "12, 34"; a missing or empty array gives an empty string.
        val result = StringBuilder()
        val locationIds = jsonObject.optJSONArray("location_ids")

        if (locationIds != null && locationIds.length() > 0) {
            // Visits every index; the length check above keeps the loop from running on an empty
            // array.
            for (i in 0..locationIds.length() - 1) {
                val `object` = locationIds.getString(i)
                if (!TextUtils.isEmpty(`object`)) {
                    // The separator is added only before the second and later kept entries, so
                    // skipped blanks never leave a leading or doubled comma.
                    if (result.length > 0) {
                        result.append(", ")
                    }

                    result.append(`object`)
                }
            }
        }

        return result.toString()
    }

    /**
     * Asks the input method manager to close the soft keyboard tied to the view's window; flag 0
     * sets no extra hide conditions.
     */
    fun Context.hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun Fragment.hideKeyboardFor() {
        // Does nothing when the fragment has no view yet or is not attached to an activity, so it
        // can be called at any lifecycle point without throwing.
        val view = view
        if (view != null) {
            val activity = activity
            if (activity != null) {
                activity.hideKeyboard(view)
            }
        }
    }

    fun loadImage(url: String, imageView: ImageView, withPlaceholder: Boolean = true) {
        // Zero is passed when no placeholder is wanted, and the same value is reused for the
        // placeholder, error and fallback images.
        val placeholder = if (withPlaceholder) R.drawable.placeholder else 0

        try {
            // For the environment equal to ENVIRONMENT_FTR_VALUE the URL is wrapped in a GlideUrl
            // carrying ViewStyler.requestHeaders(), so the image request sends those headers;
            // other environments load the plain URL.
            if (UserSession.AuthManagerCompanion.getSession().environment == ApiEndpoints.ENVIRONMENT_FTR_VALUE) {
                // Glide is bound to the main activity rather than to the image view's own context.
                // A null activity throws here and is caught below.
                Glide.with(Application.instance.mainActivity!!)
                        .load(GlideUrl(url, ViewStyler.requestHeaders()))
                        .apply(RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                        .into(imageView)
            } else {
                Glide.with(Application.instance.mainActivity!!)
                        .load(url)
                        .apply(RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                        .into(imageView)
            }
        } catch (e: Exception) {
            // Any failure, a missing activity included, is only logged, and the image view keeps
            // whatever it showed before.
            Logger.errorWithException("LOADIMAGE", e)
        }

    }

    /**
     * Opens the dialer prefilled with the number instead of placing the call, so no call
     * permission is needed. Without a dialer app the exception is swallowed and nothing happens.
     */
    fun callPhone(phoneNumber: String) {
        val context = Application.instance.mainActivity

        if (context != null) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + phoneNumber)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the handlers to mail clients; with no mail app
     * installed the exception is swallowed.
     */
    fun composeEmail(emailAddress: String) {
        val context = Application.instance.mainActivity

        if (context != null) {
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:$emailAddress")
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    /**
     * Routes a server file by type. A .pdf suffix in any letter case goes to PdfViewFragment,
     * image files are wrapped in a small HTML page shown by LinkHelper, and anything else goes to
     * the browser. The activity is cast without a null check, so a null mainActivity throws.
     */
    fun openDocument(fileName: String) {
        val context = Application.instance.mainActivity as MainActivity
        val session = UserSession.AuthManagerCompanion.getSession()
        // The query parameters are appended directly after fileName, so a fileName that already
        // carries a query ends up with a second question mark.
        val sb = StringBuilder()
        sb.append(fileName)
        sb.append("?token=")
        sb.append(session.accessToken)
        sb.append("&email=")
        sb.append(session.email)
        sb.append("&api_key=")
        sb.append(session.apiKey)

        val urlToOpen = sb.toString()

        if (fileName.endsWith(".pdf", true)) {
            context.pushFragment(PdfViewFragment.newInstance(Uri.parse(urlToOpen)))
        } else {
            val gview: String

            // The URL is HTML-encoded before it goes into the src attribute, so the ampersands
            // between the query parameters stay valid markup.
            if (AppUtils.isImageFile(fileName)) {
                val html = java.lang.StringBuilder("<html>")
                html.append("<head></head>")
                html.append("<body>")
                html.append("<table style=\"width:100%; height:100%;\">")
                html.append("<tr>")
                html.append("<td align=\"center\" \">")
                html.append("<img src=\"")
                html.append(TextUtils.htmlEncode(urlToOpen))
                html.append("\">")
                html.append("</td>")
                html.append("</tr>")
                html.append("</table>")
                html.append("</body>")
                html.append("</html>")

                gview = html.toString()
            } else {
                // Opened by the device's browser from its own address: the session's token,
                // e-mail and API key go to the app's server only, never to an outside viewer
                openInBrowser(urlToOpen)
                return
            }

            // Only the image branch reaches this line, and LinkHelper gets the HTML markup itself
            // rather than a URL.
            context.pushFragment(LinkHelper.newInstance(gview))
        }
    }

    /**
     * Opens a URL inside the app. A lowercase .pdf suffix or the contract URL from ApiEndpoints
     * goes to PdfViewFragment, and everything else goes to LinkHelper. The suffix check is
     * case-sensitive here, unlike openDocument, so "FILE.PDF" goes to LinkHelper.
     */
    fun openUrl(url: String) {
        val context = Application.instance.mainActivity

        if (context != null) {
            if (url.endsWith(".pdf") || url == ApiEndpoints.getContractUrl()) {
                context.pushFragment(PdfViewFragment.newInstance(Uri.parse(url)))
            } else {
                context.pushFragment(LinkHelper.newInstance(url))
            }
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW. ActivityNotFoundException is not caught
     * here, so on a device with no handler startActivity throws to the caller.
     */
    fun openInBrowser(url: String) {
        val context = Application.instance.mainActivity

        if (context != null) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }
    }

    /**
     * Turns on all four notification preferences for a user who has not registered alerts yet; an
     * empty userId or "0" counts as no user, and nothing is sent.
     */
    fun saveSearchSubscription() {
        val session = UserSession.AuthManagerCompanion.getSession()

        if (!session.isAlertRegistered && !TextUtils.isEmpty(session.userId)
                && !session.userId.equals("0")) {
            val prefs = NotificationPreferences()

            prefs.newsletter = 1
            prefs.savedAdvertisement = 1
            prefs.browseAbandonment = 1
            prefs.unfinishedApplication = 1

            // Sent with PUT. Nothing is changed locally before the reply; SetFlagCallback sets the
            // newsletter flag only after the server accepts.
            SavedSearchApi.Companion.submitEntity(prefs).withCallback(SetFlagCallback()).build().put()
        }
    }

    /**
     * Sends an ecommerce transaction hit and a matching item hit for a saved advertisement,
     * sharing one transaction id so they are grouped. The screen name and item category depend on
     * whether the save came from the job page or the results list.
     */
    fun trackAdvertisementSave(advertisement: Article, fromJobPage: Boolean) {
        JobAlertLogger().logJobAlertTap(false, "jobalert_adsave", false)

        // The 3- prefix plus the current epoch milliseconds keeps these ids apart from
        // trackPurchase's 2- ids and unique per millisecond.
        val transactionId = "3-" + System.currentTimeMillis()
        var itemName: String? = ""

        // A failed localization, a null altText tripping !! included, keeps the empty item name so
        // the tracking still goes ahead.
        try {
            itemName = LocalizedText.localizeKey(advertisement.altText!!)
        } catch (e: Exception) {
        }

        val tracker = Analytics.AnalyticsTrackerCompanion.getInstance().tracker
        // The screen name is set on the shared tracker before sending, so both hits carry it, and
        // it stays set for later hits from the same tracker.
        tracker?.screenName = if (fromJobPage) "Job page" else "Search results"

        // Transaction
        tracker?.send(HitBuilders.TransactionBuilder()
                .setTransactionId(transactionId)
                .setCustomDimension(1, advertisement.offset!!)
                .setCustomDimension(2, advertisement.headline!!)
                .setAffiliation("")
                .setRevenue(30.0)
                .setTax(0.0)
                .setShipping(0.0)
                .setCurrencyCode("HUF")
                .build())

        // Item
        tracker?.send(HitBuilders.ItemBuilder()
                .setTransactionId(transactionId)
                .setCustomDimension(1, advertisement.offset!!)
                .setCustomDimension(2, advertisement.headline!!)
                .setName(itemName!!)
                .setSku(advertisement.offset!!)
                .setCategory(if (fromJobPage) "Sikeres-mentes-app-vegoldal" else "Sikeres-mentes-app-lista")
                .setPrice(30.0)
                .setQuantity(1)
                .setCurrencyCode("HUF")
                .build())
    }

    /**
     * Shows the system chooser over mail apps with an empty chooser title. It is skipped while the
     * activity is finishing, so nothing is launched from a closing screen.
     */
    fun chooseEmailApp(email: String) {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:$email")
        val context = Application.instance.mainActivity

        if (context != null && !context.isFinishing) {
            context.startActivity(Intent.createChooser(emailIntent, ""))
        }
    }

    /**
     * Posts a session request, choosing the user or guest variant from the current login state;
     * the reply is ignored in both cases.
     */
    fun sendSessionPing() {
        if (UserSession.AuthManagerCompanion.getSession().isLoggedIn) {
            SavedSearchApi.Companion.userSessionRequest().withCallback(IgnoreResultCallback()).build().post()
        } else {
            SavedSearchApi.Companion.guestSessionRequest().withCallback(DiscardResultCallback()).build().post()
        }
    }

    // Clears the focus when the keyboard's go, search or done action is pressed
    fun EditText.setHidesOnDonePressed() {
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after focus is cleared.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                clearFocus()
            }
            false
        }
    }

    /**
     * Shares plain text through the system chooser. When offline it shows the no-connection dialog
     * and starts nothing.
     */
    fun shareText(text: String) {
        val context = Application.instance.mainActivity ?: return

        if (!NetworkUtil.isOnline()) {
            NetworkUtil.displayNoConnectionDialog(context)
            return
        }

        val title = Application.instance.getAppString(R.string.share_title)

        val sendIntent = Intent(Intent.ACTION_SEND)
        // NEW_TASK is set on both the inner intent and the chooser intent, so the launch does not
        // depend on the caller's context being an activity.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TITLE, title)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        sendIntent.putExtra(Intent.EXTRA_TEXT, text)
        val shareIntent = Intent.createChooser(sendIntent, "Share")
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(shareIntent)
    }

    /**
     * Shares an advertisement link. The default text is share_message2 formatted with the category
     * and the android-tagged URL, and a broadcast to ShareReceiver reports which target was
     * picked, carrying isOffer, the offset, the URL and the optional label.
     */
    fun shareAdvertisement(advertisement: Article, isOffer: Boolean, label: String? = null) {
        val context = Application.instance.mainActivity ?: return

        if (!NetworkUtil.isOnline()) {
            NetworkUtil.displayNoConnectionDialog(context)
            return
        }

        val selector = Application.instance.getAppString(R.string.app_selector)
        val title = Application.instance.getAppString(R.string.share_title)
        val pattern = Application.instance.getAppString(R.string.share_message2)
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TITLE, title)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title)
        // String.format fills the placeholders in order, category first and URL second, so every
        // translation of the pattern has to take them in that order.
        sendIntent.putExtra(Intent.EXTRA_TEXT, java.lang.String.format(pattern, advertisement.category, buildShareUrl(advertisement.offset.toString(), "android")))

        val intent = Intent(context, ShareReceiver::class.java)
        intent.putExtra(ShareReceiver.shareTypeKey, isOffer)
        intent.putExtra(ShareReceiver.advertisementIdKey, advertisement.offset)
        intent.putExtra(ShareReceiver.shareUrlKey, buildShareUrl(advertisement.offset.toString(), "android"))
        if (!TextUtils.isEmpty(label)) intent.putExtra(ShareReceiver.labelKey, label)

        // The system fires this IntentSender once the user picks a target, which is how
        // ShareReceiver learns the choice. Request code 0 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent and overwrites its extras on each share, so the latest advertisement's
        // extras are the ones delivered.
        val shareIntent = Intent.createChooser(sendIntent, selector,
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE).intentSender)
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Replacement extras are keyed by package name. When the user picks one of these apps, its
        // EXTRA_TEXT becomes the bare link with a per-app utm_source instead of the formatted
        // message; other apps get the android-tagged text set above.
        shareIntent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, bundleOf(
                // Twitter
                "com.twitter.android" to bundleOf(Intent.EXTRA_TEXT to buildShareUrl(advertisement.offset.toString(), "twitter")),
                // Facebook
                "com.facebook.katana" to bundleOf(Intent.EXTRA_TEXT to buildShareUrl(advertisement.offset.toString(), "facebook")),
                // Gmail
                "com.google.android.gm" to bundleOf(Intent.EXTRA_TEXT to buildShareUrl(advertisement.offset.toString(), "email")),
                // Yahoo Mail
                "com.yahoo.mobile.client.android.mail" to bundleOf(Intent.EXTRA_TEXT to buildShareUrl(advertisement.offset.toString(), "email")),
                // Mail
                "com.samsung.android.email.provider" to bundleOf(Intent.EXTRA_TEXT to buildShareUrl(advertisement.offset.toString(), "email")),
                // Message
                "com.google.android.apps.messaging" to bundleOf(Intent.EXTRA_TEXT to buildShareUrl(advertisement.offset.toString(), "message")))
        )

        context.startActivity(shareIntent)
    }

    /**
     * Shows the account-deleted notice as a cancelable bottom sheet whose button only dismisses
     * it; nothing is shown without a main activity.
     */
    fun showAccountDeleted() {
        val activity = Application.instance.mainActivity

        if (activity != null) {
            val view = activity.layoutInflater.inflate(R.layout.widget_account_deleted, null)
            val dialog = BottomSheetDialog(activity)
            dialog.setCancelable(true)
            dialog.setContentView(view)

            val message = view.findViewById<TextView>(R.id.message)
            message.text = LocalizationManager.getInstance().translate("settings_modal_1_tartalom_we_have_deleted_your")
            message.typeface = FontRegistry.mediumTypeface

            val okButton = view.findViewById<TextView>(R.id.okButton)
            okButton.typeface = FontRegistry.Bold
            okButton.setOnClickListener { dialog.dismiss() }

            (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

            // Shown only after the sheet's container got the rounded background. view.parent
            // exists only once setContentView has attached the view, so that call must stay before
            // the background line, as in every bottom sheet below.
            dialog.show()
        }
    }

    /**
     * Offers to create a job alert after a screenshot of the list. The save button dismisses the
     * sheet first, then calls saveSearchAlert with fromListPage false, so the success screen and
     * the non-list analytics events follow.
     */
    fun showScreenshotSearch(layoutInflater: LayoutInflater, context: Context, filters: SearchFilter) {
        val view = layoutInflater.inflate(R.layout.widget_screenshot_search, null, false)
        val dialog = BottomSheetDialog(context)
        dialog.setCancelable(true)
        dialog.setContentView(view)

        val title = view.findViewById<TextView>(R.id.title)
        val message = view.findViewById<TextView>(R.id.message)
        val cancelButton = view.findViewById<TextView>(R.id.cancel)

        title.typeface = FontRegistry.Bold
        message.typeface = FontRegistry.mediumTypeface

        cancelButton.typeface = FontRegistry.mediumTypeface
        cancelButton.setOnClickListener { dialog.dismiss() }

        val saveSearchButton = view.findViewById<IconButtonView>(R.id.save_button)

        saveSearchButton.setIcon(R.drawable.ic_notification)
        saveSearchButton.setOnClickListener {
            dialog.dismiss()
            saveSearchAlert(filters, false, "Set on screenshot message")
        }

        (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

        // Texts are filled in after the listeners and background but before show, so the sheet
        // first appears already translated.
        val translator = LocalizationManager.getInstance()

        title.text = translator.translate("list_page_screenshot_utan_would_you_like_to_sa")
        message.text = translator.translate("list_page_screenshot_utan_create_a_job_alert_t")
        cancelButton.text = translator.translate("list_page_screenshot_utan_not_now")
        saveSearchButton.setTitle(translator.translate("list_page_screenshot_utan_set_up_job_alert"))

        dialog.show()
    }

    /**
     * An information-only sheet with no buttons wired; it closes through the dialog's own cancel
     * handling because setCancelable is true.
     */
    fun showCvdbInfo(layoutInflater: LayoutInflater, context: Context) {
        val view = layoutInflater.inflate(R.layout.widget_cvdb_info, null, false)
        val dialog = BottomSheetDialog(context)
        dialog.setCancelable(true)
        dialog.setContentView(view)

        val title = view.findViewById<TextView>(R.id.title)
        val message = view.findViewById<TextView>(R.id.message)

        val translator = LocalizationManager.getInstance()

        title.text = translator.translateWithArguments("profile_wizard_cvdb_availability_text1")
        message.text = translator.translateWithArguments("profile_cv_tooltip_content")

        title.typeface = FontRegistry.Bold
        message.typeface = FontRegistry.mediumTypeface

        (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

        dialog.show()
    }

    /**
     * Lists the missing profile fields in a plain dialog with a transparent window background. The
     * apply click dismisses it and then calls onClick; each recognised key in list maps to one
     * translated line.
     */
    fun showCvdbMissings(context: Context, list: List<String>, onClick: View.OnClickListener) {
        val dialog = Dialog(context)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val resources = context.resources
        dialog.setContentView(R.layout.widget_cvdb_missings)

        val messageArea = dialog.findViewById<View>(R.id.message_area) as TextView

        messageArea.text = SpannableString(LocalizationManager.getInstance().translateWithArguments("profile_check_your_profile_text"))
        messageArea.typeface = FontRegistry.mediumTypeface

        val builder = StringBuilder()

        for (key in list) {
            // The newline is added before the key is matched, so an unrecognised key after a known
            // one still adds a newline. For ["city", "x", "name"] the text is the city line, two
            // newlines, then the name line.
            if (builder.isNotEmpty()) builder.append("\n")

            if (key == "lastName")
                builder.append(LocalizationManager.getInstance().translate("profile_cvdb_activation_surname_not_provided"))

            if (key == "firstName")
                builder.append(LocalizationManager.getInstance().translate("profile_cvdb_activation_first_name_not_provi"))

            if (key == "name")
                builder.append(LocalizationManager.getInstance().translate("profile_cvdb_activation_name_not_provided"))

            if (key == "city")
                builder.append(LocalizationManager.getInstance().translate("profile_cvdb_activation_residence_not_provid"))

            if (key == "qualifications")
                builder.append(LocalizationManager.getInstance().translate("profile_cvdb_activation_education_not_provid"))

            if (key == "expectations")
                builder.append(LocalizationManager.getInstance().translate("profile_cvdb_activation_expectations_not_pro"))

            if (key == "workplace")
                builder.append(LocalizationManager.getInstance().translate("profile_cvdb_activation_experience_not_provi"))
        }

        val messageAreaMissings = dialog.findViewById<View>(R.id.message_area_missings) as TextView

        messageAreaMissings.text = builder.toString()
        messageAreaMissings.typeface = FontRegistry.mediumTypeface

        val applyButton = dialog.findViewById<View>(R.id.apply_button) as TextView
        val cancelButton = dialog.findViewById<View>(R.id.cancel)
        // The dialog is dismissed before the callback runs, so onClick can open another screen
        // without this dialog staying on top.
        applyButton.setOnClickListener {
            dialog.dismiss()
            onClick.onClick(applyButton)
        }

        applyButton.text = LocalizationManager.getInstance().translateWithArguments("profile_complete_missing_fields_link")
        applyButton.typeface = FontRegistry.Bold
        ViewStyler.stylePrimaryButton(applyButton)

        cancelButton.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Asks the user to confirm an unfollow. The listener runs only for the unfollow button, after
     * the sheet is dismissed, and receives the clicked view.
     */
    fun showUnfollowConfirm(company: String, layoutInflater: LayoutInflater, context: Context, listener: View.OnClickListener) {
        val view = layoutInflater.inflate(R.layout.widget_company_unfollow_confirm, null)
        val dialog = BottomSheetDialog(context)
        dialog.setCancelable(true)
        dialog.setContentView(view)

        val title = view.findViewById<TextView>(R.id.title)
        val unfollowButton = view.findViewById<TextView>(R.id.unfollow_button)
        val cancelButton = view.findViewById<TextView>(R.id.cancel_button)

        title.typeface = FontRegistry.Regular
        cancelButton.typeface = FontRegistry.Regular
        unfollowButton.typeface = FontRegistry.Bold

        title.text = LocalizationManager.getInstance().translate("company_page_are_you_sure_you_wou")
        unfollowButton.text = LocalizationManager.getInstance().translate("company_page_cta_unsubscribe")
        cancelButton.text = LocalizationManager.getInstance().translate("company_page_link_cancel_cancel")

        unfollowButton.setOnClickListener { clicked ->
            dialog.dismiss()
            listener.onClick(clicked)
        }
        cancelButton.setOnClickListener { dialog.dismiss() }

        (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

        dialog.show()
    }

    /**
     * Shows titleStr and descStr as given. The layout is inflated with the main activity's
     * inflater while the sheet uses the passed context, and nothing is shown without an activity.
     */
    fun showGeneralInfo(context: Context, titleStr: String, descStr: String) {
        val activity = Application.instance.mainActivity

        if (activity != null) {
            val view = activity.layoutInflater.inflate(R.layout.widget_general_info, null)
            val dialog = BottomSheetDialog(context)
            dialog.setCancelable(true)
            dialog.setContentView(view)

            val title = view.findViewById<TextView>(R.id.title)
            val message = view.findViewById<TextView>(R.id.message)

            title.typeface = FontRegistry.Bold
            message.typeface = FontRegistry.mediumTypeface

            title.text = titleStr
            message.text = descStr

            (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

            dialog.show()
        }
    }

    /**
     * Shows, as six bulleted HTML lines, what data an anonymous review exposes. The intro message
     * is a fixed English or other-language string chosen from the session language.
     */
    fun showReviewInfoOne(context: Context) {
        val activity = Application.instance.mainActivity

        if (activity != null) {
            val view = activity.layoutInflater.inflate(R.layout.widget_free_text_important_option_1, null)
            val dialog = BottomSheetDialog(context)
            dialog.setCancelable(true)
            dialog.setContentView(view)

            val title = view.findViewById<TextView>(R.id.title)
            val message = view.findViewById<TextView>(R.id.message1)
            val infoList1 = view.findViewById<TextView>(R.id.infoList1)
            val infoList2 = view.findViewById<TextView>(R.id.infoList2)
            val infoList3 = view.findViewById<TextView>(R.id.infoList3)
            val infoList4 = view.findViewById<TextView>(R.id.infoList4)
            val infoList5 = view.findViewById<TextView>(R.id.infoList5)
            val infoList6 = view.findViewById<TextView>(R.id.infoList6)

            title.typeface = FontRegistry.Bold
            title.text = LocalizationManager.getInstance().translate("ratings_written_review_what_information_link")
            message.typeface = FontRegistry.mediumTypeface
            infoList1.typeface = FontRegistry.mediumTypeface
            infoList2.typeface = FontRegistry.mediumTypeface
            infoList3.typeface = FontRegistry.mediumTypeface
            infoList4.typeface = FontRegistry.mediumTypeface
            infoList5.typeface = FontRegistry.mediumTypeface
            infoList6.typeface = FontRegistry.mediumTypeface

            message.text = if (UserSession.AuthManagerCompanion.getSession().language == Language.ENGLISH)
                "Your review will be published anonymously, but the following information will be available to visitors:"
            else
                "Véleménye név nélkül jelenik meg, azonban az alábbi információk elérhetőek lesznek a látogatók számára:"

            // The bullet is prefixed before HTML parsing, so fromHtmlText renders it together with
            // the translated markup.
            infoList1.text = LocalizedText.fromHtmlText("• " + LocalizationManager.getInstance().translate("rate_your_workplace_1_milyen_adatok_jelenn_employment_status_(c"))
            infoList2.text = LocalizedText.fromHtmlText("• " + LocalizationManager.getInstance().translate("rate_your_workplace_1_milyen_adatok_jelenn_time_spent_at_the_wo"))
            infoList3.text = LocalizedText.fromHtmlText("• " + LocalizationManager.getInstance().translate("rate_your_workplace_1_milyen_adatok_jelenn_the_exact_job_positi"))
            infoList4.text = LocalizedText.fromHtmlText("• " + LocalizationManager.getInstance().translate("rate_your_workplace_1_milyen_adatok_jelenn_work_schedule"))
            infoList5.text = LocalizedText.fromHtmlText("• " + LocalizationManager.getInstance().translate("rate_your_workplace_1_milyen_adatok_jelenn_county_-_the_exact_w"))
            infoList6.text = LocalizedText.fromHtmlText("• " + LocalizationManager.getInstance().translate("rate_your_workplace_1_milyen_adatok_jelenn_name_will_not_be_dis"))

            (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

            dialog.show()
        }
    }

    /**
     * Shows the review guidelines: a title, an intro whose guidelines word links to the rules
     * document, six bulleted rules and a thank-you line.
     */
    fun showReviewGuidelines(context: Context) {
        val activity = Application.instance.mainActivity

        if (activity != null) {
            val view = activity.layoutInflater.inflate(R.layout.widget_free_text_important_opinion_2, null)
            val dialog = BottomSheetDialog(context)
            dialog.setCancelable(true)
            dialog.setContentView(view)

            val title = view.findViewById<TextView>(R.id.title)
            val message1 = view.findViewById<TextView>(R.id.message1)
            val guidelineList = view.findViewById<TextView>(R.id.guidelineList)
            val thankYouText = view.findViewById<TextView>(R.id.thankYouText)

            title.typeface = FontRegistry.Bold
            message1.typeface = FontRegistry.mediumTypeface
            guidelineList.typeface = FontRegistry.mediumTypeface
            thankYouText.typeface = FontRegistry.Bold

            title.text = LocalizedText.fromHtmlText(LocalizationManager.getInstance().translateWithArguments("ratings_company_faq_guideline_title"))

            val introText = LocalizedText.fromHtmlText(LocalizationManager.getInstance().translateWithArguments("ratings_company_faq_guideline_intro"))
            val spannable = SpannableString(introText)

            // The linked word must appear verbatim in the translated intro. When indexOf returns
            // -1 the intro is shown with no link at all.
            val linkText = if (UserSession.AuthManagerCompanion.getSession().language == Language.ENGLISH) "guidelines" else "irányelveket"
            val start = introText.indexOf(linkText)
            if (start != -1) {
                val end = start + linkText.length
                spannable.setSpan(ReviewRulesSpan(context), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            message1.text = spannable
            // LinkMovementMethod is what lets a ClickableSpan receive taps; without it
            // ReviewRulesSpan.onClick never fires.
            message1.movementMethod = LinkMovementMethod.getInstance()

            // Local helper that turns each rule key into a bullet-prefixed, HTML-parsed line.
            fun bulletText(key: String): CharSequence {
                val text = "• " + LocalizationManager.getInstance().translateWithArguments(key)
                return LocalizedText.fromHtmlText(text)
            }

            // joinToString builds a plain String, so spans produced by fromHtmlText do not survive
            // into the list; the rules show as plain text separated by blank lines.
            val list = listOf(
                    "ratings_company_faq_guideline_no_personal_info",
                    "ratings_company_faq_guideline_no_business_secrets",
                    "ratings_company_faq_guideline_no_offensive_language",
                    "ratings_company_faq_guideline_focus_on_experience",
                    "ratings_company_faq_guideline_personal_and_objective",
                    "ratings_company_faq_guideline_be_honest_and_real"
            ).joinToString("\n\n") { bulletText(it) }

            guidelineList.text = list
            thankYouText.text = LocalizedText.fromHtmlText(LocalizationManager.getInstance().translateWithArguments("ratings_company_faq_guideline_thank_you"))


            (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

            dialog.show()
        }
    }

    /**
     * Quick-apply prompt in a plain dialog. The apply button logs add-to-cart, then opens
     * ApplicationFragment directly for a logged-in user or the login start screen first; easyTag
     * is passed on as the referrer or return target.
     */
    fun showQuickApplyDialog(context: Context, advertisement: Article, position: Int, easyTag: String) {
        val dialog = Dialog(context)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val resources = context.resources
        dialog.setContentView(R.layout.layout_quick_apply_dialog)

        val span1 = FontSpan(FontRegistry.Regular)
        val span2 = FontSpan(FontRegistry.Bold)
        val text = resources.getString(R.string.quick_apply_text)
        val applyText = SpannableString(text)
        // Fixed character offsets split the message into a regular part from 0 to 59 and a bold
        // part from 59 to 106. quick_apply_text must be at least 106 characters in every
        // translation, or setSpan throws.
        applyText.setSpan(span1, 0, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        applyText.setSpan(span2, 59, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (dialog.findViewById<View>(R.id.message_area) as TextView).text = applyText

        val applyButton = dialog.findViewById<View>(R.id.apply_button) as TextView
        val cancelButton = dialog.findViewById<View>(R.id.cancel)
        applyButton.setOnClickListener {
            dialog.dismiss()

            // The activity is read at click time, so if there is none, apply only dismisses the
            // dialog.
            val activity = Application.instance.mainActivity

            if (activity != null) {
                AnalyticsTracker.logAddToCart(advertisement, position)

                if (UserSession.AuthManagerCompanion.getSession().isLoggedIn) {
                    var fragment = ApplicationFragment.newInstance(advertisement)
                    fragment.referrer = easyTag
                    activity.pushFragment(fragment)
                } else {
                    val loginFragment = ApplicationLoginStartFragment.newInstance(advertisement)
                    loginFragment.returnTarget = easyTag
                    // Runs when the login screen is dismissed and pushes the same application
                    // form, with the same referrer, that a logged-in user would get at once.
                    loginFragment.dismissListener = Runnable {
                        var fragment = ApplicationFragment.newInstance(advertisement)
                        fragment.referrer = easyTag
                        activity.pushFragment(fragment)
                    }
                    activity.pushFragment(loginFragment)
                }
            }
        }
        applyButton.typeface = FontRegistry.Bold
        ViewStyler.styleSecondaryButton(applyButton)
        cancelButton.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    /**
     * Rating prompt. The button builds a review prefilled with rating and opens the company rating
     * wizard only when checkReviewAllowed returns true; the sheet is dismissed in every case.
     */
    fun showRateInfo(layoutInflater: LayoutInflater, context: Context, rating: Int) {
        val view = layoutInflater.inflate(R.layout.widget_rate_info, null)
        val dialog = BottomSheetDialog(context)
        dialog.setCancelable(true)
        dialog.setContentView(view)

        val title = view.findViewById<TextView>(R.id.title)
        val desc = view.findViewById<TextView>(R.id.desc)
        val rateButton = view.findViewById<TextView>(R.id.rate_button)

        title.typeface = FontRegistry.Bold
        desc.typeface = FontRegistry.Regular
        rateButton.typeface = FontRegistry.Bold

        rateButton.setOnClickListener {
            val activity = Application.instance.mainActivity

            if (activity != null) {
                val review = ReviewContainer.Review()
                review.rating = rating

                if (checkReviewAllowed()) {
                    activity.pushFragment(RateWizardCompanyFragment.newForMissingReviews(review))
                }
            }

            dialog.dismiss()
        }

        (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

        dialog.show()
    }

    /**
     * Sends a screen view with one product and an add action. altText, offset and category must be
     * non-null, and a null localized category throws too; a missing headline is sent as an empty
     * string.
     */
    fun trackProductView(advertisement: Article, screenName: String) {
        val category = LocalizedText.localizeKey(advertisement.altText!!)

        val product = Product()
                .setId(advertisement.offset!!)
                .setCustomDimension(1, advertisement.offset!!)
                .setCustomDimension(2, advertisement.headline ?: "")
                .setName(advertisement.category!!)
                .setCategory(category!!)
                .setPrice(100.0)

        // The add action makes this hit count as an add-to-cart step in the ecommerce reports.
        val action = ProductAction("add")

        val builder = HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(action)

        val tracker = Analytics.AnalyticsTrackerCompanion.getInstance().tracker
        tracker?.screenName = screenName
        tracker?.send(builder.build())
    }

    /**
     * Records a purchase of the advertisement under the given item category. The 2- prefix keeps
     * these transaction ids apart from trackAdvertisementSave's 3- ids, and both hits share the id
     * so they are joined.
     */
    fun trackPurchase(advertisement: Article, category: String) {
        val transactionId = "2-" + System.currentTimeMillis()

        val tracker = Analytics.AnalyticsTrackerCompanion.getInstance().tracker

        // Transaction
        tracker?.send(HitBuilders.TransactionBuilder()
                .setTransactionId(transactionId)
                .setCustomDimension(1, advertisement.offset!!)
                .setCustomDimension(2, advertisement.headline!!)
                .setAffiliation("")
                .setRevenue(100.0)
                .setTax(0.0)
                .setShipping(0.0)
                .setCurrencyCode("HUF")
                .build())

        // Localized after the transaction hit is already sent, so if this call or a !! below
        // throws, the transaction goes out without its item.
        val itemName = LocalizedText.localizeKey(advertisement.altText)

        // Item
        tracker?.send(HitBuilders.ItemBuilder()
                .setTransactionId(transactionId)
                .setCustomDimension(1, advertisement.offset!!)
                .setCustomDimension(2, advertisement.headline!!)
                .setName(itemName!!)
                .setSku(advertisement.offset!!)
                .setCategory(category)
                .setPrice(100.0)
                .setQuantity(1)
                .setCurrencyCode("HUF")
                .build())
    }

    /**
     * Shows the given span text with its links made clickable by LinkMovementMethod. Accepting
     * ticks the caller's checkbox before dismissing; cancelling leaves the checkbox unchanged.
     */
    fun showRegistrationHelp(layoutInflater: LayoutInflater, context: Context, text: SpannableString, checkBox: CheckBox) {
        val view = layoutInflater.inflate(R.layout.widget_registration_help, null)
        val dialog = BottomSheetDialog(context)
        dialog.setCancelable(true)
        dialog.setContentView(view)

        val title = view.findViewById<TextView>(R.id.title)
        val acceptButton = view.findViewById<TextView>(R.id.accept_button)

        title.typeface = FontRegistry.Regular
        title.text = text
        title.movementMethod = LinkMovementMethod.getInstance()

        acceptButton.typeface = FontRegistry.Bold
        acceptButton.setOnClickListener {
            checkBox.isChecked = true
            dialog.dismiss()
        }

        acceptButton.text = LocalizationManager.getInstance().translateWithArguments("registration_ff_question_accept_button")

        (view.parent as View).setBackgroundResource(R.drawable.bottom_sheet_bg)

        dialog.show()
    }

    /**
     * Shows a translated error dialog and returns false exactly when the session is logged in and
     * hasReviewed() is false. In every other case it returns true with no dialog. That branch
     * forces the main activity with !!, so it throws when there is none.
     */
    fun checkReviewAllowed(): Boolean {
        val session = UserSession.AuthManagerCompanion.getSession()
        val result = session.isLoggedIn && !session.hasReviewed()

        if (result) {
            val context = Application.instance.mainActivity!!

            val alertDialog = AlertDialog.Builder(context)
            alertDialog.setTitle("")
            alertDialog.setMessage(LocalizationManager.getInstance().translate("homepage_error_message_submitting_a_review_"))
            alertDialog.setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
            alertDialog.show()
        }

        return !result
    }

    /**
     * Reports the advertisement as one impression in the job list at the given position, adding
     * the same product both as an impression and as a product on one screen view.
     */
    fun trackListImpression(advertisement: Article, position: Int, screenName: String) {
        val category = LocalizedText.localizeKey(advertisement.altText!!)

        val product = Product()
                .setId(advertisement.offset!!)
                .setName(advertisement.category!!)
                .setCategory(category!!)
                .setPosition(position)

        val builder = HitBuilders.ScreenViewBuilder()
                .addImpression(product, "Állások listája")
                .addProduct(product)

        val tracker = Analytics.AnalyticsTrackerCompanion.getInstance().tracker
        tracker?.screenName = screenName
        tracker?.send(builder.build())
    }

    /**
     * Reports a click on the list item at the given position; setProductActionList names the same
     * list as trackListImpression, so clicks and impressions match up.
     */
    fun trackListClick(advertisement: Article, position: Int, screenName: String) {
        val category = LocalizedText.localizeKey(advertisement.altText!!)

        val product = Product()
                .setId(advertisement.offset!!)
                .setName(advertisement.category!!)
                .setCategory(category!!)
                .setPosition(position)

        val action = ProductAction("click")
        action.setProductActionList("Állások listája")
        val builder = HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(action)

        val tracker = Analytics.AnalyticsTrackerCompanion.getInstance().tracker
        tracker?.screenName = screenName
        tracker?.send(builder.build())
    }

    /**
     * Builds a MailQuery from the current search filters and saves it as a job alert. It goes to
     * saveAlertByEmail with the session email, or to createSearchAlert when there is none, and the
     * matching callback shows NotificationSuccessFragment on success.
     */
    fun saveSearchAlert(filters: SearchFilter, fromListPage: Boolean = false, screen: String? = null) {
        val mailQuery = MailQuery()
        mailQuery.type = MailQuery.getDefaultType()
        mailQuery.offset = 0
        mailQuery.platform = "android"

        // Formatted with the default locale and the current time. The title becomes the keyword, a
        // comma and this date, or the date alone when there is no keyword.
        val formatter = SimpleDateFormat("yyyy. MM. dd.")
        val date = formatter.format(Calendar.getInstance().time)
        mailQuery.title = if (!TextUtils.isEmpty(filters.keyword)) filters.keyword + ", " + date else date

        mailQuery.keyword = filters.keyword
        mailQuery.subtitle = ""

        val validator = EmailValidator
        mailQuery.categories = validator.parseIds(filters.locationIds)
        mailQuery.tags = validator.parseIds(filters.qualificationId)
        mailQuery.regions = validator.parseIds(filters.experienceId)
        mailQuery.brands = validator.parseIds(filters.classificationTypeIds)
        mailQuery.keywords = validator.parseIds("")
        // Empty sector ids skip this block, leaving languages at MailQuery's default.
        if (!TextUtils.isEmpty(filters.sectorIds)) {
            val sectors = StringBuilder()
            var sectorIds = filters.sectorIds

            // An ms prefix marks a sector given by title. The prefix is stripped, every cached
            // sector whose title equals the rest, ignoring case, adds its name, and the names are
            // comma-joined. For "msIT" matching one sector titled "it" this yields that sector's
            // name; no match yields an empty string.
            if (sectorIds != null && sectorIds.startsWith("ms")) {
                sectorIds = sectorIds.substring(2)

                for (sector in ParameterCache.getSectors()) {
                    if (sector.title.equals(sectorIds, ignoreCase = true)) {
                        if (sectors.isNotEmpty()) {
                            sectors.append(",")
                        }

                        sectors.append(sector.name)
                    }
                }

                sectorIds = sectors.toString()
            }

            mailQuery.languages = validator.parseIds(sectorIds)
        }
        mailQuery.sizes = validator.parseIds(filters.languageIds)
        mailQuery.excludes = validator.parseIds(filters.languageLevelIds)
        mailQuery.options = validator.parseIds(filters.postalCodes)
        mailQuery.sorted = filters.isHasSalary
        // The rating defaults to 0 and takes shareSettings.rating only for a logged-in session
        // that has share settings.
        mailQuery.rating = 0

        if (UserSession.AuthManagerCompanion.getSession().isLoggedIn) {
            val shareSettings = UserSession.AuthManagerCompanion.getSession().shareSettings

            if (shareSettings != null) {
                mailQuery.rating = shareSettings.rating
            }
        }

        mailQuery.url = null
        mailQuery.featured = false
        mailQuery.archived = true

        // An empty or null session email selects createSearchAlert with AlertSubscribeCallback;
        // otherwise the email-bound call with SearchAlertCallback is used.
        val auth = UserSession.AuthManagerCompanion.getSession().email
        if (TextUtils.isEmpty(auth)) {
            SavedSearchApi.Companion.createSearchAlert(mailQuery).withCallback(AlertSubscribeCallback(fromListPage, mailQuery)).build().post()
        } else {
            SavedSearchApi.Companion.saveAlertByEmail(auth!!, mailQuery).withCallback(SearchAlertCallback(fromListPage, mailQuery)).build().post()
        }
    }

    /**
     * Posts the advertisement action with the offset as an Int and the session's shareSettings
     * rating as text. Both are forced with !!, so a missing offset or missing share settings
     * throws before any request is made; AlertActionCallback then handles the reply with type and
     * onDone.
     */
    fun subscribeToAlert(advertisement: Article, type: String, fromListPage: Boolean = false, onDone: ((Boolean) -> Unit)? = null) {
        AdvertisementApi.requestAdvertisementAction(advertisement.offset!!.toInt(), UserSession.AuthManagerCompanion.getSession().shareSettings!!.rating.toString(), fromListPage).withCallback(AlertActionCallback(type, advertisement, onDone)).build().post()
    }

    /**
     * Draws the text centred over a copy of a drawable resource and returns that copy, leaving the
     * decoded base bitmap as it is. textHeight is the paint size in pixels, while the margin is
     * given in dp and converted with the display density.
     */
    fun createWatermarkBitmap(context: Context, resourceId: Int, text: String, textHeight: Float, textColor: Int, paddingFromLeft: Float, paddingFromTop: Float, textMarginDp: Float = 4f): Bitmap {
        // decodeResource returns null for resources that are not bitmaps, such as vector
        // drawables, so those fail here with IllegalArgumentException.
        val baseBitmap = BitmapFactory.decodeResource(context.resources, resourceId) ?: throw IllegalArgumentException("Resource $resourceId could not be decoded.")

        // A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap,
        // and decoded resources are immutable unless asked otherwise.
        val bitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true)

        val canvas = Canvas(bitmap)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = textColor
        paint.textSize = textHeight
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = FontRegistry.Bold

        val textMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textMarginDp, context.resources.displayMetrics)

        val bounds = Rect()
        // getTextBounds measures the inked text relative to the baseline: top is negative above it
        // and bottom is the descent below it, and the vertical centring uses both.
        paint.getTextBounds(text, 0, text.length, bounds)
        bounds.width()
        val boundsHeight = bounds.height().toFloat()

        // The margin is subtracted on both sides to get the inner area; a bitmap narrower than
        // twice the margin gives a negative width.
        val totalTextAreaWidth = bitmap.width - textMarginPx - textMarginPx
        val totalTextAreaHeight = bitmap.height - textMarginPx - textMarginPx

        // The paint is center aligned, so x is the middle of the text area
        val centeredX = totalTextAreaWidth / 2f + textMarginPx
        // Places the baseline so the text box sits centred: the area's middle plus half the text
        // height, minus the descent. For a 100 px tall bitmap with an 8 px margin and bounds top
        // -20, bottom 4, this gives 8 + 42 + 12 - 4 = 58, plus paddingFromTop.
        val centeredY = textMarginPx + totalTextAreaHeight / 2f + paddingFromTop + (boundsHeight / 2f) - bounds.bottom

        // paddingFromLeft shifts the centred x afterwards; for a 200 px wide bitmap with 8 px
        // margins, centeredX is 92 + 8 = 100 before that shift.
        canvas.drawText(text, centeredX + paddingFromLeft, centeredY, paint)

        return bitmap
    }
}
