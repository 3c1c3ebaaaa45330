/*
 * Builds a CompanyNameHint from a JSON object, using empty strings for missing text fields and
 * accepting c_bis_id either as a JSON number or as a numeric string.
 */
package app.company

import org.json.JSONObject

data class CompanyNameHint(val address: String, val c_bis_id: Int, val taxnumber: String?, val c_name: String) {

    companion object{
        fun parse(data: JSONObject): CompanyNameHint{
            val address = data.optString("address", "")
            val taxNumber = data.optString("taxnumber", "")
            val name = data.optString("c_name", "")
            var bisId = data.optInt("c_bis_id", 0)
            // the id may also arrive as a numeric string
            if (bisId == 0){
                // A stored 0 comes back here as a number, not a String, so bisId stays 0 for it,
                // while a non-numeric string makes toInt throw out of parse.
                val jsonBisId= data["c_bis_id"]
                if (jsonBisId is String){
                    bisId = jsonBisId.toInt()
                }
            }
            return CompanyNameHint(address!!, bisId, taxNumber, name!!)
        }
    }
}
