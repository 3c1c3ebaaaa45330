/*
 * Binds the widget_company_head layout to typed fields for its ImageView, TextView, CardView and
 * ConstraintLayout children, plus two plain View children. Only the three-argument inflate exists,
 * so callers must always state whether and where to attach the root; bind can also be called on an
 * existing root. bind resolves nineteen ids in a fixed order and throws an error naming the first
 * missing one, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class CompanyHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is an ImageView, whereas the backButton field in ApplicationsArchiveBinding is a
   * TextView. The type follows the widget declared in this layout.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView companyBackground;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView employeesText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sinceText;

  /**
   * followButton is a TextView, while followedButton is a separate ConstraintLayout whose text
   * sits in followedButtonText. This class does not switch between them.
   */
  @NonNull
  public final TextView followButton;

  @NonNull
  public final ConstraintLayout followedButton;

  @NonNull
  public final TextView followedButtonText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final CardView logoCard;

  @NonNull
  public final TextView rateButton;

  @NonNull
  public final TextView ratingValue;

  @NonNull
  public final ImageView ratingStar;

  @NonNull
  public final ImageView recommendedCompany;

  /**
   * Typed as a plain View, so only View methods are available without a cast. Bound from
   * separator1.
   */
  @NonNull
  public final View separatorFirst;

  /**
   * Bound from separator2.
   */
  @NonNull
  public final View separatorSecond;

  /**
   * The constructor is private, so instances come only from bind, with arguments in the same order
   * as the lookups.
   */
  private CompanyHeadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView companyBackground, @NonNull TextView categoryText,
      @NonNull TextView employeesText, @NonNull TextView locationText, @NonNull TextView nameText,
      @NonNull TextView sinceText, @NonNull TextView followButton,
      @NonNull ConstraintLayout followedButton, @NonNull TextView followedButtonText,
      @NonNull TextView infoText, @NonNull ImageView logoImage, @NonNull CardView logoCard,
      @NonNull TextView rateButton, @NonNull TextView ratingValue, @NonNull ImageView ratingStar,
      @NonNull ImageView recommendedCompany, @NonNull View separatorFirst,
      @NonNull View separatorSecond) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.companyBackground = companyBackground;
    this.categoryText = categoryText;
    this.employeesText = employeesText;
    this.locationText = locationText;
    this.nameText = nameText;
    this.sinceText = sinceText;
    this.followButton = followButton;
    this.followedButton = followedButton;
    this.followedButtonText = followedButtonText;
    this.infoText = infoText;
    this.logoImage = logoImage;
    this.logoCard = logoCard;
    this.rateButton = rateButton;
    this.ratingValue = ratingValue;
    this.ratingStar = ratingStar;
    this.recommendedCompany = recommendedCompany;
    this.separatorFirst = separatorFirst;
    this.separatorSecond = separatorSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This layout has no one-argument overload. Pass null and false to inflate without a parent.
   */
  @NonNull
  public static CompanyHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return this layout's root instead of the parent, and a
    // non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.widget_company_head, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, otherwise addView throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view inflated from widget_company_head. The final cast requires that root to be a
   * ConstraintLayout, otherwise it throws ClassCastException.
   */
  @NonNull
  public static CompanyHeadBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept so a missing view can be named in the error.
    int id;
    // Lookups run in field order and stop at the first null. For example, if logo and separator2
    // are both missing, the break happens at logo and the error names logo, never separator2.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.companyBg;
      ImageView companyBackground = ViewBindings.findChildViewById(rootView, id);
      if (companyBackground == null) {
        break missingId;
      }

      id = R.id.companyCategory;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.companyEmployees;
      TextView employeesText = ViewBindings.findChildViewById(rootView, id);
      if (employeesText == null) {
        break missingId;
      }

      id = R.id.companyLocation;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.companyName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.companySince;
      TextView sinceText = ViewBindings.findChildViewById(rootView, id);
      if (sinceText == null) {
        break missingId;
      }

      id = R.id.followButton;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.followedButton;
      ConstraintLayout followedButton = ViewBindings.findChildViewById(rootView, id);
      if (followedButton == null) {
        break missingId;
      }

      id = R.id.followedButtonText;
      TextView followedButtonText = ViewBindings.findChildViewById(rootView, id);
      if (followedButtonText == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.info;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.logoCard;
      CardView logoCard = ViewBindings.findChildViewById(rootView, id);
      if (logoCard == null) {
        break missingId;
      }

      id = R.id.rateButton;
      TextView rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.ratingValue;
      TextView ratingValue = ViewBindings.findChildViewById(rootView, id);
      if (ratingValue == null) {
        break missingId;
      }

      id = R.id.ratingValueStar;
      ImageView ratingStar = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar == null) {
        break missingId;
      }

      id = R.id.recommendedCompany;
      ImageView recommendedCompany = ViewBindings.findChildViewById(rootView, id);
      if (recommendedCompany == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separatorFirst = ViewBindings.findChildViewById(rootView, id);
      if (separatorFirst == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separatorSecond = ViewBindings.findChildViewById(rootView, id);
      if (separatorSecond == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned non-null.
      return new CompanyHeadBinding((ConstraintLayout) rootView, backButton, companyBackground,
          categoryText, employeesText, locationText, nameText, sinceText, followButton,
          followedButton, followedButtonText, infoText, logoImage, logoCard, rateButton, ratingValue,
          ratingStar, recommendedCompany, separatorFirst, separatorSecond);
    }
    // id holds the lookup that failed, and getResourceName gives its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
