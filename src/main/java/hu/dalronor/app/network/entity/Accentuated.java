/*
 * Holds one highlighted job offer of the start page: eight text fields and a default-logo flag,
 * all filled through setters. Only the id, position and cName are read back through getters. Being
 * Serializable, a whole offer can be stored or passed along with Java serialization.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

/**
 * A highlighted job offer of the start page, as the accentuated list returns it.
 */
public class Accentuated implements Serializable {

    /**
     * Every field starts null until its setter runs.
     */
    private String id;
    private String position;
    private String cName;
    private String anonym;
    private String advertiserId;
    private String name;
    private String logoFile;
    private String logoUrl;
    /**
     * The one non-text field; it stays false until setDefaultLogo is called.
     */
    private boolean defaultLogo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setAnonym(String anonym) {
        this.anonym = anonym;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogoFile(String logoFile) {
        this.logoFile = logoFile;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setDefaultLogo(boolean defaultLogo) {
        this.defaultLogo = defaultLogo;
    }
}
