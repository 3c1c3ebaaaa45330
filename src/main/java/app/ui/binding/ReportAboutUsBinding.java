/*
 * Binds the company report layout to typed fields: name and email EditTexts with their containers,
 * three CheckBoxes, three LinearLayouts named radioButton2, radioButton4 and radioButton5, labels,
 * images, a ProgressBar, a ScrollView and cancel, close and report controls. inflate creates the
 * hierarchy detached, optionally adds it to a parent, and hands the root to bind. bind resolves
 * every child by id in declaration order. It either returns a binding with every field filled or
 * throws naming the first id it could not find. The binding only holds references; it sets no
 * listeners and keeps no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportAboutUsBinding implements ViewBinding {
  /**
   * The root the layout was inflated into; contentLayout refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final CheckBox checkbox2;

  @NonNull
  public final CheckBox checkbox4;

  @NonNull
  public final CheckBox checkbox5;

  /**
   * closeButton is an ImageView, while cancelButton and reportButton are TextViews. The casts in
   * bind depend on these types matching the layout.
   */
  @NonNull
  public final ImageView closeButton;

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
  public final ImageView imageView28;

  @NonNull
  public final ImageView imageView29;

  @NonNull
  public final TextView infoLabel1;

  @NonNull
  public final TextView infoLabel2;

  @NonNull
  public final LinearLayout linearLayout4;

  /**
   * Found inside the layout like any other child. The binding does not change its visibility.
   */
  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final EditText nameTextField;

  @NonNull
  public final LinearLayout nameView;

  @NonNull
  public final LinearLayout radioButton2;

  @NonNull
  public final LinearLayout radioButton4;

  @NonNull
  public final LinearLayout radioButton5;

  @NonNull
  public final TextView reasonTitleLabel;

  @NonNull
  public final TextView reportButton;

  /**
   * Same object as rootView, exposed publicly. bind assigns it from the root without a lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Only bind calls this, so every argument has already been found and cast. The parameter order
   * must match the call in bind exactly: many neighbours share a type, so a swap would still
   * compile and put views in the wrong fields.
   */
  private ReportAboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelButton,
      @NonNull CheckBox checkbox2, @NonNull CheckBox checkbox4, @NonNull CheckBox checkbox5,
      @NonNull ImageView closeButton, @NonNull TextView emailInfoLabel,
      @NonNull TextView emailLabel, @NonNull EditText emailTextField,
      @NonNull LinearLayout emailView, @NonNull TextView explanation1Label,
      @NonNull ImageView imageView28, @NonNull ImageView imageView29, @NonNull TextView infoLabel1,
      @NonNull TextView infoLabel2, @NonNull LinearLayout linearLayout4,
      @NonNull ProgressBar loadingIndicator,
      @NonNull TextView nameLabel, @NonNull EditText nameTextField, @NonNull LinearLayout nameView,
      @NonNull LinearLayout radioButton2, @NonNull LinearLayout radioButton4,
      @NonNull LinearLayout radioButton5, @NonNull TextView reasonTitleLabel,
      @NonNull TextView reportButton, @NonNull ConstraintLayout contentLayout,
      @NonNull ScrollView scrollView, @NonNull TextView textView2,
      @NonNull TextView textView4, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkbox2 = checkbox2;
    this.checkbox4 = checkbox4;
    this.checkbox5 = checkbox5;
    this.closeButton = closeButton;
    this.emailInfoLabel = emailInfoLabel;
    this.emailLabel = emailLabel;
    this.emailTextField = emailTextField;
    this.emailView = emailView;
    this.explanation1Label = explanation1Label;
    this.imageView28 = imageView28;
    this.imageView29 = imageView29;
    this.infoLabel1 = infoLabel1;
    this.infoLabel2 = infoLabel2;
    this.linearLayout4 = linearLayout4;
    this.loadingIndicator = loadingIndicator;
    this.nameLabel = nameLabel;
    this.nameTextField = nameTextField;
    this.nameView = nameView;
    this.radioButton2 = radioButton2;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.reasonTitleLabel = reasonTitleLabel;
    this.reportButton = reportButton;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  /**
   * Returns the inflated top view, the same object as contentLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller attaches getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and the root is added by hand below, so bind receives the
    // layout root and not the parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.company_fragment_report_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportAboutUsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. It is written before each lookup, so when a lookup
    // returns null the break leaves it naming that view.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null. For example, if checkbox2 is
      // present but checkbox4 is absent, id holds R.id.checkbox4 at the break, and later views
      // such as closeButton are never searched.
      id = R.id.cancelButton;
      // findChildViewById searches beneath the root. A found view of the wrong class fails the
      // cast with ClassCastException rather than this method's NullPointerException.
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkbox2;
      CheckBox checkbox2 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.checkbox4;
      CheckBox checkbox4 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox4 == null) {
        break missingId;
      }

      id = R.id.checkbox5;
      CheckBox checkbox5 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox5 == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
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

      id = R.id.imageView28;
      ImageView imageView28 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView28 == null) {
        break missingId;
      }

      id = R.id.imageView29;
      ImageView imageView29 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView29 == null) {
        break missingId;
      }

      id = R.id.infoLabel1;
      TextView infoLabel1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel1 == null) {
        break missingId;
      }

      id = R.id.infoLabel2;
      TextView infoLabel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoLabel2 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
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

      id = R.id.radioButton2;
      LinearLayout radioButton2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton4;
      LinearLayout radioButton4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.radioButton5;
      LinearLayout radioButton5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioButton5 == null) {
        break missingId;
      }

      id = R.id.reasonTitleLabel;
      TextView reasonTitleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reasonTitleLabel == null) {
        break missingId;
      }

      id = R.id.reportButton;
      TextView reportButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      // The root itself serves as contentLayout, so no id is recorded and nothing can be missing
      // at this step. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The fully qualified R is the same class as the imported one, so this resolves to the same
      // id.
      id = hu.dalronor.app.R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order mirrors the constructor's
      // parameter list.
      return new ReportAboutUsBinding((ConstraintLayout) rootView, cancelButton, checkbox2,
          checkbox4, checkbox5, closeButton, emailInfoLabel, emailLabel, emailTextField, emailView,
          explanation1Label, imageView28, imageView29, infoLabel1, infoLabel2, linearLayout4,
          loadingIndicator, nameLabel, nameTextField, nameView, radioButton2,
          radioButton4, radioButton5, reasonTitleLabel, reportButton, contentLayout, scrollView,
          textView2, textView4, textView5);
    }
    // getResourceName turns the recorded id into its full resource name for the message. It throws
    // Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException whose message is the prefix
    // followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
