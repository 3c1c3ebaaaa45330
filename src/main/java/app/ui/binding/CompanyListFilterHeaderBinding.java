/*
 * Wraps the filter header widget layout. inflate builds widget_company_list_filter_header, and
 * bind collects six views from it, including an AutoFitTextView for counterTitle and two views
 * held only as plain View. Only the three-argument inflate is offered, so callers always choose
 * the parent and whether to attach. Missing ids stop bind with an exception naming the first one
 * not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.AutoFitTextView;

public final class CompanyListFilterHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires the view under counterTitle to be an AutoFitTextView; a view of another class
   * fails the assignment with a ClassCastException.
   */
  @NonNull
  public final AutoFitTextView counterTitle;

  @NonNull
  public final TextView filterCount;

  /**
   * Typed as plain View, so only View methods such as visibility are available without a cast.
   */
  @NonNull
  public final View separator;

  /**
   * Also a plain View, so click listeners and visibility are available, but no button-specific API
   * without a cast.
   */
  @NonNull
  public final View showFilterButton;

  @NonNull
  public final ImageView showFilterButtonIcon;

  @NonNull
  public final TextView showFilterButtonText;

  private CompanyListFilterHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoFitTextView counterTitle, @NonNull TextView filterCount,
      @NonNull View separator, @NonNull View showFilterButton,
      @NonNull ImageView showFilterButtonIcon, @NonNull TextView showFilterButtonText) {
    this.rootView = rootView;
    this.counterTitle = counterTitle;
    this.filterCount = filterCount;
    this.separator = separator;
    this.showFilterButton = showFilterButton;
    this.showFilterButtonIcon = showFilterButtonIcon;
    this.showFilterButtonText = showFilterButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate variant here. Passing false keeps the returned view as the layout root, and
   * the root is added to parent afterwards only when the caller asks.
   */
  @NonNull
  public static CompanyListFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_company_list_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from counterTitle to showFilterButtonText in field order. The first missing view
   * stops the search and is the one reported.
   */
  @NonNull
  public static CompanyListFilterHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported below.
    int id;
    missingId: {
      id = R.id.counterTitle;
      AutoFitTextView counterTitle = ViewBindings.findChildViewById(rootView, id);
      if (counterTitle == null) {
        break missingId;
      }

      id = R.id.filterCount;
      TextView filterCount = ViewBindings.findChildViewById(rootView, id);
      if (filterCount == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.showFilterButton;
      View showFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (showFilterButton == null) {
        break missingId;
      }

      id = R.id.showFilterButtonIcon;
      ImageView showFilterButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (showFilterButtonIcon == null) {
        break missingId;
      }

      id = R.id.showFilterButtonText;
      TextView showFilterButtonText = ViewBindings.findChildViewById(rootView, id);
      if (showFilterButtonText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. A root that is not a ConstraintLayout fails
      // this cast.
      return new CompanyListFilterHeaderBinding((ConstraintLayout) rootView, counterTitle,
          filterCount, separator, showFilterButton, showFilterButtonIcon, showFilterButtonText);
    }
    // For example, if showFilterButtonIcon is absent, the message ends in id/showFilterButtonIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
