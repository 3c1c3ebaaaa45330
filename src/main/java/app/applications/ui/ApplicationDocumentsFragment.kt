/*
 * Shows a bottom sheet listing the documents attached to one application and downloads a document
 * when its row is tapped. The caller sets application before the view is created; onViewCreated
 * builds a DocumentsAdapter from application.apply.documents and routes its row clicks to
 * onDocumentClick. Each row carries its NewApplicationDocument under the R.id.tag_extra_data view
 * tag. downloadDocument turns that document into a URL carrying session credentials and hands it
 * to the main activity's file download helper.
 */
package app.applications.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.settings.UserSession
import app.ui.binding.ApplicationsDocumentsSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import com.google.firebase.analytics.FirebaseAnalytics
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.applications.network.entities.NewApplication
import hu.dalronor.applications.network.entities.NewApplicationDocument
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class ApplicationDocumentsFragment : BaseBindingBottomSheetFragment<ApplicationsDocumentsSheetBinding>() {

    lateinit var application: NewApplication

    private lateinit var documentsAdapter: DocumentsAdapter

    private fun downloadDocument(document: NewApplicationDocument) {
        val documentUrlString = document.fileDownloadUrl

        val session = UserSession.session

        val userToken = session.token
        val userEmail = session.email

        // The token, encoded email and API key are joined after a leading ?, so this forms a valid
        // URL only when fileDownloadUrl has no query string of its own. A null session email makes
        // the !! throw.
        val componentsString = "$documentUrlString?token=$userToken&email=${encodeEmail(userEmail!!)}&api_key=${session.apiKey}"

        // Throws if the application has no main activity set.
        val activity = Application.getInstance().mainActivity!!
        activity.fileDownloadHelper.downloadFile(componentsString, document.fileName)
    }

    private fun onDocumentClick(view: View) {
        // The cast only succeeds when the adapter has stored a NewApplicationDocument under this
        // tag on the clicked view.
        val document = view.getTag(R.id.tag_extra_data) as NewApplicationDocument

        downloadDocument(document)

        val bundle = Bundle()
        bundle.putString("action", "csatolmany_letoltes")
        FirebaseAnalytics.getInstance(Application.getInstance()).logEvent("jelentkezesprofil_action", bundle)
    }

    override fun createBinding(): ApplicationsDocumentsSheetBinding {
        return ApplicationsDocumentsSheetBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fontRegistry = FontRegistry.getInstance()

        binding.titleLabel.typeface = fontRegistry.boldTypeface
        binding.titleLabel.text = LocalizationManager.getInstance().translate("applications_link_attached_documents")
        binding.positionLabel.typeface = fontRegistry.boldTypeface
        binding.companyLabel.typeface = fontRegistry.mediumTypeface

        binding.positionLabel.text = application.advertisement.position
        binding.companyLabel.text = application.advertiser.name

        binding.documentsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        documentsAdapter = DocumentsAdapter(application.apply.documents)
        documentsAdapter.mClickListener = View.OnClickListener { view -> onDocumentClick(view) }
        binding.documentsRecyclerView.adapter = documentsAdapter
        documentsAdapter.notifyDataSetChanged()
    }

    fun encodeEmail(email: String): String {
        return URLEncoder.encode(email, StandardCharsets.UTF_8.toString()).replace("%40", "@")
    }


}
