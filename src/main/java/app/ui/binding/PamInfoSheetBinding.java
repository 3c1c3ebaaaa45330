/*
 * Binds apply_fragment_pam_info_sheet, whose root is a ScrollView containing a message label and a
 * title label. Either inflate overload leads to bind. bind checks messageLabel first and
 * titleLabel second, and the first one missing aborts with a NullPointerException that names its
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class PamInfoSheetBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final TextView titleLabel;

  private PamInfoSheetBinding(@NonNull ScrollView rootView, @NonNull TextView messageLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.messageLabel = messageLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PamInfoSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PamInfoSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the layout params here. The optional addView afterwards needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.apply_fragment_pam_info_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PamInfoSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageLabel;
      TextView messageLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Casting the root to ScrollView fails with ClassCastException if bind is handed a view of
      // another class, even when both labels were found.
      return new PamInfoSheetBinding((ScrollView) rootView, messageLabel, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
