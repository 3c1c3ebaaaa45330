/*
 * Builds and sends a CV generation request for one profile. run first posts client credentials to
 * the oauth endpoint and reads an access token from the reply. It then may download a photo from a
 * URL held in the profile and Base64-encode it. Last, it posts a JSON document of profile, job,
 * education, language, skill, achievement, hobby and licence data to cv/generate, with the token
 * as a Bearer header. Each response overwrites the single resultCode variable in turn. The
 * callback receives the last code with the parsed file data, or with null when a step throws.
 */
package app.cv.sync

import android.text.TextUtils
import android.util.Base64
import analytics.ApiEndpoints
import analytics.ResultCallback
import app.account.ParameterCache
import app.account.Rating
import app.candidate.EducationEntity
import app.candidate.LanguageEntity
import app.candidate.ProfileEntity
import app.candidate.WorkplaceEntity
import app.download.Logger
import app.util.StreamUtil
import hu.dalronor.profile.network.entities.AchievementEntity
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedWriter
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar

/**
 * Runnable that holds all its inputs from construction and changes none of them, so one instance
 * describes one upload. knowledge must be non-null. The other lists may be null, and the
 * list-specific rules below decide what null and empty send.
 */
class CvUploadTask(private val profile: ProfileEntity, private val workplaces: List<WorkplaceEntity>?, private val templateId: Int, private val educations: List<EducationEntity>?, private val languages: List<LanguageEntity>?, private val knowledge: MutableList<String>, private val achievements: List<AchievementEntity>?, private val hobbies: List<String>?, private val other: String?, private val customColor: Int, private val callback: ResultCallback) : Runnable {
    /**
     * Makes all of its HTTP calls synchronously on the calling thread, so it has to be started off
     * the Android main thread.
     */
    override fun run() {

        // Starts at 0, so a failure before any response is read reports 0 to the callback.
        var resultCode = 0
        try {
            var url: URL = URL(ApiEndpoints.cvGenerator + "oauth")

            var urlConnection: HttpURLConnection = url.openConnection() as HttpURLConnection
            try {
                // Only a 10-second connect timeout is set; reads use the connection's default.
                urlConnection.connectTimeout = 10000
                urlConnection.requestMethod = "POST"
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
                urlConnection.doInput = true
                urlConnection.doOutput = true
                var outputStream: OutputStream = urlConnection.outputStream
                var bufferedWriter: BufferedWriter = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))
                // Token request body using the client-credentials grant. The writer is closed
                // before responseCode is read, so the body is sent first.
                bufferedWriter.write("{ \"client_secret\": \"YOUR_CLIENT_SECRET\", \"client_id\": \"YOUR_CLIENT_ID\", \"grant_type\": \"client_credentials\" }")
                bufferedWriter.flush()
                bufferedWriter.close()
                outputStream.close()

                resultCode = urlConnection.responseCode

                var bufferedInputStream: BufferedInputStream
                // A non-200 reply is still read, from the error stream, and parsed. If the parsed
                // object has no access_token key, getString throws and the inner catch reports
                // null.
                if (resultCode == HttpURLConnection.HTTP_OK)
                    bufferedInputStream = BufferedInputStream(urlConnection.getInputStream())
                else
                    bufferedInputStream = BufferedInputStream(urlConnection.getErrorStream())

                var bufferedInputStream2: BufferedInputStream = BufferedInputStream(bufferedInputStream)

                var responseText: String? = StreamUtil.readString(bufferedInputStream2)
                var jsonObject: JSONObject = JSONObject(responseText.toString())

                var accessToken: String = jsonObject.getString("access_token")

                var photoBase64: String = ""
                // The firstName field is used as a photo URL here. The download is skipped when
                // the field is empty or holds the text null in any letter case.
                if (!TextUtils.isEmpty(profile.firstName) && !profile.firstName.equals("null", true)) {
                    try {
                        var PhotoURL: String = profile.firstName!!
                        var PhotoStream: URL = URL(PhotoURL)

                        // This local connection shadows the outer one only inside this try block.
                        // The outer variable is reassigned to the generate endpoint further down.
                        var urlConnection: HttpURLConnection = PhotoStream.openConnection() as HttpURLConnection
                        urlConnection.connectTimeout = 10000
                        urlConnection.requestMethod = "GET"
                        urlConnection.setRequestProperty("Content-Type", "application/octet-stream")
                        urlConnection.doInput = true
                        urlConnection.doOutput = false

                        // Overwrites resultCode with the photo status. If the generate step later
                        // fails before it reads its own response, this is the code the callback
                        // gets.
                        resultCode = urlConnection.responseCode

                        var bufferedInputStream: BufferedInputStream
                        if (resultCode == HttpURLConnection.HTTP_OK)
                            bufferedInputStream = BufferedInputStream(urlConnection.getInputStream())
                        else
                            bufferedInputStream = BufferedInputStream(urlConnection.getErrorStream())

                        var bufferedInputStream2: BufferedInputStream = BufferedInputStream(bufferedInputStream)
                        var imageData: ByteArray? = StreamUtil.readBytes(bufferedInputStream2)

                        if (imageData != null) {
                            // Only a 200 reply that produced bytes is encoded, so an error page is
                            // never embedded as the image.
                            if (resultCode == HttpURLConnection.HTTP_OK) {
                                var imgAsBase64 = Base64.encode(imageData, Base64.DEFAULT)

                                photoBase64 = String(imgAsBase64)
                            }
                        }
                    } catch (e: Exception) {

                    }

                }

                // The method and all headers are set before outputStream is requested, because
                // getting that stream opens the connection, and request properties can no longer
                // be changed after that.
                url = URL(ApiEndpoints.cvGenerator + "cv/generate")
                urlConnection = url.openConnection() as HttpURLConnection
                urlConnection.connectTimeout = 10000
                urlConnection.setRequestProperty("Authorization", "Bearer $accessToken")
                urlConnection.requestMethod = "POST"
                urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8")
                urlConnection.doInput = true
                urlConnection.doOutput = true

                jsonObject = JSONObject()
                // Mapping follows the code: lastName is sent as first_name, and phone is sent as
                // last_name.
                jsonObject.put("first_name", profile.lastName)
                jsonObject.put("last_name", profile.phone)
                jsonObject.put("email", profile.email)
                jsonObject.put("birthdate", profile.birthDay)
                var phone: String? = profile.mobile
                // The phone key is added only when mobile is non-null and non-empty.
                if (phone != null && phone.length != 0) {
                    jsonObject.put("phone", profile.mobile)
                }
                // The image key is always present, holding an empty string when no photo was
                // encoded.
                if (TextUtils.isEmpty(photoBase64))
                    jsonObject.put("image", "")
                else
                    jsonObject.put("image", photoBase64)

                // birthYear is used as a city key here. Only positive values are looked up, and an
                // unknown city leaves address out.
                val cityFk = profile.birthYear
                if (cityFk != null) {
                    if (cityFk > 0) {
                        var city: Rating? = ParameterCache.getCityWithBP2(cityFk)
                        if (city != null) {
                            jsonObject.put("address", city.title)
                        }
                    }
                }

                // career_starter is 1 for a null or empty workplace list and 0 otherwise.
                if (workplaces == null || workplaces.isEmpty()) {
                    jsonObject.put("career_starter", 1)
                } else {
                    jsonObject.put("career_starter", 0)
                }

                jsonObject.put("template_id", templateId)

                // A null list still sends an empty jobs array; only an empty non-null list leaves
                // jobs out.
                if (workplaces == null || workplaces.size != 0) {
                    var jsonArray: JSONArray = JSONArray()
                    if (workplaces != null) {
                        for (workplace in workplaces) {
                            var workplaceJson: JSONObject = JSONObject()
                            // Mapping follows the code: address becomes company, name becomes
                            // position, and phone becomes description.
                            workplaceJson.put("company", workplace.address)
                            workplaceJson.put("position", workplace.name)
                            workplaceJson.put("description", workplace.phone)

                            var calendar = Calendar.getInstance()
                            calendar.time = workplace.createdDate
                            workplaceJson.put("from_date_year", calendar.get(Calendar.YEAR).toString())
                            // Calendar months are zero-based, so March (MONTH 2) is passed to
                            // formatTwoDigits as 3.
                            workplaceJson.put("from_date_month", CvApi.requests.formatTwoDigits(calendar.get(Calendar.MONTH) + 1))

                            if (workplace.updatedDate != null) {
                                calendar = Calendar.getInstance()
                                // to_date_month reads the calendar time that this block sets, so
                                // these two puts must stay in this order.
                                workplaceJson.put("to_date_year", workplace.updatedDate?.let {
                                    calendar.time = it
                                    calendar.get(Calendar.YEAR).toString()
                                })
                                workplaceJson.put("to_date_month", workplace.updatedDate?.let { CvApi.requests.formatTwoDigits(calendar.get(Calendar.MONTH) + 1) })
                            }

                            jsonArray.put(workplaceJson)
                        }
                    }
                    jsonObject.put("jobs", jsonArray)
                }

                // Same rule as jobs: a null list sends an empty educations array, and an empty
                // list omits the key.
                if (educations == null || !educations.isEmpty()) {
                    var jsonArray: JSONArray = JSONArray()
                    if (educations != null) {
                        for (education in educations) {
                            var educationJson: JSONObject = JSONObject()
                            educationJson.put("school_name", education.institution)
                            educationJson.put("description", education.degree)

                            var calendar: Calendar
                            // A date failure here is swallowed, so the entry is still added,
                            // possibly with no date fields.
                            try {
                                calendar = Calendar.getInstance()
                                calendar.time = education.startDate
                                educationJson.put("from_date_year", calendar.get(Calendar.YEAR).toString())
                                educationJson.put("from_date_month", CvApi.requests.formatTwoDigits(calendar.get(Calendar.MONTH) + 1))

                                if (education.endDate != null) {
                                    calendar = Calendar.getInstance()
                                    educationJson.put("to_date_year", education.endDate?.let {
                                        calendar.time = it
                                        calendar.get(Calendar.YEAR).toString()
                                    })
                                    educationJson.put("to_date_month", education.endDate?.let { CvApi.requests.formatTwoDigits(calendar.get(Calendar.MONTH) + 1) })
                                }
                            } catch (e: Exception) {
                            }

                            jsonArray.put(educationJson)
                        }
                    }
                    jsonObject.put("educations", jsonArray)
                }

                // A null list sends an empty languages array, and an empty list omits the key.
                if (languages == null || !languages.isEmpty()) {
                    var jsonArray: JSONArray = JSONArray()
                    if (languages != null) {
                        for (language in languages) {
                            var languageJson: JSONObject = JSONObject()

                            // A null writingLevel or readingLevel throws here, which aborts the
                            // whole upload through the inner catch and reports null.
                            languageJson.put("lang_id", language.writingLevel!!.toInt())
                            languageJson.put("level", language.readingLevel!!.toInt())

                            jsonArray.put(languageJson)
                        }
                    }

                    jsonObject.put("languages", jsonArray)
                }

                // Each skill is trimmed and wrapped in its own object; an empty list omits the
                // key.
                if (!knowledge.isEmpty()) {
                    var jsonArray: JSONArray = JSONArray()
                    for (hobby in knowledge) {
                        var knowledgeJson: JSONObject = JSONObject()

                        knowledgeJson.put("knowledge", hobby.trim())

                        jsonArray.put(knowledgeJson)
                    }
                    jsonObject.put("knowledge", jsonArray)
                }

                // Unlike jobs, a null list omits achievements, while an empty list sends an empty
                // array. Hobbies below follow the same rule.
                if (achievements != null) {
                    var jsonArray: JSONArray = JSONArray()
                    for (achievement in achievements) {
                        var knowledgeJson: JSONObject = JSONObject()

                        knowledgeJson.put("achievement", achievement.achievement)
                        knowledgeJson.put("when", achievement.date)

                        jsonArray.put(knowledgeJson)
                    }
                    jsonObject.put("achievements", jsonArray)
                }

                if (hobbies != null) {
                    var jsonArray: JSONArray = JSONArray()
                    for (interest in hobbies) {
                        var knowledgeJson: JSONObject = JSONObject()

                        knowledgeJson.put("hobby", interest)

                        jsonArray.put(knowledgeJson)
                    }
                    jsonObject.put("hobbies", jsonArray)
                }
                // With org.json, putting a null value removes the key, so other is left out when
                // it is null.
                jsonObject.put("other", other)
                jsonObject.put("custom_color", customColor)

                // Each interest is parsed as an integer licence key. Non-numeric or unknown
                // entries become empty strings, so ["1","x"] joins to licence 1's nickname
                // followed by ", ".
                var mList: MutableList<String?> = mutableListOf()
                for (s in profile.interests) {
                    val driveLicName = s.toIntOrNull()?.let { ParameterCache.getDrivingLicense(it) }?.nickname
                    mList.add(driveLicName ?: "")
                }

                jsonObject.put("drive_license", mList.joinToString(", "))


                // Writing the body here sends the request; responseCode below blocks until the
                // server answers.
                outputStream = urlConnection.outputStream
                bufferedWriter = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))
                bufferedWriter.write(jsonObject.toString())
                bufferedWriter.flush()
                bufferedWriter.close()
                outputStream.close()

                resultCode = urlConnection.responseCode

                // Error bodies are read and parsed the same way as success bodies. A body that is
                // not a JSON object throws, and the callback gets null.
                if (resultCode == HttpURLConnection.HTTP_OK)
                    bufferedInputStream = BufferedInputStream(urlConnection.getInputStream())
                else
                    bufferedInputStream = BufferedInputStream(urlConnection.getErrorStream())

                // The generate status is passed along with parseFileData's result. If the callback
                // itself throws, the catch below calls it a second time, with null.
                callback.onResult(resultCode, CvApi.requests.parseFileData(JSONObject(StreamUtil.readString(BufferedInputStream(bufferedInputStream)).toString())))
            } catch (e: Exception) {
                // Covers everything after the oauth connection is opened, and reports the last
                // status read, which may be a 200 from an earlier step.
                Logger.errorWithException("oauth", e)
                callback.onResult(resultCode, null)
            }

        } catch (e: Exception) {
            // Covers URL creation and opening the first connection, where resultCode is still 0.
            Logger.errorWithException("oauth", e)
            callback.onResult(resultCode, null)
        }

    }
}
