/*
 * Binds the company rating screen's layout to typed fields for its seven required children, one of
 * which is itself a nested toolbar binding. inflate creates the tree from the layout resource and
 * hands the root to bind. bind resolves the children one by one and stops at the first absent id,
 * turning it into a NullPointerException that carries the id's resource name. Only a fully
 * resolved tree yields an instance, so every field of a constructed binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyBlockView;
import hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView;

public final class CompanyRatingDataBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CompanyRateFilterBlockView filter;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final CompanyBlockView ratingBlock;

  @NonNull
  public final TextView ratingTitle;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The field is named separator, but bind fills it from the id separator1.
   */
  @NonNull
  public final View separator;

  /**
   * Holds a nested binding built from the toolbar view, not the view itself, so callers reach the
   * toolbar's own children through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private CompanyRatingDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull CompanyRateFilterBlockView filter, @NonNull ImageView filterButton,
      @NonNull CompanyBlockView ratingBlock, @NonNull TextView ratingTitle,
      @NonNull ScrollView scrollView, @NonNull View separator, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.filter = filter;
    this.filterButton = filterButton;
    this.ratingBlock = ratingBlock;
    this.ratingTitle = ratingTitle;
    this.scrollView = scrollView;
    this.separator = separator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyRatingDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyRatingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent only after inflation with attachToRoot false, so the
    // returned root is the layout's top view whichever way attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_company_rating_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyRatingDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Leaving this block early skips the return and falls through to the throw, so the only exits
    // are a complete binding or an exception.
    missingId: {
      id = R.id.filter;
      CompanyRateFilterBlockView filter = (CompanyRateFilterBlockView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.ratingBlock;
      CompanyBlockView ratingBlock = (CompanyBlockView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ratingBlock == null) {
        break missingId;
      }

      id = R.id.ratingTitle;
      TextView ratingTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ratingTitle == null) {
        break missingId;
      }

      // The fully qualified R here is the same class as the imported R, so this resolves to the
      // same id as an unqualified reference would.
      id = hu.dalronor.app.R.id.scrollView;
      ScrollView scrollView = (ScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator1;
      // Kept as a plain View with no cast, so any view type under this id is accepted.
      View separator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is looked up as a plain View because it is only passed on to
      // ToolbarBinding.bind, which builds the nested binding from it.
      View toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs after the six earlier lookups succeed, so any exception from ToolbarBinding.bind
      // surfaces only when the other children are present.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new CompanyRatingDataBinding((ConstraintLayout) rootView, filter, filterButton,
          ratingBlock, ratingTitle, scrollView, separator, binding_toolbar);
    }
    // For example, if filter and filterButton are found but ratingBlock is not, id still holds
    // R.id.ratingBlock and the message ends with package:id/ratingBlock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
