/*
 * Reads and rewrites WebView cookies for the web domain picked by the session's environment.
 * readAuthToken parses the auth_token cookie from that domain. clearAllCookies wipes every cookie,
 * and once removal completes, writeSessionCookies restores the frontend, auth and consent cookies.
 * Both functions map environments to domains with the same when block, so a new environment must
 * be added to both.
 */
package app.util

import android.webkit.CookieManager
import analytics.ApiEndpoints
import app.settings.UserSession
import hu.dalronor.app.Application

/**
 * Reads auth_token from the environment-aware web domain.
 */
fun readAuthToken(): String? {
    val cookieManager = CookieManager.getInstance()
    val session = UserSession.getInstance()
    // An environment with no branch gives an empty domain, which is still passed to getCookie.
    val domain = when (session.environment) {
        ApiEndpoints.environmentLive -> ".portal.example"
        ApiEndpoints.environmentCanary, ApiEndpoints.environmentCanaryFe3 -> "canary.portal.example"
        ApiEndpoints.environmentDev -> "test-dev.portal.example"
        ApiEndpoints.environmentFtrValue -> "ftr${session.ftrNumber}.test.portal.example"
        else -> ""
    }
    val cookieString = cookieManager.getCookie(domain) ?: return null

    for (pair in cookieString.split(";")) {
        val trimmed = pair.trim()
        // A pair whose value itself contains '=' yields more than two parts and is not matched.
        val parts = trimmed.split("=")
        if (parts.size == 2 && parts[0] == "auth_token") {
            // A value made only of quotes counts as no token
            return if (parts[1].replace("'", "").isEmpty()) null else parts[1]
        }
    }
    return null
}

/**
 * Clears all WebView cookies and sets session cookies for the environment domain.
 */
fun clearAllCookies(onComplete: (() -> Unit)? = null) {
    // The token is read before clearing so it can be written back after removal.
    val authToken = UserSession.getInstance().authToken
    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    // Removal is asynchronous, so the cookies are written and onComplete is called only inside its
    // callback.
    cookieManager.removeAllCookies { writeSessionCookies(cookieManager, authToken, onComplete, it) }
}

private fun writeSessionCookies(cookieManager: CookieManager, authToken: String?, onComplete: (() -> Unit)?, cookiesRemoved: Boolean?) {
    val ftrNumber = UserSession.getInstance().ftrNumber
    val environment = UserSession.getInstance().environment
    val domain = when (environment) {
        ApiEndpoints.environmentLive -> ".portal.example"
        ApiEndpoints.environmentCanary, ApiEndpoints.environmentCanaryFe3 -> "canary.portal.example"
        ApiEndpoints.environmentDev -> "test-dev.portal.example"
        ApiEndpoints.environmentFtrValue -> "ftr$ftrNumber.test.portal.example"
        else -> ""
    }
    // Canary environments set frontend=canary on the parent domain. Others expire the frontend
    // cookie by giving it a past date.
    if (environment == ApiEndpoints.environmentCanary || environment == ApiEndpoints.environmentCanaryFe3) {
        cookieManager.setCookie(".portal.example", "frontend=canary; Domain=.portal.example;")
    } else {
        cookieManager.setCookie(
            domain,
            "frontend=''; expires=Thu, 01-Jan-1970 00:00:01 GMT; Domain=$domain;"
        )
    }
    val authCookie =
        if (!authToken.isNullOrEmpty()) "auth_token=$authToken; Domain=$domain;" else ""
    if (authCookie.isNotEmpty()) cookieManager.setCookie(domain, authCookie)
    // Needs mainActivity to be set, otherwise the !! throws inside the removal callback.
    val acceptedList = Application.instance.mainActivity!!.buildConsentJson()
    cookieManager.setCookie(domain, "CookieConsent=$acceptedList; Domain=$domain;")
    // flush writes the cookies to storage before the caller is notified.
    cookieManager.flush()
    onComplete?.invoke()
}
