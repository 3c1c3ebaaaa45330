/*
 * Gives typed access to the views of the results-order info sheet layout, which has a
 * ConstraintLayout root. Both inflate forms end in bind: the one-argument form passes no parent,
 * and the three-argument form inflates detached and adds the root to the parent only when
 * attachToParent is true. bind checks seven children by id in a fixed order and throws a
 * NullPointerException naming the first missing one, so callers never receive a binding with a
 * null field.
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
 * View binding for {@code hu.dalronor.app:layout/fragment_results_order_info_sheet}
 */
public final class ResultsOrderInfoSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Bound to the view with id closeButton2.
   */
  @NonNull
  public final TextView closeButtonText;

  /**
   * Bound to the view with id constraintLayout26.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView detailsButton;

  /**
   * Bound to the view with id infoLabel1; infoText uses infoLabel2 and titleText uses titleLabel.
   */
  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView titleText;

  private ResultsOrderInfoSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView closeButtonText,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView detailsButton,
      @NonNull TextView infoTitle, @NonNull TextView infoText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.closeButtonText = closeButtonText;
    this.contentLayout = contentLayout;
    this.detailsButton = detailsButton;
    this.infoTitle = infoTitle;
    this.infoText = infoText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsOrderInfoSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no parent layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsOrderInfoSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind expects, not the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_results_order_info_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsOrderInfoSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A null lookup breaks out to the error path with id still holding that lookup's id, so the
    // lookup order decides which id is reported when several are missing. For example, if both
    // detailsButton and titleLabel are missing, detailsButton is reported because it is checked
    // first.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.closeButton2;
      TextView closeButtonText = ViewBindings.findChildViewById(rootView, R.id.closeButton2);
      if (closeButtonText == null) {
        break missingId;
      }

      id = R.id.constraintLayout26;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.constraintLayout26);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.detailsButton;
      TextView detailsButton = ViewBindings.findChildViewById(rootView, R.id.detailsButton);
      if (detailsButton == null) {
        break missingId;
      }

      id = R.id.infoLabel1;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, R.id.infoLabel1);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.infoLabel2;
      TextView infoText = ViewBindings.findChildViewById(rootView, R.id.infoLabel2);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleLabel);
      if (titleText == null) {
        break missingId;
      }

      return new ResultsOrderInfoSheetBinding((ConstraintLayout) rootView, closeButton,
          closeButtonText, contentLayout, detailsButton, infoTitle, infoText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
