/*
 * Binds the rate-wizard finished screen, a RelativeLayout holding a logo, a block for missing
 * ratings, two OK blocks with and without text, bullet images, title and description texts, action
 * buttons and an included toolbar. inflate builds the tree and passes it to bind, which resolves
 * seventeen children in a fixed order, turns the toolbar view into a nested ToolbarBinding, casts
 * the root and calls the private constructor. Each caller therefore reaches the toolbar's contents
 * through toolbar rather than through a raw view. The first child that cannot be found stops the
 * process with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

/**
 * Implementation of a {@link ViewBinding} for the finished screen of the rate wizard.
 */
public final class RateWizardFinishedBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the inflated root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout missingRatingsBlock;

  @NonNull
  public final TextView nextButton;

  /**
   * okBlock and okBlockWithoutText are both bound, so callers can choose between the two variants,
   * for example by visibility, without further lookups.
   */
  @NonNull
  public final ConstraintLayout okBlock;

  @NonNull
  public final ConstraintLayout okBlockWithoutText;

  @NonNull
  public final ImageView okIcon;

  @NonNull
  public final ImageView okIconWithoutText;

  @NonNull
  public final ImageView point1;

  @NonNull
  public final ImageView point2;

  @NonNull
  public final TextView reviewOtherWorkplaceButton;

  @NonNull
  public final TextView reviewOtherWorkplaceTitle;

  @NonNull
  public final TextView titleDesc1;

  @NonNull
  public final TextView titleDesc2;

  @NonNull
  public final TextView titleDescWithoutText;

  @NonNull
  public final TextView titleSub;

  @NonNull
  public final TextView titleSubWithoutText;

  /**
   * Holds a nested binding, not a View; the toolbar's own children are reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Parameter order must match the call at the end of bind; several neighbours share a type, such
   * as titleDesc1 and titleDesc2, so a swap would compile unnoticed.
   */
  private RateWizardFinishedBinding(@NonNull RelativeLayout rootView, @NonNull ImageView logo,
      @NonNull LinearLayout missingRatingsBlock, @NonNull TextView nextButton,
      @NonNull ConstraintLayout okBlock, @NonNull ConstraintLayout okBlockWithoutText,
      @NonNull ImageView okIcon, @NonNull ImageView okIconWithoutText, @NonNull ImageView point1,
      @NonNull ImageView point2, @NonNull TextView reviewOtherWorkplaceButton,
      @NonNull TextView reviewOtherWorkplaceTitle, @NonNull TextView titleDesc1,
      @NonNull TextView titleDesc2, @NonNull TextView titleDescWithoutText,
      @NonNull TextView titleSub, @NonNull TextView titleSubWithoutText,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.logo = logo;
    this.missingRatingsBlock = missingRatingsBlock;
    this.nextButton = nextButton;
    this.okBlock = okBlock;
    this.okBlockWithoutText = okBlockWithoutText;
    this.okIcon = okIcon;
    this.okIconWithoutText = okIconWithoutText;
    this.point1 = point1;
    this.point2 = point2;
    this.reviewOtherWorkplaceButton = reviewOtherWorkplaceButton;
    this.reviewOtherWorkplaceTitle = reviewOtherWorkplaceTitle;
    this.titleDesc1 = titleDesc1;
    this.titleDesc2 = titleDesc2;
    this.titleDescWithoutText = titleDescWithoutText;
    this.titleSub = titleSub;
    this.titleSubWithoutText = titleSubWithoutText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateWizardFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching; attachToParent true needs
    // a non-null parent because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_rate_wizard_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateWizardFinishedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Every lookup writes its ID into id first, so a break carries the failing ID to the error
    // path; a missing logo leaves id at R.id.logo and skips every later lookup.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // IDs mix snake_case and camelCase; each maps to its camelCase field, e.g.
      // R.id.missing_ratings_block to missingRatingsBlock.
      id = R.id.missing_ratings_block;
      LinearLayout missingRatingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (missingRatingsBlock == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.okBlock;
      ConstraintLayout okBlock = ViewBindings.findChildViewById(rootView, id);
      if (okBlock == null) {
        break missingId;
      }

      id = R.id.okBlockWithoutText;
      ConstraintLayout okBlockWithoutText = ViewBindings.findChildViewById(rootView, id);
      if (okBlockWithoutText == null) {
        break missingId;
      }

      id = R.id.ok_icon;
      ImageView okIcon = ViewBindings.findChildViewById(rootView, id);
      if (okIcon == null) {
        break missingId;
      }

      // The ID mixes both styles as R.id.ok_iconWithoutText and feeds okIconWithoutText.
      id = R.id.ok_iconWithoutText;
      ImageView okIconWithoutText = ViewBindings.findChildViewById(rootView, id);
      if (okIconWithoutText == null) {
        break missingId;
      }

      id = R.id.point1;
      ImageView point1 = ViewBindings.findChildViewById(rootView, id);
      if (point1 == null) {
        break missingId;
      }

      id = R.id.point2;
      ImageView point2 = ViewBindings.findChildViewById(rootView, id);
      if (point2 == null) {
        break missingId;
      }

      id = R.id.review_other_workplace_button;
      TextView reviewOtherWorkplaceButton = ViewBindings.findChildViewById(rootView, id);
      if (reviewOtherWorkplaceButton == null) {
        break missingId;
      }

      id = R.id.review_other_workplace_title;
      TextView reviewOtherWorkplaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewOtherWorkplaceTitle == null) {
        break missingId;
      }

      id = R.id.titleDesc1;
      TextView titleDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (titleDesc1 == null) {
        break missingId;
      }

      id = R.id.titleDesc2;
      TextView titleDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (titleDesc2 == null) {
        break missingId;
      }

      id = R.id.titleDescWithoutText;
      TextView titleDescWithoutText = ViewBindings.findChildViewById(rootView, id);
      if (titleDescWithoutText == null) {
        break missingId;
      }

      id = R.id.titleSub;
      TextView titleSub = ViewBindings.findChildViewById(rootView, id);
      if (titleSub == null) {
        break missingId;
      }

      id = R.id.titleSubWithoutText;
      TextView titleSubWithoutText = ViewBindings.findChildViewById(rootView, id);
      if (titleSubWithoutText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is handed to ToolbarBinding.bind below instead of being
      // stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is found; anything thrown inside this call propagates out
      // of bind directly, since only a break reaches the missing-view path.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast only after every lookup succeeds, so a root of the wrong type fails here
      // with a ClassCastException.
      return new RateWizardFinishedBinding((RelativeLayout) rootView, logo, missingRatingsBlock,
          nextButton, okBlock, okBlockWithoutText, okIcon, okIconWithoutText, point1, point2,
          reviewOtherWorkplaceButton, reviewOtherWorkplaceTitle, titleDesc1, titleDesc2,
          titleDescWithoutText, titleSub, titleSubWithoutText, binding_toolbar);
    }
    // getResourceName turns the failing numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
