/*
 * Serializable newsletter subscription criteria: languages and language levels, parameter lists
 * for sector, experience, location, postal code, classification type and qualification, employer
 * names, a match type, a pattern, a salary floor with currency, and a freshness value. All list
 * fields start empty rather than null, so callers can add to them directly. It has no logic.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsLetter implements Serializable {

    private static final long serialVersionUID = 6358917546735453818L;

    public int fInd;
    public List<String> lang = new ArrayList<String>();
    public List<String> langLevel = new ArrayList<String>();
    public ArrayList<ParameterSector> sector = new ArrayList<ParameterSector>();
    public ArrayList<ParameterExperience> experience = new ArrayList<ParameterExperience>();
    public ArrayList<ParameterLocation> location = new ArrayList<ParameterLocation>();
    public ArrayList<ParameterPostalCode> postalCode = new ArrayList<ParameterPostalCode>();
    public ArrayList<ParameterClassificationType> classificationType = new ArrayList<ParameterClassificationType>();
    public ArrayList<ParameterQualification> qualification = new ArrayList<ParameterQualification>();
    public ArrayList<String> employers = new ArrayList<String>();
    public String matchType;
    public String advPattern;
    public int salaryFrom;
    public String salaryCurrency;
    public int freshness;

}
