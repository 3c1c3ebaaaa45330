/*
 * Holds typed references to the views of the applications_fragment layout, so callers reach each
 * widget through a field instead of looking it up by id. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up each required id under that root, one after
 * another, and passes the results to the private constructor. A missing id stops the lookups at
 * once and raises a NullPointerException naming that id, so a binding that is returned has every
 * field set. The toolbar entry is wrapped in its own ToolbarBinding rather than held as a plain
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hu.dalronor.company.ui.widgets.CompanyRateFilterView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Once built, no field changes, so a binding stays tied to the one view tree it was made from, and
 * a newly inflated tree needs a new binding.
 */
public final class ApplicationsFragmentBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the view it is given to RelativeLayout
   * before storing it here, so the layout's top element has to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from id applicationsLayout. Like every public field below, it is filled only after
   * bind's lookup for its id found a view, which is why it can be marked NonNull.
   */
  @NonNull
  public final LinearLayout applicationsLayout;

  @NonNull
  public final FrameLayout archiveContainer;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ConstraintLayout constraintLayout29;

  @NonNull
  public final ConstraintLayout constraintLayout35;

  @NonNull
  public final TextView countLabel;

  /**
   * Bound from id empty_applications. Several fields have camel-case names while their ids use
   * underscores, so search the layout for the underscored form when tracing one of them; bind
   * lists each id beside its field.
   */
  @NonNull
  public final LinearLayout emptyApplications;

  @NonNull
  public final TextView emptyApplicationsDesc;

  @NonNull
  public final TextView emptyApplicationsTitle;

  @NonNull
  public final ImageView emptyFavoritesImageLeft;

  @NonNull
  public final ImageView emptyFavoritesImageRight;

  @NonNull
  public final LinearLayout emptyFavourites;

  @NonNull
  public final TextView emptyFavouritesDesc;

  @NonNull
  public final TextView emptyFavouritesTitle;

  @NonNull
  public final ConstraintLayout footerView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView infoViewTitle;

  /**
   * bind sets no property on any view, so this indicator, like every other view here, starts with
   * whatever visibility and state the layout declares.
   */
  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView newFeaturesButton;

  @NonNull
  public final FrameLayout onboardingContainer;

  /**
   * The checked state comes from the layout alone, and no listener is attached in this class, so
   * reacting to changes is left to whoever holds the binding.
   */
  @NonNull
  public final CheckBox onlyRevealedJobsCheckbox;

  @NonNull
  public final ConstraintLayout onlyRevealedView;

  /**
   * Declared with the app's own CompanyRateFilterView type, so the view the layout places at id
   * orderFilterView must be of that class for bind to succeed.
   */
  @NonNull
  public final CompanyRateFilterView orderFilterView;

  @NonNull
  public final ConstraintLayout orderView;

  @NonNull
  public final TextView premiumDetailsButton;

  @NonNull
  public final TextView premiumTitle;

  @NonNull
  public final TextView premiumTitle2;

  @NonNull
  public final ImageView promotionsCounter;

  @NonNull
  public final TextView promotionsLabel;

  @NonNull
  public final TextView promotionsTitle;

  @NonNull
  public final TextView promotionsTitle2;

  @NonNull
  public final ConstraintLayout promotionsView;

  /**
   * Bound from id recyclerview_applications. Nothing in this class sets an adapter or layout
   * manager on this list or on recyclerviewFavourites, so that is left to whoever holds the
   * binding.
   */
  @NonNull
  public final RecyclerView recyclerviewApplications;

  @NonNull
  public final RecyclerView recyclerviewFavourites;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText searchTextField;

  /**
   * showArchivesButton and showArchivesButton2 are two separate views bound from two ids, so any
   * click handler has to be set on each of them.
   */
  @NonNull
  public final TextView showArchivesButton;

  @NonNull
  public final TextView showArchivesButton2;

  @NonNull
  public final TextView showMoreButton;

  @NonNull
  public final LinearLayout startSearchButton;

  @NonNull
  public final LinearLayout startSearchButtonApplications;

  @NonNull
  public final TextView startSearchDesc;

  @NonNull
  public final TextView startSearchDescApplication;

  @NonNull
  public final TextView statusesButton;

  /**
   * Bound from id swipe_to_refresh_applications. The favourites list has its own
   * SwipeRefreshLayout, a separate instance with its own refresh state, so stopping the spinner on
   * one leaves the other as it is.
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshApplications;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshFavourites;

  @NonNull
  public final RelativeLayout tabApplications;

  @NonNull
  public final ConstraintLayout tabFavourites;

  /**
   * Bound from id tab_indicator_0. The next indicator field is bound from tab_indicator_2, and
   * bind looks up no id between those two.
   */
  @NonNull
  public final ImageView tabIndicator0;

  @NonNull
  public final ImageView tabIndicator2;

  /**
   * Not a view but a nested binding: bind finds the view with id toolbar and passes it to
   * ToolbarBinding.bind, so the toolbar's own children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Bound from id top_navigation and typed as BottomNavigationView.
   */
  @NonNull
  public final BottomNavigationView topNavigation;

  @NonNull
  public final LinearLayout topTabbar;

  @NonNull
  public final TextView tryPremiumButton;

  @NonNull
  public final ConstraintLayout tryPremiumView;

  /**
   * Bound from id undo_favourite_layout. Together with undoFavouriteText and
   * undoFavouriteTextDesc, these three undo_favourite ids are the last ones bind checks.
   */
  @NonNull
  public final RelativeLayout undoFavouriteLayout;

  @NonNull
  public final TextView undoFavouriteText;

  @NonNull
  public final TextView undoFavouriteTextDesc;

  /**
   * Takes every view already resolved by bind, in the same order as the fields, and only stores
   * them. It runs no checks of its own, so the NonNull guarantee rests on bind having rejected
   * every null before calling it.
   */
  private ApplicationsFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout applicationsLayout, @NonNull FrameLayout archiveContainer,
      @NonNull CardView cardView2, @NonNull ConstraintLayout constraintLayout29,
      @NonNull ConstraintLayout constraintLayout35, @NonNull TextView countLabel,
      @NonNull LinearLayout emptyApplications, @NonNull TextView emptyApplicationsDesc,
      @NonNull TextView emptyApplicationsTitle, @NonNull ImageView emptyFavoritesImageLeft,
      @NonNull ImageView emptyFavoritesImageRight, @NonNull LinearLayout emptyFavourites,
      @NonNull TextView emptyFavouritesDesc, @NonNull TextView emptyFavouritesTitle,
      @NonNull ConstraintLayout footerView, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull TextView infoViewTitle, @NonNull ProgressBar loadingIndicator,
      @NonNull TextView newFeaturesButton, @NonNull FrameLayout onboardingContainer,
      @NonNull CheckBox onlyRevealedJobsCheckbox, @NonNull ConstraintLayout onlyRevealedView,
      @NonNull CompanyRateFilterView orderFilterView, @NonNull ConstraintLayout orderView,
      @NonNull TextView premiumDetailsButton, @NonNull TextView premiumTitle,
      @NonNull TextView premiumTitle2, @NonNull ImageView promotionsCounter,
      @NonNull TextView promotionsLabel, @NonNull TextView promotionsTitle,
      @NonNull TextView promotionsTitle2, @NonNull ConstraintLayout promotionsView,
      @NonNull RecyclerView recyclerviewApplications,
      @NonNull RecyclerView recyclerviewFavourites, @NonNull NestedScrollView scrollView,
      @NonNull EditText searchTextField, @NonNull TextView showArchivesButton,
      @NonNull TextView showArchivesButton2, @NonNull TextView showMoreButton,
      @NonNull LinearLayout startSearchButton,
      @NonNull LinearLayout startSearchButtonApplications, @NonNull TextView startSearchDesc,
      @NonNull TextView startSearchDescApplication, @NonNull TextView statusesButton,
      @NonNull SwipeRefreshLayout swipeToRefreshApplications,
      @NonNull SwipeRefreshLayout swipeToRefreshFavourites,
      @NonNull RelativeLayout tabApplications, @NonNull ConstraintLayout tabFavourites,
      @NonNull ImageView tabIndicator0, @NonNull ImageView tabIndicator2,
      @NonNull ToolbarBinding toolbar, @NonNull BottomNavigationView topNavigation,
      @NonNull LinearLayout topTabbar, @NonNull TextView tryPremiumButton,
      @NonNull ConstraintLayout tryPremiumView, @NonNull RelativeLayout undoFavouriteLayout,
      @NonNull TextView undoFavouriteText, @NonNull TextView undoFavouriteTextDesc) {
    // Plain assignments with no dependencies between them, so their order has no effect. A new
    // field needs a parameter here, an assignment, a lookup in bind and an argument at the same
    // position in bind's constructor call.
    this.rootView = rootView;
    this.applicationsLayout = applicationsLayout;
    this.archiveContainer = archiveContainer;
    this.cardView2 = cardView2;
    this.constraintLayout29 = constraintLayout29;
    this.constraintLayout35 = constraintLayout35;
    this.countLabel = countLabel;
    this.emptyApplications = emptyApplications;
    this.emptyApplicationsDesc = emptyApplicationsDesc;
    this.emptyApplicationsTitle = emptyApplicationsTitle;
    this.emptyFavoritesImageLeft = emptyFavoritesImageLeft;
    this.emptyFavoritesImageRight = emptyFavoritesImageRight;
    this.emptyFavourites = emptyFavourites;
    this.emptyFavouritesDesc = emptyFavouritesDesc;
    this.emptyFavouritesTitle = emptyFavouritesTitle;
    this.footerView = footerView;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.infoViewTitle = infoViewTitle;
    this.loadingIndicator = loadingIndicator;
    this.newFeaturesButton = newFeaturesButton;
    this.onboardingContainer = onboardingContainer;
    this.onlyRevealedJobsCheckbox = onlyRevealedJobsCheckbox;
    this.onlyRevealedView = onlyRevealedView;
    this.orderFilterView = orderFilterView;
    this.orderView = orderView;
    this.premiumDetailsButton = premiumDetailsButton;
    this.premiumTitle = premiumTitle;
    this.premiumTitle2 = premiumTitle2;
    this.promotionsCounter = promotionsCounter;
    this.promotionsLabel = promotionsLabel;
    this.promotionsTitle = promotionsTitle;
    this.promotionsTitle2 = promotionsTitle2;
    this.promotionsView = promotionsView;
    this.recyclerviewApplications = recyclerviewApplications;
    this.recyclerviewFavourites = recyclerviewFavourites;
    this.scrollView = scrollView;
    this.searchTextField = searchTextField;
    this.showArchivesButton = showArchivesButton;
    this.showArchivesButton2 = showArchivesButton2;
    this.showMoreButton = showMoreButton;
    this.startSearchButton = startSearchButton;
    this.startSearchButtonApplications = startSearchButtonApplications;
    this.startSearchDesc = startSearchDesc;
    this.startSearchDescApplication = startSearchDescApplication;
    this.statusesButton = statusesButton;
    this.swipeToRefreshApplications = swipeToRefreshApplications;
    this.swipeToRefreshFavourites = swipeToRefreshFavourites;
    this.tabApplications = tabApplications;
    this.tabFavourites = tabFavourites;
    this.tabIndicator0 = tabIndicator0;
    this.tabIndicator2 = tabIndicator2;
    this.toolbar = toolbar;
    this.topNavigation = topNavigation;
    this.topTabbar = topTabbar;
    this.tryPremiumButton = tryPremiumButton;
    this.tryPremiumView = tryPremiumView;
    this.undoFavouriteLayout = undoFavouriteLayout;
    this.undoFavouriteText = undoFavouriteText;
    this.undoFavouriteTextDesc = undoFavouriteTextDesc;
  }

  /**
   * Meets ViewBinding.getRoot with a narrower return type, so callers get the RelativeLayout
   * without casting. It returns the same object that was passed to bind on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates applications_fragment and binds it. parent may be null only when attachToParent is
   * false; with true, the null parent reaches addView and a NullPointerException is thrown there.
   */
  @NonNull
  public static ApplicationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater uses parent only to build layout
    // parameters for the root and does not add it. With true, LayoutInflater would return parent
    // instead of the new root, and bind would then search the wrong tree.
    View root = inflater.inflate(hu.dalronor.app.R.layout.applications_fragment, parent, false);
    if (attachToParent) {
      // Adds the new root as the last child of parent, keeping the layout parameters the inflater
      // built from parent.
      parent.addView(root);
    }
    // Binding happens after attaching, so if a lookup fails the inflated tree has already been
    // added to parent when the exception leaves this method.
    return bind(root);
  }

  /**
   * Finds each required id with ViewBindings.findChildViewById, which searches rootView's children
   * and their descendants but never rootView itself. If rootView is not a ViewGroup, that search
   * returns null, so the first lookup fails and the message names applicationsLayout. A ViewGroup
   * that is not a RelativeLayout gets past every lookup and fails with a ClassCastException at the
   * cast in the final return.
   */
  @NonNull
  public static ApplicationsFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The labelled block lets each failed lookup jump straight past the constructor call to the
    // throw below. Code after the block runs only on that path, because the block's normal end is
    // a return.
    missingId: {
      // id is set before each lookup, not after, so at a break it still holds the id that failed.
      // For example, with applicationsLayout absent, the message names applicationsLayout and no
      // later id is tried.
      id = hu.dalronor.app.R.id.applicationsLayout;
      // When several views share one id, the search goes through rootView's children in order and
      // takes the first match, so which view is bound depends on child order. A view of a
      // different class under this id throws a ClassCastException at this assignment rather than
      // breaking out.
      LinearLayout applicationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (applicationsLayout == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.archiveContainer;
      FrameLayout archiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (archiveContainer == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.constraintLayout29;
      ConstraintLayout constraintLayout29 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout29 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.constraintLayout35;
      ConstraintLayout constraintLayout35 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout35 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.countLabel;
      TextView countLabel = ViewBindings.findChildViewById(rootView, id);
      if (countLabel == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.empty_applications;
      LinearLayout emptyApplications = ViewBindings.findChildViewById(rootView, id);
      if (emptyApplications == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.empty_applications_desc;
      TextView emptyApplicationsDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyApplicationsDesc == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.empty_applications_title;
      TextView emptyApplicationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyApplicationsTitle == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.emptyFavoritesImageLeft;
      ImageView emptyFavoritesImageLeft = ViewBindings.findChildViewById(rootView, id);
      if (emptyFavoritesImageLeft == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.emptyFavoritesImageRight;
      ImageView emptyFavoritesImageRight = ViewBindings.findChildViewById(rootView, id);
      if (emptyFavoritesImageRight == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.empty_favourites;
      LinearLayout emptyFavourites = ViewBindings.findChildViewById(rootView, id);
      if (emptyFavourites == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.empty_favourites_desc;
      TextView emptyFavouritesDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyFavouritesDesc == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.empty_favourites_title;
      TextView emptyFavouritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyFavouritesTitle == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.footerView;
      ConstraintLayout footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.infoViewTitle;
      TextView infoViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoViewTitle == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.newFeaturesButton;
      TextView newFeaturesButton = ViewBindings.findChildViewById(rootView, id);
      if (newFeaturesButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.onboardingContainer;
      FrameLayout onboardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingContainer == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.onlyRevealedJobsCheckbox;
      CheckBox onlyRevealedJobsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (onlyRevealedJobsCheckbox == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.onlyRevealedView;
      ConstraintLayout onlyRevealedView = ViewBindings.findChildViewById(rootView, id);
      if (onlyRevealedView == null) {
        break missingId;
      }

      // The view under id orderFilterView has to be a CompanyRateFilterView, the only type bound
      // here from the app's own widgets package. A view of another class at this id fails at this
      // assignment.
      id = hu.dalronor.app.R.id.orderFilterView;
      CompanyRateFilterView orderFilterView = ViewBindings.findChildViewById(rootView, id);
      if (orderFilterView == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.orderView;
      ConstraintLayout orderView = ViewBindings.findChildViewById(rootView, id);
      if (orderView == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.premiumDetailsButton;
      TextView premiumDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumDetailsButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.premiumTitle;
      TextView premiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumTitle == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.premiumTitle2;
      TextView premiumTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (premiumTitle2 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.promotionsCounter;
      ImageView promotionsCounter = ViewBindings.findChildViewById(rootView, id);
      if (promotionsCounter == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.promotionsLabel;
      TextView promotionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (promotionsLabel == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.promotionsTitle;
      TextView promotionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTitle == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.promotionsTitle2;
      TextView promotionsTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (promotionsTitle2 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.promotionsView;
      ConstraintLayout promotionsView = ViewBindings.findChildViewById(rootView, id);
      if (promotionsView == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.recyclerview_applications;
      RecyclerView recyclerviewApplications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewApplications == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.recyclerview_favourites;
      RecyclerView recyclerviewFavourites = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFavourites == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.searchTextField;
      EditText searchTextField = ViewBindings.findChildViewById(rootView, id);
      if (searchTextField == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.showArchivesButton;
      TextView showArchivesButton = ViewBindings.findChildViewById(rootView, id);
      if (showArchivesButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.showArchivesButton2;
      TextView showArchivesButton2 = ViewBindings.findChildViewById(rootView, id);
      if (showArchivesButton2 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.showMoreButton;
      TextView showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.start_search_button;
      LinearLayout startSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (startSearchButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.start_search_button_applications;
      LinearLayout startSearchButtonApplications = ViewBindings.findChildViewById(rootView, id);
      if (startSearchButtonApplications == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.start_search_desc;
      TextView startSearchDesc = ViewBindings.findChildViewById(rootView, id);
      if (startSearchDesc == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.start_search_desc_application;
      TextView startSearchDescApplication = ViewBindings.findChildViewById(rootView, id);
      if (startSearchDescApplication == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.statusesButton;
      TextView statusesButton = ViewBindings.findChildViewById(rootView, id);
      if (statusesButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.swipe_to_refresh_applications;
      SwipeRefreshLayout swipeToRefreshApplications = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshApplications == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.swipe_to_refresh_favourites;
      SwipeRefreshLayout swipeToRefreshFavourites = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshFavourites == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.tab_applications;
      RelativeLayout tabApplications = ViewBindings.findChildViewById(rootView, id);
      if (tabApplications == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.tab_favourites;
      ConstraintLayout tabFavourites = ViewBindings.findChildViewById(rootView, id);
      if (tabFavourites == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.tab_indicator_0;
      ImageView tabIndicator0 = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator0 == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.tab_indicator_2;
      ImageView tabIndicator2 = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator2 == null) {
        break missingId;
      }

      // The toolbar is looked up as a plain View, because its field holds a ToolbarBinding rather
      // than the view; this step checks only that the view is present.
      id = hu.dalronor.app.R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by ToolbarBinding.bind leaves this method directly, skipping the
      // missing-id message built after the block, and the lookups after this point are not
      // attempted.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = hu.dalronor.app.R.id.top_navigation;
      BottomNavigationView topNavigation = ViewBindings.findChildViewById(rootView, id);
      if (topNavigation == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.top_tabbar;
      LinearLayout topTabbar = ViewBindings.findChildViewById(rootView, id);
      if (topTabbar == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.tryPremiumButton;
      TextView tryPremiumButton = ViewBindings.findChildViewById(rootView, id);
      if (tryPremiumButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.tryPremiumView;
      ConstraintLayout tryPremiumView = ViewBindings.findChildViewById(rootView, id);
      if (tryPremiumView == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.undo_favourite_layout;
      RelativeLayout undoFavouriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (undoFavouriteLayout == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.undo_favourite_text;
      TextView undoFavouriteText = ViewBindings.findChildViewById(rootView, id);
      if (undoFavouriteText == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id was found, and the only step left
      // that can fail is the cast of rootView.
      id = hu.dalronor.app.R.id.undo_favourite_text_desc;
      TextView undoFavouriteTextDesc = ViewBindings.findChildViewById(rootView, id);
      if (undoFavouriteTextDesc == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Swapping two arguments of the
      // same type, such as two TextViews, would still compile but would store each view in the
      // other's field.
      return new ApplicationsFragmentBinding((RelativeLayout) rootView, applicationsLayout,
          archiveContainer, cardView2, constraintLayout29, constraintLayout35, countLabel,
          emptyApplications, emptyApplicationsDesc, emptyApplicationsTitle, emptyFavoritesImageLeft,
          emptyFavoritesImageRight, emptyFavourites, emptyFavouritesDesc, emptyFavouritesTitle,
          footerView, imageView3, imageView4, imageView5, imageView6, infoViewTitle,
          loadingIndicator, newFeaturesButton, onboardingContainer, onlyRevealedJobsCheckbox,
          onlyRevealedView, orderFilterView, orderView, premiumDetailsButton, premiumTitle,
          premiumTitle2, promotionsCounter, promotionsLabel, promotionsTitle, promotionsTitle2,
          promotionsView, recyclerviewApplications, recyclerviewFavourites, scrollView,
          searchTextField, showArchivesButton, showArchivesButton2, showMoreButton,
          startSearchButton, startSearchButtonApplications, startSearchDesc,
          startSearchDescApplication, statusesButton, swipeToRefreshApplications,
          swipeToRefreshFavourites, tabApplications, tabFavourites, tabIndicator0, tabIndicator2,
          binding_toolbar, topNavigation, topTabbar, tryPremiumButton, tryPremiumView,
          undoFavouriteLayout, undoFavouriteText, undoFavouriteTextDesc);
    }
    // Reached only by a break from the block above, with id set to the view that was not found.
    // getResourceName gives the full name in package:type/entry form, for example
    // "hu.dalronor.app:id/countLabel" when countLabel is absent. It throws
    // Resources.NotFoundException if id has no entry in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat appends the resolved name to the fixed prefix. The exception is a
    // NullPointerException even though nothing was dereferenced, so callers that catch by type
    // should expect that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
