/*
 * Looks up each required child view of the fragment_application_without_login layout by ID and
 * keeps it in a typed final field, so callers reach widgets without repeated findViewById calls.
 * Instances come only from bind. Callers either pass it a view that is already inflated, or use an
 * inflate overload, which inflates the layout and then hands the root to bind. bind checks the IDs
 * in a fixed order and stops at the first one it cannot find, throwing an exception that names
 * that ID. If all are present, it casts the root to RelativeLayout and passes every view to the
 * private constructor, with the toolbar wrapped in its own ToolbarBinding rather than held as a
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import hu.dalronor.apply.ui.widgets.CVBlockView;
import hu.dalronor.profile.ui.widgets.SalaryView;

/**
 * Immutable holder: every field is assigned once in the constructor, and none is null once
 * construction succeeds, because bind refuses to build an instance if any lookup fails.
 */
public final class ApplicationWithoutLoginBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed through getRoot; it is typed as
   * RelativeLayout because bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addLetter;

  @NonNull
  public final TextView applyButton;

  @NonNull
  public final TextView applyDesc;

  @NonNull
  public final Ats2AtsView ats2atsView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final CVBlockView cvBlock;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout emptyLetterBlock;

  @NonNull
  public final TextView forgottenPasswordButton;

  @NonNull
  public final LinearLayout letterRootBlock;

  @NonNull
  public final EditText letterText;

  @NonNull
  public final TextView letterTitle;

  @NonNull
  public final EditText location;

  @NonNull
  public final LinearLayout locationBlock;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView loginDesc;

  @NonNull
  public final RelativeLayout loginDialog;

  @NonNull
  public final EditText loginEmail;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final TextView loginQuestion;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final CheckBox marketingCheckbox;

  @NonNull
  public final TextView marketingDesc;

  @NonNull
  public final EditText name;

  @NonNull
  public final ImageView passwordEye;

  @NonNull
  public final ImageView passwordWrong;

  @NonNull
  public final EditText phone;

  @NonNull
  public final CheckBox privacyCheckbox;

  @NonNull
  public final TextView privacyDesc;

  @NonNull
  public final SalaryView salaryView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView setLocation;

  @NonNull
  public final TextView title;

  /**
   * A nested binding rather than a view: bind finds the toolbar's root through R.id.toolbar and
   * wraps it, so the toolbar's children are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final IconButtonView uploadCvButton;

  @NonNull
  public final TextView writeLetterTitle;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has found;
   * the constructor itself does no checks and only stores the references.
   */
  private ApplicationWithoutLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addLetter, @NonNull TextView applyButton, @NonNull TextView applyDesc,
      @NonNull Ats2AtsView ats2atsView, @NonNull ImageView close, @NonNull TextView closeButton,
      @NonNull CVBlockView cvBlock, @NonNull EditText email, @NonNull LinearLayout emptyLetterBlock,
      @NonNull TextView forgottenPasswordButton, @NonNull LinearLayout letterRootBlock,
      @NonNull EditText letterText, @NonNull TextView letterTitle, @NonNull EditText location,
      @NonNull LinearLayout locationBlock, @NonNull TextView loginButton,
      @NonNull TextView loginDesc, @NonNull RelativeLayout loginDialog,
      @NonNull EditText loginEmail, @NonNull EditText loginPassword,
      @NonNull TextView loginQuestion, @NonNull TextView loginTitle,
      @NonNull CheckBox marketingCheckbox, @NonNull TextView marketingDesc, @NonNull EditText name,
      @NonNull ImageView passwordEye, @NonNull ImageView passwordWrong, @NonNull EditText phone,
      @NonNull CheckBox privacyCheckbox, @NonNull TextView privacyDesc,
      @NonNull SalaryView salaryView, @NonNull ScrollView scrollView, @NonNull ImageView setLocation,
      @NonNull TextView title, @NonNull ToolbarBinding toolbar,
      @NonNull IconButtonView uploadCvButton, @NonNull TextView writeLetterTitle) {
    this.rootView = rootView;
    this.addLetter = addLetter;
    this.applyButton = applyButton;
    this.applyDesc = applyDesc;
    this.ats2atsView = ats2atsView;
    this.close = close;
    this.closeButton = closeButton;
    this.cvBlock = cvBlock;
    this.email = email;
    this.emptyLetterBlock = emptyLetterBlock;
    this.forgottenPasswordButton = forgottenPasswordButton;
    this.letterRootBlock = letterRootBlock;
    this.letterText = letterText;
    this.letterTitle = letterTitle;
    this.location = location;
    this.locationBlock = locationBlock;
    this.loginButton = loginButton;
    this.loginDesc = loginDesc;
    this.loginDialog = loginDialog;
    this.loginEmail = loginEmail;
    this.loginPassword = loginPassword;
    this.loginQuestion = loginQuestion;
    this.loginTitle = loginTitle;
    this.marketingCheckbox = marketingCheckbox;
    this.marketingDesc = marketingDesc;
    this.name = name;
    this.passwordEye = passwordEye;
    this.passwordWrong = passwordWrong;
    this.phone = phone;
    this.privacyCheckbox = privacyCheckbox;
    this.privacyDesc = privacyDesc;
    this.salaryView = salaryView;
    this.scrollView = scrollView;
    this.setLocation = setLocation;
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

  /**
   * No parent is given, so the inflated layout gets no layout params derived from a parent and
   * stays detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ApplicationWithoutLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because the attach step
   * calls parent.addView directly.
   */
  @NonNull
  public static ApplicationWithoutLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand keeps the result rooted at the layout's own top view,
    // since LayoutInflater returns the parent instead when it attaches; a non-null parent is still
    // used to build matching layout params.
    View root = inflater.inflate(R.layout.fragment_application_without_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a required ID is missing the exception is thrown while
    // the view is already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required IDs, not only one from inflate; the root
   * itself must be a RelativeLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static ApplicationWithoutLoginBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that after leaving the block the error message can name the
    // view that was absent.
    int id;
    // The labeled block acts as a jump target: each failed lookup breaks out to the throw below,
    // and the success path returns from inside, so the code after the block runs only on failure.
    missingId: {
      // Lookups run in this fixed order, and when several IDs are missing only the first one
      // reached is reported. For example, with both close and email absent, the exception names
      // close because it is checked earlier.
      id = R.id.add_letter;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // the ID. Its generic result is assigned to the declared widget type, so a view of another
      // class fails here with ClassCastException.
      ImageView addLetter = ViewBindings.findChildViewById(rootView, id);
      if (addLetter == null) {
        break missingId;
      }

      id = R.id.apply_button;
      TextView applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.apply_desc;
      TextView applyDesc = ViewBindings.findChildViewById(rootView, id);
      if (applyDesc == null) {
        break missingId;
      }

      id = R.id.ats2atsView;
      Ats2AtsView ats2atsView = ViewBindings.findChildViewById(rootView, id);
      if (ats2atsView == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cv_block;
      CVBlockView cvBlock = ViewBindings.findChildViewById(rootView, id);
      if (cvBlock == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.empty_letter_block;
      LinearLayout emptyLetterBlock = ViewBindings.findChildViewById(rootView, id);
      if (emptyLetterBlock == null) {
        break missingId;
      }

      id = R.id.forgotten_password_button;
      TextView forgottenPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgottenPasswordButton == null) {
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

      id = R.id.location;
      EditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_block;
      LinearLayout locationBlock = ViewBindings.findChildViewById(rootView, id);
      if (locationBlock == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_desc;
      TextView loginDesc = ViewBindings.findChildViewById(rootView, id);
      if (loginDesc == null) {
        break missingId;
      }

      id = R.id.login_dialog;
      RelativeLayout loginDialog = ViewBindings.findChildViewById(rootView, id);
      if (loginDialog == null) {
        break missingId;
      }

      id = R.id.login_email;
      EditText loginEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_question;
      TextView loginQuestion = ViewBindings.findChildViewById(rootView, id);
      if (loginQuestion == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.marketing_checkbox;
      CheckBox marketingCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (marketingCheckbox == null) {
        break missingId;
      }

      id = R.id.marketing_desc;
      TextView marketingDesc = ViewBindings.findChildViewById(rootView, id);
      if (marketingDesc == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.password_eye;
      ImageView passwordEye = ViewBindings.findChildViewById(rootView, id);
      if (passwordEye == null) {
        break missingId;
      }

      id = R.id.password_wrong;
      ImageView passwordWrong = ViewBindings.findChildViewById(rootView, id);
      if (passwordWrong == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.privacy_checkbox;
      CheckBox privacyCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckbox == null) {
        break missingId;
      }

      id = R.id.privacy_desc;
      TextView privacyDesc = ViewBindings.findChildViewById(rootView, id);
      if (privacyDesc == null) {
        break missingId;
      }

      id = R.id.salaryView;
      SalaryView salaryView = ViewBindings.findChildViewById(rootView, id);
      if (salaryView == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.set_location;
      ImageView setLocation = ViewBindings.findChildViewById(rootView, id);
      if (setLocation == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is handed to ToolbarBinding.bind instead of being
      // stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped before the remaining lookups run, so this step happens even when a
      // later ID turns out to be missing and the method throws.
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

      // Reached only when every lookup succeeded. Arguments must follow the constructor's
      // parameter order, and because many share a type, swapping two would still compile and bind
      // the wrong widget to a field.
      return new ApplicationWithoutLoginBinding((RelativeLayout) rootView, addLetter, applyButton,
          applyDesc, ats2atsView, close, closeButton, cvBlock, email, emptyLetterBlock,
          forgottenPasswordButton, letterRootBlock, letterText, letterTitle, location, locationBlock,
          loginButton, loginDesc, loginDialog, loginEmail, loginPassword, loginQuestion, loginTitle,
          marketingCheckbox, marketingDesc, name, passwordEye, passwordWrong, phone, privacyCheckbox,
          privacyDesc, salaryView, scrollView, setLocation, title, binding_toolbar, uploadCvButton,
          writeLetterTitle);
    }
    // getResourceName turns the numeric ID back into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails right here, when bind is called, rather than later
    // when a null field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
