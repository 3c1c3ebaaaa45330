/*
 * Holds references to the views of the main sector selection widget layout. inflate builds the
 * tree and passes it to bind. bind looks up six child views by ID and either returns a binding
 * holding them or throws a NullPointerException naming the first one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class SelectMainSectorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView arrow;

  public final ImageView icon;

  public final LinearLayout mainLine;

  public final LinearLayout sectors;

  public final LinearLayout sectorsWhenClosed;

  public final TextView title;

  private SelectMainSectorBinding(LinearLayout rootView, ImageView arrow,
      ImageView icon, LinearLayout mainLine, LinearLayout sectors,
      LinearLayout sectorsWhenClosed, TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.icon = icon;
    this.mainLine = mainLine;
    this.sectors = sectors;
    this.sectorsWhenClosed = sectorsWhenClosed;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent supplies layout parameters only; when attachToParent is true it must be non-null,
   * because the view is added with addView after inflation.
   */
  public static SelectMainSectorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_select_main_sector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so a break leaves it on the missing view for the message below;
   * lookups run in field order and search below rootView.
   */
  public static SelectMainSectorBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The resource IDs here use underscores, main_line and sectors_when_closed, while the fields
      // are camelCase, so search the layout by the ID form.
      id = R.id.main_line;
      LinearLayout mainLine = ViewBindings.findChildViewById(rootView, id);
      if (mainLine == null) {
        break missingId;
      }

      id = R.id.sectors;
      LinearLayout sectors = ViewBindings.findChildViewById(rootView, id);
      if (sectors == null) {
        break missingId;
      }

      id = R.id.sectors_when_closed;
      LinearLayout sectorsWhenClosed = ViewBindings.findChildViewById(rootView, id);
      if (sectorsWhenClosed == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; passing a root of another type throws ClassCastException
      // here, after every lookup succeeded.
      return new SelectMainSectorBinding((LinearLayout) rootView, arrow, icon, mainLine, sectors,
          sectorsWhenClosed, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
