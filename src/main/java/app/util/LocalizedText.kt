package app.util

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import app.settings.Language
import app.settings.UserSession
import hu.dalronor.app.Application
import java.text.Normalizer

object LocalizedText {

    /*
       Looks up the string resource gtm_table_<key>, with an _en suffix
       when the UI language is English. When no such resource exists,
       the key itself is used as label.
       */
    fun localizeKey(key: String?): String? {
        if (key == null) {
            return null
        }

        // get localized version of key
        val session = UserSession.current
        val aux = if (session.language == Language.ENGLISH) {
            "gtm_table_${key}_en"
        } else {
            "gtm_table_${key}"
        }

        val translation = getStringResourceByName(aux)
        if (translation == null) {
            // use key
            return key
        }

        return translation
    }

    fun fromHtmlText(text: String): Spanned {
        // FROM_HTML_MODE_LEGACY keeps the behavior of the one-argument call used below API 24.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text)
        }
    }

    /**
     * Removes diacritics from characters.
     * @param string source
     * @return string without accented characters
     */
    fun stripAccents(string: String): String {
        // Empty input returns "" without normalizing.
        if (TextUtils.isEmpty(string)) {
            return EMPTY
        }
        // NFD splits a letter like "é" into its base letter plus a combining mark, and \p{M}
        // removes the marks, so "Győr" becomes "Gyor".
        return Normalizer.normalize(string, Normalizer.Form.NFD)
            .replace("\\p{M}".toRegex(), "")
    }

    fun getStringResourceByName(aString: String): String? {
        val application = Application.instance
        val packageName = application.packageName
        val resId = application.getAppResources().getIdentifier(aString, "string", packageName)
        // getIdentifier returns 0 when no resource has that name.
        return if (resId > 0) {
            application.getAppString(resId)
        } else {
            null
        }
    }

    fun equalsNullSafe(a: String?, b: String?): Boolean {
        // Two nulls are not equal here; the result is true only when both are non-null and equal.
        return a != null && b != null && a == b
    }

    private val EMPTY: String = ""
}
