/*
 * Wraps a toast layout whose root is a LinearLayout and exposes its delete image and title text as
 * typed fields. Callers either go through inflate, which builds the view tree and passes it to
 * bind, or call bind on a view they already have. bind looks up each required child by id and
 * returns a binding only when every child is present; otherwise it throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultifilterToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView titleView;

  private MultifilterToastBinding(@NonNull LinearLayout rootView, @NonNull ImageView deleteButton,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultifilterToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters, while the
    // view is added explicitly below, so it is attached at most once.
    View root = inflater.inflate(R.layout.widget_company_multifilter_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultifilterToastBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found when the block is left early
    int id;
    // Each lookup stores its id before searching, so breaking out leaves id naming the missing
    // view; for example, if delete is found but title is not, the exception names the title id.
    missingId: {
      id = R.id.delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast expects the bound root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new MultifilterToastBinding((LinearLayout) rootView, deleteButton, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException carrying the readable resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
