/*
 * Binds the skill widget layout, exposing its root, a delete icon and a title label as typed
 * fields. inflate builds the tree and passes it to bind, which casts the root, looks up the two
 * children in order and calls the private constructor; a missing child triggers a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

/**
 * Implementation of a {@link ViewBinding} for the skill widget layout.
 */
public final class SkillViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, not a separate child, so layout and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView title;

  private SkillViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull ImageView delete, @NonNull TextView title) {
    this.rootView = rootView;
    this.layout = layout;
    this.delete = delete;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkillViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets parent provide layout params only; attaching happens below on request and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_skill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkillViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with a
      // ClassCastException before the missing-view path can be reached.
      ConstraintLayout layout = (ConstraintLayout) rootView;
      // id is set before each search, so a break leaves it at the failing ID, e.g. R.id.delete
      // when the delete icon is absent.
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // Uses the fully qualified R class, the same class as the imported R.
      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and layout are passed as the same object, once as the private root and once as
      // the public layout field.
      return new SkillViewBinding(
          (ConstraintLayout) rootView, layout, delete, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
