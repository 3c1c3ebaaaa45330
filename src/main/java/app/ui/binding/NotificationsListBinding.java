/*
 * Binds the fragment_notifications_list layout, whose root is a RelativeLayout, to typed fields
 * for its action bar, empty-state block, two list-and-refresh pairs, undo bar and a nested toolbar
 * binding. Both inflate overloads end in bind. bind fetches 21 ids in a fixed order, stops at the
 * first missing one and throws with its resource name; otherwise it constructs the binding. The
 * toolbar view is not stored directly: bind passes it to ToolbarBinding.bind and keeps the binding
 * that call returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.dalronor.app.R;

public final class NotificationsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.action_bar_back_results. All three actionBar fields come from ids that contain
   * "results", not "action_bar" alone.
   */
  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final TextView actionBarTitleNum;

  @NonNull
  public final TextView createNotificationButton;

  @NonNull
  public final LinearLayout emptyNotification;

  @NonNull
  public final TextView emptyNotificationDesc;

  @NonNull
  public final TextView emptyNotificationTitle;

  @NonNull
  public final ImageView filterIcon;

  /**
   * The RelativeLayout under R.id.notification. notificationIcon and notificationText are looked
   * up from the root, not from inside this layout, so bind does not depend on how the three nest.
   */
  @NonNull
  public final RelativeLayout notification;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView notificationText;

  /**
   * Two lists are bound: recyclerView from R.id.recyclerview and recyclerViewNotifications from
   * R.id.recyclerview_notifications. Both are required, as are their two SwipeRefreshLayout
   * fields.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewNotifications;

  @NonNull
  public final RelativeLayout resultsScreen;

  @NonNull
  public final FrameLayout rootToolbarBg;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshNotifications;

  /**
   * Holds the binding built from the view at R.id.toolbar rather than that view itself. Reach the
   * toolbar's children through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Bound from R.id.toolbar_root_layout2, the id with the trailing 2.
   */
  @NonNull
  public final RelativeLayout toolbarRootLayout;

  @NonNull
  public final RelativeLayout undoLayout;

  @NonNull
  public final TextView undoText;

  private NotificationsListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actionBarBack, @NonNull TextView actionBarTitle,
      @NonNull TextView actionBarTitleNum, @NonNull TextView createNotificationButton,
      @NonNull LinearLayout emptyNotification, @NonNull TextView emptyNotificationDesc,
      @NonNull TextView emptyNotificationTitle, @NonNull ImageView filterIcon,
      @NonNull RelativeLayout notification, @NonNull ImageView notificationIcon,
      @NonNull TextView notificationText, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerViewNotifications, @NonNull RelativeLayout resultsScreen,
      @NonNull FrameLayout rootToolbarBg, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull SwipeRefreshLayout swipeToRefreshNotifications, @NonNull ToolbarBinding toolbar,
      @NonNull RelativeLayout toolbarRootLayout, @NonNull RelativeLayout undoLayout,
      @NonNull TextView undoText) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBarTitle = actionBarTitle;
    this.actionBarTitleNum = actionBarTitleNum;
    this.createNotificationButton = createNotificationButton;
    this.emptyNotification = emptyNotification;
    this.emptyNotificationDesc = emptyNotificationDesc;
    this.emptyNotificationTitle = emptyNotificationTitle;
    this.filterIcon = filterIcon;
    this.notification = notification;
    this.notificationIcon = notificationIcon;
    this.notificationText = notificationText;
    this.recyclerView = recyclerView;
    this.recyclerViewNotifications = recyclerViewNotifications;
    this.resultsScreen = resultsScreen;
    this.rootToolbarBg = rootToolbarBg;
    this.swipeToRefresh = swipeToRefresh;
    this.swipeToRefreshNotifications = swipeToRefreshNotifications;
    this.toolbar = toolbar;
    this.toolbarRootLayout = toolbarRootLayout;
    this.undoLayout = undoLayout;
    this.undoText = undoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The root is therefore inflated without parent-derived layout
   * params and left unattached for the caller to place.
   */
  @NonNull
  public static NotificationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root that bind
    // expects. Attaching, when requested, happens just below.
    View root = inflater.inflate(R.layout.fragment_notifications_list, parent, false);
    // parent must be non-null when this is true, since addView is called on it. The one-argument
    // overload never reaches this branch with a null parent because it passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the 21 required ids beneath rootView in the order below and returns a binding only when
   * all are present. When several are missing, the earliest one in this order is the id reported.
   */
  @NonNull
  public static NotificationsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block and skips the constructor, leaving id set to the
    // failing id. For example, if filter_icon is absent, the first seven lookups succeed, id holds
    // R.id.filter_icon at the break, and the message ends in ":id/filter_icon".
    missingId: {
      id = R.id.action_bar_back_results;
      ImageView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_title_results;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.action_bar_title_results_num;
      TextView actionBarTitleNum = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitleNum == null) {
        break missingId;
      }

      id = R.id.create_notification_button;
      TextView createNotificationButton = ViewBindings.findChildViewById(rootView, id);
      if (createNotificationButton == null) {
        break missingId;
      }

      id = R.id.empty_notification;
      LinearLayout emptyNotification = ViewBindings.findChildViewById(rootView, id);
      if (emptyNotification == null) {
        break missingId;
      }

      id = R.id.empty_notification_desc;
      TextView emptyNotificationDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyNotificationDesc == null) {
        break missingId;
      }

      id = R.id.empty_notification_title;
      TextView emptyNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyNotificationTitle == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.notification;
      RelativeLayout notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notificationIcon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerview_notifications;
      RecyclerView recyclerViewNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNotifications == null) {
        break missingId;
      }

      id = R.id.results_screen;
      RelativeLayout resultsScreen = ViewBindings.findChildViewById(rootView, id);
      if (resultsScreen == null) {
        break missingId;
      }

      id = R.id.root_toolbar_bg;
      FrameLayout rootToolbarBg = ViewBindings.findChildViewById(rootView, id);
      if (rootToolbarBg == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_notifications;
      SwipeRefreshLayout swipeToRefreshNotifications = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshNotifications == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is only passed on to ToolbarBinding.bind, so no
      // particular widget class is required.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups. If ToolbarBinding.bind throws, that exception leaves
      // this method and toolbar_root_layout2, undo_layout and undo_text are never checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.toolbar_root_layout2;
      RelativeLayout toolbarRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRootLayout == null) {
        break missingId;
      }

      id = R.id.undo_layout;
      RelativeLayout undoLayout = ViewBindings.findChildViewById(rootView, id);
      if (undoLayout == null) {
        break missingId;
      }

      id = R.id.undo_text;
      TextView undoText = ViewBindings.findChildViewById(rootView, id);
      if (undoText == null) {
        break missingId;
      }

      // Every argument here is non-null. The cast throws ClassCastException if rootView is not a
      // RelativeLayout.
      return new NotificationsListBinding((RelativeLayout) rootView, actionBarBack, actionBarTitle,
          actionBarTitleNum, createNotificationButton, emptyNotification, emptyNotificationDesc,
          emptyNotificationTitle, filterIcon, notification, notificationIcon, notificationText,
          recyclerView, recyclerViewNotifications, resultsScreen, rootToolbarBg, swipeToRefresh,
          swipeToRefreshNotifications, binding_toolbar, toolbarRootLayout, undoLayout, undoText);
    }
    // Reached only through a break. id holds the failing lookup's id, and getResourceName turns it
    // into its "package:type/entry" name for the message.
    String missingId2 = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
  }
}
