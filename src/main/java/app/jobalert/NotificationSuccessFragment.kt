/*
 * Shows a short confirmation screen with a bold title, a medium-weight description and a close
 * button that leaves the screen through back navigation.
 */
package app.jobalert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.photo.PhotoPickerFragment
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R

class NotificationSuccessFragment : PhotoPickerFragment() {

    private fun onCloseClicked(view: View) {
        // Does nothing when mainActivity is null; otherwise goes back as if the back button were
        // pressed.
        mainActivity?.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_notification_success, container, false)
    }

    override fun onViewCreated(v: View, bundle: Bundle?) {
        super.onViewCreated(v, bundle)

        v.findViewById<TextView>(R.id.title).apply {
            typeface = FontRegistry.Bold
            text = translate("successful_application_normal_ja_modal_succesful_setup")
        }

        v.findViewById<TextView>(R.id.desc).apply {
            typeface = FontRegistry.Medium
            text = translate("successful_application_normal_ja_modal_youve_successfully_")
        }

        v.findViewById<ImageView>(R.id.close).setOnClickListener { view -> onCloseClicked(view) }

    }
}
