/*
 * Binds the premium_fragment_cancel_survey layout: a ConstraintLayout root holding four
 * checkboxes, four LinearLayouts named radioButton1 to radioButton4, four numbered text views, a
 * reason input, a content container, a loading indicator, message and title labels, a close image
 * and a send TextView. inflate produces the tree and passes it to bind. bind resolves all nineteen
 * child views in a fixed order and builds the object only when none is missing. The root is held
 * twice, as the private rootView and as the public constraintLayout field, and every public field
 * is non-null once an instance exists.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PremiumCancelSurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox1;

  @NonNull
  public final CheckBox checkbox2;

  @NonNull
  public final CheckBox checkbox3;

  @NonNull
  public final CheckBox checkbox4;

  @NonNull
  public final ImageView closeButton;

  /**
   * Refers to the root view itself; bind sets it from rootView rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView messageLabel;

  /**
   * Declared as LinearLayout, not as a radio widget. The cast in bind requires the view with this
   * id to be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout radioButton1;

  @NonNull
  public final LinearLayout radioButton2;

  @NonNull
  public final LinearLayout radioButton3;

  @NonNull
  public final LinearLayout radioButton4;

  @NonNull
  public final EditText reasonTextField;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView titleLabel;

  /**
   * Parameters follow the order in which bind passes them. Many share a type (four CheckBox, four
   * LinearLayout, several TextView), so swapping two arguments would still compile but would wire
   * fields to the wrong views.
   */
  private PremiumCancelSurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox1, @NonNull CheckBox checkbox2, @NonNull CheckBox checkbox3,
      @NonNull CheckBox checkbox4, @NonNull ImageView closeButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout content,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView messageLabel,
      @NonNull LinearLayout radioButton1, @NonNull LinearLayout radioButton2,
      @NonNull LinearLayout radioButton3, @NonNull LinearLayout radioButton4,
      @NonNull EditText reasonTextField, @NonNull TextView sendButton, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.checkbox3 = checkbox3;
    this.checkbox4 = checkbox4;
    this.closeButton = closeButton;
    this.constraintLayout = constraintLayout;
    this.content = content;
    this.loadingIndicator = loadingIndicator;
    this.messageLabel = messageLabel;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.reasonTextField = reasonTextField;
    this.sendButton = sendButton;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumCancelSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no container layout parameters and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumCancelSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. attachToRoot stays false so that addView
    // below is the one place the root is attached, only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.premium_fragment_cancel_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumCancelSurveyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in declaration order. If both checkbox2 and titleLabel are absent, id is left
      // at checkbox2 when the break fires, and only that name is reported.
      id = R.id.checkbox1;
      CheckBox checkbox1 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.checkbox2;
      CheckBox checkbox2 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.checkbox3;
      CheckBox checkbox3 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox3 == null) {
        break missingId;
      }

      id = R.id.checkbox4;
      CheckBox checkbox4 = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox4 == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is reused rather than looked up, so there is no null check. A root that is not a
      // ConstraintLayout throws ClassCastException here, after the five preceding lookups have
      // run.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      // Written fully qualified, but it names the same R class as the import, so the constant is
      // identical to R.id.content.
      id = hu.dalronor.app.R.id.content;
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.messageLabel;
      TextView messageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      // Each radioButton entry is cast to LinearLayout. A view of another type under this id fails
      // with ClassCastException instead of reaching the null check.
      id = R.id.radioButton1;
      LinearLayout radioButton1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      LinearLayout radioButton2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      LinearLayout radioButton3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radioButton4;
      LinearLayout radioButton4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.reasonTextField;
      EditText reasonTextField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (reasonTextField == null) {
        break missingId;
      }

      id = R.id.sendButton;
      TextView sendButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. Arguments line up one-to-one with the
      // constructor parameters, with rootView supplied first as the root and again as
      // constraintLayout.
      return new PremiumCancelSurveyBinding((ConstraintLayout) rootView, checkbox1, checkbox2,
          checkbox3, checkbox4, closeButton, constraintLayout, content, loadingIndicator,
          messageLabel, radioButton1, radioButton2, radioButton3, radioButton4, reasonTextField,
          sendButton, textView1, textView2, textView3, textView4, titleLabel);
    }
    // id is the constant of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource name from getResourceName; for example, when
    // reasonTextField is absent, its entry part is reasonTextField.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
