/*
 * Event that carries a list of addresses from a location lookup to its subscribers.
 */
package hu.dalronor.app.event;

import android.location.Address;

import java.util.List;

public class LocationArrivedEvent {
    private List<Address> mAddresses;

    public LocationArrivedEvent(List<Address> addresses) {
        super();
        mAddresses = addresses;
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }
}
