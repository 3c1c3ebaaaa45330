// Stand-in for the Usercentrics consent SDK (not served): location data, a type only here.
package com.usercentrics.sdk.v2.location.data;

public class LocationData {
}
