package hu.dalronor.app.network.entity;

import java.io.Serializable;

/**
 * A city of the location list; matched to the user's city by its normalized name.
 */
public class ParameterCity extends ParameterBase implements Serializable {

    private String cityNormValue;

    public ParameterCity() {
    }

    public String getCityNormValue() {
        return cityNormValue;
    }

    public void setCityNormValue(String cityNormValue) {
        this.cityNormValue = cityNormValue;
    }
}
