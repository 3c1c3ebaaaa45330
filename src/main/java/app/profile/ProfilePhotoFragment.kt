package app.profile

import advertisement.ui.DetailFragment
import analytics.Analytics
import analytics.RegistrationStepEvents
import analytics.ResultCallback
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.cv.sync.CvApi
import app.settings.UserSession
import app.ui.binding.WizardPhotoBinding
import app.util.ViewStyler
import hu.dalronor.app.AnalyticsTracker
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.LocalizationManager
import hu.dalronor.app.R
import hu.dalronor.app.ui.widgets.IconButtonView
import hu.dalronor.app.ui.widgets.ToolbarLayout
import java.net.HttpURLConnection
import java.util.Locale

/**
 * A [Fragment] subclass representing the photo step in the profile wizard.
 */
class ProfilePhotoFragment : WizardFragment() {
    private lateinit var profilePicture: ImageView

    /**
     * This becomes true only after a selected image was decoded and shown. Next refuses to upload
     * while it is false.
     */
    private var hasImage: Boolean = false

    private lateinit var binding: WizardPhotoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = WizardPhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<ToolbarLayout>(R.id.toolbar)
        toolbar.showBackButton()

        val title = view.findViewById<TextView>(hu.dalronor.app.R.id.action_bar_title)
        title.text = translate("profile_wizard_photo_title")

        val notNow= view.findViewById<TextView>(R.id.not_now)

        val registry = FontRegistry.instance
        notNow.typeface = registry.mediumTypeface
        // The button starts hidden even though its click handler is attached.
        notNow.visibility = View.GONE
        notNow.setOnClickListener { onNotNowClick(view) }

        val session = UserSession.getInstance()
        val preferences = session.getProfile()
        val name = view.findViewById<TextView>(R.id.name)
        name.typeface = registry.boldTypeface

        val email = view.findViewById<TextView>(R.id.email)
        email.typeface = registry.regularTypeface

        // Without a profile, name and email keep their layout text.
        if (preferences != null) {
            name.text = preferences.title
            email.text = session.getEmail()
        }

        profilePicture = view.findViewById(R.id.profile_picture)

        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)

        val nextButton = view.findViewById<TextView>(R.id.next_button)
        nextButton.typeface = registry.boldTypeface
        ViewStyler.stylePrimaryButton(nextButton)


        val uploadPhoto = view.findViewById<IconButtonView>(R.id.upload_photo)
        uploadPhoto.setTitle(getString(R.string.wizard_upload_photo))
        uploadPhoto.setIcon(R.drawable.ic_upload_photo)
        uploadPhoto.setOnClickListener { onUploadClick(it) }

        val makePhoto = view.findViewById<IconButtonView>(R.id.make_photo)
        makePhoto.setTitle(getString(R.string.wizard_make_photo))
        makePhoto.setIcon(R.drawable.ic_make_photo)
        makePhoto.setOnClickListener { onMakePhotoClick(it) }

        val laterButton = view.findViewById<TextView>(R.id.later_button)
        ViewStyler.styleSecondaryButton(laterButton)
        laterButton.typeface = registry.boldTypeface
        laterButton.setOnClickListener { onLaterClick(laterButton, view) }

        nextButton.setOnClickListener {
            onNextClick(nextButton, laterButton, makePhoto, uploadPhoto, progressBar, view)
        }

        onLanguageChanged()
    }

    override fun onLanguageChanged() {
        super.onLanguageChanged()

        binding.nextButton?.text = translate("profile_save_button")

        binding.uploadPhotoButton?.setTitleText(translate("profile_upload_profile_photo").uppercase(Locale.ROOT))

        binding.makePhotoButton?.setTitleText(translate("profile_take_a_photo").uppercase(Locale.ROOT))

        binding.laterButton?.text = translate("profile_wizard_add_later_button")
    }

    private fun onNextClick(nextButton: TextView, laterButton: TextView, makePhoto: IconButtonView,
                            uploadPhoto: IconButtonView, progressBar: ProgressBar, parent: View) {
        if (hasImage) {
            AnalyticsTracker().logLastModifiedEvent("Profilkép", true)

            // All four buttons are disabled so no second upload or picture change starts
            // mid-upload. The callback re-enables them for every result code.
            nextButton.isClickable = false
            laterButton.isClickable = false
            makePhoto.isClickable = false
            uploadPhoto.isClickable = false

            progressBar.visibility = View.VISIBLE

            // Encoding the picture runs off the main thread
            val thread = Thread {
                // The cast relies on the image set by setImageBitmap in onImageSelected, which
                // hasImage guarantees happened.
                val bitmapDrawable = profilePicture.drawable as BitmapDrawable
                val request = encodeBitmap(bitmapDrawable.bitmap)

                CvApi.uploadPhoto(request)
                        .setCallback(object : ResultCallback {
                            override fun onResult(resultCode: Int, result: Any?) {
                                nextButton.isClickable = true
                                laterButton.isClickable = true
                                makePhoto.isClickable = true
                                uploadPhoto.isClickable = true

                                progressBar.visibility = View.GONE
                                // Only HTTP 200 records the registration step and advances. Any
                                // other code leaves the user on this step with buttons enabled.
                                if (resultCode == HttpURLConnection.HTTP_OK) {
                                    Analytics.AnalyticsTrackerCompanion.getInstance().logRegistrationEvent(RegistrationStepEvents.instance.step5)

                                    finishWizard()
                                }
                            }
                        })
                        .build()
                        .post()
            }

            thread.start()
        } else {
            val manager = LocalizationManager.getInstance()
            val alertError = manager.translate("alert_general_error_title")
            val pleaseProvide = manager.translate("profile_upload_profile_picture_error_modal_please_provide_a_pro")

            showAlert(alertError, pleaseProvide)
        }
    }

    private fun onLaterClick(laterButton: TextView, parent: View) {
        // The button is blocked for 1000 ms so repeated taps do not advance the wizard twice.
        laterButton.isClickable = false

        finishWizard()

        Handler().postDelayed(
                {
                    laterButton.isClickable = true
                }, 1000)
    }

    private fun onMakePhotoClick(parent: View) {
        // The 1000 ms block keeps a double tap from launching the camera twice.
        parent.isClickable = false

        takePhoto()

        Handler().postDelayed(
                {
                    parent.isClickable = true
                }, 1000)
    }

    private fun onUploadClick(parent: View) {
        // The 1000 ms block keeps a double tap from opening the picker twice.
        parent.isClickable = false

        pickPhoto()

        Handler().postDelayed(
                {
                    parent.isClickable = true
                }, 1000)
    }

    private fun onNotNowClick(view: View? = null) {
        val activity = getMainActivity()
        if (activity != null) {
            activity.popBackStack()
            // Job seekers leave with one pop plus a back press. Others pop twice and force a
            // profile refresh.
            if (DetailFragment.isJobSeeker())
                activity.onBackPressed()
            else {
                activity.popBackStack()
                ProfileFragment.setNeedsRefresh(true)
                activity.refreshCurrentFragment()
            }
        }
    }

    override fun onImageSelected(data: Uri?) {
        super.onImageSelected(data)

        // A null uri resets the placeholder and clears hasImage, so Next shows the alert again.
        if (data == null) {
            hasImage = false

            profilePicture.setImageResource(R.drawable.profile_placeholder)

            return
        }

        // With no activity attached, the result is dropped and hasImage keeps its earlier value.
        if (getMainActivity() != null) {
            val bitmap = decodeBitmap(data)

            profilePicture.setImageBitmap(bitmap)
            hasImage = true
        }
    }

    private fun finishWizard() {
        goToNextStep()
    }

}
