/*
 * Binds the fragment_company_list layout to typed fields: two ImageViews, an EditText, an
 * AutoFitTextView, a RecyclerView, a SwipeRefreshLayout, a ConstraintLayout and a FrameLayout.
 * inflate builds the layout and hands its root to bind, or bind can be called on an existing root.
 * bind resolves eight ids in a fixed order and throws an error naming the first missing one, so a
 * returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.AutoFitTextView;

public final class CompanyListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionBarBack;

  @NonNull
  public final EditText actionBarSearch;

  /**
   * AutoFitTextView comes from the app's widgets package. The lookup result is assigned to that
   * type, so a different widget under action_bar_title fails with ClassCastException.
   */
  @NonNull
  public final AutoFitTextView actionBarTitle;

  @NonNull
  public final ImageView keywordDelete;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from the layout id root_toolbar_bg.
   */
  @NonNull
  public final ConstraintLayout toolbarBackground;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Bound from the layout id tab_container_modal_company_list.
   */
  @NonNull
  public final FrameLayout modalTabContainer;

  /**
   * The constructor is private, so instances come only from bind, with arguments in lookup order.
   */
  private CompanyListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView actionBarBack,
      @NonNull EditText actionBarSearch, @NonNull AutoFitTextView actionBarTitle,
      @NonNull ImageView keywordDelete, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout toolbarBackground, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull FrameLayout modalTabContainer) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBarSearch = actionBarSearch;
    this.actionBarTitle = actionBarTitle;
    this.keywordDelete = keywordDelete;
    this.recyclerView = recyclerView;
    this.toolbarBackground = toolbarBackground;
    this.swipeRefresh = swipeRefresh;
    this.modalTabContainer = modalTabContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static CompanyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, and a non-null parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_company_list, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a root already inflated from this layout. The final cast requires a ConstraintLayout
   * root.
   */
  @NonNull
  public static CompanyListBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept so a missing view can be named in the error.
    int id;
    // Lookups stop at the first null. For example, if recyclerview is missing, the three lookups
    // after it never run and the error names recyclerview.
    missingId: {
      id = R.id.action_bar_back;
      ImageView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_search;
      EditText actionBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSearch == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.action_bar_title;
      AutoFitTextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.keyword_delete;
      ImageView keywordDelete = ViewBindings.findChildViewById(rootView, id);
      if (keywordDelete == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.root_toolbar_bg;
      ConstraintLayout toolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackground == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tab_container_modal_company_list;
      FrameLayout modalTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (modalTabContainer == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new CompanyListBinding((ConstraintLayout) rootView, actionBarBack, actionBarSearch,
          actionBarTitle, keywordDelete, recyclerView, toolbarBackground, swipeRefresh,
          modalTabContainer);
    }
    // id still holds the failing lookup, which getResourceName renders as package:type/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
