/*
 * Binds the widget_company_tab_1 layout to sixteen typed fields, with a LinearLayout root. The
 * layout holds company info blocks, rate and recommendation cards, a rating filter, rating headers
 * and a missing-rating section. Only the three-argument inflate exists, so callers always supply
 * the parent and the attach flag. It inflates and then delegates to bind, which resolves each
 * child by id in a fixed order and builds the instance only when all sixteen are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyBlockView;
import hu.dalronor.company.ui.widgets.CompanyRateCardView;
import hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView;
import hu.dalronor.company.ui.widgets.CompanyRecommendationCardView;

public final class CompanyTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three CompanyBlockView fields share one type, so only their ids tell them apart; swapping
   * those ids in the layout would still bind without error but would put each reference on the
   * wrong block.
   */
  @NonNull
  public final CompanyBlockView companyBlockExtra;

  @NonNull
  public final CompanyBlockView companyBlockPercent;

  @NonNull
  public final CompanyBlockView companyBlockRating;

  @NonNull
  public final CompanyRateCardView companyRateCardView;

  @NonNull
  public final CompanyRecommendationCardView companyRecommendationCardView;

  @NonNull
  public final TextView extraTitle;

  @NonNull
  public final CompanyRateFilterBlockView filter;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final LinearLayout missingRating;

  @NonNull
  public final TextView missingRatingTitle;

  @NonNull
  public final LinearLayout ratingHeader;

  @NonNull
  public final TextView ratingInfoDataLink;

  @NonNull
  public final TextView ratingInfoTitle;

  @NonNull
  public final TextView ratingTitle;

  @NonNull
  public final ImageView ratingTitleInfo;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind, because no cast is
   * applied.
   */
  @NonNull
  public final View separator1;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private CompanyTabBinding(@NonNull LinearLayout rootView,
      @NonNull CompanyBlockView companyBlockExtra, @NonNull CompanyBlockView companyBlockPercent,
      @NonNull CompanyBlockView companyBlockRating,
      @NonNull CompanyRateCardView companyRateCardView,
      @NonNull CompanyRecommendationCardView companyRecommendationCardView,
      @NonNull TextView extraTitle, @NonNull CompanyRateFilterBlockView filter,
      @NonNull ImageView filterButton, @NonNull LinearLayout missingRating,
      @NonNull TextView missingRatingTitle, @NonNull LinearLayout ratingHeader,
      @NonNull TextView ratingInfoDataLink, @NonNull TextView ratingInfoTitle,
      @NonNull TextView ratingTitle, @NonNull ImageView ratingTitleInfo,
      @NonNull View separator1) {
    this.rootView = rootView;
    this.companyBlockExtra = companyBlockExtra;
    this.companyBlockPercent = companyBlockPercent;
    this.companyBlockRating = companyBlockRating;
    this.companyRateCardView = companyRateCardView;
    this.companyRecommendationCardView = companyRecommendationCardView;
    this.extraTitle = extraTitle;
    this.filter = filter;
    this.filterButton = filterButton;
    this.missingRating = missingRating;
    this.missingRatingTitle = missingRatingTitle;
    this.ratingHeader = ratingHeader;
    this.ratingInfoDataLink = ratingInfoDataLink;
    this.ratingInfoTitle = ratingInfoTitle;
    this.ratingTitle = ratingTitle;
    this.ratingTitleInfo = ratingTitleInfo;
    this.separator1 = separator1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to parent without
    // attaching it. Adding it to the parent happens in the next step.
    View root = inflater.inflate(R.layout.widget_company_tab_1, parent, false);
    // parent is marked nullable, but it must be non-null when attachToParent is true, because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyTabBinding bind(@NonNull View rootView) {
    // The lookups below run in field order, and each one first stores its id here. The first
    // missing child, starting with companyBlockExtra, breaks out of the block, and only that id is
    // reported even when several are absent.
    int id;
    missingId: {
      id = R.id.companyBlockExtra;
      CompanyBlockView companyBlockExtra = (CompanyBlockView)ViewBindings.findChildViewById(rootView, id);
      if (companyBlockExtra == null) {
        break missingId;
      }

      id = R.id.companyBlockPercent;
      CompanyBlockView companyBlockPercent = (CompanyBlockView)ViewBindings.findChildViewById(rootView, id);
      if (companyBlockPercent == null) {
        break missingId;
      }

      id = R.id.companyBlockRating;
      CompanyBlockView companyBlockRating = (CompanyBlockView)ViewBindings.findChildViewById(rootView, id);
      if (companyBlockRating == null) {
        break missingId;
      }

      id = R.id.companyRateCardView;
      CompanyRateCardView companyRateCardView = (CompanyRateCardView)ViewBindings.findChildViewById(rootView, id);
      if (companyRateCardView == null) {
        break missingId;
      }

      id = R.id.companyRecommendationCardView;
      CompanyRecommendationCardView companyRecommendationCardView = (CompanyRecommendationCardView)ViewBindings.findChildViewById(rootView, id);
      if (companyRecommendationCardView == null) {
        break missingId;
      }

      id = R.id.extraTitle;
      TextView extraTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (extraTitle == null) {
        break missingId;
      }

      id = R.id.filter;
      // The cast requires the view with this id to be a CompanyRateFilterBlockView or a subclass;
      // any other class throws ClassCastException rather than reaching the missingId path.
      CompanyRateFilterBlockView filter = (CompanyRateFilterBlockView)ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.missingRating;
      LinearLayout missingRating = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (missingRating == null) {
        break missingId;
      }

      id = R.id.missingRatingTitle;
      TextView missingRatingTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (missingRatingTitle == null) {
        break missingId;
      }

      // The layout id is rating_header while the field is ratingHeader, so renaming the id in the
      // layout means changing this reference as well.
      id = R.id.rating_header;
      LinearLayout ratingHeader = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
      if (ratingHeader == null) {
        break missingId;
      }

      id = R.id.ratingInfoDataLink;
      TextView ratingInfoDataLink = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (ratingInfoDataLink == null) {
        break missingId;
      }

      id = R.id.ratingInfoTitle;
      TextView ratingInfoTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (ratingInfoTitle == null) {
        break missingId;
      }

      id = R.id.ratingTitle;
      TextView ratingTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (ratingTitle == null) {
        break missingId;
      }

      id = R.id.ratingTitleInfo;
      ImageView ratingTitleInfo = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (ratingTitleInfo == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a tree whose root is not a
      // LinearLayout, for example one inflated from a different layout.
      return new CompanyTabBinding((LinearLayout) rootView, companyBlockExtra, companyBlockPercent,
          companyBlockRating, companyRateCardView, companyRecommendationCardView, extraTitle, filter,
          filterButton, missingRating, missingRatingTitle, ratingHeader, ratingInfoDataLink,
          ratingInfoTitle, ratingTitle, ratingTitleInfo, separator1);
    }
    // The numeric id is turned into its resource name, so the message names the missing view
    // rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException; only the message prefix sets it apart
    // from an ordinary null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
