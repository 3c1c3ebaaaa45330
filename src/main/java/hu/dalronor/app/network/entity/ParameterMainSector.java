/*
 * Main-sector entry whose setId stores the id with the prefix "ms" and whose getRawId strips it
 * again: setId("4") stores "ms4", getId returns "ms4", getRawId returns "4".
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

public class ParameterMainSector extends ParameterSector implements Serializable {
    private static final long serialVersionUID = -366239647118494487L;

    private static final String PREFIX = "ms";

    public ParameterMainSector() {
    }

    @Override
    public void setId(String id) {
        super.setId(PREFIX + id);
    }

    @Override
    public String getRawId() {
        return getId().substring(PREFIX.length());
    }
}
