package language

import consent.location.LocationAwareResponse

/** Fetches the languages a consent settings version is available in, with the user's location. */
internal interface LanguageService {
    suspend fun fetchLanguages(preferredLanguages: String, idVersion: String): LocationAwareResponse
}
