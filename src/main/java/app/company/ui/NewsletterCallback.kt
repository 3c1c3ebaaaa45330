/*
 * Callback for the unfollow request. On HTTP 200 it clears the header's newsletter state; other
 * codes are ignored.
 */
package app.company.ui

import analytics.ResultCallback
import app.ui.binding.CompanyDetailBinding
import java.net.HttpURLConnection

class NewsletterCallback(private val binding: CompanyDetailBinding) : ResultCallback {
    override fun onResult(code: Int, response: Any?) {
        if (code == HttpURLConnection.HTTP_OK) {
            binding.companyHeader.setHasCompanyNewsletter(null)
        }
    }
}
