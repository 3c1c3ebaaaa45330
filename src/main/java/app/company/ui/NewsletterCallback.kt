package app.company.ui

import analytics.ResultCallback
import app.ui.binding.CompanyDetailBinding

class NewsletterCallback(private val binding: CompanyDetailBinding) : ResultCallback {
    /**
     * Only code 200 updates the header. It passes null rather than a response JSON; other codes
     * leave the header unchanged.
     */
    override fun onResult(code: Int, response: Any?) {
        if (code == 200) {
            binding.companyHeader.setHasCompanyNewsletter(null)
        }
    }
}
