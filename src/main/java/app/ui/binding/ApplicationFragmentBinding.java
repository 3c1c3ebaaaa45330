/*
 * Binds the views of the fragment_application layout to typed, non-null fields. Both inflate
 * overloads inflate the layout and hand the root to bind, and callers with an already inflated
 * root can call bind directly. bind looks up each required child by id in a fixed order and wraps
 * the toolbar include in its own ToolbarBinding. It builds the instance only when every lookup
 * succeeds; otherwise it throws an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.app.ui.widgets.IconButtonView;
import hu.dalronor.apply.ui.widgets.Ats2AtsView;
import hu.dalronor.apply.ui.widgets.AttachmentBlockView;
import hu.dalronor.apply.ui.widgets.CVBlockView;
import hu.dalronor.profile.ui.widgets.SalaryView;

public final class ApplicationFragmentBinding implements ViewBinding {
  /**
   * Holds the root that bind was given, cast to RelativeLayout, so the layout's top element has to
   * be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addLetterIcon;

  @NonNull
  public final TextView applyButton;

  @NonNull
  public final Ats2AtsView ats2AtsView;

  @NonNull
  public final AttachmentBlockView attachmentBlock;

  @NonNull
  public final CVBlockView cvBlock;

  @NonNull
  public final LinearLayout editBlock;

  @NonNull
  public final TextView editProfileText;

  @NonNull
  public final TextView email;

  @NonNull
  public final LinearLayout emptyLetterBlock;

  @NonNull
  public final LinearLayout letterRootBlock;

  @NonNull
  public final EditText letterText;

  @NonNull
  public final TextView letterTitle;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Filled from the view with id name, so the field name and the id differ.
   */
  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView privacyLabel;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final SalaryView salaryView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView title;

  /**
   * Stores a nested binding for the included toolbar layout rather than the raw View, so the
   * toolbar's inner views are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final IconButtonView uploadCvButton;

  @NonNull
  public final TextView writeLetterTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private ApplicationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addLetterIcon, @NonNull TextView applyButton,
      @NonNull Ats2AtsView ats2AtsView, @NonNull AttachmentBlockView attachmentBlock,
      @NonNull CVBlockView cvBlock, @NonNull LinearLayout editBlock,
      @NonNull TextView editProfileText, @NonNull TextView email,
      @NonNull LinearLayout emptyLetterBlock, @NonNull LinearLayout letterRootBlock,
      @NonNull EditText letterText, @NonNull TextView letterTitle,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView nameView,
      @NonNull TextView privacyLabel, @NonNull ImageView profilePicture,
      @NonNull SalaryView salaryView, @NonNull ScrollView scrollView, @NonNull TextView title,
      @NonNull ToolbarBinding toolbar, @NonNull IconButtonView uploadCvButton,
      @NonNull TextView writeLetterTitle) {
    this.rootView = rootView;
    this.addLetterIcon = addLetterIcon;
    this.applyButton = applyButton;
    this.ats2AtsView = ats2AtsView;
    this.attachmentBlock = attachmentBlock;
    this.cvBlock = cvBlock;
    this.editBlock = editBlock;
    this.editProfileText = editProfileText;
    this.email = email;
    this.emptyLetterBlock = emptyLetterBlock;
    this.letterRootBlock = letterRootBlock;
    this.letterText = letterText;
    this.letterTitle = letterTitle;
    this.loadingIndicator = loadingIndicator;
    this.nameView = nameView;
    this.privacyLabel = privacyLabel;
    this.profilePicture = profilePicture;
    this.salaryView = salaryView;
    this.scrollView = scrollView;
    this.title = title;
    this.toolbar = toolbar;
    this.uploadCvButton = uploadCvButton;
    this.writeLetterTitle = writeLetterTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not resolved against any
    // container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApplicationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout parameters and the view
    // is added explicitly below. When attachToParent is true, parent must not be null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it searched
    // for. Control can only reach the code after the block through a break, since the block's last
    // statement returns.
    missingId: {
      id = R.id.add_letter;
      // findChildViewById searches the root's children and their subtrees, not the root itself.
      // The first id that is not found stops binding, so later ids are never checked.
      ImageView addLetterIcon = ViewBindings.findChildViewById(rootView, id);
      if (addLetterIcon == null) {
        break missingId;
      }

      id = R.id.apply_button;
      TextView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.ats2atsView;
      Ats2AtsView ats2AtsView = ViewBindings.findChildViewById(rootView, id);
      if (ats2AtsView == null) {
        break missingId;
      }

      id = R.id.attachment_block;
      AttachmentBlockView attachmentBlock = ViewBindings.findChildViewById(rootView, id);
      if (attachmentBlock == null) {
        break missingId;
      }

      id = R.id.cv_block;
      CVBlockView cvBlock = ViewBindings.findChildViewById(rootView, id);
      if (cvBlock == null) {
        break missingId;
      }

      id = R.id.edit_block;
      LinearLayout editBlock = ViewBindings.findChildViewById(rootView, id);
      if (editBlock == null) {
        break missingId;
      }

      id = R.id.edit_profile_text;
      TextView editProfileText = ViewBindings.findChildViewById(rootView, id);
      if (editProfileText == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.empty_letter_block;
      LinearLayout emptyLetterBlock = ViewBindings.findChildViewById(rootView, id);
      if (emptyLetterBlock == null) {
        break missingId;
      }

      id = R.id.letter_root_block;
      LinearLayout letterRootBlock = ViewBindings.findChildViewById(rootView, id);
      if (letterRootBlock == null) {
        break missingId;
      }

      id = R.id.letter_text;
      EditText letterText = ViewBindings.findChildViewById(rootView, id);
      if (letterText == null) {
        break missingId;
      }

      id = R.id.letter_title;
      TextView letterTitle = ViewBindings.findChildViewById(rootView, id);
      if (letterTitle == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.privacyLabel;
      TextView privacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (privacyLabel == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.salaryView;
      SalaryView salaryView = ViewBindings.findChildViewById(rootView, id);
      if (salaryView == null) {
        break missingId;
      }

      // This fully qualified R is the same class as the imported R.
      id = hu.dalronor.app.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because ToolbarBinding.bind, called below, binds its children,
      // and that call runs only once the include itself is found.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.upload_cv_button;
      IconButtonView uploadCvButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadCvButton == null) {
        break missingId;
      }

      id = R.id.write_letter_title;
      TextView writeLetterTitle = ViewBindings.findChildViewById(rootView, id);
      if (writeLetterTitle == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. A root that is not a RelativeLayout
      // therefore fails here with a ClassCastException instead of the missing-view error.
      return new ApplicationFragmentBinding((RelativeLayout) rootView, addLetterIcon, applyButton,
          ats2AtsView, attachmentBlock, cvBlock, editBlock, editProfileText, email,
          emptyLetterBlock, letterRootBlock, letterText, letterTitle, loadingIndicator, nameView,
          privacyLabel, profilePicture, salaryView, scrollView, title, binding_toolbar,
          uploadCvButton, writeLetterTitle);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message points at the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because binding stops at the first failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
