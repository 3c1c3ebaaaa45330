package consent.ui3

import com.usercentrics.sdk.errors.UsercentricsError
import consent.viewdata.LanguageSettings

/** What a layer's UI calls back: a language chosen in the layer goes through [languageHandler]. */
class ViewHandlers(val languageHandler: LanguageHandler)

/** Switches the layer to [language]; [onSuccess] gets the layer's data reloaded in it. */
fun interface LanguageHandler {
    fun changeLanguage(language: String, onSuccess: (LanguageSettings) -> Unit, onError: (UsercentricsError) -> Unit)
}
