/*
 * Binds the applications_fragment_promote_success_sheet layout to a ConstraintLayout root and
 * seven children: a close image, company, position, subtitle and title labels, a nested
 * ConstraintLayout and a next TextView. inflate builds the tree and then calls bind. bind looks
 * each child up in turn and constructs the object only if all are present; otherwise it throws,
 * naming the first absent one.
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

public final class PromoteSuccessSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView companyLabel;

  /**
   * Filled from the view whose id is constraintLayout23, so the field name and the layout id
   * differ. A missing view here is reported as constraintLayout23, not contentLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView positionLabel;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  private PromoteSuccessSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView companyLabel,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView nextButton,
      @NonNull TextView positionLabel, @NonNull TextView subtitleLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.companyLabel = companyLabel;
    this.contentLayout = contentLayout;
    this.nextButton = nextButton;
    this.positionLabel = positionLabel;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteSuccessSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller attaches getRoot() wherever the sheet is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoteSuccessSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. With attachToParent true, the root is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.applications_fragment_promote_success_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoteSuccessSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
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

      // Renaming this layout id means changing this constant, while the contentLayout field keeps
      // its name either way.
      id = R.id.constraintLayout23;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.nextButton;
      TextView nextButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.positionLabel;
      TextView positionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (positionLabel == null) {
        break missingId;
      }

      id = R.id.subtitleLabel;
      TextView subtitleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root is cast only once every child exists, so a root of another type fails here with
      // ClassCastException.
      return new PromoteSuccessSheetBinding((ConstraintLayout) rootView, closeButton, companyLabel,
          contentLayout, nextButton, positionLabel, subtitleLabel, titleLabel);
    }
    // id still holds the constant from the lookup that broke out, for example R.id.positionLabel
    // when that label is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
