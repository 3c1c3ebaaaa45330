/*
 * Binds the fragment_notifications layout, with a RelativeLayout root, to ten references. They
 * cover a swipe-to-refresh container around the notification list, an empty-state container with
 * message and title texts, several header texts with a shadow view, a settings text and a nested
 * toolbar binding. inflate delegates to bind, which resolves each child in a fixed order. bind
 * produces an instance only when every child exists, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class NotificationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind leaves the visibility of empty and of the list unchanged; both references are always set,
   * and showing one or the other is done through these fields.
   */
  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView notificationSub;

  /**
   * Plain View with no cast, so any view class carrying notification_sub_shadow is accepted.
   */
  @NonNull
  public final View notificationSubShadow;

  @NonNull
  public final TextView notifications;

  @NonNull
  public final RecyclerView recyclerviewNotifications;

  @NonNull
  public final TextView settings;

  /**
   * The cast requires the view with this id to be the androidx SwipeRefreshLayout or a subclass;
   * otherwise bind throws ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshNotifications;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolbarBinding toolbar;

  private NotificationsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout empty,
      @NonNull TextView message, @NonNull TextView notificationSub,
      @NonNull View notificationSubShadow, @NonNull TextView notifications,
      @NonNull RecyclerView recyclerviewNotifications, @NonNull TextView settings,
      @NonNull SwipeRefreshLayout swipeToRefreshNotifications, @NonNull TextView title,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.empty = empty;
    this.message = message;
    this.notificationSub = notificationSub;
    this.notificationSubShadow = notificationSubShadow;
    this.notifications = notifications;
    this.recyclerviewNotifications = recyclerviewNotifications;
    this.settings = settings;
    this.swipeToRefreshNotifications = swipeToRefreshNotifications;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this step; it is added to parent below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after break missingId it holds the first absent id in the order
    // below. For example, if both empty and title are missing, only the id of empty is reported.
    int id;
    missingId: {
      id = R.id.empty;
      LinearLayout empty = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // The fully qualified R here is the same class as the imported R, so this id has the same
      // value a short R.id.message reference would give.
      id = hu.dalronor.app.R.id.message;
      TextView message = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The layout ids use underscores while the fields are camel-cased, so a rename in the layout
      // has to be matched at these lookups.
      id = R.id.notification_sub;
      TextView notificationSub = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (notificationSub == null) {
        break missingId;
      }

      id = R.id.notification_sub_shadow;
      View notificationSubShadow = ViewBindings.findChildViewById(rootView, id);
      if (notificationSubShadow == null) {
        break missingId;
      }

      id = R.id.notifications;
      TextView notifications = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.recyclerview_notifications;
      RecyclerView recyclerviewNotifications = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewNotifications == null) {
        break missingId;
      }

      id = R.id.settings;
      TextView settings = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_notifications;
      SwipeRefreshLayout swipeToRefreshNotifications = (SwipeRefreshLayout)ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshNotifications == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.title;
      TextView title = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in a ToolbarBinding only after the null check, and it is the
      // last child looked up here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root cast assumes a RelativeLayout root and throws ClassCastException for any other
      // root type.
      return new NotificationsBinding((RelativeLayout) rootView, empty, message, notificationSub,
          notificationSubShadow, notifications, recyclerviewNotifications, settings,
          swipeToRefreshNotifications, title, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
