/*
 * Wraps the company list filter screen. inflate creates fragment_company_list_filter, and bind
 * finds five child views plus the included toolbar. The toolbar subtree is itself wrapped by
 * ToolbarBinding.bind, so its inner views are reached through the toolbar field. inflate never
 * attaches during inflation, and bind either fills every field or throws, naming the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyFilterBlockView;

public final class CompanyListFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clearFilter;

  @NonNull
  public final CompanyFilterBlockView companyFilterBlockView;

  @NonNull
  public final TextView filterButton;

  /**
   * Holds a nested binding rather than a View. It is built from the view with id layoutToolbar, so
   * the field name and the layout id differ.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ScrollView scrollArea;

  @NonNull
  public final View separatorShadow;

  private CompanyListFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearFilter, @NonNull CompanyFilterBlockView companyFilterBlockView,
      @NonNull TextView filterButton, @NonNull ToolbarBinding toolbar,
      @NonNull ScrollView scrollArea, @NonNull View separatorShadow) {
    this.rootView = rootView;
    this.clearFilter = clearFilter;
    this.companyFilterBlockView = companyFilterBlockView;
    this.filterButton = filterButton;
    this.toolbar = toolbar;
    this.scrollArea = scrollArea;
    this.separatorShadow = separatorShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes are not applied
   * until it is added to a parent.
   */
  @NonNull
  public static CompanyListFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyListFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root, which bind needs. The parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_company_list_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order, and the first missing id ends the search.
   */
  @NonNull
  public static CompanyListFilterBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported below.
    int id;
    missingId: {
      id = R.id.clearFilter;
      TextView clearFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.companyFilterBlockView;
      CompanyFilterBlockView companyFilterBlockView = ViewBindings.findChildViewById(rootView, id);
      if (companyFilterBlockView == null) {
        break missingId;
      }

      id = R.id.filterButton;
      TextView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      // The toolbar is located under layoutToolbar. If it is absent, that is the name the error
      // message reports, not toolbar.
      id = R.id.layoutToolbar;
      View layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The included toolbar is bound before scrollArea and separatorShadow are checked. So if
      // ToolbarBinding.bind fails, it does so before those two ids are looked up.
      ToolbarBinding binding_layoutToolbar = ToolbarBinding.bind(layoutToolbar);

      id = R.id.scrollArea;
      ScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      id = R.id.separatorShadow;
      View separatorShadow = ViewBindings.findChildViewById(rootView, id);
      if (separatorShadow == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups, so a root of another type
      // fails here with a ClassCastException.
      return new CompanyListFilterBinding((ConstraintLayout) rootView, clearFilter,
          companyFilterBlockView, filterButton, binding_layoutToolbar, scrollArea, separatorShadow);
    }
    // For example, if filterButton is absent, id still equals R.id.filterButton here and the
    // message ends in id/filterButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
