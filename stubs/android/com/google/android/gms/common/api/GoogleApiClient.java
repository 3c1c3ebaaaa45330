/*
 * Stand-in for Play services' GoogleApiClient (sign-in service, not served here): never
 * connected.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public boolean isConnected() {
        return false;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api, Object options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
