/*
 * Gives typed access to the child views of the widget_detailed_search layout, so callers use
 * fields instead of their own findViewById calls. inflate builds the view tree from that layout
 * and hands its root to bind. bind looks up each required child by id in a fixed order, throws at
 * the first one that is absent, and otherwise passes all of them by position to the private
 * constructor. The constructor stores them in final fields and looks up one more view,
 * additionalSeparator, on its own. Because every field is final, a binding keeps pointing at the
 * same views for its whole life, and getRoot returns the LinearLayout that holds the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.SeparatorView;

public final class WidgetDetailedSearchBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and exposed only through getRoot. bind casts the view
   * it is given to LinearLayout before storing it here, so the layout's top element must be a
   * LinearLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addLangBlock;

  @NonNull
  public final TextView addLangText;

  @NonNull
  public final LinearLayout additionalBlock;

  @NonNull
  public final TextView additionalTitle;

  /**
   * The only field typed as the third-party FlowLayout. bind's local variable has the same
   * declared type, so the view with id advertisers in the layout must be that class or a subclass,
   * or bind throws a ClassCastException when it assigns the lookup result.
   */
  @NonNull
  public final FlowLayout advertisers;

  /**
   * A TextView, unlike classificationType, county, experience, qualification, salaryBonus and
   * workSchedule, which are EditText even though their groups also have an arrow ImageView and a
   * title. Each field's declared type has to match the class used in the layout, because bind
   * assigns every lookup to a local variable of that type.
   */
  @NonNull
  public final TextView category;

  @NonNull
  public final ImageView categoryArrow;

  @NonNull
  public final LinearLayout categoryBlock;

  @NonNull
  public final TextView categoryTitle;

  /**
   * The check boxes are numbered 1, 2 and 5, and each has a matching title TextView. Their ids are
   * spelled differently: R.id.checkbox1 has no underscore, while R.id.checkbox_1_title does.
   */
  @NonNull
  public final CheckBox checkbox1;

  @NonNull
  public final TextView checkbox1Title;

  @NonNull
  public final CheckBox checkbox2;

  @NonNull
  public final TextView checkbox2Title;

  @NonNull
  public final CheckBox checkbox5;

  @NonNull
  public final TextView checkbox5Title;

  /**
   * city and cityBlock make a pair with no title or arrow field, unlike the county, experience and
   * qualification groups, which each have a block, a title, a value view and an arrow.
   */
  @NonNull
  public final EditText city;

  @NonNull
  public final LinearLayout cityBlock;

  @NonNull
  public final EditText classificationType;

  @NonNull
  public final ImageView classificationTypeArrow;

  @NonNull
  public final LinearLayout classificationTypeBlock;

  @NonNull
  public final TextView classificationTypeTitle;

  @NonNull
  public final LinearLayout companyBlock;

  @NonNull
  public final EditText companyEditText;

  /**
   * One of two ImageViews whose names end in Info, the other being wageDemandInfo. Each sits
   * beside a title TextView and a LinearLayout whose name ends in TitleBlock.
   */
  @NonNull
  public final ImageView companyInfo;

  @NonNull
  public final TextView companyTitle;

  @NonNull
  public final LinearLayout companyTitleBlock;

  @NonNull
  public final EditText county;

  @NonNull
  public final ImageView countyArrow;

  @NonNull
  public final LinearLayout countyBlock;

  @NonNull
  public final TextView countyTitle;

  @NonNull
  public final TextView currency;

  /**
   * Starts the distance group: a LinearLayout block, min and max TextViews, and a SeekBar.
   * selectedDistance and selectedDistanceTitle are declared further down in alphabetical order,
   * but they belong to the same name family.
   */
  @NonNull
  public final LinearLayout distanceBlock;

  @NonNull
  public final TextView distanceMax;

  @NonNull
  public final TextView distanceMin;

  /**
   * The only SeekBar in the binding. bind checks only that it exists; it does not set any range or
   * progress.
   */
  @NonNull
  public final SeekBar distanceSeekbar;

  @NonNull
  public final EditText experience;

  @NonNull
  public final ImageView experienceArrow;

  @NonNull
  public final LinearLayout experienceBlock;

  @NonNull
  public final TextView experienceTitle;

  @NonNull
  public final LinearLayout extendedLocationsBlock;

  @NonNull
  public final CheckBox extendedLocationsCheckbox;

  /**
   * SeparatorView is an app widget class. Besides this one, location0Separator and
   * locationSeparator have the same type, and so does additionalSeparator, which is found by a
   * different route.
   */
  @NonNull
  public final SeparatorView extendedLocationsSeparator;

  /** The line under the additional title, hidden with it by hideDistanceViews. */
  @NonNull
  public final SeparatorView additionalSeparator;

  @NonNull
  public final TextView extendedLocationsTitle;

  /**
   * A LinearLayout with a Container suffix rather than Block. The binding stores only the
   * reference; it adds no children and does not count any.
   */
  @NonNull
  public final LinearLayout langContainer;

  @NonNull
  public final TextView languageTitle;

  /**
   * Maps to R.id.location_0_separator, with underscores around the digit, while the field name has
   * none.
   */
  @NonNull
  public final SeparatorView location0Separator;

  @NonNull
  public final LinearLayout locationBlock;

  @NonNull
  public final SeparatorView locationSeparator;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final CheckBox noLangKnowledgeCheckbox;

  @NonNull
  public final TextView noLangKnowledgeTitle;

  @NonNull
  public final LinearLayout onlyEnglishBlock;

  @NonNull
  public final CheckBox onlyEnglishCheckbox;

  @NonNull
  public final TextView onlyEnglishCheckboxTitle;

  @NonNull
  public final TextView onlyEnglishTitle;

  /**
   * Looked up in bind through the fully qualified R class. That resolves to the same class as the
   * imported R, so the id is the same as with the short form.
   */
  @NonNull
  public final EditText position;

  @NonNull
  public final LinearLayout positionBlock;

  @NonNull
  public final TextView positionTitle;

  @NonNull
  public final EditText qualification;

  @NonNull
  public final ImageView qualificationArrow;

  @NonNull
  public final LinearLayout qualificationBlock;

  @NonNull
  public final TextView qualificationTitle;

  @NonNull
  public final EditText salaryBonus;

  @NonNull
  public final ImageView salaryBonusArrow;

  @NonNull
  public final LinearLayout salaryBonusBlock;

  @NonNull
  public final TextView salaryBonusTitle;

  @NonNull
  public final TextView selectedDistance;

  @NonNull
  public final TextView selectedDistanceTitle;

  /**
   * An ImageView whose name is not part of any block, title or arrow group. bind only requires
   * that it exists.
   */
  @NonNull
  public final ImageView setLocation;

  /**
   * A TextView, not a CheckBox. The check box in this group is strictCityCheckbox, and
   * strictCityBlock is the LinearLayout that contains the group.
   */
  @NonNull
  public final TextView strictCity;

  @NonNull
  public final LinearLayout strictCityBlock;

  @NonNull
  public final CheckBox strictCityCheckbox;

  @NonNull
  public final EditText wageDemand;

  @NonNull
  public final LinearLayout wageDemandBlock;

  /**
   * Despite the Checkbox suffix, this is a LinearLayout found under
   * R.id.wage_demand_block_checkbox. The actual CheckBox is wageDemandCheckbox, and its label is
   * wageDemandCheckboxTitle.
   */
  @NonNull
  public final LinearLayout wageDemandBlockCheckbox;

  @NonNull
  public final CheckBox wageDemandCheckbox;

  @NonNull
  public final TextView wageDemandCheckboxTitle;

  @NonNull
  public final ImageView wageDemandInfo;

  @NonNull
  public final TextView wageDemandTitle;

  @NonNull
  public final LinearLayout wageDemandTitleBlock;

  @NonNull
  public final EditText workSchedule;

  @NonNull
  public final ImageView workScheduleArrow;

  @NonNull
  public final LinearLayout workScheduleBlock;

  @NonNull
  public final TextView workScheduleTitle;

  /**
   * Private, so bind is the only way to get an instance. The parameters match positionally with
   * the argument list in bind's return statement. Many neighbours share a type (TextView,
   * EditText, LinearLayout), so swapping two arguments still compiles but silently wires a field
   * to the wrong view. Any new view needs a field, a parameter here, an assignment, a lookup in
   * bind and an argument in the same position.
   */
  private WidgetDetailedSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addLangBlock, @NonNull TextView addLangText,
      @NonNull LinearLayout additionalBlock, @NonNull TextView additionalTitle,
      @NonNull FlowLayout advertisers, @NonNull TextView category, @NonNull ImageView categoryArrow,
      @NonNull LinearLayout categoryBlock, @NonNull TextView categoryTitle,
      @NonNull CheckBox checkbox1, @NonNull TextView checkbox1Title, @NonNull CheckBox checkbox2,
      @NonNull TextView checkbox2Title, @NonNull CheckBox checkbox5,
      @NonNull TextView checkbox5Title, @NonNull EditText city, @NonNull LinearLayout cityBlock,
      @NonNull EditText classificationType, @NonNull ImageView classificationTypeArrow,
      @NonNull LinearLayout classificationTypeBlock, @NonNull TextView classificationTypeTitle,
      @NonNull LinearLayout companyBlock, @NonNull EditText companyEditText,
      @NonNull ImageView companyInfo, @NonNull TextView companyTitle,
      @NonNull LinearLayout companyTitleBlock, @NonNull EditText county,
      @NonNull ImageView countyArrow, @NonNull LinearLayout countyBlock,
      @NonNull TextView countyTitle, @NonNull TextView currency,
      @NonNull LinearLayout distanceBlock, @NonNull TextView distanceMax,
      @NonNull TextView distanceMin, @NonNull SeekBar distanceSeekbar,
      @NonNull EditText experience, @NonNull ImageView experienceArrow,
      @NonNull LinearLayout experienceBlock, @NonNull TextView experienceTitle,
      @NonNull LinearLayout extendedLocationsBlock,
      @NonNull CheckBox extendedLocationsCheckbox,
      @NonNull SeparatorView extendedLocationsSeparator,
      @NonNull TextView extendedLocationsTitle, @NonNull LinearLayout langContainer,
      @NonNull TextView languageTitle, @NonNull SeparatorView location0Separator,
      @NonNull LinearLayout locationBlock, @NonNull SeparatorView locationSeparator,
      @NonNull TextView locationTitle, @NonNull CheckBox noLangKnowledgeCheckbox,
      @NonNull TextView noLangKnowledgeTitle, @NonNull LinearLayout onlyEnglishBlock,
      @NonNull CheckBox onlyEnglishCheckbox, @NonNull TextView onlyEnglishCheckboxTitle,
      @NonNull TextView onlyEnglishTitle, @NonNull EditText position,
      @NonNull LinearLayout positionBlock, @NonNull TextView positionTitle,
      @NonNull EditText qualification, @NonNull ImageView qualificationArrow,
      @NonNull LinearLayout qualificationBlock, @NonNull TextView qualificationTitle,
      @NonNull EditText salaryBonus, @NonNull ImageView salaryBonusArrow,
      @NonNull LinearLayout salaryBonusBlock, @NonNull TextView salaryBonusTitle,
      @NonNull TextView selectedDistance, @NonNull TextView selectedDistanceTitle,
      @NonNull ImageView setLocation, @NonNull TextView strictCity,
      @NonNull LinearLayout strictCityBlock, @NonNull CheckBox strictCityCheckbox,
      @NonNull EditText wageDemand, @NonNull LinearLayout wageDemandBlock,
      @NonNull LinearLayout wageDemandBlockCheckbox, @NonNull CheckBox wageDemandCheckbox,
      @NonNull TextView wageDemandCheckboxTitle, @NonNull ImageView wageDemandInfo,
      @NonNull TextView wageDemandTitle, @NonNull LinearLayout wageDemandTitleBlock,
      @NonNull EditText workSchedule, @NonNull ImageView workScheduleArrow,
      @NonNull LinearLayout workScheduleBlock, @NonNull TextView workScheduleTitle) {
    this.rootView = rootView;
    this.addLangBlock = addLangBlock;
    this.addLangText = addLangText;
    this.additionalBlock = additionalBlock;
    this.additionalTitle = additionalTitle;
    // This is the only field that is not passed in. It is found here with rootView.findViewById,
    // which, unlike ViewBindings.findChildViewById, also checks rootView itself. Neither bind's
    // lookups nor the constructor's parameter list include it, so adding or renaming
    // R.id.additional_separator touches only this line and the field.
    this.additionalSeparator = rootView.findViewById(R.id.additional_separator);
    this.advertisers = advertisers;
    this.category = category;
    this.categoryArrow = categoryArrow;
    this.categoryBlock = categoryBlock;
    this.categoryTitle = categoryTitle;
    this.checkbox1 = checkbox1;
    this.checkbox1Title = checkbox1Title;
    this.checkbox2 = checkbox2;
    this.checkbox2Title = checkbox2Title;
    this.checkbox5 = checkbox5;
    this.checkbox5Title = checkbox5Title;
    this.city = city;
    this.cityBlock = cityBlock;
    this.classificationType = classificationType;
    this.classificationTypeArrow = classificationTypeArrow;
    this.classificationTypeBlock = classificationTypeBlock;
    this.classificationTypeTitle = classificationTypeTitle;
    this.companyBlock = companyBlock;
    this.companyEditText = companyEditText;
    this.companyInfo = companyInfo;
    this.companyTitle = companyTitle;
    this.companyTitleBlock = companyTitleBlock;
    this.county = county;
    this.countyArrow = countyArrow;
    this.countyBlock = countyBlock;
    this.countyTitle = countyTitle;
    this.currency = currency;
    this.distanceBlock = distanceBlock;
    this.distanceMax = distanceMax;
    this.distanceMin = distanceMin;
    this.distanceSeekbar = distanceSeekbar;
    this.experience = experience;
    this.experienceArrow = experienceArrow;
    this.experienceBlock = experienceBlock;
    this.experienceTitle = experienceTitle;
    this.extendedLocationsBlock = extendedLocationsBlock;
    this.extendedLocationsCheckbox = extendedLocationsCheckbox;
    this.extendedLocationsSeparator = extendedLocationsSeparator;
    this.extendedLocationsTitle = extendedLocationsTitle;
    this.langContainer = langContainer;
    this.languageTitle = languageTitle;
    this.location0Separator = location0Separator;
    this.locationBlock = locationBlock;
    this.locationSeparator = locationSeparator;
    this.locationTitle = locationTitle;
    this.noLangKnowledgeCheckbox = noLangKnowledgeCheckbox;
    this.noLangKnowledgeTitle = noLangKnowledgeTitle;
    this.onlyEnglishBlock = onlyEnglishBlock;
    this.onlyEnglishCheckbox = onlyEnglishCheckbox;
    this.onlyEnglishCheckboxTitle = onlyEnglishCheckboxTitle;
    this.onlyEnglishTitle = onlyEnglishTitle;
    this.position = position;
    this.positionBlock = positionBlock;
    this.positionTitle = positionTitle;
    this.qualification = qualification;
    this.qualificationArrow = qualificationArrow;
    this.qualificationBlock = qualificationBlock;
    this.qualificationTitle = qualificationTitle;
    this.salaryBonus = salaryBonus;
    this.salaryBonusArrow = salaryBonusArrow;
    this.salaryBonusBlock = salaryBonusBlock;
    this.salaryBonusTitle = salaryBonusTitle;
    this.selectedDistance = selectedDistance;
    this.selectedDistanceTitle = selectedDistanceTitle;
    this.setLocation = setLocation;
    this.strictCity = strictCity;
    this.strictCityBlock = strictCityBlock;
    this.strictCityCheckbox = strictCityCheckbox;
    this.wageDemand = wageDemand;
    this.wageDemandBlock = wageDemandBlock;
    this.wageDemandBlockCheckbox = wageDemandBlockCheckbox;
    this.wageDemandCheckbox = wageDemandCheckbox;
    this.wageDemandCheckboxTitle = wageDemandCheckboxTitle;
    this.wageDemandInfo = wageDemandInfo;
    this.wageDemandTitle = wageDemandTitle;
    this.wageDemandTitleBlock = wageDemandTitleBlock;
    this.workSchedule = workSchedule;
    this.workScheduleArrow = workScheduleArrow;
    this.workScheduleBlock = workScheduleBlock;
    this.workScheduleTitle = workScheduleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one call. The parent is used only for the inflation and,
   * when attachToParent is true, for adding the root.
   */
  @NonNull
  public static WidgetDetailedSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for the root from the parent's type. Attaching is done below instead, so that the returned
    // root is the inflated LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.widget_detailed_search, parent, false);
    // When this is true, the root is added as the last child of parent, using the layout params
    // the inflater generated above. It is added before bind runs, so the root already has a parent
    // if bind then throws for a missing child.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root, not from parent. Lookups therefore search only
    // this layout's own subtree.
    return bind(root);
  }

  /**
   * Builds a binding over a view tree that already exists, for example a root inflated elsewhere
   * or one included in a larger layout. ViewBindings.findChildViewById searches the child subtrees
   * of rootView and not rootView itself, so no required id may sit on the root. The method either
   * returns a fully populated binding or throws; it never returns one with missing fields.
   */
  @NonNull
  public static WidgetDetailedSearchBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first one missing ends in an exception naming its id.
    int id;
    // A labeled block replaces dozens of separate throw statements. Each lookup first stores its
    // id in the shared variable id, and a failed lookup breaks out of the block. Control then
    // lands after it, where id still holds the id that failed. Lookups run in alphabetical field
    // order, so if both city and county are absent, the exception names city.
    missingId: {
      // Each step has the same three parts: set id, look up the view by id, and break if the
      // result is null. Setting id before the lookup is what lets the code after the block report
      // the right name. A step that skipped the assignment would report the previous view's id.
      id = R.id.add_lang_block;
      LinearLayout addLangBlock = ViewBindings.findChildViewById(rootView, id);
      if (addLangBlock == null) {
        break missingId;
      }

      id = R.id.add_lang_text;
      TextView addLangText = ViewBindings.findChildViewById(rootView, id);
      if (addLangText == null) {
        break missingId;
      }

      id = R.id.additional_block;
      LinearLayout additionalBlock = ViewBindings.findChildViewById(rootView, id);
      if (additionalBlock == null) {
        break missingId;
      }

      id = R.id.additional_title;
      TextView additionalTitle = ViewBindings.findChildViewById(rootView, id);
      if (additionalTitle == null) {
        break missingId;
      }

      id = R.id.advertisers;
      // The generic lookup result is cast to the declared local type at this assignment. A view of
      // another class under this id throws a ClassCastException here, not the missing-view
      // NullPointerException.
      FlowLayout advertisers = ViewBindings.findChildViewById(rootView, id);
      if (advertisers == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_arrow;
      ImageView categoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (categoryArrow == null) {
        break missingId;
      }

      id = R.id.category_block;
      LinearLayout categoryBlock = ViewBindings.findChildViewById(rootView, id);
      if (categoryBlock == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.checkbox1;
      // Note that this id is R.id.checkbox1, with no underscore, while the title lookup two steps
      // later uses R.id.checkbox_1_title. The same split applies to checkbox2 and checkbox5.
      CheckBox checkbox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.checkbox_1_title;
      TextView checkbox1Title = ViewBindings.findChildViewById(rootView, id);
      if (checkbox1Title == null) {
        break missingId;
      }

      id = R.id.checkbox2;
      CheckBox checkbox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.checkbox_2_title;
      TextView checkbox2Title = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2Title == null) {
        break missingId;
      }

      id = R.id.checkbox5;
      CheckBox checkbox5 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox5 == null) {
        break missingId;
      }

      id = R.id.checkbox_5_title;
      TextView checkbox5Title = ViewBindings.findChildViewById(rootView, id);
      if (checkbox5Title == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.city_block;
      LinearLayout cityBlock = ViewBindings.findChildViewById(rootView, id);
      if (cityBlock == null) {
        break missingId;
      }

      id = R.id.classification_type;
      EditText classificationType = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.classification_type_title;
      TextView classificationTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (classificationTypeTitle == null) {
        break missingId;
      }

      id = R.id.company_block;
      LinearLayout companyBlock = ViewBindings.findChildViewById(rootView, id);
      if (companyBlock == null) {
        break missingId;
      }

      id = R.id.company_edit_text;
      EditText companyEditText = ViewBindings.findChildViewById(rootView, id);
      if (companyEditText == null) {
        break missingId;
      }

      id = R.id.company_info;
      ImageView companyInfo = ViewBindings.findChildViewById(rootView, id);
      if (companyInfo == null) {
        break missingId;
      }

      id = R.id.company_title;
      TextView companyTitle = ViewBindings.findChildViewById(rootView, id);
      if (companyTitle == null) {
        break missingId;
      }

      id = R.id.company_title_block;
      LinearLayout companyTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (companyTitleBlock == null) {
        break missingId;
      }

      id = R.id.county;
      EditText county = ViewBindings.findChildViewById(rootView, id);
      if (county == null) {
        break missingId;
      }

      id = R.id.county_arrow;
      ImageView countyArrow = ViewBindings.findChildViewById(rootView, id);
      if (countyArrow == null) {
        break missingId;
      }

      id = R.id.county_block;
      LinearLayout countyBlock = ViewBindings.findChildViewById(rootView, id);
      if (countyBlock == null) {
        break missingId;
      }

      id = R.id.county_title;
      TextView countyTitle = ViewBindings.findChildViewById(rootView, id);
      if (countyTitle == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.distance_block;
      LinearLayout distanceBlock = ViewBindings.findChildViewById(rootView, id);
      if (distanceBlock == null) {
        break missingId;
      }

      id = R.id.distance_max;
      TextView distanceMax = ViewBindings.findChildViewById(rootView, id);
      if (distanceMax == null) {
        break missingId;
      }

      id = R.id.distance_min;
      TextView distanceMin = ViewBindings.findChildViewById(rootView, id);
      if (distanceMin == null) {
        break missingId;
      }

      id = R.id.distance_seekbar;
      SeekBar distanceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (distanceSeekbar == null) {
        break missingId;
      }

      id = R.id.experience;
      EditText experience = ViewBindings.findChildViewById(rootView, id);
      if (experience == null) {
        break missingId;
      }

      id = R.id.experience_arrow;
      ImageView experienceArrow = ViewBindings.findChildViewById(rootView, id);
      if (experienceArrow == null) {
        break missingId;
      }

      id = R.id.experience_block;
      LinearLayout experienceBlock = ViewBindings.findChildViewById(rootView, id);
      if (experienceBlock == null) {
        break missingId;
      }

      id = R.id.experience_title;
      TextView experienceTitle = ViewBindings.findChildViewById(rootView, id);
      if (experienceTitle == null) {
        break missingId;
      }

      id = R.id.extended_locations_block;
      LinearLayout extendedLocationsBlock = ViewBindings.findChildViewById(rootView, id);
      if (extendedLocationsBlock == null) {
        break missingId;
      }

      id = R.id.extended_locations_checkbox;
      CheckBox extendedLocationsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (extendedLocationsCheckbox == null) {
        break missingId;
      }

      id = R.id.extended_locations_separator;
      // The lookup is typed as the app's SeparatorView, so the layout element under this id must
      // be that class or a subclass for the assignment to succeed.
      SeparatorView extendedLocationsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (extendedLocationsSeparator == null) {
        break missingId;
      }

      id = R.id.extended_locations_title;
      TextView extendedLocationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (extendedLocationsTitle == null) {
        break missingId;
      }

      id = R.id.lang_container;
      LinearLayout langContainer = ViewBindings.findChildViewById(rootView, id);
      if (langContainer == null) {
        break missingId;
      }

      id = R.id.language_title;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      id = R.id.location_0_separator;
      SeparatorView location0Separator = ViewBindings.findChildViewById(rootView, id);
      if (location0Separator == null) {
        break missingId;
      }

      id = R.id.location_block;
      LinearLayout locationBlock = ViewBindings.findChildViewById(rootView, id);
      if (locationBlock == null) {
        break missingId;
      }

      id = R.id.location_separator;
      SeparatorView locationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (locationSeparator == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.no_lang_knowledge_checkbox;
      CheckBox noLangKnowledgeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noLangKnowledgeCheckbox == null) {
        break missingId;
      }

      id = R.id.no_lang_knowledge_title;
      TextView noLangKnowledgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (noLangKnowledgeTitle == null) {
        break missingId;
      }

      id = R.id.only_english_block;
      LinearLayout onlyEnglishBlock = ViewBindings.findChildViewById(rootView, id);
      if (onlyEnglishBlock == null) {
        break missingId;
      }

      id = R.id.only_english_checkbox;
      CheckBox onlyEnglishCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (onlyEnglishCheckbox == null) {
        break missingId;
      }

      id = R.id.only_english_checkbox_title;
      TextView onlyEnglishCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (onlyEnglishCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.only_english_title;
      TextView onlyEnglishTitle = ViewBindings.findChildViewById(rootView, id);
      if (onlyEnglishTitle == null) {
        break missingId;
      }

      // The fully qualified form resolves to the same R class as the import at the top, so this
      // lookup works exactly like the others.
      id = hu.dalronor.app.R.id.position;
      EditText position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.position_block;
      LinearLayout positionBlock = ViewBindings.findChildViewById(rootView, id);
      if (positionBlock == null) {
        break missingId;
      }

      id = R.id.position_title;
      TextView positionTitle = ViewBindings.findChildViewById(rootView, id);
      if (positionTitle == null) {
        break missingId;
      }

      id = R.id.qualification;
      EditText qualification = ViewBindings.findChildViewById(rootView, id);
      if (qualification == null) {
        break missingId;
      }

      id = R.id.qualification_arrow;
      ImageView qualificationArrow = ViewBindings.findChildViewById(rootView, id);
      if (qualificationArrow == null) {
        break missingId;
      }

      id = R.id.qualification_block;
      LinearLayout qualificationBlock = ViewBindings.findChildViewById(rootView, id);
      if (qualificationBlock == null) {
        break missingId;
      }

      id = R.id.qualification_title;
      TextView qualificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (qualificationTitle == null) {
        break missingId;
      }

      id = R.id.salary_bonus;
      EditText salaryBonus = ViewBindings.findChildViewById(rootView, id);
      if (salaryBonus == null) {
        break missingId;
      }

      id = R.id.salary_bonus_arrow;
      ImageView salaryBonusArrow = ViewBindings.findChildViewById(rootView, id);
      if (salaryBonusArrow == null) {
        break missingId;
      }

      id = R.id.salary_bonus_block;
      LinearLayout salaryBonusBlock = ViewBindings.findChildViewById(rootView, id);
      if (salaryBonusBlock == null) {
        break missingId;
      }

      id = R.id.salary_bonus_title;
      TextView salaryBonusTitle = ViewBindings.findChildViewById(rootView, id);
      if (salaryBonusTitle == null) {
        break missingId;
      }

      id = R.id.selected_distance;
      TextView selectedDistance = ViewBindings.findChildViewById(rootView, id);
      if (selectedDistance == null) {
        break missingId;
      }

      id = R.id.selected_distance_title;
      TextView selectedDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedDistanceTitle == null) {
        break missingId;
      }

      id = R.id.set_location;
      ImageView setLocation = ViewBindings.findChildViewById(rootView, id);
      if (setLocation == null) {
        break missingId;
      }

      id = R.id.strict_city;
      TextView strictCity = ViewBindings.findChildViewById(rootView, id);
      if (strictCity == null) {
        break missingId;
      }

      id = R.id.strict_city_block;
      LinearLayout strictCityBlock = ViewBindings.findChildViewById(rootView, id);
      if (strictCityBlock == null) {
        break missingId;
      }

      id = R.id.strict_city_checkbox;
      CheckBox strictCityCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (strictCityCheckbox == null) {
        break missingId;
      }

      id = R.id.wage_demand;
      EditText wageDemand = ViewBindings.findChildViewById(rootView, id);
      if (wageDemand == null) {
        break missingId;
      }

      id = R.id.wage_demand_block;
      LinearLayout wageDemandBlock = ViewBindings.findChildViewById(rootView, id);
      if (wageDemandBlock == null) {
        break missingId;
      }

      id = R.id.wage_demand_block_checkbox;
      // A LinearLayout lookup even though the name ends in Checkbox. Changing this element to a
      // CheckBox in the layout would make the assignment throw a ClassCastException.
      LinearLayout wageDemandBlockCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (wageDemandBlockCheckbox == null) {
        break missingId;
      }

      id = R.id.wage_demand_checkbox;
      CheckBox wageDemandCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (wageDemandCheckbox == null) {
        break missingId;
      }

      id = R.id.wage_demand_checkbox_title;
      TextView wageDemandCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (wageDemandCheckboxTitle == null) {
        break missingId;
      }

      id = R.id.wage_demand_info;
      ImageView wageDemandInfo = ViewBindings.findChildViewById(rootView, id);
      if (wageDemandInfo == null) {
        break missingId;
      }

      id = R.id.wage_demand_title;
      TextView wageDemandTitle = ViewBindings.findChildViewById(rootView, id);
      if (wageDemandTitle == null) {
        break missingId;
      }

      id = R.id.wage_demand_title_block;
      LinearLayout wageDemandTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (wageDemandTitleBlock == null) {
        break missingId;
      }

      id = R.id.work_schedule;
      EditText workSchedule = ViewBindings.findChildViewById(rootView, id);
      if (workSchedule == null) {
        break missingId;
      }

      id = R.id.work_schedule_arrow;
      ImageView workScheduleArrow = ViewBindings.findChildViewById(rootView, id);
      if (workScheduleArrow == null) {
        break missingId;
      }

      id = R.id.work_schedule_block;
      LinearLayout workScheduleBlock = ViewBindings.findChildViewById(rootView, id);
      if (workScheduleBlock == null) {
        break missingId;
      }

      id = R.id.work_schedule_title;
      TextView workScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (workScheduleTitle == null) {
        break missingId;
      }

      // This line is reached only when every lookup above returned a view, so every argument is
      // non-null. The cast to LinearLayout is unchecked until runtime and fails if the root has
      // any other class. The argument order here must stay in step with the constructor's
      // parameter list.
      return new WidgetDetailedSearchBinding((LinearLayout) rootView, addLangBlock, addLangText,
          additionalBlock, additionalTitle, advertisers, category, categoryArrow, categoryBlock,
          categoryTitle, checkbox1, checkbox1Title, checkbox2, checkbox2Title, checkbox5,
          checkbox5Title, city, cityBlock, classificationType, classificationTypeArrow,
          classificationTypeBlock, classificationTypeTitle, companyBlock, companyEditText,
          companyInfo, companyTitle, companyTitleBlock, county, countyArrow, countyBlock,
          countyTitle, currency, distanceBlock, distanceMax, distanceMin, distanceSeekbar,
          experience, experienceArrow, experienceBlock, experienceTitle, extendedLocationsBlock,
          extendedLocationsCheckbox, extendedLocationsSeparator, extendedLocationsTitle,
          langContainer, languageTitle, location0Separator, locationBlock, locationSeparator,
          locationTitle, noLangKnowledgeCheckbox, noLangKnowledgeTitle, onlyEnglishBlock,
          onlyEnglishCheckbox, onlyEnglishCheckboxTitle, onlyEnglishTitle, position, positionBlock,
          positionTitle, qualification, qualificationArrow, qualificationBlock, qualificationTitle,
          salaryBonus, salaryBonusArrow, salaryBonusBlock, salaryBonusTitle, selectedDistance,
          selectedDistanceTitle, setLocation, strictCity, strictCityBlock, strictCityCheckbox,
          wageDemand, wageDemandBlock, wageDemandBlockCheckbox, wageDemandCheckbox,
          wageDemandCheckboxTitle, wageDemandInfo, wageDemandTitle, wageDemandTitleBlock,
          workSchedule, workScheduleArrow, workScheduleBlock, workScheduleTitle);
    }
    // This is reached only through a break, with id set to the lookup that failed. getResourceName
    // returns the full name in the form package:type/entry, so a missing city view yields a name
    // ending in id/city.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name. A NullPointerException is
    // thrown rather than returning null, so callers cannot get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
