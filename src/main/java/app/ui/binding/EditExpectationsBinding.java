/*
 * Wraps the inflated edit-expectations layout and gives callers typed references to its
 * checkboxes, titles, blocks, flow layouts, distance seekbar and labels, salary view, scroll view
 * and a nested toolbar binding. inflate builds the view tree from the layout resource and passes
 * the root to bind. bind looks up each required child in a fixed order and stops at the first one
 * it cannot find. When every lookup succeeds, bind passes the views to the private constructor,
 * which stores them in final fields that never change afterwards. A missing view ends in a
 * NullPointerException naming that view's resource, so a binding object exists only when the whole
 * set was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nex3z.flowlayout.FlowLayout;

import hu.dalronor.app.R;
import hu.dalronor.employee.ui.widget.ParameterCheckboxBlockView;
import hu.dalronor.profile.ui.widgets.SalaryView;

/**
 * Instances come only from bind, because the constructor is private; inflate and callers that
 * already hold an inflated tree both go through it.
 */
public final class EditExpectationsBinding implements ViewBinding {
  /**
   * Top of the tree, typed as RelativeLayout because bind casts rootView to that class; the field
   * stays private and is reached through getRoot.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CheckBox abroadCheckbox;

  @NonNull
  public final TextView abroadTitle;

  @NonNull
  public final CheckBox anywhereInHungaryCheckbox;

  @NonNull
  public final TextView anywhereInHungaryTitle;

  @NonNull
  public final ParameterCheckboxBlockView benefitBlock;

  @NonNull
  public final TextView benefitTitle;

  @NonNull
  public final FlowLayout categories;

  @NonNull
  public final TextView categoriesTitle;

  @NonNull
  public final TextView categoryButton;

  @NonNull
  public final TextView city;

  @NonNull
  public final LinearLayout cityBlock;

  @NonNull
  public final TextView cityTitle;

  @NonNull
  public final ParameterCheckboxBlockView classificationBlock;

  @NonNull
  public final TextView classificationTitle;

  @NonNull
  public final LinearLayout distanceBlock;

  @NonNull
  public final TextView distanceMax;

  @NonNull
  public final TextView distanceMin;

  @NonNull
  public final SeekBar distanceSeekbar;

  @NonNull
  public final TextView laterButtonExpectation;

  @NonNull
  public final LinearLayout linearRoot;

  @NonNull
  public final LinearLayout locationBlock;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final TextView notNowExpectation;

  @NonNull
  public final EditText position;

  @NonNull
  public final LinearLayout positionBlock;

  @NonNull
  public final TextView positionTitle;

  @NonNull
  public final FlowLayout positions;

  @NonNull
  public final LinearLayout progressSteps;

  @NonNull
  public final SalaryView salaryView;

  @NonNull
  public final TextView saveButtonExpectation;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView selectedDistance;

  @NonNull
  public final TextView selectedDistanceKm;

  @NonNull
  public final TextView selectedDistanceTitle;

  /**
   * Holds the nested ToolbarBinding built in bind rather than the raw toolbar view, so the
   * toolbar's children are reached through that binding.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Only assigns, in the same order as the field list; every argument is already non-null because
   * bind checks each one before it calls this constructor.
   */
  private EditExpectationsBinding(@NonNull RelativeLayout root, @NonNull CheckBox abroadCheckbox,
      @NonNull TextView abroadTitle, @NonNull CheckBox anywhereInHungaryCheckbox,
      @NonNull TextView anywhereInHungaryTitle, @NonNull ParameterCheckboxBlockView benefitBlock,
      @NonNull TextView benefitTitle, @NonNull FlowLayout categories,
      @NonNull TextView categoriesTitle, @NonNull TextView categoryButton, @NonNull TextView city,
      @NonNull LinearLayout cityBlock, @NonNull TextView cityTitle,
      @NonNull ParameterCheckboxBlockView classificationBlock,
      @NonNull TextView classificationTitle, @NonNull LinearLayout distanceBlock,
      @NonNull TextView distanceMax, @NonNull TextView distanceMin,
      @NonNull SeekBar distanceSeekbar, @NonNull TextView laterButtonExpectation,
      @NonNull LinearLayout linearRoot, @NonNull LinearLayout locationBlock,
      @NonNull TextView locationTitle, @NonNull TextView notNowExpectation,
      @NonNull EditText position, @NonNull LinearLayout positionBlock,
      @NonNull TextView positionTitle, @NonNull FlowLayout positions,
      @NonNull LinearLayout progressSteps, @NonNull SalaryView salaryView,
      @NonNull TextView saveButtonExpectation, @NonNull NestedScrollView scrollView,
      @NonNull TextView selectedDistance, @NonNull TextView selectedDistanceKm,
      @NonNull TextView selectedDistanceTitle, @NonNull ToolbarBinding toolbar) {
    this.root = root;
    this.abroadCheckbox = abroadCheckbox;
    this.abroadTitle = abroadTitle;
    this.anywhereInHungaryCheckbox = anywhereInHungaryCheckbox;
    this.anywhereInHungaryTitle = anywhereInHungaryTitle;
    this.benefitBlock = benefitBlock;
    this.benefitTitle = benefitTitle;
    this.categories = categories;
    this.categoriesTitle = categoriesTitle;
    this.categoryButton = categoryButton;
    this.city = city;
    this.cityBlock = cityBlock;
    this.cityTitle = cityTitle;
    this.classificationBlock = classificationBlock;
    this.classificationTitle = classificationTitle;
    this.distanceBlock = distanceBlock;
    this.distanceMax = distanceMax;
    this.distanceMin = distanceMin;
    this.distanceSeekbar = distanceSeekbar;
    this.laterButtonExpectation = laterButtonExpectation;
    this.linearRoot = linearRoot;
    this.locationBlock = locationBlock;
    this.locationTitle = locationTitle;
    this.notNowExpectation = notNowExpectation;
    this.position = position;
    this.positionBlock = positionBlock;
    this.positionTitle = positionTitle;
    this.positions = positions;
    this.progressSteps = progressSteps;
    this.salaryView = salaryView;
    this.saveButtonExpectation = saveButtonExpectation;
    this.scrollView = scrollView;
    this.selectedDistance = selectedDistance;
    this.selectedDistanceKm = selectedDistanceKm;
    this.selectedDistanceTitle = selectedDistanceTitle;
    this.toolbar = toolbar;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout type, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditExpectationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told false, so the parent only supplies layout parameters and inflate
    // returns the new root instead of the parent; the root is attached by hand below when asked.
    View root = inflater.inflate(R.layout.fragment_edit_expectations, parent, false);
    // Passing true with a null parent fails at parent.addView, because nothing checks parent
    // before this call.
    if (attachToParent) {
      parent.addView(root);
    }
    // A freshly inflated tree is still checked by bind, so a layout that lacks a required id fails
    // here rather than at first use of the field.
    return bind(root);
  }

  /**
   * Works on any view tree already inflated from this layout, for example a fragment's view, not
   * only on trees that inflate created.
   */
  @NonNull
  public static EditExpectationsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // The labeled block lets every failed check leave with a single break to the shared error path
    // below, which skips the constructor call.
    missingId: {
      id = R.id.abroad_checkbox;
      // The lookup is typed by its assignment target, so a child that has the right id but a
      // different class fails with ClassCastException, not with the missing-view error.
      CheckBox abroadCheckbox = ViewBindings.findChildViewById(rootView, id);
      // Checks run top to bottom, so when several views are missing only the first in this order
      // is reported; with both abroad_checkbox and city absent, id still holds abroad_checkbox at
      // the break.
      if (abroadCheckbox == null) {
        break missingId;
      }

      id = R.id.abroad_title;
      TextView abroadTitle = ViewBindings.findChildViewById(rootView, id);
      if (abroadTitle == null) {
        break missingId;
      }

      id = R.id.anywhere_in_hungary_checkbox;
      CheckBox anywhereInHungaryCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (anywhereInHungaryCheckbox == null) {
        break missingId;
      }

      id = R.id.anywhere_in_hungary_title;
      TextView anywhereInHungaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (anywhereInHungaryTitle == null) {
        break missingId;
      }

      id = R.id.benefit_block;
      ParameterCheckboxBlockView benefitBlock = ViewBindings.findChildViewById(rootView, id);
      if (benefitBlock == null) {
        break missingId;
      }

      id = R.id.benefit_title;
      TextView benefitTitle = ViewBindings.findChildViewById(rootView, id);
      if (benefitTitle == null) {
        break missingId;
      }

      id = R.id.categories;
      FlowLayout categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.categories_title;
      TextView categoriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTitle == null) {
        break missingId;
      }

      id = R.id.category_button;
      TextView categoryButton = ViewBindings.findChildViewById(rootView, id);
      if (categoryButton == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.city_block;
      LinearLayout cityBlock = ViewBindings.findChildViewById(rootView, id);
      if (cityBlock == null) {
        break missingId;
      }

      id = R.id.city_title;
      TextView cityTitle = ViewBindings.findChildViewById(rootView, id);
      if (cityTitle == null) {
        break missingId;
      }

      id = R.id.classification_block;
      ParameterCheckboxBlockView classificationBlock = ViewBindings.findChildViewById(rootView, id);
      if (classificationBlock == null) {
        break missingId;
      }

      id = R.id.classification_title;
      TextView classificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (classificationTitle == null) {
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

      id = R.id.later_button_expectation;
      TextView laterButtonExpectation = ViewBindings.findChildViewById(rootView, id);
      if (laterButtonExpectation == null) {
        break missingId;
      }

      id = R.id.linear_root;
      LinearLayout linearRoot = ViewBindings.findChildViewById(rootView, id);
      if (linearRoot == null) {
        break missingId;
      }

      id = R.id.location_block;
      LinearLayout locationBlock = ViewBindings.findChildViewById(rootView, id);
      if (locationBlock == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.not_now_expectation;
      TextView notNowExpectation = ViewBindings.findChildViewById(rootView, id);
      if (notNowExpectation == null) {
        break missingId;
      }

      // Names the same R class as the import written out in full, so the id resolves exactly as
      // the short form would.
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

      id = R.id.positions;
      FlowLayout positions = ViewBindings.findChildViewById(rootView, id);
      if (positions == null) {
        break missingId;
      }

      id = R.id.progress_steps;
      LinearLayout progressSteps = ViewBindings.findChildViewById(rootView, id);
      if (progressSteps == null) {
        break missingId;
      }

      id = R.id.salaryView;
      SalaryView salaryView = ViewBindings.findChildViewById(rootView, id);
      if (salaryView == null) {
        break missingId;
      }

      id = R.id.save_button_expectation;
      TextView saveButtonExpectation = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonExpectation == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selected_distance;
      TextView selectedDistance = ViewBindings.findChildViewById(rootView, id);
      if (selectedDistance == null) {
        break missingId;
      }

      id = R.id.selected_distance_km;
      TextView selectedDistanceKm = ViewBindings.findChildViewById(rootView, id);
      if (selectedDistanceKm == null) {
        break missingId;
      }

      id = R.id.selected_distance_title;
      TextView selectedDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectedDistanceTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because the binding keeps only the toolbar's nested binding, not
      // the view itself.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Passes the toolbar view to ToolbarBinding.bind; any exception raised there leaves this
      // method directly and never reaches the error path below, since the block has no try.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast only after all lookups pass, so a root of the wrong type shows up as
      // ClassCastException even when every child exists.
      return new EditExpectationsBinding((RelativeLayout) rootView, abroadCheckbox, abroadTitle,
          anywhereInHungaryCheckbox, anywhereInHungaryTitle, benefitBlock, benefitTitle, categories,
          categoriesTitle, categoryButton, city, cityBlock, cityTitle, classificationBlock,
          classificationTitle, distanceBlock, distanceMax, distanceMin, distanceSeekbar,
          laterButtonExpectation, linearRoot, locationBlock, locationTitle, notNowExpectation,
          position, positionBlock, positionTitle, positions, progressSteps, salaryView,
          saveButtonExpectation, scrollView, selectedDistance, selectedDistanceKm,
          selectedDistanceTitle, binding_toolbar);
    }
    // Reached only through a break, so id holds the id whose lookup returned null; getResourceName
    // gives it in package:type/entry form, so a missing abroad_title makes the message end with
    // id/abroad_title.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, which keeps the @NonNull return; callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
