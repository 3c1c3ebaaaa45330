// Stand-in for the Usercentrics consent SDK (not served): the services and categories come from the
// settings file it ships (assets/consent-settings.json); the user's choices are stored in the app's
// preferences and read back; consent must be collected until a choice has been saved.
package com.usercentrics.sdk

import android.content.Context
import com.usercentrics.sdk.errors.NotReadyException
import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.ui.PredefinedUIFactoryHolder
import com.usercentrics.sdk.ui.PredefinedUIHolder
import org.json.JSONObject

class UsercentricsSDK internal constructor(private val context: Context, val options: UsercentricsOptions) {
    private val prefs = context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE)

    /** The services of the settings file: template id, name, category, essential. */
    val services: List<UsercentricsServiceConsent> by lazy {
        val json = JSONObject(context.assets.open("consent-settings.json").bufferedReader().readText())
        val arr = json.getJSONArray("services")
        (0 until arr.length()).map { i ->
            val o = arr.getJSONObject(i)
            val category = json.getJSONObject("categories").getJSONObject(o.getString("category"))
            UsercentricsServiceConsent(o.getString("templateId"), false, o.getString("name"),
                o.getString("category"), category.optBoolean("essential"))
        }
    }

    /** The categories of the settings file, by slug: its label in the SDK's language (Hungarian when it has none). */
    val categories: Map<String, String> get() {
        val cats = JSONObject(context.assets.open("consent-settings.json").bufferedReader().readText())
            .getJSONObject("categories")
        return cats.keys().asSequence().associateWith { slug ->
            cats.getJSONObject(slug).getJSONObject("label").let { it.optString(language, it.getString("hu")) }
        }
    }

    var language: String = prefs.getString("language", "hu") ?: "hu"
        private set

    /** True until the user has saved a choice. */
    fun shouldCollectConsent(): Boolean = !prefs.contains("saved")

    /** Each service with its stored choice (essential services are always on). */
    fun getConsents(): List<UsercentricsServiceConsent> =
        services.map { it.copy(status = it.isEssential || prefs.getBoolean("s_" + it.templateId, false)) }

    fun acceptAll(): List<UsercentricsServiceConsent> = saveDecisions(services.associate { it.templateId to true })

    fun denyAll(): List<UsercentricsServiceConsent> = saveDecisions(emptyMap())

    /** Stores the choice of each service (template id -> consent) and returns the consents. */
    fun saveDecisions(decisions: Map<String, Boolean>): List<UsercentricsServiceConsent> {
        val edit = prefs.edit().putBoolean("saved", true)
        for (s in services) {
            edit.putBoolean("s_" + s.templateId, s.isEssential || decisions[s.templateId] == true)
        }
        edit.apply()
        return getConsents()
    }

    fun clearUserSession() {
        prefs.edit().clear().apply()
    }

    fun changeLanguage(language: String, onSuccess: () -> Unit, onFailure: (UsercentricsError) -> Unit) {
        if (language.isBlank()) {
            onFailure(UsercentricsError("Unknown language"))
            return
        }
        this.language = language
        prefs.edit().putString("language", language).apply()
        onSuccess()
    }

    /**
     * The SDK's layer controller: hands the view data of the layer to show (consent.ui3.ConsentLayerController's
     * requestViewData); null until the app sets one.
     */
    var viewDataSource: ((callback: (PredefinedUIHolder) -> Unit) -> Unit)? = null

    /**
     * The banner's entry: the view data of the layer to show from [viewDataSource], handed to [callback] with
     * no UI binding. [abTestingVariant] and [layoutName] only name the banner for the SDK's analytics, which
     * the stand-in does not keep. Throws NotReadyException without a view data source.
     */
    fun loadPredefinedUi(abTestingVariant: String?, layoutName: String?, callback: (PredefinedUIFactoryHolder) -> Unit) {
        val source = viewDataSource ?: throw NotReadyException()
        source { holder -> callback(PredefinedUIFactoryHolder(holder)) }
    }
}
