/*
 * Binds the fragment_wizard_starter layout, with a RelativeLayout root. It holds references to
 * fill-profile and upload-CV buttons with their descriptions, a not-now text, success title and
 * description texts, a progress bar and a nested toolbar binding. Only the three-argument inflate
 * exists; it inflates and hands the tree to bind. bind resolves each child in a fixed order and
 * builds the toolbar's own binding partway through. It returns an instance only when all nine are
 * present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

/**
 * Wizard starter screen layout.
 */
public final class WizardStarterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fillProfileButton;

  @NonNull
  public final TextView fillProfileDesc;

  @NonNull
  public final TextView notNow;

  /**
   * A ProgressBar reference; its visibility and progress are left untouched by bind.
   */
  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final TextView successDesc;

  @NonNull
  public final TextView successTitle;

  /**
   * Built in bind from the view with id toolbar, after the success texts have been checked and
   * before the upload-CV views.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView uploadCvButton;

  @NonNull
  public final TextView uploadCvDesc;

  /**
   * The constructor takes its arguments in the same order as the lookups in bind, and that order
   * differs from no field, so the two lists must be kept aligned when views are added.
   */
  private WizardStarterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fillProfileButton, @NonNull TextView fillProfileDesc,
      @NonNull TextView notNow, @NonNull ProgressBar progressIndicator,
      @NonNull TextView successDesc, @NonNull TextView successTitle, @NonNull ToolbarBinding toolbar,
      @NonNull TextView uploadCvButton, @NonNull TextView uploadCvDesc) {
    this.rootView = rootView;
    this.fillProfileButton = fillProfileButton;
    this.fillProfileDesc = fillProfileDesc;
    this.notNow = notNow;
    this.progressIndicator = progressIndicator;
    this.successDesc = successDesc;
    this.successTitle = successTitle;
    this.toolbar = toolbar;
    this.uploadCvButton = uploadCvButton;
    this.uploadCvDesc = uploadCvDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WizardStarterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false with a non-null parent yields parent-appropriate layout params. Attaching
    // happens below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wizard_starter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardStarterBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after break missingId it names the first absent child, and
    // that child's resource name is put in the exception.
    int id;
    missingId: {
      id = R.id.fill_profile_button;
      TextView fillProfileButton = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (fillProfileButton == null) {
        break missingId;
      }

      id = R.id.fill_profile_desc;
      TextView fillProfileDesc = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (fillProfileDesc == null) {
        break missingId;
      }

      id = R.id.not_now;
      TextView notNow = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      ProgressBar progressIndicator = (ProgressBar)ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.success_desc;
      TextView successDesc = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (successDesc == null) {
        break missingId;
      }

      id = R.id.success_title;
      TextView successTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (successTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs before upload_cv_button and upload_cv_desc are checked. If one of
      // those is missing, the toolbar binding already built is discarded and the exception names
      // the upload-CV id.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.upload_cv_button;
      TextView uploadCvButton = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (uploadCvButton == null) {
        break missingId;
      }

      id = R.id.upload_cv_desc;
      TextView uploadCvDesc = (TextView)ViewBindings.findChildViewById(rootView, id);
      if (uploadCvDesc == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException for a tree whose root is
      // another type.
      return new WizardStarterBinding((RelativeLayout) rootView, fillProfileButton, fillProfileDesc,
          notNow, progressIndicator, successDesc, successTitle, binding_toolbar, uploadCvButton,
          uploadCvDesc);
    }
    // getResourceName turns the failing numeric id into its resource name, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
