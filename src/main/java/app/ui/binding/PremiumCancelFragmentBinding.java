/*
 * Gives typed, final references to the views of the premium_fragment_cancel layout, whose root is
 * a ConstraintLayout. inflate builds the tree, attaches it if asked, and calls bind. bind looks up
 * eight child views in a fixed order and passes them to the private constructor, together with the
 * root itself as wrapper. The root therefore reaches callers twice, through getRoot and through
 * the wrapper field.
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

public final class PremiumCancelFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView cancelSubscriptionButton;

  /**
   * Bound from the id cancelSubscriptionButtonLoadingIndicator, whose name differs from this
   * field's.
   */
  @NonNull
  public final ProgressBar cancelSubscriptionProgress;

  @NonNull
  public final ImageView closeButton;

  /**
   * The same object as the root view, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout wrapper;

  /**
   * Bound from the id content.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final TextView titleLabel;

  private PremiumCancelFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView cancelSubscriptionButton,
      @NonNull ProgressBar cancelSubscriptionProgress, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout wrapper, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView image, @NonNull TextView messageLabel, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelSubscriptionButton = cancelSubscriptionButton;
    this.cancelSubscriptionProgress = cancelSubscriptionProgress;
    this.closeButton = closeButton;
    this.wrapper = wrapper;
    this.contentLayout = contentLayout;
    this.image = image;
    this.messageLabel = messageLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumCancelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumCancelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the parent only supplies layout params,
    // and addView below attaches it when asked.
    View root = inflater.inflate(R.layout.premium_fragment_cancel, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumCancelFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // findChildViewById never matches rootView itself, which is why wrapper is taken from rootView
    // directly instead of by lookup.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancelSubscriptionButton;
      TextView cancelSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.cancelSubscriptionButtonLoadingIndicator;
      ProgressBar cancelSubscriptionProgress = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscriptionProgress == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout, with the first four
      // views present, throws ClassCastException here before content and image are checked.
      ConstraintLayout wrapper = (ConstraintLayout) rootView;

      // Uses the fully qualified R class, which is the same class the short R refers to through
      // the import.
      id = hu.dalronor.app.R.id.content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.messageLabel;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new PremiumCancelFragmentBinding((ConstraintLayout) rootView, cancelButton,
          cancelSubscriptionButton, cancelSubscriptionProgress, closeButton, wrapper,
          contentLayout, image, messageLabel, titleLabel);
    }
    // Example: if the first four lookups succeed but content is missing, id holds that content id
    // and the message ends with a name in package:id/content form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
