package data.premium

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import app.settings.UserSession
import org.json.JSONObject

/**
 * The requests that change the Premium subscription: boosting an application, the billing data
 * and cancelling. Each gives the changed subscription on 200 and null otherwise.
 */
class SubscriptionRequests : RemoteCall() {

    companion object {
        private val premium get() = ApiEndpoints.baseUrl + "/premium/"

        private fun subscriptionHandler() = object : analytics.ResponseHandler() {
            override fun processResponse(statusCode: Int, body: String?): Any? =
                if (statusCode == 200 && body != null) PremiumRequests.parseResponse(body) else null
        }

        /** A call of the logged-in user: the session token goes along, as PremiumRequests sends it. */
        private fun userRequest(url: String): RequestBuilder =
            newRequest(SubscriptionRequests(), url).addParam("token", UserSession.session.token ?: "")

        fun boost(advertisementId: Any?): RequestBuilder =
            userRequest(premium + "boost/" + advertisementId)
                .setPayload(JSONObject())
                .setProcessor(subscriptionHandler())

        fun submitBillingInfo(info: JSONObject): RequestBuilder =
            userRequest(premium + "billing-info")
                .setPayload(JSONObject().put("billing_info", info))
                .setProcessor(subscriptionHandler())

        fun cancel(reason: String? = null): RequestBuilder =
            userRequest(premium + "cancel")
                .setPayload(JSONObject().put("reason", reason ?: ""))
                .setProcessor(subscriptionHandler())
    }
}
