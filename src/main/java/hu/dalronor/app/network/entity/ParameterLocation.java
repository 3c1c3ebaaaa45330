/*
 * Location lookup entry that adds normValue, a second string kept beside the display value; this
 * class neither fills nor uses it.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

public class ParameterLocation extends ParameterBase implements Serializable {
    private static final long serialVersionUID = 5837276096254017591L;
    private String normValue;

    public ParameterLocation() {
    }

    public String getNormValue() {
        return normValue;
    }

    public void setNormValue(String normValue) {
        this.normValue = normValue;
    }
}
