package analytics

import hu.dalronor.app.network.PayloadProcessor

class PayloadHelper {
    /**
     * Returns PayloadProcessor.processPayload's result as is.
     */
    fun process(payload: Any): Any {
        return PayloadProcessor().processPayload(payload)
    }
}
