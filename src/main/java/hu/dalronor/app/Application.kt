/*
 * Process-wide entry point that starts crash reporting, the Facebook SDK and the Usercentrics
 * consent layer, then publishes itself as the static instance and creates the four settings
 * models. Other classes reach resources, strings, models and the current MainActivity through that
 * instance, so it must not be read before onCreate assigns it.
 */
package hu.dalronor.app

import android.content.res.Resources
import androidx.multidex.MultiDexApplication
import app.settings.CheckedIds
import app.settings.HiddenAds
import app.settings.LastSearches
import app.settings.SavedJobs
import com.bugsnag.android.Bugsnag
import com.facebook.FacebookSdk
import com.usercentrics.sdk.UsercentricsOptions
import consent.ui3.UsercentricsEntry

class Application : MultiDexApplication() {

    companion object {
        lateinit var instance: Application
            private set

        /**
         * The property instance already gets a JVM getter named getInstance, so this function is
         * renamed to avoid a clash.
         */
        @JvmName("instance")
        fun getInstance() = instance
    }

    var mainActivity: MainActivity? = null
    lateinit var mSavedJobsModel: SavedJobs
    lateinit var mLastSearchesModel: LastSearches
    lateinit var mHiddenAdvertisementsModel: HiddenAds
    lateinit var mCheckedIdModel: CheckedIds

    fun getAppResources(): Resources {
        return getInstance().resources
    }

    fun getAppString(resId: Int): String {
        return getInstance().getString(resId)
    }

    override fun onCreate() {
        super.onCreate()

        Bugsnag.start(this)

        FacebookSdk.setApplicationId(getString(R.string.facebook_id))
        FacebookSdk.sdkInitialize(this)

        UsercentricsEntry.initialize(this, UsercentricsOptions("YOUR_USERCENTRICS_SETTINGS_ID"))

        // Assigned only after the three SDK calls above, so code they run must not read instance
        // yet.
        instance = this
        mSavedJobsModel = SavedJobs()
        mLastSearchesModel = LastSearches()
        mHiddenAdvertisementsModel = HiddenAds()
        mCheckedIdModel = CheckedIds()
    }
}
