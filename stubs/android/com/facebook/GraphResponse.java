/* Stand-in for the Facebook SDK's GraphResponse (sign-in service, not served here). */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final GraphRequest request;

    public GraphResponse(GraphRequest request) {
        this.request = request;
    }

    public GraphRequest getRequest() {
        return request;
    }

    private JSONObject jsonObject;

    GraphResponse(GraphRequest request, JSONObject jsonObject) {
        this(request);
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    /** No request fails here. */
    public FacebookException getError() {
        return null;
    }
}
