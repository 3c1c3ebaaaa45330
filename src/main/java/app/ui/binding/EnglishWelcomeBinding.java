/*
 * Binds the fragment_english_welcome layout to typed fields: the TextViews englishButton and
 * hungarianButton, two ImageViews and two label TextViews. inflate builds the layout and hands the
 * root to bind. bind resolves six ids in order and throws an error naming the first missing one,
 * so a returned binding has every field set.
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

public final class EnglishWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView englishButton;

  @NonNull
  public final TextView hungarianButton;

  /**
   * Bound from the layout id imageView48, so look for that id when changing this view.
   */
  @NonNull
  public final ImageView englishFlag;

  /**
   * Bound from the layout id imageView49.
   */
  @NonNull
  public final ImageView hungarianFlag;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * The constructor is private, so instances come only from bind, with arguments in lookup order.
   */
  private EnglishWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView englishButton,
      @NonNull TextView hungarianButton, @NonNull ImageView englishFlag,
      @NonNull ImageView hungarianFlag, @NonNull TextView subtitleLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.englishButton = englishButton;
    this.hungarianButton = hungarianButton;
    this.englishFlag = englishFlag;
    this.hungarianFlag = hungarianFlag;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnglishWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnglishWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root rather than the parent, and a non-null parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_english_welcome, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in is cast to ConstraintLayout at the end, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  public static EnglishWelcomeBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress is kept so a missing view can be named in the error.
    int id;
    // Lookups stop at the first null. For example, with both imageView48 and titleLabel absent,
    // the error names imageView48 and the later lookups never run.
    missingId: {
      id = R.id.englishButton;
      TextView englishButton = ViewBindings.findChildViewById(rootView, id);
      if (englishButton == null) {
        break missingId;
      }

      id = R.id.hungarianButton;
      TextView hungarianButton = ViewBindings.findChildViewById(rootView, id);
      if (hungarianButton == null) {
        break missingId;
      }

      id = R.id.imageView48;
      ImageView englishFlag = ViewBindings.findChildViewById(rootView, id);
      if (englishFlag == null) {
        break missingId;
      }

      id = R.id.imageView49;
      ImageView hungarianFlag = ViewBindings.findChildViewById(rootView, id);
      if (hungarianFlag == null) {
        break missingId;
      }

      id = R.id.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new EnglishWelcomeBinding((ConstraintLayout) rootView, englishButton, hungarianButton,
          englishFlag, hungarianFlag, subtitleLabel, titleLabel);
    }
    // id holds the failing lookup, turned into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
