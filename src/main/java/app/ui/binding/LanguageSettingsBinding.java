/*
 * Wraps the language settings screen. bind pulls nine views and the included toolbar from
 * fragment_language_settings. Each of the two language options is held as three views: a
 * ConstraintLayout, a TextView label and an ImageView. The radio fields are ImageViews rather than
 * RadioButtons in a group, so nothing here keeps only one option marked; callers must update both
 * images themselves. Missing ids stop bind with an exception naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class LanguageSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout39;

  /**
   * Typed as ConstraintLayout, not a button class, so any click behaviour comes from listeners
   * that callers set on it.
   */
  @NonNull
  public final ConstraintLayout englishButton;

  @NonNull
  public final TextView englishLabel;

  /**
   * An ImageView has no checked state of its own, so a selected look can only come from changing
   * its image or other view properties.
   */
  @NonNull
  public final ImageView englishRadioButton;

  @NonNull
  public final ConstraintLayout hungarianButton;

  @NonNull
  public final TextView hungarianLabel;

  /**
   * Same as englishRadioButton. Keeping the two images consistent is up to the caller.
   */
  @NonNull
  public final ImageView hungarianRadioButton;

  @NonNull
  public final ImageView imageView52;

  @NonNull
  public final TextView saveButton;

  /**
   * A nested binding built from the view with id toolbar, giving access to the toolbar's own
   * views.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private LanguageSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout39, @NonNull ConstraintLayout englishButton,
      @NonNull TextView englishLabel, @NonNull ImageView englishRadioButton,
      @NonNull ConstraintLayout hungarianButton, @NonNull TextView hungarianLabel,
      @NonNull ImageView hungarianRadioButton, @NonNull ImageView imageView52,
      @NonNull TextView saveButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.constraintLayout39 = constraintLayout39;
    this.englishButton = englishButton;
    this.englishLabel = englishLabel;
    this.englishRadioButton = englishRadioButton;
    this.hungarianButton = hungarianButton;
    this.hungarianLabel = hungarianLabel;
    this.hungarianRadioButton = hungarianRadioButton;
    this.imageView52 = imageView52;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are ignored until it is added to a
   * parent.
   */
  @NonNull
  public static LanguageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than the parent, as bind
    // requires.
    View root = inflater.inflate(R.layout.fragment_language_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order with the toolbar last, so it is bound only after all nine plain
   * views were found.
   */
  @NonNull
  public static LanguageSettingsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported below.
    int id;
    missingId: {
      id = R.id.constraintLayout39;
      ConstraintLayout constraintLayout39;
      constraintLayout39 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout39 == null) {
        break missingId;
      }

      id = R.id.englishButton;
      ConstraintLayout englishButton = ViewBindings.findChildViewById(rootView, id);
      if (englishButton == null) {
        break missingId;
      }

      id = R.id.englishLabel;
      TextView englishLabel = ViewBindings.findChildViewById(rootView, id);
      if (englishLabel == null) {
        break missingId;
      }

      id = R.id.englishRadioButton;
      ImageView englishRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (englishRadioButton == null) {
        break missingId;
      }

      id = R.id.hungarianButton;
      ConstraintLayout hungarianButton = ViewBindings.findChildViewById(rootView, id);
      if (hungarianButton == null) {
        break missingId;
      }

      id = R.id.hungarianLabel;
      TextView hungarianLabel = ViewBindings.findChildViewById(rootView, id);
      if (hungarianLabel == null) {
        break missingId;
      }

      id = R.id.hungarianRadioButton;
      ImageView hungarianRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (hungarianRadioButton == null) {
        break missingId;
      }

      id = R.id.imageView52;
      ImageView imageView52 = ViewBindings.findChildViewById(rootView, id);
      if (imageView52 == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // A missing toolbar is reported under the name toolbar. It is checked after saveButton, so
      // if both are absent, saveButton is reported.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast only here, after every lookup, so a root that is not a ConstraintLayout
      // fails at this point.
      return new LanguageSettingsBinding((ConstraintLayout) rootView, constraintLayout39,
          englishButton, englishLabel, englishRadioButton, hungarianButton, hungarianLabel,
          hungarianRadioButton, imageView52, saveButton, binding_toolbar);
    }
    // For example, if hungarianLabel is absent, the message ends in id/hungarianLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
