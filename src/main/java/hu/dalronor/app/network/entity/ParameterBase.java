/*
 * Lookup entry made of a string id and a display value; equality and hash depend on the id alone,
 * so entries with equal ids but different values count as equal in collections, while
 * non-ParameterBase objects fall back to identity.
 */
package hu.dalronor.app.network.entity;

import app.util.LocalizedText;

import java.io.Serializable;

public class ParameterBase implements Serializable {
    private static final long serialVersionUID = 1070629071043279647L;

    public static final int TYPE_QUALIFICATION = 1;
    public static final int TYPE_LANGS = 2;
    public static final int TYPE_MAIN_SECTOR = 3;
    public static final int TYPE_EXPERIENCE = 4;
    public static final int TYPE_LOCATION = 5;
    public static final int TYPE_CLASSIFICATION = 6;

    private String id;
    private String value;

    public ParameterBase() {
    }

    public String getId() {
        return id;
    }

    /**
     * Same as getId here; ParameterMainSector overrides it to strip its id prefix.
     */
    public String getRawId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ParameterBase) {
            return LocalizedText.INSTANCE.equalsNullSafe(id, ((ParameterBase) o).getId());
        } else {
            return super.equals(o);
        }
    }

    /**
     * Requires a non-null id; a null id throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
