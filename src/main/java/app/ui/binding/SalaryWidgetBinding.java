/*
 * Gives typed, final references to the views of the widget_salary layout, whose root is a
 * ConstraintLayout. inflate builds the tree, attaches it if asked, and passes it to bind. bind
 * looks up twelve child views in a fixed order and gives them to the private constructor. bind can
 * also wrap a tree inflated elsewhere. The only inflate here takes a parent, so callers always
 * state the attachment explicitly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SalaryWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearButton;

  /**
   * The view with id editText must be an EditText; a plain TextView with that id fails the generic
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final ImageView fieldBackground;

  @NonNull
  public final TextView hufPerMonthLabel;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView isNotRequiredLabel;

  /**
   * Bound from the id linearLayout6 but typed as ConstraintLayout, so the view carrying that id
   * must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Typed as TextView, so the view with id saveButton only has to extend TextView.
   */
  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ImageView saveResultImage;

  @NonNull
  public final TextView titleLabel;

  private SalaryWidgetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clearButton,
      @NonNull EditText editText, @NonNull TextView errorLabel, @NonNull ImageView fieldBackground,
      @NonNull TextView hufPerMonthLabel, @NonNull TextView infoLabel,
      @NonNull TextView isNotRequiredLabel, @NonNull ConstraintLayout inputLayout,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView saveButton,
      @NonNull ImageView saveResultImage, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.editText = editText;
    this.errorLabel = errorLabel;
    this.fieldBackground = fieldBackground;
    this.hufPerMonthLabel = hufPerMonthLabel;
    this.infoLabel = infoLabel;
    this.isNotRequiredLabel = isNotRequiredLabel;
    this.inputLayout = inputLayout;
    this.loadingIndicator = loadingIndicator;
    this.saveButton = saveButton;
    this.saveResultImage = saveResultImage;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalaryWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the parent only supplies layout params,
    // and addView below attaches it when asked.
    View root = inflater.inflate(R.layout.widget_salary, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalaryWidgetBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // findChildViewById searches only the descendants of rootView, so an id on the root itself
    // never satisfies a lookup.
    missingId: {
      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.errorLabel;
      TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLabel == null) {
        break missingId;
      }

      id = R.id.fieldBackground;
      ImageView fieldBackground = ViewBindings.findChildViewById(rootView, id);
      if (fieldBackground == null) {
        break missingId;
      }

      id = R.id.hufPerMonthLabel;
      TextView hufPerMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (hufPerMonthLabel == null) {
        break missingId;
      }

      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.isNotRequiredLabel;
      TextView isNotRequiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (isNotRequiredLabel == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      ConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.saveResultImage;
      ImageView saveResultImage = ViewBindings.findChildViewById(rootView, id);
      if (saveResultImage == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The ConstraintLayout cast is reached only after all twelve lookups succeed, so a root of
      // another type fails here with ClassCastException.
      return new SalaryWidgetBinding((ConstraintLayout) rootView, clearButton, editText, errorLabel,
          fieldBackground, hufPerMonthLabel, infoLabel, isNotRequiredLabel, inputLayout,
          loadingIndicator, saveButton, saveResultImage, titleLabel);
    }
    // Example: if the views through isNotRequiredLabel exist but linearLayout6 does not, id holds
    // R.id.linearLayout6. The message then ends with a name in package:id/linearLayout6 form,
    // which differs from the field name inputLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
