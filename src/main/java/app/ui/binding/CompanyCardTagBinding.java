/*
 * Wraps the widget_company_card_tag layout so callers reach its icon, star and title views through
 * typed fields instead of repeated lookups. A caller either inflates the layout with inflate,
 * which hands the new root to bind, or passes an already inflated view straight to bind. Both
 * routes end in the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CompanyCardTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView star;

  @NonNull
  public final TextView title;

  private CompanyCardTagBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull ImageView icon, @NonNull ImageView star, @NonNull TextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.icon = icon;
    this.star = star;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyCardTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind needs; attaching is then done by hand with addView.
    View root = inflater.inflate(hu.dalronor.app.R.layout.widget_company_card_tag, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyCardTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as the layout field, so rootView must be a LinearLayout or this cast
      // throws ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CompanyCardTagBinding((LinearLayout) rootView, layout, icon, star, title);
    }
    // id still holds the last ID tried, so the message names the first view not found; with only
    // star absent, the star resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
