/* Stand-in for the Facebook SDK's GraphResponse (sign-in service, not served here). */
package com.facebook;

public class GraphResponse {
    private final GraphRequest request;

    public GraphResponse(GraphRequest request) {
        this.request = request;
    }

    public GraphRequest getRequest() {
        return request;
    }
}
