/*
 * Collects the reason for a cancelled subscription in a dialog with four options, each a checkbox
 * paired by tag with a radio button, where the fourth option takes free text. Checking any box or
 * clicking any radio button runs selectRadio, which keeps checked only the boxes whose tag
 * matches. Submitting reads the chosen text and shows an alert if it is empty; otherwise it shows
 * the loading indicator and posts the reason. ReasonCallback restores the send button and
 * dismisses the dialog on code 200.
 */
package subscriptioncancel

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import analytics.ResultCallback
import app.ui.binding.PremiumCancelSurveyBinding
import app.ui.photo.BaseBindingFragment
import data.premium.SubscriptionRequests
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R

class CancelReasonDialog : BaseBindingFragment<PremiumCancelSurveyBinding>() {

    override fun createBinding(): PremiumCancelSurveyBinding {
        return PremiumCancelSurveyBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why the theme is set in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layout = binding
        layout.let { ui ->
            ui.titleLabel.typeface = FontRegistry.boldTypeface
            ui.messageLabel.typeface = FontRegistry.regularTypeface
            ui.sendButton.typeface = FontRegistry.boldTypeface
            // Checking a box by hand goes through onReasonChecked to selectRadio, which unchecks
            // the boxes with other tags.
            val checkboxes = arrayOf(ui.checkbox1, ui.checkbox2, ui.checkbox3, ui.checkbox4)
            checkboxes.forEach { checkbox ->
                checkbox.setOnCheckedChangeListener { button, isChecked ->
                    onReasonChecked(this, button, isChecked)
                }
            }

            ui.sendButton.setOnClickListener { view ->
                onSubmitClicked(this, view)
            }
            ui.closeButton.setOnClickListener { view ->
                onCloseClicked(this, view)
            }
            // Each radio handler passes its own radio button, so selection depends on that button
            // sharing a tag with exactly one checkbox.
            ui.radioButton1.setOnClickListener { view ->
                onRadioOneClicked(this, ui, view)
            }
            ui.radioButton2.setOnClickListener { view ->
                onRadioTwoClicked(this, ui, view)
            }
            ui.radioButton3.setOnClickListener { view ->
                onRadioThreeClicked(this, ui, view)
            }
            ui.radioButton4.setOnClickListener { view ->
                onRadioFourClicked(this, ui, view)
            }
        }
    }

    /**
     * A box stays checked only when its tag equals the tag of rb, so the layout must give each
     * radio button and its checkbox the same tag; two views with null tags also count as equal.
     * Checking a box here fires its listener and re-enters selectRadio with that box, which
     * produces the same state and so changes nothing further.
     */
    private fun selectRadio(rb: View) {
        binding.let { ui ->
            val checkboxes = arrayOf(ui.checkbox1, ui.checkbox2, ui.checkbox3, ui.checkbox4)
            checkboxes.forEach { checkbox ->
                checkbox.isChecked = (checkbox.tag == rb.tag)
            }
            // Focus moves to the free-text field only when the fourth option is chosen through its
            // radio button, not through its checkbox.
            if (rb == ui.radioButton4) {
                ui.reasonTextField.requestFocus()
            }
        }
    }

    private fun submitReason() {
        val layout = binding
        layout.let {
            // If several boxes are checked, the last one in order wins; with none checked the
            // reason stays empty.
            var chosenReason = ""
            arrayOf(it.checkbox1, it.checkbox2, it.checkbox3, it.checkbox4).forEach { checkbox ->
                if (checkbox.isChecked) {
                    when (checkbox) {
                        it.checkbox1 -> chosenReason = it.textView1.text.toString()
                        it.checkbox2 -> chosenReason = it.textView2.text.toString()
                        it.checkbox3 -> chosenReason = it.textView3.text.toString()
                        // The fourth option takes the typed text, so choosing it with an empty
                        // field counts as giving no reason.
                        it.checkbox4 -> chosenReason = it.reasonTextField.text.toString()
                    }
                }
            }

            // An empty reason stops here with an alert, and no request is sent.
            if (chosenReason.isEmpty()) {
                showErrorAlert(
                        LocalizationManager.sharedInstance.translate("alert_general_error_title"),
                        "Kérem adja meg a lemondás okát!"
                )
                return
            }
            // The send button is hidden while the request runs, so it cannot be pressed twice;
            // ReasonCallback shows it again whatever the result code.
            it.loadingIndicator.visibility = View.VISIBLE
            it.sendButton.visibility = View.INVISIBLE
            SubscriptionRequests.cancel(chosenReason)
                    .withCallback(ReasonCallback(it, this))
                    .addLanguageParam()
                    .post()
        }
    }

    /**
     * On any result it swaps the loading indicator back for the send button. Only code 200
     * dismisses the dialog, so after any other code it stays open for another attempt.
     */
    class ReasonCallback(
            private val binding: PremiumCancelSurveyBinding,
            private val dialog: CancelReasonDialog?
    ) : ResultCallback {
        override fun onResult(code: Int, respError: Any?) {
            binding.loadingIndicator.visibility = View.INVISIBLE
            binding.sendButton.visibility = View.VISIBLE
            if (code == 200) {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Built on the main activity rather than this fragment's context, and skipped when there is no
     * activity or it is finishing.
     */
    fun showErrorAlert(title: String, message: String) {
        val context = Application.instance.mainActivity
        if (context == null || context.isFinishing) return
        val alert = AlertDialog.Builder(context)
        alert.setTitle(title)
        alert.setMessage(message)
        alert.setPositiveButton(R.string.dialog_ok, Companion::dismissAlert)
        alert.show()
    }

    private fun closeDialog() {
        dismiss()
    }

    companion object {
        private fun onSubmitClicked(dialog: CancelReasonDialog, view: View) {
            dialog.submitReason()
        }

        private fun onCloseClicked(dialog: CancelReasonDialog, view: View) {
            dialog.closeDialog()
        }

        /**
         * Unchecking is ignored; only a box that becomes checked drives the selection.
         */
        private fun onReasonChecked(dialog: CancelReasonDialog, view: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                dialog.selectRadio(view)
            }
        }

        private fun onRadioOneClicked(dialog: CancelReasonDialog, binding: PremiumCancelSurveyBinding, view: View) {
            dialog.selectRadio(binding.radioButton1)
        }

        private fun onRadioTwoClicked(dialog: CancelReasonDialog, binding: PremiumCancelSurveyBinding, view: View) {
            dialog.selectRadio(binding.radioButton2)
        }

        private fun onRadioThreeClicked(dialog: CancelReasonDialog, binding: PremiumCancelSurveyBinding, view: View) {
            dialog.selectRadio(binding.radioButton3)
        }

        private fun onRadioFourClicked(dialog: CancelReasonDialog, binding: PremiumCancelSurveyBinding, view: View) {
            dialog.selectRadio(binding.radioButton4)
        }

        private fun dismissAlert(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
