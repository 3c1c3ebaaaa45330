/*
 * Postal code lookup entry with an extra normValue string beside the display value; nothing in
 * this class derives or reads it.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

public class ParameterPostalCode extends ParameterBase implements Serializable {
    private static final long serialVersionUID = -3690456883805499528L;

    private String normValue;

    public ParameterPostalCode() {
    }

    public String getNormValue() {
        return normValue;
    }

    public void setNormValue(String normValue) {
        this.normValue = normValue;
    }
}
