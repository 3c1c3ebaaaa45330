/*
 * Binds a layout whose root is a CardView holding a single required LinearLayout, blockRoot, and
 * exposes it as a typed field. bind checks only one id, so it needs no labeled block. It throws
 * with that id's resource name if the view is missing; otherwise it casts the root and builds the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ParameterCheckboxBlockBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.cardview.widget.CardView rootView;

    /**
     * Inner LinearLayout under the card, distinct from getRoot, which returns the card itself.
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout blockRoot;

    private ParameterCheckboxBlockBinding(@androidx.annotation.NonNull androidx.cardview.widget.CardView rootView, @androidx.annotation.NonNull android.widget.LinearLayout blockRoot) {
        this.rootView = rootView;
        this.blockRoot = blockRoot;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.cardview.widget.CardView getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ParameterCheckboxBlockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // false keeps the card as the returned view rather than parent; parent only supplies
        // layout params, and attaching follows when requested.
        View root = inflater.inflate(hu.dalronor.app.R.layout.widget_parameter_checkbox_block, parent, false);
        if (attachToParent) {
    parent.addView(root);
}
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ParameterCheckboxBlockBinding bind(@androidx.annotation.NonNull View rootView) {
        int id = hu.dalronor.app.R.id.blockRoot;
        android.widget.LinearLayout blockRoot = ViewBindings.findChildViewById(rootView, id);
        if (blockRoot == null) {
                    // Only blockRoot can be missing here, so the message names that id whenever
                    // this branch runs.
                    String missingId = rootView.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
        
        // The cast runs only after blockRoot was found, so a missing child is reported before a
        // wrong root class would throw ClassCastException.
        return new ParameterCheckboxBlockBinding((androidx.cardview.widget.CardView) rootView, blockRoot);
    }
}
