/*
 * Binds the sheet_conditions layout: a ConstraintLayout root holding a close button, a conditions
 * text, an image and a title label. The one-argument inflate builds a detached tree. The
 * three-argument one can add the tree to a parent. Both end in bind, which resolves the four
 * children in a fixed order and throws on the first one that is absent.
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

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class ConditionsSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView conditionsTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleLabel;

  private ConditionsSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView closeButton, @NonNull TextView conditionsTextView,
      @NonNull ImageView imageView, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.conditionsTextView = conditionsTextView;
    this.imageView = imageView;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConditionsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent and is not
    // added anywhere, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConditionsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConditionsSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      TextView closeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.conditionsTextView;
      TextView conditionsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (conditionsTextView == null) {
        break missingId;
      }

      // The field is called imageView, but the ID it reads is imageView33. Renaming the ID in the
      // layout requires changing this line, since the field name gives no hint of it.
      id = R.id.imageView33;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new ConditionsSheetBinding((ConstraintLayout) rootView, closeButton,
          conditionsTextView, imageView, titleLabel);
    }
    // Reached only through a break. getResourceName turns the stored integer ID into a
    // package:type/entry name, so a missing title label yields a message ending in id/titleLabel
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
