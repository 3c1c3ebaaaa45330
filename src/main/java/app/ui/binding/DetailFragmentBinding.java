/*
 * Gives typed, final references to the views of the fragment_detail layout, whose root is a
 * RelativeLayout. It also holds a nested ToolbarBinding for the toolbar subtree. inflate builds
 * the tree, attaches it if asked, and calls bind. bind finds sixteen child views in a fixed order,
 * binds the toolbar subtree through ToolbarBinding.bind, and passes everything to the private
 * constructor. Calling bind again on the same tree builds a second holder over the same view
 * objects.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.SlowViewPager;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alreadyAppliedButton;

  @NonNull
  public final ImageView alreadyAppliedTick;

  @NonNull
  public final ConstraintLayout alreadyAppliedView;

  @NonNull
  public final TextView alreadyAppliedViewTitle;

  @NonNull
  public final ImageView applyArrow;

  @NonNull
  public final RelativeLayout applyButton;

  @NonNull
  public final TextView applyText;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final LinearLayout saveButton;

  @NonNull
  public final ImageView saveStar;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final ImageView swipeLeft;

  @NonNull
  public final ImageView swipeRight;

  /**
   * This field is a nested binding, not a View. It is built from the view with id toolbar, and its
   * own fields reach that view's children.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Typed as plain View, so the view with id view3 may be of any view class.
   */
  @NonNull
  public final View view3;

  /**
   * The view with id view_pager must be a SlowViewPager; a view of any other class fails the
   * generic assignment in bind with ClassCastException.
   */
  @NonNull
  public final SlowViewPager viewPager;

  private DetailFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alreadyAppliedButton, @NonNull ImageView alreadyAppliedTick,
      @NonNull ConstraintLayout alreadyAppliedView, @NonNull TextView alreadyAppliedViewTitle,
      @NonNull ImageView applyArrow, @NonNull RelativeLayout applyButton,
      @NonNull TextView applyText, @NonNull ConstraintLayout bottomBar,
      @NonNull LinearLayout saveButton, @NonNull ImageView saveStar, @NonNull TextView saveText,
      @NonNull ImageView swipeLeft, @NonNull ImageView swipeRight, @NonNull ToolbarBinding toolbar,
      @NonNull View view3, @NonNull SlowViewPager viewPager) {
    this.rootView = rootView;
    this.alreadyAppliedButton = alreadyAppliedButton;
    this.alreadyAppliedTick = alreadyAppliedTick;
    this.alreadyAppliedView = alreadyAppliedView;
    this.alreadyAppliedViewTitle = alreadyAppliedViewTitle;
    this.applyArrow = applyArrow;
    this.applyButton = applyButton;
    this.applyText = applyText;
    this.bottomBar = bottomBar;
    this.saveButton = saveButton;
    this.saveStar = saveStar;
    this.saveText = saveText;
    this.swipeLeft = swipeLeft;
    this.swipeRight = swipeRight;
    this.toolbar = toolbar;
    this.view3 = view3;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params are derived from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root even when attaching. The parent only
    // supplies layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailFragmentBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Several lookups use ids such as apply_arrow and bottom_bar that are spelled differently
      // from their fields. Renaming an XML id therefore means changing the R.id constant here, not
      // the field.
      id = R.id.alreadyAppliedButton;
      TextView alreadyAppliedButton = ViewBindings.findChildViewById(rootView, id);
      if (alreadyAppliedButton == null) {
        break missingId;
      }

      id = R.id.alreadyAppliedTick;
      ImageView alreadyAppliedTick = ViewBindings.findChildViewById(rootView, id);
      if (alreadyAppliedTick == null) {
        break missingId;
      }

      id = R.id.alreadyAppliedView;
      ConstraintLayout alreadyAppliedView = ViewBindings.findChildViewById(rootView, id);
      if (alreadyAppliedView == null) {
        break missingId;
      }

      id = R.id.alreadyAppliedViewTitle;
      TextView alreadyAppliedViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (alreadyAppliedViewTitle == null) {
        break missingId;
      }

      id = R.id.apply_arrow;
      ImageView applyArrow = ViewBindings.findChildViewById(rootView, id);
      if (applyArrow == null) {
        break missingId;
      }

      id = R.id.apply_button;
      RelativeLayout applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.apply_text;
      TextView applyText = ViewBindings.findChildViewById(rootView, id);
      if (applyText == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.save_button;
      LinearLayout saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_star;
      ImageView saveStar = ViewBindings.findChildViewById(rootView, id);
      if (saveStar == null) {
        break missingId;
      }

      id = R.id.save_text;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.swipe_left;
      ImageView swipeLeft = ViewBindings.findChildViewById(rootView, id);
      if (swipeLeft == null) {
        break missingId;
      }

      id = R.id.swipe_right;
      ImageView swipeRight = ViewBindings.findChildViewById(rootView, id);
      if (swipeRight == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as View because only its presence is checked here; ToolbarBinding.bind then works on
      // this subtree.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // This runs before view3 and view_pager are looked up. Whatever ToolbarBinding.bind throws
      // therefore propagates first and bypasses this method's own missing-view message.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view_pager;
      SlowViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after every lookup succeeds, so a root of another
      // type fails here with ClassCastException.
      return new DetailFragmentBinding((RelativeLayout) rootView, alreadyAppliedButton,
          alreadyAppliedTick, alreadyAppliedView, alreadyAppliedViewTitle, applyArrow, applyButton,
          applyText, bottomBar, saveButton, saveStar, saveText, swipeLeft, swipeRight,
          binding_toolbar, view3, viewPager);
    }
    // Example: if every view up to swipe_right is present but toolbar is missing, id holds
    // R.id.toolbar and the message names it in package:id/toolbar form. A present toolbar with
    // missing children never reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
