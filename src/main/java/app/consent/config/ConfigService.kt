package app.consent.config

/** Fetches the ACP configuration. */
interface ConfigService {
    suspend fun fetchConfig(headers: Map<*, *>): Any
}
