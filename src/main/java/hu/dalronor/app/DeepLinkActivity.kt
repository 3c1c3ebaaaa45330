/*
 * Trampoline activity that hands the data URI string of an incoming intent to MainActivity under a
 * fixed extra key and then closes itself; a fresh launch and a redelivered intent take the same
 * path.
 */
package hu.dalronor.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

class DeepLinkActivity : Activity() {

    companion object {
        private const val EXTRA_DEEP_LINK_DATA = "deep_linking_data"

        fun getExtraKey(): String {
            return EXTRA_DEEP_LINK_DATA
        }
    }

    private fun handleIntent(intent: Intent) {
        // Throws NullPointerException when the intent carries no data URI.
        val dataString = intent.dataString!!
        Log.d(DeepLinkActivity::class.java.simpleName, "Data: $dataString")

        val launchIntent = Intent(this, MainActivity::class.java)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        launchIntent.putExtra(EXTRA_DEEP_LINK_DATA, dataString)
        startActivity(launchIntent)
        // Finishing keeps this activity out of the back stack.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleIntent(intent)
    }
}
