/*
 * Holds typed references to the widget_empty_experiences_block layout: its edit button, its icon
 * and text views, and its ConstraintLayout root. inflate builds the layout without attaching it,
 * adds it to the parent on request and passes the root to bind. bind resolves each child by ID and
 * throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyExperiencesBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editWorkplaceButton;

  @NonNull
  public final ImageView icon;

  /**
   * This is the same object as rootView, exposed publicly under a second name.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView text;

  private EmptyExperiencesBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editWorkplaceButton, @NonNull ImageView icon,
      @NonNull ConstraintLayout layout, @NonNull TextView text) {
    this.rootView = rootView;
    this.editWorkplaceButton = editWorkplaceButton;
    this.icon = icon;
    this.layout = layout;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyExperiencesBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_empty_experiences_block, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyExperiencesBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_workplace_button;
      ImageView editWorkplaceButton = ViewBindings.findChildViewById(rootView, id);
      if (editWorkplaceButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // layout is just the root cast to ConstraintLayout. Because the cast sits between lookups, a
      // root of another type fails with ClassCastException only after edit_workplace_button and
      // icon were found.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = hu.dalronor.app.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new EmptyExperiencesBlockBinding((ConstraintLayout) rootView, editWorkplaceButton,
          icon, layout, text);
    }
    // id holds whichever of the three child IDs failed; a missing text view, for example, is
    // reported by the text resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
