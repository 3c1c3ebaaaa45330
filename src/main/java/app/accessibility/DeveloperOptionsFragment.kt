/*
 * Shows a developer settings screen that loads the current session values into radio buttons, a
 * checkbox, a text field and a number picker, and writes them back when the save button is tapped.
 * onViewCreated reads UserSession, fills the views and wires the click listeners. saveSettings
 * reads the views back into the session, re-initializes the endpoints, persists and applies the
 * session, then clears and finishes the main activity. The feature-version picker and its title
 * are shown only while the test-stable API mode is checked.
 */
package app.accessibility

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import analytics.Analytics
import analytics.ApiEndpoints
import analytics.RatingEventKeys
import app.settings.Language
import app.settings.UserSession
import app.ui.binding.DeveloperOptionsBinding
import app.ui.photo.BaseBindingPopupFragment
import app.util.AppRaterDialog
import app.util.readAuthToken
import hu.dalronor.app.FontRegistry
import hu.dalronor.app.R
import hu.dalronor.app.util.AdActions

class DeveloperOptionsFragment : BaseBindingPopupFragment<DeveloperOptionsBinding>() {
    /**
     * These views are looked up in onViewCreated; because they are lateinit, reading any of them
     * earlier throws.
     */
    private lateinit var mApiMode: RadioGroup
    private lateinit var mApiRelease: RadioButton
    private lateinit var mApiTest: RadioButton
    private lateinit var mApiTestStable: RadioButton
    private lateinit var mDebugMode: CheckBox
    private lateinit var mApiVersion: EditText
    private lateinit var mFeatureVersion: NumberPicker


    override fun createBinding(): DeveloperOptionsBinding {
        return DeveloperOptionsBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding

        view.findViewById<ImageView>(R.id.back_button).setOnClickListener(View.OnClickListener { _-> getMainActivity()?.onBackPressed() })

        val titleFeatureVersion = view.findViewById<TextView>(R.id.title_feature_version)
        // The title stays hidden unless the stored mode or a later selection is test-stable.
        titleFeatureVersion.setVisibility(View.GONE)

        mApiMode = view.findViewById<RadioGroup>(R.id.api_mode)
        // The listener reads mFeatureVersion, which is assigned only further down, so any
        // programmatic check of the group must come after that assignment, as the setChecked calls
        // below do.
        mApiMode.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { _, _checkedId ->
            val checkedId = _checkedId
            // Both views are hidden first so that switching away from test-stable hides them
            // again.
            titleFeatureVersion.setVisibility(View.GONE)
            mFeatureVersion.setVisibility(View.GONE)
            if (checkedId == R.id.api_mode_test_stable) {
                titleFeatureVersion.setVisibility(View.VISIBLE)
                mFeatureVersion.setVisibility(View.VISIBLE)
            }
        })

        mApiRelease = view.findViewById<RadioButton>(R.id.api_mode_release)
        mApiRelease.setTypeface(FontRegistry.instance.getRegularTypeface())
        binding.apiModeCanary5.setTypeface(FontRegistry.instance.getRegularTypeface())
        binding.apiModeCanary3.setTypeface(FontRegistry.instance.getRegularTypeface())
        mApiTest = view.findViewById<RadioButton>(R.id.api_mode_test)
        mApiTest.setTypeface(FontRegistry.instance.getRegularTypeface())
        mApiTestStable = view.findViewById<RadioButton>(R.id.api_mode_test_stable)
        mApiTestStable.setTypeface(FontRegistry.instance.getRegularTypeface())

        mDebugMode = view.findViewById<CheckBox>(R.id.debug_mode)
        mDebugMode.setTypeface(FontRegistry.instance.getRegularTypeface())

        mApiVersion = view.findViewById<EditText>(R.id.api_version)
        mApiVersion.setTypeface(FontRegistry.instance.getRegularTypeface())

        mFeatureVersion = view.findViewById<NumberPicker>(R.id.feature_version)
        mFeatureVersion.setVisibility(View.GONE)
        // Limits the picker to 1..99 before the stored feature version is applied.
        mFeatureVersion.setMinValue(1)
        mFeatureVersion.setMaxValue(99)
        mFeatureVersion.setValue(UserSession.session.featureVersion)

        // Maps the stored mode to its radio button; a mode that matches none of these checks no
        // button here.
        val apiMode = UserSession.session.apiMode
        if (apiMode == ApiEndpoints.environmentLive) {
            mApiRelease.setChecked(true)
        } else if (apiMode == ApiEndpoints.environmentCanary) {
            binding.apiModeCanary5.setChecked(true)
        } else if (apiMode == ApiEndpoints.environmentCanaryFe3) {
            binding.apiModeCanary3.setChecked(true)
        } else if (apiMode == ApiEndpoints.environmentDev) {
            mApiTest.setChecked(true)
        } else if (apiMode == ApiEndpoints.environmentFtrValue) {
            // Sets visibility directly alongside setChecked, so the picker is shown even if the
            // check fires no change.
            mApiTestStable.setChecked(true)
            titleFeatureVersion.setVisibility(View.VISIBLE)
            mFeatureVersion.setVisibility(View.VISIBLE)
        }

        when (UserSession.session.language) {
            Language.NOT_SET -> binding.apiLanguageNone.setChecked(true)
            Language.HUNGARIAN -> binding.apiLanguageHu.setChecked(true)
            Language.ENGLISH -> binding.apiLanguageEn.setChecked(true)
        }

        mDebugMode.setChecked(UserSession.session.debugMode)

        mApiVersion.setText(UserSession.session.apiVersion)

        val version = view.findViewById<TextView>(R.id.version)
        version.setTypeface(FontRegistry.instance.getRegularTypeface())
        // If the package lookup throws, the exception is swallowed and the label keeps its layout
        // text; otherwise, with versionName "1.2" and versionCode 34, it reads "Version 1.2 Build
        // 34" followed by the CID line.
        try {
            val pInfo = requireActivity()
                .packageManager
                .getPackageInfo(requireActivity().packageName, 0)
            val versionName = pInfo.versionName
            val versionCode = pInfo.versionCode
            version.setText("Version " + versionName + " Build " + versionCode + "\nCID: " + Analytics.instance.getCid())
        } catch (e: Exception) {
        }

        // Show Firebase token
        binding.firebaseToken.setTypeface(FontRegistry.instance.getRegularTypeface())
        binding.firebaseToken.setText("Firebase token:\n" + UserSession.session.firebaseToken)
        // Tapping shares the whole label text, including the "Firebase token:" prefix line.
        binding.firebaseToken.setOnClickListener({ v -> AdActions.shareText(binding.firebaseToken.getText().toString()) })

        // Show AppRater dialog
        val showAppRater = view.findViewById<TextView>(R.id.showAppirater)
        // A new dialog is built on every tap, and each of its four buttons tracks its own rating
        // event.
        showAppRater.setOnClickListener({ v ->
            val appRaterDialog: AppRaterDialog = AppRaterDialog(
                v.context,
                object : AppRaterDialog.Listener {
                    override fun onRateClicked() {
                        Analytics.instance.track(RatingEventKeys.rate())
                    }

                    override fun onLaterClicked() {
                        Analytics.instance.track(RatingEventKeys.later())
                    }

                    override fun onFeedbackClicked() {
                        Analytics.instance.track(RatingEventKeys.feedback())
                    }

                    override fun onDismissClicked() {
                        Analytics.instance.track(RatingEventKeys.dismiss())
                    }
                })
            appRaterDialog.show()
        })

        // Save button
        val btnSave = view.findViewById<TextView>(R.id.save)
        btnSave.setOnClickListener({ view -> saveSettings() })

        // Show Auth token
        binding.authTokenLabel.setTypeface(FontRegistry.instance.getRegularTypeface())
        // Shows "-" when no auth token is stored; as with the Firebase label, a tap shares the
        // full text, prefix included.
        binding.authTokenLabel.setText("Auth token:\n" + (readAuthToken() ?: "-"))
        binding.authTokenLabel.setOnClickListener({ view ->
            AdActions.shareText(binding.authTokenLabel.getText().toString())
        })
    }

    private fun saveSettings() {
        val binding = binding

        // Default version
        if (TextUtils.isEmpty(mApiVersion.getText().toString())) {
            mApiVersion.setText(ApiEndpoints.getApiVersion())
        }

        UserSession.session.setApiVersion(mApiVersion.getText().toString())

        // An id that matches no branch, such as -1 when nothing is checked, leaves the stored API
        // mode unchanged.
        val checked = mApiMode.getCheckedRadioButtonId()
        if (checked == R.id.api_mode_release) {
            UserSession.session.setApiMode(ApiEndpoints.environmentLive)
        } else if (checked == R.id.api_mode_test) {
            UserSession.session.setApiMode(ApiEndpoints.environmentDev)
        } else if (checked == R.id.api_mode_test_stable) {
            UserSession.session.setApiMode(ApiEndpoints.environmentFtrValue)
        } else if (checked == R.id.api_mode_canary5) {
            UserSession.session.setApiMode(ApiEndpoints.environmentCanary)
        } else if (checked == R.id.api_mode_canary3) {
            UserSession.session.setApiMode(ApiEndpoints.environmentCanaryFe3)
        }


        // As with the API mode, an unmatched id leaves the stored language unchanged.
        var checked_language = binding.apiLanguageSegmentedControl.getCheckedRadioButtonId()
        when (checked_language) {
            R.id.apiLanguageHu -> UserSession.session.setLanguage(Language.HUNGARIAN)
            R.id.apiLanguageNone -> UserSession.session.setLanguage(Language.NOT_SET)
            R.id.apiLanguageEn -> UserSession.session.setLanguage(Language.ENGLISH)
        }

        // The feature version is saved whatever mode is checked, even while the picker is hidden.
        UserSession.session.setFeatureVersion(mFeatureVersion.getValue())
        UserSession.session.setDebugMode(mDebugMode.isChecked())

        // Endpoints are re-initialized only after every session setter has run, and before the
        // session is persisted and applied.
        ApiEndpoints.initializeEndpoints()
        UserSession.session.persist()
        UserSession.session.applyChanges()

        val ma = getMainActivity()
        // The main activity is cleared and finished only if it exists and is not already
        // finishing.
        if (ma != null && !ma.isFinishing()) {
            ma.clearAndFinish()
        }
    }
}
