/*
 * Static helpers that turn app events into analytics hits through the shared TrackerManager. Most
 * send a fixed category, action and label array from TrackerParameters; some add a segmentation
 * map of custom parameters, and trackEvent either sends a bare custom event or folds a whole map
 * into the event label.
 */
package hu.dalronor.app.network;

import android.text.TextUtils;

import hu.dalronor.app.network.entity.Advertisement;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackerEventManager {

    public static void trackNavigationSavedJobs() {
        TrackerManager.getInstance().send(TrackerParameters.Navigation.SAVED_NEWS);
    }

    public static void trackNavigationLogin() {
        TrackerManager.getInstance().send(TrackerParameters.Navigation.LOGIN);
    }

    public static void trackNavigationRegistration() {
        TrackerManager.getInstance().send(TrackerParameters.Navigation.REGISTRATION);
    }

    /**
     * The chosen menu item travels as the option parameter on the menu usage event, not inside the
     * label.
     */
    public static void trackMenuItem(String menuItem) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put(TrackerParameters.Segmentation.OPTION, menuItem);
        TrackerManager.getInstance().send(TrackerParameters.Data.MENU, segmentation);
    }

    /**
     * The login type is sent as the type parameter, exactly as passed in.
     */
    public static void trackSocialLogin(String type) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put(TrackerParameters.Segmentation.TYPE, type);
        TrackerManager.getInstance().send(TrackerParameters.Data.LOGIN_METHODS, segmentation);
    }

    public static void trackApplyFilter() {
        TrackerManager.getInstance().send(TrackerParameters.Action.APPLY_FILTER);
    }

    public static void trackApplyFilterProfile() {
        TrackerManager.getInstance().send(TrackerParameters.Action.APPLY_FILTER_PROFILE);
    }

    /**
     * An advertisement with a null or empty location is reported as "unknown", so the location
     * parameter is never empty.
     */
    public static void trackAddToFavoriteFromList(Advertisement advertisement) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put(TrackerParameters.Segmentation.ADV_TYPE, advertisement.getAdvType());
        segmentation.put(TrackerParameters.Segmentation.LOCATION, !TextUtils.isEmpty(advertisement.getLocation()) ? advertisement.getLocation() : "unknown");
        TrackerManager.getInstance().send(TrackerParameters.Action.ADD_FAVORITE_LIST, segmentation);
    }

    /**
     * Same parameters as the list variant, sent under the main-screen favorite key.
     */
    public static void trackAddToFavoriteFromMain(Advertisement advertisement) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put(TrackerParameters.Segmentation.ADV_TYPE, advertisement.getAdvType());
        segmentation.put(TrackerParameters.Segmentation.LOCATION, !TextUtils.isEmpty(advertisement.getLocation()) ? advertisement.getLocation() : "unknown");
        TrackerManager.getInstance().send(TrackerParameters.Action.ADD_FAVORITE_MAIN, segmentation);
    }

    public static void trackAddToFavoriteFromHighlight() {
        TrackerManager.getInstance().send(TrackerParameters.Action.ADD_FAVORITE_HIGHLIGHT);
    }

    public static void trackOpenHighlight() {
        TrackerManager.getInstance().send(TrackerParameters.Action.OPEN_HIGHLIGHT);
    }

    public static void trackAddToFavoriteFromEnd() {
        TrackerManager.getInstance().send(TrackerParameters.Action.ADD_FAVORITE_AT_END);
    }

    public static void trackShare() {
        TrackerManager.getInstance().send(TrackerParameters.Action.SHARE);
    }

    /**
     * The enum name is lowercased, so JobType.FORM is sent with type "form".
     */
    public static void trackApplyJob(TrackerParameters.JobType jobType) {
        Map<String, String> segmentation = new HashMap<String, String>();
        segmentation.put(TrackerParameters.Segmentation.TYPE, jobType.name().toLowerCase());
        TrackerManager.getInstance().send(TrackerParameters.Action.APPLY_JOB, segmentation);
    }

    public static void trackApplicationSuccess() {
        TrackerManager.getInstance().send(TrackerParameters.Action.APPLY_JOB_SUCCESS);
    }

    public static void trackRegistrationSuccess() {
        TrackerManager.getInstance().send(TrackerParameters.Action.REGISTRATION_SUCCESS);
    }

    public static void trackRegistrationBack() {
        TrackerManager.getInstance().send(TrackerParameters.Action.REGISTRATION_BACK);
    }

    /**
     * Sends only an action under the fixed Android category, with no label, value or parameters.
     */
    public static void trackEvent(String identifier) {
        TrackerManager.getInstance().sendCustomEvent(identifier);
    }

    /**
     * Flattens the map into the label as key, value and a blank line per entry, e.g.
     * {"b":"2","A":"1"} gives the lines A, 1, blank, b, 2, blank; the event value is always 0.
     */
    public static void trackEvent(String category, String identifier, Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // keys are sorted so the label is the same for equal parameter sets
        List<String> keys = new ArrayList<String>(map.keySet());
        Collator coll = Collator.getInstance();
        // Primary strength compares base letters only, so case and accents do not change the
        // order, e.g. "a" and "A" rank as equal.
        coll.setStrength(Collator.PRIMARY);
        Collections.sort(keys, coll);
        for (String key : keys) {
            sb.append(key).append('\n').append(map.get(key)).append('\n').append('\n');
        }
        TrackerManager.getInstance().send(category, identifier, sb.toString(), 0L);
    }
}
