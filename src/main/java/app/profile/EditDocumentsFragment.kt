/*
 * Shows a popup listing resume documents for editing. newInstance stores the given ResumeEntity
 * list in the fragment arguments. onViewCreated reads the list back, adds each entry to the cv
 * block, sets the toolbar title and wires the done button to the toolbar's back action.
 */
package app.profile

import android.os.Bundle
import android.view.View
import app.candidate.ResumeEntity
import app.ui.binding.EditDocumentsBinding
import app.ui.photo.BaseBindingPopupFragment
import hu.dalronor.app.R
import java.io.Serializable

class EditDocumentsFragment : BaseBindingPopupFragment<EditDocumentsBinding>() {

    override fun createBinding(): EditDocumentsBinding {
        return EditDocumentsBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.toolbar.showBackButton()
        binding.toolbar.actionBarTitle.text = getString(R.string.title_edit_documents)
        // Reads the list that newInstance stored under the same key. requireArguments throws if
        // the fragment has no arguments, so instances should be created through newInstance.
        val list = requireArguments().getSerializable(EXTRA_EDIT_DOCUMENTS_DATA) as List<ResumeEntity>
        list.forEach {
            binding.cvBlock.addDocument(it)
        }
        binding.doneButton.setOnClickListener {
            onCloseClicked(binding, it)
        }
        onLanguageChanged()
    }

    companion object {

        private const val EXTRA_EDIT_DOCUMENTS_DATA = "EditDocumentsFragment://Extra/Data"

        fun newInstance(list: List<ResumeEntity>): EditDocumentsFragment {
            val editDocumentsFragment = EditDocumentsFragment()
            val arguments = Bundle()
            // The List is cast to Serializable, so the caller must pass a list implementation that
            // is Serializable, or this cast throws.
            arguments.putSerializable(EXTRA_EDIT_DOCUMENTS_DATA, list as Serializable)
            editDocumentsFragment.arguments = arguments
            return editDocumentsFragment
        }

        private fun onCloseClicked(binding: EditDocumentsBinding, view: View) {
            binding.toolbar.toolbar.performBack()
        }
    }
}
