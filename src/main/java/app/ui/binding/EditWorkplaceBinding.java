/*
 * Turns the fragment_edit_workplace layout into an object of typed view references. bind checks
 * seven child ids in order and wraps the toolbar child in its own ToolbarBinding. Only then does
 * it cast the root to RelativeLayout and build the instance. Any missing id stops bind with a
 * NullPointerException naming that id. Both inflate overloads create the layout detached and hand
 * its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hu.dalronor.app.R;
import hu.dalronor.employee.ui.widget.EditWorkplaceView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View Binding object for fragment_edit_workplace.xml
 */
public final class EditWorkplaceBinding implements ViewBinding {

    /**
     * The view given to bind, cast to RelativeLayout; getRoot() returns it, and no lookup produces
     * it.
     */
    private final RelativeLayout rootLayout;

    public final TextView deleteButton;
    public final EditWorkplaceView editWorkplace;
    public final CheckBox noExperienceCheckbox;
    public final TextView noExperienceTitle;
    public final LinearLayout noExperienceView;
    public final TextView saveButton;
    /**
     * Nested binding for the toolbar child, built by ToolbarBinding.bind from the view found under
     * R.id.toolbar.
     */
    public final ToolbarBinding toolbar;

    private EditWorkplaceBinding(RelativeLayout rootView, TextView deleteButton,
            EditWorkplaceView editWorkplace, CheckBox noExperienceCheckbox,
            TextView noExperienceTitle, LinearLayout noExperienceView,
            TextView saveButton, ToolbarBinding toolbar) {
        this.rootLayout = rootView;
        this.deleteButton = deleteButton;
        this.editWorkplace = editWorkplace;
        this.noExperienceCheckbox = noExperienceCheckbox;
        this.noExperienceTitle = noExperienceTitle;
        this.noExperienceView = noExperienceView;
        this.saveButton = saveButton;
        this.toolbar = toolbar;
    }

    public static EditWorkplaceBinding bind(View view) {
        // id tracks the lookup in progress so the final throw can name it. Example: if save_button
        // is missing, delete_button through no_experience_view are found (five lookups), id is
        // left at R.id.save_button, and the message names it.
        int id = R.id.delete_button;
        TextView deleteButton = (TextView) ViewBindings.findChildViewById(view, id);
        if (deleteButton != null) {
            id = R.id.editWorkplace;
            EditWorkplaceView editWorkplace = (EditWorkplaceView) ViewBindings.findChildViewById(view, id);
            if (editWorkplace != null) {
                id = R.id.no_experience_checkbox;
                CheckBox noExperienceCheckbox = (CheckBox) ViewBindings.findChildViewById(view, id);
                if (noExperienceCheckbox != null) {
                    id = R.id.no_experience_title;
                    TextView noExperienceTitle = (TextView) ViewBindings.findChildViewById(view, id);
                    if (noExperienceTitle != null) {
                        id = R.id.no_experience_view;
                        LinearLayout noExperienceView = (LinearLayout) ViewBindings.findChildViewById(view, id);
                        if (noExperienceView != null) {
                            id = R.id.save_button;
                            TextView saveButton = (TextView) ViewBindings.findChildViewById(view, id);
                            if (saveButton != null) {
                                id = R.id.toolbar;
                                View toolbarView = ViewBindings.findChildViewById(view, id);
                                if (toolbarView != null) {
                                    // The toolbar is the last required view, so the nested binding
                                    // is built only after the six other lookups succeed.
                                    ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                                    // The root cast comes last; a root that is not a
                                    // RelativeLayout but has every child present throws
                                    // ClassCastException here.
                                    return new EditWorkplaceBinding((RelativeLayout) view, deleteButton,
                                            editWorkplace, noExperienceCheckbox, noExperienceTitle,
                                            noExperienceView, saveButton, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup, with id naming the view that was not found.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static EditWorkplaceBinding inflate(LayoutInflater inflater) {
        // Delegates with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static EditWorkplaceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the layout's own root; attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_edit_workplace, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
