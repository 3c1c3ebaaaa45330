package consent.ui3

import java.util.Locale

/**
 * Helper for handling locale operations.
 */
class LocaleHelper {

  /** Separates language and country in codes such as "de-AT" or "de_AT". */
  private val localeDelimiterRegex = Regex("[-_]")
  
  /**
   * Gets the device's default locale.
   */
  fun getDefaultLocale(): Locale {
    return Locale.getDefault()
  }
  
  /**
   * Gets localized display name for a language code.
   */
  fun getLocalizedName(isoCode: String): String {
    val locale = parseLocale(isoCode)
    // The name is in the locale's own language, so "de" gives "Deutsch".
    val displayName = locale.getDisplayName(locale)
    
    // Capitalize first letter
    return if (displayName.isNotEmpty()) {
      buildString(displayName.length) {
        // Only the first character is changed, and the rest keeps its locale casing.
        append(if (displayName[0].isLowerCase()) displayName[0].titlecase(locale) else displayName[0].toString())
        append(displayName, 1, displayName.length)
      }
    } else {
      displayName
    }
  }
  
  /**
   * Parses a locale string into a Locale object.
   */
  private fun parseLocale(isoCode: String): Locale {
    val parts = localeDelimiterRegex.split(isoCode, 0)
    // Missing parts become empty strings, and parts after the second are ignored.
    val language = parts.getOrNull(0) ?: ""
    val country = parts.getOrNull(1) ?: ""
    return Locale(language, country)
  }
  
  /**
   * Finds a matching language code from available languages.
   * Tries exact match first, then language-only match.
   */
  fun findMatchingLanguage(targetLocale: Locale, availableLanguages: List<String>): String? {
    // Try exact match
    val exactMatch = availableLanguages.find { availableCode ->
      val availableLocale = parseLocale(availableCode)
      // Both parts must match, so a target without a country only matches codes without one.
      targetLocale.language == availableLocale.language && 
      targetLocale.country == availableLocale.country
    }
    
    if (exactMatch != null) return exactMatch
    
    // Try language-only match
    return availableLanguages.find { availableCode ->
      val availableLocale = parseLocale(availableCode)
      // The first entry in list order wins, so target en_GB with ["en-US", "en"] picks "en-US".
      // Returns null when nothing matches.
      targetLocale.language == availableLocale.language
    }
  }
}
