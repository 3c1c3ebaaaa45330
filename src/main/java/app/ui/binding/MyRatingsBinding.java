/*
 * Binds the my-ratings screen's layout to typed fields for twenty-one required children, including
 * a swipe-to-refresh container, a block of status labels with their descriptions and a nested
 * toolbar binding. inflate creates the tree and gives its root to bind. bind resolves the ids in a
 * fixed order and either returns a binding in which every field is non-null or throws on the first
 * id it cannot find. The fields are final and set only through the private constructor, so a
 * binding never changes after bind returns it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import hu.dalronor.app.R;
import hu.dalronor.profile.ui.widgets.ProfileBlockView;

public final class MyRatingsBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The ConstraintLayout that bind received, returned unchanged by getRoot; bind casts to this
   * type, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding holds both this TextView and the missingRatingsBlock LinearLayout, found under
   * separate ids.
   */
  @NonNull
  public final TextView missingRatings;

  @NonNull
  public final LinearLayout missingRatingsBlock;

  @NonNull
  public final LinearLayout ratingLoggedIn;

  @NonNull
  public final TextView ratingTopTitle;

  /**
   * A ProfileBlockView, a view type defined elsewhere in the app; bind casts to it, so the layout
   * must use that class under this id.
   */
  @NonNull
  public final ProfileBlockView ratingsBlock;

  @NonNull
  public final TextView reviewOtherWorkplace;

  @NonNull
  public final TextView reviewOtherWorkplaceTitle;

  /**
   * The status fields come in pairs, a label and a matching Desc view for each of accepted,
   * declined, saved, suspended and under confirmation, and bind requires every one of the ten.
   */
  @NonNull
  public final TextView statusAccepted;

  @NonNull
  public final TextView statusAcceptedDesc;

  @NonNull
  public final TextView statusDeclined;

  @NonNull
  public final TextView statusDeclinedDesc;

  /**
   * A single TextView separate from the five label and description pairs; its id sits between the
   * declined and saved pairs in the lookup order.
   */
  @NonNull
  public final TextView statusDescription;

  @NonNull
  public final TextView statusSaved;

  @NonNull
  public final TextView statusSavedDesc;

  @NonNull
  public final TextView statusSuspended;

  @NonNull
  public final TextView statusSuspendedDesc;

  @NonNull
  public final TextView statusUnderConfirmation;

  @NonNull
  public final TextView statusUnderConfirmationDesc;

  /**
   * Looked up by the camel-case id statusesRoot, while the other ids in this layout are written in
   * snake case.
   */
  @NonNull
  public final LinearLayout statusesRoot;

  @NonNull
  public final SwipeRefreshLayout swipeToRefreshRatings;

  /**
   * A nested binding built from the toolbar view, so the toolbar's own children are reached
   * through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so the only way to get an instance is through bind, which passes views only after
   * every lookup has succeeded.
   */
  private MyRatingsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView missingRatings,
      @NonNull LinearLayout missingRatingsBlock, @NonNull LinearLayout ratingLoggedIn,
      @NonNull TextView ratingTopTitle, @NonNull ProfileBlockView ratingsBlock,
      @NonNull TextView reviewOtherWorkplace, @NonNull TextView reviewOtherWorkplaceTitle,
      @NonNull TextView statusAccepted, @NonNull TextView statusAcceptedDesc,
      @NonNull TextView statusDeclined, @NonNull TextView statusDeclinedDesc,
      @NonNull TextView statusDescription, @NonNull TextView statusSaved,
      @NonNull TextView statusSavedDesc, @NonNull TextView statusSuspended,
      @NonNull TextView statusSuspendedDesc, @NonNull TextView statusUnderConfirmation,
      @NonNull TextView statusUnderConfirmationDesc, @NonNull LinearLayout statusesRoot,
      @NonNull SwipeRefreshLayout swipeToRefreshRatings, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.missingRatings = missingRatings;
    this.missingRatingsBlock = missingRatingsBlock;
    this.ratingLoggedIn = ratingLoggedIn;
    this.ratingTopTitle = ratingTopTitle;
    this.ratingsBlock = ratingsBlock;
    this.reviewOtherWorkplace = reviewOtherWorkplace;
    this.reviewOtherWorkplaceTitle = reviewOtherWorkplaceTitle;
    this.statusAccepted = statusAccepted;
    this.statusAcceptedDesc = statusAcceptedDesc;
    this.statusDeclined = statusDeclined;
    this.statusDeclinedDesc = statusDeclinedDesc;
    this.statusDescription = statusDescription;
    this.statusSaved = statusSaved;
    this.statusSavedDesc = statusSavedDesc;
    this.statusSuspended = statusSuspended;
    this.statusSuspendedDesc = statusSuspendedDesc;
    this.statusUnderConfirmation = statusUnderConfirmation;
    this.statusUnderConfirmationDesc = statusUnderConfirmationDesc;
    this.statusesRoot = statusesRoot;
    this.swipeToRefreshRatings = swipeToRefreshRatings;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyRatingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached, so the root's layout params are
    // applied only when a caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyRatingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the layout's own root; attaching, when
    // asked for, is done by addView afterwards.
    View root = inflater.inflate(R.layout.fragment_my_ratings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyRatingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every step sets id, looks up the view and breaks out on null; falling out of the block
    // always means id names the view that was absent, and the last statement of the block is the
    // only normal return.
    missingId: {
      // Ids are checked in alphabetical order of their names, so with two absent views the one
      // that sorts first is reported.
      id = R.id.missing_ratings;
      TextView missingRatings = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (missingRatings == null) {
        break missingId;
      }

      id = R.id.missing_ratings_block;
      LinearLayout missingRatingsBlock = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (missingRatingsBlock == null) {
        break missingId;
      }

      id = R.id.rating_logged_in;
      LinearLayout ratingLoggedIn = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ratingLoggedIn == null) {
        break missingId;
      }

      id = R.id.rating_top_title;
      TextView ratingTopTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ratingTopTitle == null) {
        break missingId;
      }

      id = R.id.ratings_block;
      ProfileBlockView ratingsBlock = (ProfileBlockView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ratingsBlock == null) {
        break missingId;
      }

      id = R.id.review_other_workplace;
      TextView reviewOtherWorkplace = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (reviewOtherWorkplace == null) {
        break missingId;
      }

      id = R.id.review_other_workplace_title;
      TextView reviewOtherWorkplaceTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (reviewOtherWorkplaceTitle == null) {
        break missingId;
      }

      // Start of the ten status lookups; because bind stops at the first null, a layout without
      // one label of a pair fails before its description is checked.
      id = R.id.status_accepted;
      TextView statusAccepted = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusAccepted == null) {
        break missingId;
      }

      id = R.id.status_accepted_desc;
      TextView statusAcceptedDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusAcceptedDesc == null) {
        break missingId;
      }

      id = R.id.status_declined;
      TextView statusDeclined = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusDeclined == null) {
        break missingId;
      }

      id = R.id.status_declined_desc;
      TextView statusDeclinedDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusDeclinedDesc == null) {
        break missingId;
      }

      id = R.id.status_description;
      TextView statusDescription = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusDescription == null) {
        break missingId;
      }

      id = R.id.status_saved;
      TextView statusSaved = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusSaved == null) {
        break missingId;
      }

      id = R.id.status_saved_desc;
      TextView statusSavedDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusSavedDesc == null) {
        break missingId;
      }

      id = R.id.status_suspended;
      TextView statusSuspended = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusSuspended == null) {
        break missingId;
      }

      id = R.id.status_suspended_desc;
      TextView statusSuspendedDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusSuspendedDesc == null) {
        break missingId;
      }

      id = R.id.status_under_confirmation;
      TextView statusUnderConfirmation = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusUnderConfirmation == null) {
        break missingId;
      }

      id = R.id.status_under_confirmation_desc;
      TextView statusUnderConfirmationDesc = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusUnderConfirmationDesc == null) {
        break missingId;
      }

      id = R.id.statusesRoot;
      LinearLayout statusesRoot = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusesRoot == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_ratings;
      // The cast to SwipeRefreshLayout requires this id to be on that widget class or a subclass;
      // another class here fails with ClassCastException.
      SwipeRefreshLayout swipeToRefreshRatings = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefreshRatings == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Checked last; if every earlier view exists but the toolbar does not, the message names the
      // toolbar id.
      View toolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The raw toolbar view is converted into its own binding here and only that binding is
      // stored.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Twenty-two arguments in constructor order; most are TextViews, so swapping two neighbours
      // would still compile but fill the wrong fields, and order must be kept in step with the
      // constructor.
      return new MyRatingsBinding((ConstraintLayout) rootView, missingRatings, missingRatingsBlock,
          ratingLoggedIn, ratingTopTitle, ratingsBlock, reviewOtherWorkplace,
          reviewOtherWorkplaceTitle, statusAccepted, statusAcceptedDesc, statusDeclined,
          statusDeclinedDesc, statusDescription, statusSaved, statusSavedDesc, statusSuspended,
          statusSuspendedDesc, statusUnderConfirmation, statusUnderConfirmationDesc, statusesRoot,
          swipeToRefreshRatings, binding_toolbar);
    }
    // For example, if the first nineteen lookups succeed and swipe_to_refresh_ratings is absent,
    // id still holds that id and the message ends in package:id/swipe_to_refresh_ratings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
