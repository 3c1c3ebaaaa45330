/*
 * Binds the child views of the fragment_rate_wizard_free_text layout into typed fields. Besides
 * platform widgets, these include three CompanyTextOpinionView instances, a
 * WizardPageTitleSectionWidget and a nested ToolbarBinding. Both inflate overloads funnel into
 * bind, which checks each child in a fixed order and constructs the binding only after every
 * lookup has succeeded. The first absent child ends the lookup with an exception naming its id,
 * and the root must be a RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyTextOpinionView;
import hu.dalronor.ratings.ui.widgets.WizardPageTitleSectionWidget;

public final class FragmentRateWizardFreeTextBinding implements ViewBinding {
  /**
   * The inflated root, exposed only through getRoot and cast to RelativeLayout in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox acceptCheckBox;

  @NonNull
  public final TextView additionalSuggestions;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final CardView logoCard;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView noTextButton;

  @NonNull
  public final TextView noTextDescription;

  @NonNull
  public final TextView noTextTitle;

  @NonNull
  public final TextView previewButton;

  @NonNull
  public final CardView sendWithoutTextBlock;

  @NonNull
  public final LinearLayout suggestionsBlock;

  /**
   * The three opinion fields share one view class and are told apart only by id. If two ids were
   * swapped in the layout, bind would still succeed, but the fields would point at each other's
   * views.
   */
  @NonNull
  public final CompanyTextOpinionView textOpinionNegative;

  @NonNull
  public final CompanyTextOpinionView textOpinionPositive;

  @NonNull
  public final CompanyTextOpinionView textOpinionShort;

  @NonNull
  public final WizardPageTitleSectionWidget titleSection;

  @NonNull
  public final TextView titleSub;

  @NonNull
  public final TextView titleSubDesc;

  @NonNull
  public final TextView titleSuggestions;

  /**
   * Holds the nested binding for the toolbar subtree instead of the toolbar view, so the toolbar's
   * children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so every instance comes from bind with all twenty references already checked for
   * null.
   */
  private FragmentRateWizardFreeTextBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox acceptCheckBox, @NonNull TextView additionalSuggestions,
      @NonNull TextView closeButton, @NonNull ImageView logo, @NonNull CardView logoCard,
      @NonNull TextView nextButton, @NonNull TextView noTextButton,
      @NonNull TextView noTextDescription, @NonNull TextView noTextTitle,
      @NonNull TextView previewButton, @NonNull CardView sendWithoutTextBlock,
      @NonNull LinearLayout suggestionsBlock,
      @NonNull CompanyTextOpinionView textOpinionNegative,
      @NonNull CompanyTextOpinionView textOpinionPositive,
      @NonNull CompanyTextOpinionView textOpinionShort,
      @NonNull WizardPageTitleSectionWidget titleSection, @NonNull TextView titleSub,
      @NonNull TextView titleSubDesc, @NonNull TextView titleSuggestions,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.acceptCheckBox = acceptCheckBox;
    this.additionalSuggestions = additionalSuggestions;
    this.closeButton = closeButton;
    this.logo = logo;
    this.logoCard = logoCard;
    this.nextButton = nextButton;
    this.noTextButton = noTextButton;
    this.noTextDescription = noTextDescription;
    this.noTextTitle = noTextTitle;
    this.previewButton = previewButton;
    this.sendWithoutTextBlock = sendWithoutTextBlock;
    this.suggestionsBlock = suggestionsBlock;
    this.textOpinionNegative = textOpinionNegative;
    this.textOpinionPositive = textOpinionPositive;
    this.textOpinionShort = textOpinionShort;
    this.titleSection = titleSection;
    this.titleSub = titleSub;
    this.titleSubDesc = titleSubDesc;
    this.titleSuggestions = titleSuggestions;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRateWizardFreeTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so no layout parameters are taken from a parent and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRateWizardFreeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the layout's own root rather than the parent. The
    // optional attach follows as a separate step.
    View root = inflater.inflate(R.layout.fragment_rate_wizard_free_text, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    // With false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRateWizardFreeTextBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // A null from any lookup leaves this labeled block and jumps to the throw after it. Only when
    // all lookups succeed does the return inside the block run.
    missingId: {
      id = R.id.acceptCheckBox;
      CheckBox acceptCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (acceptCheckBox == null) {
        break missingId;
      }

      id = R.id.additionalSuggestions;
      TextView additionalSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (additionalSuggestions == null) {
        break missingId;
      }

      id = R.id.closeButton;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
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

      // Each lookup uses the id exactly as named in the layout, so ids in snake_case such as
      // next_button, preview_button and title_section sit beside camelCase ones. Renaming a field
      // does not change which id it reads.
      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.noTextButton;
      TextView noTextButton = ViewBindings.findChildViewById(rootView, id);
      if (noTextButton == null) {
        break missingId;
      }

      id = R.id.noTextDescription;
      TextView noTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (noTextDescription == null) {
        break missingId;
      }

      id = R.id.noTextTitle;
      TextView noTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (noTextTitle == null) {
        break missingId;
      }

      id = R.id.preview_button;
      TextView previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.sendWithoutTextBlock;
      CardView sendWithoutTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (sendWithoutTextBlock == null) {
        break missingId;
      }

      id = R.id.suggestionsBlock;
      LinearLayout suggestionsBlock = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsBlock == null) {
        break missingId;
      }

      id = R.id.textOpinionNegative;
      // The lookups run in order, so if textOpinionNegative and textOpinionShort were both
      // missing, only textOpinionNegative's id would be named in the error.
      CompanyTextOpinionView textOpinionNegative = ViewBindings.findChildViewById(rootView, id);
      if (textOpinionNegative == null) {
        break missingId;
      }

      id = R.id.textOpinionPositive;
      CompanyTextOpinionView textOpinionPositive = ViewBindings.findChildViewById(rootView, id);
      if (textOpinionPositive == null) {
        break missingId;
      }

      id = R.id.textOpinionShort;
      CompanyTextOpinionView textOpinionShort = ViewBindings.findChildViewById(rootView, id);
      if (textOpinionShort == null) {
        break missingId;
      }

      id = R.id.title_section;
      // findChildViewById returns the view cast to the declared type. A view with this id that is
      // not a WizardPageTitleSectionWidget fails with a ClassCastException rather than the
      // missing-view error.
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

      id = R.id.titleSuggestions;
      TextView titleSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (titleSuggestions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View and checked for null before anything is built from it.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The wrapper, not the raw view, is what the constructor stores. It is created only after
      // the toolbar was found, and it is the last step before the binding is built.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the root to be a RelativeLayout, or it fails with a ClassCastException.
      return new FragmentRateWizardFreeTextBinding((RelativeLayout) rootView, acceptCheckBox,
          additionalSuggestions, closeButton, logo, logoCard, nextButton, noTextButton,
          noTextDescription, noTextTitle, previewButton, sendWithoutTextBlock, suggestionsBlock,
          textOpinionNegative, textOpinionPositive, textOpinionShort, titleSection, titleSub,
          titleSubDesc, titleSuggestions, binding_toolbar);
    }
    // Reached only through a break. The kept id becomes a package:type/entry name, so a missing
    // noTextButton produces a message ending in id/noTextButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
