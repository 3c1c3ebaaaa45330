package analytics

import android.os.Bundle
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import hu.dalronor.app.Application
import app.search.Article
import org.json.JSONArray
import org.json.JSONObject
import app.settings.UserSession
import app.util.LocalizedText

object AnalyticsTracker {
    /**
     * Both FirebaseAnalytics handles are fetched when this object is first accessed, so
     * Application.instance must already be set by then. This one is built from the application
     * context and is only handed out through getContextAnalytics.
     */
    private val contextAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(Application.instance.applicationContext)
    /**
     * Shared handle used by the methods that call analytics.logEvent. Other methods call
     * FirebaseAnalytics.getInstance again at the point of logging.
     */
    private var analytics = FirebaseAnalytics.getInstance(Application.instance)

    /**
     * First async step of purchase logging, called after the app instance id task completes. If
     * that task failed, nothing is sent and no error is reported. On success it requests the
     * session id and passes the instance id along.
     */
    private fun onInstanceIdReady(job: Article, email: String?, isGDPR: Boolean, it: Task<String?>) {
        if (it.isSuccessful) {
            val appInstanceId = it.result
            FirebaseAnalytics.getInstance(Application.instance)
                    .sessionId.addOnCompleteListener { task ->
                        onSessionIdReady(appInstanceId, job, email, isGDPR, task)
                    }
        }
    }

    /**
     * Second async step. Only when the session-id task succeeded and both ids are non-null does it
     * emit the purchase twice: once to the HTTP endpoint and once through the Firebase SDK.
     * Missing either id drops both silently.
     */
    private fun onSessionIdReady(appInstanceId: String?, job: Article, email: String?, isGDPR: Boolean, it: Task<Long?>) {
        if (it.isSuccessful) {
            val sessionId = it.result
            if (appInstanceId != null && sessionId != null) {
                sendPurchaseToServer(isGDPR, job, email, appInstanceId, sessionId)
                logPurchaseEvent(isGDPR, job, email, appInstanceId, sessionId)
            }
        }
    }

    // Posts the purchase event to the server-side measurement endpoint.
    private fun sendPurchaseToServer(isGDPR: Boolean, job: Article, email: String?, appInstanceId: String, sessionId: Long) {
        // The body has a top-level app_instance_id, optional user_id, user_properties and an
        // events array holding one "purchase" event.
        val gson = JSONObject()
        gson.put("app_instance_id", appInstanceId)
        val user = UserSession.getInstance().getUser()
        // user_id is added only when a user is present. The value is that user's rating converted
        // to a string.
        user?.let { gson.put("user_id", it.rating.toString()) }

        gson.put("non_personalized_ads", true)
        val properties = JSONObject()
        properties.put("premium_profile_user", JSONObject(mapOf("value" to false)))
        gson.put("user_properties", properties)

        val events = JSONArray()

        val event = JSONObject()
        event.put("name", "purchase")
        val params = JSONObject()
        // The server copy sends is_server as the string "true". logPurchaseEvent sends a boolean
        // false under the same key, so the two copies differ in this field.
        params.put("ga_session_id", sessionId)
        params.put("is_server", "true")
        params.put("currency", "HUF")
        params.put("transaction_id", "2-$email")
        params.put("value", 100)
        params.put("tax", 0)
        params.put("affiliation", "Állásoldal")
        params.put("sub_property", "Application")
        // This same isGDPR mapping ("karrierlink" or "website") is repeated on the item and in
        // logPurchaseEvent. All three must change together.
        params.put("application_type", if (isGDPR) "karrierlink" else "website")

        val items = JSONArray()

        val item = JSONObject()
        item.put("item_id", job.offset ?: "")
        item.put("item_name", job.category ?: "")
        item.put("price", 100)
        item.put("item_category", LocalizedText.localizeKey(job.altText) ?: "")
        // Unlike the neighbouring fields, this has no empty-string fallback. With org.json,
        // putting a null value removes the key instead of writing JSON null.
        item.put("item_category2", job.credit)
        item.put("item_category3", job.permalink ?: "")
        item.put("item_variant", "Jelentkezés")
        item.put("item_brand", job.body ?: "")
        item.put("quantity", 1)
        item.put("application_type", if (isGDPR) "karrierlink" else "website")
        // careerlink_type is only present for GDPR purchases. It reflects the login state at the
        // moment the payload is built.
        if (isGDPR) item.put("careerlink_type", if (UserSession.getInstance().isLoggedIn()) "email" else "non_email")
        item.put("prof_product_name", job.url)
        items.put(item)

        params.put("device", "app")
        params.put("items", items)
        event.put("params", params)
        events.put(event)

        gson.put("events", events)

        println(gson)

        // A new Volley request queue is created on every call. The request is asynchronous, and
        // this method returns before the server answers.
        val queue = Volley.newRequestQueue(Application.instance)
        val req = JsonObjectRequest(Request.Method.POST,
                "https://data.jobportal.example/mp-server?firebase_app_id=YOUR_FIREBASE_APP_ID&api_secret=YOUR_API_SECRET",
                gson,
                Response.Listener<JSONObject> { response -> onServerResponse(response) },
                Response.ErrorListener { error -> onServerError(error) }
        )

        queue.add(req)
    }

    /**
     * Only prints. A failed POST is not retried, and it does not affect the Firebase SDK copy
     * logged right after it.
     */
    private fun onServerResponse(json: JSONObject) {
        println("success")
    }

    private fun onServerError(e: VolleyError) {
        println("error")
    }

    /**
     * Builds the SDK copy of the purchase from the same inputs as sendPurchaseToServer. Numbers
     * are doubles here, versus ints in the JSON body. The single item Bundle goes into a
     * Parcelable array under "items".
     */
    private fun logPurchaseEvent(isGDPR: Boolean, job: Article, email: String?, appInstanceId: String, sessionId: Long) {
        val item = Bundle()
        item.putString("item_id", job.offset ?: "")
        item.putString("item_name", job.category ?: "")
        item.putDouble("price", 100.0)
        item.putString("item_category", LocalizedText.localizeKey(job.altText) ?: "")
        // Here a null credit becomes an empty string, whereas the JSON copy drops the key.
        item.putString("item_category2", job.credit ?: "")
        item.putString("item_category3", job.permalink ?: "")
        item.putString("item_variant", "Jelentkezés")
        item.putString("item_brand", job.body ?: "")
        item.putInt("quantity", 1)
        item.putString("application_type", if (isGDPR) "karrierlink" else "website")
        if (isGDPR) item.putString("careerlink_type", if (UserSession.getInstance().isLoggedIn()) "email" else "non_email")
        item.putString("prof_product_name", job.url)

        val purchase = Bundle()
        purchase.putString("app_instance_id", appInstanceId)
        purchase.putString("device", "app")
        purchase.putBoolean("non_personalized_ads", true)
        purchase.putBoolean("is_server", false)
        purchase.putString("currency", "HUF")
        purchase.putString("transaction_id", "2-$email")
        purchase.putDouble("value", 100.0)
        purchase.putDouble("tax", 0.0)
        purchase.putString("affiliation", "Állásoldal")
        purchase.putString("sub_property", "Application")
        purchase.putString("application_type", if (isGDPR) "karrierlink" else "website")
        // Bundle is Parcelable, so a one-element array of Bundles is what Firebase reads as the
        // item list.
        purchase.putParcelableArray("items", arrayOf(item))

        println(purchase)
        FirebaseAnalytics.getInstance(Application.instance).logEvent("purchase", purchase)
    }

    /**
     * Item Bundle shared by view_item, add_to_cart and add_to_wishlist. Bundle.putString accepts
     * null, so absent Article fields are stored as null, not skipped. index and quantity are
     * stored as strings, and price is fixed at 1.0.
     */
    private fun createItemBundle(job: Article, index: Int): Bundle {
        val b = Bundle()
        b.putString("item_id", job.offset)
        b.putString("item_name", job.category)
        b.putString("item_category", LocalizedText.localizeKey(job.altText))
        b.putString("item_category2", job.credit)
        b.putString("item_category3", job.title)
        b.putString("item_category4", job.note)
        b.putString("item_variant", "")
        b.putString("item_brand", "")
        b.putString("item_list_name", "")
        b.putString("item_list_id", "")
        b.putString("index", index.toString())
        b.putString("location_id", job.permalink)
        b.putString("currency", "HUF")
        b.putString("affiliation", job.body)
        b.putDouble("price", 1.0)
        b.putString("quantity", "1")
        return b
    }

    /**
     * Item Bundle for select_item and, through a copy, for each view_item_list entry. location_id
     * is included only when caption is non-empty, and price is fixed at 100.0.
     */
    private fun createSelectItemBundle(job: Article): Bundle {
        val b = Bundle()
        b.putString("item_id", job.offset)
        b.putString("item_name", job.category)
        if (job.caption?.isNotEmpty() == true) {
            b.putString("location_id", job.caption)
        }

        b.putString("item_category", LocalizedText.localizeKey(job.altText))
        b.putString("item_category2", job.credit)

        val email = job.email
        val isRead = job.isRead
        // Without an "@" the contact is a career link rather than an e-mail address
        val type = when {
            email.isNullOrEmpty() || email.equals("null", ignoreCase = true) ->
                if (!isRead) "App_Jelentkezés" else "App_Gyorsjelentkezés"
            !email.contains("@") -> "App_Karrierlink"
            !isRead -> "App_Jelentkezés"
            else -> "App_Gyorsjelentkezés"
        }

        b.putString("item_variant", type)
        b.putString("item_brand", job.body)

        val price = 100.0
        b.putDouble("price", price)
        return b
    }

    /**
     * Entry point for purchase logging. It starts the chain appInstanceId → onInstanceIdReady →
     * sessionId → onSessionIdReady, and both outputs are sent only at the end of that chain. The
     * call returns immediately and reports nothing back.
     */
    fun requestPurchaseLogging(job: Article, email: String?, isGDPR: Boolean) {
        FirebaseAnalytics.getInstance(Application.instance).appInstanceId.addOnCompleteListener { task ->
            onInstanceIdReady(job, email, isGDPR, task)
        }
    }

    /**
     * Logs an event with no parameters. There is no analytics-enabled check here.
     */
    fun logCvgenAction() {
        val b = Bundle()
        analytics.logEvent("cvgen_action", b)
    }

    /**
     * Both login branches currently store the same method value. Like the subscribe counterpart,
     * this runs without checking isAnalyticsEnabled.
     */
    fun logUnsubscribeNewsletter(isLoggedIn: Boolean) {
        val b = Bundle()
        b.putString("user_classification", "seeker")
        if (isLoggedIn) {
            b.putString("method", "profile tick box")
        } else {
            b.putString("method", "profile tick box")
        }
        b.putString("form_state", "success")
        analytics.logEvent("unsubscribe_newsletter", b)
    }

    /**
     * The Int parameter is passed to createItemBundle as the item index. Nothing is logged when
     * the session has analytics disabled.
     */
    fun logViewItem(advertisement: Article, bool: Int) {
        if (!UserSession.getInstance().isAnalyticsEnabled()) return
        val eventArgs = Bundle()
        eventArgs.putString("currency", "HUF")
        eventArgs.putDouble("value", 1.0)
        eventArgs.putParcelableArray("items", arrayOf(createItemBundle(advertisement, bool)))
        analytics.logEvent("view_item", eventArgs)
    }

    fun logAddToCart(advertisement: Article, bool: Int) {
        if (!UserSession.getInstance().isAnalyticsEnabled()) return
        val eventArgs = Bundle()
        eventArgs.putString("currency", "HUF")
        eventArgs.putDouble("value", 1.0)
        eventArgs.putParcelableArray("items", arrayOf(createItemBundle(advertisement, bool)))
        FirebaseAnalytics.getInstance(Application.instance).logEvent("add_to_cart", eventArgs)
    }

    /**
     * Known package names map to short service labels, and any other package name is logged
     * unchanged. For example, "com.whatsapp" becomes "whatsapp", while "org.example.chat" stays as
     * is.
     */
    fun logShare(app: String, url: String) {
        val service = when (app) {
            "com.facebook.katana" -> "facebook"
            "com.facebook.orca" -> "messenger"
            "com.linkedin.android" -> "linkedin"
            "com.skype.raider" -> "skype"
            "com.viber.voip" -> "viber"
            "com.whatsapp" -> "whatsapp"
            "com.google.android.gm" -> "e-mail"
            else -> app
        }

        val b = Bundle()
        b.putString("method", service)
        b.putString("link_url", url)
        analytics.logEvent("share", b)
    }

    fun getContextAnalytics(): FirebaseAnalytics = contextAnalytics

    fun getAnalytics(): FirebaseAnalytics = analytics

    /**
     * Each article gets its own copy of the select-item Bundle, so per-entry keys added here do
     * not leak between entries. Entries are numbered from startIndex upward.
     */
    fun logViewItemList(jobs: List<Article>, url: String, length: Int, startIndex: Int) {
        if (!UserSession.getInstance().isAnalyticsEnabled()) return

        val array: MutableList<Bundle> = mutableListOf()
        jobs.forEachIndexed { index, article ->
            val b = Bundle(createSelectItemBundle(article))
            b.putLong("index",(startIndex + index).toLong())
            b.putInt("quantity", 1)
            // blocked takes precedence over isCached. A blocked article is "karrierlink" even if
            // cached, and an unblocked cached one is "ats2ats".
            b.putString("application_type", if (article.blocked) "karrierlink" else if (article.isCached) "ats2ats" else "website")
            b.putString("prof_prouct_name", article.url)
            b.putInt("index", 1)
            b.putString("item_category2", article.credit)
            array.add(b)
        }

        val bundle = Bundle()
        // The list id is the length argument as text, and the list name is the url.
        bundle.putString("item_list_id", length.toString())
        bundle.putString("item_list_name", url)
        bundle.putParcelableArray("items", array.toTypedArray())

        FirebaseAnalytics.getInstance(Application.instance).logEvent(
                "view_item_list", bundle)
    }

    /**
     * When analytics is enabled, two "login" events are sent. The first carries login_page, and
     * the second carries form_state.
     */
    fun logLogin(method: String) {
        if(!UserSession.getInstance().isAnalyticsEnabled()) {
            return;
        }

        val params = Bundle()
        params.putString("login_page", "Jelentkezés oldal")
        params.putString("method", method)
        FirebaseAnalytics.getInstance(Application.instance).logEvent("login", params)

        val b = Bundle()
        b.putString("form_state", "success")
        b.putString("method", method)
        analytics.logEvent("login", b)
    }

    fun logLogout() {
        if (!UserSession.getInstance().isAnalyticsEnabled()) {
            return
        }
        val params = Bundle()
        params.putString("logout_page", "Profilom")
        FirebaseAnalytics.getInstance(Application.instance).logEvent("logout", params)
    }

    fun logManagePush(action: String) {
        val b = Bundle()
        b.putString("method", "in-app message")
        b.putString("push_action", action)
        analytics.logEvent("manage_push", b)
    }

    fun logCompanyRatingDelete() {
        if (!UserSession.getInstance().isAnalyticsEnabled()) {
            return
        }
        val stars = Bundle()
        FirebaseAnalytics.getInstance(Application.instance).logEvent(
                "company_rating_delete", stars)
    }

    fun logCompanyRatingEdit() {
        if (!UserSession.getInstance().isAnalyticsEnabled()) {
            return
        }
        val stars = Bundle()
        FirebaseAnalytics.getInstance(Application.instance).logEvent(
                "company_rating_edit", stars)
    }

    /**
     * One company_rating event is sent per aspect, in list order. Number.toInt truncates, so a
     * rating of 4.7 is logged as 4 stars. An empty list logs nothing.
     */
    fun logCompanyRating(ratings: List<Pair<String, Number>>) {
        if (!UserSession.getInstance().isAnalyticsEnabled()) {
            return
        }

        for (rating in ratings) {
            val stars = Bundle()
            stars.putString("aspect", rating.first)
            stars.putInt("stars", rating.second.toInt())
            FirebaseAnalytics.getInstance(Application.instance).logEvent(
                    "company_rating", stars)
        }
    }

    fun logAddToWishlist(job: Article, index: Int) {
        if (!UserSession.getInstance().isAnalyticsEnabled()) {
            return
        }
        val eventArgs = Bundle()
        eventArgs.putString("currency", "HUF")
        eventArgs.putDouble("value", 1.0)
        eventArgs.putParcelableArray("items", arrayOf(createItemBundle(job, index)))
        FirebaseAnalytics.getInstance(Application.instance).logEvent("add_to_wishlist", eventArgs)
    }

    /**
     * Reports a bucket label instead of the raw count. For example, 7 hits gives "4-9" and 31
     * gives "over 30". Zero is handled explicitly, and any value outside the listed ranges,
     * including negatives, falls to "over 30".
     */
    fun logSearchResults(query: String, hits: Int) {
        val hitString = when {
            hits == 0 -> "0"
            hits in 1..3 -> "1-3"
            hits in 4..9 -> "4-9"
            hits in 10..30 -> "10-30"
            else -> "over 30"
        }

        val b = Bundle()
        b.putString("q_search_result_range", hitString)
        b.putString("search_term", query)
        b.putString("q_is_search_redirect", "false")
        analytics.logEvent("view_search_results", b)
    }

    /**
     * The Int id becomes item_list_id as text, alongside the given list title.
     */
    fun logSelectItem(job: Article, title: String, id: Int) {
        if (!UserSession.getInstance().isAnalyticsEnabled()) {
            return
        }
        val eventArgs = Bundle()
        eventArgs.putString("item_list_id", id.toString())
        eventArgs.putString("item_list_name", title)
        eventArgs.putParcelableArray("items", arrayOf(createSelectItemBundle(job)))
        FirebaseAnalytics.getInstance(Application.instance).logEvent("select_item", eventArgs)
    }

    /**
     * Sets a user property rather than logging an event, so later events carry the current login
     * state. Call it again after login or logout to update the property.
     */
    fun logLoginStatus() {
        analytics.setUserProperty("login_status", if (UserSession.getInstance().isLoggedIn()) "logged-in" else "logged-out")
    }

    fun logSignUp(method: String) {
        if (!UserSession.getInstance().isAnalyticsEnabled()) {
            return
        }
        val params = Bundle()
        params.putString("method", method)
        FirebaseAnalytics.getInstance(Application.instance).logEvent("sign_up", params)
    }

    /**
     * The frequency and method are fixed values. Only the channel varies, taken from alertId.
     */
    fun logSubscribeAlert(alertId: String) {
        val b = Bundle()
        b.putString("alert_frequency", "instant")
        b.putString("form_state", "success")
        b.putString("method", "alert subscription form")
        b.putString("alert_channel", alertId)
        analytics.logEvent("subscribe_alert", b)
    }

    fun logSubscribeNewsletter(isLoggedIn: Boolean) {
        val b = Bundle()
        b.putString("user_classification", "seeker")
        if (isLoggedIn) {
            b.putString("method", "profile tick box")
        } else {
            b.putString("method", "profile tick box")
        }
        b.putString("form_state", "success")
        analytics.logEvent("subscribe_newsletter", b)
    }

    /**
     * The rating is logged through Double.toString, so 4.0 becomes "4.0". The event name is shared
     * with logJobRating, and only the parameters distinguish the two.
     */
    fun logCesFeedback(hasComment: Boolean, it: Double)
    {
        val b = Bundle()
        b.putString("event", "form_submit_cegertekeles")
        b.putString("form_state", if (hasComment) "feedback_with_text" else "feedback_without_text")
        b.putString("star", it.toString())
        analytics.logEvent("ces_ertekeles", b)
    }

    /**
     * altText "22" or "16" is logged as "kék galléros", and any other value, including null, as
     * "fehér galléros". isRead selects "Egyszerű" over "Normál". All booleans are sent as the
     * strings "true" or "false".
     */
    fun logJobRating(job: Article, stars: Int, hasResume: Boolean, isFirst: Boolean) {
        val b = Bundle()
        b.putString("stars", stars.toString())
        b.putString("job_type", if (job.altText == "22" || job.altText == "16") "kék galléros" else "fehér galléros")
        b.putString("is_loggedin", if (UserSession.getInstance().isLoggedIn()) "true" else "false")
        b.putString("attached_doc", if (hasResume) "true" else "false")
        b.putString("login_type", "Befejezett")
        b.putString("application_type", if (job.isRead) "Egyszerű" else "Normál")
        b.putString("user_status", if (isFirst) "Regisztrált" else "regisztrált")
        b.putString("application_number", if (isFirst) "Első jelentkezés" else "Sokadik jelentkezés")
        analytics.logEvent("ces_ertekeles", b)
    }
}
