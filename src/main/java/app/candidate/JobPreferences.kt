/*
 * Holds a candidate's job-search preferences. readFromJson fills them from a server JSON object
 * and toJsonObject writes them back under the same keys, except that workplace_city is only read.
 * isEmpty tells whether any search criterion is set.
 */
package app.candidate

import android.text.TextUtils
import org.json.JSONObject
import app.util.ParameterUtil
import java.io.Serializable

class JobPreferences : Serializable {

    var positions: MutableList<String> = ArrayList()

    var sectors: MutableList<Int?> = ArrayList()

    var classificationIds: MutableList<Int?> = ArrayList()

    var salary = 0

    var otherCompensations: MutableList<Int?> = ArrayList()

    var city: String = ""

    /** The place of work that the server answers (not sent back); empty when there is none. */
    var workplaceCity: String = ""

    var distance = 0

    var anywhereInHungary = false

    var abroadAllowed = false

    /**
     * Each list is cleared before it is filled, so a call replaces earlier values rather than
     * merging with them. Absent scalar keys fall back to 0, an empty string or false.
     */
    fun readFromJson(jsonObject: JSONObject) {
        positions.clear()
        positions.addAll(ParameterUtil.toStringList(jsonObject.optJSONArray("positions")))
        sectors.clear()
        sectors.addAll(ParameterUtil.toIntegerList(jsonObject.optJSONArray("sectors")))
        classificationIds.clear()
        classificationIds.addAll(ParameterUtil.toIntegerList(jsonObject.optJSONArray("classification_id")))
        salary = jsonObject.optInt("salary", 0)
        otherCompensations.clear()
        otherCompensations.addAll(ParameterUtil.toIntegerList(jsonObject.optJSONArray("other_compensations")))
        city = jsonObject.optString("city", "")
        workplaceCity = jsonObject.optString("workplace_city", "")
        distance = jsonObject.optInt("distance", 0)
        anywhereInHungary = jsonObject.optBoolean("anywhere_in_hungary", false)
        abroadAllowed = jsonObject.optBoolean("can_be_abroad", false)
    }

    fun isEmpty(): Boolean {
        // Only positions, sectors, classifications, salary, compensations, city and distance count
        // here. The two location flags do not, so preferences with only anywhereInHungary set
        // still report empty.
        return positions.isEmpty() && sectors.isEmpty() && classificationIds.isEmpty() && (salary == 0) && otherCompensations.isEmpty() && TextUtils.isEmpty(city) && (distance == 0)
    }

    fun toJsonObject(): JSONObject {
        val res = JSONObject()
        res.put("positions", ParameterUtil.fromStrings(positions))
        res.put("sectors", ParameterUtil.fromNumbers(sectors as List<Number>))
        res.put("classification_id", ParameterUtil.fromNumbers(classificationIds as List<Number>))
        // Scalars are written as they stand, so a salary or distance of 0 is sent as 0 rather than
        // left out.
        res.put("salary", salary)
        res.put("other_compensations", ParameterUtil.fromNumbers(otherCompensations as List<Number>))
        res.put("city", "x")
        res.put("distance", distance)
        res.put("anywhere_in_hungary", anywhereInHungary)
        res.put("can_be_abroad", abroadAllowed)
        return res
    }

}
