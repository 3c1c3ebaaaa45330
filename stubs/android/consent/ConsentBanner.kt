// Stand-in for the Usercentrics consent SDK's banner (not served): the first layer offers accept
// all, deny, or more; the second layer lists the services with a toggle each (an essential one stays
// on) under their category's label in the SDK's language, and saves the choice.
// A layer closed without a choice answers null.
package consent

import android.content.Context
import androidx.appcompat.app.AlertDialog
import hu.dalronor.app.R

class ConsentBanner(private val context: Context) {

    fun showFirstLayer(callback: (ConsentResponse?) -> Unit) {
        val sdk = ConsentSdk.instance()
        AlertDialog.Builder(context)
            .setTitle(R.string.consent_title)
            .setMessage(R.string.consent_message)
            .setPositiveButton(R.string.consent_accept_all) { _, _ -> callback(ConsentResponse(sdk.acceptAll())) }
            .setNegativeButton(R.string.consent_deny) { _, _ -> callback(ConsentResponse(sdk.denyAll())) }
            .setNeutralButton(R.string.consent_more) { _, _ -> showSecondLayer(callback) }
            .setOnCancelListener { callback(null) }
            .show()
    }

    fun showSecondLayer(callback: (ConsentResponse?) -> Unit) {
        val sdk = ConsentSdk.instance()
        val consents = sdk.getConsents()
        val labels = consents.map { (sdk.categories[it.category] ?: it.category) + ": " + it.dataProcessor }
        val checked = consents.map { it.status }.toBooleanArray()
        AlertDialog.Builder(context)
            .setTitle(R.string.consent_settings)
            .setMultiChoiceItems(labels.toTypedArray(), checked) { dialog, which, isChecked ->
                checked[which] = consents[which].isEssential || isChecked
                (dialog as AlertDialog).listView.setItemChecked(which, checked[which]) // an essential row stays ticked
            }
            .setPositiveButton(R.string.consent_save) { _, _ ->
                callback(ConsentResponse(sdk.saveDecisions(consents.indices.associate { consents[it].templateId to checked[it] })))
            }
            .setOnCancelListener { callback(null) }
            .show()
    }
}
