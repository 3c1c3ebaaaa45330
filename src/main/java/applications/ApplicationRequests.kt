/*
 * Builds the request for one page of the user's job applications and parses its reply.
 * buildApplicationsRequest adds the session token and email, paging, ordering, sort and archive
 * parameters, and attaches an ApplicationListHandler with the same archive flag. The handler maps
 * each item with Gson, keeps only applications whose archived flag matches, and then reads the
 * pager. The parsed result is a two-element list holding the applications and the pager, either of
 * which may be empty or null.
 */
package applications

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import app.download.Logger
import app.settings.UserSession
import hu.dalronor.applications.network.entities.NewApplication
import hu.dalronor.applications.network.entities.NewApplicationPager
import org.json.JSONObject
import com.google.gson.Gson
import java.net.HttpURLConnection
import org.json.JSONException

class ApplicationRequests : RemoteCall() {

    /**
     * isArchive decides which items are kept: only archived ones when true, only non-archived ones
     * when false.
     */
    class ApplicationListHandler(
        private val isArchive: Boolean
    ) : ResponseHandler() {

        /**
         * A non-200 status or a null body skips parsing and yields an empty list with a null
         * pager.
         */
        override fun processResponse(statusCode: Int, body: String?): Any? {
            val applications = mutableListOf<NewApplication>()
            var pager: NewApplicationPager? = null

            if (statusCode == HttpURLConnection.HTTP_OK && body != null) {
                try {
                    val jsonObject = JSONObject(body)
                    // A missing or non-array "items" field throws JSONException. The outer catch
                    // handles it, which also skips reading the pager.
                    val itemsArray = jsonObject.getJSONArray("items")
                    
                    if (itemsArray != null) {
                        val mapper = Gson()
                        
                        for (i in 0 until itemsArray.length()) {
                            val jsonItem = itemsArray.getJSONObject(i)
                            if (jsonItem != null) {
                                // Each item has its own catch, so an item that fails to map is
                                // skipped and the rest of the page is still read.
                                try {
                                    // A boolean "premium" value is replaced with null before mapping
                                    if (jsonItem.has("premium") && !jsonItem.isNull("premium") && jsonItem["premium"] is Boolean) {
                                        jsonItem.put("premium", JSONObject.NULL)
                                    }
                                    
                                    // Serialize and deserialize
                                    val application = mapper.fromJson(jsonItem.toString(), NewApplication::class.java) as NewApplication
                                    
                                    // Filter based on archive status
                                    if (isArchive) {
                                        // Example: items whose archived flags are true, false,
                                        // true. With isArchive true the first and third are kept;
                                        // with false only the second is kept.
                                        if (application.apply.archived) {
                                            applications.add(application)
                                        }
                                    } else {
                                        if (!application.apply.archived) {
                                            applications.add(application)
                                        }
                                    }
                                } catch (e: Exception) {
                                    println(e.message)
                                }
                            }
                        }
                    }
                    
                    // If the items parsed but "pager" is missing, the JSONException leaves the
                    // collected applications intact and the pager null.
                    val pagerObject = jsonObject.getJSONObject("pager")
                    pager = Gson().fromJson(pagerObject.toString(), NewApplicationPager::class.java) as NewApplicationPager?
                    
                } catch (e: JSONException) {
                    Logger.errorWithTag("ApplicationCall", "JSON processing", e)
                }
            }
            
            // Index 0 holds the application list and index 1 the pager or null.
            return listOf(applications, pager)
        }
    }

    companion object Factory {
        fun buildApplicationsRequest(
            keyword: String?,
            pageNumber: Int,
            order: String,
            sort: String,
            isArchived: Boolean
        ): RequestBuilder {
            val request = RemoteCall.newRequest(
                ApplicationRequests(),
                ApiEndpoints.baseUrl + "/applications"
            )

            // Casting to Any requires the session to hold a token and an email. A null value
            // throws before the request is built.
            request.addParam("token", UserSession.authManager.token as Any)
            request.addParam("email", UserSession.authManager.email as Any)
            request.addParam("page", pageNumber)
            request.addParam("order", order)
            request.addParam("sort", sort)
            request.addParam("archived", isArchived)

            // A null or empty keyword leaves out the searchKeyword parameter entirely.
            if (keyword != null && keyword.isNotEmpty()) {
                request.addParam("searchKeyword", keyword)
            }

            // The handler gets the same isArchived flag as the query parameter, so client-side
            // filtering matches the requested archive state.
            request.setProcessor(ApplicationListHandler(isArchived))
            return request
        }
    }
}
