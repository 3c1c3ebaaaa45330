/*
 * Bottom sheet where the user types text and sends it, together with the item id from the
 * arguments, through JobApplicationApi.buildRatingRequest. While the request runs, the send button
 * is hidden behind a progress bar. ReportCallback restores both and, on HTTP 200, runs onSuccess
 * and dismisses the sheet.
 */
package app.application

import analytics.ResultCallback
import android.os.Bundle
import android.view.View
import app.apply.JobApplicationApi
import app.ui.binding.PostCommentSheetBinding
import app.ui.photo.BaseBindingBottomSheetFragment
import hu.dalronor.app.FontRegistry
import java.net.HttpURLConnection

class ReportDialogFragment : BaseBindingBottomSheetFragment<PostCommentSheetBinding>() {
    private var itemId: Int? = null

    var onSuccess: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // newInstance stores the Int with putSerializable. getInt reads it back because the
            // stored value is an Integer, and returns 0 if the key is absent.
            itemId = it.getInt(ARG_PARAM1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleLabel.typeface = FontRegistry.mediumTypeface
        binding.sendButton.typeface = FontRegistry.Bold
        binding.editText.typeface = FontRegistry.mediumTypeface

        val fragment = this

        binding.sendButton.setOnClickListener { view ->
            onSubmitClicked(fragment, view)
        }

        binding.closeButton.setOnClickListener { view ->
            onCancelClicked(fragment, view)
        }
    }

    override fun createBinding(): PostCommentSheetBinding {
        return PostCommentSheetBinding.inflate(layoutInflater)
    }

    private fun submit() {
        // Hiding the button stops the text from being sent again until the callback arrives.
        binding.sendButton.visibility = View.INVISIBLE

        binding.progressBar.visibility = View.VISIBLE

        val callback = ReportCallback(binding, this)

        // itemId!! throws if the fragment was created without arguments.
        JobApplicationApi
            .buildRatingRequest(itemId!!, binding.editText.text.toString())
            .withCallback(callback)
            .build()
            .post()
    }

    class ReportCallback(
        private val binding: PostCommentSheetBinding,
        private val fragment: ReportDialogFragment
    ): ResultCallback {
        override fun onResult(code: Int, data: Any?) {
            binding.sendButton.visibility = View.VISIBLE
            binding.progressBar.visibility = View.INVISIBLE

            // Any other code leaves the sheet open with the button visible again, so the user can
            // retry.
            if (code == HttpURLConnection.HTTP_OK) {
                fragment.onSuccess?.invoke()

                fragment.dismiss()
            }
        }
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * The error argument becomes itemId in onCreate.
         */
        fun newInstance(error: Int): ReportDialogFragment = ReportDialogFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, error)
                }
            }

        private fun onSubmitClicked(fragment: ReportDialogFragment, view: View) {
            fragment.submit()
        }

        private fun onCancelClicked(fragment: ReportDialogFragment, view: View) {
            fragment.dismiss()
        }
    }
}
