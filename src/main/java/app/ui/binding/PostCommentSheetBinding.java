/*
 * Binds the fragment_post_appy_comment_sheet layout, exposing its close image, text input,
 * progress bar, send TextView, background image and title label alongside the root. inflate builds
 * the tree and delegates to bind, which collects every child and throws on the first absent one.
 * The root fills two slots: getRoot returns it, and it is also stored as the public
 * constraintLayout field, so both refer to the same view object.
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

public final class PostCommentSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Same object as rootView; bind assigns it from the root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final ImageView textFieldBackground;

  @NonNull
  public final TextView titleLabel;

  private PostCommentSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull EditText editText, @NonNull ProgressBar progressBar, @NonNull TextView sendButton,
      @NonNull ImageView textFieldBackground, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.constraintLayout = constraintLayout;
    this.editText = editText;
    this.progressBar = progressBar;
    this.sendButton = sendButton;
    this.textFieldBackground = textFieldBackground;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostCommentSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostCommentSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_appy_comment_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostCommentSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Several ids here use snake_case names such as close_button, send_button and title_label.
      // On failure, the reported resource name uses those spellings rather than the field names.
      id = R.id.close_button;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // There is no lookup and no null check here: the root is cast directly. A
      // non-ConstraintLayout root fails with ClassCastException at this step, before the editText
      // lookup runs.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.editText;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.send_button;
      TextView sendButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.textFieldBackground;
      ImageView textFieldBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (textFieldBackground == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as constraintLayout, matching the
      // constructor's parameter order.
      return new PostCommentSheetBinding((ConstraintLayout) rootView, closeButton, constraintLayout,
          editText, progressBar, sendButton, textFieldBackground, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
