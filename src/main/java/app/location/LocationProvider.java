/*
 * Contract for reading a default and a current LocationData, and for setting a
 * UsercentricsLocation.
 */
package app.location;

import com.usercentrics.sdk.v2.location.data.LocationData;
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation;

public interface LocationProvider {
    LocationData defaultLocation();

    LocationData getLocation();

    void setLocation(UsercentricsLocation usercentricsLocation);
}
