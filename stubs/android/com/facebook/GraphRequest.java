/*
 * Stand-in for the Facebook SDK's GraphRequest (sign-in service, not served here): the "me"
 * request answers, on the main thread, the profile fields that the login's answer carried.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Callback plainCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Makes no network call and returns nothing, whereas the Facebook SDK sends the request to the
     * Graph API and returns a GraphRequestAsyncTask. A me request is answered from the profile
     * stored in the token.
     */
    public void executeAsync() {
        if (plainCallback != null) {
            JSONObject answer = new JSONObject();
            try {
                answer.put("success", true);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> plainCallback.onCompleted(new GraphResponse(this, answer)));
            return;
        }
        new Handler(Looper.getMainLooper()).post(
            () -> callback.onCompleted(accessToken.getProfile(), new GraphResponse(this)));
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    /** A request to a Graph path; answered with {"success": true}. */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        // The graphPath, parameters and httpMethod are dropped, so getParameters gives an empty
        // Bundle; the Facebook SDK keeps them and sends them to that path.
        this(accessToken, (GraphJSONObjectCallback) null);
        this.plainCallback = callback;
    }

    /** A file or Uri to upload with its MIME type, as a Graph request parameter. */
    public static class ParcelableResourceWithMimeType<T extends android.os.Parcelable> implements android.os.Parcelable {
        private final T resource;
        private final String mimeType;

        public ParcelableResourceWithMimeType(T resource, String mimeType) {
            this.resource = resource;
            this.mimeType = mimeType;
        }

        @Override
        public int describeContents() {
            return resource.describeContents();
        }

        @Override
        public void writeToParcel(android.os.Parcel out, int flags) {
            out.writeString(mimeType);
            out.writeParcelable(resource, flags);
        }
    }
}
