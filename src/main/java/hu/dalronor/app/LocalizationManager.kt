/*
 * Holds one in-memory copy of the current language's strings, parsed from a JSON asset into a
 * section, key and text map. The translate methods only read that map, so reloadLanguage must run
 * first; until then every key comes back unchanged. A load always ends by posting
 * LanguageChangedEvent, and syncLanguageWithServer separately sends the language code for
 * logged-in users.
 */
package hu.dalronor.app

import advertisement.ui.LanguageDialog
import analytics.ApiEndpoints
import analytics.RemoteCall
import analytics.RequestBuilder
import app.cv.sync.CvApi
import app.settings.LanguageChangedEvent
import app.settings.UserSession
import data.premium.PremiumRequests
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * A singleton class responsible for managing localizations in the application.
 *
 * This class provides methods for translating keys to obtain localized strings,
 * supporting placeholders for replacing arguments. It reads language data from
 * JSON files stored in the application's assets directory and keeps it in memory.
 * It also posts an event on the event bus when the language data was loaded and
 * sends the chosen language to the server. The class supports English and
 * Hungarian languages and defaults to Hungarian.
 */
class LocalizationManager private constructor() {

    /**
     * Adapts an optional lambda to the request callback; it runs for every response, whatever the
     * code or result.
     */
    class FunctionCallback(private val callback: (() -> Unit)?) : analytics.ResultCallback {
        override fun onResult(code: Int, result: Any?) {
            callback?.invoke()
        }
    }

    class ResponseHandler : analytics.ResponseHandler() {
        override fun processResponse(code: Int, responseString: String?): Any? {
            // Only a 200 is parsed, with a null body passed as an empty string; any other code
            // yields null.
            return if (code == 200) PremiumRequests.parseResponse(responseString ?: "") else null
        }
    }

    private val placeholderStart = "{"
    private val placeholderEnd = "}"
    /**
     * Swapped whole only after a file parses completely, so a failed load keeps the previous map.
     */
    private var translations: Map<String, Map<String, String>> = emptyMap()

    private fun loadLanguage() {
        val userSession = UserSession.getInstance()
        val appLanguage = userSession.getAppLanguage().getId()

        // Id 1 picks hu.json, 2 picks en.json, and any other id falls back to hu.json.
        val fileName = when (appLanguage) {
            1 -> "hu.json"
            2 -> "en.json"
            else -> "hu.json"
        }

        try {
            val jsonText = readAssetFile(fileName)
            val langJson = JSONObject(jsonText)

            val langTranslations = mutableMapOf<String, Map<String, String>>()
            for (section in langJson.keys()) {
                // getJSONObject throws when a section is not an object; the catch below then
                // leaves translations untouched.
                val sectionJson = langJson.getJSONObject(section)
                val sectionTranslations = mutableMapOf<String, String>()
                for (key in sectionJson.keys()) {
                    sectionTranslations[key] = sectionJson.getString(key)
                }
                langTranslations[section] = sectionTranslations
            }

            translations = langTranslations
            EventBus.getDefault().post(LanguageChangedEvent())
        } catch (e: Exception) {
            println("Failed to load language file: ${e.localizedMessage}")
            // Posted on failure as well, so listeners waiting for a load still hear that it ended.
            EventBus.getDefault().post(LanguageChangedEvent())
        }
    }

    private fun createLanguageChangeRequest(language: String): RequestBuilder {
        val requestBuilder = RemoteCall.newRequest(CvApi(), "${ApiEndpoints.getBaseUrl()}/employee/changeappcommunicationlanguage")

        val requestObject = JSONObject()
        requestObject.put("app_communication_language", language)

        val userSession = UserSession.getInstance()
        requestObject.put("token", userSession.getToken()!!)
        requestObject.put("email", userSession.getEmail()!!)

        requestBuilder.setPayload(requestObject)
        requestBuilder.setProcessor(ResponseHandler())

        return requestBuilder
    }

    /**
     * Reads the asset as UTF-8, appending lines without their breaks. An IOException on open or
     * read is swallowed and whatever was read, possibly nothing, is returned; an empty string then
     * makes JSONObject throw inside loadLanguage.
     */
    private fun readAssetFile(fileName: String): String {
        val stringBuilder = StringBuilder()
        var reader: BufferedReader? = null

        try {
            reader = BufferedReader(InputStreamReader(Application.getInstance().assets.open(fileName), "UTF-8"))

            var hasNext = true
            while (hasNext) {
                val line = reader.readLine()
                if (line != null) {
                    stringBuilder.append(line)
                } else {
                    hasNext = false
                }
            }
        } catch (e: IOException) {
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
            }
        }

        return stringBuilder.toString()
    }

    private fun replacePlaceholders(template: String, arguments: Map<String, Any>): String {
        var result = template
        for ((key, value) in arguments) {
            // Replaces every occurrence, case-sensitively: "{n} of {m}" with n=2 and m=5 gives "2
            // of 5". Entries run in map order, so a value holding another {key} may be replaced
            // later.
            result = result.replace("$placeholderStart$key$placeholderEnd", value.toString(), false)
        }
        return result
    }

    fun translate(key: String): String {
        return translateWithArguments(key, emptyMap())
    }

    fun translateWithArguments(key: String, arguments: Map<String, Any> = emptyMap()): String {
        var translatedString = key

        // Sections are scanned in map order and the first one holding the key wins, so a key in
        // two sections resolves to the first.
        for ((_, values) in translations) {
            val translation = values[key]
            if (translation != null) {
                translatedString = replacePlaceholders(translation, arguments)
                break
            }
        }

        return translatedString
    }

    fun reloadLanguage(onSuccess: (() -> Unit)? = null) {
        loadLanguage()
        // loadLanguage is synchronous, so the callback runs after the load, whether it succeeded
        // or failed.
        onSuccess?.invoke()
    }

    fun syncLanguageWithServer(onSuccess: (() -> Unit)? = null) {
        val userSession = UserSession.getInstance()
        // onSuccess is not called when nobody is logged in.
        if (!userSession.isLoggedIn()) return

        val language = userSession.getAppLanguage().getCode()
        val request = createLanguageChangeRequest(language)

        request.onComplete(FunctionCallback(onSuccess)).execute().put()
    }

    fun handleEnglishLocale(): Boolean {
        val systemLanguage = Locale.getDefault().language

        // Case-insensitive prefix match: "en" or "EN" pushes the dialog and returns true, "hu"
        // returns false. mainActivity!! throws when no MainActivity is registered.
        if (systemLanguage.startsWith("en", true)) {
            Application.getInstance().mainActivity!!.pushFragment(LanguageDialog())
            return true
        }

        return false
    }

    companion object {

        val sharedInstance: LocalizationManager = LocalizationManager()

        @JvmStatic
        fun getInstance(): LocalizationManager {
            return sharedInstance
        }
    }
}
