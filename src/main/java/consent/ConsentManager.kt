package consent

import com.usercentrics.sdk.ui.PredefinedUIResponse

/**
 * What a consent layer's buttons do: each call stores the user's choice (or, for close, none) and
 * answers with the services' consents after it, for the layer it came from.
 */
interface ConsentManager {
    fun acceptAll(fromLayer: ConsentLayer): PredefinedUIResponse

    fun denyAll(fromLayer: ConsentLayer): PredefinedUIResponse

    /** Stores each service's choice: template id -> consent. */
    fun saveDecisions(fromLayer: ConsentLayer, decisions: Map<String, Boolean>): PredefinedUIResponse

    /** The layer was closed without a choice: nothing is stored. */
    fun close(): PredefinedUIResponse
}
