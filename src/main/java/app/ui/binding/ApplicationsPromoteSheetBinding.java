/*
 * Gives typed, final references to the views of the applications_fragment_promote_sheet layout, so
 * callers use fields instead of searching by id. inflate builds the view tree, attaches it if
 * asked, and passes it to bind. bind looks up thirteen child views in a fixed order and hands them
 * to the private constructor. bind can also wrap a tree inflated elsewhere, as long as its root is
 * a ConstraintLayout. Instances share no state; each one only holds the views of the tree it was
 * built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ApplicationsPromoteSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView companyLabel;

  /**
   * Bound from the layout id constraintLayout2, so renaming that id in XML changes the R.id
   * constant used in bind, not this field name.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Bound from the layout id constraintLayout23.
   */
  @NonNull
  public final ConstraintLayout secondaryLayout;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final TextView positionLabel;

  @NonNull
  public final TextView promoteButton;

  @NonNull
  public final ProgressBar promoteButtonLoadingIndicator;

  @NonNull
  public final TextView standingLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  private ApplicationsPromoteSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull ImageView closeButton,
      @NonNull TextView companyLabel, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout secondaryLayout, @NonNull ImageView imageView10,
      @NonNull ImageView imageView11, @NonNull TextView positionLabel,
      @NonNull TextView promoteButton, @NonNull ProgressBar promoteButtonLoadingIndicator,
      @NonNull TextView standingLabel, @NonNull TextView subtitleLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.companyLabel = companyLabel;
    this.contentLayout = contentLayout;
    this.secondaryLayout = secondaryLayout;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.positionLabel = positionLabel;
    this.promoteButton = promoteButton;
    this.promoteButtonLoadingIndicator = promoteButtonLoadingIndicator;
    this.standingLabel = standingLabel;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationsPromoteSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are generated from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationsPromoteSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attachToParent is true. The parent still supplies layout
    // params, the explicit addView below does the attaching, and the call returns the layout's own
    // root instead of the parent.
    View root = inflater.inflate(R.layout.applications_fragment_promote_sheet, parent, false);
    // A true attachToParent requires a non-null parent, because this branch calls addView on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a required view is missing the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ApplicationsPromoteSheetBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // ViewBindings.findChildViewById searches only below rootView, never rootView itself, so the
    // root's own id can never satisfy one of these lookups.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.companyLabel;
      TextView companyLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout23;
      ConstraintLayout secondaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLayout == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.positionLabel;
      TextView positionLabel = ViewBindings.findChildViewById(rootView, id);
      if (positionLabel == null) {
        break missingId;
      }

      id = R.id.promoteButton;
      TextView promoteButton = ViewBindings.findChildViewById(rootView, id);
      if (promoteButton == null) {
        break missingId;
      }

      id = R.id.promoteButtonLoadingIndicator;
      ProgressBar promoteButtonLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (promoteButtonLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.standingLabel;
      TextView standingLabel = ViewBindings.findChildViewById(rootView, id);
      if (standingLabel == null) {
        break missingId;
      }

      id = R.id.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after all thirteen lookups succeed. A root of
      // another type therefore fails here with ClassCastException, not with the missing-view
      // message.
      return new ApplicationsPromoteSheetBinding((ConstraintLayout) rootView, cancelButton,
          closeButton, companyLabel, contentLayout, secondaryLayout, imageView10, imageView11,
          positionLabel, promoteButton, promoteButtonLoadingIndicator, standingLabel, subtitleLabel,
          titleLabel);
    }
    // Example: if cancelButton and closeButton are found but companyLabel is not, id holds
    // R.id.companyLabel. getResourceName then gives a name in package:id/companyLabel form, which
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
