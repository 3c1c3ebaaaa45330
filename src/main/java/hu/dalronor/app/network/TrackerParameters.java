/*
 * Holds the names and keys used for analytics hits. Each String[] is read by TrackerManager as
 * category, action and label in that order, Segmentation values name the custom parameters in a
 * segmentation map, and JobType names are lowercased into the type parameter.
 */
package hu.dalronor.app.network;

public class TrackerParameters {


    public enum JobType {
        LINK,
        FORM,
        DIALOG
    }

    public interface Segmentation {
        String ADV_TYPE = "advType";
        String LOCATION = "location";
        String OPTION = "option";
        String TYPE = "type";
    }

    public interface Action {
        String[] REGISTRATION_BACK = {"ACT", "reg", "back"};
        String[] REGISTRATION_SUCCESS = {"ACT", "reg", "success"};
        String[] ADD_FAVORITE_MAIN = {"ACT", "add", "fav_main"};
        String[] ADD_FAVORITE_LIST = {"ACT", "add", "fav_list"};
        String[] APPLY_FILTER = {"ACT", "apply", "filter"};
        String[] APPLY_FILTER_PROFILE = {"ACT", "apply", "profil"};
        String[] ADD_FAVORITE_HIGHLIGHT = {"ACT", "add", "fav_highlight"};
        String[] OPEN_HIGHLIGHT = {"ACT", "open", "highlight"};
        String[] SHARE = {"ACT", "share", "share"};
        String[] ADD_FAVORITE_AT_END = {"ACT", "add", "fav_end"};
        String[] APPLY_JOB = {"ACT", "apply", "job"};
        String[] APPLY_JOB_SUCCESS = {"ACT", "Apply", "success"};
    }

    /**
     * These keys are sent as events, not screen views, because TrackerEventManager passes them to
     * TrackerManager.send(String[]).
     */
    public interface Navigation {
        String[] LOGIN = {"NAV", "login", "login"};
        String[] REGISTRATION = {"NAV", "registration", "registration"};
        String[] SAVED_NEWS = {"NAV", "saved", "views"};
    }

    public interface Data {
        String[] MENU = {"DAT", "menu", "usage"};
        String[] LOGIN_METHODS = {"DAT", "login", "methods"};
    }
}
