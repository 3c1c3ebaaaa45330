/*
 * Builds the three remote requests for the prediction endpoints. Each factory starts from
 * RemoteCall.newRequest with a fresh PredictionioCall and an ApiEndpoints endpoint, then attaches
 * either a JSON payload or a url parameter, plus a ResponseHandler. Every handler counts a reply
 * as a success only when the status equals ApiEndpoints.poolSize and the body is non-empty. Two of
 * the handlers also parse the body and store its prediction_id in the shared UserSession. The
 * private constructor means instances come only from these factories.
 */
package hu.dalronor.app.network.impl

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import android.text.TextUtils
import android.util.Log
import app.settings.UserSession
import org.json.JSONObject
import org.json.JSONException

class PredictionioCall private constructor() : RemoteCall() {

    companion object {

        /**
         * Neither constant is read inside this class.
         */
        val ADV_VIEW = "advView"
        val ADV_APPLY = "advApply"

        /**
         * Returns null only if creating the JSONObject throws. A failure inside put still returns
         * the partly filled body.
         */
        private fun createPayloadForGeneratePoiId(predictionId: String, userId: String): JSONObject? {
            var body: JSONObject? = null
            try {
                body = JSONObject()
                body.put("predictionId", predictionId)
                body.put("userId", userId)
            } catch (e: JSONException) {
                Log.e(PredictionioCall::class.java.simpleName, "Can't create the BODY for the predictionio call!!!", e)
            }

            return body
        }

        /**
         * Nests the ids under "params" and always sends search_url and keyword as empty strings,
         * e.g. ("x","p1","a9") gives
         * {"event":"x","params":{"prediction_id":"p1","search_url":"","keyword":"","advertisement_id":"a9"}};
         * like the builder above, it returns null only if a JSONObject constructor throws.
         */
        private fun createPayloadForSaveEvent(event: String, predictionId: String, adId: String): JSONObject? {
            var body: JSONObject? = null
            try {
                body = JSONObject()
                body.put("event", event)
                val bodyData = JSONObject()
                bodyData.put("prediction_id", predictionId)
                bodyData.put("search_url", "")
                bodyData.put("keyword", "")
                bodyData.put("advertisement_id", adId)
                body.put("params", bodyData)
            } catch (e: JSONException) {

                Log.e(PredictionioCall::class.java.simpleName, "Can't create the BODY for the predictionio call!!!", e)
            }

            return body
        }

        /**
         * The !! relies on the payload builder returning a body. The handler returns a Boolean
         * boxed as Any: true only after it has stored the returned prediction_id in the session. A
         * wrong status, an empty body, unparsable JSON or an empty prediction_id all give false
         * and leave the session unchanged.
         */
        fun newGeneratePioIdRequest(predictionId: String, userId: String): RequestBuilder {
            return RemoteCall.newRequest(PredictionioCall(), ApiEndpoints.predictionIoGeneratePioId).setPayload(createPayloadForGeneratePoiId
            (predictionId, userId)!!).setProcessor(object : ResponseHandler() {
                override fun processResponse(status: Int, body: String?): Any {

                    var success = false
                    // The status must equal ApiEndpoints.poolSize exactly; any other value skips
                    // parsing.
                    if (status == ApiEndpoints.poolSize && !TextUtils.isEmpty(body)) {
                        var response: JSONObject? = null
                        try {
                            // A parse failure is only logged and leaves response null, so the
                            // handler returns false instead of throwing.
                            response = JSONObject(body)
                        } catch (e: JSONException) {
                            Log.e("", "", e)
                        }

                        if (response != null) {
                            // optString yields an empty string when the key is absent, so a
                            // missing id fails the isEmpty check below.
                            val generatedPredictionId = response.optString("prediction_id")
                            if (!TextUtils.isEmpty(generatedPredictionId)) {
                                val userSession = UserSession.getSession()
                                userSession.setPredictionId(generatedPredictionId)
                                success = true
                            }

                        }
                    }

                    return success
                }
            })
        }

        /**
         * Sends the url as a request parameter rather than a JSON payload. On success it stores
         * the id first and then sets the session's prediction flag to true; a failed lookup
         * changes neither.
         */
        fun newPredictionIdByNewsletterRequest(url: String): RequestBuilder {
            return RemoteCall.newRequest(PredictionioCall(), ApiEndpoints.predictionIoPredictionIdByNewsletter)
                    .addParam("url", url)
                    .setProcessor(object : ResponseHandler() {
                        override fun processResponse(status: Int, body: String?): Any {

                            var success = false
                            if (status == ApiEndpoints.poolSize && !TextUtils.isEmpty(body)) {
                                var bodyJson: JSONObject? = null
                                try {
                                    bodyJson = JSONObject(body)
                                } catch (e: JSONException) {
                                    Log.e("", "", e)
                                }

                                if (bodyJson != null) {
                                    val predictionId = bodyJson.optString("prediction_id")
                                    if (!TextUtils.isEmpty(predictionId)) {
                                        UserSession.getSession().setPredictionId(predictionId)
                                        UserSession.getSession().setPredictionFlag(true)
                                        success = true
                                    }
                                }
                            }

                            return success
                        }

                    })
        }

        /**
         * Success depends only on the status and a non-empty body: the reply is not parsed and the
         * session is not touched.
         */
        fun newSaveEventRequest(event: String, predictionId: String, advertisementId: String): RequestBuilder {
            return RemoteCall.newRequest(PredictionioCall(), ApiEndpoints.predictionIoSaveEvent).setPayload(createPayloadForSaveEvent
            (event, predictionId, advertisementId)!!).setProcessor(object : ResponseHandler() {
                override fun processResponse(status: Int, body: String?): Any {

                    var success = false
                    if (status == ApiEndpoints.poolSize && !TextUtils.isEmpty(body)) {
                        success = true
                    }

                    return success
                }
            })
        }
    }
}
