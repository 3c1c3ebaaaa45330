package app.applications.ui

import android.os.Bundle
import android.view.View
import app.ui.binding.JobDetailFragmentBinding
import app.ui.photo.BaseBindingPopupFragment
import hu.dalronor.applications.network.entities.NewApplication

/**
 * The advertisement of one application as its preview page, opened from the applications list and
 * its menu. application must be set before the view is created.
 */
class JobDetailsFragment : BaseBindingPopupFragment<JobDetailFragmentBinding>() {
    lateinit var application: NewApplication

    override fun createBinding(): JobDetailFragmentBinding {
        return JobDetailFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionBarTitleResults.text = application.advertisement.position
        binding.actionBarTitleResultsNum.text = application.advertiser.name
        binding.backButton.setOnClickListener { mainActivity?.popBackStack() }
        binding.webView.loadUrl(application.advertisement.previewUrl)
    }
}
