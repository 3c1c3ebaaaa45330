/*
 * Collects registration choices in public fields, with a typed list for each kind of parameter.
 * add and remove route a ParameterBase to its list by runtime type through the same chain of
 * instanceof checks. An object that matches no branch is ignored. Cities go through a separate
 * overload that keeps a single city.
 */
package hu.dalronor.app.data.model;

import hu.dalronor.app.network.entity.ParameterBase;
import hu.dalronor.app.network.entity.ParameterCity;
import hu.dalronor.app.network.entity.ParameterExperience;
import hu.dalronor.app.network.entity.ParameterLang;
import hu.dalronor.app.network.entity.ParameterMainSector;
import hu.dalronor.app.network.entity.ParameterQualification;
import hu.dalronor.app.network.entity.ParameterSector;

import java.util.ArrayList;

public class RegistrationModel extends BaseModel {
    private static final long serialVersionUID = 3108476593600510768L;

    public boolean isAdvertisementAccepted;
    public boolean isEulaAccepted;
    public String name;
    public String email;
    public String password;
    public boolean isWorkingCurrently;
    public ArrayList<ParameterQualification> qualifications = new ArrayList<>();
    public ArrayList<ParameterLang> languages = new ArrayList<>();
    /**
     * Receives every ParameterSector passed to add that is not a ParameterMainSector.
     */
    public ArrayList<ParameterSector> mainSector = new ArrayList<>();
    public ArrayList<ParameterExperience> experiences = new ArrayList<>();
    public ArrayList<ParameterCity> cities = new ArrayList<>();
    public int distance;

    public RegistrationModel() {

    }

    /**
     * Branch order matters: ParameterMainSector is tested before ParameterSector, so a main sector
     * is dropped even if its class also passes the ParameterSector check.
     */
    public void add(ParameterBase object) {
        if (object instanceof ParameterQualification) {
            qualifications.add((ParameterQualification) object);
        } else if (object instanceof ParameterLang) {
            languages.add((ParameterLang) object);
        } else if (object instanceof ParameterMainSector) {
            // main sectors are not collected
        } else if (object instanceof ParameterSector) {
            mainSector.add((ParameterSector) object);
        } else if (object instanceof ParameterExperience) {
            experiences.add((ParameterExperience) object);
        }
    }

    /**
     * Java picks this overload at compile time when the argument's static type is ParameterCity;
     * it replaces the list, so cities ends up with exactly this one entry.
     */
    public void add(ParameterCity object) {
        cities.clear();
        cities.add(object);
    }

    public void remove(ParameterBase object) {
        if (object instanceof ParameterQualification) {
            // ArrayList.remove(Object) drops only the first element equal to the argument and does
            // nothing when none matches.
            qualifications.remove(object);
        } else if (object instanceof ParameterLang) {
            languages.remove(object);
        } else if (object instanceof ParameterMainSector) {
            // main sectors are not collected
        } else if (object instanceof ParameterSector) {
            mainSector.remove(object);
        } else if (object instanceof ParameterExperience) {
            experiences.remove(object);
        }
    }

    public void clearCities() {
        cities.clear();
    }
}
