/*
 * Holds one achievement (id, text and date string), built from a JSON object by the creator's
 * fromJson or restored from a Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and the constructor turns null strings back into empty ones, so
 * getters do not return null after unparceling. formatWhen turns the stored yyyy-MM-dd date into a
 * suffix for display.
 */
package hu.dalronor.employee.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Entity for Achievement
 */
public final class AchievementEntity implements Parcelable {

    private long achievementId;

    private String achievement = "";

    /**
     * Both formats are shared by every instance: the first parses the stored date, and the second
     * renders it as the year, a dot and the full month name in Hungarian.
     */
    private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy. MMMM", new Locale("hu"));


    private String date = "";

    public long getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(long achievementId) {
        this.achievementId = achievementId;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    /**
     * For example, "2019-03-15" gives " - 2019. " followed by the Hungarian name of March; the
     * all-zero date, or any text that fails to parse, gives "", so callers can append the result
     * without checking.
     */
    public String formatWhen()
    {
        if ("0000-00-00".equals(date)) {
            return "";
        }
        try {
            String month = monthFormat.format(isoDateFormat.parse(date));

            return " - " + month;
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(achievementId);
        parcel.writeString(achievement);
        parcel.writeString(date);
    }


    public AchievementEntity()
    {

    }

    /**
     * Android locates this field by name to recreate instances. The creator's constructor is
     * private, so this is the one place an instance is made.
     */
    public static final EntityCreator CREATOR = new EntityCreator();


    /**
     * Reads in the order writeToParcel writes: id, then achievement, then date.
     */
    public AchievementEntity(Parcel parcel) {

        achievementId = parcel.readLong();
        achievement = parcel.readString();
        if (achievement == null) {
            achievement = "";
        }
        date = parcel.readString();
        if (date == null) {
            date = "";
        }

    }

    public static final class EntityCreator implements Parcelable.Creator {

        private EntityCreator() {}

        @Override
        public AchievementEntity createFromParcel(Parcel source) {
            return new AchievementEntity(source);
        }

        @Override
        public AchievementEntity[] newArray(int size) {
            return new AchievementEntity[size];
        }

        /**
         * Missing keys fall back to 0 for the id and an empty string for the two text fields.
         */
        public AchievementEntity fromJson(JSONObject jsonObject) {
            AchievementEntity achievement = new AchievementEntity();
            achievement.setAchievementId(jsonObject.optLong("id"));
            achievement.setAchievement(jsonObject.optString("achievement"));
            achievement.setDate(jsonObject.optString("when"));
            return achievement;
        }
    }
}
