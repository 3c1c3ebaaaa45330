/*
 * Holds typed references to the views of the applications_fragment_archive layout, so callers
 * reach each widget through a field instead of repeated id lookups. A caller gets an instance from
 * inflate, which builds the layout and passes its root to bind, or by calling bind directly on a
 * root that is already inflated. bind resolves sixteen child ids in a fixed order. It either
 * returns a binding whose fields are all set or throws an error naming the first id it could not
 * find. The fields are final and set once, and the root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyRateFilterView;

public final class ApplicationsArchiveBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot, which
   * returns it typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout applicationsLayout;

  @NonNull
  public final TextView backButton;

  /**
   * Bound from the layout id cardView2, not cardView. When changing this view, search the layout
   * for the id used in bind, because field names here do not always match ids.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Bound from the layout id constraintLayout35.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView countLabel;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView infoSubtitle;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final FrameLayout onboardingContainer;

  @NonNull
  public final CompanyRateFilterView orderFilterView;

  @NonNull
  public final ConstraintLayout orderLayout;

  /**
   * Bound from the layout id recyclerview_applications.
   */
  @NonNull
  public final RecyclerView applicationsList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final TextView showMoreButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The constructor is private, so every instance comes from bind, which has already checked that
   * each argument was found. Arguments must stay in the same order that bind passes them.
   */
  private ApplicationsArchiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout applicationsLayout, @NonNull TextView backButton,
      @NonNull CardView cardView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView countLabel, @NonNull ConstraintLayout footerLayout,
      @NonNull TextView infoSubtitle, @NonNull TextView infoTitle,
      @NonNull FrameLayout onboardingContainer, @NonNull CompanyRateFilterView orderFilterView,
      @NonNull ConstraintLayout orderLayout, @NonNull RecyclerView applicationsList,
      @NonNull NestedScrollView scrollView, @NonNull EditText searchField,
      @NonNull TextView showMoreButton, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.applicationsLayout = applicationsLayout;
    this.backButton = backButton;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.countLabel = countLabel;
    this.footerLayout = footerLayout;
    this.infoSubtitle = infoSubtitle;
    this.infoTitle = infoTitle;
    this.onboardingContainer = onboardingContainer;
    this.orderFilterView = orderFilterView;
    this.orderLayout = orderLayout;
    this.applicationsList = applicationsList;
    this.scrollView = scrollView;
    this.searchField = searchField;
    this.showMoreButton = showMoreButton;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ApplicationsArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationsArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root rather than the parent. A
    // non-null parent still supplies matching layout params, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.applications_fragment_archive, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, otherwise addView throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout. rootView is cast to ConstraintLayout at
   * the end, so a root of another type fails with ClassCastException.
   */
  @NonNull
  public static ApplicationsArchiveBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept so a missing view can be named in the error.
    int id;
    // Each step records the id, looks it up under rootView and leaves the block on the first null,
    // so only the earliest missing view in this order is reported. For example, if backButton and
    // countLabel are both absent, the error names backButton and the later lookups never run.
    missingId: {
      id = R.id.applicationsLayout;
      LinearLayout applicationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (applicationsLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraintLayout35;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.countLabel;
      TextView countLabel = ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = R.id.footerView;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.infoViewSubtitle;
      TextView infoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (infoSubtitle == null) {
        break missingId;
      }

      id = R.id.infoViewTitle;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.onboardingContainer;
      FrameLayout onboardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainer == null) {
        break missingId;
      }

      id = R.id.orderFilterView;
      CompanyRateFilterView orderFilterView = ViewBindings.findChildViewById(rootView, id);
      if (orderFilterView == null) {
        break missingId;
      }

      id = R.id.orderView;
      ConstraintLayout orderLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderLayout == null) {
        break missingId;
      }

      id = R.id.recyclerview_applications;
      RecyclerView applicationsList = ViewBindings.findChildViewById(rootView, id);
      if (applicationsList == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchTextField;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.showMoreButton;
      TextView showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = R.id.swipeToRefreshLayout;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null.
      return new ApplicationsArchiveBinding((ConstraintLayout) rootView, applicationsLayout,
          backButton, cardView, contentLayout, countLabel, footerLayout, infoSubtitle, infoTitle,
          onboardingContainer, orderFilterView, orderLayout, applicationsList, scrollView,
          searchField, showMoreButton, swipeRefresh);
    }
    // Runs only after a break. id still holds the failing lookup, and getResourceName turns it
    // into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull return contract, because no partial binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
