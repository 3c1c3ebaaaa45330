/*
 * Binds the applications_fragment_revoke_sheet layout, giving typed access to its ConstraintLayout
 * root and ten children: cancel, revoke and title TextViews, company and position labels, an
 * explanation label, a close image, a loading indicator and two nested ConstraintLayouts,
 * constraintLayout26 and yellowbox. Instances come from inflate, which inflates and then binds, or
 * from bind on an existing tree. bind checks every child before building the object, so no field
 * of a constructed instance is null. On the first absent child it throws with that child's
 * resource name.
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

public final class RevokeSheetBinding implements ViewBinding {
  /**
   * Root of the sheet, handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView companyLabel;

  @NonNull
  public final ConstraintLayout constraintLayout26;

  @NonNull
  public final TextView explanation1Label;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView positionLabel;

  @NonNull
  public final TextView revokeButton;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ConstraintLayout yellowbox;

  /**
   * The constructor is private, so every instance passes through the checks in bind.
   */
  private RevokeSheetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton,
      @NonNull ImageView closeButton, @NonNull TextView companyLabel,
      @NonNull ConstraintLayout constraintLayout26, @NonNull TextView explanation1Label,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView positionLabel,
      @NonNull TextView revokeButton, @NonNull TextView titleLabel,
      @NonNull ConstraintLayout yellowbox) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.companyLabel = companyLabel;
    this.constraintLayout26 = constraintLayout26;
    this.explanation1Label = explanation1Label;
    this.loadingIndicator = loadingIndicator;
    this.positionLabel = positionLabel;
    this.revokeButton = revokeButton;
    this.titleLabel = titleLabel;
    this.yellowbox = yellowbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RevokeSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; without a parent, no layout parameters are generated for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RevokeSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to generate the root's layout parameters. Attaching is left to
    // addView below, so it happens at most once and only when attachToParent is true.
    View root = inflater.inflate(R.layout.applications_fragment_revoke_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RevokeSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // First of ten lookups. If cancelButton is absent, no other child is looked up and the error
      // names cancelButton.
      id = R.id.cancelButton;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.companyLabel;
      TextView companyLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      id = R.id.constraintLayout26;
      ConstraintLayout constraintLayout26 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout26 == null) {
        break missingId;
      }

      id = R.id.explanation1Label;
      TextView explanation1Label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (explanation1Label == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.positionLabel;
      TextView positionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positionLabel == null) {
        break missingId;
      }

      id = R.id.revokeButton;
      TextView revokeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (revokeButton == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor means all ten children were found.
      id = R.id.yellowbox;
      ConstraintLayout yellowbox = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (yellowbox == null) {
        break missingId;
      }

      return new RevokeSheetBinding((ConstraintLayout) rootView, cancelButton, closeButton,
          companyLabel, constraintLayout26, explanation1Label, loadingIndicator, positionLabel,
          revokeButton, titleLabel, yellowbox);
    }
    // getResourceName turns the failing integer constant into a readable name, so the message
    // shows an entry such as yellowbox rather than a number. It throws Resources.NotFoundException
    // if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
