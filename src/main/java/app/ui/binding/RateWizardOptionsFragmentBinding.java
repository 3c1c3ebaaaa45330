/*
 * Binds the fragment_rate_wizard_options layout, rooted at a RelativeLayout, to typed fields,
 * including two custom widget types and a nested ToolbarBinding. Both inflate overloads end in
 * bind. bind checks eleven children in a fixed order, wraps the toolbar view in its own binding
 * partway through, and builds the instance only when every child is found. Any absent child stops
 * binding with a NullPointerException that names its id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.ratings.ui.widgets.FaqWidget;
import hu.dalronor.ratings.ui.widgets.WizardPageTitleSectionWidget;

public final class RateWizardOptionsFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout blocks;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final CardView logoCard;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView previewButton;

  @NonNull
  public final WizardPageTitleSectionWidget titleSection;

  @NonNull
  public final TextView titleSub;

  @NonNull
  public final TextView titleSubDesc;

  /**
   * A nested binding rather than a view; the toolbar's own children are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView warningNext;

  @NonNull
  public final FaqWidget faqWidget;

  /**
   * The argument order puts toolbar between titleSubDesc and warningNext, matching bind's lookup
   * order, so the call in bind must keep that same order.
   */
  private RateWizardOptionsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout blocks, @NonNull ImageView logo, @NonNull CardView logoCard,
      @NonNull TextView nextButton, @NonNull TextView previewButton,
      @NonNull WizardPageTitleSectionWidget titleSection, @NonNull TextView titleSub,
      @NonNull TextView titleSubDesc, @NonNull ToolbarBinding toolbar, @NonNull TextView warningNext,
      @NonNull FaqWidget faqWidget) {
    this.rootView = rootView;
    this.blocks = blocks;
    this.logo = logo;
    this.logoCard = logoCard;
    this.nextButton = nextButton;
    this.previewButton = previewButton;
    this.titleSection = titleSection;
    this.titleSub = titleSub;
    this.titleSubDesc = titleSubDesc;
    this.toolbar = toolbar;
    this.warningNext = warningNext;
    this.faqWidget = faqWidget;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, giving an unattached root that gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static RateWizardOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateWizardOptionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. When attachToParent is true, addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_rate_wizard_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateWizardOptionsFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.blocks;
      LinearLayout blocks = ViewBindings.findChildViewById(rootView, id);
      if (blocks == null) {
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

      // The toolbar is bound as soon as its root is found, before warning_next and widget_faq are
      // checked. ToolbarBinding.bind therefore runs even when one of those later lookups fails and
      // the whole call throws.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.warning_next;
      TextView warningNext = ViewBindings.findChildViewById(rootView, id);
      if (warningNext == null) {
        break missingId;
      }

      // The field faqWidget comes from the id widget_faq, and nextButton, previewButton and
      // titleSection also come from underscored ids. Search the layout by id rather than by field
      // name.
      id = R.id.widget_faq;
      FaqWidget faqWidget = ViewBindings.findChildViewById(rootView, id);
      if (faqWidget == null) {
        break missingId;
      }

      return new RateWizardOptionsFragmentBinding((RelativeLayout) rootView, blocks, logo, logoCard,
          nextButton, previewButton, titleSection, titleSub, titleSubDesc, binding_toolbar,
          warningNext, faqWidget);
    }
    // For example, with only widget_faq missing, id is R.id.widget_faq and the message ends in
    // id/widget_faq.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
