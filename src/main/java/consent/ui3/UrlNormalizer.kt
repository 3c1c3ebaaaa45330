package consent.ui3

/**
 * Trims the URL, converts HTTP URLs to HTTPS and adds the HTTPS protocol if missing.
 */
fun String.normalizeUrl(): String {
  val trimmedUrl = trim()

  // Blank input is returned trimmed, without a prefix.
  if (trimmedUrl.isBlank()) {
    return trimmedUrl
  }

  return when {
    // Already has protocol - convert HTTP to HTTPS
    trimmedUrl.contains("://") -> {
      if (trimmedUrl.startsWith("http://")) "https://" + trimmedUrl.removePrefix("http://") else trimmedUrl
    }
    // No protocol - add HTTPS
    else -> {
      "https://$trimmedUrl"
    }
  }
}
