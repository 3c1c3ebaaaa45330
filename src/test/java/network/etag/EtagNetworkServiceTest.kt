/*
 * Runs the language repository against an in-memory fake API and a file cache in a temporary
 * folder, changing the fake's body, ETag and status between fetches. The fake records each
 * If-None-Match header it receives and answers 304 when that header equals the current ETag. This
 * lets the test see both what was sent and what was reused.
 */
package network.etag

import com.usercentrics.sdk.core.application.INetworkStrategy
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.domain.api.http.HttpResponse
import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.v2.etag.cache.EtagCacheStorage
import com.usercentrics.sdk.v2.language.api.ILanguageApi
import kotlinx.coroutines.runBlocking
import language.LanguageRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/** The stored answer is reused when the server answers 304, and asked again when the server changed or a refresh is asked. */
class EtagNetworkServiceTest {
    @get:Rule
    val dir = TemporaryFolder()

    private var languages = "\"de\",\"en\""
    private var etag = "v1"
    private var status = 200
    private val sentEtags = mutableListOf<String?>()
    private val strategy = object : INetworkStrategy {
        override var forceRefresh = false
    }
    private val api = object : ILanguageApi {
        override suspend fun getLanguages(preferredLanguages: String, idVersion: String, headers: Map<String, String>): HttpResponse {
            sentEtags += headers["If-None-Match"]
            return when {
                status != 200 -> HttpResponse(mapOf(), status, "")
                headers["If-None-Match"] == etag -> HttpResponse(mapOf(), 304, "")
                else -> HttpResponse(mapOf("ETag" to etag), 200, "{\"languagesAvailable\":[$languages]}")
            }
        }
    }
    /**
     * lazy delays building the repository until the TemporaryFolder rule has created the folder,
     * because dir.root throws before then.
     */
    private val repository by lazy { LanguageRepository(api, JsonParser(), { }, EtagCacheStorage(dir.root), strategy) }

    private fun fetch() = runBlocking { repository.fetchLanguages("hu", "id") }.data

    @Test
    fun storedAnswerOn304NewAnswerWhenChangedOrRefreshAsked() {
        assertEquals(listOf("de", "en"), fetch())
        assertEquals(listOf("de", "en"), fetch())
        languages = "\"hu\""; etag = "v2"
        assertEquals(listOf("hu"), fetch())
        // The first fetch sends no tag. The second sends v1 and gets 304, so the stored list comes
        // back. The third also sends v1, which no longer matches v2, so the new body and tag are
        // stored.
        assertEquals(listOf(null, "v1", "v1"), sentEtags)
        strategy.forceRefresh = true
        languages = "\"en\""; etag = "v3"
        assertEquals(listOf("en"), fetch())
        // With forceRefresh on, the stored v2 tag is still expected to be sent. The fake answers
        // 200 because its ETag is now v3.
        assertEquals("v2", sentEtags.last())
    }

    @Test(expected = UsercentricsException::class)
    fun otherStatusFails() {
        // Any status other than 200 makes the fake return an empty body, and the fetch should turn
        // that into a UsercentricsException.
        status = 500
        fetch()
    }
}
