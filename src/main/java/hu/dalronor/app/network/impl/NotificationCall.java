/*
 * Builds every request for the notification endpoint: registering the device, listing items,
 * refreshing per-item counts, and creating, modifying and deleting items. Each static factory
 * starts from newRequest with a fresh NotificationCall and a path under Constants.NOTIFICATION. It
 * then attaches a JSON payload or query parameters and sets a ResponseProcessor that turns the raw
 * body into the result passed back to callers. Payloads combine the stored GCM token and the
 * Android id with item fields. Per-item counts live in shared state on Application: the counts
 * request starts one count request per listed item, and delete clears an item's count once the
 * server answers 200.
 */
package hu.dalronor.app.network.impl;

import android.text.TextUtils;
import android.util.Log;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.TrackerManager;
import hu.dalronor.app.network.entity.NotificationItem;
import hu.dalronor.app.util.NetworkUtil;
import hu.dalronor.app.util.OSUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCall extends RemoteCall {

    /**
     * Registers this device by its Android id. The payload is built here, when the creator is
     * made, so it holds the token and login state of that moment, not of when the request is sent.
     * The processor returns the parsed JSONObject, or null when the body is empty or is not valid
     * JSON.
     */
    public static RequestCreator newPostAndroidIdRequest() {
        return newRequest(new NotificationCall(), Constants.NOTIFICATION + "/updatedeviceidsbyandroidid")
                .setPayload(createAndroidIdPayload())
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        JSONObject object = null;
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                object = new JSONObject(responseString);
                            } catch (JSONException e) {
                                // A parse failure is only logged and object stays null, so callers
                                // see the same null result as for an empty body.
                                Log.e("", "", e);
                            }
                        }
                        return object;
                    }
                });
    }


    /**
     * Lists the notification items for deviceId. The result is always a List, and it is empty when
     * the body is empty or unparsable.
     */
    public static RequestCreator newGetRequest(String deviceId) {
        return newRequest(new NotificationCall(), Constants.NOTIFICATION)
                .addParameter("device_id", deviceId)
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        List<NotificationItem> items = new ArrayList<>();
                        if (!TextUtils.isEmpty(responseString)) {
                            JSONArray array = null;
                            try {
                                array = new JSONArray(responseString);
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }
                            // A failed parse leaves array null, which counts as size 0, so the
                            // loop is skipped and an empty list is returned.
                            int size = array == null ? 0 : array.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject object = array.optJSONObject(i);
                                // Entries that are not JSON objects are skipped, so a body of
                                // [{"id":1}, 5] yields a single item.
                                if (object != null) {
                                    NotificationItem item = new NotificationItem();
                                    item.setName(object.optString("name"));
                                    item.setDeviceType(object.optString("device_type"));
                                    // The opt getters never throw on missing keys; they fall back
                                    // to 0 for ints, false for booleans and "" for strings, so a
                                    // sparse object still produces an item.
                                    item.setFrequencyType(object.optInt("frequency_type"));
                                    item.setKeyword(object.optString("keyword"));
                                    item.setMatchType(object.optString("match_type"));
                                    // Each list field goes through toArrayList, so a missing or
                                    // non-array key gives an empty list rather than null.
                                    item.setLocationId(toArrayList(object.optJSONArray("location_id")));
                                    item.setQualificationId(toArrayList(object.optJSONArray("qualification_id")));
                                    item.setExperienceId(toArrayList(object.optJSONArray("experience_id")));
                                    item.setClassificationId(toArrayList(object.optJSONArray("classification_id")));
                                    item.setEmployers(toArrayList(object.optJSONArray("employers")));
                                    item.setSector(toArrayList(object.optJSONArray("sector")));
                                    item.setLangId(toArrayList(object.optJSONArray("lang_id")));
                                    item.setLanglevelId(toArrayList(object.optJSONArray("langlevel_id")));
                                    item.setPostalCode(toArrayList(object.optJSONArray("postal_code")));
                                    item.setHasSalary(object.optBoolean("has_salary"));
                                    item.setUserId(object.optInt("user_id"));
                                    item.setLastSearchDate(object.optString("last_search_date"));
                                    item.setIsActive(object.optString("is_active"));
                                    item.setId(object.optInt("id"));
                                    items.add(item);
                                }
                            }

                        }
                        return items;
                    }
                });
    }

    /**
     * Sends the same GET as newGetRequest but uses the listing only to refresh the stored counts.
     * The processor returns true whatever the body holds, so callers cannot tell an empty listing
     * from a parse failure.
     */
    public static RequestCreator newGetCountsRequest(String deviceId) {
        return newRequest(new NotificationCall(), Constants.NOTIFICATION)
                .addParameter("device_id", deviceId)
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        if (!TextUtils.isEmpty(responseString)) {
                            JSONArray array = null;
                            try {
                                array = new JSONArray(responseString);
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }
                            int size = array == null ? 0 : array.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject object = array.optJSONObject(i);
                                if (object != null) {
                                    // Declared final so the anonymous listener below can capture
                                    // the id it stores counts under.
                                    final int id = object.optInt("id");
                                    // One count request is built and get() is called on it for
                                    // every listed item, from inside this processor.
                                    newCountRequest(id).setOnRequestCompleteListener(new OnRequestCompleteListener() {
                                        @Override
                                        public void onRequestComplete(int statusCode, Object result) {
                                            // Any status other than 200 leaves the stored count
                                            // for this id unchanged.
                                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                                // The result is the Integer returned by
                                                // newCountRequest's processor. A count of 0 removes
                                                // the id instead of storing zero, so only ids with
                                                // new matches stay in Application's counts.
                                                int count = (int) result;
                                                if (count == 0) {
                                                    Application.removeNotificationFromNewCounts(id);
                                                } else {
                                                    Application.setNotificationNewCount(id, count);
                                                }
                                            }
                                        }
                                    }).build().get();
                                }
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * The tracking event is sent when the creator is built, even if the request is never executed
     * or fails. item must be non-null because the payload reads it immediately.
     */
    public static RequestCreator newPostRequest(NotificationItem item) {
        TrackerManager.getInstance().send("Notification", Application.getStaticString(R.string.create_new),
                null, 0L);

        return newRequest(new NotificationCall(), Constants.NOTIFICATION)
                .setPayload(createNotificationPayload(item))
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        JSONObject object = null;
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                object = new JSONObject(responseString);
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }
                        }
                        return object;
                    }
                });
    }

    /**
     * The item id is part of the path. The tracking event fires at build time, before any response
     * arrives.
     */
    public static RequestCreator newDeleteRequest(final int id) {
        TrackerManager.getInstance().send("Notification", Application.getStaticString(R.string.delete),
                null, 0L);

        return newRequest(new NotificationCall(), Constants.NOTIFICATION + "/" + id)
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        // Only a 200 clears the local count for this id. The processor returns
                        // null in every case.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            Application.removeNotificationFromNewCounts(id);
                        }
                        return null;
                    }
                });
    }

    /**
     * Uses the same payload as create, but addresses the existing item through item.getId() in the
     * path, because the payload itself carries no item id.
     */
    public static RequestCreator newModifyRequest(NotificationItem item) {
        return newRequest(new NotificationCall(), Constants.NOTIFICATION + "/" + item.getId())
                .setPayload(createNotificationPayload(item))
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        JSONObject object = null;
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                object = new JSONObject(responseString);
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }
                        }
                        return object;
                    }
                });
    }

    /**
     * Returns the count as an Integer. It is 0 for an empty body, invalid JSON or a missing
     * "count" key, so {"count":4} gives 4 and {} gives 0.
     */
    public static RequestCreator newCountRequest(int id) {
        return newRequest(new NotificationCall(), Constants.NOTIFICATION + "/" + id + "/count")
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        int count = 0;
                        if (!TextUtils.isEmpty(responseString)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(responseString);
                                count = object.optInt("count");
                            } catch (JSONException e) {
                                Log.e("", "", e);
                            }
                        }
                        return count;
                    }
                });
    }

    /**
     * Converts each element with optString, so [3, 7] becomes ["3", "7"]. A null array gives an
     * empty, non-null list.
     */
    private static List<String> toArrayList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * Always sends android_id and device_id (the stored GCM token). user_id is added only for a
     * logged-in user with a positive id.
     */
    private static Object createAndroidIdPayload() {
        JSONObject object = new JSONObject();
        try {
            object.put("android_id", OSUtil.obtainAndroidId());
            object.put("device_id", AppSharedPref.getInstance().getGCMToken());
            if (AppSharedPref.getInstance().isLoggedIn()) {
                if (AppSharedPref.getInstance().getUser() != null) {
                    // The checks are nested so that getUser() is never dereferenced when it is
                    // null. Guests and users with an id of 0 or less send no user_id.
                    if (AppSharedPref.getInstance().getUser().id > 0)
                        object.put("user_id", AppSharedPref.getInstance().getUser().id);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the keys put before the failure remain, and the partially filled
            // object is still returned.
            Log.e("", "", e);
        }
        return object;
    }

    /**
     * Every list field goes through NetworkUtil.toIdArray. The user id is sent under s_login_id,
     * while the listing reads it back from user_id. The device token and Android id come from the
     * current device, not from the item.
     */
    private static Object createNotificationPayload(NotificationItem item) {
        JSONObject object = new JSONObject();

        try {
            object.put("device_id", AppSharedPref.getInstance().getGCMToken());
            object.put("device_type", item.getDeviceType());
            object.put("frequency_type", item.getFrequencyType());
            object.put("android_id", OSUtil.obtainAndroidId());
            object.put("name", item.getName());
            object.put("keyword", item.getKeyword());
            object.put("match_type", item.getMatchType());
            object.put("location_id", NetworkUtil.toIdArray(item.getLocationId()));
            object.put("qualification_id", NetworkUtil.toIdArray(item.getQualificationId()));
            object.put("experience_id", NetworkUtil.toIdArray(item.getExperienceId()));
            object.put("classification_id", NetworkUtil.toIdArray(item.getClassificationId()));
            object.put("employers", NetworkUtil.toIdArray(item.getEmployers()));
            object.put("sector", NetworkUtil.toIdArray(item.getSector()));
            object.put("lang_id", NetworkUtil.toIdArray(item.getLangId()));
            object.put("langlevel_id", NetworkUtil.toIdArray(item.getLanglevelId()));
            object.put("postal_code", NetworkUtil.toIdArray(item.getPostalCode()));
            object.put("last_search_date", item.getLastSearchDate());
            object.put("has_salary", item.isHasSalary());
            object.put("s_login_id", item.getUserId());
            object.put("is_active", item.getIsActive());
        } catch (JSONException e) {
            // As with the Android id payload, a failure part-way still returns the keys added so
            // far.
            Log.e("", "", e);
        }
        return object;
    }
}
