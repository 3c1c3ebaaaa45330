/*
 * Binds the parameter checkbox widget's layout, whose root is a LinearLayout, to typed fields for
 * a checkbox, a separator and a title. inflate builds the tree and passes its root to bind. bind
 * looks the children up by id, stops at the first absent one and throws with its resource name.
 * The container field is the root itself, not a child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.dalronor.app.R;

public final class WidgetParameterCheckboxBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * The same object as rootView; both fields refer to the layout root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  private WidgetParameterCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull LinearLayout container, @NonNull View separator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.container = container;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetParameterCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate does not attach, so it returns the widget's own root; attaching, when asked for, is
    // done by addView afterwards.
    View root = inflater.inflate(hu.dalronor.app.R.layout.widget_parameter_checkbox_view, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetParameterCheckboxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast and not looked up; this step can never
      // break out, and id is left at the checkbox id until the next lookup sets it.
      LinearLayout container = (LinearLayout) rootView;

      id = hu.dalronor.app.R.id.separator;
      View separator = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // container is passed twice, once as the root and once as the container field, so getRoot
      // and container return the same view.
      return new WidgetParameterCheckboxBinding(container, checkbox, container,
          separator, title);
    }
    // For example, if checkbox and separator are found but title is not, the message ends in
    // package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
