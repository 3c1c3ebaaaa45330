/*
 * Holds one saved notification filter: owner and device ids, keyword and match type, a frequency,
 * an active flag, the last search date and string id lists for each criterion. getAllNames turns
 * those id lists into one readable line by resolving each list against the matching lookup list of
 * the ParametersSearch singleton, so the text depends on what that singleton holds at call time.
 * Names within one criterion are joined with ", " and criteria with " + ". The object is
 * Serializable, so its field set and serialVersionUID define its stored form.
 */
package hu.dalronor.app.network.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class NotificationItem implements Serializable {

    /**
     * Intended values for frequencyType; setFrequencyType does not check against them, and the
     * field stays 0, which is none of these, until it is set.
     */
    public static final int FREQUENCY_TYPE_1 = 1;
    public static final int FREQUENCY_TYPE_12 = 12;
    public static final int FREQUENCY_TYPE_24 = 24;

    /**
     * Must stay unchanged for earlier serialized instances to deserialize; a different value makes
     * reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5457391828677674228L;

    private int id;
    private int userId;
    private boolean hasSalary;

    private String deviceId;
    private String deviceType;
    private String keyword;
    private String matchType;
    private String name;

    /**
     * Kept as a String, not a boolean; this class never interprets its content.
     */
    private String isActive;

    /**
     * Each id list may be null; getResolvedNamesByIds treats null and empty alike and matches
     * entries case-insensitively against ParameterBase.getId(). employers has no resolver and
     * never appears in getAllNames.
     */
    private List<String> classificationId;
    private List<String> experienceId;
    private List<String> langId;
    private List<String> langlevelId;
    private List<String> locationId;
    private List<String> postalCode;
    private List<String> qualificationId;
    private List<String> sector;
    private List<String> employers;

    /**
     * Stored as unparsed text; no date handling happens here.
     */
    private String lastSearchDate;

    private int frequencyType;

    public NotificationItem() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the deviceType
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * @param deviceType the deviceType to set
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * @return the frequencyType
     */
    public int getFrequencyType() {
        return frequencyType;
    }

    /**
     * @param frequencyType the frequencyType to set
     */
    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    /**
     * @return the keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @param keyword the keyword to set
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * @return the matchType
     */
    public String getMatchType() {
        return matchType;
    }

    /**
     * @param matchType the matchType to set
     */
    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    /**
     * @return the locationId
     */
    public List<String> getLocationId() {
        // Returns the stored list itself, not a copy, so edits by the caller change what
        // getAllNames later prints; the same holds for the other list getters and setters.
        return locationId;
    }

    /**
     * @param locationId the locationId to set
     */
    public void setLocationId(List<String> locationId) {
        this.locationId = locationId;
    }

    /**
     * @return the qualificationId
     */
    public List<String> getQualificationId() {
        return qualificationId;
    }

    /**
     * @param qualificationId the qualificationId to set
     */
    public void setQualificationId(List<String> qualificationId) {
        this.qualificationId = qualificationId;
    }

    /**
     * @return the experienceId
     */
    public List<String> getExperienceId() {
        return experienceId;
    }

    /**
     * @param experienceId the experienceId to set
     */
    public void setExperienceId(List<String> experienceId) {
        this.experienceId = experienceId;
    }

    /**
     * @return the classificationId
     */
    public List<String> getClassificationId() {
        return classificationId;
    }

    /**
     * @param classificationId the classificationId to set
     */
    public void setClassificationId(List<String> classificationId) {
        this.classificationId = classificationId;
    }

    /**
     * @return the employers
     */
    public List<String> getEmployers() {
        return employers;
    }

    /**
     * @param employers the employers to set
     */
    public void setEmployers(List<String> employers) {
        this.employers = employers;
    }

    /**
     * @return the sector
     */
    public List<String> getSector() {
        return sector;
    }

    /**
     * @param sector the sector to set
     */
    public void setSector(List<String> sector) {
        this.sector = sector;
    }

    /**
     * @return the langId
     */
    public List<String> getLangId() {
        return langId;
    }

    /**
     * @param langId the langId to set
     */
    public void setLangId(List<String> langId) {
        this.langId = langId;
    }

    /**
     * @return the langlevelId
     */
    public List<String> getLanglevelId() {
        return langlevelId;
    }

    /**
     * @param langlevelId the langlevelId to set
     */
    public void setLanglevelId(List<String> langlevelId) {
        this.langlevelId = langlevelId;
    }

    /**
     * @return the postalCode
     */
    public List<String> getPostalCode() {
        return postalCode;
    }

    /**
     * @param postalCode the postalCode to set
     */
    public void setPostalCode(List<String> postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * @return the hasSalary
     */
    public boolean isHasSalary() {
        return hasSalary;
    }

    /**
     * @param hasSalary the hasSalary to set
     */
    public void setHasSalary(boolean hasSalary) {
        this.hasSalary = hasSalary;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLastSearchDate() {
        return lastSearchDate;
    }

    public void setLastSearchDate(String lastSearchDate) {
        this.lastSearchDate = lastSearchDate;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Builds a ", "-joined text of display values for the ids in item, keeping item's order, not
     * def's. Each non-empty id scans def from the start and takes the first entry with a
     * non-empty, case-insensitively equal id; ids with no match are skipped, and a repeated id is
     * resolved again each time. Example: item ["3","x","7"] with def entries 7→"B" and 3→"A" gives
     * "A, B". Returns "" when either list is null or empty.
     */
    private String getResolvedNamesByIds(List<String> item, List<? extends ParameterBase> def) {
        StringBuilder sb = new StringBuilder();

        if (item != null && item.size() > 0) {
            if (def != null && def.size() > 0) {
                for (String integer : item) {

                    if (!TextUtils.isEmpty(integer)) {
                        boolean goNext = false;
                        Iterator<? extends ParameterBase> iterator = def.iterator();
                        // goNext stops the scan at the first match, so duplicate definitions of
                        // one id add only one name.
                        while (goNext == false && iterator.hasNext()) {
                            ParameterBase defItem = iterator.next();
                            if (defItem != null && !TextUtils.isEmpty(defItem.getId()) && integer.equalsIgnoreCase(defItem.getId())) {

                                // The separator goes only between names, never before the first
                                // one.
                                if (sb.length() > 0) {
                                    sb.append(", ");
                                }
                                // A matching entry whose value is null adds the text "null", as
                                // StringBuilder.append does for a null String.
                                sb.append(defItem.getValue());
                                goNext = true;
                            }
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Each resolver below pairs one id list with its lookup list; ParametersSearch.getInstance()
     * may load the lookup data from file on its first call.
     */
    private String getLocationNames() {

        return getResolvedNamesByIds(locationId, ParametersSearch.getInstance().getParameterLocation());
    }

    private String getQualificationNames() {
        return getResolvedNamesByIds(qualificationId, ParametersSearch.getInstance().getParameterQualification());
    }

    private String getExperienceNames() {
        return getResolvedNamesByIds(experienceId, ParametersSearch.getInstance().getParameterExperience());
    }

    private String getClassificationNames() {
        return getResolvedNamesByIds(classificationId, ParametersSearch.getInstance().getParameterClassificationType());
    }

    /**
     * Public, unlike the other resolvers, so the sector text is also available on its own.
     */
    public String getSectorNames() {
        return getResolvedNamesByIds(sector, ParametersSearch.getInstance().getParameterSector());
    }

    private String getLangIdNames() {
        return getResolvedNamesByIds(langId, ParametersSearch.getInstance().getParameterLang());
    }

    private String getLangLevelIdNames() {
        return getResolvedNamesByIds(langlevelId, ParametersSearch.getInstance().getParameterLangLevel());
    }

    private String getPostalCodeNames() {
        return getResolvedNamesByIds(postalCode, ParametersSearch.getInstance().getParameterPostalCode());
    }

    /**
     * Empty or null names are skipped, so a criterion without resolved ids leaves no stray " + "
     * behind.
     */
    private void addNamesToSb(String names, StringBuilder stringBuilder) {
        if (!TextUtils.isEmpty(names)) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" + ");
            }
            stringBuilder.append(names);
        }
    }

    /**
     * Appends criteria in fixed order: location, qualification, experience, classification,
     * sector, language, language level, postal code. Example: location "A", no qualification names
     * and sectors "X, Y" give "A + X, Y". Keyword, employers, salary and frequency are not part of
     * the text; when nothing resolves the result is "".
     */
    public String getAllNames() {

        StringBuilder sb = new StringBuilder();

        String names = getLocationNames();
        addNamesToSb(names, sb);

        names = getQualificationNames();
        addNamesToSb(names, sb);

        names = getExperienceNames();
        addNamesToSb(names, sb);

        names = getClassificationNames();
        addNamesToSb(names, sb);

        names = getSectorNames();
        addNamesToSb(names, sb);

        names = getLangIdNames();
        addNamesToSb(names, sb);

        names = getLangLevelIdNames();
        addNamesToSb(names, sb);

        names = getPostalCodeNames();
        addNamesToSb(names, sb);

        return sb.toString();
    }
}
