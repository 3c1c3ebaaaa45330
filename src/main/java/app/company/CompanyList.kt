/*
 * Turns a company search response into a CompanyList. Each member of the companies object becomes
 * a Company named by its JSON key. The filters object fills four option lists, and most of their
 * JSON keys depend on whether the session language is Hungarian. CompanyList.parse walks the
 * response and drives these loops, and Company.fromJson maps one company. Each filter option is
 * stored as a UserAccount, with its numeric id as a string in name and its label in nickname.
 * Errors are logged, and whatever was parsed before the error is returned.
 */
package app.company

import app.account.UserAccount
import app.download.Logger
import app.settings.Language
import app.settings.UserSession
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

class CompanyList : Serializable {

    val sortOrders: MutableList<UserAccount> = mutableListOf()
    val locations: MutableList<UserAccount> = mutableListOf()
    val sizeGroups: MutableList<UserAccount> = mutableListOf()
    val statements: MutableList<UserAccount> = mutableListOf()
    val companies: MutableList<Company> = mutableListOf()
    var companiesCounter = 0

    /**
     * Identity is the id alone. equals and hashCode ignore every other field, so two Company
     * values with the same id but different names count as equal in sets and maps.
     */
    class Company (val id:String) {
        var name = ""
        var seoName = ""
        var logo = ""
        var recommended = false
        var score = ""
        var industry = ""
        var teaserName = ""
        var evaluationCounter = ""
        var feedbackCounter = ""
        var jobs = ""
        val booleanStatements: MutableList<BooleanStatement> = mutableListOf()
        var notShowedBooleanStatements = 0
        var companyPageActivated = false

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Company) return false

            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "Company(id=$id)"
        }

        class BooleanStatement {
            var image = ""
            var title = ""
        }

        companion object {
            /**
             * Missing keys become empty strings, false or 0 through the opt getters.
             */
            fun fromJson(id: String, companyJSON:JSONObject): Company {
                val company = Company(id)
                company.name = companyJSON.optString("name")
                company.seoName = companyJSON.optString("seoName")
                company.logo = companyJSON.optString("logo")
                company.recommended = companyJSON.optBoolean("recommended")
                company.score = companyJSON.optString("score")
                var str = companyJSON.optString("industry")
                // For a JSON null, optString returns the text null. This check leaves industry as
                // an empty string in that case, and the same check guards teaserName below.
                if (str != "null") company.industry = str
                str = companyJSON.optString("teaorName")
                if (str != "null") company.teaserName = str
                company.evaluationCounter = companyJSON.optString("evaluationCounter")
                company.feedbackCounter = companyJSON.optString("feedbackCounter")
                company.jobs = companyJSON.optString("jobs")
                val arr = companyJSON.optJSONArray("booleanStatements")
                if (arr != null) {
                    for (i in 0 until arr.length()) {
                        // Each array element is read as an object with a title and an image.
                        val obj = arr.optJSONObject(i)
                        val bs = BooleanStatement()
                        bs.title = obj.optString("title")
                        bs.image = obj.optString("image")
                        company.booleanStatements.add(bs)
                    }
                }
                company.notShowedBooleanStatements = companyJSON.optInt("notShowedBooleanStatements")
                // Only the integer 1 counts as activated. An absent key, 0 or any other number
                // such as 2 gives false.
                company.companyPageActivated = companyJSON.optInt("companyPageActivated", 0) == 1
                return company
            }

        }


    }

    companion object {
        @JvmStatic
        fun parse (strJSON: String) : CompanyList {

            val companyList = CompanyList()

            try {
                // obj is reused: first it holds the whole response, and later its filters object.
                var obj = JSONObject(strJSON)
                val data = obj.optJSONObject("companies")
                var keys: Iterator<String>? = null
                // A missing companies object leaves keys null, so the company loop is skipped and
                // companies stays empty.
                if (data != null) {
                    keys = data.keys()
                }

                if (keys != null) {
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Members that are not objects are skipped, for example a numeric
                        // companiesCounter stored beside the company entries.
                        val company = data.optJSONObject(key)
                        if (company != null) {
                            companyList.companies.add(Company.fromJson(key, company))
                        }
                    }
                }
                obj = obj.optJSONObject("filters")
                if (obj != null) {

                    var arr: JSONArray? = null
                    // Sort options sit under a Hungarian key for Hungarian sessions and under Sort
                    // otherwise. A missing array leaves sortOrders empty.
                    if (UserSession.getInstance().getLanguage() === Language.HUNGARIAN) {
                        arr = obj.optJSONArray("Rendezés")
                    } else {
                        arr = obj.optJSONArray("Sort")
                    }
                    if (arr != null) {
                        var n = arr.length()
                        for (i in 0 until n) {
                            val entry = arr.optJSONObject(i)
                            val sortOrder: UserAccount =
                                UserAccount()
                            // getInt and getString throw on a missing or mistyped field, which
                            // ends all remaining parsing. For example, orderType 3 becomes the
                            // name "3".
                            sortOrder.name = entry.getInt("orderType").toString()
                            sortOrder.nickname = entry.getString("orderName")
                            companyList.sortOrders.add(sortOrder)
                        }
                    }

                    // the location filter uses the same key in every language
                    UserSession.getInstance().getLanguage()
                    arr = obj.optJSONArray("Cég székhely")
                    if (arr != null) {
                        var n = arr.length()
                        for (i in 0 until n) {
                            val entry = arr.optJSONObject(i)
                            val location: UserAccount =
                                UserAccount()
                            location.name = entry.getInt("locationId").toString()
                            location.nickname = entry.getString("locationName")
                            companyList.locations.add(location)
                        }
                    }

                    // Size groups follow the same pattern: a language-dependent key, then the
                    // numeric id in name and the label in nickname.
                    if (UserSession.getInstance().getLanguage() === Language.HUNGARIAN) {
                        arr = obj.optJSONArray("Cégméret")
                    } else {
                        arr = obj.optJSONArray("Company size")
                    }
                    if (arr != null) {
                        var n = arr.length()
                        for (i in 0 until n) {
                            val entry = arr.optJSONObject(i)
                            val sizeGroup: UserAccount =
                                UserAccount()
                            sizeGroup.name = entry.getInt("sizeGroupId").toString()
                            sizeGroup.nickname = entry.getString("sizeGroupName")
                            companyList.sizeGroups.add(sizeGroup)
                        }
                    }

                    // Statements are the last filter list read. A failure in any earlier list
                    // leaves this one empty.
                    if (UserSession.getInstance().getLanguage() === Language.HUNGARIAN) {
                        arr = obj.optJSONArray("Munkakultúra és előnyök")
                    } else {
                        arr = obj.optJSONArray("Working culture and advantages")
                    }
                    if (arr != null) {
                        var n = arr.length()
                        for (i in 0 until n) {
                            val entry = arr.optJSONObject(i)
                            val statement: UserAccount =
                                UserAccount()
                            statement.name = entry.getInt("statementId").toString()
                            statement.nickname = entry.getString("statementName")
                            companyList.statements.add(statement)
                        }
                    }

                }
                // The counter is read from the companies object, not from the top level of the
                // response. It is set last, so any earlier exception leaves it at 0.
                companyList.companiesCounter = data.optInt("companiesCounter")

            } catch (e : Exception){
                // Lists filled before the error are kept in the returned object.
                Logger.errorWithException("Companies", e)
            }
            return companyList

        }


    }

}
