/*
 * Builds the autocomplete request: the keyword is sent as the "keyword" parameter, and the
 * attached processor turns the response body into a list of ParameterBase suggestions. The
 * constructor is private, so instances come only from newRequest.
 */
package hu.dalronor.app.network.impl;

import android.text.TextUtils;
import android.util.Log;

import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.entity.ParameterBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AutocompleteCall extends RemoteCall {
	
	public static RequestCreator newRequest(String keyword) {
		return newRequest(new AutocompleteCall(), Constants.AUTOCOMPLETE)
			.addParameter("keyword", keyword)
			.setProcessor(new ResponseProcessor() {

				@Override
				public Object processResponse(int httpCode, String entity) {
					List<ParameterBase> result = new ArrayList<ParameterBase>();
					
					// An empty or null body, or one that is not a JSON array, yields an empty list
					// rather than null. Each string becomes both id and value, so ["Budapest"]
					// gives one entry with id and value "Budapest".
					if (! TextUtils.isEmpty(entity)) {
						try {
							JSONArray array = new JSONArray(entity);
							for (int i = 0; i < array.length(); i++) {
								String name = array.getString(i);
								ParameterBase param = new ParameterBase();
								param.setId(name);
								param.setValue(name);
								result.add(param);
							}
						} catch (JSONException e) {
							Log.e("", "", e);
						}
					}
					
					return result;
				}
			});
	}
	
	private AutocompleteCall() {
	}
	
}
