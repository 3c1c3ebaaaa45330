/*
 * Result of preparing the SDK: ready with the SDK instance, or an error with its cause.
 */
package consent.ui3

import com.usercentrics.sdk.errors.NotInitializedException
import com.usercentrics.sdk.errors.NotReadyException
import com.usercentrics.sdk.UsercentricsSDK as ConsentSdk

sealed class UiState {
    class ReadyState(val value: ConsentSdk) : UiState()
    class ErrorState(val cause: Throwable) : UiState()

    companion object {

        fun fromResult(configuration: ConsentSdk?, result: Result<Unit>?): UiState {
            val error = result?.exceptionOrNull()
            // Checks run in order: a failure wins, then a missing SDK; a null result with an SDK
            // gives NotReadyException.
            return when {
                error != null -> ErrorState(error)
                configuration == null -> ErrorState(NotInitializedException())
                result != null && result.isSuccess -> ReadyState(configuration)
                else -> ErrorState(NotReadyException())
            }
        }
    }
}
