/*
 * Holds typed references to the views of the rate wizard screen layout, including a nested binding
 * for its toolbar. Either inflate overload builds the layout and passes its root to bind. bind
 * looks up seventeen child views by id in a fixed order and hands them, with the root, to the
 * private constructor. The toolbar is found as a plain View and wrapped by ToolbarBinding.bind, so
 * callers reach its inner views through the toolbar field. A missing id makes bind throw, naming
 * the first id that failed.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.ratings.ui.widgets.FaqWidget;
import hu.dalronor.ratings.ui.widgets.ProgressImageView;
import hu.dalronor.ratings.ui.widgets.WizardPageTitleSectionWidget;

/**
 * Fields are set only in the private constructor, which only bind calls, so each refers to a view
 * under the same RelativeLayout root.
 */
public final class RateWizardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bgProgress;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final CardView logoCard;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView previewButton;

  @NonNull
  public final ProgressImageView progressBar;

  @NonNull
  public final TextView ratingSum;

  @NonNull
  public final ConstraintLayout ratingSumBlock;

  @NonNull
  public final ImageView starImage;

  @NonNull
  public final LinearLayout startsContainer;

  @NonNull
  public final WizardPageTitleSectionWidget titleSection;

  @NonNull
  public final TextView titleSub;

  @NonNull
  public final TextView titleSubDesc;

  @NonNull
  public final TextView titleSumRate;

  /**
   * Holds a binding object rather than a view; it is built from the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView warningNext;

  @NonNull
  public final FaqWidget widgetFaq;

  /**
   * Only stores the references; bind has already checked every lookup for null before calling
   * this.
   */
  private RateWizardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgProgress,
      @NonNull ImageView logo, @NonNull CardView logoCard, @NonNull TextView nextButton,
      @NonNull TextView previewButton, @NonNull ProgressImageView progressBar,
      @NonNull TextView ratingSum, @NonNull ConstraintLayout ratingSumBlock,
      @NonNull ImageView starImage, @NonNull LinearLayout startsContainer,
      @NonNull WizardPageTitleSectionWidget titleSection, @NonNull TextView titleSub,
      @NonNull TextView titleSubDesc, @NonNull TextView titleSumRate,
      @NonNull ToolbarBinding toolbar, @NonNull TextView warningNext,
      @NonNull FaqWidget widgetFaq) {
    this.rootView = rootView;
    this.bgProgress = bgProgress;
    this.logo = logo;
    this.logoCard = logoCard;
    this.nextButton = nextButton;
    this.previewButton = previewButton;
    this.progressBar = progressBar;
    this.ratingSum = ratingSum;
    this.ratingSumBlock = ratingSumBlock;
    this.starImage = starImage;
    this.startsContainer = startsContainer;
    this.titleSection = titleSection;
    this.titleSub = titleSub;
    this.titleSubDesc = titleSubDesc;
    this.titleSumRate = titleSumRate;
    this.toolbar = toolbar;
    this.warningNext = warningNext;
    this.widgetFaq = widgetFaq;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Used where nothing is attached on inflation. With a null parent the inflater has no parent to
   * build layout params from, and nothing is added anywhere.
   */
  @NonNull
  public static RateWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that the inflater returns the inflated root, not the
    // parent, which bind needs. The parent, if given, still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_rate_wizard_rate, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it before
    // binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateWizardBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this block, and the only other way out is the return at
    // its end. Example: if title_section is absent, the ten lookups before it succeed, then id
    // becomes R.id.title_section and control jumps to the throw. The toolbar and later views are
    // then never looked up.
    missingId: {
      id = R.id.bgProgress;
      ImageView bgProgress = ViewBindings.findChildViewById(rootView, id);
      if (bgProgress == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logoCard;
      CardView logoCard = ViewBindings.findChildViewById(rootView, id);
      if (logoCard == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.preview_button;
      TextView previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressImageView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingSum;
      TextView ratingSum = ViewBindings.findChildViewById(rootView, id);
      if (ratingSum == null) {
        break missingId;
      }

      id = R.id.ratingSumBlock;
      ConstraintLayout ratingSumBlock = ViewBindings.findChildViewById(rootView, id);
      if (ratingSumBlock == null) {
        break missingId;
      }

      id = R.id.starImage;
      ImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      id = R.id.startsContainer;
      LinearLayout startsContainer = ViewBindings.findChildViewById(rootView, id);
      if (startsContainer == null) {
        break missingId;
      }

      id = R.id.title_section;
      WizardPageTitleSectionWidget titleSection = ViewBindings.findChildViewById(rootView, id);
      if (titleSection == null) {
        break missingId;
      }

      id = R.id.titleSub;
      TextView titleSub = ViewBindings.findChildViewById(rootView, id);
      if (titleSub == null) {
        break missingId;
      }

      id = R.id.titleSubDesc;
      TextView titleSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (titleSubDesc == null) {
        break missingId;
      }

      id = R.id.titleSumRate;
      TextView titleSumRate = ViewBindings.findChildViewById(rootView, id);
      if (titleSumRate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as a plain View because it is only handed to ToolbarBinding.bind, which deals with
      // the toolbar's own children.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Called right after the toolbar's null check and before warning_next and widget_faq are
      // looked up, so the nested binding is built whether or not those later views exist.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.warning_next;
      TextView warningNext = ViewBindings.findChildViewById(rootView, id);
      if (warningNext == null) {
        break missingId;
      }

      id = R.id.widget_faq;
      FaqWidget widgetFaq = ViewBindings.findChildViewById(rootView, id);
      if (widgetFaq == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. Any other root type fails here
      // with ClassCastException, not with the missing-view message.
      return new RateWizardBinding((RelativeLayout) rootView, bgProgress, logo, logoCard, nextButton,
          previewButton, progressBar, ratingSum, ratingSumBlock, starImage, startsContainer,
          titleSection, titleSub, titleSubDesc, titleSumRate, binding_toolbar, warningNext,
          widgetFaq);
    }
    // Only reached through a break, so id is the lookup that failed. getResourceName turns it into
    // a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
