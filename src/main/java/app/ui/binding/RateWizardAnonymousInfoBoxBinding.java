/*
 * Binds the widget_rate_wizart_anonymus_info_box layout, a CardView root whose only required child
 * is the text held in onlyCountWillShowText. inflate delegates to bind, which needs just one
 * lookup and so throws directly instead of using a labeled block.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

/**
 * Rating wizard anonymous info box layout.
 */
public final class RateWizardAnonymousInfoBoxBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView onlyCountWillShowText;

  private RateWizardAnonymousInfoBoxBinding(@NonNull CardView rootView,
      @NonNull TextView onlyCountWillShowText) {
    this.rootView = rootView;
    this.onlyCountWillShowText = onlyCountWillShowText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RateWizardAnonymousInfoBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name is spelled as it stands in the resources; parent only supplies layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_rate_wizart_anonymus_info_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateWizardAnonymousInfoBoxBinding bind(@NonNull View rootView) {
    int id = R.id.only_count_will_show_text;
    TextView onlyCountWillShowText = (TextView)ViewBindings.findChildViewById(rootView, id);
    // With a single child there is no loop or label: the lookup result is checked once, and a miss
    // is reported by that child's resource name.
    if (onlyCountWillShowText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if rootView is not a CardView, for example when bind is given a
    // tree from a different layout.
    return new RateWizardAnonymousInfoBoxBinding((CardView) rootView, onlyCountWillShowText);
  }
}
