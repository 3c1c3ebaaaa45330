/*
 * Binds the two text views of the widget_start_rate layout, a rate button and a title, to fields
 * on a ConstraintLayout root. inflate builds the view and hands it to bind, which creates the
 * binding only after both lookups succeed. A missing view is reported by its resource name in the
 * exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class StartRateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rateButton;

  @NonNull
  public final TextView title;

  private StartRateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView rateButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.rateButton = rateButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_start_rate, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartRateBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // A null lookup breaks out to the throw below, so if both views are missing, only rateButton's
    // id is named.
    missingId: {
      id = R.id.rateButton;
      TextView rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported R, so this reads the same id table
      // as the line above.
      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new StartRateBinding((ConstraintLayout) rootView, rateButton, title);
    }
    // Reached only through a break, after id was set to the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
