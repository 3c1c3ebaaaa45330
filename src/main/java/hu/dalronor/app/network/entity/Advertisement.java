package hu.dalronor.app.network.entity;

import java.io.Serializable;

/**
 * A job advertisement of the older stack; the tracker reads its type and location.
 */
public class Advertisement implements Serializable {

    private String advType;
    private String location;

    public String getAdvType() {
        return advType;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
