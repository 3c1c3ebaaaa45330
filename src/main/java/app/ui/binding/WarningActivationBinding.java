/*
 * Binds widget_warning_for_activation: a ConstraintLayout root with an icon ImageView and a text
 * TextView. Only the three-argument inflate exists. It inflates without attaching, adds the root
 * to the parent when asked, and passes it to bind, which resolves warning_icon and then
 * warning_text.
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
public final class WarningActivationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final TextView warningText;

  private WarningActivationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView warningIcon, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.warningIcon = warningIcon;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws in addView. With attaching off, the parent
    // is optional and only shapes layout params.
    View root = inflater.inflate(R.layout.widget_warning_for_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningActivationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.warning_icon;
      ImageView warningIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new WarningActivationBinding((ConstraintLayout) rootView, warningIcon, warningText);
    }
    // Reached when either lookup fails. If the icon is present but the text is not, id is
    // R.id.warning_text, and the message ends with id/warning_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
