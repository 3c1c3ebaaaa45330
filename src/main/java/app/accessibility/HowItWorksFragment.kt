/*
 * Builds a fixed explainer screen: it inflates a layout, titles the toolbar and fills four
 * HowItWorksView sections, each with an icon, a translated title, a picture and a translated
 * description. Only the profile section gets a visible button with primary styling. That button
 * logs a tap and switches the main activity to its profile tab. The screen view is reported to
 * analytics through onCleanup, which onViewCreated calls at the end of setup.
 */
package app.accessibility

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.Analytics
import app.ui.photo.PhotoPickerFragment
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.MainActivity
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.ToolbarLayout
import hu.dalronor.settings.widgets.HowItWorksView

class HowItWorksFragment : PhotoPickerFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_how_it_works, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: ToolbarLayout = view.findViewById(R.id.toolbar)
        toolbar.showBackButton()
        val title: TextView = toolbar.findViewById(hu.dalronor.app.R.id.action_bar_title)
        title.text = translate("how_does_it_work_title")

        view.findViewById<HowItWorksView>(R.id.profile).apply {
            setIcon(R.drawable.ic_how_to_profile)
            setTitle(translate("how_does_it_work_digital_profile_category"))
            setPicture(R.drawable.ic_how_to_profile_picture)
            setDesc(translate("how_does_it_work_resume_help_text"))
            // The button is styled, labelled and made visible here, while the other three sections
            // never touch their buttons.
            button.apply {
                ViewStyler.stylePrimaryButton(this)
                text = translate("how_does_it_work_create_a_profile_button")
                visibility = View.VISIBLE
                // The method reference fits because onCreateProfileClick takes a single View, like
                // a click listener.
                setOnClickListener(::onCreateProfileClick)
            }
        }

        view.findViewById<HowItWorksView>(R.id.favourites).apply {
            setIcon(R.drawable.ic_how_to_favourites)
            setTitle(translate("how_does_it_work_favorites_category"))
            setPicture(R.drawable.ic_how_to_favourites_picture)
            setDesc(translate("how_does_it_work_favorites_help_text"))
        }

        view.findViewById<HowItWorksView>(R.id.filter).apply {
            setIcon(R.drawable.ic_how_to_filter)
            setTitle(translate("how_does_filter_jobs_category"))
            setPicture(R.drawable.ic_how_to_filter_picture)
            setDesc(translate("how_does_it_work_filter_jobs_help_text"))
        }

        view.findViewById<HowItWorksView>(R.id.notifications).apply {
            setIcon(R.drawable.ic_how_to_notifications)
            setTitle(translate("how_does_it_work_notificationscategory"))
            setPicture(R.drawable.ic_how_to_notifications_picture)
            setDesc(translate("how_does_it_work_notifications_help_text"))
            // Of the four sections, only this one calls hideSeparator.
            hideSeparator()
        }

        // Calling onCleanup here runs the base cleanup and then sends the screen-tracking event
        // each time the view is created.
        onCleanup()
    }

    override fun onCleanup() {
        super.onCleanup()
        Analytics.getInstance()
            .trackScreen("Hogy m\u0171k\u00f6dik? | Jobportal.example")
    }

    private fun onCreateProfileClick(v: View) {
        AnalyticsTracker().logDigitalisProfilLetreTap()
        // If getMainActivity returns null, the tap is still logged but no tab change happens.
        getMainActivity()?.showProfileTabOnly()
    }
}
