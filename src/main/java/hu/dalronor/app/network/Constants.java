/*
 * Builds every REST endpoint address from the API mode and version stored in AppSharedPref.
 * setUpUrls chooses a base address for the mode, and each endpoint field is that base plus a fixed
 * path. The static initializer runs it on first use of the class, and calling it again rebuilds
 * all the fields. A develop flag, true for both test modes, also chooses the detail-page and image
 * prefixes and the GCM sender id resource.
 */
package hu.dalronor.app.network;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;

public final class Constants {

    /**
     * The final fields here are fixed; the URL fields below are not final, because setUpUrls
     * assigns them.
     */
    public static final String DEFAULT_API_VERSION = "v2";
    public static final int API_MODE_RELEASE = 0;
    public static final int API_MODE_TEST = 1;
    public static final int API_MODE_TEST_STABLE = 2;
    public static final int DEFAULT_API_MODE = API_MODE_RELEASE;
    public static final int HTTP_200 = 200;
    public static final int HTTP_403 = 403;
    public static final int HTTP_404 = 404;

    /* Common RestAPI URLs */
    public static String BASE_URL;
    public static String OAUTH;
    public static String VERSION;
    public static String SPLASH;

    /* Employee related URLs */
    public static String EMPLOYEE;
    public static String EMPLOYEE_AUTOLOGIN;
    public static String EMPLOYEE_TOKEN;
    public static String EMPLOYEE_NEWPASSWORD;
    public static String EMPLOYEE_SOCIAL_LOGIN;
    public static String EMPLOYEE_IS_REGISTERED;
    public static String EMPLOYEE_CHANGEPASSWORD;
    public static String EMPLOYEE_MODIFY_MARKETING;

    /* Job parameters related URLs */
    public static String PARAMETER_SEARCH;
    public static String PARAMETER_REGISTRATION;
    public static String PARAMETER_APPLICATION;
    public static String PARAMETER_EMPLOYEE_CITY;
    public static String AUTOCOMPLETE;

    /* Job related URLs */
    public static String CVDOCUMENT;
    public static String ADVERTISEMENT;
    public static String ACCENTUATED;
    public static String SAVED_ADVERTISEMENT;
    public static String APPLICATION;
    public static String ADVERTISEMENT_DETAIL;
    public static String ACCENTUATED_IMAGE_PREFIX;

    /* PredictionIO related URLs */
    public static String PREDICTIONIO_PREDICTION_ID_BY_NEWSLETTER;
    public static String PREDICTIONIO_GENERATE_PIO_ID;
    public static String PREDICTIONIO_SAVE_EVENT;

    /* Recommendation */
    public static String RECOMMENDATION;

    /* Hírlevél */
    public static String NEWSLETTER;

    /* 'Autocomplete' search */
    public static String SEARCH;

    /* Notification */
    public static String NOTIFICATION;

    /* Google */
    public static String GCM_SENDER_ID;

    /* Images */
    public static String IMAGE_URL;

    public static final String UTF_8 = "UTF-8";

    static {
        Constants.setUpUrls();
    }

    private Constants() {
        super();
    }

    // CHECKSTYLE:OFF Itt a maguk a karakterláncok a hard codeolva, nem pedig hivatkozva vannak
    public static void setUpUrls() {
        final int apiMode = AppSharedPref.getInstance().getApiMode();
        final String apiVersion = AppSharedPref.getInstance().getApiVersion();
        // For example, mode 2 with version "v2" gives the stable test host followed by "/v2", and
        // OAUTH then adds "/oauth" to that.
        switch (apiMode) {
        case API_MODE_TEST:
            BASE_URL = "http://api.dev.jobsite.example:80/" + apiVersion;
            break;
        case API_MODE_TEST_STABLE:
            BASE_URL =
                "https://rest-apitest-dev.jobsite.example/" + apiVersion;
            break;
        case API_MODE_RELEASE:
            BASE_URL = "https://rest.jobsite.example:443/" + apiVersion;
            break;
        // Any other mode leaves BASE_URL as it was (null on the first run), and every endpoint
        // below is built from that value.
        default:
            break;
        }
        // This one is the same in every mode and does not depend on BASE_URL.
        IMAGE_URL = "http://stat.jobsite.example/image/270x270/logo-thumb-list/";
        OAUTH = BASE_URL + "/oauth";
        VERSION = BASE_URL + "/app/version/android";
        SPLASH = BASE_URL + "/app/splashscreen";
        PARAMETER_SEARCH = BASE_URL + "/parameter/search";
        PARAMETER_REGISTRATION = BASE_URL + "/parameter/employee";
        PARAMETER_APPLICATION = BASE_URL + "/parameter/application";
        PARAMETER_EMPLOYEE_CITY = BASE_URL + "/parameter/employee/city";
        ADVERTISEMENT = BASE_URL + "/advertisement";
        AUTOCOMPLETE = BASE_URL + "/autocomplete";
        ACCENTUATED = BASE_URL + "/advertisement/accentuated";
        SAVED_ADVERTISEMENT = BASE_URL + "/savedadvertisement";
        APPLICATION = BASE_URL + "/application";
        CVDOCUMENT = BASE_URL + "/cvdocument";
        EMPLOYEE = BASE_URL + "/employee";
        EMPLOYEE_AUTOLOGIN = BASE_URL + "/employee/autologin";
        EMPLOYEE_TOKEN = BASE_URL + "/employee/token";
        EMPLOYEE_NEWPASSWORD = BASE_URL + "/employee/newpassword";
        EMPLOYEE_SOCIAL_LOGIN = BASE_URL + "/employee/sociallogin";
        EMPLOYEE_IS_REGISTERED = BASE_URL + "/employee/isregistered";
        EMPLOYEE_CHANGEPASSWORD = BASE_URL + "/employee/changepassword";
        EMPLOYEE_MODIFY_MARKETING = BASE_URL + "/employee/modifymarketing";
        PREDICTIONIO_PREDICTION_ID_BY_NEWSLETTER =
            BASE_URL + "/predictionio/prediction-id-by-newsletter";
        PREDICTIONIO_GENERATE_PIO_ID = BASE_URL + "/predictionio/generate-pio-id";
        PREDICTIONIO_SAVE_EVENT = BASE_URL + "/predictionio/save-event";
        // Unlike the other endpoints, this one ends with a slash, so a segment added to it needs
        // no separator.
        RECOMMENDATION = BASE_URL + "/recommendation/";
        NEWSLETTER = BASE_URL + "/newsletter";
        NOTIFICATION = BASE_URL + "/notification";
        SEARCH = BASE_URL + "/search";
        final boolean developMode;
        // Both test modes count as develop mode; only API_MODE_RELEASE turns it off.
        if (apiMode != API_MODE_RELEASE) {
            developMode = true;
        } else {
            developMode = false;
        }
        ADVERTISEMENT_DETAIL = developMode
            ? "http://test.mobil.dev.jobsite.example/appView/"
            : "https://m.jobsite.example/appView/";
        ACCENTUATED_IMAGE_PREFIX = developMode
                ? "http://test.dev.jobsite.example/image/270x270/logo-thumb-list"
                : "http://stat.jobsite.example/image/270x270/logo";
        // The sender id comes from string resources through the Application instance, using the
        // test or the live entry.
        GCM_SENDER_ID = developMode
                ? Application.Companion.getInstance().getAppString(R.string.gcm_sender_id_test)
                : Application.Companion.getInstance().getAppString(R.string.gcm_sender_id_live);
    }
    // CHECKSTYLE:ON Itt a maguk a karakterláncok a hard codeolva, nem pedig hivatkozva vannak
}
