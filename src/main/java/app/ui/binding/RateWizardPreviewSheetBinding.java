/*
 * Binds fragment_rate_wizard_preview_sheet, whose root is a NestedScrollView, and exposes
 * thirty-one typed view references. These are a checkbox, a progress bar, a card, two FlowLayouts,
 * several LinearLayouts and many TextViews. Either inflate overload produces the root and hands it
 * to bind. bind performs thirty child lookups in a fixed order, storing each ID in id before
 * searching, and aborts on the first that comes back null. scrollView is not looked up but taken
 * from the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class RateWizardPreviewSheetBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CheckBox acceptCheckBox;

  @NonNull
  public final TextView editOpinionButton;

  @NonNull
  public final ProgressBar loadingIndicator;

  // This is not a child view: bind assigns the root itself here. scrollView and getRoot()
  // therefore return the same NestedScrollView, and scrolling calls on either act on the whole
  // sheet.
  @NonNull
  public final NestedScrollView scrollView;

  // The placeholder and tags LinearLayouts are cast without further checks. Each of their IDs must
  // name a LinearLayout or subclass in the layout; otherwise bind throws ClassCastException
  // instead of the missing-view NullPointerException.
  @NonNull
  public final LinearLayout ratingBenefitsPlaceholderLayout;

  @NonNull
  public final LinearLayout ratingBenefitsTagsLayout;

  @NonNull
  public final TextView ratingBenefitsTitle;

  @NonNull
  public final TextView ratingContinueButton;

  @NonNull
  public final TextView ratingDateText;

  @NonNull
  public final LinearLayout ratingNegativesPlaceholderLayout;

  @NonNull
  public final TextView ratingNegativesText;

  @NonNull
  public final TextView ratingNegativesTitle;

  @NonNull
  public final LinearLayout ratingOpinionPlaceholderLayout;

  @NonNull
  public final TextView ratingOpinionText;

  @NonNull
  public final LinearLayout ratingPositivesPlaceholderLayout;

  @NonNull
  public final TextView ratingPositivesRecommendation;

  @NonNull
  public final LinearLayout ratingPositivesRecommendationLayout;

  @NonNull
  public final TextView ratingPositivesText;

  @NonNull
  public final TextView ratingPositivesTitle;

  // The cast in bind succeeds only if the view at R.id.ratingPreviewCard is an androidx CardView
  // or a subclass.
  @NonNull
  public final CardView ratingPreviewCard;

  @NonNull
  public final TextView ratingSummaryText;

  @NonNull
  public final TextView ratingText;

  // Kept as a plain View and never cast, so whatever widget sits at R.id.ratingTextPlaceholder is
  // accepted as long as it exists.
  @NonNull
  public final View ratingTextPlaceholder;

  @NonNull
  public final LinearLayout ratingWorkCulturePlaceholderLayout;

  @NonNull
  public final LinearLayout ratingWorkCultureTagsLayout;

  @NonNull
  public final TextView ratingWorkCultureTitle;

  @NonNull
  public final TextView sendRatingButton;

  @NonNull
  public final LinearLayout sendRatingLayout;

  @NonNull
  public final TextView title;

  // Both FlowLayout fields need that library class, or a subclass, at their IDs. A plain ViewGroup
  // there would pass the null check but fail the cast.
  @NonNull
  public final FlowLayout workBenefitsTags;

  @NonNull
  public final FlowLayout workCultureTags;

  // Argument order at the only call in bind must match this list exactly. Many neighbouring
  // parameters share a type, such as the TextViews and LinearLayouts, so a swap would still
  // compile and silently bind views to the wrong fields.
  private RateWizardPreviewSheetBinding(@NonNull NestedScrollView rootView,
      @NonNull CheckBox acceptCheckBox, @NonNull TextView editOpinionButton,
      @NonNull ProgressBar loadingIndicator, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout ratingBenefitsPlaceholderLayout,
      @NonNull LinearLayout ratingBenefitsTagsLayout, @NonNull TextView ratingBenefitsTitle,
      @NonNull TextView ratingContinueButton, @NonNull TextView ratingDateText,
      @NonNull LinearLayout ratingNegativesPlaceholderLayout,
      @NonNull TextView ratingNegativesText, @NonNull TextView ratingNegativesTitle,
      @NonNull LinearLayout ratingOpinionPlaceholderLayout, @NonNull TextView ratingOpinionText,
      @NonNull LinearLayout ratingPositivesPlaceholderLayout,
      @NonNull TextView ratingPositivesRecommendation,
      @NonNull LinearLayout ratingPositivesRecommendationLayout,
      @NonNull TextView ratingPositivesText, @NonNull TextView ratingPositivesTitle,
      @NonNull CardView ratingPreviewCard, @NonNull TextView ratingSummaryText,
      @NonNull TextView ratingText, @NonNull View ratingTextPlaceholder,
      @NonNull LinearLayout ratingWorkCulturePlaceholderLayout,
      @NonNull LinearLayout ratingWorkCultureTagsLayout,
      @NonNull TextView ratingWorkCultureTitle, @NonNull TextView sendRatingButton,
      @NonNull LinearLayout sendRatingLayout, @NonNull TextView title,
      @NonNull FlowLayout workBenefitsTags, @NonNull FlowLayout workCultureTags) {
    this.rootView = rootView;
    this.acceptCheckBox = acceptCheckBox;
    this.editOpinionButton = editOpinionButton;
    this.loadingIndicator = loadingIndicator;
    this.scrollView = scrollView;
    this.ratingBenefitsPlaceholderLayout = ratingBenefitsPlaceholderLayout;
    this.ratingBenefitsTagsLayout = ratingBenefitsTagsLayout;
    this.ratingBenefitsTitle = ratingBenefitsTitle;
    this.ratingContinueButton = ratingContinueButton;
    this.ratingDateText = ratingDateText;
    this.ratingNegativesPlaceholderLayout = ratingNegativesPlaceholderLayout;
    this.ratingNegativesText = ratingNegativesText;
    this.ratingNegativesTitle = ratingNegativesTitle;
    this.ratingOpinionPlaceholderLayout = ratingOpinionPlaceholderLayout;
    this.ratingOpinionText = ratingOpinionText;
    this.ratingPositivesPlaceholderLayout = ratingPositivesPlaceholderLayout;
    this.ratingPositivesRecommendation = ratingPositivesRecommendation;
    this.ratingPositivesRecommendationLayout = ratingPositivesRecommendationLayout;
    this.ratingPositivesText = ratingPositivesText;
    this.ratingPositivesTitle = ratingPositivesTitle;
    this.ratingPreviewCard = ratingPreviewCard;
    this.ratingSummaryText = ratingSummaryText;
    this.ratingText = ratingText;
    this.ratingTextPlaceholder = ratingTextPlaceholder;
    this.ratingWorkCulturePlaceholderLayout = ratingWorkCulturePlaceholderLayout;
    this.ratingWorkCultureTagsLayout = ratingWorkCultureTagsLayout;
    this.ratingWorkCultureTitle = ratingWorkCultureTitle;
    this.sendRatingButton = sendRatingButton;
    this.sendRatingLayout = sendRatingLayout;
    this.title = title;
    this.workBenefitsTags = workBenefitsTags;
    this.workCultureTags = workCultureTags;
  }

  // Returns the NestedScrollView type rather than View, so callers need no cast to use scrolling
  // methods on the root.
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RateWizardPreviewSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateWizardPreviewSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps bind working on the inflated root
    // rather than on the parent. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_rate_wizard_preview_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateWizardPreviewSheetBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so after a break it names exactly the missing view.
    // Views later in the order are never searched.
    int id;
    missingId: {
      id = R.id.accept_check_box;
      // A checkbox of another class under this ID throws ClassCastException here, not the
      // NullPointerException at the end.
      CheckBox acceptCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (acceptCheckBox == null) {
        break missingId;
      }

      id = R.id.edit_opinion_button;
      TextView editOpinionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editOpinionButton == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The root is the scroll view, and findChildViewById searches only below the view it is
      // given, so the root is cast directly instead of looked up. This cast and the one in the
      // constructor call both require a NestedScrollView root.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.rating_benefits_placeholder_layout;
      LinearLayout ratingBenefitsPlaceholderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingBenefitsPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.rating_benefits_tags_layout;
      LinearLayout ratingBenefitsTagsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingBenefitsTagsLayout == null) {
        break missingId;
      }

      id = R.id.rating_benefits_title;
      TextView ratingBenefitsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingBenefitsTitle == null) {
        break missingId;
      }

      id = R.id.rating_continue_button;
      TextView ratingContinueButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingContinueButton == null) {
        break missingId;
      }

      id = R.id.rating_date_text;
      TextView ratingDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingDateText == null) {
        break missingId;
      }

      id = R.id.rating_negatives_placeholder_layout;
      LinearLayout ratingNegativesPlaceholderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingNegativesPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.rating_negatives_text;
      TextView ratingNegativesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingNegativesText == null) {
        break missingId;
      }

      id = R.id.rating_negatives_title;
      TextView ratingNegativesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingNegativesTitle == null) {
        break missingId;
      }

      // This ID is camelCase while most IDs here are snake_case; ratingPreviewCard, ratingText and
      // ratingTextPlaceholder are camelCase too. Field names therefore cannot be turned into ID
      // names by one rule, and renaming an ID in the layout must be mirrored here by hand.
      id = R.id.ratingOpinionPlaceholderLayout;
      LinearLayout ratingOpinionPlaceholderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingOpinionPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.rating_opinion_text;
      TextView ratingOpinionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingOpinionText == null) {
        break missingId;
      }

      id = R.id.rating_positives_placeholder_layout;
      LinearLayout ratingPositivesPlaceholderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingPositivesPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.rating_positives_recommendation;
      TextView ratingPositivesRecommendation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingPositivesRecommendation == null) {
        break missingId;
      }

      id = R.id.rating_positives_recommendation_layout;
      LinearLayout ratingPositivesRecommendationLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingPositivesRecommendationLayout == null) {
        break missingId;
      }

      id = R.id.rating_positives_text;
      TextView ratingPositivesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingPositivesText == null) {
        break missingId;
      }

      id = R.id.rating_positives_title;
      TextView ratingPositivesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingPositivesTitle == null) {
        break missingId;
      }

      id = R.id.ratingPreviewCard;
      CardView ratingPreviewCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (ratingPreviewCard == null) {
        break missingId;
      }

      id = R.id.rating_summary_text;
      TextView ratingSummaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingSummaryText == null) {
        break missingId;
      }

      id = R.id.ratingText;
      TextView ratingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.ratingTextPlaceholder;
      // Fetched without a cast, matching the plain View type of its field.
      View ratingTextPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextPlaceholder == null) {
        break missingId;
      }

      id = R.id.rating_work_culture_placeholder_layout;
      LinearLayout ratingWorkCulturePlaceholderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingWorkCulturePlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.rating_work_culture_tags_layout;
      LinearLayout ratingWorkCultureTagsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ratingWorkCultureTagsLayout == null) {
        break missingId;
      }

      id = R.id.rating_work_culture_title;
      TextView ratingWorkCultureTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ratingWorkCultureTitle == null) {
        break missingId;
      }

      id = R.id.send_rating_button;
      TextView sendRatingButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendRatingButton == null) {
        break missingId;
      }

      id = R.id.send_rating_layout;
      LinearLayout sendRatingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendRatingLayout == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported R, so this is an ordinary lookup
      // like the others.
      id = hu.dalronor.app.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.work_benefits_tags;
      FlowLayout workBenefitsTags = (FlowLayout) ViewBindings.findChildViewById(rootView, id);
      if (workBenefitsTags == null) {
        break missingId;
      }

      id = R.id.work_culture_tags;
      FlowLayout workCultureTags = (FlowLayout) ViewBindings.findChildViewById(rootView, id);
      if (workCultureTags == null) {
        break missingId;
      }

      // The thirty found views, plus the root again as scrollView, are passed in constructor
      // order. Reaching this line means none of them is null.
      return new RateWizardPreviewSheetBinding((NestedScrollView) rootView, acceptCheckBox,
          editOpinionButton, loadingIndicator, scrollView, ratingBenefitsPlaceholderLayout,
          ratingBenefitsTagsLayout, ratingBenefitsTitle, ratingContinueButton, ratingDateText,
          ratingNegativesPlaceholderLayout, ratingNegativesText, ratingNegativesTitle,
          ratingOpinionPlaceholderLayout, ratingOpinionText, ratingPositivesPlaceholderLayout,
          ratingPositivesRecommendation, ratingPositivesRecommendationLayout, ratingPositivesText,
          ratingPositivesTitle, ratingPreviewCard, ratingSummaryText, ratingText,
          ratingTextPlaceholder, ratingWorkCulturePlaceholderLayout, ratingWorkCultureTagsLayout,
          ratingWorkCultureTitle, sendRatingButton, sendRatingLayout, title, workBenefitsTags,
          workCultureTags);
    }
    // Only the first missing view in lookup order is reported. If both accept_check_box and
    // work_culture_tags were absent, the message would name accept_check_box, ending in
    // id/accept_check_box. Adding that view would then expose the next missing one on the
    // following bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
