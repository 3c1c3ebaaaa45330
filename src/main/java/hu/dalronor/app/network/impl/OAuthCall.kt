/*
 * Builds the client-credentials token request to ApiEndpoints.oauth, with OAuth enabled and a JSON
 * body, then parses the reply into an OAuthToken. The handler returns a token object on every
 * path. Its fields are filled and saved to UserSession only when the status equals
 * ApiEndpoints.poolSize and the body is nonempty, valid JSON.
 */
package hu.dalronor.app.network.impl

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import android.text.TextUtils
import android.util.Log
import app.account.OAuthToken
import app.settings.UserSession
import org.json.JSONObject
import org.json.JSONException

class OAuthCall private constructor() : RemoteCall()
{
	companion object
	{
		private fun createPayload() : JSONObject
		{
			var output : JSONObject? = null
			try
			{
				output = JSONObject()
				output.put("client_secret", "YOUR_CLIENT_SECRET")
				output.put("client_id", "android")
				output.put("grant_type", "client_credentials")
			}
			catch(th : JSONException)
			{
				Log.e(OAuthCall::class.java.getSimpleName(), "Can't create the BODY for the new oauth call!!!", th)
			}

			// If JSONObject() itself fails, output stays null and this throws; a failure in put returns the
			// partly filled body.
			return output!!
		}

		// Each request gets a fresh OAuthCall, and the private constructor leaves this factory as
		// the only outside way to make one.
		fun newRequest() : RequestBuilder
		{
			val call : RemoteCall = OAuthCall()
			return RemoteCall.newRequest(call, ApiEndpoints.oauth).enableOAuth()
				.setPayload(createPayload())
				.setProcessor(object : ResponseHandler()
			{
				override fun processResponse(status : Int, response : String?) : Any?
				{
					val output : OAuthToken = OAuthToken()
					if(status == ApiEndpoints.poolSize && !TextUtils.isEmpty(response))
					{
						var json : JSONObject? = null
						try
						{
							json = JSONObject(response)
						}
						catch(th : JSONException)
						{
							Log.e("", "", th)
						}

						if(json != null)
						{
							// optString and optLong give an empty string or 0 for missing keys, so
							// a partial reply still stores a token with blank fields.
							output.accessToken = json.optString("access_token")
							output.expiresIn = json.optLong("expires_in")
							output.tokenType = json.optString("token_type")
							output.scope = json.optString("scope")
							UserSession.getInstance().setOAuthToken(output)
						}
					}
					return output
				}
			})
		}
	}

}
