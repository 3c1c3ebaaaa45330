/*
 * Binds the feedback report layout to typed fields: name and email inputs with their containers,
 * labels, two images, a ProgressBar, a ScrollView, a Space, cancel and report TextViews and a
 * nested toolbar binding. inflate builds the hierarchy detached and passes its root to bind. bind
 * finds each child by id in declaration order. It returns only when all of them are found;
 * otherwise it throws naming the first missing id. The ConstraintLayout children here are each
 * looked up by id, and the root is kept only as rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportFeedbackBinding implements ViewBinding {
  /**
   * The ConstraintLayout root returned by getRoot; no public field exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout blockRoot;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ConstraintLayout constraintLayout28;

  @NonNull
  public final ConstraintLayout constraintLayout36;

  @NonNull
  public final TextView emailInfoLabel;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final EditText emailTextField;

  @NonNull
  public final LinearLayout emailView;

  @NonNull
  public final TextView explanation1Label;

  @NonNull
  public final TextView guidelinesLabel;

  @NonNull
  public final ImageView imageView34;

  @NonNull
  public final ImageView imageView35;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ConstraintLayout nameEmailView;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final EditText nameTextField;

  @NonNull
  public final LinearLayout nameView;

  @NonNull
  public final TextView reportButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView secureLabel;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView titleReport;

  /**
   * Nested binding for the included toolbar, built in bind from the view with id toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Called only from bind after every lookup succeeds. Many parameters share the TextView or
   * ConstraintLayout type, so a reordered argument would still compile and put views in the wrong
   * fields.
   */
  private ReportFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout blockRoot, @NonNull TextView cancelButton,
      @NonNull ConstraintLayout constraintLayout28, @NonNull ConstraintLayout constraintLayout36,
      @NonNull TextView emailInfoLabel, @NonNull TextView emailLabel,
      @NonNull EditText emailTextField, @NonNull LinearLayout emailView,
      @NonNull TextView explanation1Label, @NonNull TextView guidelinesLabel,
      @NonNull ImageView imageView34, @NonNull ImageView imageView35,
      @NonNull ProgressBar loadingIndicator, @NonNull ConstraintLayout nameEmailView,
      @NonNull TextView nameLabel, @NonNull EditText nameTextField, @NonNull LinearLayout nameView,
      @NonNull TextView reportButton, @NonNull ScrollView scrollView,
      @NonNull TextView secureLabel, @NonNull Space space, @NonNull TextView titleReport,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.blockRoot = blockRoot;
    this.cancelButton = cancelButton;
    this.constraintLayout28 = constraintLayout28;
    this.constraintLayout36 = constraintLayout36;
    this.emailInfoLabel = emailInfoLabel;
    this.emailLabel = emailLabel;
    this.emailTextField = emailTextField;
    this.emailView = emailView;
    this.explanation1Label = explanation1Label;
    this.guidelinesLabel = guidelinesLabel;
    this.imageView34 = imageView34;
    this.imageView35 = imageView35;
    this.loadingIndicator = loadingIndicator;
    this.nameEmailView = nameEmailView;
    this.nameLabel = nameLabel;
    this.nameTextField = nameTextField;
    this.nameView = nameView;
    this.reportButton = reportButton;
    this.scrollView = scrollView;
    this.secureLabel = secureLabel;
    this.space = space;
    this.titleReport = titleReport;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached hierarchy; the caller must add getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false and the root is added manually below, so bind gets the layout's
    // root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_report_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves the id of the first missing view. For
    // example, with blockRoot present but cancel_button absent, the message names cancel_button
    // and the remaining lookups are skipped.
    missingId: {
      id = R.id.blockRoot;
      // If a view with this id exists but is not a LinearLayout, the cast throws
      // ClassCastException, not the NullPointerException below.
      LinearLayout blockRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (blockRoot == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported one.
      id = hu.dalronor.app.R.id.cancel_button;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout28;
      ConstraintLayout constraintLayout28 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout28 == null) {
        break missingId;
      }

      id = R.id.constraintLayout36;
      ConstraintLayout constraintLayout36 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout36 == null) {
        break missingId;
      }

      id = R.id.emailInfoLabel;
      TextView emailInfoLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailInfoLabel == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextView emailLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.emailTextField;
      EditText emailTextField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailTextField == null) {
        break missingId;
      }

      id = R.id.emailView;
      LinearLayout emailView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.explanation1Label;
      TextView explanation1Label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (explanation1Label == null) {
        break missingId;
      }

      id = R.id.guidelinesLabel;
      TextView guidelinesLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guidelinesLabel == null) {
        break missingId;
      }

      id = R.id.imageView34;
      ImageView imageView34 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView34 == null) {
        break missingId;
      }

      id = R.id.imageView35;
      ImageView imageView35 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView35 == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.nameEmailView;
      // nameEmailView is looked up by id as its own ConstraintLayout, separate from the root.
      ConstraintLayout nameEmailView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameEmailView == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.nameTextField;
      EditText nameTextField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (nameTextField == null) {
        break missingId;
      }

      id = R.id.nameView;
      LinearLayout nameView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The layout id report_button fills the reportButton field.
      id = R.id.report_button;
      TextView reportButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secureLabel;
      TextView secureLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secureLabel == null) {
        break missingId;
      }

      id = R.id.space;
      // A Space draws nothing but is still required; its absence throws like that of any other
      // view.
      Space space = (Space) ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.titleReport;
      TextView titleReport = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleReport == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View because only its nested binding is kept.
      // ToolbarBinding.bind then wraps it, and any exception that call throws passes out of this
      // method unchanged.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The argument order follows the constructor exactly.
      return new ReportFeedbackBinding((ConstraintLayout) rootView, blockRoot, cancelButton,
          constraintLayout28, constraintLayout36, emailInfoLabel, emailLabel, emailTextField,
          emailView, explanation1Label, guidelinesLabel, imageView34, imageView35, loadingIndicator,
          nameEmailView, nameLabel, nameTextField, nameView, reportButton, scrollView, secureLabel,
          space, titleReport, binding_toolbar);
    }
    // Resolves the recorded id to its full resource name. An id the resources do not know raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying the prefix and that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
