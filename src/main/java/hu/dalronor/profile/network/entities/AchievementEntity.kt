package hu.dalronor.profile.network.entities

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

/**
 * The type Achievement.
 */
class AchievementEntity() : Parcelable {
    /**
     * Gets id.
     *
     * @return the id
     */
    /**
     * Sets id.
     *
     * @param id the id
     */
    var id: Long = 0

    /**
     * Gets achievement.
     *
     * @return the achievement
     */
    /**
     * Sets achievement.
     *
     * @param achievement the achievement
     */
    var achievement: String = ""

    /**
     * Gets date.
     *
     * @return the date
     */
    /**
     * Sets date.
     *
     * @param date the date
     */
    var date: String = ""

    /**
     * Gets formatted date.
     *
     * @return the formatted date
     */
    val formattedDate: String
        get() {
            // A date of "0000" yields an empty string rather than a year.
            if (date == "0000")
                return ""
            // Any parse failure also yields "". A date of "2015" becomes " - 2015".
            return try {
                " - ${outputYearFormat.format(inputYearFormat.parse(date))}"
            } catch (e: Exception) {
                ""
            }

        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in the Parcel constructor: id, achievement, date.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(achievement)
        parcel.writeString(date)
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        // A null string read from the parcel becomes "", so both fields stay non-null.
        achievement = parcel.readString() ?: ""
        date = parcel.readString() ?: ""
    }

    /**
     * The constant CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<AchievementEntity> {
        override fun createFromParcel(parcel: Parcel): AchievementEntity = AchievementEntity(parcel)

        override fun newArray(size: Int): Array<AchievementEntity?> = arrayOfNulls(size)

        /**
         * Convert from JSON achievement.
         *
         * @param jsonObject the item
         * @return the achievement
         */
        fun fromJson(jsonObject: JSONObject): AchievementEntity {
            val resultItem = AchievementEntity()
            // Missing keys fall back to 0 for id and "" for the strings. The date comes from the
            // "when" key.
            resultItem.id = jsonObject.optLong("id")
            resultItem.achievement = jsonObject.optString("achievement")
            resultItem.date = jsonObject.optString("when")
            return resultItem
        }

        /**
         * Both formats use the year-only pattern, so formattedDate keeps only the year.
         */
        private val inputYearFormat = SimpleDateFormat("yyyy")
        private val outputYearFormat = SimpleDateFormat("yyyy", Locale("HUN"))
    }


}
