package hu.dalronor.app.network.entity;

import java.io.Serializable;

/**
 * A city of the location list; matched to the user's city by its normalized name.
 */
public class ParameterCity extends ParameterBase implements Serializable {

    private String cityNormValue;

    public ParameterCity() {
    }

    /**
     * The city's name as shown to the user: the parameter's value.
     */
    public String getCity() {
        return getValue();
    }

    public String getCityNormValue() {
        return cityNormValue;
    }

    public void setCityNormValue(String cityNormValue) {
        this.cityNormValue = cityNormValue;
    }
}
