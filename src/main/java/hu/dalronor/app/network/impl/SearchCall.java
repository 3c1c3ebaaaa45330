/*
 * Resolves a web search URL into filter values. The URL is encoded and passed as a parameter to
 * the resolve endpoint. The processor writes the returned fields into the shared Filters singleton
 * and then returns the parsed JSONObject, so a call changes global filter state as a side effect.
 * List fields are flattened into comma-joined strings by toStringArray.
 */
package hu.dalronor.app.network.impl;

import android.text.TextUtils;
import android.util.Log;

import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.entity.Filters;
import hu.dalronor.app.util.ValueUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCall extends RemoteCall {

    /**
     * Returns null for an empty or unparsable body, and in both cases Filters is left as it was.
     * Only the JSONObject constructor can throw here, so once parsing succeeds every setter runs.
     */
    public static RequestCreator newSearchRequest(String url) {
        return newRequest(new NotificationCall(), Constants.SEARCH + "/resolve-url")
                .addParameter("url", ValueUtil.urlEncode(url))
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        JSONObject result = null;
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                result = new JSONObject(responseString);
                                Filters.getInstance().setKeywords(result.optString("adv_pattern"));
                                // Missing array keys become "" through toStringArray, so a
                                // response without them clears earlier values in Filters instead
                                // of keeping them.
                                Filters.getInstance().setLocation(toStringArray(result.optJSONArray("location")));
                                Filters.getInstance().setPostalCode(toStringArray(result.optJSONArray("postal_code")));
                                Filters.getInstance().setClassificationType(toStringArray(result.optJSONArray("classification_type")));
                                Filters.getInstance().setLang(toStringArray(result.optJSONArray("lang")));
                                Filters.getInstance().setMainSector(toStringArray(result.optJSONArray("sector")));
                                Filters.getInstance().setQualification(toStringArray(result.optJSONArray("qualification")));
                                // Missing boolean keys read as false, which likewise switches off
                                // any checkbox set by an earlier resolve.
                                Filters.getInstance().setCheckbox4(result.optBoolean("is_provide_residence_support"));
                                Filters.getInstance().setCheckbox5(result.optBoolean("consultant"));
                                Filters.getInstance().setCheckbox6(result.optBoolean("has_salary"));
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }
                        }
                        return result;
                    }
                });
    }

    /**
     * Joins elements with commas and no spaces, so ["a", "b"] gives "a,b". A null or empty array
     * gives "".
     */
    private static String toStringArray(JSONArray array) {
        String result = "";
        if (array != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                if (builder.length() > 0) builder.append(",");
                builder.append(array.optString(i));
            }
            result = builder.toString();
        }
        return result;
    }
}
