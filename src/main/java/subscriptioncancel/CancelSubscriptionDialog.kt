/*
 * Asks the user to confirm cancelling a subscription, with one message for a free trial and
 * another for a paid plan with a renewal date. onViewCreated reads productName, renewalDate and
 * isFreeTrial once, so the caller sets them before the view is created. Confirming hides the
 * button behind a progress indicator and posts the cancel request. On code 200, CancelCallback
 * calls notifyChanged, which runs finishCancellation: it refreshes the subscriptions layout and
 * the others tab, dismisses this dialog and opens CancelReasonDialog.
 */
package subscriptioncancel

import android.os.Bundle
import android.view.View
import analytics.ResultCallback
import app.ui.binding.PremiumCancelFragmentBinding
import app.ui.photo.BaseBindingFragment
import data.premium.SubscriptionRequests
import hu.dalronor.app.Application
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.premium.ui.fragments.PremiumSubscriptionsLayout

class CancelSubscriptionDialog : BaseBindingFragment<PremiumCancelFragmentBinding>() {
    /**
     * Must be assigned before a successful cancel, because finishCancellation reads it and an
     * unassigned lateinit throws.
     */
    lateinit var subscriptionsLayout: PremiumSubscriptionsLayout
    var isFreeTrial: Boolean = false
    var productName: String = ""
    var renewalDate: String = ""

    override fun createBinding(): PremiumCancelFragmentBinding {
        return PremiumCancelFragmentBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layout = binding
        layout.let { ui ->
            ui.titleLabel.typeface = FontRegistry.boldTypeface
            ui.messageLabel.typeface = FontRegistry.mediumTypeface
            ui.cancelButton.typeface = FontRegistry.boldTypeface
            ui.cancelSubscriptionButton.typeface = FontRegistry.boldTypeface
            ui.cancelSubscriptionButton.setOnClickListener { view ->
                onConfirmClicked(this, view)
            }
            ui.cancelButton.setOnClickListener { view ->
                onCloseClicked(this, view)
            }
            ui.closeButton.setOnClickListener { view ->
                onDismissClicked(this, view)
            }


            // The labels are filled once, when the view is created; changing the fields later does
            // not update them.
            ui.titleLabel.text = "${this.productName} lemondása"
            if (this.isFreeTrial) {
                ui.messageLabel.text = "Biztosan megszűnteti a ${this.productName} használatát az ingyenes próbaidőszak alatt? Lemondás esetén a próbaidőszak lejáratát követően a ${this.productName} által nyújtott többlet szolgáltatások nem lesznek elérhetők."
                // The trial branch ends here, so renewalDate is only used in the paid-plan
                // message.
                return
            }
            val str = "${this.productName}"
            val str2 = this.renewalDate
            ui.messageLabel.text = "Biztosan lemondja a $str előfizetését? Lemondás esetén előfizetése nem újul meg, $str2 után a $str által nyújtott többlet szolgáltatások nem lesznek elérhetők."
        }
    }

    private fun closeDialog() {
        dismiss()
    }

    private fun cancelSubscription() {
        binding.let { ui ->
            ui.cancelSubscriptionProgress.visibility = View.VISIBLE
            ui.cancelSubscriptionButton.visibility = View.INVISIBLE
            // Sent without a reason; CancelReasonDialog collects and posts the reason afterwards.
            SubscriptionRequests.cancel()
                    .withCallback(CancelCallback(ui, this))
                    .addLanguageParam()
                    .post()
        }
    }

    class CancelCallback(private val binding: PremiumCancelFragmentBinding,
                         private val dialog: CancelSubscriptionDialog?
    ) : ResultCallback {
        /**
         * The progress indicator is always swapped back for the button. Only code 200 goes on, so
         * after any other code the dialog stays open for another attempt.
         */
        override fun onResult(code: Int, respError: Any?) {
            binding.cancelSubscriptionProgress.visibility = View.INVISIBLE
            binding.cancelSubscriptionButton.visibility = View.VISIBLE
            if (code == 200) {
                notifyChanged(dialog)
            }
        }
    }

    private fun finishCancellation() {
        // The subscriptions layout is notified (the plan reloads) before the tab reloads its state
        // and this dialog is dismissed.
        subscriptionsLayout.subscriptionChangedBlock?.invoke()
        // Throws if mainActivity is null, before the dialog is dismissed.
        Application.instance.mainActivity!!.mOthersTabFragment.onShown()
        dismiss()
        // The reason survey opens only after this dialog is dismissed, and not at all when there
        // is no main activity.
        val dialog = CancelReasonDialog()
        val activity = Application.instance.mainActivity
        if (activity == null) return
        dialog.show(activity.supportFragmentManager, dialog.tag)
    }

    companion object {
        private fun onConfirmClicked(dialog: CancelSubscriptionDialog, view: View) {
            dialog.cancelSubscription()
        }

        private fun onCloseClicked(dialog: CancelSubscriptionDialog, view: View) {
            dialog.closeDialog()
        }

        private fun onDismissClicked(dialog: CancelSubscriptionDialog, view: View) {
            dialog.closeDialog()
        }

        /**
         * Entry point for CancelCallback; it does nothing when dialog is null.
         */
        fun notifyChanged(dialog: CancelSubscriptionDialog?) {
            dialog?.finishCancellation()
        }
    }
}
