/*
 * Inflates the applications_fragment_menu_sheet layout and keeps typed references to its close
 * button and menu list, with a ConstraintLayout as the root. inflate always passes the inflated
 * tree on to bind. bind can also be called directly on an existing tree; it looks up each required
 * child by id and returns an instance only when both are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class ApplicationsMenuSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView menuRecyclerView;

  private ApplicationsMenuSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull RecyclerView menuRecyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.menuRecyclerView = menuRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationsMenuSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationsMenuSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params for parent
    // without adding the view. Attaching is done separately below, so parent must be non-null
    // whenever attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.applications_fragment_menu_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationsMenuSheetBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the id being looked up, so after break missingId it names
    // the first child that was not found.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.menuRecyclerView;
      RecyclerView menuRecyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      return new ApplicationsMenuSheetBinding((ConstraintLayout) rootView, closeButton,
          menuRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
