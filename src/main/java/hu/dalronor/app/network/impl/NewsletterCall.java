/*
 * Builds two requests to the newsletter endpoint, both carrying the stored access token and email
 * as parameters. One sends no payload; the other sends a NewsLetter serialized by
 * createPostPayload, with its list fields turned into id arrays through NetworkUtil. Both
 * processors reduce the response to a Boolean that is true only for HTTP 200, and neither reads
 * the body.
 */
package hu.dalronor.app.network.impl;

import android.util.Log;

import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.entity.NewsLetter;
import hu.dalronor.app.util.NetworkUtil;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsletterCall extends RemoteCall {
	
	/****************** requests ******************/
	public static RequestCreator newGetListRequest() {
        return newRequest(new NewsletterCall(), Constants.NEWSLETTER)
                .addParameter("token",AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int httpCode, String entity) {
                        // The body is never parsed, so this request yields only whether the status
                        // was 200, not any list contents.
                        if (httpCode == HttpURLConnection.HTTP_OK) {
                            return true;
                        }
                        return false;
                    }
                });
    }

	
	public static RequestCreator newPostRequest(NewsLetter newsLetter) {		
        // Token and email are read from AppSharedPref when the request is built, and the payload
        // is fixed at that moment too.
        return newRequest(new NewsletterCall(), Constants.NEWSLETTER)
                .addParameter("token",AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setPayload(createPostPayload(newsLetter))
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int httpCode, String entity) {
                        if (httpCode == HttpURLConnection.HTTP_OK) {
                            return true;
                        }
                        return false;
                    }
                });
	}
	
	

	/****************** request process ******************/
	private static Object createPostPayload(NewsLetter newsLetter) {
		JSONObject object = new JSONObject();
		
		// If any put throws, the exception is logged and the partly filled object is still
		// returned, so every key after the failing one is missing from the payload.
		try {
			object.put("lang", NetworkUtil.toIdArray(newsLetter.lang));
			object.put("lang_level", NetworkUtil.toIdArray(newsLetter.langLevel));
			object.put("sector", NetworkUtil.toIdArray(newsLetter.sector));
			object.put("experience", NetworkUtil.toIdArray(newsLetter.experience));
			object.put("location", NetworkUtil.toIdArray(newsLetter.location));
			object.put("postal_code",  NetworkUtil.toIdArray(newsLetter.postalCode));
			object.put("classification_type", NetworkUtil.toIdArray(newsLetter.classificationType));
			object.put("qualification", NetworkUtil.toIdArray(newsLetter.qualification));
			object.put("employers", NetworkUtil.toIdArray((List) newsLetter.employers));
			
			// If any of these scalar fields holds a null reference, JSONObject.put removes the key
			// instead of sending a null value, so that field is simply absent from the payload.
			object.put("freshness", newsLetter.freshness);
			object.put("f_ind", newsLetter.fInd);
			
			object.put("salary_from", newsLetter.salaryFrom);
			object.put("salary_currency", newsLetter.salaryCurrency);
			
			object.put("adv_pattern", newsLetter.advPattern);
			object.put("match_type", newsLetter.matchType);
		} catch (JSONException e) {
			Log.e("", "", e);
		}
		
		return object;
	}
	
}
