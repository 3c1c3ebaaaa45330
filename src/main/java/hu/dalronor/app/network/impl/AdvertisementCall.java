/*
 * Builds the requests for advertisement endpoints. These cover the filtered search list, saving,
 * deleting and listing saved advertisements, recommendations, apply info and single-advertisement
 * details. Each static factory passes a fresh private instance and an endpoint path to the
 * inherited newRequest, adds query parameters and sometimes a payload, and attaches a
 * ResponseProcessor that parses the body later. The search request reads, and partly resets, the
 * shared Filters singleton when it is built. The recommendation processor writes into the shared
 * OffersForYouModel list instead of returning the parsed items.
 */
package hu.dalronor.app.network.impl;

import android.text.TextUtils;
import android.util.Log;

import hu.dalronor.app.Application;
import hu.dalronor.app.data.model.OffersForYouModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.TrackerManager;
import hu.dalronor.app.network.entity.Advertisement;
import hu.dalronor.app.network.entity.AdvertisementResult;
import hu.dalronor.app.network.entity.Filters;
import hu.dalronor.app.util.DateUtil;
import hu.dalronor.app.util.ParameterUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementCall extends RemoteCall {

    /**
     * Each call reads the current Filters state, so the filters must be set before the request is
     * created. Changes made afterwards do not reach this request.
     */
    public static RequestCreator newGetRequest(final int page, final boolean fromNotification, final int notificationId) {
        // The endpoint is picked here. With fromNotification true and notificationId 12, it
        // becomes NOTIFICATION + "/12/results"; otherwise it is the plain ADVERTISEMENT path. The
        // page parameter is sent either way.
        String endPoint = fromNotification ? Constants.NOTIFICATION + "/" + notificationId + "/results" : Constants.ADVERTISEMENT;
        RequestCreator requestCreator = newRequest(new AdvertisementCall(), endPoint)
                .addParameter("page", String.valueOf(page));

        // Each text filter is sent only when it is non-empty, so unset filters add no parameter
        // and the server applies no condition for them.
        if (!TextUtils.isEmpty(Filters.getInstance().getKeywords())) {
            requestCreator.addParameter("adv_pattern", Filters.getInstance().getKeywords());
        }
        if (!TextUtils.isEmpty(Filters.getInstance().getPostalCode())) {
            requestCreator.addParameter("postal_code", Filters.getInstance().getPostalCode());
        }
        if (!TextUtils.isEmpty(Filters.getInstance().getMainSector())) {
            String mainSector = Filters.getInstance().getMainSector();
            // A main sector whose value starts with "ms" is converted through
            // ParameterUtil.mainSector2Sectors before it is sent. Any other value is sent as it
            // stands.
            if (mainSector.startsWith("ms")) {
                mainSector = ParameterUtil.mainSector2Sectors(mainSector);
            }
            requestCreator.addParameter("sector", mainSector);
        }
        if (!TextUtils.isEmpty(Filters.getInstance().getClassificationType())) {
            requestCreator.addParameter("classification_type", Filters.getInstance().getClassificationType());
        }
        if (!TextUtils.isEmpty(Filters.getInstance().getLang())) {
            requestCreator.addParameter("lang", Filters.getInstance().getLang());
        }
        if (!TextUtils.isEmpty(Filters.getInstance().getExperience())) {
            requestCreator.addParameter("experience", Filters.getInstance().getExperience());
        }
        if (!TextUtils.isEmpty(Filters.getInstance().getLocation())) {
            requestCreator.addParameter("location", Filters.getInstance().getLocation());
        }
        if (!TextUtils.isEmpty(Filters.getInstance().getQualification())) {
            requestCreator.addParameter("qualification", Filters.getInstance().getQualification());
        }

        // The current did-you-mean flag is sent first and then forced back to true. A false value
        // therefore applies only to this one request, and later searches use suggestions again
        // unless the flag is cleared again.
        requestCreator.addParameter("use_didyoumean", Filters.getInstance().isDidYouMean());
        if (!Filters.getInstance().isDidYouMean()) {
            Filters.getInstance().setDidYouMean(true);
        }
        // The three checkboxes are joined into one comma-separated "custom" value in a fixed
        // order: checkbox1 is 7, checkbox2 is 5 and checkbox3 is 6. For example, checkbox1 and
        // checkbox3 give "7,6". When none is set, the parameter is left out.
        StringBuilder customParam = new StringBuilder();
        if (Filters.getInstance().getCheckbox1()) {
            if (customParam.length() > 0) {
                customParam.append(",");
            }
            customParam.append("7");
        }
        if (Filters.getInstance().getCheckbox2()) {
            if (customParam.length() > 0) {
                customParam.append(",");
            }
            customParam.append("5");
        }
        if (Filters.getInstance().getCheckbox3()) {
            if (customParam.length() > 0) {
                customParam.append(",");
            }
            customParam.append("6");
        }
        if (customParam.length() > 0) {
            requestCreator.addParameter("custom", customParam.toString());
        }

        // Unlike the text filters, these three checkbox values are added on every request, whether
        // they are set or not.
        requestCreator.addParameter("has_salary", Filters.getInstance().getCheckbox6());
        requestCreator.addParameter("consultant", Filters.getInstance().getCheckbox5());
        requestCreator.addParameter("is_provide_residence_support", Filters.getInstance().getCheckbox4());

        requestCreator.setProcessor(new ResponseProcessor() {
            @Override
            public Object processResponse(final int statusCode, final String body) {
                // The status code is not checked. An empty or unparsable body still returns an
                // AdvertisementResult, but with an empty body setList is never called.
                AdvertisementResult result = new AdvertisementResult();
                List<Advertisement> list = new ArrayList<>();

                if (!TextUtils.isEmpty(body)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body);
                    } catch (JSONException e) {
                        Log.e("AdvertisementCall", "JSON processing", e);
                    }

                    // A parse failure leaves jsonObject null. Each section lookup below guards
                    // against that, so the missing sections leave their result fields unset
                    // instead of throwing.
                    JSONObject pager = jsonObject == null ? null : jsonObject.optJSONObject("pager");
                    if (pager != null) {
                        result.setResultCount(pager.optInt("count"));
                        result.setPages(pager.optInt("pages"));
                    }

                    JSONObject didyoumean = jsonObject == null ? null : jsonObject.optJSONObject("didyoumean");
                    if (didyoumean != null) {
                        // The did-you-mean block carries the suggested replacement for a
                        // misspelled keyword and its hit count. It is copied only when the server
                        // includes that object.
                        result.setDidyoumeanSearchTotal(didyoumean.optInt("searchTotal"));
                        result.setDidyoumeanIncorrectKeyword(didyoumean.optString("incorrectKeyword"));
                        result.setDidyoumeanImprovedKeyword(didyoumean.optString("improvedKeyword"));
                        result.setDidyoumeanSearchUrl(didyoumean.optString("searchUrl"));
                        result.setDidyoumean(didyoumean.optBoolean("didyoumean"));
                    }

                    JSONArray jsonList = jsonObject == null ? null : jsonObject.optJSONArray("items");
                    int length = jsonList == null ? 0 : jsonList.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject json = (JSONObject) jsonList.opt(i);
                        if (json != null) {
                            Advertisement advertisement = new Advertisement();
                            advertisement.setId(json.optString("id"));
                            advertisement.setUrl(json.optString("url"));
                            advertisement.setPosition(json.optString("position"));
                            advertisement.setCompany(json.optString("company"));
                            advertisement.setLogoUrlThumbList(json.optString("logo_url_thumb_list"));
                            advertisement.setDateFrom(DateUtil.optDate(json, "date_from"));
                            advertisement.setDateTo(DateUtil.optDate(json, "date_to"));
                            advertisement.setAdvType(json.optString("adv_type"));
                            advertisement.setLocation(json.optString("cities"));
                            // Any non-zero "accen" value counts as true, and a missing key gives
                            // 0, which is false.
                            advertisement.setAcen(json.optInt("accen") != 0);
                            list.add(advertisement);
                        }
                    }
                    result.setList(list);
                }
                // The notification is removed from the new counts once the response has been
                // processed, even if the body was empty or invalid.
                if (fromNotification)
                    Application.removeNotificationFromNewCounts(notificationId);

                return result;
            }
        });
        // The "List page" tracking event is sent each time this factory builds a request, not when
        // the response arrives.
        TrackerManager.getInstance().send("List page");
        return requestCreator;
    }

    /**
     * Saving sends the stored access token and email as parameters, and a JSON payload naming the
     * advertisement.
     */
    public static RequestCreator newSaveRequest(int id) {
        RequestCreator requestCreator = newRequest(new AdvertisementCall(), Constants.SAVED_ADVERTISEMENT)
                .addParameter("token", AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setPayload(createSavePayload(id))
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseBody) {
                        // The processor returns the parsed response object, or null when the body
                        // is empty or is not a JSON object.
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(responseBody)) {
                            try {
                                jsonObject = new JSONObject(responseBody);
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }
                        }

                        return jsonObject;
                    }
                });

        return requestCreator;
    }

    public static RequestCreator newRecommendationRequest(String id) {
        // The id is appended directly to Constants.RECOMMENDATION with no "/" added, so any
        // separator must already be part of that constant.
        RequestCreator requestCreator = newRequest(new AdvertisementCall(), Constants.RECOMMENDATION + id);
        requestCreator.setProcessor(new ResponseProcessor() {
            @Override
            public Object processResponse(final int statusCode, final String body) {

                // This local list is never filled or returned. The parsed items go into the shared
                // OffersForYouModel list instead.
                List<Advertisement> list = new ArrayList<>();

                if (!TextUtils.isEmpty(body)) {
                    JSONObject jsonObject = null;
                    JSONArray jsonList = null;
                    try {
                        jsonObject = new JSONObject(body);
                        // getJSONArray throws when "items" is missing or is not an array. The
                        // catch then leaves jsonList null, so nothing is added.
                        jsonList = jsonObject.getJSONArray("items");
                    } catch (JSONException e) {
                        Log.e("AdvertisementCall", "JSON processing", e);
                    }
                    // The shared list is cleared after the parse attempt. A non-empty but invalid
                    // body therefore still empties the previous recommendations, while an empty
                    // body leaves them in place.
                    OffersForYouModel.getInstance().getList().clear();

                    int length = jsonList == null ? 0 : jsonList.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject json = (JSONObject) jsonList.opt(i);
                        if (json != null) {
                            Advertisement advertisement = new Advertisement();
                            advertisement.setId(json.optString("id"));
                            advertisement.setPosition(json.optString("position"));
                            advertisement.setCompany(json.optString("company"));
                            advertisement.setLogoUrlThumbList(json.optString("logo_url_thumb_list"));
                            advertisement.setDateFrom(DateUtil.optDate(json, "date_from"));
                            advertisement.setDateTo(DateUtil.optDate(json, "date_to"));
                            advertisement.setAdvType(json.optString("adv_type"));
                            advertisement.setLocation(json.optString("cities"));
                            advertisement.setAcen(json.optInt("accen") != 0);
                            OffersForYouModel.getInstance().getList().add(advertisement);
                        }
                    }
                }

                // The processor always returns true, whatever the status code or body. Callers
                // have to read OffersForYouModel to see the results.
                return true;
            }
        });

        return requestCreator;
    }

    public static RequestCreator newDeleteRequest(int id) {
        // The advertisement id goes into the path. The token and email are sent as parameters, and
        // no payload is attached.
        RequestCreator requestCreator = newRequest(new AdvertisementCall(), Constants.SAVED_ADVERTISEMENT + "/" + id)
                .addParameter("token", AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseBody) {
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(responseBody)) {
                            try {
                                jsonObject = new JSONObject(responseBody);
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }
                        }

                        return jsonObject;
                    }
                });

        return requestCreator;
    }

    /**
     * Lists the user's saved advertisements, identified by the stored token and email.
     */
    public static RequestCreator newGetSavedRequest() {
        RequestCreator requestCreator = newRequest(new AdvertisementCall(), Constants.SAVED_ADVERTISEMENT)
                .addParameter("token", AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(final int statusCode, final String body) {
                        List<Advertisement> list = new ArrayList<>();

                        if (!TextUtils.isEmpty(body)) {
                            JSONArray jsonArray = null;
                            try {
                                // Saved entries use different keys from search results, such as
                                // c_name, logo_full_url, real_start_date, exp_date and workplace,
                                // mapped onto the same Advertisement fields. The acen flag is not
                                // set here.
                                jsonArray = new JSONArray(body);
                                int length = jsonArray == null ? 0 : jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject json = (JSONObject) jsonArray.opt(i);
                                    if (json != null) {
                                        Advertisement advertisement = new Advertisement();
                                        advertisement.setId(json.optString("id"));
                                        advertisement.setPosition(json.optString("position"));
                                        advertisement.setCompany(json.optString("c_name"));
                                        advertisement.setLogoUrlThumbList(json.optString("logo_full_url"));
                                        advertisement.setDateFrom(DateUtil.optDate(json, "real_start_date"));
                                        advertisement.setDateTo(DateUtil.optDate(json, "exp_date"));
                                        advertisement.setAdvType(json.optString("adv_type"));
                                        advertisement.setLocation(json.optString("workplace"));
                                        list.add(advertisement);
                                    }
                                }
                            } catch (JSONException e) {
                                // Only the JSONArray constructor can throw here. An invalid body
                                // therefore yields an empty list rather than a partial one.
                                Log.e("", "", e);
                            }
                        }

                        return list;
                    }
                });

        return requestCreator;
    }

    public static RequestCreator newGetApplyRequest(int id) {
        RequestCreator requestCreator = newRequest(new AdvertisementCall(), Constants.ADVERTISEMENT + "/" + id);
        // Every apply-info request carries source=android-app.
        requestCreator.addParameter("source","android-app");
        requestCreator.setProcessor(new ResponseProcessor() {
            @Override
            public Object processResponse(final int statusCode, final String body) {
                JSONObject jsonObject = null;
                String[] infos = null;
                if (!TextUtils.isEmpty(body)) {
                    try {
                        jsonObject = new JSONObject(body);
                        String applyInfo = jsonObject.optString("apply_info");
                        String contactInfo = jsonObject.optString("contact_info");
                        // The result is a two-element array in a fixed order: index 0 is
                        // apply_info and index 1 is contact_info. A missing key gives "" in its
                        // slot, and an empty or invalid body returns null instead of an array.
                        infos = new String[]{applyInfo, contactInfo};
                    } catch (JSONException e) {
                        Log.e("", "", e);
                    }
                }

                return infos;
            }
        });

        return requestCreator;
    }

    /**
     * This hits the same path as newGetApplyRequest but without the source parameter, and maps the
     * body to one Advertisement.
     */
    public static RequestCreator newGetDetailsRequest(String id) {
        RequestCreator requestCreator = newRequest(new AdvertisementCall(), Constants.ADVERTISEMENT + "/" + id)
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(final int statusCode, final String body) {
                        // The result stays null when the body is empty or is not a JSON object, so
                        // callers must handle null.
                        Advertisement advertisement = null;

                        if (!TextUtils.isEmpty(body)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(body);
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }

                            if (jsonObject != null) {
                                advertisement = new Advertisement();
                                advertisement.setId(jsonObject.optString("id"));
                                advertisement.setPosition(jsonObject.optString("position"));
                                advertisement.setCompany(jsonObject.optString("company"));
                                advertisement.setDateFrom(DateUtil.optDate(jsonObject, "date_from"));
                                advertisement.setDateTo(DateUtil.optDate(jsonObject, "date_to"));
                                advertisement.setLogoUrlThumbList(jsonObject.optString("logo_url_thumb_list"));
                                advertisement.setAdvType(jsonObject.optString("adv_type"));
                                advertisement.setLocation(jsonObject.optString("cities"));
                            }
                        }

                        return advertisement;
                    }
                });

        return requestCreator;
    }

    /**
     * Builds the payload {"advertisement_id": id}. The catch is there because put declares
     * JSONException; the object is returned either way.
     */
    private static Object createSavePayload(int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("advertisement_id", id);
        } catch (JSONException e) {
            Log.e("", "", e);
        }
        return jsonObject;
    }

    /**
     * The constructor is private, so every instance comes from one of the static factories.
     */
    private AdvertisementCall() {
    }
}
