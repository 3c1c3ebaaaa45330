/*
 * Builds the requests for job applications and CV documents. These cover listing the user's
 * applications, submitting one, reporting an external-link application, and listing, deleting and
 * uploading CV documents. Each factory passes a fresh private instance and an endpoint path to the
 * inherited newRequest, adds the stored token and email where needed, attaches a payload from one
 * of the overloaded createPayload helpers, and sets a processor. The processors differ in how much
 * they trust the response: some check for HTTP 200, some parse without checking, and some return
 * true unconditionally.
 */
package hu.dalronor.app.network.impl;

import android.text.TextUtils;
import android.util.Log;

import hu.dalronor.app.R;
import hu.dalronor.app.data.model.ApplicationModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.TrackerManager;
import hu.dalronor.app.network.entity.Application;
import hu.dalronor.app.network.entity.CVDocument;
import hu.dalronor.app.network.entity.NetworkFile;
import hu.dalronor.app.util.NetworkUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationCall extends RemoteCall {

    /**
     * Lists the signed-in user's applications, identified by the stored access token and email.
     */
    public static RequestCreator newRequest() {
        RequestCreator request = newRequest(new ApplicationCall(), Constants.APPLICATION)
                .addParameter("token", AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setProcessor(new ResponseProcessor() {

                    @Override
                    public Object processResponse(int statusCode, String body) {
                        List<Application> list = new ArrayList<>();

                        // Only an HTTP 200 response is parsed. Any other status returns an empty
                        // list without reading the body.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // A missing or non-array "items" value leaves the list empty.
                                // Elements that are not objects are skipped one by one.
                                JSONArray jsonArray = jsonObject.optJSONArray("items");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        if (object != null) {
                                            Application application = new Application();
                                            application.setId(object.optInt("id"));
                                            application.setAdvertisementPos(object.optString("advertisement_pos"));
                                            application.setAdvertiserName(object.optString("advertiser_name"));
                                            application.setAdvertisementSettlement(object.optString("advertisement_settlement"));
                                            application.setDate(object.optString("date"));
                                            application.setStatus(object.optInt("status"));
                                            application.setAnonym(object.optBoolean("anonym"));
                                            application.setTasks(object.optString("tasks"));
                                            application.setRequirements(object.optString("requirements"));
                                            application.setOrientacio(object.optString("orientacio"));
                                            application.setAdvertisementId(object.optString("advertisement_id"));
                                            application.setAdvertisementIsActive(object.optBoolean("advertisement_is_active"));
                                            list.add(application);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("ApplicationCall", "JSON processing", e);
                            }
                        }

                        return list;
                    }
                });

        return request;
    }

    public static RequestCreator newRequest(String advertisementId, ApplicationModel model) {
        // The application tracking event is sent when the request is built, before the request is
        // sent or answered.
        TrackerManager.getInstance().send(hu.dalronor.app.Application.getStaticString(R.string.application), null, null, 0L);
        // Submitting an application sends no token or email parameters. The identity goes in the
        // payload instead, through the form's email and the optional logged_employee field.
        RequestCreator request = newRequest(new ApplicationCall(), Constants.APPLICATION)
                .setPayload(createPayload(advertisementId, model))
                .setProcessor(new ResponseProcessor() {

                    @Override
                    public Object processResponse(int statusCode, String body) {
                        boolean result = false;
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(body);
                            } catch (JSONException e) {
                                Log.e("ApplicationCall", "JSON processing", e);
                            }

                            // Success requires both HTTP 200 and a body that parses as a JSON
                            // object. The contents of that object are not inspected.
                            result = jsonObject != null;
                        }

                        return result;
                    }
                });

        return request;
    }

    public static RequestCreator newCarrierRequest(String id) {
        // Reports an application made through an external link. The payload holds only the
        // advertisement id and the stored email.
        RequestCreator request = newRequest(new ApplicationCall(), Constants.APPLICATION + "/externallink")
                .setPayload(createPayload(id))
                .setProcessor(new ResponseProcessor() {

                    @Override
                    public Object processResponse(int statusCode, String body) {
                        boolean result = false;

                        // The body is ignored, and only the status code decides the boolean
                        // result.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            result = true;
                        }

                        return result;
                    }
                });

        return request;
    }

    public static RequestCreator newGetCVsRequest() {
        RequestCreator requestCreator = newRequest(new ApplicationCall(), Constants.CVDOCUMENT)
                .addParameter("token", AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setProcessor(new ResponseProcessor() {

                    @Override
                    public Object processResponse(int statusCode, String body) {
                        List<CVDocument> response = new ArrayList<>();
                        // The status code is not checked, and a body that is not a JSON array
                        // yields an empty list.
                        try {
                            JSONArray jsonArray = new JSONArray(body);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // getJSONObject throws on an element that is not an object. The
                                // exception is swallowed, so parsing stops there and the entries
                                // already added are still returned.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                CVDocument cvDocument = new CVDocument();
                                cvDocument.setsEmpDocId(jsonObject.optInt("s_emp_doc_id"));
                                cvDocument.setsEmpId(jsonObject.optInt("s_emp_id"));
                                cvDocument.setDocCategoryId(jsonObject.optInt("doc_category_id"));
                                cvDocument.setDocLangId(jsonObject.optInt("doc_lang_id"));
                                cvDocument.setUploaded(jsonObject.optString("uploaded"));
                                cvDocument.setLastModified(jsonObject.optString("last_modified"));
                                cvDocument.setFilename(jsonObject.optString("filename"));
                                cvDocument.setOrigSystemOriginalName(jsonObject.optString("orig_system_original_name"));
                                cvDocument.setbIsPhoto(jsonObject.optString("bIsPhoto"));
                                response.add(cvDocument);
                            }
                        } catch (JSONException e) {
                        }
                        return response;
                    }
                });
        return requestCreator;

    }

    public static RequestCreator newDeleteCVsRequest(String cvDocumentId) {
        RequestCreator requestCreator = newRequest(new ApplicationCall(), Constants.CVDOCUMENT + "/" + cvDocumentId)
                .addParameter("token", AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setProcessor(new ResponseProcessor() {

                    // The processor returns true for any status and body, so a failed deletion is
                    // not reported through this result.
                    @Override
                    public Object processResponse(int statusCode, String body) {
                        return true;
                    }
                });
        return requestCreator;

    }

    public static RequestCreator newAddCVsRequest(NetworkFile file) {
        RequestCreator requestCreator = newRequest(new ApplicationCall(), Constants.CVDOCUMENT)
                .addParameter("token", AppSharedPref.getInstance().getUserAccessToken())
                .addParameter("email", AppSharedPref.getInstance().getEmail())
                .setPayload(createPayload(file))
                .setProcessor(new ResponseProcessor() {

                    // As with deletion, the result is true whatever the server answers.
                    @Override
                    public Object processResponse(int statusCode, String body) {
                        return true;
                    }
                });
        return requestCreator;
    }

    /**
     * Builds the application form payload from the model. model.attachments must be non-null
     * because isEmpty is called on it. If a put throws, the partly filled object is still
     * returned, since it is created before any put.
     */
    private static Object createPayload(String advertisementId, ApplicationModel model) {
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            jsonObject.put("id", advertisementId);
            jsonObject.put("name", model.name);
            jsonObject.put("email", model.email);
            jsonObject.put("phone", model.phone);
            jsonObject.put("letter", model.letter);
            jsonObject.put("qual_id", NetworkUtil.toId(model.qualifications));
            jsonObject.put("lang", NetworkUtil.toIdArray(model.languages));
            jsonObject.put("sector", NetworkUtil.toIdArray(model.mainSector));
            jsonObject.put("experience_id", NetworkUtil.toId(model.experiences));
            // Only the first city in the list is used, supplying its county id, postal code and
            // city name. With no city, all three keys are left out.
            if (model.city != null && !model.city.isEmpty()) {
                jsonObject.put("location_id", model.city.get(0).getMegye_id());
                jsonObject.put("postal_code", model.city.get(0).getPostal_code());
                jsonObject.put("city", model.city.get(0).getCity());
            }
            jsonObject.put("distance", model.distance);

            // The working flag is sent as 1 or 0 rather than as a JSON boolean.
            jsonObject.put("currently_working", model.isWorkingCurrently ? 1 : 0);
            jsonObject.put("referrer", "android");

            JSONArray jsonArray = new JSONArray();
            // Attachments whose JSON form is null are logged and skipped. "attachment" is still
            // true whenever the list is non-empty, so if all files are skipped the payload sends
            // attachment true with an empty files array.
            if (!model.attachments.isEmpty()) {
                for (NetworkFile networkFile : model.attachments) {
                    JSONObject jsonFileObject = networkFile.getJSONObject();
                    if (jsonFileObject == null) {
                        Log.e("", "The content  of this file is not available: " + networkFile);
                        continue;
                    }
                    jsonArray.put(jsonFileObject);
                }
                jsonObject.put("files", jsonArray);

                jsonObject.put("attachment", true);
            } else {
                jsonObject.put("attachment", false);
            }
            // logged_employee is added only when an email is stored, so the request can be made
            // without being signed in.
            String loggedEmail = AppSharedPref.getInstance().getEmail();
            if (!TextUtils.isEmpty(loggedEmail)) {
                jsonObject.put("logged_employee", loggedEmail);
            }
        } catch (JSONException e) {
            Log.e("", "", e);
        }

        return jsonObject;
    }

    /**
     * Builds {"id": id, "email": stored email}. With org.json, putting a null value removes the
     * key, so a missing stored email leaves no email entry.
     */
    private static Object createPayload(String id) {
        JSONObject jsonObject = null;
        try {

            jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("email", AppSharedPref.getInstance().getEmail());
        } catch (JSONException e) {
            Log.e("", "", e);
        }

        return jsonObject;
    }

    private static Object createPayload(NetworkFile networkFile) {
        JSONObject jsonObject = null;
        try {
            // getJSONObject can throw JSONException. In that case the payload is null.
            jsonObject = networkFile.getJSONObject();

        } catch (JSONException e) {
            Log.e("", "", e);
        }

        return jsonObject;
    }

    /**
     * The constructor is private, so instances come only from the static factories.
     */
    private ApplicationCall() {
    }
}
