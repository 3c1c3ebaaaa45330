/*
 * Collects the forty-five named child views of the search screen into one typed holder, so callers
 * reach them as fields instead of by id. Either inflate overload builds the tree from
 * fragment_search and passes it to bind, and bind can also be called on a tree inflated elsewhere.
 * bind looks up every id in one fixed sequence and stops at the first one it cannot find, throwing
 * with that id's resource name. A holder therefore exists only when all views were present. The
 * root is cast to RelativeLayout and returned by getRoot, and the private constructor sets every
 * field once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.IconButtonView;
import hu.dalronor.app.ui.widgets.WarningForActivationView;
import hu.dalronor.profile.ui.widgets.ProfileBlockView;
import hu.dalronor.ratings.ui.widgets.StartRateWidget;
import hu.dalronor.search.ui.widgets.AdvertisementBlockView;
import hu.dalronor.search.ui.widgets.RecommendedAdvertisementBlockView;
import hu.dalronor.search.ui.widgets.SearchBlockView;
import hu.dalronor.search.ui.widgets.SearchHeaderLessView;

public final class SearchFragmentBinding implements ViewBinding {
  /**
   * Not public; exposed through getRoot, whose RelativeLayout return type narrows the View that
   * ViewBinding declares.
   */
  private final RelativeLayout root;

  /**
   * Set from accentuated_advertisements_block. savedJobsBlock has the same AdvertisementBlockView
   * type, so the two differ only by the id each is looked up under.
   */
  public final AdvertisementBlockView accentuatedAdvertisementsBlock;

  public final ImageView actionBarBack;

  public final ImageView actionBarBackResults;

  public final TextView actionBarTitleResults;

  public final TextView actionBarTitleResultsNum;

  public final TextView additionalSavedJobs;

  public final TextView allResults;

  /**
   * Its id, emptyAllBlock, is written in camelCase, as are premiumBannerContainer,
   * startSearchButton and titleForSearch, while the other ids here use underscores; bind has to
   * use each exact spelling.
   */
  public final LinearLayout emptyAllBlock;

  public final TextView emptyProfileDesc;

  public final TextView emptyProfileLogin;

  public final TextView emptyProfileQuestion;

  public final IconButtonView emptyProfileRegistration;

  public final ImageView filterIcon;

  public final ImageView keywordDelete;

  /**
   * keywordEditable and locationEditable are both EditText, found under keyword_editable and
   * location_editable. Their companions keywordDelete and locationDelete are separate ImageView
   * lookups that must also succeed.
   */
  public final EditText keywordEditable;

  public final SearchBlockView lastSearchesBlock;

  public final ImageView locationButton;

  public final ImageView locationDelete;

  public final EditText locationEditable;

  public final ScrollView mainScrollView;

  /**
   * The RelativeLayout found under id notification; notificationText is a separate lookup under
   * notification_text.
   */
  public final RelativeLayout notification;

  public final TextView notificationText;

  public final LinearLayout premiumBannerContainer;

  public final ProgressBar progress;

  public final TextView rateTitle;

  /**
   * Typed ProfileBlockView although its id is ratings_block; the class comes from the profile
   * package while the id belongs to this layout.
   */
  public final ProfileBlockView ratingsBlock;

  public final RecommendedAdvertisementBlockView recommendedAdvertisementsBlock;

  public final RecyclerView recyclerview;

  public final RelativeLayout resultsScreen;

  public final TextView reviewOtherWorkplace;

  public final FrameLayout rootToolbarBg;

  public final AdvertisementBlockView savedJobsBlock;

  public final SearchHeaderLessView searchHeaderLess;

  public final LinearLayout searchResultsBlock;

  public final StartRateWidget startRate;

  public final TextView startSearchButton;

  public final SwipeRefreshLayout swipeToRefresh;

  public final TextView titleForSearch;

  public final FrameLayout toolbar;

  public final CardView toolbarLocationBlock;

  public final RelativeLayout toolbarRootLayout;

  /**
   * Looked up under toolbar_root_layout3, an id distinct from toolbar_root_layout, and typed
   * LinearLayout while toolbarRootLayout is a RelativeLayout.
   */
  public final LinearLayout toolbarRootLayout3;

  public final RelativeLayout undoLayout;

  public final TextView undoText;

  /**
   * Several fields use custom widget classes from other packages (search, profile, ratings and app
   * widgets); bind locates them only by id and class, like the platform views.
   */
  public final WarningForActivationView warningForActivation;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * The argument order must match the call at the end of bind, because many parameters share a
   * type and a swapped pair would still compile.
   */
  private SearchFragmentBinding(
      RelativeLayout root,
      AdvertisementBlockView accentuatedAdvertisementsBlock,
      ImageView actionBarBack,
      ImageView actionBarBackResults,
      TextView actionBarTitleResults,
      TextView actionBarTitleResultsNum,
      TextView additionalSavedJobs,
      TextView allResults,
      LinearLayout emptyAllBlock,
      TextView emptyProfileDesc,
      TextView emptyProfileLogin,
      TextView emptyProfileQuestion,
      IconButtonView emptyProfileRegistration,
      ImageView filterIcon,
      ImageView keywordDelete,
      EditText keywordEditable,
      SearchBlockView lastSearchesBlock,
      ImageView locationButton,
      ImageView locationDelete,
      EditText locationEditable,
      ScrollView mainScrollView,
      RelativeLayout notification,
      TextView notificationText,
      LinearLayout premiumBannerContainer,
      ProgressBar progress,
      TextView rateTitle,
      ProfileBlockView ratingsBlock,
      RecommendedAdvertisementBlockView recommendedAdvertisementsBlock,
      RecyclerView recyclerview,
      RelativeLayout resultsScreen,
      TextView reviewOtherWorkplace,
      FrameLayout rootToolbarBg,
      AdvertisementBlockView savedJobsBlock,
      SearchHeaderLessView searchHeaderLess,
      LinearLayout searchResultsBlock,
      StartRateWidget startRate,
      TextView startSearchButton,
      SwipeRefreshLayout swipeToRefresh,
      TextView titleForSearch,
      FrameLayout toolbar,
      CardView toolbarLocationBlock,
      RelativeLayout toolbarRootLayout,
      LinearLayout toolbarRootLayout3,
      RelativeLayout undoLayout,
      TextView undoText,
      WarningForActivationView warningForActivation) {
    // Plain assignments, so the fields refer to the views of the inflated tree itself and nothing
    // is copied.
    this.root = root;
    this.accentuatedAdvertisementsBlock = accentuatedAdvertisementsBlock;
    this.actionBarBack = actionBarBack;
    this.actionBarBackResults = actionBarBackResults;
    this.actionBarTitleResults = actionBarTitleResults;
    this.actionBarTitleResultsNum = actionBarTitleResultsNum;
    this.additionalSavedJobs = additionalSavedJobs;
    this.allResults = allResults;
    this.emptyAllBlock = emptyAllBlock;
    this.emptyProfileDesc = emptyProfileDesc;
    this.emptyProfileLogin = emptyProfileLogin;
    this.emptyProfileQuestion = emptyProfileQuestion;
    this.emptyProfileRegistration = emptyProfileRegistration;
    this.filterIcon = filterIcon;
    this.keywordDelete = keywordDelete;
    this.keywordEditable = keywordEditable;
    this.lastSearchesBlock = lastSearchesBlock;
    this.locationButton = locationButton;
    this.locationDelete = locationDelete;
    this.locationEditable = locationEditable;
    this.mainScrollView = mainScrollView;
    this.notification = notification;
    this.notificationText = notificationText;
    this.premiumBannerContainer = premiumBannerContainer;
    this.progress = progress;
    this.rateTitle = rateTitle;
    this.ratingsBlock = ratingsBlock;
    this.recommendedAdvertisementsBlock = recommendedAdvertisementsBlock;
    this.recyclerview = recyclerview;
    this.resultsScreen = resultsScreen;
    this.reviewOtherWorkplace = reviewOtherWorkplace;
    this.rootToolbarBg = rootToolbarBg;
    this.savedJobsBlock = savedJobsBlock;
    this.searchHeaderLess = searchHeaderLess;
    this.searchResultsBlock = searchResultsBlock;
    this.startRate = startRate;
    this.startSearchButton = startSearchButton;
    this.swipeToRefresh = swipeToRefresh;
    this.titleForSearch = titleForSearch;
    this.toolbar = toolbar;
    this.toolbarLocationBlock = toolbarLocationBlock;
    this.toolbarRootLayout = toolbarRootLayout;
    this.toolbarRootLayout3 = toolbarRootLayout3;
    this.undoLayout = undoLayout;
    this.undoText = undoText;
    this.warningForActivation = warningForActivation;
  }

  @Override
  public RelativeLayout getRoot() {
    // Returns the view bind received; it is the same object the inflate overloads produced, cast
    // once.
    return root;
  }

  /**
   * With no parent, the root's layout_ attributes have no parent to build LayoutParams from, so
   * the view is returned unattached and without them.
   */
  public static SearchFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here so inflate returns the fragment_search root itself. Attaching is
    // done by addView below, which with attachToParent true and a null parent would throw a
    // NullPointerException.
    final View view = inflater.inflate(R.layout.fragment_search, parent, false);
    if(attachToParent) {parent.addView(view);}
    return bind(view);
  }

  /**
   * Accepts a tree from any source, provided every id below appears among rootView's descendants
   * and rootView itself is a RelativeLayout.
   */
  public static SearchFragmentBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each step writes id before its lookup, so after a break id still names the view that
      // failed. The order only decides which id is reported, for example
      // accentuated_advertisements_block wins over any later missing view, since every lookup must
      // succeed.
      id = R.id.accentuated_advertisements_block;
      // findChildViewById searches rootView's child views and returns null when the id is absent.
      // Its generic result is assigned straight to the declared type, so a view of another class
      // under this id throws ClassCastException here instead of reaching the null check.
      AdvertisementBlockView accentuatedAdvertisementsBlock = ViewBindings.findChildViewById(rootView, id);
      if (accentuatedAdvertisementsBlock == null) {
        break missingId;
      }

      id = R.id.action_bar_back;
      ImageView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_back_results;
      ImageView actionBarBackResults = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackResults == null) {
        break missingId;
      }

      id = R.id.action_bar_title_results;
      TextView actionBarTitleResults = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitleResults == null) {
        break missingId;
      }

      id = R.id.action_bar_title_results_num;
      TextView actionBarTitleResultsNum = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitleResultsNum == null) {
        break missingId;
      }

      id = R.id.additional_saved_jobs;
      TextView additionalSavedJobs = ViewBindings.findChildViewById(rootView, id);
      if (additionalSavedJobs == null) {
        break missingId;
      }

      id = R.id.all_results;
      TextView allResults = ViewBindings.findChildViewById(rootView, id);
      if (allResults == null) {
        break missingId;
      }

      id = R.id.emptyAllBlock;
      LinearLayout emptyAllBlock = ViewBindings.findChildViewById(rootView, id);
      if (emptyAllBlock == null) {
        break missingId;
      }

      id = R.id.empty_profile_desc;
      TextView emptyProfileDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfileDesc == null) {
        break missingId;
      }

      id = R.id.empty_profile_login;
      TextView emptyProfileLogin = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfileLogin == null) {
        break missingId;
      }

      id = R.id.empty_profile_question;
      TextView emptyProfileQuestion = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfileQuestion == null) {
        break missingId;
      }

      id = R.id.empty_profile_registration;
      IconButtonView emptyProfileRegistration = ViewBindings.findChildViewById(rootView, id);
      if (emptyProfileRegistration == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.keyword_delete;
      ImageView keywordDelete = ViewBindings.findChildViewById(rootView, id);
      if (keywordDelete == null) {
        break missingId;
      }

      id = R.id.keyword_editable;
      EditText keywordEditable = ViewBindings.findChildViewById(rootView, id);
      if (keywordEditable == null) {
        break missingId;
      }

      id = R.id.last_searches_block;
      SearchBlockView lastSearchesBlock = ViewBindings.findChildViewById(rootView, id);
      if (lastSearchesBlock == null) {
        break missingId;
      }

      id = R.id.location_button;
      ImageView locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.location_delete;
      ImageView locationDelete = ViewBindings.findChildViewById(rootView, id);
      if (locationDelete == null) {
        break missingId;
      }

      id = R.id.location_editable;
      EditText locationEditable = ViewBindings.findChildViewById(rootView, id);
      if (locationEditable == null) {
        break missingId;
      }

      // Presence and class are all bind checks: how the ScrollView, the SwipeRefreshLayout and the
      // other containers are nested is not verified.
      id = R.id.main_scroll_view;
      ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.notification;
      RelativeLayout notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notification_text;
      TextView notificationText = ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.premiumBannerContainer;
      LinearLayout premiumBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumBannerContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rate_title;
      TextView rateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateTitle == null) {
        break missingId;
      }

      id = R.id.ratings_block;
      ProfileBlockView ratingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (ratingsBlock == null) {
        break missingId;
      }

      id = R.id.recommended_advertisements_block;
      RecommendedAdvertisementBlockView recommendedAdvertisementsBlock = ViewBindings.findChildViewById(rootView, id);
      if (recommendedAdvertisementsBlock == null) {
        break missingId;
      }

      // bind sets no state on any view, so this RecyclerView is handed over with whatever adapter
      // and layout manager the layout gave it; configuring it is the caller's job.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.results_screen;
      RelativeLayout resultsScreen = ViewBindings.findChildViewById(rootView, id);
      if (resultsScreen == null) {
        break missingId;
      }

      id = R.id.review_other_workplace;
      TextView reviewOtherWorkplace = ViewBindings.findChildViewById(rootView, id);
      if (reviewOtherWorkplace == null) {
        break missingId;
      }

      id = R.id.root_toolbar_bg;
      FrameLayout rootToolbarBg = ViewBindings.findChildViewById(rootView, id);
      if (rootToolbarBg == null) {
        break missingId;
      }

      id = R.id.saved_jobs_block;
      AdvertisementBlockView savedJobsBlock = ViewBindings.findChildViewById(rootView, id);
      if (savedJobsBlock == null) {
        break missingId;
      }

      id = R.id.search_header_less;
      SearchHeaderLessView searchHeaderLess = ViewBindings.findChildViewById(rootView, id);
      if (searchHeaderLess == null) {
        break missingId;
      }

      id = R.id.search_results_block;
      LinearLayout searchResultsBlock = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsBlock == null) {
        break missingId;
      }

      // StartRateWidget comes from the ratings package; a layout that swapped it for another class
      // under start_rate would fail here with a ClassCastException.
      id = R.id.start_rate;
      StartRateWidget startRate = ViewBindings.findChildViewById(rootView, id);
      if (startRate == null) {
        break missingId;
      }

      id = R.id.startSearchButton;
      TextView startSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (startSearchButton == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.titleForSearch;
      TextView titleForSearch = ViewBindings.findChildViewById(rootView, id);
      if (titleForSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_location_block;
      CardView toolbarLocationBlock = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLocationBlock == null) {
        break missingId;
      }

      id = R.id.toolbar_root_layout;
      RelativeLayout toolbarRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRootLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_root_layout3;
      LinearLayout toolbarRootLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRootLayout3 == null) {
        break missingId;
      }

      id = R.id.undo_layout;
      RelativeLayout undoLayout = ViewBindings.findChildViewById(rootView, id);
      if (undoLayout == null) {
        break missingId;
      }

      id = R.id.undo_text;
      TextView undoText = ViewBindings.findChildViewById(rootView, id);
      if (undoText == null) {
        break missingId;
      }

      // Last lookup; only when it succeeds does control reach the return, so a holder never
      // carries a null field.
      id = R.id.warning_for_activation;
      WarningForActivationView warningForActivation = ViewBindings.findChildViewById(rootView, id);
      if (warningForActivation == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a tree that has every id but a root of another
      // class fails with a ClassCastException rather than the missing-id message.
      return new SearchFragmentBinding((RelativeLayout) rootView, accentuatedAdvertisementsBlock,
          actionBarBack, actionBarBackResults, actionBarTitleResults, actionBarTitleResultsNum,
          additionalSavedJobs, allResults, emptyAllBlock, emptyProfileDesc, emptyProfileLogin,
          emptyProfileQuestion, emptyProfileRegistration, filterIcon, keywordDelete, keywordEditable,
          lastSearchesBlock, locationButton, locationDelete, locationEditable, mainScrollView,
          notification, notificationText, premiumBannerContainer, progress, rateTitle, ratingsBlock,
          recommendedAdvertisementsBlock, recyclerview, resultsScreen, reviewOtherWorkplace,
          rootToolbarBg, savedJobsBlock, searchHeaderLess, searchResultsBlock, startRate,
          startSearchButton, swipeToRefresh, titleForSearch, toolbar, toolbarLocationBlock,
          toolbarRootLayout, toolbarRootLayout3, undoLayout, undoText, warningForActivation);
    }
    // Uses the last id written before the break. getResourceName gives the full resource name
    // instead of the raw integer, so a missing undo_text is reported by a name that ends in
    // undo_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
