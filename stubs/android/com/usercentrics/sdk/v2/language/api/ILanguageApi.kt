// Stand-in for the Usercentrics consent SDK (not served): the call for the languages of a settings version.
package com.usercentrics.sdk.v2.language.api

import com.usercentrics.sdk.domain.api.http.HttpResponse

interface ILanguageApi {
    suspend fun getLanguages(preferredLanguages: String, idVersion: String, headers: Map<String, String>): HttpResponse
}
