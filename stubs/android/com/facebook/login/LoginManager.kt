/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in service, not served here). The login
 * screen is an activity started for a result; its answer is the result intent: RESULT_OK with the
 * extras "token", "id", "first_name", "last_name" and "email" is a login, RESULT_CANCELED a
 * cancel, anything else an error.
 */
package com.facebook.login

import android.app.Activity
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import org.json.JSONObject

class LoginManager private constructor() {

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        callbackManager.registerCallback(REQUEST_CODE) { resultCode, data ->
            when {
                resultCode == Activity.RESULT_OK && data?.getStringExtra("token") != null -> {
                    val profile = JSONObject()
                    for (field in listOf("id", "first_name", "last_name", "email")) {
                        profile.put(field, data.getStringExtra(field) ?: "")
                    }
                    callback.onSuccess(LoginResult(AccessToken(data.getStringExtra("token"), profile)))
                }
                resultCode == Activity.RESULT_CANCELED -> callback.onCancel()
                else -> callback.onError(FacebookException("Login failed"))
            }
            true
        }
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        activity.startActivityForResult(Intent(ACTION_LOGIN).putExtra("permissions", ArrayList(permissions)), REQUEST_CODE)
    }

    fun logOut() {}

    companion object {
        /** The action of the login screen's intent. */
        const val ACTION_LOGIN = "com.facebook.LOGIN"
        /** The SDK's login request code. */
        const val REQUEST_CODE = 64206
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}
