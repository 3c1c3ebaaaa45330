/*
 * Runs the app's main screen: a drawer menu, a search form with keyword autocomplete, city and
 * category pickers and recent searches, an auto-advancing carousel of featured items, and a list
 * of recommended offers. onCreate builds the views and restores saved state. showSplash then
 * either fetches an OAuth token or goes straight to startAfterOAuthReady, which starts the
 * registration service and the network loads that fill the screen. Search input is collected in
 * mSearchData and written into the shared Filters singleton before results open. On tablets
 * secondary screens are fragments in content_layout, on phones separate activities, and deep links
 * or queued notifications are routed through parseIntent on create and on each new intent.
 */
package hu.dalronor.app.ui.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.ijsbrandslob.appirater.Appirater;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.AccentuatedModel;
import hu.dalronor.app.data.model.SearchResultModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.event.LocationArrivedEvent;
import hu.dalronor.app.event.LocationRequestEvent;
import hu.dalronor.app.gcm.NotificationManager;
import hu.dalronor.app.gcm.RegistrationIntentService;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.TrackerManager;
import hu.dalronor.app.network.entity.Accentuated;
import hu.dalronor.app.network.entity.Advertisement;
import hu.dalronor.app.network.entity.Filters;
import hu.dalronor.app.network.entity.Notification;
import hu.dalronor.app.network.entity.ParameterBase;
import hu.dalronor.app.network.entity.ParameterMainSector;
import hu.dalronor.app.network.entity.ParameterPostalCode;
import hu.dalronor.app.network.entity.SearchItem;
import hu.dalronor.app.network.entity.SplashResponse;
import hu.dalronor.app.network.entity.VersionResponse;
import hu.dalronor.app.network.impl.AccentuatedCall;
import hu.dalronor.app.network.impl.AdvertisementCall;
import hu.dalronor.app.network.impl.AutocompleteCall;
import hu.dalronor.app.network.impl.EmployeeCall;
import hu.dalronor.app.network.impl.OAuthCall;
import hu.dalronor.app.network.impl.ParameterCall;
import hu.dalronor.app.network.impl.PredictionioCall;
import hu.dalronor.app.network.impl.SearchCall;
import hu.dalronor.app.network.impl.SplashCall;
import hu.dalronor.app.network.impl.VersionCall;
import hu.dalronor.app.network.tagging.gemius.Gemius;
import hu.dalronor.app.ui.CategoryOffersAdapter;
import hu.dalronor.app.ui.CityOffersAdapter;
import hu.dalronor.app.ui.KeywordOffersAdapter;
import hu.dalronor.app.ui.LastSearchesAdapter;
import hu.dalronor.app.ui.OffersForYouAdapter;
import hu.dalronor.app.ui.TextWatcher;
import hu.dalronor.app.ui.fragment.ApplicationListFragment;
import hu.dalronor.app.ui.fragment.BaseFragment;
import hu.dalronor.app.ui.fragment.DetailFragment;
import hu.dalronor.app.ui.fragment.DeveloperFragment;
import hu.dalronor.app.ui.fragment.ImpressumFragment;
import hu.dalronor.app.ui.fragment.LoginDialogFragment;
import hu.dalronor.app.ui.fragment.MenuFragment;
import hu.dalronor.app.ui.fragment.NewPasswordFragment;
import hu.dalronor.app.ui.fragment.NotificationsFragment;
import hu.dalronor.app.ui.fragment.RegistrationDialogFragment;
import hu.dalronor.app.ui.fragment.ResultFragment;
import hu.dalronor.app.ui.fragment.SavedJobsFragment;
import hu.dalronor.app.ui.fragment.SettingsFragment;
import hu.dalronor.app.ui.widget.AccentuatedView;
import hu.dalronor.app.FontRegistry;
import hu.dalronor.app.util.NetworkUtil;
import hu.dalronor.app.util.OSUtil;
import hu.dalronor.app.util.ParameterUtil;
import hu.dalronor.app.util.TabbarUtil;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the login dialog callback so the login fragment can ask this screen to open
 * registration. Passing this as the connection-failure listener in loadSplash means the Play
 * services failure callback comes from the superclass, since this class declares only the login
 * interface.
 */
public class MainActivity extends BaseActivity implements LoginDialogFragment.OnLoginDialogListener {
    private static final String TAG = "MainActivity";
    /**
     * Bundle keys under which onSaveInstanceState stores the screen state, the search selections
     * and the current search result list; onCreate reads the same three keys back.
     */
    private static final String EXTRA_ACTIVITY_DATA = "MainActivity::EXTRA_ACTIVITY_DATA";
    private static final String EXTRA_SEARCH_RESULT = "MainActivity::EXTRA_SEARCH_RESULT";
    private static final String EXTRA_SEARCH_DATA = "MainActivity::EXTRA_SEARCH_DATA";
    /**
     * Request code given to the Play services error dialog that checkPlayServices shows for a
     * recoverable problem.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code for the developer screen on phones; a RESULT_OK reply makes onActivityResult
     * log out and fetch a new OAuth token.
     */
    public static final int REQUEST_DEVELOPER_MODE = 10123;

    /**
     * Milliseconds the splash stays on screen after showSplash schedules its removal, so 3000
     * gives three seconds.
     */
    private static final int SPLASH_DELAY = 3000;
    /**
     * Milliseconds between automatic page turns of the featured-item carousel, used by every post
     * of mAccentuatedRunnable.
     */
    private static final int ACCENTUATED_DELAY = 3000;
    /**
     * Preference key recording that the user has closed the drawer at least once; until it is set,
     * a fresh launch opens the drawer automatically.
     */
    public static final String KEY_USE_LEARN_DRAWER = "MainActivity::USER_LEARNT_DRAWER";

    // menu
    protected MenuFragment mMenuFragment;
    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;

    // main
    protected ListView mMainListView;

    /**
     * The login and registration dialogs are fragments living in their own layouts; every path
     * that shows one of them hides the other first, so only one is visible at a time.
     */
    protected LoginDialogFragment mLoginDialogFragment;
    protected RegistrationDialogFragment mRegistrationDialogFragment;

    protected OffersForYouAdapter mOffersForYouAdapter;
    protected TextView mOffersForYouTitle;

    /**
     * Header of mMainListView that holds the whole search form. Each show method for a dropdown
     * installs a click listener on it so a tap outside the open list closes it, and each hide
     * method removes that listener again.
     */
    protected View mSearchView;
    protected EditText mKeyword;
    protected EditText mCity;
    protected EditText mCategory;
    protected ImageView mCategoryArrow;
    protected Button mSearch;
    protected ImageView mLastSearchesArrow;

    /**
     * Handler and runnable that drive the carousel: each run moves one page forward, wraps to page
     * 0 after the last page and posts itself again after ACCENTUATED_DELAY. With three items the
     * pages go 0, 1, 2, 0, 1.
     */
    protected android.os.Handler mAccentuatedHandler = new Handler();
    protected Runnable mAccentuatedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mViewPagerAccentuated != null) {
                int position = mViewPagerAccentuated.getCurrentItem();
                // getCount minus one is the last index. With an empty model the test reads 0 < -1,
                // so the else branch asks for page 0 and nothing moves.
                if (position < mAccentuatedAdapter.getCount() - 1) {
                    mViewPagerAccentuated.setCurrentItem(position + 1, true);
                } else {
                    mViewPagerAccentuated.setCurrentItem(0, true);
                }
            }
            // Removing pending runs before posting leaves exactly one scheduled tick, so the
            // carousel keeps its pace even when the runnable was also posted by onResume or a load
            // callback.
            mAccentuatedHandler.removeCallbacks(mAccentuatedRunnable);
            mAccentuatedHandler.postDelayed(mAccentuatedRunnable, ACCENTUATED_DELAY);
        }
    };

    protected ViewPager mViewPagerAccentuated;
    protected AccentuatedAdapter mAccentuatedAdapter;
    /**
     * Row of dot images, one per carousel item, rebuilt by fillAccentuatedStatusGroup and
     * highlighted by fillPosition.
     */
    protected LinearLayout mAccentuatedStatusGroup;

    protected TextView mLastSearches;

    protected ListView mKeywordOffers;
    protected KeywordOffersAdapter mKeywordOffersAdapter;
    protected ListView mCityOffers;
    protected CityOffersAdapter mCityOffersAdapter;
    protected ListView mCategoryOffers;
    protected CategoryOffersAdapter mCategoryOffersAdapter;
    protected ListView mLastSearchOffers;
    protected LastSearchesAdapter mLastSearchesAdapter;

    protected View mAccentuatedLayout;
    protected TextView mAccentuatedTitle;

    private TextView mSplashView;

    /**
     * Serializable screen state, holding the menu-open flag and the splash visibility; it travels
     * through the saved-instance Bundle so a recreated activity keeps both.
     */
    protected MainActivityData mActivityData;
    /**
     * Current picks from the search form: a postal code id or a location id, the main sector id
     * and its display name. search and onLocationArrived read and write these; clearFilters and
     * the text watchers reset them.
     */
    protected SearchData mSearchData;
    /**
     * Mirrors the KEY_USE_LEARN_DRAWER preference; loaded in onCreate and switched to true when
     * the drawer is closed for the first time.
     */
    protected boolean mUserLearnDrawer;
    private ImageView mBackground;
    private ImageView mSplashBackground;
    private ImageView mSplashShadow;
    private ImageView mSplashText;

    /**
     * Handles drawer menu items. Each handler first sends a Menu/Select tracking event labelled
     * with the item's string resource, then opens the matching screen or dialog.
     */
    protected MenuFragment.MenuListener mMenuListener = new MenuFragment.MenuListener() {
        @Override
        public void onSearchClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.mainpage), 0);
            // Returning to the main page empties the shared filters, closes the drawer and pops
            // every fragment from content_layout, so the search form underneath becomes visible
            // again.
            clearAllFilters();
            hideMenu();
            removeAllFragments();
            Gemius.send(R.string.gemius_tag_fooldal);
        }

        @Override
        public void onSearchDetailsClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.detail_search), 0);
            hideMenu();
            showDetailedSearch();
        }

        @Override
        public void onCompetitionsClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.competition), 0);
            showCompetitions();
        }

        @Override
        public void onSavedJobsClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.saved_jobs), 0);
            showSavedJobs();
        }

        @Override
        public void onNewsletterClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.newsletter), 0);
            showNewsletters();
        }

        @Override
        public void onNotificationsClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.notifications), 0);
            showNotifications();
        }

        @Override
        public void onSettingsClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.settings), 0);
            showSettings();
        }

        @Override
        public void onLoginClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.login), 0);
            showLogin(false);
            hideMenu();
        }

        @Override
        public void onLogoutClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.logout), 0);
            logout();
            hideMenu();
        }

        @Override
        public void onRegistrationClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.registration), 0);
            // Login is hidden before registration appears, keeping the two dialogs mutually
            // exclusive.
            if (mLoginDialogFragment.isShown()) {
                mLoginDialogFragment.hide();
            }
            mRegistrationDialogFragment.show();
            hideMenu();
        }

        @Override
        public void onImpressumClick() {
            TrackerManager.getInstance().send("Menu", "Select", getString(R.string.impressum), 0);
            Gemius.send(R.string.gemius_tag_beallitasok_impresszum);
            // Tablets show the legal screen as a fragment replacing content_layout; phones start a
            // separate activity. The other show methods use the same split.
            if (Application.isTablet()) {
                ImpressumFragment f = ImpressumFragment.newInstance();
                getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
            } else {
                startActivity(ImpressumActivity.newInstance());
            }
        }
    };

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private GoogleApiClient mSplashGoogleApiClient;
    /**
     * Set when the location button asks for the device position. onLocationArrived acts only while
     * it is true and clears it, so location events requested elsewhere don't overwrite the city
     * field.
     */
    protected boolean mCityLocationAsked;
    /**
     * True only while onLocationArrived writes the city text, which makes the city TextWatcher
     * skip that programmatic change instead of reacting to it as typing.
     */
    private boolean mLocationTypeing;
    /**
     * Set just before a chosen keyword suggestion is written into the field, so the resulting text
     * change doesn't start another autocomplete lookup; the keyword watcher resets it on that
     * change.
     */
    private boolean mDoNotSearch;
    /**
     * Tap counter and time of the first counted tap for the hidden developer-screen gesture on the
     * toolbar logo; handleLogoClick reads and resets both.
     */
    private int mLogoClickCount;
    private long mLogoClickTimestamp;

    /**
     * Sets up tracking, restores state, wires fragments, the drawer, the splash and the search
     * header, then routes any incoming intent and starts the splash and OAuth sequence. The order
     * matters: mActivityData must exist before the drawer callbacks or the splash read it, and the
     * header views must exist before onResume uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers with the application's activity list before super.onCreate; onPause removes
        // the entry once the activity is finishing.
        Application.addActivity(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppsFlyerLib.getInstance().setCollectIMEI(false);
        // Below KitKat the Android ID is passed to AppsFlyer explicitly. IMEI collection is
        // switched off on every version before tracking starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            AppsFlyerLib.getInstance().setAndroidIdData(OSUtil.obtainAndroidId());
        }
        AppsFlyerLib.getInstance().startTracking(Application.getContext(), getString(R.string.appsflyer));

        Bugsnag.init(this);

        TrackerManager.getInstance().send(getString(R.string.start_application));
        MobileAppCampaign.getInstance().appDownload(this);
        MobileAppCampaign.getInstance().appUpdate(this);
        MobileAppCampaign.getInstance().appOpening(this);

        // Private per-activity preferences hold the drawer flag, so it is read with getPreferences
        // rather than the default shared preferences.
        mUserLearnDrawer = getPreferences(Context.MODE_PRIVATE).getBoolean(KEY_USE_LEARN_DRAWER, false);
        // A fresh start creates empty state objects. After recreation the saved objects come back
        // and the previous search results are added back into the shared SearchResultModel.
        if (savedInstanceState == null) {
            mActivityData = new MainActivityData();
            mSearchData = new SearchData();
        } else {
            mActivityData = (MainActivityData) savedInstanceState.getSerializable(EXTRA_ACTIVITY_DATA);
            mSearchData = (SearchData) savedInstanceState.getSerializable(EXTRA_SEARCH_DATA);

            // Unchecked cast of the list stored by onSaveInstanceState; a missing entry comes back
            // as null and is skipped.
            List<Advertisement> list = (List<Advertisement>) savedInstanceState.getSerializable(EXTRA_SEARCH_RESULT);
            if (list != null) {
                SearchResultModel.getInstance().addAll(list);
            }
        }

        toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        // Fragments are looked up by their class-name tag first, so after a configuration change
        // the existing instances are reused instead of stacking duplicates. Listeners are set
        // again either way, because they point into the new activity instance.
        mMenuFragment = (MenuFragment) getFragmentManager().findFragmentByTag(MenuFragment.class.getName());
        if (mMenuFragment == null) {
            mMenuFragment = MenuFragment.newInstance();
        }
        mMenuFragment.setMenuListener(mMenuListener);

        mLoginDialogFragment = (LoginDialogFragment) getFragmentManager().findFragmentByTag(LoginDialogFragment.class.getName());
        if (mLoginDialogFragment == null) {
            mLoginDialogFragment = LoginDialogFragment.newInstance(false);
            getFragmentManager().beginTransaction().add(R.id.login_dialog_layout, mLoginDialogFragment, LoginDialogFragment.class.getName()).commit();
        }
        mLoginDialogFragment.setOnLoginDialogListener(this);

        mRegistrationDialogFragment = (RegistrationDialogFragment) getFragmentManager().findFragmentByTag(RegistrationDialogFragment.class.getName());
        if (mRegistrationDialogFragment == null) {
            mRegistrationDialogFragment = RegistrationDialogFragment.newInstance();
            getFragmentManager().beginTransaction().add(R.id.registration_dialog_layout, mRegistrationDialogFragment, RegistrationDialogFragment.class.getName()).commit();
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {

            // Opening the drawer hides the keyboard, records the open state that onBackPressed
            // checks and refreshes the options menu.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideKeyboard();
                mActivityData.mMenuOpened = true;
                invalidateOptionsMenu();
            }

            // The first close marks the drawer as learnt and persists that, so the automatic
            // opening below happens only until the user has closed the drawer once.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mActivityData.mMenuOpened = false;
                if (!mUserLearnDrawer) {
                    mUserLearnDrawer = true;
                    getPreferences(Context.MODE_PRIVATE).edit().putBoolean(KEY_USE_LEARN_DRAWER, mUserLearnDrawer).apply();
                }
            }
        };
        // The drawer opens automatically only on a fresh start, not after rotation, and only while
        // the user hasn't learnt the drawer.
        if (!mUserLearnDrawer && savedInstanceState == null) {
            showMenu();
        }
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so the toggle icon is synced after the drawer layout has restored
        // its own open or closed state; onPostCreate syncs it as well.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // splash
        mBackground = (ImageView) findViewById(R.id.background);

        // When a new splash image is due, the bundled background is shown for now and loadSplash
        // fetches a new one later. Otherwise the stored splash URL is loaded right away.
        if (AppSharedPref.getInstance().isSplashShouldRefresh()) {
            mBackground.setImageResource(R.drawable.background_main);

        } else {
            loadSplashBitmap();
        }

        mSplashView = (TextView) findViewById(R.id.splash);
        mSplashBackground = (ImageView) findViewById(R.id.splashBackground);
        mSplashShadow = (ImageView) findViewById(R.id.splashShadow);
        mSplashText = (ImageView) findViewById(R.id.splashText);

        // All four splash views take their visibility from mActivityData. Once hideSplash has
        // stored GONE, a recreated activity skips the splash entirely.
        mSplashView.setVisibility(mActivityData.mSplashVisibility);
        mSplashBackground.setVisibility(mActivityData.mSplashVisibility);
        mSplashShadow.setVisibility(mActivityData.mSplashVisibility);
        mSplashText.setVisibility(mActivityData.mSplashVisibility);

        if (mActivityData.mSplashVisibility == View.VISIBLE) {
            mSplashView.setText(OSUtil.getVersionName());

            // Each image load catches OutOfMemoryError on its own, so one failed bitmap leaves the
            // other loads and the rest of onCreate running. A failed background falls back to
            // plain black.
            try {
                Glide.with(MainActivity.this)
                        .load(R.drawable.background_main)
                        .placeholder(R.drawable.background_main)
                        .into(mSplashBackground);
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "Splash", e);
                mSplashBackground.setImageDrawable(null);
                mSplashBackground.setBackgroundColor(getResources().getColor(R.color.black));
            }
            try {
                Glide.with(MainActivity.this)
                        .load(R.drawable.splashscreen_shadow)
                        .into(mSplashShadow);
            } catch (OutOfMemoryError e) {
                mSplashShadow.setImageDrawable(null);
                Log.e(TAG, "Splash Shadow", e);
            }
            try {
                Glide.with(MainActivity.this)
                        .load(R.drawable.splashscreen_text)
                        .into(mSplashText);
            } catch (OutOfMemoryError e) {
                mSplashText.setImageDrawable(null);
                Log.e(TAG, "Splash Text", e);
            }
        }

        // end of splash

        mMainListView = (ListView) findViewById(R.id.main_list_view);

        // The search form is a non-selectable header of the offers list, so every list position is
        // shifted by one.
        View headerView = getHeaderView(mMainListView);
        mMainListView.addHeaderView(headerView, null, false);

        mOffersForYouAdapter = new OffersForYouAdapter();
        mMainListView.setAdapter(mOffersForYouAdapter);
        mMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 1 is offer 0, because position 0 is the header.
                showDetail(position - 1); // -1 cause header
            }
        });

        TabbarUtil.makeTabbar(findViewById(android.R.id.content), -1);

        // Tablets follow the sensor; phones are locked to portrait.
        setRequestedOrientation(Application.isTablet() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Registering BroadcastReceiver
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sentTokenToServer", false);
            }
        };

        // Handles deep links and queued notifications that started the activity; onNewIntent does
        // the same for later intents.
        parseIntent(getIntent());

        // Appirater counts this launch toward its rating prompt. The count is skipped when the
        // activity is already finishing.
        if (!isFinishing()) {
            Appirater appirater = new Appirater(this);
            appirater.appLaunched(true);
        }

        // Starts the OAuth and loading chain and schedules the splash to hide.
        showSplash();
    }

    /**
     * Replaces the toolbar title with a centred custom logo view whose taps feed the developer
     * gesture. It then syncs the drawer icon after the activity state has been restored.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            View customView = Application.inflate(R.layout.appbar_main, null);
            customView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleLogoClick();
                }
            });
            actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }

        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    /**
     * Registers the registration-complete receiver and resets the main screen. It also refreshes
     * both adapters in case their models changed while another screen was in front, and restarts
     * the carousel timer that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // On phones another screen can set mClearMainScreen; the flag is consumed here and the
        // form fields and selections are emptied.
        if (!Application.isTablet() && Filters.getInstance().mClearMainScreen) {
            Filters.getInstance().mClearMainScreen = false;

            clearFilters();
        }

        // The recent-searches label and its arrow become INVISIBLE rather than GONE when the list
        // is empty, so the header layout keeps its space.
        if (mLastSearchesAdapter.getCount() > 0) {
            mLastSearches.setVisibility(View.VISIBLE);
            mLastSearchesArrow.setVisibility(View.VISIBLE);
        } else {
            mLastSearches.setVisibility(View.INVISIBLE);
            mLastSearchesArrow.setVisibility(View.INVISIBLE);
        }

        // The shared filters are emptied on every resume, so a search from this screen starts only
        // from what the form currently holds.
        clearAllFilters();
        Gemius.send(R.string.gemius_tag_fooldal);

        if (mAccentuatedAdapter != null) {
            mAccentuatedAdapter.notifyDataSetChanged();
        }
        if (mOffersForYouAdapter != null) {
            mOffersForYouAdapter.notifyDataSetChanged();
        }

        // Remove then post, so exactly one carousel tick is pending.
        mAccentuatedHandler.removeCallbacks(mAccentuatedRunnable);
        mAccentuatedHandler.postDelayed(mAccentuatedRunnable, ACCENTUATED_DELAY);
    }

    /**
     * Unregisters the receiver added in onResume and stops the carousel. The application's
     * activity list is updated only when the activity is really going away.
     */
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();

        mAccentuatedHandler.removeCallbacks(mAccentuatedRunnable);

        if (isFinishing()) {
            Application.removeActivity(this);
        }
    }

    /**
     * Disconnects the location client that loadSplash may have created, and releases the
     * background bitmap and Glide's memory cache before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mSplashGoogleApiClient != null) {
            mSplashGoogleApiClient.disconnect();
        }

        if (mBackground != null) {
            mBackground.setImageDrawable(null);
        }

        Glide glide = Glide.get(this);
        if (glide != null) {
            glide.clearMemory();
        }

        super.onDestroy();
    }

    /**
     * Saves the two state objects and the current search result list. The list is cast to
     * Serializable, so the list type held by SearchResultModel must support that.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(EXTRA_ACTIVITY_DATA, mActivityData);
        outState.putSerializable(EXTRA_SEARCH_DATA, mSearchData);
        outState.putSerializable(EXTRA_SEARCH_RESULT, (Serializable) SearchResultModel.getInstance().getList());
    }

    /**
     * Keeps the drawer toggle in step with configuration changes that are handled without
     * recreating the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * With no fragment in content_layout, Back closes the topmost open overlay in this order:
     * login dialog, registration dialog, drawer, then the keyword, city, category and
     * recent-search dropdowns. Only when none is open does it leave the activity. A BaseFragment
     * gets the press first and is removed only when its own onBackPressed returns false.
     */
    @Override
    public void onBackPressed() {
        Fragment f = getFragmentManager().findFragmentById(R.id.content_layout);
        if (f == null) {
            if (mLoginDialogFragment.isShown()) {
                mLoginDialogFragment.hide();
            } else if (mRegistrationDialogFragment.isShown()) {
                mRegistrationDialogFragment.hide();
            } else if (mActivityData.mMenuOpened) {
                hideMenu();
            } else if (mKeywordOffers.getVisibility() == View.VISIBLE) {
                hideKeywordOffers();
            } else if (mCityOffers.getVisibility() == View.VISIBLE) {
                hideCityOffers();
            } else if (mCategoryOffers.getVisibility() == View.VISIBLE) {
                hideCategoryOffers();
            } else if (mLastSearchOffers.getVisibility() == View.VISIBLE) {
                hideLastSearches();
            } else {
                super.onBackPressed();
            }
        } else if (f instanceof BaseFragment) {
            if (!((BaseFragment) f).onBackPressed()) {
                getFragmentManager().beginTransaction().remove(f).commit();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        parseIntent(intent);
    }

    /**
     * Routes an intent. A deep_linking_data extra goes to handleIntent. Otherwise the next queued
     * push notification, if any, is taken, reported as a campaign screen view and its screen
     * opened.
     */
    private void parseIntent(Intent intent) {
        if (intent.hasExtra("deep_linking_data")) {
            String dataString = intent.getStringExtra("deep_linking_data");

            Log.e("", "Deep link received");

            if (dataString != null) {
                handleIntent(dataString);
            }
        } else {
            // dequeue takes the parent entry off the queue. On tablets the matching notification
            // of that class is dequeued as well and opened directly; on phones the notifications
            // list activity is started.
            NotificationManager.NotificationParent parent = NotificationManager.getInstance(this).dequeue(this);
            if (parent != null) {
                Tracker tracker = TrackerManager.getInstance().getTracker();
                tracker.setScreenName("Started from notification");
                // Push starts are attributed through campaign parameters parsed from a fixed URL
                // query, so analytics files the session under push.
                tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl("https://www.jobportal.example?utm_source=push-android&utm_medium=push-notification&utm_campaign=notification").build());

                MobileAppCampaign.getInstance().clickPush(this);

                if (Application.isTablet()) {
                    Notification entity = NotificationManager.getInstance(this).dequeue(this, parent.clazz);
                    if (entity != null) {
                        showNotifications(entity);
                    }
                } else {
                    startActivity(NotificationsActivity.newInstance());
                }
            }
        }
    }

    /**
     * Parses a deep-link string and starts the matching screen. Two forms are accepted: the app's
     * custom scheme with a host naming the target, and http or https links to the listed web
     * hosts, dispatched by path prefix. Job search and job detail links set campaign, which sends
     * a screen view carrying the link's campaign parameters at the end; password reset links
     * don't.
     */
    private void handleIntent(String dataString) {
        boolean campaign = false;

        Uri dataUri = Uri.parse(dataString);
        if ("profession".equalsIgnoreCase(dataUri.getScheme())) {
            if ("allasok".equalsIgnoreCase(dataUri.getHost())) {
                campaign = true;
                String path = dataString.substring("profession:/".length());
                startJobSearch(path);
            } else if ("allas".equalsIgnoreCase(dataUri.getHost())) {
                campaign = true;
                // A path of "/123" gives the id "123", because the leading slash is dropped.
                String id = dataUri.getPath().substring(1);
                startJobDetail(id);
            } else if ("forgot_password_hash".equalsIgnoreCase(dataUri.getHost())) {
                // The reset hash is the last path segment. Tablets add the new-password fragment
                // over content_layout; phones start its activity.
                String hash = dataUri.getLastPathSegment();
                if (Application.isTablet()) {
                    NewPasswordFragment f = NewPasswordFragment.newInstance(hash);
                    getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
                } else {
                    Intent newPasswordIntent = NewPasswordActivity.newInstance(hash);
                    startActivity(newPasswordIntent);
                }
            }
        } else if (("http".equalsIgnoreCase(dataUri.getScheme()) || "https".equalsIgnoreCase(dataUri.getScheme()))
                && (
                  dataUri.getHost().equalsIgnoreCase("www.jobportal.example")
                   || dataUri.getHost().equalsIgnoreCase("jobportal.example")
                   || dataUri.getHost().equalsIgnoreCase("test.dev.jobportal.example")
                   || dataUri.getHost().equalsIgnoreCase("www.m.jobportal.example")
                   || dataUri.getHost().equalsIgnoreCase("m.jobportal.example")
                  )
                ) {
            // Web password-reset links are handled exactly like the custom-scheme variant above,
            // taking the hash from the last path segment.
            if (dataUri.getPath().startsWith("/munkavallalo/jelszo/")) {
                String hash = dataUri.getLastPathSegment();
                if (Application.isTablet()) {
                    NewPasswordFragment f = NewPasswordFragment.newInstance(hash);
                    getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
                } else {
                    Intent newPasswordIntent = NewPasswordActivity.newInstance(hash);
                    startActivity(newPasswordIntent);
                }
            } else if (dataUri.getPath().startsWith("/allas/")) {
                campaign = true;
                // The job segment is the second path segment, and its id is the text after the
                // last hyphen: "some-title-4567" gives "4567". A segment without a hyphen is used
                // whole, and an empty segment opens nothing.
                if (dataUri.getPathSegments().size() >= 2) {
                    String jobSegment = dataUri.getPathSegments().get(1);
                    if (!TextUtils.isEmpty(jobSegment)) {
                        String id = jobSegment;
                        int lastSignPos = jobSegment.lastIndexOf("-");
                        if (lastSignPos > -1) {
                            id = jobSegment.substring(lastSignPos + 1);
                        }

                        final String fid = id;

                        // Newsletter links for a user whose prediction id isn't confirmed first
                        // ask the server for one, based on the full link. The detail opens when
                        // that call completes, whatever its status. fid is a final copy so the
                        // anonymous listener can capture it.
                        if (!AppSharedPref.getInstance().isPredictionIdConfirmedForUser() && dataUri.getPath().contains("click_from_newsletter")) {
                            PredictionioCall.newPredictionIdByNewsletterRequest(dataUri.toString())
                                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                                        @Override
                                        public void onRequestComplete(int status, Object result) {
                                            startJobDetail(fid);
                                        }
                                    })
                                    .build().get();
                        } else {
                            startJobDetail(id);
                        }
                    }
                }
            } else if (dataUri.getPath().startsWith("/allasok/")) {
                // The whole web path, including its leading "/allasok/", is passed to the search
                // request.
                campaign = true;
                String path = dataUri.getPath();
                startJobSearch(path);
            }
        }

        // One screen view carries the campaign parameters parsed from the original link string.
        if (campaign) {
            Tracker tracker = TrackerManager.getInstance().getTracker();
            tracker.setScreenName("Started from deeplink");
            tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(dataString).build());
        }
    }

    /**
     * Fetches the advertisement by id and opens its detail; a null result opens nothing.
     * Connectivity is checked again in the callback. Tablets add a DetailFragment with
     * commitAllowingStateLoss because the reply can arrive after the activity state was saved,
     * where a plain commit would throw.
     */
    private void startJobDetail(String id) {
        AdvertisementCall.newGetDetailsRequest(id)
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                        if (result != null) {
                            Advertisement advertisement = (Advertisement) result;
                            if (NetworkUtil.isOnline()) {
                                if (Application.isTablet()) {
                                    DetailFragment f = DetailFragment.newInstance(advertisement);
                                    getFragmentManager().beginTransaction().add(R.id.content_layout, f).commitAllowingStateLoss();
                                } else {
                                    Intent detailIntent = DetailActivity.newInstance(advertisement);
                                    startActivity(detailIntent);
                                }
                            } else {
                                NetworkUtil.displayNoConnectionDialog(MainActivity.this);
                            }
                        }
                    }
                })
                .build().get();
    }

    /**
     * Runs the search for the given path and opens the results screen once the call completes,
     * without looking at status or result.
     */
    private void startJobSearch(String path) {
        SearchCall.newSearchRequest(path)
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                        if (Application.isTablet()) {
                            ResultFragment f = ResultFragment.newInstance(false, 0);
                            getFragmentManager().beginTransaction().add(R.id.content_layout, f).commitAllowingStateLoss();
                        } else {
                            startActivity(ResultActivity.newInstance(false, 0));
                        }
                    }
                })
                .build().get();
    }

    /**
     * Returns true only when Play services report SUCCESS. A recoverable problem shows the
     * platform's fix-up dialog; anything else logs and finishes the activity. Both failure cases
     * return false, so startAfterOAuthReady doesn't start the registration service.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        boolean available;
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            available = false;
        } else {
            available = true;
        }
        return available;
    }

    /**
     * Removes fragments from content_layout one by one until none is left.
     * executePendingTransactions applies each removal before the next lookup; without it
     * findFragmentById would keep returning the same fragment and the loop would never end.
     */
    private void removeAllFragments() {
        Fragment f = getFragmentManager().findFragmentById(R.id.content_layout);
        while (f != null) {
            getFragmentManager().beginTransaction().remove(f).commit();
            getFragmentManager().executePendingTransactions();
            f = getFragmentManager().findFragmentById(R.id.content_layout);
        }
    }

    /**
     * Empties the form fields and the selections in mSearchData. The shared Filters object is left
     * alone; clearAllFilters handles that.
     */
    public void clearFilters() {
        mKeyword.setText("");
        mCity.setText("");
        mCategory.setText("");

        mSearchData.mSelectedPostalCode = null;
        mSearchData.mSelectedLocation = null;
        mSearchData.mSelectedMainSector = null;
    }

    /**
     * Resets every field of the shared Filters object to an empty string or false in one chained
     * call, then notifies its listeners. It is synchronized on the activity instance.
     */
    public synchronized void clearAllFilters() {
        Filters.getInstance()
                .setKeywords("")
                .setClassificationType("")
                .setLang("")

                .setExperience("")
                .setMainSector("")
                .setLocation("")
                .setPostalCode("")
                .setLocation("")

                .setQualification("")

                .setCheckbox1(false)
                .setCheckbox2(false)
                .setCheckbox3(false)
                .setCheckbox4(false)
                .setCheckbox5(false)
                .setCheckbox6(false)
                .notifyDataSetChanged();
    }

    /**
     * Inflates the search form that serves as the list header and wires its fields, dropdown
     * lists, buttons and carousel. It runs from onCreate, before onResume reads
     * mLastSearchesAdapter and the label views created here. Inflating with attachToRoot false
     * resolves layout params from the list without adding the view to it.
     */
    private View getHeaderView(ViewGroup parent) {
        mSearchView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_header_search, parent, false);
        // mainscreen events 

        mKeywordOffersAdapter = new KeywordOffersAdapter();
        mCityOffersAdapter = new CityOffersAdapter();
        mCategoryOffersAdapter = new CategoryOffersAdapter();

        mKeyword = (EditText) mSearchView.findViewById(R.id.keyword);
        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Autocomplete starts at the third character: "ab" hides the list, "abc" sends a
                // lookup. When mDoNotSearch was set by a picked suggestion, that one change is
                // swallowed and the flag reset.
                if (s.length() > 2 && !mDoNotSearch) {
                    loadKeywordOffers();
                } else {
                    mDoNotSearch = false;
                    hideKeywordOffers();
                }
            }
        });
        mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Moving to the next field closes the keyword dropdown; returning false lets the
                // IME still move focus.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideKeywordOffers();
                }
                return false;
            }
        });
        mCity = (EditText) mSearchView.findViewById(R.id.city);
        mCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skipped while onLocationArrived fills the field. Three or more typed characters
                // filter the local city list. Clearing the field also drops an earlier postal code
                // or location pick, so search then applies no city.
                if (!mLocationTypeing) {
                    if (s.length() > 2) {
                        loadCityOffers();
                    } else {
                        hideCityOffers();
                    }

                    if (s.length() == 0) {
                        mSearchData.mSelectedPostalCode = null;
                        mSearchData.mSelectedLocation = null;
                    }
                }
            }
        });
        mCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideCityOffers();
                }
                return false;
            }
        });
        // Asks for the device location over the event bus. The reply arrives in onLocationArrived,
        // which fills the city only because mCityLocationAsked is set here.
        ImageButton locationButton = (ImageButton) mSearchView.findViewById(R.id.location_button);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCityLocationAsked = true;
                EventBus.getDefault().post(new LocationRequestEvent());
            }
        });
        mCategory = (EditText) mSearchView.findViewById(R.id.category);
        mCategory.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Erasing the category text forgets the chosen main sector id, so search no longer
                // filters by it.
                if (s.length() == 0) {
                    mSearchData.mSelectedMainSector = null;
                }
            }
        });
        // The category field works as a toggle for its dropdown: a tap opens the list, or closes
        // it when it is already shown.
        mCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryOffers.getVisibility() == View.VISIBLE) {
                    hideCategoryOffers();
                } else {
                    loadCategoryOffers();
                }
            }
        });
        mCategoryArrow = (ImageView) mSearchView.findViewById(R.id.category_arrow);

        mSearch = (Button) mSearchView.findViewById(R.id.search);
        mLastSearches = (TextView) mSearchView.findViewById(R.id.last_searches);
        mLastSearchesArrow = (ImageView) mSearchView.findViewById(R.id.last_searches_arrow);
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mLastSearches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLastSearches();
            }
        });

        mKeywordOffers = (ListView) mSearchView.findViewById(R.id.keyword_offers);
        mKeywordOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion's value replaces the typed text. mDoNotSearch is set first
                // so that setText doesn't reopen autocomplete.
                ParameterBase parameterPostalCode = (ParameterBase) mKeywordOffersAdapter.getItem(position);
                mDoNotSearch = true;
                mKeyword.setText(parameterPostalCode.getValue());
                hideKeywordOffers();
            }
        });
        mKeywordOffersAdapter = new KeywordOffersAdapter();
        mKeywordOffers.setAdapter(mKeywordOffersAdapter);
        setUpInnerListView(mKeywordOffers);

        mCityOffers = (ListView) mSearchView.findViewById(R.id.city_offers);
        mCityOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked entry is either a postal code or a location, and exactly one of the two
                // ids is kept. setText re-runs the city watcher, which may show the list again, so
                // hiding comes after it.
                ParameterBase parameterPostalCode = (ParameterBase) mCityOffersAdapter.getItem(position);
                if (parameterPostalCode instanceof ParameterPostalCode) {
                    mSearchData.mSelectedPostalCode = parameterPostalCode.getId();
                    mSearchData.mSelectedLocation = null;
                } else {
                    mSearchData.mSelectedLocation = parameterPostalCode.getId();
                    mSearchData.mSelectedPostalCode = null;
                }
                mCity.setText(parameterPostalCode.getValue());
                hideCityOffers();
            }
        });
        mCityOffersAdapter = new CityOffersAdapter();
        mCityOffers.setAdapter(mCityOffersAdapter);
        setUpInnerListView(mCityOffers);

        mCategoryOffers = (ListView) mSearchView.findViewById(R.id.category_offers);
        mCategoryOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the sector id and its display name are stored; search copies both into
                // Filters.
                ParameterMainSector mainSector = mCategoryOffersAdapter.getItem(position);
                mSearchData.mSelectedMainSector = mainSector.getId();
                mSearchData.mSelectedMainSectorName = mainSector.getValue();
                mCategory.setText(mainSector.getValue());
                hideCategoryOffers();
            }
        });
        mCategoryOffersAdapter = new CategoryOffersAdapter();
        mCategoryOffers.setAdapter(mCategoryOffersAdapter);
        setUpInnerListView(mCategoryOffers);

        mLastSearchOffers = (ListView) mSearchView.findViewById(R.id.last_searches_list);
        mLastSearchOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the pick, closes the list and reruns the stored search through
                // searchByLastSearch.
                MobileAppCampaign.getInstance().clickLastsearch(MainActivity.this);

                SearchItem searchItem = mLastSearchesAdapter.getItem(position);
                hideLastSearches();
                searchByLastSearch(searchItem);
            }
        });
        mLastSearchesAdapter = new LastSearchesAdapter();
        mLastSearchOffers.setAdapter(mLastSearchesAdapter);
        setUpInnerListView(mLastSearchOffers);

        mAccentuatedLayout = mSearchView.findViewById(R.id.accentuated_layout);
        mAccentuatedTitle = (TextView) mSearchView.findViewById(R.id.accentuated_title);

        // Typefaces come from the shared FontRegistry, regular for inputs and the title, bold for
        // the two buttons.
        mKeyword.setTypeface(FontRegistry.Regular);
        mCity.setTypeface(FontRegistry.Regular);
        mCategory.setTypeface(FontRegistry.Regular);
        mSearch.setTypeface(FontRegistry.Bold);
        mLastSearches.setTypeface(FontRegistry.Bold);
        mAccentuatedTitle.setTypeface(FontRegistry.Regular);

        // accentuateds
        mViewPagerAccentuated = (ViewPager) mSearchView.findViewById(R.id.accentuated);
        mAccentuatedAdapter = new AccentuatedAdapter();
        mViewPagerAccentuated.setAdapter(mAccentuatedAdapter);
        // A newly selected page moves the highlighted dot. Auto-advance is stopped while the user
        // drags the carousel and scheduled again once it settles to idle.
        mViewPagerAccentuated.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                fillPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mAccentuatedHandler.postDelayed(mAccentuatedRunnable, ACCENTUATED_DELAY);
                } else {
                    mAccentuatedHandler.removeCallbacks(mAccentuatedRunnable);
                }
            }
        });

        mAccentuatedStatusGroup = (LinearLayout) mSearchView.findViewById(R.id.accentuated_status_group);

        mOffersForYouTitle = (TextView) mSearchView.findViewById(R.id.offers_title);
        // The offers title stays hidden until loadOffersForYou finds that the adapter has items.
        mOffersForYouTitle.setVisibility(View.INVISIBLE);

        return mSearchView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A confirmed developer-mode change logs the user out and fetches a fresh OAuth token,
        // which restarts the whole loading chain.
        if (requestCode == REQUEST_DEVELOPER_MODE && resultCode == RESULT_OK) {
            executeLogout();
            getOAuthData();
        }
    }

    /**
     * Fetches an OAuth token first when one is needed; getOAuthData calls startAfterOAuthReady on
     * success. Otherwise the loading starts at once. A visible splash is hidden SPLASH_DELAY ms
     * later unless the activity is finishing by then.
     */
    private void showSplash() {
        if (AppSharedPref.getInstance().shouldRequestAccessToken()) {
            getOAuthData();
        } else {
            startAfterOAuthReady();
        }

        if (mSplashView.getVisibility() == View.VISIBLE) {
            new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            hideSplash();
                        }
                    }
                }, SPLASH_DELAY);
        }
    }

    /**
     * Stores GONE in mActivityData so a recreated activity doesn't show the splash again, and
     * drops the three splash drawables to free their bitmaps.
     */
    private void hideSplash() {
        mActivityData.mSplashVisibility = View.GONE;
        mSplashView.setVisibility(mActivityData.mSplashVisibility);
        mSplashBackground.setImageDrawable(null);
        mSplashBackground.setVisibility(mActivityData.mSplashVisibility);
        mSplashShadow.setImageDrawable(null);
        mSplashShadow.setVisibility(mActivityData.mSplashVisibility);
        mSplashText.setImageDrawable(null);
        mSplashText.setVisibility(mActivityData.mSplashVisibility);
    }

    /**
     * Posts the token request; an HTTP 200 continues with startAfterOAuthReady. Any other status
     * checks internet reachability on a background thread, then returns to the UI thread to show a
     * dialog.
     */
    public void getOAuthData() {
        OAuthCall.newRequest()
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                        if (status == HttpURLConnection.HTTP_OK) {
                            startAfterOAuthReady();
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final boolean internet = NetworkUtil.isInternetAvailable();

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Nothing is shown when the activity is finishing,
                                            // since a dialog needs a live window.
                                            if (MainActivity.this == null || MainActivity.this.isFinishing()) {
                                                // its closing
                                            } else {
                                                // Reachable internet with a failed token gets the
                                                // generic network-problem text; no internet gets the
                                                // no-connection text. Neither dialog can be
                                                // cancelled, and both OK buttons call getOAuthData
                                                // again, so startup stays on this step until the
                                                // token call succeeds.
                                                if (internet) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                                    builder.setTitle(R.string.dialog_title_info);
                                                    builder.setMessage(R.string.network_problem);
                                                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            getOAuthData();
                                                        }
                                                    });
                                                    builder.setCancelable(false);
                                                    builder.show();
                                                } else {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                                    builder.setTitle(R.string.dialog_no_connection_title);
                                                    builder.setMessage(R.string.dialog_no_connection_message);
                                                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            getOAuthData();
                                                        }
                                                    });
                                                    builder.setCancelable(false);
                                                    builder.show();
                                                }
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                })
                .build().post();
    }

    /**
     * Starts the GCM registration service when Play services are usable, then fires the remaining
     * startup loads. Each load is an independent request, and its callback updates the screen
     * whenever it arrives.
     */
    private void startAfterOAuthReady() {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        requestPredictionId();
        loadSplash();
        loadAccentuateds();
        loadOffersForYou();
        getSearchData();
        getVersionData();
    }

    /**
     * Refreshes the logged-in user's data with the stored access token and email. Nothing is sent
     * when the user isn't logged in or has no email, and the reply is ignored here.
     */
    private void loadUserData() {
        if (AppSharedPref.getInstance().isLoggedIn() &&
                !TextUtils.isEmpty(AppSharedPref.getInstance().getEmail())) {
            EmployeeCall.newLoginRequest(AppSharedPref.getInstance().getUserAccessToken(), AppSharedPref.getInstance().getEmail(), false)
                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                        @Override
                        public void onRequestComplete(int status, Object result) {
                        }
                    })
                    .build().get();
        }
    }

    /**
     * Only runs when a new splash image is due. It builds a Play services location client; once
     * connected, the last known location is passed to startSplashRequest. The client is kept in a
     * field so onDestroy can disconnect it.
     */
    private void loadSplash() {
        if (AppSharedPref.getInstance().isSplashShouldRefresh()) {
            mSplashGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            Location location = LocationServices.FusedLocationApi.getLastLocation(mSplashGoogleApiClient);
                            startSplashRequest(location);
                        }

                        @Override
                        public void onConnectionSuspended(int i) {

                        }
                    })
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();

            // A client that is already connected is asked for the location directly; otherwise the
            // onConnected callback does it after connect.
            if (mSplashGoogleApiClient.isConnected()) {
                Location location = LocationServices.FusedLocationApi.getLastLocation(mSplashGoogleApiClient);
                startSplashRequest(location);
            } else {
                mSplashGoogleApiClient.connect();
            }
        }
    }

    /**
     * Asks the server for a splash image for the given coordinates; a null location sends nothing.
     * On HTTP 200 with a non-empty URL the URL is stored and shown at once through
     * loadSplashBitmap.
     */
    private void startSplashRequest(Location location) {
        if (location != null) {
            SplashCall.loadSplash(location.getLatitude(), location.getLongitude())
                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                        @Override
                        public void onRequestComplete(int status, Object result) {
                            if (status == HttpURLConnection.HTTP_OK) {
                                SplashResponse response = (SplashResponse) result;
                                if (!TextUtils.isEmpty(response.getUrl())) {
                                    AppSharedPref.getInstance().setSplash(response.getUrl());

                                    loadSplashBitmap();
                                }
                            }
                        }
                    })
                    .build().get();
        }
    }

    /**
     * Loads the stored splash URL into the main background. The bundled background is used while
     * loading, on error and, via fallback, when the stored URL is null. It is skipped once the
     * activity is finishing.
     */
    private void loadSplashBitmap() {
        if (!isFinishing()) {
           Glide.with(this)
                    .load(AppSharedPref.getInstance().getSplash())
                    .placeholder(R.drawable.background_main)
                    .error(R.drawable.background_main)
                    .fallback(R.drawable.background_main)
                    .into(mBackground);
        }
    }

    /**
     * Checks the server's version info. When both fields are present and OSUtil.directToStore says
     * so, a dialog that can't be cancelled appears; its OK opens the store listing for this app's
     * package name and finishes the activity, so the user can't carry on with this version.
     */
    private void getVersionData() {
        VersionCall.newVersionRequest()
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                        if (status == HttpURLConnection.HTTP_OK) {
                            VersionResponse response = (VersionResponse) result;
                            if (response.getMinOsVersion() != null && response.getCurrentAppVersion() != null && OSUtil.directToStore(response.getMinOsVersion(), response.getCurrentAppVersion())) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle(R.string.new_version_title);
                                builder.setMessage(R.string.new_version_message);
                                builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                                        finish();
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            }
                        }
                    }
                })
                .build().get();
    }

    /**
     * Fires four independent parameter requests in a row without waiting on each other. Only the
     * registration-parameters reply triggers loadUserData; the other replies need no handling
     * here.
     */
    private void getSearchData() {
        ParameterCall.newSearchRequest()
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                    }
                })
                .build().get();
        ParameterCall.newRegistrationParametersRequest()
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                        loadUserData();
                    }
                })
                .build().get();
        ParameterCall.newApplicationParametersRequest()
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                    }
                })
                .build().get();
        ParameterCall.newEmployeeCityRequest()
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                    }
                })
                .build().get();
    }

    /**
     * Pages the carousel from the shared AccentuatedModel list, creating one AccentuatedView per
     * item.
     */
    public class AccentuatedAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return AccentuatedModel.getInstance().getList().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return obj instanceof View && view == obj;
        }

        /**
         * Returns the item's current index, or POSITION_NONE when the view's item is gone. This
         * makes notifyDataSetChanged rebuild or drop pages as the model changes, where the default
         * would keep stale pages.
         */
        @Override
        public int getItemPosition(Object object) {
            AccentuatedView view = (AccentuatedView) object;

            Accentuated item = view.getAccentuated();

            return item != null && AccentuatedModel.getInstance().getList().contains(item) ? AccentuatedModel.getInstance().getList().indexOf(item) : POSITION_NONE;
        }

        /**
         * The view itself serves as the page key, which isViewFromObject matches by identity. It
         * is added to the container before being returned.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Accentuated accentuated = AccentuatedModel.getInstance().getList().get(position);

            AccentuatedView view = new AccentuatedView(container.getContext());
            view.setAccentuated(accentuated);
            view.setPosition(position);
            view.finishInflation();

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            AccentuatedView view = (AccentuatedView) object;

            container.removeView(view);
        }
    }

    private void showMenu() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    private void hideMenu() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Copies the form into the shared Filters and opens the results. With no network, a dialog is
     * shown instead and nothing changes. Each Filters field is set to the picked value or to an
     * empty string, so nothing from an earlier search leaks through.
     */
    private void search() {
        if (!NetworkUtil.isOnline()) {
            NetworkUtil.displayNoConnectionDialog(this);
        } else {
            // keywords
            String keywords = mKeyword.getText().toString();
            if (TextUtils.isEmpty(keywords)) {
                Filters.getInstance().setKeywords("");
            } else {
                MobileAppCampaign.getInstance().searchKeywords(this, keywords);

                Filters.getInstance().setKeywords(keywords);
            }

            // city
            String postalCode = mSearchData.mSelectedPostalCode;
            if (TextUtils.isEmpty(postalCode)) {
                Filters.getInstance().setPostalCode("");
            } else {
                Filters.getInstance().setPostalCode(postalCode);
            }
            String location = mSearchData.mSelectedLocation;
            if (TextUtils.isEmpty(location)) {
                Filters.getInstance().setLocation("");
            } else {
                Filters.getInstance().setLocation(location);
            }
            // With neither a postal code nor a location picked, a trimmed typed city of three or
            // more characters is matched against the local list. Matching postal code ids and
            // location ids are joined separately with commas, and the trailing comma is removed:
            // postal ids 11 and 12 give "11,12".
            if (TextUtils.isEmpty(location) && TextUtils.isEmpty(postalCode)) {
                String typedCity = mCity.getText().toString();
                if (!TextUtils.isEmpty(typedCity)) {
                    typedCity = typedCity.trim();
                }

                if (typedCity.length() > 2) {
                    List<ParameterBase> list = ParameterUtil.listPostalCodes(typedCity);
                    if (!list.isEmpty()) {
                        StringBuilder sbLocation = new StringBuilder();
                        StringBuilder sbPostalCode = new StringBuilder();

                        for (ParameterBase item: list) {
                            if (item instanceof ParameterPostalCode) {
                                sbPostalCode.append(item.getId())
                                        .append(",");
                            } else {
                                sbLocation.append(item.getId())
                                        .append(",");
                            }
                        }
                        if (sbLocation.length() > 0) {
                            sbLocation.deleteCharAt(sbLocation.length() - 1);
                            Filters.getInstance().setLocation(sbLocation.toString());
                        }
                        if (sbPostalCode.length() > 0) {
                            sbPostalCode.deleteCharAt(sbPostalCode.length() - 1);
                            Filters.getInstance().setPostalCode(sbPostalCode.toString());
                        }
                    }
                }
            }

            // category
            String category = mSearchData.mSelectedMainSector;
            if (TextUtils.isEmpty(category)) {
                Filters.getInstance().setMainSector("");
                Filters.getInstance().setMainSectorName("");
            } else {
                Filters.getInstance().setMainSector(category);
                Filters.getInstance().setMainSectorName(mSearchData.mSelectedMainSectorName);
            }
            // The search is recorded for the recent-searches list with the typed texts and the
            // picked ids. Only a search with some content is added, at the front of the list.
            SearchItem searchItem = new SearchItem();
            searchItem.setKeywords(keywords);
            searchItem.setCityCode(postalCode);
            searchItem.setCity(mCity.getText().toString());
            searchItem.setCategoryIds(category);
            searchItem.setCategories(mCategory.getText().toString());

            if (searchItem.isNotEmpty()) {
                Application.getLastSearchesModel().addAsFirst(searchItem);
            }
            startSearch();
        }
    }

    /**
     * Replays a stored search. A detailed-filter entry restores every filter field and checkbox. A
     * simple entry sets only keywords, postal code and main sector, each blank becoming an empty
     * string.
     */
    private void searchByLastSearch(SearchItem searchItem) {
        if (searchItem.isFilter()) {
            Filters.getInstance()
                    .setKeywords(searchItem.getKeywords())
                    .setClassificationType(searchItem.getClassificationTypeIds())
                    .setLang(searchItem.getLangIds())
                    .setExperience(searchItem.getExperienceIds())
                    .setMainSector(searchItem.getMainSectorIds())
                    .setLocation(searchItem.getLocationIds())
                    .setQualification(searchItem.getQualificationIds())
                    .setCheckbox1(searchItem.isCheckbox1())
                    .setCheckbox2(searchItem.isCheckbox2())
                    .setCheckbox3(searchItem.isCheckbox3())
                    .setCheckbox4(searchItem.isCheckbox4())
                    .setCheckbox5(searchItem.isCheckbox5())
                    .setCheckbox6(searchItem.isCheckbox6());
        } else {
            String keywords = searchItem.getKeywords();
            if (TextUtils.isEmpty(keywords)) {
                Filters.getInstance().setKeywords("");
            } else {
                Filters.getInstance().setKeywords(keywords);
            }

            String postalCode = searchItem.getCityCode();
            if (TextUtils.isEmpty(postalCode)) {
                Filters.getInstance().setPostalCode("");
            } else {
                Filters.getInstance().setPostalCode(postalCode);
            }

            // category
            String category = searchItem.getCategoryIds();
            if (TextUtils.isEmpty(category)) {
                Filters.getInstance().setMainSector("");
            } else {
                Filters.getInstance().setMainSector(category);
            }
        }

        startSearch();
    }

    /**
     * Hides the keyboard, then opens results. Tablets add the results fragment on top of
     * content_layout, so Back returns to the form; phones start ResultActivity.
     */
    private void startSearch() {
        hideKeyboard();
        if (Application.isTablet()) {
            ResultFragment f = ResultFragment.newInstance(false, 0);
            getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
        } else {
            startActivity(ResultActivity.newInstance(false, 0));
        }
    }

    /**
     * Opens the results screen in its filter-editing mode; on tablets it replaces whatever sits in
     * content_layout.
     */
    private void showDetailedSearch() {
        if (Application.isTablet()) {
            ResultFragment f = ResultFragment.newInstanceForFilter();
            getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
        } else {
            startActivity(ResultActivity.newInstanceForFilter());
        }
    }

    /**
     * Each menu target sends its audience tag and then opens either a fragment replacing
     * content_layout on tablets or an activity on phones.
     */
    private void showCompetitions() {
        Gemius.send(R.string.gemius_tag_palyazataim_nyito);

        if (Application.isTablet()) {
            ApplicationListFragment f = ApplicationListFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
        } else {
            startActivity(ApplicationListActivity.newInstance());
        }
    }

    private void showNewsletters() {
    }

    private void showNotifications() {
        Gemius.send(R.string.gemius_tag_ertesiteseim_nyito);

        if (Application.isTablet()) {
            NotificationsFragment f = NotificationsFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
        } else {
            startActivity(NotificationsActivity.newInstance());
        }
    }

    /**
     * Opens the notifications fragment focused on one entry. It is only called from parseIntent's
     * tablet branch, so there is no phone variant.
     */
    private void showNotifications(Notification entity) {
        NotificationsFragment f = NotificationsFragment.newInstance(entity);
        getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
    }

    private void showSettings() {
        Gemius.send(R.string.gemius_tag_beallitasok_nyito);

        if (Application.isTablet()) {
            SettingsFragment f = SettingsFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
        } else {
            startActivity(SettingsActivity.newInstance());
        }
    }

    /**
     * Asks for confirmation first; only the OK button runs executeLogout, and cancel just
     * dismisses the dialog.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_question)
                .setMessage(R.string.logout_question);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                executeLogout();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Clears every per-user model and the stored login, then sets the auto-login prompt flag. A
     * new prediction id is requested if the cleared preferences no longer hold one, and all
     * fragments are removed so no screen of the old user stays visible.
     */
    public void executeLogout() {
        Application.getApplicationModel().clearAll();
        Application.getSavedJobsModel().clear();
        Application.getApplicationListModel().clear();
        Application.getNotificationsModel().clear();
        Application.getCheckedIdModel().clear();
        AppSharedPref.getInstance().logout();
        AppSharedPref.getInstance().setAskAutoLogin(true);

        requestPredictionId();
        removeAllFragments();
    }

    /**
     * Asks the server to generate a prediction id, but only when none is stored; the reply is left
     * to the request itself.
     */
    private void requestPredictionId() {
        if (TextUtils.isEmpty(AppSharedPref.getInstance().getPredictionId())) {
            PredictionioCall.newGeneratePioIdRequest("", "")
                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                        @Override
                        public void onRequestComplete(int status, Object result) {
                        }
                    })
                    .build().post();
        }
    }

    private void showSavedJobs() {
        Gemius.send(R.string.gemius_tag_mentesek_allasok);

        if (Application.isTablet()) {
            SavedJobsFragment f = SavedJobsFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
        } else {
            startActivity(SavedJobsActivity.newInstance());
        }
    }

    /**
     * Sends up to the first ten checked ids as one comma-separated list, "a,b,c" for three ids,
     * and asks for recommendations. The list adapter is detached while loading and attached again
     * in the callback, and the title is shown only when the adapter has items.
     */
    private void loadOffersForYou() {
        mMainListView.setAdapter(null);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Application.getCheckedIdModel().size() && i < 10; i++) {
            String id = Application.getCheckedIdModel().get(i);
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(id);
        }
        String ids = sb.toString();
        if (!TextUtils.isEmpty(ids)) {
            AdvertisementCall.newRecommendationRequest(ids)
                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                        @Override
                        public void onRequestComplete(int status, Object result) {
                            if (mOffersForYouAdapter.getCount() > 0) {
                                mOffersForYouTitle.setVisibility(View.VISIBLE);
                            } else {
                                mOffersForYouTitle.setVisibility(View.INVISIBLE);
                            }
                            mMainListView.setAdapter(mOffersForYouAdapter);
                            mOffersForYouAdapter.notifyDataSetChanged();
                        }
                    })
                    .build().get();
        }
    }

    /**
     * Loads the featured items. Unless the activity is finishing, it adds them to the model,
     * refreshes pager and dots, shows the block only when the list isn't empty, and schedules the
     * first automatic page turn.
     */
    private void loadAccentuateds() {
        AccentuatedCall.newRequest()
                    .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                        @Override
                        public void onRequestComplete(int status, Object result) {
                            if (!isFinishing()) {
                                AccentuatedModel.getInstance().addAll((List<Accentuated>) result);

                                mAccentuatedAdapter.notifyDataSetChanged();

                                fillAccentuatedStatusGroup();

                                mAccentuatedLayout.setVisibility(AccentuatedModel.getInstance().getList().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                                mAccentuatedHandler.postDelayed(mAccentuatedRunnable, ACCENTUATED_DELAY);
                            }
                        }
                    })
                    .build().get();
    }

    /**
     * Rebuilds the dots so there is one per carousel item, all empty, then highlights the first to
     * match the pager's starting page.
     */
    private void fillAccentuatedStatusGroup() {
        mAccentuatedStatusGroup.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < AccentuatedModel.getInstance().getList().size(); i++) {
            ImageView imageView = (ImageView) inflater.inflate(R.layout.status_point, mAccentuatedStatusGroup, false);
            imageView.setImageResource(R.drawable.status_empty);
            mAccentuatedStatusGroup.addView(imageView);
        }
        fillPosition(0);
    }

    /**
     * Exactly one dot, the one at the selected position, is drawn full; a position beyond the dot
     * count leaves all empty.
     */
    private void fillPosition(int position) {
        for (int i = 0; i < mAccentuatedStatusGroup.getChildCount(); i++) {
            ImageView imageView = (ImageView) mAccentuatedStatusGroup.getChildAt(i);
            if (i == position) {
                imageView.setImageResource(R.drawable.status_full);
            } else {
                imageView.setImageResource(R.drawable.status_empty);
            }
        }
    }

    /**
     * Sends the current keyword text for autocomplete. On HTTP 200 the suggestions fill the
     * adapter, and the dropdown shows only when there is at least one; other statuses change
     * nothing.
     */
    private void loadKeywordOffers() {
        AutocompleteCall.newRequest(mKeyword.getText().toString())
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                        if (status == HttpURLConnection.HTTP_OK) {
                            List<ParameterBase> list = (List<ParameterBase>) result;

                            mKeywordOffersAdapter.addAll(list);
                            if (list.size() > 0) {
                                showKeywordOffers();
                            } else {
                                hideKeywordOffers();
                            }
                        }
                    }
                })
                .build().get();
    }

    /**
     * While a dropdown is open the search button and the recent-searches label are made
     * unclickable. A tap elsewhere on the header closes the dropdown; the matching hide method
     * restores clickability and clears that listener. The city, category and recent-search pairs
     * below follow the same pattern.
     */
    private void showKeywordOffers() {
        mKeywordOffers.setVisibility(View.VISIBLE);
        mSearch.setClickable(false);
        mLastSearches.setClickable(false);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeywordOffers.getVisibility() == View.VISIBLE) {
                    hideKeywordOffers();
                }
            }
        });
    }

    private void hideKeywordOffers() {
        mKeywordOffers.setVisibility(View.GONE);
        mSearch.setClickable(true);
        mLastSearches.setClickable(true);
        mSearchView.setOnClickListener(null);
    }

    /**
     * City suggestions come from the local parameter list, not the network, filtered by the
     * trimmed field text; an empty match hides the dropdown.
     */
    private void loadCityOffers() {
        List<ParameterBase> list = ParameterUtil.listPostalCodes(mCity.getText().toString().trim());
        mCityOffersAdapter.addAllPostCodes(list);
        if (list.size() > 0) {
            showCityOffers();
        } else {
            hideCityOffers();
        }
    }

    private void showCityOffers() {
        mCityOffers.setVisibility(View.VISIBLE);
        mSearch.setClickable(false);
        mLastSearches.setClickable(false);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCityOffers.getVisibility() == View.VISIBLE) {
                    hideCityOffers();
                }
            }
        });
    }

    private void hideCityOffers() {
        mCityOffers.setVisibility(View.GONE);
        mSearch.setClickable(true);
        mLastSearches.setClickable(true);
        mSearchView.setOnClickListener(null);
    }

    /**
     * Lists every main sector from the local parameters after hiding the keyboard; an empty list
     * keeps the dropdown closed.
     */
    private void loadCategoryOffers() {
        hideKeyboard();
        List<ParameterMainSector> list = ParameterUtil.listMainSectors();
        mCategoryOffersAdapter.addAll(list);
        if (list.size() > 0) {
            showCategoryOffers();
        } else {
            hideCategoryOffers();
        }
    }

    private void showCategoryOffers() {
        // The arrow flips to point up while the list is open and back down in hideCategoryOffers.
        mCategoryArrow.setImageResource(R.drawable.drop_up_arrow);
        mCategoryOffers.setVisibility(View.VISIBLE);
        mSearch.setClickable(false);
        mLastSearches.setClickable(false);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryOffers.getVisibility() == View.VISIBLE) {
                    hideCategoryOffers();
                }
            }
        });
    }

    private void hideCategoryOffers() {
        mCategoryArrow.setImageResource(R.drawable.drop_down_arrow);
        mCategoryOffers.setVisibility(View.GONE);
        mSearch.setClickable(true);
        mLastSearches.setClickable(true);
        mSearchView.setOnClickListener(null);
    }

    /**
     * Opens the recent-search list only when the model holds at least one entry.
     */
    private void loadLastSearches() {
        hideKeyboard();
        if (Application.getLastSearchesModel().size() > 0) {
            showLastSearches();
        } else {
            hideLastSearches();
        }
    }

    /**
     * The featured block and its title are hidden while recent searches are shown, and the adapter
     * is refreshed so the latest search entries appear.
     */
    private void showLastSearches() {
        mAccentuatedLayout.setVisibility(View.INVISIBLE);
        mAccentuatedTitle.setVisibility(View.INVISIBLE);
        mLastSearchesArrow.setImageResource(R.drawable.drop_up_arrow_white);
        mLastSearchOffers.setVisibility(View.VISIBLE);
        mLastSearchesAdapter.notifyDataSetChanged();
        mSearch.setClickable(false);
        mLastSearches.setClickable(false);
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLastSearchOffers.getVisibility() == View.VISIBLE) {
                    hideLastSearches();
                }
            }
        });
    }

    private void hideLastSearches() {
        // Restores the featured block only when the model has items, matching the rule
        // loadAccentuateds uses.
        mAccentuatedLayout.setVisibility(AccentuatedModel.getInstance().getList().isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mAccentuatedTitle.setVisibility(View.VISIBLE);
        mLastSearchesArrow.setImageResource(R.drawable.drop_down_arrow_white);
        mLastSearchOffers.setVisibility(View.GONE);
        mSearch.setClickable(true);
        mLastSearches.setClickable(true);
        mSearchView.setOnClickListener(null);
    }

    /**
     * Hides the soft keyboard from whichever view has focus; with no focused view nothing happens.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides registration if it is up, sets whether the login dialog shows its extra description,
     * then shows it.
     */
    public void showLogin(boolean loginDescription) {
        if (mRegistrationDialogFragment.isShown()) {
            mRegistrationDialogFragment.hide();
        }
        mLoginDialogFragment.setLoginDecription(loginDescription);
        mLoginDialogFragment.show();
    }

    /**
     * Same as showLogin above, but also fills in the email field.
     */
    public void showLogin(String email, boolean loginDescription) {
        if (mRegistrationDialogFragment.isShown()) {
            mRegistrationDialogFragment.hide();
        }
        mLoginDialogFragment.setEmail(email);
        mLoginDialogFragment.setLoginDecription(loginDescription);
        mLoginDialogFragment.show();
    }

    /**
     * Login dialog callback: closes login and opens registration filled with the given name and
     * email.
     */
    @Override
    public void showRegisterDialog(String name, String email) {
        if (mLoginDialogFragment.isShown()) {
            mLoginDialogFragment.hide();
        }
        mRegistrationDialogFragment.setName(name);
        mRegistrationDialogFragment.setEmail(email);
        mRegistrationDialogFragment.show();
    }

    @Override
    public void onLoginDialogSuccess() {
    }

    /**
     * Opens the detail of the recommended offer at the given index. Tablets add the fragment on
     * top; phones start DetailActivity. With no network, only the no-connection dialog is shown.
     */
    private void showDetail(int position) {
        if (NetworkUtil.isOnline()) {
            if (Application.isTablet()) {  
                DetailFragment f = DetailFragment.newOfferedInstance(position);
                getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
            } else {
                Intent detailIntent = DetailActivity.newOfferedInstance(position);
                startActivity(detailIntent);
            }
        } else {
            NetworkUtil.displayNoConnectionDialog(this);
        }
    }

    /**
     * The dropdown lists sit inside the header of another ListView. On ACTION_DOWN the parent is
     * told not to intercept, so a drag scrolls the inner list instead of the outer one; ACTION_UP
     * lets the parent intercept again. The event is passed to the list itself and always reported
     * as handled.
     */
    private void setUpInnerListView(ListView lv) {
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ListView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Acts only after the location button asked. It writes the first address's locality into the
     * city field, with mLocationTypeing set so the watcher stays quiet. A single local match is
     * picked as a postal code or location right away; zero or several matches open the city
     * dropdown instead.
     */
    @Subscribe
    public void onLocationArrived(LocationArrivedEvent event) {
        if (mCityLocationAsked) {
            mCityLocationAsked = false;
            mCityLocationAsked = false;
            mLocationTypeing = true;
            mCity.setText(event.getAddresses().get(0).getLocality());
            List<ParameterBase> params =  ParameterUtil.listPostalCodes(mCity.getText().toString());
            if (params.size() == 1) {
                ParameterBase param = params.get(0);
                if (param instanceof ParameterPostalCode) {
                    mSearchData.mSelectedPostalCode = param.getId();
                    mSearchData.mSelectedLocation = null;
                } else {
                    mSearchData.mSelectedLocation = param.getId();
                    mSearchData.mSelectedPostalCode = null;
                }
            } else {
                loadCityOffers();
            }
            mLocationTypeing = false;
        }
    }

    /**
     * Five taps on the logo open the developer screen when they fall within two seconds of the
     * first counted tap. Taps one to four raise the count from 0 to 4, and the fifth sees 4,
     * resets and opens it. A tap more than 2000 ms after the recorded first tap restarts counting
     * from that tap.
     */
    private void handleLogoClick() {
        if (mLogoClickTimestamp > 0 && System.currentTimeMillis() - mLogoClickTimestamp > 2000) {
            mLogoClickTimestamp = System.currentTimeMillis();
            mLogoClickCount = 0;
        }

        if (mLogoClickCount == 0) {
            mLogoClickTimestamp = System.currentTimeMillis();
        }
        if (mLogoClickCount == 4) {
            mLogoClickTimestamp = 0;
            mLogoClickCount = 0;

            if (Application.isTablet()) {
                DeveloperFragment f = DeveloperFragment.newInstance();
                getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
            } else {
                Intent intent = DeveloperActivity.newInstance();
                startActivityForResult(intent, REQUEST_DEVELOPER_MODE);
            }
        } else {
            mLogoClickCount++;
        }
    }

    /**
     * Frees Glide's memory cache and drops the splash and background bitmaps, leaving plain black
     * behind the splash and white behind the main background.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        Glide glide = Glide.get(this);
        if (glide != null) {
            glide.clearMemory();
        }

        if (mSplashBackground != null) {
            mSplashBackground.setImageDrawable(null);
            mSplashBackground.setBackgroundColor(getResources().getColor(R.color.black));
        }
        if (mSplashShadow != null) {
            mSplashShadow.setImageDrawable(null);
        }
        if (mSplashText != null) {
            mSplashText.setImageDrawable(null);
        }
        if (mBackground != null) {
            mBackground.setImageDrawable(null);
            mBackground.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }
}
