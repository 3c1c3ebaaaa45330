package hu.dalronor.app.network.impl

import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import analytics.ResponseHandler
import android.text.TextUtils
import android.util.Log
import app.account.OAuthToken
import app.settings.UserSession
import jk.c_2
import org.advanced.JSONException

/**
 * The constructor is private, so instances come only from newRequest.
 */
class OAuthCall private constructor() : RemoteCall()
{
	companion object
	{
		private fun createPayload() : c_2
		{
			var output : c_2? = null
			try
			{
				output = c_2()
				output.A("client_secret", "YOUR_CLIENT_SECRET")
				output.A("client_id", "android")
				output.A("grant_type", "client_credentials")
			}
			catch(th : JSONException)
			{
				Log.e(OAuthCall::class.java.getSimpleName(), "Can't create the BODY for the new oauth call!!!", th)
			}

			// If c_2() itself fails, output stays null and this throws; a failure in A returns the
			// partly filled body.
			return output!!
		}

		fun newRequest() : RequestBuilder
		{
			val call : RemoteCall = OAuthCall()
			return createRequest(call, ApiEndpoints.oauth).enableOAuth()
				.setPayload(createPayload())
				.setProcessor(object : ResponseHandler()
			{
				override fun processResponse(status : Int, response : String?) : Any?
				{
					// An empty token is returned, not null, when the status does not match or the
					// body is empty or unparsable; only a parsed body replaces the UserSession
					// token.
					val output : OAuthToken = OAuthToken()
					if(status == ApiEndpoints.poolSize && !TextUtils.isEmpty(response))
					{
						var json : c_2? = null
						try
						{
							json = c_2(response)
						}
						catch(th : JSONException)
						{
							Log.e("", "", th)
						}

						if(json != null)
						{
							output.setAccessToken(json.w("access_token"))
							output.setExpiresIn(json.u("expires_in"))
							output.setTokenType(json.w("token_type"))
							output.setScope(json.w("scope"))
							UserSession.getInstance().setOAuthToken(output)
						}
					}
					return output
				}
			})
		}
	}

}
