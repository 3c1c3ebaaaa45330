/*
 * Binds the premium help layout: a WebView for the help content plus title and message labels,
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind, which finds the
 * three children in a fixed order, casts the root and calls the private constructor; the first
 * missing child triggers a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class PremiumHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView helpWebView;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * Private, so bind is the only place that can create an instance and every field is set.
   */
  private PremiumHelpBinding(@NonNull ConstraintLayout rootView, @NonNull WebView helpWebView,
      @NonNull TextView messageLabel, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.helpWebView = helpWebView;
    this.messageLabel = messageLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets parent provide layout params without attaching; attaching is done by hand below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.premium_layout_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumHelpBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out with id still set to the failing ID, e.g. R.id.messageLabel when
    // the message label is absent.
    missingId: {
      id = R.id.helpWebView;
      WebView helpWebView = ViewBindings.findChildViewById(rootView, id);
      if (helpWebView == null) {
        break missingId;
      }

      id = R.id.messageLabel;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Cast after all lookups; a root that is not a ConstraintLayout fails here with a
      // ClassCastException.
      return new PremiumHelpBinding((ConstraintLayout) rootView, helpWebView, messageLabel,
          titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
