/*
 * Gives typed access to the views of the rated-workspace widget, whose root is a ConstraintLayout.
 * inflate inflates detached, adds the root to the parent only when attachToParent is true, and
 * then binds it. bind looks up nine children by id in a fixed order, reuses the root itself as the
 * container field, and throws a NullPointerException naming the first id it cannot find.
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

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code hu.dalronor.app:layout/widget_workspace_rated_view}
 */
public final class WorkspaceRatedViewBinding implements ViewBinding {
  /**
   * Root ConstraintLayout, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView fillLabel;

  @NonNull
  public final TextView position;

  @NonNull
  public final ImageView rateButton;

  @NonNull
  public final ImageView ratingStar;

  @NonNull
  public final TextView ratingValue;

  /**
   * Refers to the same object as the root, not to a separate child view, so changes made through
   * container and through getRoot act on one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView status;

  private WorkspaceRatedViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView company,
      @NonNull TextView date, @NonNull ImageView deleteButton, @NonNull TextView fillLabel,
      @NonNull TextView position, @NonNull ImageView rateButton, @NonNull ImageView ratingStar,
      @NonNull TextView ratingValue, @NonNull ConstraintLayout container,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.company = company;
    this.date = date;
    this.deleteButton = deleteButton;
    this.fillLabel = fillLabel;
    this.position = position;
    this.rateButton = rateButton;
    this.ratingStar = ratingStar;
    this.ratingValue = ratingValue;
    this.container = container;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkspaceRatedViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind needs
    // to cast; parent only supplies layout parameters until the root is added below.
    View root = inflater.inflate(R.layout.widget_workspace_rated_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkspaceRatedViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Every lookup that returns null breaks out of this block, and a full set of views returns
    // from inside it, so the code after the block only runs with id set to the missing id. For
    // example, if ratingValue is absent, the message names ratingValue even when status is also
    // missing, since status is checked later.
    missingId: {
      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, R.id.company);
      if (company == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, R.id.date);
      if (date == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, R.id.deleteButton);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.fillLabel;
      TextView fillLabel = ViewBindings.findChildViewById(rootView, R.id.fillLabel);
      if (fillLabel == null) {
        break missingId;
      }

      // Uses the fully qualified R class, which is the same class as the imported R.
      id = hu.dalronor.app.R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, hu.dalronor.app.R.id.position);
      if (position == null) {
        break missingId;
      }

      id = R.id.rateButton;
      ImageView rateButton = ViewBindings.findChildViewById(rootView, R.id.rateButton);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.ratingStar;
      ImageView ratingStar = ViewBindings.findChildViewById(rootView, R.id.ratingStar);
      if (ratingStar == null) {
        break missingId;
      }

      id = R.id.ratingValue;
      TextView ratingValue = ViewBindings.findChildViewById(rootView, R.id.ratingValue);
      if (ratingValue == null) {
        break missingId;
      }

      // The root layout itself is exposed as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // status is checked after the container is taken from the root, so a root that is not a
      // ConstraintLayout fails with ClassCastException before a missing status is reported.
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, R.id.status);
      if (status == null) {
        break missingId;
      }

      return new WorkspaceRatedViewBinding((ConstraintLayout) rootView, company, date, deleteButton,
          fillLabel, position, rateButton, ratingStar, ratingValue, container, status);
    }
    // The resource name of the missing id makes the message readable instead of showing a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
