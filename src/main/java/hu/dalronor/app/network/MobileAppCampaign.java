/*
 * Sends app usage events to analytics services: the Facebook AppEventsLogger, AppsFlyer and
 * TrackerEventManager. Callers get the one shared instance from getInstance and call one method
 * per user action, passing the current Activity. Each method returns quietly when that activity is
 * null or finishing. Otherwise it runs under the shared lock, so events from different threads are
 * sent one at a time. Some actions reach all three services while the rest skip the Facebook
 * logger, and a few attach an af_content_type value. appUpdate and appDownload read stored state
 * from AppSharedPref to decide whether to send anything.
 */
package hu.dalronor.app.network;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import app.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class MobileAppCampaign {

  /**
   * Read from app resources when the class is first loaded, so the Application instance must
   * already exist by then.
   */
  private static final String SOCIOMATIC_TOKEN = Application.Companion.getInstance().getAppString(R.string.sociomatic_token);
  /**
   * These names go only to the Facebook logger; AppsFlyer and TrackerEventManager get separate
   * literal names written in each method.
   */
  private static final String EVENT_APPLICATION = "ACT_Apply_success";
  private static final String EVENT_APP_DOWNLOAD = "ACT_download";
  private static final String EVENT_APP_OPENING = "ACT_open";
  private static final String EVENT_APP_UPDATE = "ACT_update";
  private static final String EVENT_REGISTRATION = "ACT_reg_success";
  private static final String EVENT_SAVED_JOB = "ACT_add_fav_end";
  private static final String EVENT_NOTIFICATION = "USER_notification";

  /**
   * Guards the creation of the singleton and also serializes every event method, so one slow
   * tracking call holds up the others.
   */
  private static final Object LOCK_OBJ = new Object();
  private static MobileAppCampaign sInstance;

  /**
   * Checks the instance before and after taking the lock, so later callers skip the lock and two
   * racing first callers still end up with one instance.
   */
  public static MobileAppCampaign getInstance() {
    if (sInstance == null) {
      synchronized (LOCK_OBJ) {
        if (sInstance == null) {
          sInstance = new MobileAppCampaign();
        }
      }
    }
    return sInstance;
  }

  /**
   * Events are dropped rather than sent with a null or finishing activity.
   */
  private boolean isInActive(Activity act) {
    return act == null || act.isFinishing();
  }

  public void appDownload(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      // Sends the install event whenever AppSharedPref reports a first start; this method does not
      // clear that flag itself.
      if (AppSharedPref.getInstance().isFirstStart()) {
        AppEventsLogger.newLogger(act).logEvent(EVENT_APP_DOWNLOAD);
        AppsFlyerLib.getInstance().trackEvent(act, "first app start (install)", null);
        TrackerEventManager.trackEvent("first app start (install)");
      }
    }
  }

  public void appUpdate(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      // A stored code of 0 or less means no version has been logged yet.
      int currentVersion = DeviceUtils.INSTANCE.getVersionCode();
      int lastLoggedVersion = AppSharedPref.getInstance().getLastLoggedAppVersionCode();
      // Example: stored 0 and current 42 sends nothing but stores 42. Later, current 43 sends
      // update and stores 43. An equal or lower current code leaves everything unchanged.
      if (currentVersion > lastLoggedVersion) {
        // The first recorded version is stored without an update event, so a fresh install is not
        // counted as an update.
        if (lastLoggedVersion > 0) {
          AppEventsLogger.newLogger(act).logEvent(EVENT_APP_UPDATE);
          AppsFlyerLib.getInstance().trackEvent(act, "update", null);
          TrackerEventManager.trackEvent("update");
        }
        // Storing the new code means the same update is sent only once.
        AppSharedPref.getInstance().setLastLoggedAppVersionCode(currentVersion);
      }
    }
  }

  public void appOpening(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      // Sent on every call, with no check for repeats.
      AppEventsLogger.newLogger(act).logEvent(EVENT_APP_OPENING);
      AppsFlyerLib.getInstance().trackEvent(act, "app start", null);
      TrackerEventManager.trackEvent("app start");
    }
  }

  /**
   * type is passed to getAppString, and the text it returns goes to AppsFlyer as af_content_type.
   * TrackerEventManager gets only the event name.
   */
  public void professionRegistration(Activity act, int type) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppEventsLogger.newLogger(act).logEvent(EVENT_REGISTRATION);
      Map<String, Object> map = new HashMap<>();
      map.put("af_content_type", Application.Companion.getInstance().getAppString(type));
      AppsFlyerLib.getInstance().trackEvent(act, "registration_finished", map);
      TrackerEventManager.trackEvent("registration_finished");
    }
  }

  /**
   * Sends the same content type as professionRegistration, but no Facebook event.
   */
  public void registrationUnfinished(Activity act, int type) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      Map<String, Object> map = new HashMap<>();
      map.put("af_content_type", Application.Companion.getInstance().getAppString(type));
      AppsFlyerLib.getInstance().trackEvent(act, "registration_unfinished", map);
      TrackerEventManager.trackEvent("registration_unfinished");
    }
  }

  public void application(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppEventsLogger.newLogger(act).logEvent(EVENT_APPLICATION);
      AppsFlyerLib.getInstance().trackEvent(act, "application_finished", null);
      TrackerEventManager.trackEvent("application_finished");
    }
  }

  public void notificationOn(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppEventsLogger.newLogger(act).logEvent(EVENT_NOTIFICATION);
      AppsFlyerLib.getInstance().trackEvent(act, "notification_on", null);
      TrackerEventManager.trackEvent("notification_on");
    }
  }

  /**
   * Unlike notificationOn, this sends nothing to the Facebook logger.
   */
  public void notificationOff(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "notification_off", null);
      TrackerEventManager.trackEvent("notification_off");
    }
  }

  public void share(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "share", null);
      TrackerEventManager.trackEvent("share");
    }
  }

  public void baseDataModified(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "settings_modification", null);
      TrackerEventManager.trackEvent("settings_modification");
    }
  }

  /**
   * The only favorite event that also reaches the Facebook logger, under the saved-job event name.
   */
  public void addFavorite(Activity act, int type) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppEventsLogger.newLogger(act).logEvent(EVENT_SAVED_JOB);
      Map<String, Object> map = new HashMap<>();
      map.put("af_content_type", Application.Companion.getInstance().getAppString(type));
      AppsFlyerLib.getInstance().trackEvent(act, "add favorite", map);
      TrackerEventManager.trackEvent("add favorite");
    }
  }

  public void favoriteOff(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "favorite_off", null);
      TrackerEventManager.trackEvent("favorite_off");
    }
  }

  public void applicationUnfinished(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "application_unfinished", null);
      TrackerEventManager.trackEvent("application_unfinished");
    }
  }

  /**
   * The keyword is sent to AppsFlyer as given, with no resource lookup.
   */
  public void searchKeywords(Activity act, String keyword) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      Map<String, Object> map = new HashMap<>();
      map.put("af_content_type", keyword);
      AppsFlyerLib.getInstance().trackEvent(act, "search_keywords (main page)", map);
      TrackerEventManager.trackEvent("search_keywords (main page)");
    }
  }

  public void openItemHighlight(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "open_item_highlight", null);
      TrackerEventManager.trackEvent("open_item_highlight");
    }
  }

  /**
   * menu is sent as given, like the keyword in searchKeywords.
   */
  public void menuUsage(Activity act, String menu) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      Map<String, Object> map = new HashMap<>();
      map.put("af_content_type", menu);
      AppsFlyerLib.getInstance().trackEvent(act, "menu_usage", map);
      TrackerEventManager.trackEvent("menu_usage");
    }
  }

  public void clickFavorite(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "click_favorite", null);
      TrackerEventManager.trackEvent("click_favorite");
    }
  }

  public void clickPush(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "click_push", null);
      TrackerEventManager.trackEvent("click_push");
    }
  }

  public void clickLastsearch(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "click_lastsearch", null);
      TrackerEventManager.trackEvent("click_lastsearch");
    }
  }

  public void passwordForgotten(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "password_forgotten", null);
      TrackerEventManager.trackEvent("password_forgotten");
    }
  }

  public void passwordModification(Activity act) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "password_modification", null);
      TrackerEventManager.trackEvent("password_modification");
    }
  }

  /**
   * source reaches AppsFlyer only; TrackerEventManager gets just the event name.
   */
  public void docUpload(Activity act, String source) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      Map<String, Object> map = new HashMap<>();
      map.put("af_content_type", source);
      AppsFlyerLib.getInstance().trackEvent(act, "doc_upload", map);
      TrackerEventManager.trackEvent("doc_upload");
    }
  }

  /**
   * As in docUpload, source goes to AppsFlyer as af_content_type only.
   */
  public void login(Activity act, String source) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      Map<String, Object> map = new HashMap<>();
      map.put("af_content_type", source);
      AppsFlyerLib.getInstance().trackEvent(act, "login", map);
      TrackerEventManager.trackEvent("login");
    }
  }

  /**
   * The search parameters reach only TrackerEventManager, together with a category read from the
   * search details string resource. AppsFlyer gets the event without them.
   */
  public void searchAdvanced(Activity act, Map<String, String> params) {
    synchronized (LOCK_OBJ) {
      if (isInActive(act)) return;
      AppsFlyerLib.getInstance().trackEvent(act, "search_advanced", null);
      TrackerEventManager.trackEvent(Application.Companion.getInstance().getAppString(R.string.menu_item_search_details), "search_advanced", params);
    }
  }

}
