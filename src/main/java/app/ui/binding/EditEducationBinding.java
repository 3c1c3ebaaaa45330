/*
 * Holds typed references to the fragment_edit_education layout: the TextViews deleteButton and
 * saveButton, the EditEducationView and the toolbar. inflate builds the tree and passes it to
 * bind, which checks the four children in order, wraps the toolbar in ToolbarBinding and then
 * builds the instance. The first missing ID is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;
import hu.dalronor.profile.ui.widgets.EditEducationView;

/**
 * A view binding class for the fragment_edit_education layout configuration file.
 */
public final class EditEducationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final EditEducationView editEducation;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Private, and only bind calls it, after every lookup has returned non-null.
     */
    private EditEducationBinding(@NonNull RelativeLayout rootView, @NonNull TextView deleteButton,
            @NonNull EditEducationView editEducation, @NonNull TextView saveButton,
            @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.editEducation = editEducation;
        this.saveButton = saveButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditEducationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditEducationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that the layout root, not parent, is returned.
        // Attaching happens in the next step when it is requested.
        View root = inflater.inflate(R.layout.fragment_edit_education, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditEducationBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it holding the ID that was not found.
        missingId: {
            id = R.id.delete_button;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.editEducation;
            EditEducationView editEducation = ViewBindings.findChildViewById(rootView, id);
            if (editEducation == null) {
                break missingId;
            }

            id = R.id.save_button;
            TextView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar's child views are resolved by ToolbarBinding.bind once the toolbar view
            // is known to exist.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The cast requires the layout root to be a RelativeLayout; a root of any other type
            // throws ClassCastException here.
            return new EditEducationBinding((RelativeLayout) rootView, deleteButton, editEducation,
                    saveButton, binding_toolbar);
        }
        // getResourceName gives the package:type/entry form, so the message names the missing view
        // instead of its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
