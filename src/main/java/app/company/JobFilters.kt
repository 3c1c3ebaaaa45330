/*
 * Reads the job filter options from a JSON object into six lists of UserAccount values. The keys
 * of the filters object depend on the session language, so parse picks the Hungarian or English
 * key for each list when it is called. Each list receives what ParameterUtil.parseKeyValueArray
 * returns for its array, using the name and value keys. A missing filters object or a missing key
 * leaves the matching lists empty.
 */
package app.company

import app.account.UserAccount
import app.settings.Language
import app.settings.UserSession
import app.util.ParameterUtil
import org.json.JSONObject

class JobFilters  {
    val  sorts = mutableListOf<UserAccount>()
    val places = mutableListOf<UserAccount>()
    val jobs = mutableListOf<UserAccount>()
    val workSchedules = mutableListOf<UserAccount>()
    val employeeStatuses = mutableListOf<UserAccount>()
    val employerResponses = mutableListOf<UserAccount>()

    companion object {
        private val VALUE_KEY = "value"
        private val NAME_KEY = "name"

        // Expose the private key names so other code can read the same entries.
        fun getValueKey(): String {
            return VALUE_KEY
        }

        fun getNameKey(): String {
            return NAME_KEY
        }

        // Returns early when the key is absent or not an array, leaving the list untouched.
        private fun addFilterValues(list: MutableList<UserAccount>, source: JSONObject, key: String) {
            val array = source.optJSONArray(key) ?: return
            list.addAll(ParameterUtil.parseKeyValueArray(array, getNameKey(), getValueKey()))
        }


        fun parse(jsonObject: JSONObject): JobFilters{
            val  filter = JobFilters()
            val filters = jsonObject.optJSONObject("filters")

            if (filters != null){
                // The language is read again for every key, so all six lookups use the session
                // language as it stands at that moment.
                addFilterValues(filter.sorts, filters, if (UserSession.session.language == Language.HUNGARIAN) "Rendezés" else "Sort")
                addFilterValues(filter.places, filters, if (UserSession.session.language == Language.HUNGARIAN) "Munkavégzés helye" else "Place of work")
                addFilterValues(filter.jobs, filters, if (UserSession.session.language == Language.HUNGARIAN) "Munkakör" else "Job")
                addFilterValues(filter.workSchedules, filters, if (UserSession.session.language == Language.HUNGARIAN) "Munkarend" else "Work schedule")
                addFilterValues(filter.employeeStatuses, filters, if (UserSession.session.language == Language.HUNGARIAN) "Munkavállalói státusz" else "Employee status")
                addFilterValues(filter.employerResponses, filters, if (UserSession.session.language == Language.HUNGARIAN) "Munkavállalói válasz" else "Employer response")
            }
            return filter
        }
    }
}
