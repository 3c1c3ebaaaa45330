// Stand-in for the Usercentrics consent SDK (not served): where its repositories keep an answer with its etag.
package com.usercentrics.sdk.v2.etag.cache

import java.io.File

interface IEtagCacheStorage {
    fun getStoredEtag(key: String): String?

    fun getStoredBody(key: String): String?

    /** When the answer of [key] was stored (ms), 0 before the first. */
    fun getLastUpdated(key: String): Long

    fun store(key: String, etag: String, body: String)
}

/** Keeps each answer in files of [dir]: `<key>.etag` holds the etag, `<key>.body` the answer. */
class EtagCacheStorage(private val dir: File) : IEtagCacheStorage {
    override fun getStoredEtag(key: String): String? = read(File(dir, "$key.etag"))

    override fun getStoredBody(key: String): String? = read(File(dir, "$key.body"))

    override fun getLastUpdated(key: String): Long = File(dir, "$key.body").lastModified()

    override fun store(key: String, etag: String, body: String) {
        dir.mkdirs()
        File(dir, "$key.body").writeText(body)
        File(dir, "$key.etag").writeText(etag)
    }

    private fun read(file: File): String? = if (file.isFile) file.readText() else null
}
