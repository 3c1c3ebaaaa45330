/*
 * Binds the widget_cv_profile_view layout, whose root is a LinearLayout, to typed fields. inflate
 * builds the tree and delegates to bind. bind looks up six children by id, takes the root itself
 * as rootLayout, and builds the instance only if every child is found. A missing child ends in a
 * NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.Separator2View;

public final class CVProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ok;

  /**
   * Refers to the same object as rootView. It is filled from the root cast rather than from a
   * child lookup, so it can never be the missing view.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Separator2View separator;

  @NonNull
  public final TextView title;

  private CVProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView date, @NonNull ImageView icon, @NonNull ImageView ok,
      @NonNull LinearLayout rootLayout, @NonNull Separator2View separator, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.date = date;
    this.icon = icon;
    this.ok = ok;
    this.rootLayout = rootLayout;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CVProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. The root is added to parent below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_cv_profile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CVProfileBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ok;
      ImageView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // No id is assigned and no null check is made at this step, since the root is the view being
      // bound. A root that is not a LinearLayout fails here with ClassCastException before
      // separator and title are checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.separator;
      Separator2View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CVProfileBinding((LinearLayout) rootView, arrow, date, icon, ok, rootLayout,
          separator, title);
    }
    // id is the last value assigned before the break. For example, it is R.id.separator if
    // separator alone is absent, and the message ends in id/separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
