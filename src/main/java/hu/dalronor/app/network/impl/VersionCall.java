/*
 * Fetches the minimum OS version and the current app version into a VersionResponse. A response
 * object is always returned, and its fields stay unset when the body is empty or is not valid
 * JSON.
 */
package hu.dalronor.app.network.impl;

import android.text.TextUtils;

import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.entity.VersionResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCall extends RemoteCall {

    public static RequestCreator newVersionRequest() {
        return newRequest(new VersionCall(), Constants.VERSION)
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        VersionResponse response = new VersionResponse();
                        if (!TextUtils.isEmpty(responseString)) {
                            try {
                                JSONObject object = new JSONObject(responseString);
                                // getString throws when a key is missing. If min-os-version is
                                // absent, neither field is set; if only current-app-version is
                                // absent, the minimum version is still set. The exception is
                                // dropped without logging.
                                response.setMinOsVersion(object.getString("min-os-version"));
                                response.setCurrentAppVersion(object.getString("current-app-version"));
                            } catch (JSONException e) {
                            }
                        }
                        return response;
                    }
                });
    }

    /**
     * Private, so instances exist only through newVersionRequest.
     */
    private VersionCall() {

    }
}
