/*
 * Binds the widget_ats_2_ats layout: a checkbox and two text views inside a ConstraintLayout root.
 * inflate builds the layout and passes its root to bind. bind finds the three children in order
 * and either wraps them in a binding or throws a NullPointerException naming the first id it did
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class WidgetAtsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CheckBox atsCheckbox;

  @NonNull
  public final TextView atsDesc;

  @NonNull
  public final TextView atsTextView;

  private WidgetAtsBinding(@NonNull ConstraintLayout root, @NonNull CheckBox atsCheckbox,
      @NonNull TextView atsDesc, @NonNull TextView atsTextView) {
    this.root = root;
    this.atsCheckbox = atsCheckbox;
    this.atsDesc = atsDesc;
    this.atsTextView = atsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetAtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told false, so the binding's root is the new view; attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_ats_2_ats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAtsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    missingId: {
      // The ids carry an ats_2_ats part that the field names leave out, so searching for a field
      // name will not find its layout id.
      id = R.id.ats_2_ats_checkbox;
      CheckBox atsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (atsCheckbox == null) {
        break missingId;
      }

      id = R.id.ats_2_ats_desc;
      TextView atsDesc = ViewBindings.findChildViewById(rootView, id);
      if (atsDesc == null) {
        break missingId;
      }

      id = R.id.ats_2_ats_text_view;
      TextView atsTextView = ViewBindings.findChildViewById(rootView, id);
      if (atsTextView == null) {
        break missingId;
      }

      return new WidgetAtsBinding((ConstraintLayout) rootView, atsCheckbox, atsDesc, atsTextView);
    }
    // With the checkbox found but ats_2_ats_desc missing, id holds that desc id and the message
    // ends with id/ats_2_ats_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
