/*
 * Holds typed references to the views of the wizard photo layout, including a nested
 * ToolbarBinding for the toolbar. inflate builds R.layout.fragment_wizard_photo and passes the
 * root to bind. bind resolves eleven child views by id in a fixed order, wraps the toolbar view in
 * its own binding, and only then calls the private constructor. A missing view stops binding with
 * a NullPointerException naming that view's resource, so a returned instance has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.IconButtonView;

public final class WizardPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView laterButton;

  @NonNull
  public final IconButtonView makePhotoButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView notNowButton;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressSteps;

  /**
   * A binding rather than a view; its root is the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final IconButtonView uploadPhotoButton;

  private WizardPhotoBinding(@NonNull RelativeLayout root, @NonNull TextView email,
      @NonNull TextView laterButton, @NonNull IconButtonView makePhotoButton,
      @NonNull TextView name, @NonNull TextView nextButton, @NonNull TextView notNowButton,
      @NonNull ImageView profilePicture, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressSteps, @NonNull ToolbarBinding toolbar,
      @NonNull IconButtonView uploadPhotoButton) {
    this.root = root;
    this.email = email;
    this.laterButton = laterButton;
    this.makePhotoButton = makePhotoButton;
    this.name = name;
    this.nextButton = nextButton;
    this.notNowButton = notNowButton;
    this.profilePicture = profilePicture;
    this.progressBar = progressBar;
    this.progressSteps = progressSteps;
    this.toolbar = toolbar;
    this.uploadPhotoButton = uploadPhotoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WizardPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so parent can still supply layout params; a caller passing
    // true for attachToParent must also pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_wizard_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WizardPhotoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups stop at the first miss: if email and later_button exist but make_photo does not, id
    // holds R.id.make_photo when the block is left, and the thrown message names it.
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.later_button;
      TextView laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      // The field name differs from the id here, as it does for not_now and upload_photo, so
      // renaming a layout id means updating the R.id reference rather than the field.
      id = R.id.make_photo;
      IconButtonView makePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (makePhotoButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.not_now;
      TextView notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_steps;
      LinearLayout progressSteps = ViewBindings.findChildViewById(rootView, id);
      if (progressSteps == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because it is handed to ToolbarBinding.bind, which resolves the
      // toolbar's own children; an exception from that call propagates directly, without this
      // block's message.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound before upload_photo is checked, so a toolbar failure surfaces first
      // even when upload_photo is also missing.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.upload_photo;
      IconButtonView uploadPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhotoButton == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new WizardPhotoBinding((RelativeLayout) rootView, email, laterButton, makePhotoButton,
          name, nextButton, notNowButton, profilePicture, progressBar, progressSteps,
          binding_toolbar, uploadPhotoButton);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of the
    // missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
