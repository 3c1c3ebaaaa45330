/*
 * Builds the request for the accentuated list endpoint and gives it a processor that turns a JSON
 * array body into a list of Accentuated entities. The factory passes a fresh instance and
 * Constants.ACCENTUATED to the inherited newRequest and returns the resulting RequestCreator.
 * Parsing happens later, when the processor is called with the status code and body.
 */
package hu.dalronor.app.network.impl;

import android.text.TextUtils;
import android.util.Log;

import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.entity.Accentuated;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccentuatedCall extends RemoteCall {

    public static RequestCreator newRequest() {
        RequestCreator requestCreator = newRequest(new AccentuatedCall(), Constants.ACCENTUATED)
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseBody) {
                        // The list is returned even when the body is empty or is not valid JSON,
                        // so the result is never null but may be empty. The status code is not
                        // checked.
                        List<Accentuated> list = new ArrayList<>();
                        if (!TextUtils.isEmpty(responseBody)) {
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(responseBody);
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }
                            // If parsing fails, jsonArray stays null and the length is treated as
                            // zero, so the loop is skipped instead of dereferencing null.
                            int length = jsonArray == null ? 0 : jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    // Elements that are not JSON objects come back null and are
                                    // skipped. Missing keys give "" from optString and false from
                                    // optBoolean, so the string fields are never null.
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    if (json != null) {
                                        Accentuated accentuated = new Accentuated();
                                        accentuated.setId(json.optString("id"));
                                        accentuated.setPosition(json.optString("position"));
                                        accentuated.setcName(json.optString("c_name"));
                                        accentuated.setAnonym(json.optString("anonym"));
                                        accentuated.setAdvertiserId(json.optString("advertiser_id"));
                                        accentuated.setName(json.optString("name"));
                                        accentuated.setLogoFile(json.optString("logo_file"));
                                        accentuated.setLogoUrl(json.optString("logo_url"));
                                        accentuated.setDefaultLogo(json.optBoolean("default_logo"));
                                        list.add(accentuated);
                                    }
                                }
                        }

                        return list;
                    }
                });

        return requestCreator;
    }

    /**
     * The constructor is private, so instances come only from the static factory.
     */
    private AccentuatedCall() {
    }
}
