// Stand-in for the Usercentrics consent SDK (not served): the user's location, a type only here.
package com.usercentrics.sdk.v2.location.data;

public class UsercentricsLocation {
}
