/*
 * Hosts the app's main screen. Five tab fragments sit in one container and are switched by hiding
 * and showing them, while detail screens are pushed onto a second, modal container with a back
 * stack. onCreate sets up the window, analytics and session, then calls setupMainScreen, either at
 * once or after an OAuth round trip. setupMainScreen builds the tabs and only then routes the
 * launch intent, which may carry a link, a deep link, push data or a stored notification. Consent
 * results switch the analytics and attribution SDKs and may show a conditions dialog. EventBus and
 * a media-store screenshot observer are active only between onStart and onStop.
 */
package hu.dalronor.app

import app.login.NewPasswordFragment
import app.login.LoginSource
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import app.applications.ui.ApplicationsFragment
import me.leolin.shortcutbadger.ShortcutBadger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.errors.UsercentricsError
import hu.dalronor.app.event.LocationArrivedEvent
import hu.dalronor.app.event.LocationRequestEvent
import app.settings.LoginEvent
import app.settings.LogoutEvent
import hu.dalronor.app.event.NotificationCountsEvent
import app.settings.ScreenshotEvent
import app.settings.SplashHiddenEvent
import app.settings.StoragePermissionEvent
import app.settings.TabChangedEvent
import app.settings.UserDataRefreshedEvent
import app.settings.Language
import app.settings.UserSession
import consent.ConsentBanner
import consent.ConsentResponse
import consent.ConsentSdk
import app.ui.binding.ActivityMainBinding
import app.search.Article
import app.search.SearchFilter
import hu.dalronor.app.util.AppUpdater
import hu.dalronor.app.ui.BottomNavigationHelper
import hu.dalronor.app.util.NetworkUtil
import app.util.DeviceUtils
import hu.dalronor.app.ui.MenuHelper
import hu.dalronor.app.gcm.NotificationStore
import hu.dalronor.app.network.impl.ConditionsCall
import hu.dalronor.app.network.impl.ConditionsInfoAnswer
import hu.dalronor.app.network.impl.OAuthCall
import hu.dalronor.app.network.impl.PredictionioCall
import hu.dalronor.app.util.SessionEvents
import app.savedsearch.SavedSearchApi
import advertisement.AdvertisementApi
import org.json.JSONArray
import org.json.JSONObject
import app.cv.sync.CvApi
import app.jobalert.NotificationCenterFragment
import app.jobalert.NotificationsFragment
import org.greenrobot.eventbus.ThreadMode
import app.accessibility.DeveloperOptionsFragment
import app.accessibility.MoreFragment
import app.download.RateWizardPageFactory
import app.profile.ProfileFragment
import hu.dalronor.app.gcm.PushNotification
import app.ui.photo.PhotoPickerFragment
import advertisement.ui.DetailFragment
import advertisement.ui.ConditionsDialog
import advertisement.ui.SearchFragment
import advertisement.ui.ResultsFragment
import analytics.ScreenTracker
import analytics.ApiEndpoints
import analytics.EngagementTracker
import analytics.FirebaseEvents
import analytics.MenuScreens
import analytics.TabScreens
import app.download.FileDownloader
import java.io.IOException
import java.util.HashMap
import java.util.Locale

/**
 * Implementing the GoogleApiClient callbacks lets connectLocationClient pass this activity to the
 * client builder, so a finished connection comes back through onConnected. AppUpdater reports a
 * required update through onUpdateNeeded.
 */
class MainActivity : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    AppUpdater.OnUpdateNeededListener {
    /**
     * The tab shown at present. Only showFragment assigns it, so it stays null until the first tab
     * is shown and never points at a pushed modal screen. Back handling, screenshot labels and
     * refreshCurrentFragment fall back to it when the modal container is empty.
     */
    private var fragment: PhotoPickerFragment? = null
    /**
     * All five tab fragments are created only in setupFragments. Calling a method that reads one
     * before that throws UninitializedPropertyAccessException. Among the tab fields, only
     * mBottomNavigationView is ever checked with isInitialized.
     */
    private lateinit var mSearchFragment: SearchFragment
    lateinit var mApplicationsFragment: ApplicationsFragment
    lateinit var mProfileFragment: ProfileFragment
    lateinit var mNotificationCenterFragment: NotificationCenterFragment

    lateinit var mOthersTabFragment: MoreFragment
    /**
     * Made visible in onCreate. It is hidden by hideSplash two seconds after the tabs are built,
     * or at once when the developer-options path of showOAuthResult is taken.
     */
    private lateinit var mSplash: ViewGroup
    lateinit var mBottomNavigationView: BottomNavigationView

    /**
     * Built lazily by the first connectLocationClient call that finds both location permissions
     * granted. Later calls reuse it.
     */
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Holds the fix last passed to handleLocation, which may be null. The geocoder call reads its
     * coordinates back from here.
     */
    private var lastLocation: Location? = null
    /**
     * Holds a notification that arrived before the tabs existed. setupFragments replays it, and
     * showNotification clears it once it has been shown.
     */
    private var pendingNotification: PushNotification? = null

    /**
     * Bottom system-bar inset in pixels. Only the listener installed on API 29 and up writes it,
     * so below that it stays 0.
     */
    private var bottomInset = 0
    /**
     * Wall-clock millis of the last screenshot that was handled, used by handleScreenshot's
     * three-second debounce.
     */
    private var lastScreenshotTime: Long = 0

    /**
     * The last consent list given to onConsentsLoaded, possibly null. buildConsentJson reads it
     * and treats null as nothing granted.
     */
    private var consents: List<UsercentricsServiceConsent>? = null

    lateinit var fileDownloadHelper: FileDownloader

    /**
     * Filled asynchronously once the Firebase installation-id task succeeds. It stays null until
     * then and also on failure.
     */
    var analyticsInstanceId: String? = null
        private set
    /**
     * Filled asynchronously from the Firebase Analytics session-id task. A failed task or a null
     * result leaves it unchanged.
     */
    var analyticsId: Long? = null
        private set

    private lateinit var binding: ActivityMainBinding

    /**
     * Makes handleStartupConsent act once per activity instance, because onResume calls it on
     * every resume.
     */
    private var startupHandled = false

    /**
     * Passed to every location permission request, including the retry in the explanation dialog.
     * onRequestPermissionsResult matches on it to tell location results from storage results.
     */
    private val locationRequestCode = 12
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    /**
     * Holds the five tab fragments, which are added once and then only hidden or shown.
     */
    private val tabContainerId: Int
        get() = R.id.tab_container
    /**
     * Holds pushed screens. The topmost one, if any, takes priority over the current tab for back
     * presses and screenshot labels.
     */
    private val modalContainerId: Int
        get() = R.id.tab_container_modal

    /**
     * Delivered on the main thread, and only while the activity is registered between onStart and
     * onStop. A login refreshes user properties and the unread count, and reloads the language,
     * since texts can depend on the logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        FirebaseEvents.updateUserProperties()
        SavedSearchApi.refreshUnreadCount()
        SessionEvents.onLogin()
        LocalizationManager.getInstance().reloadLanguage()
    }

    /**
     * Logout refreshes the same user properties and unread count as login, but runs neither
     * session callbacks nor a language reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        FirebaseEvents.updateUserProperties()
        SavedSearchApi.refreshUnreadCount()
    }

    /**
     * Any component can ask for a location fix by posting LocationRequestEvent. The answer arrives
     * later as LocationArrivedEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationAsked(event: LocationRequestEvent) {
        connectLocationClient()
    }

    /**
     * Keeps the launcher-icon badge and the notifications-tab badge in step. A count of 0 removes
     * both. A count of 5 sets the launcher badge to 5 and draws "5" on the tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationCenterUnreadCountEvent(event: NotificationCountsEvent) {
        if (event.allCount == 0) {
            removeBadge(binding.bottomNavigation, R.id.action_notifications)
            ShortcutBadger.removeCount(
                Application.Companion.getInstance()
                    .applicationContext
            )
        } else {
            ShortcutBadger.applyCount(
                Application.Companion.getInstance()
                    .applicationContext, event.allCount
            )
            addNotificationBadge(
                this,
                binding.bottomNavigation,
                R.id.action_notifications,
                event.allCount.toString()
            )
        }
    }

    /**
     * Handles both permission request codes this activity uses. Results with any other code are
     * left to the superclass only.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == locationRequestCode) {
            // Both coarse and fine must be granted, in request order. The live permission state is
            // checked again before connecting, and the request is repeated if it does not match.
            if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        locationPermissions[0]
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        this,
                        locationPermissions[1]
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    connectLocationClient()
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        locationPermissions,
                        locationRequestCode
                    )
                }
            } else {
                // After a denial, no rationale for either permission is read as a refusal the
                // system will no longer prompt for. In that case only a toast explains the feature
                // and the method returns. Otherwise the dialog below offers to ask again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        locationPermissions[0]
                    ) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        locationPermissions[1]
                    )
                ) {
                    Toast.makeText(
                        this, LocalizationManager.getInstance()
                            .translate("search_helymeghatarozas_mod_to_use_this_feature"),
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                val builder = AlertDialog.Builder(this)
                builder.setTitle(
                    LocalizationManager.getInstance()
                        .translate("search_helymeghatarozas_mod_information")
                )
                builder.setMessage(
                    LocalizationManager.getInstance()
                        .translate("search_helymeghatarozas_mod_to_use_this_feature")
                )
                // OK asks for both permissions again with the same request code, so its result
                // comes back through this method.
                builder.setPositiveButton(
                    "OK"
                ) { dialogInterface, which ->
                    dialogInterface.dismiss()
                    ActivityCompat.requestPermissions(
                        this@MainActivity,
                        locationPermissions,
                        locationRequestCode
                    )
                }
                builder.setNegativeButton(
                    LocalizationManager.getInstance()
                        .translate("search_helymeghatarozas_mod_cancel")
                ) { dialogInterface, which -> dialogInterface.dismiss() }
                builder.show()
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // A single granted result tells listeners through StoragePermissionEvent that they can
            // go on with storage access.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(StoragePermissionEvent())
            } else {
                // A denial is explained and retried only when the system says a rationale should
                // be shown. A denial without one ends silently.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        STORAGE_PERMISSIONS[0]
                    )
                ) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(R.string.dialog_title_info)
                    builder.setMessage(R.string.read_external_sorage_request_message)
                    builder.setPositiveButton(R.string.dialog_ok) { dialogInterface, which ->
                        dialogInterface.dismiss()
                        ActivityCompat.requestPermissions(
                            this@MainActivity,
                            STORAGE_PERMISSIONS,
                            REQUEST_STORAGE_PERMISSION
                        )
                    }
                    builder.setNegativeButton(R.string.dialog_cancel) { dialogInterface, which -> dialogInterface.dismiss() }
                    builder.show()
                }
            }
        }
    }

    /**
     * Besides intent handling, each resume fetches Remote Config with a 60-second minimum cache
     * age. It runs the update check only after a successful fetch and activate, so the check reads
     * fresh values. AppUpdater may then call onUpdateNeeded.
     */
    override fun onResume() {
        super.onResume()

        // Every resume re-reads the intent. Each handled branch removes its extra so the same link
        // or push is not acted on twice. Before the tabs exist it waits for them (setupMainScreen):
        // setting them up closes every pushed screen.
        if (this::mBottomNavigationView.isInitialized) handleIntent(intent)

        val remoteConfig: FirebaseRemoteConfig =
            FirebaseRemoteConfig.getInstance()
        remoteConfig.fetch(60)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    remoteConfig.activate()
                    AppUpdater.with(this@MainActivity)
                        .setListener(this@MainActivity)
                        .check()
                }
            }

        // A logged-in user whose session is no longer valid is logged in again with the stored
        // credentials. UserDataRefreshedEvent is posted whatever result code comes back, so
        // listeners reload in either case.
        if (UserSession.current().isLoggedIn() && !UserSession.current()
                .isSessionValid()
        ) {
            CvApi.login(
                UserSession.current().loginName()!!,
                UserSession.current().loginPassword()!!
            )
                .withCallback { code, result ->
                    EventBus.getDefault()
                        .post(UserDataRefreshedEvent())
                }
                .build()
                .get()
        }

        // Called on every resume. handleStartupConsent guards itself with startupHandled.
        handleStartupConsent()
    }

    /**
     * The downloader is created before super.onCreate. Night mode is forced off before
     * super.onCreate and inflation, so the layout is inflated in the light configuration.
     */
    override fun onCreate(bundle: Bundle?) {
        fileDownloadHelper = FileDownloader(this)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(bundle)
        binding = ActivityMainBinding.inflate(layoutInflater)

        val root = binding.root
        setContentView(root)

        // Transparent status bar. setStatusBarColor also installs the listener that drops the top
        // inset, so content draws behind the status bar.
        setStatusBarColor(Color.TRANSPARENT)

        FirebaseEvents.updateUserProperties()
        initAppsFlyer()
        initClarity()

        // On API 30 and up, the system-bar bottom inset is read ignoring visibility, so a hidden
        // navigation bar still counts. API 29 uses the stable inset. The insets are returned
        // unchanged, so child views still receive them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val rootView = findViewById<View>(R.id.root_for_inset_calc)
            rootView.setOnApplyWindowInsetsListener { view: View, windowInsets: WindowInsets ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val insets = windowInsets.getInsetsIgnoringVisibility(
                        WindowInsets.Type.systemBars()
                    )
                    bottomInset = insets.bottom
                } else {
                    bottomInset = windowInsets.stableInsetBottom
                }
                windowInsets
            }
        }

        // A session that claims to be logged in but has no user object is cleared. So is any
        // session whose check throws, so later code never sees a half-loaded user.
        try {
            if (UserSession.current().isLoggedIn()
                && UserSession.current()
                    .currentUser() == null
            ) {
                UserSession.current().clearSession()
            }
        } catch (e: Exception) {
            UserSession.current().clearSession()
        }

        SessionEvents.onAppStart()
        // Registers this instance as the application's main activity. loadConditions reaches the
        // fragment manager through that reference.
        Application.Companion.getInstance().mainActivity = this

        mSplash = findViewById<ViewGroup>(R.id.splash)
        mSplash.visibility = View.VISIBLE

        // Skipped when the activity is already finishing. Each menu callback only tracks its
        // screen, and any exception thrown while setting up the menu is swallowed.
        if (!isFinishing) {
            try {
                MenuHelper(this, object : MenuHelper.Listener {
                    override fun onFirst() {
                        ScreenTracker.getInstance().trackScreen(MenuScreens.first())
                    }

                    override fun onSecond() {
                        ScreenTracker.getInstance().trackScreen(MenuScreens.second())
                    }

                    override fun onThird() {
                        ScreenTracker.getInstance().trackScreen(MenuScreens.third())
                    }

                    override fun onFourth() {
                        ScreenTracker.getInstance().trackScreen(MenuScreens.fourth())
                    }
                }).setup(true)
            } catch (ignored: Exception) {
            }
        }

        EngagementTracker.instance().start(this)

        // With OAuth required, the tabs are built only after requestOAuthSession succeeds, and the
        // splash covers the wait. Otherwise the tabs are built synchronously inside onCreate.
        if (UserSession.current().isOAuthRequired()) {
            requestOAuthSession()
        } else {
            setupMainScreen()
        }

        // The installation id is fetched asynchronously. Callers of analyticsInstanceId must cope
        // with null until the task completes.
        FirebaseInstallations.getInstance().id
            .addOnCompleteListener { task: Task<String> ->
                if (task.isSuccessful) {
                    analyticsInstanceId = task.result
                    val msg = "Analytics Instance ID: $analyticsInstanceId"
                    println(msg)
                } else {
                    task.exception?.printStackTrace()
                }
            }

        // The session id is stored only when the task succeeds with a non-null value.
        FirebaseAnalytics.getInstance(Application.Companion.getInstance())
            .sessionId
            .addOnCompleteListener { task: Task<Long> ->
                if (task.isSuccessful) {
                    val longResult = task.result
                    if (longResult != null) {
                        analyticsId = longResult
                    }
                }
            }
    }

    /**
     * Mirrors onStart. Events and media changes that arrive while the activity is stopped are not
     * seen.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)

        // Unregister the ContentObserver
        contentResolver.unregisterContentObserver(contentObserver)
        super.onStop()
    }

    // Watches the media store for new screenshots
    private val contentObserver: ContentObserver = object :
        ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            super.onChange(selfChange, uri)
            try {
                handleImageUri(uri)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Descendant notifications are enabled, so an insert under the external images URI fires
     * onChange with that item's URI.
     */
    override fun onStart() {
        super.onStart()

        contentResolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver
        )
        EventBus.getDefault().register(this)
    }

    /**
     * Runs only when the stored pio id is null or empty, and the response is ignored. It is called
     * from setupMainScreen and again after resetConsents clears the session.
     */
    private fun requestPioIdIfMissing() {
        if (TextUtils.isEmpty(
                UserSession.current().pioId()
            )
        ) {
            PredictionioCall.newGeneratePioIdRequest("", "")
                .withCallback { code, result -> }
                .build()
                .post()
        }
    }

    /**
     * Either location permission is enough here, while connectLocationClient asks for both. A
     * successful task may still deliver a null location, which handleLocation turns into a dialog.
     * Failures are ignored.
     */
    private fun requestLastLocation() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        fusedLocationProviderClient
            .lastLocation
            .addOnSuccessListener { location: Location? ->
                handleLocation(
                    this,
                    location
                )
            }
            .addOnFailureListener { }
    }

    /**
     * The language is reloaded before the tabs are created so they build with current texts. The
     * intent is handled here only when the activity is already resumed, which is the case when the
     * OAuth callback arrives late. When this runs from onCreate, the state is below RESUMED, and
     * onResume handles the intent because the tabs now exist.
     */
    private fun setupMainScreen() {
        requestPioIdIfMissing()
        RateWizardPageFactory().loadAllParameters()

        LocalizationManager.getInstance().reloadLanguage()
        setupFragments()
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) handleIntent(intent)
        StartupTask().run()
        // Until a language is chosen, an English system language is offered the choice; any other
        // makes the app Hungarian, the language its texts load in.
        if (UserSession.current().language == Language.NOT_SET && !LocalizationManager.getInstance().handleEnglishLocale()) {
            UserSession.current().language = Language.HUNGARIAN
        }
    }

    /**
     * Routes a deep link by scheme, then by host or path prefix. The extra is cleared only in the
     * branches that recognise the link, so an unrecognised link stays on the intent. isTrackable
     * and linkName choose the tracking target at the end.
     */
    private fun handleDeepLink(link: String, intent: Intent) {
        val deepLinkUri = Uri.parse(link)

        var isTrackable = false
        var linkName = ""
        if ("jobsportal".equals(deepLinkUri.scheme, ignoreCase = true)) {
            if ("allasok".equals(deepLinkUri.host, ignoreCase = true)) {
                clearDeepLinkExtra(intent)

                linkName = "Joblist"
                isTrackable = true
                openSearchResults(link.substring(12))
            } else if ("allas".equals(deepLinkUri.host, ignoreCase = true)) {
                clearDeepLinkExtra(intent)

                val advertisementId = deepLinkUri.path!!.substring(1)
                openAdvertisement(advertisementId, false)
                linkName = "Job"
                isTrackable = true
            } else if ("forgot_password_hash".equals(deepLinkUri.host, ignoreCase = true)) {
                clearDeepLinkExtra(intent)

                // Exactly two path segments are needed: the first is the id and the second the
                // hash, and NewPasswordFragment takes them in the order hash, id. Pushed screens
                // are cleared and the profile tab selected before the new-password screen is
                // pushed.
                if (deepLinkUri.pathSegments.size == 2) {
                    val id = deepLinkUri.pathSegments[0]
                    val hash = deepLinkUri.pathSegments[1]

                    popBackStack()

                    mBottomNavigationView.selectedItemId = R.id.action_profile

                    val forgotPasswordFragment = NewPasswordFragment.newInstance(hash, id)
                    pushFragment(forgotPasswordFragment)
                }
            }
        } else if ("http".equals(deepLinkUri.scheme, ignoreCase = true) || "https".equals(deepLinkUri.scheme, ignoreCase = true)) {
            // Links on any other host return here, without clearing the extra and without
            // tracking.
            if (!"www.jobsportal.example".equals(deepLinkUri.host, ignoreCase = true) &&
                !"m.jobsportal.example".equals(deepLinkUri.host, ignoreCase = true)
            ) {
                return
            }

            if (deepLinkUri.path!!.startsWith("/hu/munkavallalo/jelszo/") || deepLinkUri.path!!.startsWith(
                    "/en/employee/password/"
                )
                || deepLinkUri.path!!.startsWith("/employee/password/") || deepLinkUri.path!!.startsWith(
                    "/munkavallalo/jelszo/"
                )
            ) {
                clearDeepLinkExtra(intent)

                // The last two segments are used, whatever prefix came before.
                // "/munkavallalo/jelszo/42/abc" gives id "42" and hash "abc".
                if (deepLinkUri.pathSegments.size >= 2) {
                    val id = deepLinkUri.pathSegments[deepLinkUri.pathSegments.size - 2]
                    val hash = deepLinkUri.pathSegments[deepLinkUri.pathSegments.size - 1]

                    popBackStack()

                    mBottomNavigationView.selectedItemId = R.id.action_profile

                    val forgotPasswordFragment = NewPasswordFragment.newInstance(hash, id)
                    pushFragment(forgotPasswordFragment)
                }
            } else if (deepLinkUri.path!!.startsWith("/allas/") || deepLinkUri.path!!.startsWith("/jelentkezes/")) {
                clearDeepLinkExtra(intent)

                // The second segment holds the advertisement id, and everything up to and
                // including its first hyphen is dropped. "developer-98765" becomes "98765", and a
                // segment without a hyphen is used as it is.
                if (deepLinkUri.pathSegments.size >= 2) {
                    var advertisementId = deepLinkUri.pathSegments[1]
                    if (!TextUtils.isEmpty(advertisementId)) {
                        val hungarianTitleSplitterIndex = advertisementId.indexOf("-")
                        if (hungarianTitleSplitterIndex > -1) {
                            advertisementId =
                                advertisementId.substring(hungarianTitleSplitterIndex + 1)
                        }

                        val advertisementUtmSource =
                            deepLinkUri.getQueryParameter("utm_source")
                        val advertisementUtmTerm =
                            deepLinkUri.getQueryParameter("utm_term")
                        // UTM values are saved only when both source and term are present and
                        // non-empty.
                        if (!TextUtils.isEmpty(advertisementUtmSource) && !TextUtils.isEmpty(
                                advertisementUtmTerm
                            )
                        ) {
                            UserSession.current()
                                .saveUtmParameters(advertisementUtmSource!!, advertisementUtmTerm!!)
                        }

                        // When no prediction id exists and the path carries the newsletter marker,
                        // the id is requested first. The advertisement opens in the callback
                        // whatever the result code.
                        if (!UserSession.current()
                                .hasPredictionId() && deepLinkUri.path!!.contains("click_from_newsletter")
                        ) {
                            // open advertisement but first generate pio_id by newsletter id
                            val deepLinkUrl = deepLinkUri.toString()
                            PredictionioCall.newPredictionIdByNewsletterRequest(deepLinkUrl)
                                .withCallback { code, result -> openAdvertisement(advertisementId,  /*incubator*/false) }
                                .build()
                                .get()
                        } else {
                            // just open advertisement
                            openAdvertisement(advertisementId,  /*incubator*/false)
                        }
                    }
                }

                // Tracked as a job link even when there were too few segments to open anything.
                linkName = "Job"
                isTrackable = true
            } else if (deepLinkUri.path!!.startsWith("/allasok/")) {
                clearDeepLinkExtra(intent)

                linkName = "Joblist"
                isTrackable = true

                // The whole path goes to the URL resolver, which returns the filter used for the
                // results screen.
                openSearchResults(deepLinkUri.path!!)
            } else if (deepLinkUri.path!!.startsWith("/ertesites")) {
                clearDeepLinkExtra(intent)

                linkName = "Notifications"
                isTrackable = true

                showNotifications()
            } else if (deepLinkUri.path!!.startsWith("/home")) {
                clearDeepLinkExtra(intent)

                linkName = "Home"
                isTrackable = true
            } else if (deepLinkUri.path!!.startsWith("/premium-user/premiumhome")) {
                clearDeepLinkExtra(intent)

                showOthersTab()
            } else if (deepLinkUri.path!!.startsWith("/premium-user/onboarding/step1")) {
                clearDeepLinkExtra(intent)

                showOthersTab()
            }
        }

        // Each tracked link is reported with its target and the unchanged link string.
        if (isTrackable) {
            if ("Job" == linkName) {
                ScreenTracker.getInstance()
                    .trackDeepLink(
                        DeepLinkTargets.job(),
                        link
                    )
            } else if ("Home" == linkName) {
                ScreenTracker.getInstance()
                    .trackDeepLink(
                        DeepLinkTargets.home(),
                        link
                    )
            } else if ("Joblist" == linkName) {
                ScreenTracker.getInstance()
                    .trackDeepLink(
                        DeepLinkTargets.jobList(),
                        link
                    )
            } else if ("Notifications" == linkName) {
                ScreenTracker.getInstance()
                    .trackDeepLink(
                        DeepLinkTargets.notifications(),
                        link
                    )
            }
        }
    }

    /**
     * Returns early on a finishing or destroyed activity, which leaves every tab field
     * uninitialized. All five tabs are added hidden in one transaction, and
     * executePendingTransactions attaches them before the first showFragment runs.
     */
    private fun setupFragments() {
        if (isFinishing || isDestroyed) {
            return
        }

        mBottomNavigationView = findViewById(R.id.bottom_navigation)
        mSearchFragment =
            SearchFragment()

        mApplicationsFragment =
            ApplicationsFragment()
        mNotificationCenterFragment =
            NotificationCenterFragment()
        mProfileFragment =
            ProfileFragment()
        mOthersTabFragment = MoreFragment()

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(tabContainerId, mSearchFragment)
        transaction.hide(mSearchFragment)
        transaction.add(tabContainerId, mApplicationsFragment)
            .hide(mApplicationsFragment)
        transaction.add(tabContainerId, mNotificationCenterFragment)
            .hide(mNotificationCenterFragment)
        transaction.add(tabContainerId, mProfileFragment).hide(mProfileFragment)
        transaction.add(tabContainerId, mOthersTabFragment).hide(mOthersTabFragment)
        transaction.commit()
        fragmentManager.executePendingTransactions()

        // A null tint list keeps the icons' own colours. BottomNavigationHelper swaps the icons
        // after each selection.
        mBottomNavigationView.itemIconTintList = null
        // Runs for user taps and also when selectedItemId is set in code. Here `fragment` still
        // holds the previous tab, so the applications and search tabs refresh only when tapped
        // again while already shown.
        mBottomNavigationView.setOnNavigationItemSelectedListener { item: MenuItem ->
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            )
            // The others tab is told about every switch, including switches to other tabs.
            mOthersTabFragment.onTabSwitch()

            when (item.itemId) {
                R.id.action_application -> {
                    if (fragment === mApplicationsFragment) {
                        mApplicationsFragment.refresh()
                    }

                    ScreenTracker.getInstance().trackScreen(TabScreens.applications())

                    showFragment(mApplicationsFragment)

                    mApplicationsFragment.onShown()
                }

                R.id.action_notifications -> {
                    mNotificationCenterFragment.refresh()

                    ScreenTracker.getInstance().trackScreen(TabScreens.notifications())

                    showFragment(mNotificationCenterFragment)

                    SavedSearchApi.refreshUnreadCount()
                    mNotificationCenterFragment.onShown()
                }

                R.id.action_others -> {
                    ScreenTracker.getInstance().trackScreen(TabScreens.others())

                    // Tapping the others tab while it is visible scrolls it to the top instead of
                    // showing it again.
                    if (mOthersTabFragment.isVisible) {
                        mOthersTabFragment.scrollToTop()
                    } else {
                        showFragment(mOthersTabFragment)
                    }

                    mOthersTabFragment.onShown()
                }

                R.id.action_profile -> {
                    ProfileFragment.showProfileFromOthers = true

                    mProfileFragment.reloadIfNeeded()

                    ScreenTracker.getInstance().trackScreen(TabScreens.others())

                    showFragment(mProfileFragment)

                    mProfileFragment.onShown()
                }

                R.id.action_search -> {
                    if (fragment === mSearchFragment) {
                        mSearchFragment.refresh()
                    }

                    ScreenTracker.getInstance().trackScreen(TabScreens.search())

                    mSearchFragment.onShown()

                    showFragment(mSearchFragment)
                }
            }

            // Icons are updated after the switch, and TabChangedEvent is posted for every
            // selection. Returning true marks the item as selected.
            BottomNavigationHelper.updateIcons(item.itemId, mBottomNavigationView)


            EventBus.getDefault().post(TabChangedEvent())
            return@setOnNavigationItemSelectedListener true
        }

        // Setting the id runs the selection listener for the search tab. The explicit showFragment
        // below pops the back stack, hides the search tab and shows it again.
        mBottomNavigationView.selectedItemId = R.id.action_search
        BottomNavigationHelper.updateIcons(mBottomNavigationView.selectedItemId, mBottomNavigationView)

        showFragment(mSearchFragment)

        // A notification that arrived before the tabs existed is shown now.
        if (pendingNotification != null) {
            showNotification(pendingNotification!!, false)
        }

        // The splash stays for two more seconds after the tabs are built.
        Handler().postDelayed({ hideSplash(this@MainActivity) }, 2000)
    }

    /**
     * On success the tabs are built. On failure a background thread checks connectivity, and the
     * result dialog is then shown on the UI thread.
     */
    fun requestOAuthSession() {
        OAuthCall.newRequest().withCallback { code, result ->
            if (code == ApiEndpoints.responseOk()) {
                setupMainScreen()
            } else {
                Thread { refreshOAuthSessionCheck(this) }.start()
            }
        }.build().post()
    }

    /**
     * Listeners waiting for the splash to go learn of it through SplashHiddenEvent.
     */
    private fun hideSplash(activity: MainActivity) {
        activity.mSplash.visibility = View.GONE

        EventBus.getDefault().post(SplashHiddenEvent())
    }

    /**
     * Runs off the main thread so the network check cannot block the UI, then switches back to
     * show the dialog.
     */
    private fun refreshOAuthSessionCheck(activity: MainActivity) {
        val hasConnection = NetworkUtil.isOnline()
        activity.runOnUiThread { showOAuthResult(activity, hasConnection) }
    }

    /**
     * A finishing activity gets no dialog. All three dialogs are non-cancelable, so the user must
     * press OK. On production, or without a connection, OK retries the OAuth request. Elsewhere it
     * hides the splash and opens developer options, without building the tabs.
     */
    private fun showOAuthResult(activity: MainActivity, hasConnection: Boolean) {
        if (activity.isFinishing) {
            return
        }

        if (hasConnection) {
            if (ApiEndpoints.isProductionEnvironment()) {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.dialog_title_info)
                builder.setMessage(R.string.network_problem)
                builder.setPositiveButton(R.string.dialog_ok) { dialogInterface, which ->
                    dialogInterface.dismiss()
                    activity.requestOAuthSession()
                }
                builder.setCancelable(false)
                builder.show()
            } else {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.dialog_title_info)
                builder.setMessage(R.string.network_problem_dev)
                builder.setPositiveButton(R.string.dialog_ok) { dialogInterface, which ->
                    dialogInterface.dismiss()

                    activity.mSplash.visibility = View.GONE

                    activity.pushFragment(
                        DeveloperOptionsFragment()
                    )
                }
                builder.setCancelable(false)
                builder.show()
            }
        } else {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.dialog_no_connection_title)
            builder.setMessage(R.string.dialog_no_connection_message)
            builder.setPositiveButton(R.string.dialog_ok) { dialogInterface, which ->
                dialogInterface.dismiss()
                activity.requestOAuthSession()
            }
            builder.setCancelable(false)
            builder.show()
        }
    }

    /**
     * IMEI collection is turned off before start. The SDK key comes from string resources.
     * onCreate and a granted consent in onConsentsLoaded both call this.
     */
    private fun initAppsFlyer() {
        AppsFlyerLib.getInstance().setCollectIMEI(false)
        AppsFlyerLib.getInstance().start(
            Application.Companion.getInstance(),
            getString(R.string.appsflyer)
        )
    }

    /**
     * Initialised with the application context on every onCreate.
     */
    private fun initClarity() {
        val config = ClarityConfig("YOUR_CLARITY_PROJECT_ID")
        Clarity.initialize(applicationContext, config)
    }

    /**
     * A null result does nothing. Otherwise the single advertisement is shown through
     * DetailFragment at position 0 of a one-item list, with the incubator flag passed through.
     */
    private fun openAdvertisement(advertisementUuid: String, incubator: Boolean) {
        AdvertisementApi.requestAdvertisementById(advertisementUuid)
            .withCallback { code, result ->
                if (result != null) {
                    val firstAdvertisement = result as Article
                    val advertisementsToShow =
                        ArrayList<Article?>()
                    advertisementsToShow.add(firstAdvertisement)
                    val advertisementFragment =
                        DetailFragment.newInstance(advertisementsToShow, 0, false, incubator)
                    pushFragment(advertisementFragment)
                }
            }.build().get()
    }

    /**
     * The callback casts the result to SearchFilter without a null check, then pushes the results
     * screen built from it.
     */
    private fun openSearchResults(searchCriteria: String) {
        AdvertisementApi.requestResolveUrl(searchCriteria)
            .withCallback { code, result ->
                val response = result as SearchFilter

                val advertisementFragment = ResultsFragment.newInstance(response)
                pushFragment(advertisementFragment)
            }.build().get()
    }

    /**
     * The label comes from the top modal screen, or else from the current tab, and any lookup
     * error keeps the default label. With screenshots at 1000 ms, 2500 ms and 4000 ms, the second
     * is dropped and the third is handled, because 4000 ≥ 1000 + 3000.
     */
    private fun handleScreenshot() {
        // Ignore repeated events within three seconds
        if (System.currentTimeMillis() < lastScreenshotTime + 3000) {
            return
        }
        lastScreenshotTime = System.currentTimeMillis()
        var screen: String = getString(R.string.screenshot_label_others)
        try {
            var current = supportFragmentManager.findFragmentById(modalContainerId) as PhotoPickerFragment?
            if (current == null) {
                current = fragment
            }
            if (current != null) {
                screen = getString(current.getScreenshotLabel())
            }
        } catch (ex: Exception) {
        }

        EngagementTracker.instance().trackScreenshot(
            this,
            screen
        )

        EventBus.getDefault().post(ScreenshotEvent())
    }

    private fun closeDialog(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }

    /**
     * Goes through superOnBackPressed so the override's search-tab check does not run again.
     * Whatever fragment becomes current afterwards is told it is shown.
     */
    private fun onExitConfirmed(
        activity: MainActivity,
        dialogInterface: DialogInterface,
        i: Int
    ) {
        dialogInterface.dismiss()
        activity.superOnBackPressed()
        activity.currentFragmentOrNull()?.onShown()
    }

    /**
     * Reached after googleApiClient.connect() from connectLocationClient. The fix is then read
     * from the fused provider.
     */
    override fun onConnected(bundle: Bundle?) {
        requestLastLocation()
    }

    override fun onConnectionSuspended(i: Int) {}

    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * Neither choice lets the user go on: both buttons finish the activity, and the positive one
     * also opens the update URL in a new task.
     */
    override fun onUpdateNeeded(updateUrl: String) {
        val alert = AlertDialog.Builder(this)
            .setTitle(R.string.updater_title)
            .setCancelable(false)
            .setMessage(R.string.updater_text)
            .setPositiveButton(R.string.updater_ok) { dialog, which ->
                finish()
                openUrl(updateUrl)
            }
            .setNegativeButton(R.string.updater_cancel) { dialog, which ->
                finish()
            }
            .create()

        alert.show()
    }

    /**
     * Before the tabs exist, the notification is only kept in pendingNotification. Missing JSON
     * keys make optString return "", so a missing type falls to the empty else branch, and an
     * empty notification_uuid falls back to the notification's own uuid. The uuid is then marked
     * as read.
     */
    fun showNotification(notification: PushNotification, showAsInbox: Boolean = false) {
        if (this::mBottomNavigationView.isInitialized) {
            if (notification.customData() != null) {
                val jobject = JSONObject(notification.customData())
                val type = jobject.optString("type")

                var uuid: String? = jobject.optString("notification_uuid")
                if (TextUtils.isEmpty(uuid)) {
                    uuid = notification.uuid()
                }

                // Advertisement ids arrive either as a JSON array, which is joined by NetworkUtil,
                // or as a string. Any other JSON type becomes "".
                val advertisementIds = jobject.opt("advertisement_ids")
                if (advertisementIds != null) {
                    notification
                        .setAdvertisementIds(
                            if (advertisementIds is JSONArray) {
                                NetworkUtil.joinIds(advertisementIds)
                            } else if (advertisementIds is String) {
                                advertisementIds
                            } else {
                                ""
                            }
                        )
                }

                // 0 means absent. newsletter-id wins when both are set:
                // {"newsletter-id":7,"notification-id":9} sets campaign id 7.
                var id = jobject.optInt("newsletter-id", 0)
                if (id != 0) {
                    notification.setCampaignId(id)
                } else {
                    id = jobject.optInt("notification-id", 0)
                    if (id != 0) {
                        notification.setCampaignId(id)
                    }
                }

                SavedSearchApi.newMarkAsReadRequest(uuid!!)
                    .withCallback { code, result -> }
                    .build()
                    .put()

                if (type != null) {
                    when (type) {
                        "saved_advertisement" -> {
                            val advertisementId = jobject.optString("advertisement_id")

                            openAdvertisement(advertisementId, false)
                        }

                        "cv_available" -> {
                            // Selecting the profile tab runs the selection listener first. The
                            // notification is then handed to the profile fragment to act on.
                            mBottomNavigationView.selectedItemId = R.id.action_profile

                            mProfileFragment.setPendingEntity(notification)
                        }

                        "unfinished_application" -> {
                            val advertisementId = jobject.optString("advertisement_id")

                            // The same as saved_advertisement, but the detail screen is opened
                            // with the incubator flag set.
                            openAdvertisement(advertisementId, true)
                        }

                        "browse_abandonment" -> {
                            // The id list may be a JSON array, which is joined, or a ready string.
                            // Any other type pushes nothing.
                            val adList = jobject.opt("advertisement_id_list")
                            if (adList is JSONArray) {
                                val advertisementIds = NetworkUtil.joinIds(adList)
                                pushFragment(
                                    ResultsFragment.newInstanceFromIds(advertisementIds)
                                )
                            } else if (adList is String) {
                                pushFragment(ResultsFragment.newInstanceFromIds(adList))
                            }
                        }

                        "edm_light" -> {
                            val edmLightDetailId = jobject.optString("advertisement_edm_light_detail_id")
                            if (edmLightDetailId != null) {
                                // Needs a non-empty detail id. The detail PUT is skipped when the
                                // notification is opened from the inbox, but the advertisement
                                // still opens.
                                if (edmLightDetailId.length > 0) {
                                    if (!showAsInbox) {
                                        SavedSearchApi.newEdmLightRequest(edmLightDetailId)
                                            .withCallback { code, result -> }
                                            .build()
                                            .put()
                                    }

                                    val advertisementId =
                                        jobject.optString("advertisement_id")

                                    openAdvertisement(advertisementId, false)
                                }
                            }
                        }

                        "notification", "newsletter" -> {
                            // Ids are cleared before the notification reaches the screen.
                            // setNotification is called after the push transaction is committed.
                            notification.setAdvertisementIds(null)

                            val notificationCenter = NotificationsFragment()
                            pushFragment(notificationCenter)
                            notificationCenter.setNotification(notification)
                        }

                        else -> {
                        }
                    }
                }

                // Only notifications with custom data are tracked and logged. The branch below
                // without custom data just pushes the notifications screen.
                trackNotificationClick(notification)
                logNotificationCampaign(notification, showAsInbox)
            } else {
                val notificationCenter = NotificationsFragment()
                pushFragment(notificationCenter)

                notificationCenter.setNotification(notification)
            }

            pendingNotification = null
        } else {
            pendingNotification = notification
        }
    }

    /**
     * newsletter and notification are reported as source "alert" with campaign "jobalert". Any
     * other type uses source "app" and the type as campaign, so "edm_light" gives
     * app/push/edm_light. The built hit is merged with the utm map, whose keys overwrite any equal
     * keys. Any exception, including unparsable custom data, is swallowed.
     */
    private fun trackNotificationClick(notification: PushNotification) {
        try {
            val jobject = JSONObject(notification.customData())
            val type = jobject.optString("type")

            var utmCampaign = type
            if (type == "newsletter" || type == "notification") {
                utmCampaign = "jobalert"
            }

            val utmValues: MutableMap<String, String> =
                HashMap()
            utmValues["utm_source"] =
                (if (type == "newsletter" || type == "notification") "alert" else "app")
            utmValues["utm_medium"] = "push"
            utmValues["utm_campaign"] = utmCampaign

            // The URL carries the same utm values only so the hit builder can read campaign
            // parameters from it.
            var request =
                "https://www.jobsportal.example?utm_source=" + (if (type == "newsletter" || type == "notification") "alert" else "app") +
                        "&utm_medium=push&utm_campaign=" + utmCampaign

            val builder = HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("clicked on app notification")
                .setLabel(type)
                .setCampaignParamsFromUrl(request)

            val values: MutableMap<String, String> = builder.build()
            values.putAll(utmValues)
            val tracker = ScreenTracker.getInstance().tracker
            if (tracker != null) {
                tracker.send(values)
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * openFromNotificationCenter is the showAsInbox flag from showNotification. campaign_details
     * is logged only for pushes opened directly, while clicked_on_app_notification is logged on
     * every call with the same jobalert-or-type mapping.
     */
    private fun logNotificationCampaign(notification: PushNotification, openFromNotificationCenter: Boolean) {
        val jobject = JSONObject(notification.customData())
        val type = jobject.optString("type")

        if (!openFromNotificationCenter) { // skip if open from notification
            val bundle = Bundle()
            bundle.putString("source", (if (type == "newsletter" || type == "notification") "alert" else "app"))
            bundle.putString("medium", "push")
            bundle.putString("campaign", (if (type == "newsletter" || type == "notification") "jobalert" else type))
            FirebaseEvents.logger()
                .logEvent("campaign_details", bundle)
        }

        // never skip
        val bundle = Bundle()
        bundle.putString("push_type", (if (type == "newsletter" || type == "notification") "jobalert" else type))
        FirebaseEvents.logger()
            .logEvent("clicked_on_app_notification", bundle)
    }

    /**
     * When the SDK needs no new consent and the call did not come from a user action, the stored
     * consents are applied at once. Otherwise the banner's language is first set to the app
     * language, and the banner opens whether that call succeeds or fails. Errors from isReady are
     * ignored.
     */
    fun requestConsents(showFromAction: Boolean = false) {
        ConsentSdk.isReady({ usercentricsReadyStatus: UsercentricsReadyStatus ->
            if (!usercentricsReadyStatus.shouldCollectConsent && !showFromAction) {
                onConsentsLoaded(usercentricsReadyStatus.consents)
            } else {
                ConsentSdk.instance()
                    .changeLanguage(UserSession.current().appLanguage().code(), { onConsentAccepted(this, showFromAction) }, { it -> onConsentFailed(this, showFromAction, it) })
            }
        }, { error -> onConsentErrorIgnored(error) })
    }

    /**
     * A null response passes null on, which onConsentsLoaded stores as no consents.
     */
    private fun onUserConsentsLoaded(mainActivity: MainActivity, consentsStatus: ConsentResponse?) {
        mainActivity.onConsentsLoaded(consentsStatus?.consents())
    }

    /**
     * Without an action, the startup path shows the first layer. Both layers report back through
     * onUserConsentsLoaded.
     */
    fun loadConsents(showFromAction: Boolean) {
        // From an action (the settings' cookie row) the second layer opens with the saved choices.
        val banner = ConsentBanner(this)
        if (showFromAction) banner.showSecondLayer({ it -> onUserConsentsLoaded(this, it) })
        else banner.showFirstLayer({ it -> onUserConsentsLoaded(this, it) })
    }

    private fun onConsentAccepted(activity: MainActivity, showFromAction: Boolean) {
        activity.loadConsents(showFromAction)
    }

    private fun onConsentFailed(activity: MainActivity, showFromAction: Boolean, it: UsercentricsError) {
        activity.loadConsents(showFromAction)
    }

    private fun onConsentErrorIgnored(error: UsercentricsError) {
    }

    /**
     * The list is stored even when null. Only the service with the one template id checked in the
     * loop changes settings. That single status drives Firebase analytics and ad storage consent,
     * AppsFlyer start or stop, ScreenTracker, and Facebook advertiser-id collection, and then
     * loads conditions once for each matching entry.
     */
    fun onConsentsLoaded(consents: List<UsercentricsServiceConsent>?) {
        this.consents = consents
        if (consents != null) {
            for (consent in this.consents!!) {
                if (consent.templateId == "HkocEodjb7") {
                    val isConsentGranted =
                        if (consent.status) ConsentStatus.GRANTED else ConsentStatus.DENIED
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(
                        Application.Companion.getInstance()
                    )
                    firebaseAnalytics.setConsent(
                        mapOf(
                            ConsentType.ANALYTICS_STORAGE to isConsentGranted,
                            ConsentType.AD_STORAGE to isConsentGranted
                        )
                    )

                    // Collection is enabled in both cases. What Firebase may store is governed by
                    // the consent map set just above.
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true)

                    if (consent.status) {
                        initAppsFlyer()

                        ScreenTracker.getInstance().enable()
                    } else {
                        // stop it (once off)
                        AppsFlyerLib.getInstance().stop(true, this)

                        ScreenTracker.getInstance().disable()
                    }

                    com.facebook.FacebookSdk.setAdvertiserIDCollectionEnabled(consent.status)

                    loadConditions()
                }
            }
        }
    }

    /**
     * A dialog is shown only when the Hungarian description is non-empty and the stored version
     * differs from the server's. The version is saved before showing, so each version appears
     * once: stored 3 and server 4 saves 4 and shows the dialog, and the next call sees 4 and shows
     * nothing.
     */
    fun loadConditions() {
        ConditionsCall.newGetConditionsRequest()
            .withCallback { code: Int, result: Any? ->
                val answer = result as? ConditionsInfoAnswer
                if (answer != null) {
                    val conditionsInfo = answer.conditionsInfo
                    if (conditionsInfo != null) {
                        val aszfLayerDescrHu = conditionsInfo.aszfLayerDescrHu
                        if (aszfLayerDescrHu != null && aszfLayerDescrHu.length > 0) {
                            if (UserSession.current().conditionsVersion() != answer
                                    .conditionsInfo!!.aszfLayerVersion
                            ) {
                                UserSession.current()
                                    .setConditionsVersion(answer.conditionsInfo!!.aszfLayerVersion)

                                val dialog = ConditionsDialog()
                                dialog.info = answer.conditionsInfo!!
                                // Shown through the application's registered main activity, which
                                // onCreate sets to the current instance.
                                dialog.show(
                                    Application.Companion.getInstance().mainActivity!!.supportFragmentManager,
                                    dialog.tag
                                )
                            }
                        }
                    }
                }
            }.build().get()
    }

    /**
     * Three template ids set three flags. A missing service, or a null list, counts as not
     * granted. The first id fills preferences, the second statistics and the third marketing. The
     * result is concatenated in an object-literal form with unquoted keys and single-quoted
     * strings, and utc is the current epoch millis, so granting only the first gives
     * "preferences:true,statistics:false,marketing:false".
     */
    fun buildConsentJson(): String {
        var hubspotConsent = false
        var clarityConsent = false
        var firebaseConsent = false
        if (consents != null) {
            val hubspot =
                consents!!.firstOrNull { service: UsercentricsServiceConsent -> service.templateId == "K6r10fdN3" }
            hubspotConsent = hubspot != null && hubspot.status

            val clarity = consents!!.firstOrNull { service: UsercentricsServiceConsent -> service.templateId == "SJDM9Niuo-X" }
            clarityConsent = clarity != null && clarity.status

            val firebase = consents!!.firstOrNull { service: UsercentricsServiceConsent -> service.templateId == "HyeqVsdjWX" }
            firebaseConsent = firebase != null && firebase.status
        }
        return "{stamp:'',necessary:true,preferences:" + hubspotConsent + ",statistics:" + clarityConsent + ",marketing:" + firebaseConsent + ",method:'explicit',ver:1,utc:" + System.currentTimeMillis() + ",region:'hu'}"
    }

    fun handleStartupConsent() {
        // This runs at most once per activity instance, and the flag is set before anything else.
        // On the very first run the consent is marked shown and the request can be deferred by
        // Remote Config. Every later run requests consents unconditionally.
        if (!startupHandled && FeatureFlags.consentEnabled()) {
            startupHandled = true
            if (!UserSession.current().isConsentShown()) {
                UserSession.current().setConsentShown(true)
                if (!FirebaseRemoteConfig.getInstance().getBoolean("consent_deferred")) {
                    requestConsents()
                }
            } else {
                requestConsents()
            }
        }
    }

    /**
     * Refreshes only the current tab, never a pushed modal screen.
     */
    fun refreshCurrentFragment() {
        fragment?.refresh()
    }

    /**
     * The new intent is handled at once. getIntent() is not replaced here, so the handleIntent
     * call in onResume reads the earlier intent, whose handled extras were already removed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        handleIntent(intent)
    }

    /**
     * Clears the session and marks it logged out before finishing.
     */
    fun clearAndFinish() {
        resetConsents()
        finish()
    }

    /**
     * A pushed screen gets the press first. If it does not consume it, the top entry is popped and
     * the newly current screen is told it is shown. The search tab asks before exiting, and any
     * other tab returns to search. With no fragment at all, the default behaviour runs.
     */
    override fun onBackPressed() {
        var current = supportFragmentManager.findFragmentById(modalContainerId) as PhotoPickerFragment?
        var isReplacedFragment = true
        if (current == null) {
            current = fragment
            isReplacedFragment = false
        }
        if (current != null) {
            if (!current.handleBackPress()) {
                if (isReplacedFragment) {
                    super.onBackPressed()

                    val fragment = currentFragmentOrNull()
                    fragment?.onShown()
                } else if (current is SearchFragment) {
                    val dialog = AlertDialog.Builder(this)
                    dialog.setTitle(R.string.dialog_title_question)
                    dialog.setMessage(R.string.exit_question)
                    dialog.setPositiveButton(
                        LocalizationManager.getInstance()
                            .translate("profile_yes_native_button_text")
                    ) { dialogInterface: DialogInterface, i: Int ->
                        onExitConfirmed(
                            this,
                            dialogInterface,
                            i
                        )
                    }
                    dialog.setNegativeButton(
                        LocalizationManager.getInstance()
                            .translate("profile_no_native_button_text")
                    ) { dialogInterface: DialogInterface, i: Int ->
                        closeDialog(
                            dialogInterface,
                            i
                        )
                    }
                    dialog.setCancelable(true)
                    dialog.show()
                } else {
                    mBottomNavigationView.selectedItemId = R.id.action_search
                }
            }
        } else {
            super.onBackPressed()

            val fragment = currentFragmentOrNull()
            fragment?.onShown()
        }
    }

    /**
     * Lets the exit dialog's callback reach AppCompat's default back handling without running this
     * class's override.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }

    /**
     * The container lookup returns its most recently added fragment, so the newest pushed screen
     * wins over the current tab.
     */
    fun currentFragmentOrNull(): PhotoPickerFragment? {
        var current = supportFragmentManager.findFragmentById(modalContainerId) as PhotoPickerFragment?
        if (current == null) {
            current = fragment
        }
        return current
    }

    /**
     * Returns the top pushed screen only, or null when none is open, without falling back to the
     * tab.
     */
    fun getModalFragment(): PhotoPickerFragment? {
        return supportFragmentManager.findFragmentById(modalContainerId) as PhotoPickerFragment?
    }

    /**
     * A null URI is ignored. Each row whose file path contains "screenshot", ignoring case,
     * triggers handleScreenshot, whose debounce collapses bursts. The cursor is closed by use.
     */
    private fun handleImageUri(uri: Uri?) {
        if (uri != null) {
            // Query the MediaStore for details of the image
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = contentResolver.query(uri, projection, null, null, null)
            if (cursor != null) {
                cursor.use {
                    // Check if the URI is indeed a screenshot file
                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    while (cursor.moveToNext()) {
                        val imagePath = cursor.getString(columnIndex)
                        if (imagePath!!.contains("screenshot", true)) {
                            // Process the screenshot
                            handleScreenshot()
                        }
                    }
                }
            }
        }
    }

    fun showDefaultFragment() {
        pushFragment(
            InfoFragment()
        )
    }

    /**
     * A null name with INCLUSIVE clears the whole back stack, which removes every pushed modal
     * screen. The pop is queued, not run at once, and exceptions are swallowed, for example the
     * one raised after the state has been saved.
     */
    fun popBackStack() {
        try {
            supportFragmentManager
                .popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Removes the deep-link extra, so a later resume does not route the same link again.
     */
    private fun clearDeepLinkExtra(intent: Intent?) {
        intent?.removeExtra(DeepLinkActivity.getExtraKey())
    }

    /**
     * Checked in priority order: an external link, then a deep link, then push custom data, then
     * the newest stored notification. Only the first matching case runs.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra("link")) {
            val link = intent.getStringExtra("link")

            // only once
            intent.removeExtra("link")

            // An empty link is dropped. Any other is handed to whichever activity handles
            // ACTION_VIEW for it.
            if (!TextUtils.isEmpty(link)) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(link)
                startActivity(intent)
            }
        } else if (intent != null && intent.hasExtra(DeepLinkActivity.getExtraKey())) {
            val link = intent.getStringExtra(DeepLinkActivity.getExtraKey())
            if (link != null) {
                handleDeepLink(link, intent)
            }
        } else if (intent != null && intent.extras != null && intent.extras!!.containsKey("custom")) {
            // Push custom data becomes a bare PushNotification. The unread count is cleared before
            // it is shown.
            val customData = intent.extras!!["custom"] as String?
            val notification = PushNotification()
            notification.setCustomData(customData)

            // only once
            intent.extras!!.remove("custom")

            EngagementTracker.instance().clearUnreadCount(this)
            showNotification(notification, false)

            // only once, needs to "clear" intent
            intent.removeExtra("custom")
        } else {
            // With no routing extras, the stored notification queue is checked, so a push saved
            // earlier still opens on a plain launch.
            val gcmTokenData =
                NotificationStore.getInstance(this).latestEntry()

            if (gcmTokenData != null) {
                val storedMessage = NotificationStore.getInstance(this).find(gcmTokenData.targetClass)
                if (storedMessage != null) {
                    // The newest stored entry is shown only when it is a PushNotification and a
                    // pending deep link could be taken off the queue.
                    if ((storedMessage is PushNotification)
                        && NotificationStore.getInstance(
                            this
                        ).poll(this) != null
                    ) {
                        EngagementTracker.instance().clearUnreadCount(this)
                        showNotification(storedMessage, false)
                    }
                }
            }
        }
    }

    /**
     * Every tab switch first clears the pushed screens. Hiding the old tab and showing the new one
     * happen in one transaction that runs at once, so `fragment` is up to date when this returns.
     * Re-showing the same tab hides and shows it in that transaction.
     */
    private fun showFragment(fragment: PhotoPickerFragment) {
        val fragmentManager = supportFragmentManager
        popBackStack()
        val transaction = fragmentManager.beginTransaction()
        if (this.fragment != null) {
            transaction.hide(this.fragment!!)
        }
        transaction.show(fragment)
        transaction.commit()
        fragmentManager.executePendingTransactions()
        this.fragment = fragment
    }

    /**
     * Adds the screen on top without removing the one below, with slide animations and a
     * back-stack entry. The tag is the fragment's simple class name. commit is asynchronous, so
     * the fragment is not attached yet when this returns.
     */
    fun pushFragment(fragment: PhotoPickerFragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.push_right_in,
                R.anim.push_left_out,
                R.anim.push_left_in,
                R.anim.push_right_out
            )
            .addToBackStack(null)
            .add(modalContainerId, fragment, fragment.getSimpleClassName())
            .commit()
    }

    /**
     * Despite its name it adds on top exactly like pushFragment, only without animations.
     */
    fun replaceFragment(fragment: PhotoPickerFragment) {
        supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .add(modalContainerId, fragment, fragment.getSimpleClassName())
            .commit()
    }

    /**
     * Clears the session and marks it logged out. A new pio id is requested if the cleared session
     * no longer has one.
     */
    fun resetConsents() {
        UserSession.current()
            .clearSession()
        UserSession.current()
            .setLoggedOut(true)

        requestPioIdIfMissing()
    }

    /**
     * Runs resetConsents, then the session's logout handling.
     */
    fun resetAndRefresh() {
        resetConsents()

        SessionEvents.onLogout()
    }

    /**
     * NEW_TASK opens the URL outside this activity's task, which matters because onUpdateNeeded
     * calls this right after finish().
     */
    private fun openUrl(url: String) {
        val intentBuilder = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intentBuilder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intentBuilder)
    }

    /**
     * Has an effect only on API 23 and up. The inset listener drops the top inset, and the
     * light-status-bar flag gives dark icons. Only pure black with a black navigation bar clears
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. onCreate passes TRANSPARENT, which keeps the flag set so
     * the colour applies.
     */
    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
                removeTopInset(view, insets)
            }
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            val activityWindow: Window = window
            if (color == Color.BLACK && activityWindow.navigationBarColor == Color.BLACK) {
                activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            } else {
                activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            activityWindow.statusBarColor = color
        }
    }

    /**
     * Keeps left, right and bottom and zeroes the top, so insets (0, 63, 0, 126) become (0, 0, 0,
     * 126).
     */
    private fun removeTopInset(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return insets.replaceSystemWindowInsets(
            insets.systemWindowInsetLeft,
            0,
            insets.systemWindowInsetRight,
            insets.systemWindowInsetBottom
        )
    }

    /**
     * Safe to call before the tabs exist: it does nothing until then.
     */
    fun showBottomNavigation() {
        if (this::mBottomNavigationView.isInitialized) {
            mBottomNavigationView.visibility = View.VISIBLE
        }
    }

    fun hideBottomNavigation() {
        if (this::mBottomNavigationView.isInitialized) {
            mBottomNavigationView.visibility = View.GONE
        }
    }

    /**
     * Setting the selected id runs the tab listener, which clears pushed screens and shows the
     * profile tab. The refresh and the settings screen come after that. Calling this before
     * setupFragments throws.
     */
    fun showProfileTab() {
        mBottomNavigationView.selectedItemId = R.id.action_profile
        ProfileFragment.showProfileFromOthers = true
        mProfileFragment.refresh()
        mProfileFragment.openProfileSettings()
    }

    fun showProfileTabOnly() {
        mBottomNavigationView.selectedItemId = R.id.action_profile
        ProfileFragment.showProfileFromOthers = true
        mProfileFragment.refresh()
    }

    /**
     * Despite its name, it opens the add-workplace screen instead of refreshing.
     */
    fun showProfileTabWithRefresh() {
        mBottomNavigationView.selectedItemId = R.id.action_profile
        ProfileFragment.showProfileFromOthers = true
        mProfileFragment.openAddWorkplace()
    }

    /**
     * Opens the login screen inside the profile fragment without switching to its tab.
     */
    fun setProfileSource(source: LoginSource) {
        mProfileFragment.openLoginFragment(source)
    }

    fun showOthersTab() {
        mBottomNavigationView.selectedItemId = R.id.action_others
        mOthersTabFragment.openPremiumFlow()
    }

    fun showOthersTabSubPage() {
        mBottomNavigationView.selectedItemId = R.id.action_others
        mOthersTabFragment.openSubPage()
    }

    fun analyticsInstanceId(): String? {
        return analyticsInstanceId
    }

    fun analyticsId(): Long? {
        return analyticsId
    }

    /**
     * Clears pushed screens even before the tabs exist. Selecting the profile tab and opening
     * login happen only once the tabs have been built.
     */
    fun showProfileFromSource(source: LoginSource) {
        popBackStack()

        if (this::mBottomNavigationView.isInitialized) {
            mBottomNavigationView.selectedItemId = R.id.action_profile
            mProfileFragment.openLoginFragment(source)
        }
    }

    /**
     * Pushed as a modal screen on top of the current tab, not as the notifications tab.
     */
    fun showNotifications() {
        pushFragment(
            NotificationsFragment()
        )
    }

    /**
     * showApplications opens the first page of the applications tab, while showApplicationsTab
     * opens the second.
     */
    fun showApplications() {
        mBottomNavigationView.selectedItemId = R.id.action_application
        mApplicationsFragment.selectFirstPage()
    }

    fun showApplicationsTab() {
        mBottomNavigationView.selectedItemId = R.id.action_application
        mApplicationsFragment.selectSecondPage()
    }

    /**
     * Sets the translated hint and moves focus to the search input after the search tab is
     * selected and refreshed.
     */
    fun showSearchWithHint() {
        mBottomNavigationView.selectedItemId = R.id.action_search
        mSearchFragment.refresh()
        mSearchFragment.setSearchActive(true)
        mSearchFragment.searchInput()
            .hint = LocalizationManager.getInstance()
            .translate("search_default_input")
        mSearchFragment.focusSearch()
    }

    /**
     * Any existing badge is removed first, so an item has at most one. The badge is inflated with
     * the bar as layout parent but not attached, then added as the item view's last child. The
     * item id must exist in the bar, or the non-null assertion throws.
     */
    fun addNotificationBadge(
        context: Context?,
        bottomNavigationView: BottomNavigationView,
        menuItemId: Int,
        unreadCount: String
    ) {
        // First, remove any existing badge
        removeBadge(bottomNavigationView, menuItemId)

        // Find the menu item view
        val menuItemView: ViewGroup =
            bottomNavigationView.findViewById<BottomNavigationItemView>(menuItemId)!!

        // Inflate the badge layout
        val badgeView = LayoutInflater.from(context)
            .inflate(
                R.layout.layout_news_badge,
                bottomNavigationView, false
            )

        // Set the unread count
        val badgeText: TextView = badgeView.findViewById(R.id.badge_text_view)
        badgeText.text = unreadCount

        // Add the badge to the menu item layout
        menuItemView.addView(badgeView)
    }

    fun removeBadge(bottomNavigationView: BottomNavigationView, menuItemId: Int) {
        // Find the menu item which you want to remove the badge from
        val menuItemView: ViewGroup =
            bottomNavigationView.findViewById<BottomNavigationItemView>(menuItemId)!!
        // Relies on the item view having two children without a badge. Only a third child is taken
        // as the badge, so a view with any other count is left alone.
        if (menuItemView.getChildCount() == 3) {
            // The badge view is the third child
            menuItemView.removeViewAt(2)
        }
    }

    /**
     * Needs both permissions and otherwise asks for them, and the grant comes back here through
     * onRequestPermissionsResult. When the client is already connected, the fix is read at once.
     * Otherwise connect() leads to onConnected, and from there to requestLastLocation.
     */
    @Synchronized
    protected fun connectLocationClient() {
        if (ContextCompat.checkSelfPermission(
                this,
                locationPermissions[0]
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                locationPermissions[1]
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (googleApiClient == null) {
                googleApiClient = GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build()
            }

            if (googleApiClient!!.isConnected) {
                requestLastLocation()
            } else {
                googleApiClient!!.connect()
            }
        } else {
            ActivityCompat.requestPermissions(
                this, locationPermissions,
                locationRequestCode
            )
        }
    }

    /**
     * A null location shows the location-disabled dialog. Otherwise the coordinates are geocoded
     * to at most one address in the default locale. A non-empty result is posted as
     * LocationArrivedEvent, and an IOException posts nothing.
     */
    private fun handleLocation(activity: MainActivity, location: Location?) {
        activity.lastLocation = location

        if (location == null) {
            DeviceUtils
                .showLocationDisabledDialog(activity)
        } else {
            val geocoder =
                Geocoder(this, Locale.getDefault())
            try {
                val list: List<Address?>? = geocoder
                    .getFromLocation(
                        lastLocation!!.latitude,
                        lastLocation!!.longitude, 1
                    )
                if (list!!.size > 0) {
                    EventBus.getDefault()
                        .post(
                            LocationArrivedEvent(list)
                        )
                }
            } catch (e: IOException) {
            }
        }
    }

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult, with READ_EXTERNAL_STORAGE as the
         * only permission requested.
         */
        private const val REQUEST_STORAGE_PERMISSION = 14
        private val STORAGE_PERMISSIONS =
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

        /**
         * Synchronized on the companion object, so concurrent callers build the list one at a
         * time. Each item is cast to String.
         */
        @Synchronized
        fun getSavedItemsCsv(): String {
            val savedItems = StringBuilder()
            // At most the first 10 checked ad ids (the ads opened, newest first) are joined with
            // commas. For example, 12 ids give 10, and 0 give "".
            for (i in 0 until (Application.Companion.getInstance().mCheckedIdModel
                .size).coerceAtMost(10)) {
                val temp = Application.Companion.getInstance().mCheckedIdModel
                    .getItem(i) as String
                if (savedItems.length > 0) savedItems.append(",") //comma between items
                savedItems.append(temp)
            }
            return savedItems.toString()
        }
    }
}
