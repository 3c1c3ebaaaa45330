package analytics

import util.PayloadConverter

class PayloadHelper {
    /**
     * Returns PayloadConverter.fromPayload's result as is.
     */
    fun process(payload: Any): Any {
        return PayloadConverter.fromPayload(payload)
    }
}
