/*
 * Binds the fragment_rate_wizard_company layout, whose root must be a RelativeLayout, to
 * twenty-five child views and one nested ToolbarBinding built from the included toolbar. Many
 * inputs come in groups that share an id prefix, such as company with company_block and
 * company_correct, and each member is kept as a separate field. The inflate overloads create the
 * tree and call bind, which looks up each id in field order, binds the toolbar as soon as it is
 * found, and throws with the first missing id's resource name. Only a fully resolved set of views
 * reaches the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.ratings.ui.widgets.FaqWidget;
import hu.dalronor.ratings.ui.widgets.WizardPageTitleSectionWidget;

public final class RateWizardCompanyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView classificationType;

  @NonNull
  public final ImageView classificationTypeArrow;

  @NonNull
  public final LinearLayout classificationTypeBlock;

  /**
   * Typed as EditText, so its text can be read and edited directly; companyBlock and
   * companyCorrect are looked up under their own ids and the binding records no link between them.
   */
  @NonNull
  public final EditText company;

  @NonNull
  public final LinearLayout companyBlock;

  @NonNull
  public final ImageView companyCorrect;

  @NonNull
  public final EditText companyLocation;

  @NonNull
  public final LinearLayout companyLocationBlock;

  @NonNull
  public final ImageView companyLocationCorrect;

  /**
   * Two CheckBox fields exist, this one and hidePositionOnCompanySite; their checked state is read
   * from the views themselves, as the binding keeps nothing beyond view references.
   */
  @NonNull
  public final CheckBox currentlyHereCheckbox;

  @NonNull
  public final TextView currentlyHereText;

  /**
   * dateFrom and dateTo are typed as TextView, so the layout must declare a TextView or subclass
   * under these ids.
   */
  @NonNull
  public final TextView dateFrom;

  @NonNull
  public final LinearLayout dateFromBlock;

  @NonNull
  public final TextView dateTo;

  @NonNull
  public final LinearLayout dateToBlock;

  @NonNull
  public final CheckBox hidePositionOnCompanySite;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView onlyCountyWillShowText;

  @NonNull
  public final EditText positionInput;

  @NonNull
  public final LinearLayout positionBlock;

  @NonNull
  public final ImageView positionCorrect;

  @NonNull
  public final TextView previewButton;

  /**
   * Custom view types from the ratings widgets package; bind assigns the found views to these
   * types directly, so the layout must use these classes or subclasses under title_section and
   * widget_faq.
   */
  @NonNull
  public final WizardPageTitleSectionWidget titleSection;

  @NonNull
  public final TextView titleSubDesc;

  /**
   * Holds a nested binding for the included toolbar layout, not a View.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FaqWidget widgetFaq;

  /**
   * Only bind calls this constructor, after every argument has been checked for null; the toolbar
   * parameter is the ToolbarBinding, not the view it wraps.
   */
  private RateWizardCompanyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView classificationType, @NonNull ImageView classificationTypeArrow,
      @NonNull LinearLayout classificationTypeBlock, @NonNull EditText company,
      @NonNull LinearLayout companyBlock, @NonNull ImageView companyCorrect,
      @NonNull EditText companyLocation, @NonNull LinearLayout companyLocationBlock,
      @NonNull ImageView companyLocationCorrect, @NonNull CheckBox currentlyHereCheckbox,
      @NonNull TextView currentlyHereText, @NonNull TextView dateFrom,
      @NonNull LinearLayout dateFromBlock, @NonNull TextView dateTo,
      @NonNull LinearLayout dateToBlock, @NonNull CheckBox hidePositionOnCompanySite,
      @NonNull TextView nextButton, @NonNull TextView onlyCountyWillShowText,
      @NonNull EditText positionInput, @NonNull LinearLayout positionBlock,
      @NonNull ImageView positionCorrect, @NonNull TextView previewButton,
      @NonNull WizardPageTitleSectionWidget titleSection, @NonNull TextView titleSubDesc,
      @NonNull ToolbarBinding toolbar, @NonNull FaqWidget widgetFaq) {
    this.rootView = rootView;
    this.classificationType = classificationType;
    this.classificationTypeArrow = classificationTypeArrow;
    this.classificationTypeBlock = classificationTypeBlock;
    this.company = company;
    this.companyBlock = companyBlock;
    this.companyCorrect = companyCorrect;
    this.companyLocation = companyLocation;
    this.companyLocationBlock = companyLocationBlock;
    this.companyLocationCorrect = companyLocationCorrect;
    this.currentlyHereCheckbox = currentlyHereCheckbox;
    this.currentlyHereText = currentlyHereText;
    this.dateFrom = dateFrom;
    this.dateFromBlock = dateFromBlock;
    this.dateTo = dateTo;
    this.dateToBlock = dateToBlock;
    this.hidePositionOnCompanySite = hidePositionOnCompanySite;
    this.nextButton = nextButton;
    this.onlyCountyWillShowText = onlyCountyWillShowText;
    this.positionInput = positionInput;
    this.positionBlock = positionBlock;
    this.positionCorrect = positionCorrect;
    this.previewButton = previewButton;
    this.titleSection = titleSection;
    this.titleSubDesc = titleSubDesc;
    this.toolbar = toolbar;
    this.widgetFaq = widgetFaq;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateWizardCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateWizardCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; if attachToParent is true the parent must not be null,
    // since addView is called on it before bind runs.
    View root = inflater.inflate(R.layout.fragment_rate_wizard_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the ids in field order, tracking the current one in id so a failed lookup can be
   * reported by resource name after the labeled block.
   */
  @NonNull
  public static RateWizardCompanyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource ids here are snake_case, such as classification_type, while the fields are
      // camelCase, so the layout's ids differ from the field names; titleSubDesc is the one id
      // kept in camelCase.
      id = R.id.classification_type;
      TextView classificationType = ViewBindings.findChildViewById(rootView, id);
      if (classificationType == null) {
        break missingId;
      }

      id = R.id.classification_type_arrow;
      ImageView classificationTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (classificationTypeArrow == null) {
        break missingId;
      }

      id = R.id.classification_type_block;
      LinearLayout classificationTypeBlock = ViewBindings.findChildViewById(rootView, id);
      if (classificationTypeBlock == null) {
        break missingId;
      }

      id = R.id.company;
      EditText company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.company_block;
      LinearLayout companyBlock = ViewBindings.findChildViewById(rootView, id);
      if (companyBlock == null) {
        break missingId;
      }

      id = R.id.company_correct;
      ImageView companyCorrect = ViewBindings.findChildViewById(rootView, id);
      if (companyCorrect == null) {
        break missingId;
      }

      id = R.id.company_location;
      EditText companyLocation = ViewBindings.findChildViewById(rootView, id);
      if (companyLocation == null) {
        break missingId;
      }

      id = R.id.company_location_block;
      LinearLayout companyLocationBlock = ViewBindings.findChildViewById(rootView, id);
      if (companyLocationBlock == null) {
        break missingId;
      }

      id = R.id.company_location_correct;
      ImageView companyLocationCorrect = ViewBindings.findChildViewById(rootView, id);
      if (companyLocationCorrect == null) {
        break missingId;
      }

      id = R.id.currently_here_checkbox;
      CheckBox currentlyHereCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (currentlyHereCheckbox == null) {
        break missingId;
      }

      id = R.id.currently_here_text;
      TextView currentlyHereText = ViewBindings.findChildViewById(rootView, id);
      if (currentlyHereText == null) {
        break missingId;
      }

      id = R.id.date_from;
      TextView dateFrom = ViewBindings.findChildViewById(rootView, id);
      if (dateFrom == null) {
        break missingId;
      }

      id = R.id.date_from_block;
      LinearLayout dateFromBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateFromBlock == null) {
        break missingId;
      }

      id = R.id.date_to;
      TextView dateTo = ViewBindings.findChildViewById(rootView, id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.date_to_block;
      LinearLayout dateToBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateToBlock == null) {
        break missingId;
      }

      // A CheckBox or subclass is required under this id; any other view type there makes this
      // assignment throw a ClassCastException instead of taking the missing-view path.
      id = R.id.hide_position_on_company_site;
      CheckBox hidePositionOnCompanySite = ViewBindings.findChildViewById(rootView, id);
      if (hidePositionOnCompanySite == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.only_county_will_show_text;
      TextView onlyCountyWillShowText = ViewBindings.findChildViewById(rootView, id);
      if (onlyCountyWillShowText == null) {
        break missingId;
      }

      // The field is named positionInput rather than after the id. The view found under it must
      // be an EditText.
      id = hu.dalronor.app.R.id.position;
      EditText positionInput = ViewBindings.findChildViewById(rootView, id);
      if (positionInput == null) {
        break missingId;
      }

      // positionBlock and positionCorrect follow the position prefix of the id above, even though
      // that view's field is positionInput.
      id = R.id.position_block;
      LinearLayout positionBlock = ViewBindings.findChildViewById(rootView, id);
      if (positionBlock == null) {
        break missingId;
      }

      id = R.id.position_correct;
      ImageView positionCorrect = ViewBindings.findChildViewById(rootView, id);
      if (positionCorrect == null) {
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

      id = R.id.titleSubDesc;
      TextView titleSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (titleSubDesc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar is bound immediately, so anything ToolbarBinding.bind throws for its
      // own children comes before widget_faq is checked.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.widget_faq;
      FaqWidget widgetFaq = ViewBindings.findChildViewById(rootView, id);
      if (widgetFaq == null) {
        break missingId;
      }

      // binding_toolbar is passed instead of the toolbar View, and the arguments must stay in
      // constructor order because many neighbours share a type, such as the runs of TextView and
      // LinearLayout.
      return new RateWizardCompanyBinding((RelativeLayout) rootView, classificationType,
          classificationTypeArrow, classificationTypeBlock, company, companyBlock, companyCorrect,
          companyLocation, companyLocationBlock, companyLocationCorrect, currentlyHereCheckbox,
          currentlyHereText, dateFrom, dateFromBlock, dateTo, dateToBlock, hidePositionOnCompanySite,
          nextButton, onlyCountyWillShowText, positionInput, positionBlock, positionCorrect,
          previewButton, titleSection, titleSubDesc, binding_toolbar, widgetFaq);
    }
    // Reached only through a break; id still holds the last id tried, which is the missing one,
    // and getResourceName gives its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
