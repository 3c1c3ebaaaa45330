/*
 * Sends named app events to the Facebook AppEventsLogger, AppsFlyer and the Analytics tracker,
 * with each public log method choosing which of them to call. Callers reach the one shared
 * instance through getInstance. Almost every method first checks the activity with
 * isActivityUnavailable and returns silently if it is null or finishing. The companion's lock is
 * the same monitor used for creating the instance and for each log method body. logAppStart also
 * reads the first-start flag and the stored last version code from UserSession settings, and
 * writes the version code back.
 */
package analytics

import android.app.Activity
import android.text.TextUtils
import app.settings.UserSession
import app.util.DeviceUtils
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AppsFlyerLib
import com.facebook.appevents.AppEventsConstants
import hu.dalronor.app.Application
import com.facebook.appevents.AppEventsLogger

/**
 * Forwards app events to the AppsFlyer, Facebook and Analytics loggers. Every public method holds the
 * shared lock, so calls from different threads run one at a time and each method's events go out
 * together.
 */
class EventLogger {
    /**
     * Holds the custom event names given to AppEventsLogger.logEvent, plus the singleton state.
     */
    companion object {
        /**
         * These three names are launch events; logAppStart sends exactly one of them on each call.
         */
        private const val downloadEvent = "ACT_download"
        private const val updateEvent = "ACT_update"
        private const val openEvent = "ACT_open"

        /**
         * Used by logRegistrationFinished, logApplicationFinished, logNotificationOn and
         * logAddFavorite, each sent through a Facebook logger.
         */
        private const val regSuccessEvent = "ACT_reg_success"
        private const val applySuccessEvent = "ACT_apply_success"
        private const val notificationEvent = "USER_notification"
        private const val addFavEndEvent = "ACT_add_fav_end"

        private const val generatedCvEvent = "ACT_Generated_CV"
        private const val generatedCvSavedEvent = "ACT_Generated_CV_Saved"

        /**
         * Null until the first getInstance call, then the same object for the rest of the process.
         */
        private var instance: EventLogger? = null
        /**
         * One monitor for both instance creation and every log method, so a slow logging call also
         * delays a first getInstance on another thread.
         */
        private val lock = Any()

        /**
         * The null check is repeated inside the lock, so a thread that waited on the lock does not
         * replace the instance that another thread has just created.
         */
        fun getInstance(): EventLogger {
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = EventLogger()
                    }
                }
            }
            // The branch above assigns instance whenever it was null, so the non-null assertion
            // holds here.
            return instance!!
        }
    }

    /**
     * Returns true for a null or finishing activity; callers treat true as "send nothing".
     */
    private fun isActivityUnavailable(activity: Activity?): Boolean {
        return activity == null || activity.isFinishing
    }

    /**
     * Sends only the AppsFlyer event; contentTypeId is resolved to text through the application's
     * string lookup and sent under the content-type key.
     */
    fun logRegistrationUnfinished(activity: Activity, contentTypeId: Int, reason: String) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            val eventValues = HashMap<String, Any>()
            eventValues[AFInAppEventParameterName.CONTENT_TYPE] =
                Application.getInstance().getAppString(contentTypeId)
            AppsFlyerLib.getInstance()
                .logEvent(activity, "registration_unfinished", eventValues)
        }
    }

    /**
     * Does no activity check and does not use activity; the first two entries of screenshotTaken
     * become the event's category and action, and label is passed through.
     */
    fun logLabelEvent(activity: Activity?, label: String) {
        synchronized(lock) {
            Analytics.getInstance().trackEvent(
                ScreenshotEvents.screenshotTaken[0],
                ScreenshotEvents.screenshotTaken[1], label
            )
        }
    }

    /**
     * Sends the Facebook searched event, then the search category and action with params to
     * AnalyticsParamsTracker, then the AppsFlyer search_advanced event.
     */
    fun logAdvancedSearch(activity: Activity?, params: Map<*, *>) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            // activity is non-null past the check above, so this block always runs.
            activity?.let {
                val logger = AppEventsLogger.newLogger(activity.applicationContext)
                logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED)
            }
            // params is treated as a String-to-String map for the tracker.
            AnalyticsParamsTracker.trackEvent(
                AnalyticsCategories.searchCategory(),
                AnalyticsCategories.searchAction(), params as Map<String, String>
            )
            AppsFlyerLib.getInstance().logEvent(activity, "search_advanced", null)
        }
    }

    /**
     * Only the Facebook searched event, without the Analytics and AppsFlyer calls that
     * logAdvancedSearch makes.
     */
    fun logSearch(activity: Activity?) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            activity?.let {
                val logger = AppEventsLogger.newLogger(activity.applicationContext)
                logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED)
            }
        }
    }

    fun logShare(
        activity: Activity,
        fromEndPageEvent: Boolean,
        app: String,
        advertisementId: String,
        location: String?
    ) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            // Sent before the label is built, so it goes out for every target app.
            AppsFlyerLib.getInstance().logEvent(activity, "share", null)
            val prefix =
                if (fromEndPageEvent) "From end page - " else "From list page - "
            // Maps the target app's package to a short label
            val packageName: String = when (app) {
                "org.telegram.messenger" -> "telegram"
                "com.whatsapp" -> "whatsapp"
                "com.facebook.katana" -> "facebook"
                "com.facebook.orca" -> "messenger"
                "com.skype.raider" -> "skype"
                "com.viber.voip" -> "viber"
                "com.linkedin.android" -> "linkedin"
                "com.google.android.gm", "com.samsung.android.email.provider" ->
                    "email"
                else -> "other"
            }
            // For example, fromEndPageEvent true and app "com.whatsapp" give "From end page -
            // whatsapp"; an unknown package with false gives "From list page - other".
            val label = prefix + packageName
            // Always tracked under the fromEndPage entries; the flag changes only the label
            // prefix.
            Analytics.getInstance().trackEvent(
                ScreenshotSourceEvents.fromEndPage[0],
                ScreenshotSourceEvents.fromEndPage[1], label, advertisementId
            )
            // A null or empty location skips this action; only its presence matters, and its text
            // is never sent.
            if (!TextUtils.isEmpty(location)) {
                Analytics.getInstance().trackAction(
                    ScreenshotSourceEvents.fromScreenshotMessageAndroid,
                    advertisementId
                )
            }
        }
    }

    /**
     * Sends only the Facebook viewed-content event.
     */
    fun logContentView(activity: Activity?) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            activity?.let {
                val logger = AppEventsLogger.newLogger(activity.applicationContext)
                logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT)
            }
        }
    }

    /**
     * Sends the AppsFlyer event first, then two Facebook events for the same favorite.
     */
    fun logAddFavorite(activity: Activity, contentTypeId: Int, advertiser: String) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            val eventValues = HashMap<String, Any>()
            eventValues[AFInAppEventParameterName.CONTENT_TYPE] =
                Application.getInstance().getAppString(contentTypeId)
            AppsFlyerLib.getInstance()
                .logEvent(activity, "add_favorite", eventValues)
            // This logger is built from the activity itself, while several other methods use its
            // applicationContext.
            val logger = AppEventsLogger.newLogger(activity)
            logger.logEvent(addFavEndEvent)
            logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST)
        }
    }

    /**
     * Picks exactly one branch per call: first start sends the download set, a raised version code
     * with a recorded previous one sends the update set, and everything else sends the open set.
     */
    fun logAppStart(activity: Activity) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            // This branch does not store a version code, so the first later start with
            // lastVersionCode still 0 takes the version check below.
            if (UserSession.getSettings().isFirstStart()) {
                val logger = AppEventsLogger.newLogger(activity)
                logger.logEvent(downloadEvent)
                AppsFlyerLib.getInstance().logEvent(activity, "first_app_start", null)
                Analytics.getInstance().trackAction(LaunchEventKeys.getFirstAppStartEvent())
            } else {
                var update = false

                // A higher version code than the stored one means the app was updated
                val versionCode = DeviceUtils.getVersionCode()
                val lastVersionCode = UserSession.getSettings().getLastVersionCode()
                // For example, with stored 41 and current 42 the update events go out and 42 is
                // stored; with stored 42 and current 42 nothing is stored and the open events go
                // out.
                if (versionCode > lastVersionCode) {
                    // A stored value of 0 counts as never recorded: with stored 0 and current 42,
                    // 42 is stored but the open events are sent instead of update.
                    if (lastVersionCode > 0) {
                        update = true
                        val logger = AppEventsLogger.newLogger(activity)
                        logger.logEvent(updateEvent)
                        AppsFlyerLib.getInstance()
                            .logEvent(activity, "update", null)
                        Analytics.getInstance()
                            .trackAction(LaunchEventKeys.getUpdateEvent())
                    }
                    // Storing the new code means the next start on the same version falls through
                    // to the open events.
                    UserSession.getSettings().setLastVersionCode(versionCode)
                }
                // Keeps the update and open events mutually exclusive within one call.
                if (!update) {
                    var logger = AppEventsLogger.newLogger(activity)
                    logger.logEvent(openEvent)
                    AppsFlyerLib.getInstance().logEvent(activity, "app_start", null)
                    Analytics.getInstance().trackAction(LaunchEventKeys.getAppStartEvent())
                }
            }
        }
    }

    /**
     * The Analytics call depends on advertisementPackage. With null, the advertiser id and title
     * are sent as a detail. Otherwise the package name is appended to the event label.
     */
    fun logApplicationFinished(
        activity: Activity,
        advertiserId: String,
        advertiserTitle: String?,
        advertisementPackage: String?
    ) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            // Two Facebook events, the success name and the standard purchased event, go out
            // before the AppsFlyer one.
            val logger = AppEventsLogger.newLogger(activity)
            logger.logEvent(applySuccessEvent)
            logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED)
            AppsFlyerLib.getInstance()
                .logEvent(activity, "application_finished", null)
            if (advertisementPackage == null) {
                Analytics.getInstance().trackDetail(
                    ApplicationEventKeys.getFinishedEvent(),
                    advertiserId,
                    advertiserTitle
                )
            } else {
                // The first two parts are category and action; with advertisementPackage "a.b" the
                // label is the third part followed by " (a.b)".
                Analytics.getInstance().trackEvent(
                    ApplicationEventKeys.getFinishedEventParts()[0],
                    ApplicationEventKeys.getFinishedEventParts()[1],
                    ApplicationEventKeys.getFinishedEventParts()[2] + " (" + advertisementPackage + ")"
                )
            }
        }
    }

    /**
     * Sends only the Facebook added-to-cart event.
     */
    fun logAddToCart(activity: Activity?) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            activity?.let {
                val logger = AppEventsLogger.newLogger(activity.applicationContext)
                logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART)
            }
        }
    }

    /**
     * Same branching as logApplicationFinished, but no Facebook events are sent.
     */
    fun logApplicationUnfinished(
        activity: Activity, advertisementPackage: String?,
        advertisementId: String, advertiserTitle: String?
    ) {
        // The parameter order differs from logApplicationFinished: the package comes before the id
        // here, and both are strings, so swapped arguments still compile.
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            AppsFlyerLib.getInstance()
                .logEvent(activity, "application_unfinished", null)
            if (advertisementPackage == null) {
                Analytics.getInstance().trackDetail(
                    ApplicationEventKeys.getUnfinishedEvent(),
                    advertisementId,
                    advertiserTitle
                )
            } else {
                // Builds the label the same way as logApplicationFinished, but from the unfinished
                // parts.
                Analytics.getInstance().trackEvent(
                    ApplicationEventKeys.getUnfinishedEventParts()[0],
                    ApplicationEventKeys.getUnfinishedEventParts()[1],
                    ApplicationEventKeys.getUnfinishedEventParts()[2] + " (" + advertisementPackage + ")"
                )
            }
        }
    }

    /**
     * AppsFlyer only, with no parameters, like logClickLastSearch and logClickPush below.
     */
    fun logClickFavorite(activity: Activity) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            AppsFlyerLib.getInstance().logEvent(activity, "click_favorite", null)
        }
    }

    /**
     * AppsFlyer only; no parameters are attached.
     */
    fun logClickLastSearch(activity: Activity) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            AppsFlyerLib.getInstance().logEvent(activity, "click_lastsearch", null)
        }
    }

    /**
     * AppsFlyer only; no parameters are attached.
     */
    fun logClickPush(activity: Activity) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            AppsFlyerLib.getInstance().logEvent(activity, "click_push", null)
        }
    }

    /**
     * Sends the CvParserEvents buttonPushed action to Analytics only.
     */
    fun logPrimaryEvent(activity: Activity?) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            Analytics.getInstance().trackAction(CvParserEvents.buttonPushed)
        }
    }

    /**
     * Sends the CvParserEvents finishedUnsuccessfully action to Analytics only.
     */
    fun logSecondaryEvent(activity: Activity?) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            Analytics.getInstance().trackAction(CvParserEvents.finishedUnsuccessfully)
        }
    }

    /**
     * Sends the CvParserEvents finishedSuccessfully action to Analytics only.
     */
    fun logTertiaryEvent(activity: Activity?) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            Analytics.getInstance().trackAction(CvParserEvents.finishedSuccessfully)

        }
    }

    /**
     * Sends the CvParserEvents optionShowed action to Analytics only.
     */
    fun logQuaternaryEvent(activity: Activity?) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            Analytics.getInstance().trackAction(CvParserEvents.optionShowed)
        }
    }

    /**
     * Sends the saved-CV event to all three loggers: Facebook, AppsFlyer and Analytics.
     */
    fun logCvSaved(activity: Activity?) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            activity?.let {
                val logger = AppEventsLogger.newLogger(activity.applicationContext)
                logger.logEvent(generatedCvSavedEvent)
            }
            // activity is non-null here because of the check above.
            AppsFlyerLib.getInstance().logEvent(activity, "Generated_CV_Saved", null)
            Analytics.getInstance().trackAction(CvGenerationEvents.generatedCvSaved)
        }
    }

    /**
     * source goes into the content-type key as given, not looked up as a resource the way
     * contentTypeId is.
     */
    fun logDocUpload(activity: Activity, source: String) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            val eventValues = HashMap<String, Any>()
            eventValues[AFInAppEventParameterName.CONTENT_TYPE] = source
            AppsFlyerLib.getInstance().logEvent(activity, "doc_upload", eventValues)
        }
    }

    /**
     * AppsFlyer only, with no Facebook or Analytics counterpart.
     */
    fun logFavoriteOff(activity: Activity) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            AppsFlyerLib.getInstance().logEvent(activity, "favorite_off", null)
        }
    }

    /**
     * Same shape as logDocUpload, sending source as the content type of the AppsFlyer login event.
     */
    fun logLogin(activity: Activity, source: String) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            val eventValues = HashMap<String, Any>()
            eventValues[AFInAppEventParameterName.CONTENT_TYPE] = source
            AppsFlyerLib.getInstance()
                .logEvent(activity, "login", eventValues)
        }
    }

    /**
     * Sends the AppsFlyer event and the ConsentToggleEvents off action.
     */
    fun logNotificationOff(activity: Activity) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            AppsFlyerLib.getInstance().logEvent(activity, "notification_off", null)
            Analytics.getInstance().trackAction(ConsentToggleEvents.off)
        }
    }

    /**
     * Also sends the Facebook notification event, which logNotificationOff has no counterpart for.
     */
    fun logNotificationOn(activity: Activity) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            activity.let {
                val logger = AppEventsLogger.newLogger(activity)
                logger.logEvent(notificationEvent)
            }
            AppsFlyerLib.getInstance().logEvent(activity, "notification_on", null)
            Analytics.getInstance().trackAction(ConsentToggleEvents.success)
        }
    }

    /**
     * Sends only the AppsFlyer event, with no parameters attached.
     */
    fun logOpenItemHighlight(activity: Activity, advertisementId: String) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            AppsFlyerLib.getInstance().logEvent(activity, "open_item_highlight", null)
        }
    }

    /**
     * AppsFlyer only; no parameters are attached.
     */
    fun logPasswordForgotten(activity: Activity) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            AppsFlyerLib.getInstance().logEvent(activity, "password_forgotten", null)
        }
    }

    /**
     * AppsFlyer only; no parameters are attached.
     */
    fun logPasswordModified(activity: Activity) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            AppsFlyerLib.getInstance().logEvent(activity, "password_modification", null)
        }
    }

    /**
     * Unlike logRegistrationUnfinished, this also sends the Facebook registration success event before
     * the AppsFlyer one.
     */
    fun logRegistrationFinished(activity: Activity, contentTypeId: Int, socialType: String) {
        synchronized(lock) {
            if (isActivityUnavailable(activity)) {
                return
            }
            activity.let {
                val logger = AppEventsLogger.newLogger(activity)
                logger.logEvent(regSuccessEvent)
            }
            // Only the resolved content type is attached to the AppsFlyer event.
            val eventValues = HashMap<String, Any>()
            eventValues[AFInAppEventParameterName.CONTENT_TYPE] =
                Application.getInstance().getAppString(contentTypeId)
            AppsFlyerLib.getInstance().logEvent(
                activity,
                "registration_finished", eventValues
            )
        }
    }

}
