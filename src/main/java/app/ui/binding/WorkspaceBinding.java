/*
 * Holds typed references to the six child views of the workspace widget layout. inflate builds the
 * layout and gives its root to bind. bind finds each child view by id in a fixed order and passes
 * them, with the root, to the private constructor. If one is absent, bind throws naming the first
 * missing id, so a returned binding has no null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class WorkspaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final ImageView rate;

  @NonNull
  public final TextView sectors;

  @NonNull
  public final TextView title;

  private WorkspaceBinding(@NonNull LinearLayout rootView, @NonNull TextView company,
      @NonNull TextView date, @NonNull ImageView edit, @NonNull ImageView rate,
      @NonNull TextView sectors, @NonNull TextView title) {
    this.rootView = rootView;
    this.company = company;
    this.date = date;
    this.edit = edit;
    this.rate = rate;
    this.sectors = sectors;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the inflater uses parent only for layout params and returns the
    // inflated root, which bind needs; attaching is done separately.
    View root = inflater.inflate(R.layout.widget_workspace, parent, false);
    // When this is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkspaceBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be reported by name.
    int id;
    // A null lookup breaks out to the throw below. Example: if sectors is missing, the four
    // earlier lookups succeed, id becomes R.id.sectors, and title is never looked up.
    missingId: {
      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.rate;
      ImageView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.sectors;
      TextView sectors = ViewBindings.findChildViewById(rootView, id);
      if (sectors == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Assumes the layout's root is a LinearLayout; another root type fails with
      // ClassCastException.
      return new WorkspaceBinding((LinearLayout) rootView, company, date, edit, rate, sectors,
          title);
    }
    // id still holds the failed lookup; getResourceName makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
