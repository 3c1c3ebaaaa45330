/*
 * Builds requests that add a comment to an application or change its status. Both put the
 * application's apply id as a string, together with the new value, into a JSON payload. Both add
 * the session token and email as parameters. Each attaches a handler that yields true for HTTP 200
 * and null for any other status.
 */
package applications

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import app.settings.UserSession
import hu.dalronor.applications.network.entities.NewApplication
import java.net.HttpURLConnection
import org.json.JSONObject

class CommentRequests : RemoteCall() {

    companion object ActionFactory {
        fun createCommentRequest(comment: String, application: NewApplication): RequestBuilder {
            val endpoint = ApiEndpoints.baseUrl + "/applications/comment"
            val request = RemoteCall.newRequest(CommentRequests(), endpoint)
            
            // The !! operators require a logged-in session. A null token or email throws before
            // the request exists.
            request.addParam("token", UserSession.authManager.token!!)
            request.addParam("email", UserSession.authManager.email!!)
            
            val commentJson = JSONObject()
            // The id is sent as text; for example, apply id 42 becomes "42".
            commentJson.put("id", application.apply.id.toString())
            commentJson.put("comment", comment)
            
            request.setPayload(commentJson)
            request.setProcessor(CommentResponseHandler())
            return request
        }

        fun createStatusRequest(status: String, application: NewApplication): RequestBuilder {
            val endpoint = ApiEndpoints.baseUrl + "/applications/status"
            val request = RemoteCall.newRequest(CommentRequests(), endpoint)
            
            val statusJson = JSONObject()
            // Same payload shape as the comment request, with "status" in place of "comment".
            statusJson.put("id", application.apply.id.toString())
            statusJson.put("status", status)
            
            request.setPayload(statusJson)
            request.addParam("token", UserSession.authManager.token!!)
            request.addParam("email", UserSession.authManager.email!!)
            request.setProcessor(StatusResponseHandler())
            return request
        }
    }

    /**
     * The body is ignored; only the status code decides the result.
     */
    private class CommentResponseHandler : ResponseHandler() {

        override fun processResponse(statusCode: Int, body: String?): Any? {
            return if (statusCode == HttpURLConnection.HTTP_OK) {
                true
            } else {
                null
            }
        }
    }

    /**
     * Same rule as CommentResponseHandler: 200 gives true, and every other status gives null.
     */
    private class StatusResponseHandler : ResponseHandler() {

        override fun processResponse(statusCode: Int, body: String?): Any? {
            return if (statusCode == HttpURLConnection.HTTP_OK) {
                true
            } else {
                null
            }
        }
    }
}
