/*
 * Builds a request for the base URL plus /layer/aszf, with a handler that turns an HTTP 200 body
 * into a ConditionsInfoAnswer through Gson. Any other status, or a null body, yields null.
 */
package hu.dalronor.app.network.impl

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import com.google.gson.GsonBuilder
import java.net.HttpURLConnection

class ConditionsCall : RemoteCall()
{
	companion object
	{
		fun newGetConditionsRequest() : RequestBuilder
		{
			val call : RemoteCall = ConditionsCall()
			val builder = newRequest(call, ApiEndpoints.getBaseUrl() + "/layer/aszf")
			builder.setProcessor(object : ResponseHandler()
			{
				override fun processResponse(status : Int, response : String?) : Any?
				{
					if(status == HttpURLConnection.HTTP_OK && response != null)
					{
						// Gson returns null for an empty body, and malformed JSON throws
						// JsonSyntaxException out of processResponse.
						val answer: ConditionsInfoAnswer? = GsonBuilder().create().fromJson(response, ConditionsInfoAnswer::class.java)
						println("Response: " + response)
						return answer
					} else {
						println("Failed to fetch data. Status: $status")
						return null
					}
				}
			})
			return builder
		}

	}
}
