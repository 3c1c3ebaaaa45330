package data.premium

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import app.search.Article
import app.settings.UserSession
import app.subscription.PremiumBannerInfos
import app.subscription.PremiumMySubscription
import com.google.gson.Gson
import hu.dalronor.premium.network.entities.ApplicationsResponse
import hu.dalronor.premium.network.entities.JobsResponse
import hu.dalronor.premium.network.entities.PremiumRevealedResponse
import org.json.JSONException
import org.json.JSONObject

/**
 * The Premium subscription requests of the logged-in user. Answers carry their data under
 * "content"; any status but 200 gives null, which the screens show as "not subscribed".
 */
class PremiumRequests : RemoteCall() {

    /** Parses the "content" object of a 200 answer with [parse]. */
    private class ContentHandler(private val parse: (Map<String, Any?>) -> Any) : ResponseHandler() {
        override fun processResponse(statusCode: Int, body: String?): Any? {
            if (statusCode != 200 || body.isNullOrEmpty()) return null
            return contentOf(body)?.let(parse)
        }
    }

    companion object {
        private val premium get() = ApiEndpoints.baseUrl + "/premium/"

        /** The "content" object of an answer as a map, or null when the body has none. */
        private fun contentOf(body: String): Map<String, Any?>? {
            val content = try {
                JSONObject(body).optJSONObject("content")
            } catch (e: JSONException) {
                null
            } ?: return null
            @Suppress("UNCHECKED_CAST")
            return Gson().fromJson(content.toString(), Map::class.java) as Map<String, Any?>
        }

        /** A call of the logged-in user: the session token goes along, as the user's other calls send it. */
        private fun userRequest(url: String): RequestBuilder =
            newRequest(PremiumRequests(), url).addParam("token", UserSession.session.token ?: "")

        /** The user's subscription: a PremiumMySubscription, or null when there is none. */
        fun mySubscription(): RequestBuilder =
            userRequest(premium + "my-subscription")
                .setProcessor(ContentHandler { PremiumMySubscription(it) })

        fun createRequest(): RequestBuilder = mySubscription()

        fun request(): RequestBuilder = mySubscription()

        /** The subscription's state (status and product) as a PremiumMySubscription. */
        fun subscriptionStatus(): RequestBuilder =
            userRequest(premium + "subscription-status")
                .setProcessor(ContentHandler { PremiumMySubscription(it) })

        /** The Premium banner of an advertisement: PremiumBannerInfos, or null. */
        fun bannerInfo(advertisement: Article): RequestBuilder =
            userRequest(premium + "banner-info/" + advertisement.offset)
                .setProcessor(ContentHandler { PremiumBannerInfos.parse(it) })

        /** The jobs recommended to the subscriber, in the order and sector asked: a JobsResponse, or null. */
        fun getRecommendedJobs(order: String?, sector: Int?): RequestBuilder =
            userRequest(premium + "recommended-jobs").addParam("order", order ?: "").addParam("sector", sector ?: "")
                .setProcessor(ContentHandler { Gson().fromJson(Gson().toJson(it), JobsResponse::class.java) })

        /** The subscriber's applications, in the order and sector asked: an ApplicationsResponse, or null. */
        fun getApplications(order: String?, sector: Int?): RequestBuilder =
            userRequest(premium + "applications").addParam("order", order ?: "").addParam("sector", sector ?: "")
                .setProcessor(ContentHandler { Gson().fromJson(Gson().toJson(it), ApplicationsResponse::class.java) })

        /** The jobs whose statistics the subscriber revealed, in the order and sector asked: a PremiumRevealedResponse, or null. */
        fun getRevealedJobs(order: String?, sector: Int?): RequestBuilder =
            userRequest(premium + "revealed-jobs").addParam("order", order ?: "").addParam("sector", sector ?: "")
                .setProcessor(ContentHandler { Gson().fromJson(Gson().toJson(it), PremiumRevealedResponse::class.java) })

        /** A subscription answer's body as a PremiumMySubscription, or null without content. */
        fun parseResponse(body: String): PremiumMySubscription? = contentOf(body)?.let { PremiumMySubscription(it) }
    }
}
