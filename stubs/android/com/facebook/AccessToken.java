/*
 * Stand-in for the Facebook SDK's AccessToken (sign-in service, not served here): the token of a
 * login, with the "me" profile fields that the login's answer carried.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private final String token;
    private final JSONObject profile;

    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    /** The "me" fields that a Graph request with this token answers. */
    JSONObject getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        return "{AccessToken token:" + token + "}";
    }

    /** The token of the current login; the stand-in keeps none between logins. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
