/*
 * Holds typed references to the views of the company rate filter card, so callers can reach them
 * without repeated lookups. inflate builds R.layout.widget_company_rate_filter_block and hands the
 * new root to bind. bind looks up each required child by id and only then calls the private
 * constructor. Either factory returns a fully populated instance or throws, so every public field
 * is set once construction returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyRateFilterView;

public final class CompanyRateFilterBlockBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the CardView type that bind casts rootView to.
   */
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView clearFilter;

  @NonNull
  public final TextView filterButton;

  @NonNull
  public final CompanyRateFilterView locationView;

  @NonNull
  public final CompanyRateFilterView positionView;

  @NonNull
  public final ConstraintLayout rootFilter;

  @NonNull
  public final CompanyRateFilterView statusView;

  @NonNull
  public final CompanyRateFilterView workScheduleView;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private CompanyRateFilterBlockBinding(@NonNull CardView root, @NonNull TextView clearFilter,
      @NonNull TextView filterButton, @NonNull CompanyRateFilterView locationView,
      @NonNull CompanyRateFilterView positionView, @NonNull ConstraintLayout rootFilter,
      @NonNull CompanyRateFilterView statusView, @NonNull CompanyRateFilterView workScheduleView) {
    this.root = root;
    this.clearFilter = clearFilter;
    this.filterButton = filterButton;
    this.locationView = locationView;
    this.positionView = positionView;
    this.rootFilter = rootFilter;
    this.statusView = statusView;
    this.workScheduleView = workScheduleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CompanyRateFilterBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false, so parent can still supply layout params, and the
    // attach is done explicitly below; a caller passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.widget_company_rate_filter_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyRateFilterBlockBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first miss: if clearFilter exists but
    // filterButton does not, id still holds R.id.filterButton on leaving the block, so the
    // exception names that view.
    missingId: {
      id = R.id.clearFilter;
      TextView clearFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.filterButton;
      TextView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.locationView;
      CompanyRateFilterView locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.positionView;
      CompanyRateFilterView positionView = ViewBindings.findChildViewById(rootView, id);
      if (positionView == null) {
        break missingId;
      }

      id = R.id.rootFilter;
      ConstraintLayout rootFilter = ViewBindings.findChildViewById(rootView, id);
      if (rootFilter == null) {
        break missingId;
      }

      id = R.id.statusView;
      CompanyRateFilterView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.workScheduleView;
      CompanyRateFilterView workScheduleView = ViewBindings.findChildViewById(rootView, id);
      if (workScheduleView == null) {
        break missingId;
      }

      // rootView must be a CardView, or this cast throws ClassCastException even when every child
      // was found.
      return new CompanyRateFilterBlockBinding((CardView) rootView, clearFilter, filterButton,
          locationView, positionView, rootFilter, statusView, workScheduleView);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
