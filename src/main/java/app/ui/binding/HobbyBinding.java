/*
 * Binds the widget_hobby layout, a LinearLayout root with a delete ImageView and a title TextView.
 * inflate creates it detached, optionally adds it to the given parent, and calls bind. bind throws
 * a NullPointerException naming the first of its two ids that it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.dalronor.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HobbyBinding implements ViewBinding {

    private final LinearLayout rootLayout;

    public final ImageView deleteButton;
    public final TextView title;

    private HobbyBinding(LinearLayout rootView, ImageView deleteButton, TextView title) {
        this.rootLayout = rootView;
        this.deleteButton = deleteButton;
        this.title = title;
    }

    public static HobbyBinding bind(View view) {
        // The id is delete while the field is deleteButton; title is checked only after it is
        // found, and its id is written with the full name of the same R class.
        int id = R.id.delete;
        ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(view, id);
        if (deleteButton != null) {
            id = hu.dalronor.app.R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(view, id);
            if (title != null) {
                // The root is cast only here, so a root that is not a LinearLayout but has both
                // children throws ClassCastException.
                return new HobbyBinding((LinearLayout) view, deleteButton, title);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static HobbyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_hobby, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
