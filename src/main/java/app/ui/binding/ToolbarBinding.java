/*
 * Wraps an existing ToolbarLayout view tree, checks that its ten looked-up child views exist and
 * exposes them as typed fields. It has no inflate method, so it is reached through bind on a view
 * found elsewhere, as DeleteAccountWarningBinding and OthersTabBinding do for their toolbar
 * includes. Lookups proceed in a fixed order, and the first missing id ends bind with a
 * NullPointerException naming it. The toolbar field and getRoot both return the root itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.AutoFitTextView;
import hu.dalronor.app.ui.widgets.ToolbarLayout;

/**
 * @noinspection all
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final ToolbarLayout rootView;

  @NonNull
  public final ImageView actionBarBack;

  /**
   * Typed as plain View, so any view class under action_bar_back_block satisfies the lookup.
   */
  @NonNull
  public final View actionBarBackBlock;

  /**
   * The id must point to an AutoFitTextView, or the assignment from the generic lookup throws
   * ClassCastException.
   */
  @NonNull
  public final AutoFitTextView actionBarSubtitleMulti;

  @NonNull
  public final TextView actionBarTitle;

  @NonNull
  public final TextView actionBarTitleMulti;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ConstraintLayout multititleBlock;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ToolbarLayout toolbar;

  @NonNull
  public final RelativeLayout toolbarRootLayout;

  private ToolbarBinding(@NonNull ToolbarLayout rootView, @NonNull ImageView actionBarBack,
      @NonNull View actionBarBackBlock, @NonNull AutoFitTextView actionBarSubtitleMulti,
      @NonNull TextView actionBarTitle, @NonNull TextView actionBarTitleMulti,
      @NonNull ImageView leftIcon, @NonNull ConstraintLayout multititleBlock,
      @NonNull ProgressBar progress, @NonNull ImageView rightIcon, @NonNull ToolbarLayout toolbar,
      @NonNull RelativeLayout toolbarRootLayout) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBarBackBlock = actionBarBackBlock;
    this.actionBarSubtitleMulti = actionBarSubtitleMulti;
    this.actionBarTitle = actionBarTitle;
    this.actionBarTitleMulti = actionBarTitleMulti;
    this.leftIcon = leftIcon;
    this.multititleBlock = multititleBlock;
    this.progress = progress;
    this.rightIcon = rightIcon;
    this.toolbar = toolbar;
    this.toolbarRootLayout = toolbarRootLayout;
  }

  @Override
  @NonNull
  public ToolbarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar_back;
      ImageView actionBarBack = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.action_bar_back_block;
      View actionBarBackBlock = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackBlock == null) {
        break missingId;
      }

      id = R.id.action_bar_subtitle_multi;
      AutoFitTextView actionBarSubtitleMulti = ViewBindings.findChildViewById(rootView, id);
      if (actionBarSubtitleMulti == null) {
        break missingId;
      }

      // Written with the fully qualified hu.dalronor.app.R, which is the same class as the
      // imported R, so this id resolves like the others.
      id = hu.dalronor.app.R.id.action_bar_title;
      TextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      id = R.id.action_bar_title_multi;
      TextView actionBarTitleMulti = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitleMulti == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.multititle_block;
      ConstraintLayout multititleBlock = ViewBindings.findChildViewById(rootView, id);
      if (multititleBlock == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The root doubles as the toolbar field. This cast throws ClassCastException if the view
      // passed to bind is not a ToolbarLayout, before the last lookup runs.
      ToolbarLayout toolbar = (ToolbarLayout) rootView;

      // toolbarRootLayout is searched for beneath the ToolbarLayout root and must be a
      // RelativeLayout.
      id = R.id.toolbar_root_layout;
      RelativeLayout toolbarRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRootLayout == null) {
        break missingId;
      }

      // Both rootView and toolbar receive the same ToolbarLayout, so getRoot() and the toolbar
      // field are interchangeable.
      return new ToolbarBinding((ToolbarLayout) rootView, actionBarBack, actionBarBackBlock,
          actionBarSubtitleMulti, actionBarTitle, actionBarTitleMulti, leftIcon, multititleBlock,
          progress, rightIcon, toolbar, toolbarRootLayout);
    }
    // getResourceName turns the failed id into package:id/entry form; for example, a missing
    // progress bar reports the progress entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
