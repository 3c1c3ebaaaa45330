package social.login

/** Receives the outcome of one social sign-in. */
interface LoginResultListener {
    fun onSuccess(name: String?, email: String?, token: String?, platform: String?)
    fun onError(errorMessage: String?)
}
