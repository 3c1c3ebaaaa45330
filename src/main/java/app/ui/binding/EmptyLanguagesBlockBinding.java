/*
 * Binds the widget_empty_languages_block layout, a ConstraintLayout root holding two ImageViews
 * and a TextView, into final public fields. inflate always ends in bind, which finds each child by
 * id and throws naming the first one absent, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyLanguagesBlockBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView editLanguageButton;

    @NonNull
    public final ImageView icon;

    /**
     * Same object as rootView and getRoot(), not a separate child.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView text;

    private EmptyLanguagesBlockBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView editLanguageButton, @NonNull ImageView icon,
            @NonNull ConstraintLayout root, @NonNull TextView text) {
        this.rootView = rootView;
        this.editLanguageButton = editLanguageButton;
        this.icon = icon;
        this.root = root;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No overload without a parent exists here; parent may be null only when attachToParent is
     * false, since a true flag calls addView on it.
     */
    @NonNull
    public static EmptyLanguagesBlockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_empty_languages_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyLanguagesBlockBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.edit_language_button;
            ImageView editLanguageButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (editLanguageButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Not looked up, because findChildViewById searches only below rootView; a root that
            // is not a ConstraintLayout throws ClassCastException here, after the button and icon
            // were already found.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = hu.dalronor.app.R.id.text;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new EmptyLanguagesBlockBinding((ConstraintLayout) rootView,
                    editLanguageButton, icon, root, text);
        }
        // Example: with edit_language_button and text both missing, edit_language_button is named,
        // as it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
