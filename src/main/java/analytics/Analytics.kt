/*
 * A singleton wrapper around one Google Analytics tracker, which is created when the single
 * instance is built. Every method ends in one of three sends: a screen view in trackScreen, a
 * plain event in the three-string trackEvent, or an event with custom dimensions in the array, id
 * and title trackEvent. The many other names are one-line aliases of these three. Each send goes
 * through a null-safe call, so a null tracker drops hits silently. enable and disable switch the
 * app-wide opt-out on the GoogleAnalytics instance, not on the tracker.
 */
package analytics

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import consent.ui3.EventType
import hu.dalronor.app.Application

/**
 * Google Analytics facade. Events are category/action/label triples as the *Events classes hold
 * them; an advertisement's id and title go into custom dimensions 1 and 2.
 */
class Analytics private constructor() {

    /**
     * Built once, when the companion's instance is created, so Application.getInstance() must
     * already be ready by the first use of Analytics.
     */
    val tracker: Tracker? = GoogleAnalytics.getInstance(Application.getInstance()).newTracker("UA-00000000-0")

    /**
     * The client id stored in the tracker's "&cid" field, or null when there is no tracker.
     */
    fun getCid(): String? = tracker?.get("&cid")

    fun trackScreen(screenName: String) {
        // The screen name is set on the tracker itself, so it also goes with later hits until the
        // next screen.
        tracker?.setScreenName(screenName)
        tracker?.send(HitBuilders.ScreenViewBuilder().build())
    }

    /** A screen opened from a deep link; the link's campaign parameters go with the hit. */
    fun trackDeepLink(screenName: String, link: String) {
        tracker?.setScreenName(screenName)
        // The campaign parameters are parsed from the link and added only to this hit.
        tracker?.send(HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(link).build())
    }

    /** The analytics consent switches Google Analytics on (MainActivity). */
    fun enable() = GoogleAnalytics.getInstance(Application.getInstance()).setAppOptOut(false)

    /**
     * While opted out, all hits are dropped until enable is called.
     */
    fun disable() = GoogleAnalytics.getInstance(Application.getInstance()).setAppOptOut(true)

    /**
     * These three aliases behave exactly like trackScreen.
     */
    fun trackScreenView(screenName: String) = trackScreen(screenName)
    fun logScreen(screenName: String) = trackScreen(screenName)
    fun setScreenName(screenName: String) = trackScreen(screenName)

    /**
     * Sends no custom dimensions. The id and title variants go through the array overload instead.
     */
    fun trackEvent(category: String, action: String, label: String?) {
        tracker?.send(HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build())
    }

    /**
     * A null label becomes an empty string, and the id goes into dimension 1 with no title.
     */
    fun trackEvent(category: String, action: String, label: String?, id: Any?) =
        trackEvent(arrayOf(category, action, label ?: ""), id, null)

    /**
     * A single name is sent with category "Android", the name as action, and no label.
     */
    fun trackEvent(event: String) = trackEvent("Android", event, null)
    /**
     * The array must hold at least three entries: category, action and label. Fewer throws
     * ArrayIndexOutOfBoundsException, and extra entries are ignored.
     */
    fun trackEvent(event: Array<String>) = trackEvent(event[0], event[1], event[2])

    /** The event for one advertisement: its id and title in custom dimensions 1 and 2. */
    fun trackEvent(event: Array<String>, id: Any?, title: String?) {
        // The id is sent as its toString text.
        tracker?.send(
            HitBuilders.EventBuilder().setCategory(event[0]).setAction(event[1]).setLabel(event[2])
                .setCustomDimension(1, id?.toString()).setCustomDimension(2, title).build()
        )
    }

    fun trackError(category: String, action: String, label: String?) = trackEvent(category, action, label)
    fun logEventDetailed(category: String, action: String, label: String?) = trackEvent(category, action, label)
    /**
     * The value argument is not sent, and a null label becomes an empty string.
     */
    fun sendEvent(category: String, action: String, label: String?, id: String?, title: String?, value: Long) =
        trackEvent(arrayOf(category, action, label ?: ""), id, title)
    fun sendEvent(event: Array<String>, id: String?, title: String?) = trackEvent(event, id, title)

    /**
     * The array-only aliases below all end in the three-string trackEvent.
     */
    fun logEvent(event: Array<String>) = trackEvent(event)
    fun logRegistrationEvent(event: Array<String>) = trackEvent(event)
    fun track(event: Array<String>) = trackEvent(event)
    /** A consent layer's event (link opened, CCPA toggle switched), under its name. */
    fun track(eventType: EventType) = trackEvent(eventType.name)
    fun track(event: Array<String>, id: Any?, title: String?) = trackEvent(event, id, title)
    fun trackAction(event: Array<String>) = trackEvent(event)
    fun trackAction(event: Array<String>, id: Any?) = trackEvent(event, id, null)
    fun trackDetail(event: Array<String>, id: Any?, title: String?) = trackEvent(event, id, title)
    fun trackScreen(event: Array<String>, id: Any?, title: String?) = trackEvent(event, id, title)
    /**
     * The category argument fills the title slot, so it is sent in custom dimension 2.
     */
    fun logItemEvent(event: Array<String>, id: Any?, category: String?) = trackEvent(event, id, category)
    fun trackFavorite(event: Array<String>, id: Any?, title: String?) = trackEvent(event, id, title)
    fun logSaved(event: Array<String>, id: Any?) = trackEvent(event, id, null)
    fun logUnsaved(event: Array<String>, id: Any?, title: String?) = trackEvent(event, id, title)

    /**
     * Holds the single instance. instance, getInstance, tracker and getTracker all return that
     * same object.
     */
    companion object AnalyticsTrackerCompanion {
        @JvmField
        val instance: Analytics = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance

        // The JvmName keeps this getter from clashing on the JVM with getTracker, which Java would
        // otherwise see under the same name.
        @get:JvmName("trackerInstance")
        val tracker: Analytics get() = instance

        fun getTracker(): Analytics = instance
    }
}
