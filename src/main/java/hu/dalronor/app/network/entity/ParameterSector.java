/*
 * Sector lookup entry with a mainSector string; ParameterMainSector extends this class and so
 * inherits that field.
 */
package hu.dalronor.app.network.entity;

public class ParameterSector extends ParameterBase {
    private static final long serialVersionUID = 5973316006995069770L;

    private String mainSector;

    public ParameterSector() {
    }

    public String getMainSector() {
        return mainSector;
    }

    public void setMainSector(String mainSector) {
        this.mainSector = mainSector;
    }
}
