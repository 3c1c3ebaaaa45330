/*
 * Serializable user record with public fields read and written directly; the TYPE_ string
 * constants are not used in this class. The three id lists start empty instead of null, while
 * numeric fields default to 0 and strings to null until assigned.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable {
    private static final long serialVersionUID = -6250065135925256745L;

    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_LINKEDIN = "linkedin";
    public static final String TYPE_GOOGLEPLUS = "google+";
    public static final String TYPE_EMAIL = "e-mail";

    public int id;
    public String name;
    public String city;
    public String phone;
    public int locationId;
    public int postalCode;
    public int qualId;
    public String marketing;
    public int experienceId;
    public int distance;
    public String lastApplyText;
    public boolean isWorkingCurrently;

    public ArrayList<Integer> mainSectorIds = new ArrayList<Integer>();
    public ArrayList<Integer> sectorIds = new ArrayList<Integer>();
    public ArrayList<Integer> langIds = new ArrayList<Integer>();
}
