/*
 * Inflates or wraps the applications_fragment_onboarding layout and exposes twelve required views
 * under a ConstraintLayout root: images, text labels and two ConstraintLayout children. inflate
 * builds the tree and delegates to bind. bind looks up each id in a fixed order and throws on the
 * first one not found, so a returned binding never holds a null view. Several fields carry names
 * that differ from their layout ids, so the mapping in bind is the place to check when a layout id
 * changes.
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
 * @noinspection all
 */
public final class OnboardingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttons;

  @NonNull
  public final TextView counterLabel;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView hideButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout leftButton;

  @NonNull
  public final TextView mainTitleLabel;

  @NonNull
  public final ConstraintLayout rightButton;

  @NonNull
  public final ImageView secondaryImage;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ImageView tertiaryImage;

  /**
   * Parameter order differs from field declaration order (closeButton comes before counterLabel
   * here), and five parameters share the ImageView type. A swapped argument in bind would still
   * compile and silently bind the wrong view.
   */
  private OnboardingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttons, @NonNull ImageView closeButton, @NonNull TextView counterLabel,
      @NonNull TextView hideButton, @NonNull ImageView imageView, @NonNull ImageView secondaryImage,
      @NonNull ImageView tertiaryImage, @NonNull ConstraintLayout leftButton,
      @NonNull TextView mainTitleLabel, @NonNull ConstraintLayout rightButton,
      @NonNull TextView subtitleLabel, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.closeButton = closeButton;
    this.counterLabel = counterLabel;
    this.hideButton = hideButton;
    this.imageView = imageView;
    this.secondaryImage = secondaryImage;
    this.tertiaryImage = tertiaryImage;
    this.leftButton = leftButton;
    this.mainTitleLabel = mainTitleLabel;
    this.rightButton = rightButton;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand keeps the binding's root as the inflated view
    // rather than the parent. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.applications_fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that, after a break, it names the failed one. If
    // hideButton is absent, id stays R.id.hideButton and the message names that entry.
    missingId: {
      // The buttons field is read from the buttonsImageView id.
      id = R.id.buttonsImageView;
      ImageView buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.counterLabel;
      TextView counterLabel = ViewBindings.findChildViewById(rootView, id);
      if (counterLabel == null) {
        break missingId;
      }

      id = R.id.hideButton;
      TextView hideButton = ViewBindings.findChildViewById(rootView, id);
      if (hideButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // imageView22 and imageView23 feed secondaryImage and tertiaryImage respectively.
      id = R.id.imageView22;
      ImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.imageView23;
      ImageView tertiaryImage = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryImage == null) {
        break missingId;
      }

      id = R.id.leftButton;
      ConstraintLayout leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.mainTitleLabel;
      TextView mainTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (mainTitleLabel == null) {
        break missingId;
      }

      id = R.id.rightButton;
      ConstraintLayout rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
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

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // even after all twelve lookups succeed.
      return new OnboardingFragmentBinding((ConstraintLayout) rootView, buttons, closeButton,
          counterLabel, hideButton, imageView, secondaryImage, tertiaryImage, leftButton,
          mainTitleLabel, rightButton, subtitleLabel, titleLabel);
    }
    // getResourceName gives the package:id/entry form used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
