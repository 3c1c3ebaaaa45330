/*
 * Binds the company rating screen layout: a filter block and its button, two block views, a title,
 * a scroll view, a separator and an included toolbar that gets its own nested binding. inflate
 * creates the tree and bind resolves eight ids in order. bind wraps the toolbar view with
 * ToolbarBinding.bind before constructing the binding, and the first missing id ends the lookups
 * and is reported in a NullPointerException. The binding holds only view references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class CompanyRatingBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Custom filter view bound from the id filter; inside bind its local is named filterBlockView.
     */
    @androidx.annotation.NonNull
    public final hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView filter;

    @androidx.annotation.NonNull
    public final android.widget.ImageView filterButton;

    @androidx.annotation.NonNull
    public final hu.dalronor.company.ui.widgets.CompanyBlockView ratingPrimary;

    @androidx.annotation.NonNull
    public final hu.dalronor.company.ui.widgets.CompanyBlockView ratingSecondary;

    @androidx.annotation.NonNull
    public final android.widget.TextView ratingTitle;

    @androidx.annotation.NonNull
    public final android.widget.ScrollView scrollView;

    /**
     * Typed as a plain View, so any widget class under the id separator1 is accepted.
     */
    @androidx.annotation.NonNull
    public final android.view.View separator1;

    /**
     * Nested binding for the view found under the id toolbar, so the toolbar's own children are
     * reached through this field rather than through the outer root.
     */
    @androidx.annotation.NonNull
    public final ToolbarBinding toolbarBinding;

    private CompanyRatingBinding(@androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @androidx.annotation.NonNull hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView filter, @androidx.annotation.NonNull android.widget.ImageView filterButton, @androidx.annotation.NonNull hu.dalronor.company.ui.widgets.CompanyBlockView ratingPrimary, @androidx.annotation.NonNull hu.dalronor.company.ui.widgets.CompanyBlockView ratingSecondary, @androidx.annotation.NonNull android.widget.TextView ratingTitle, @androidx.annotation.NonNull android.widget.ScrollView scrollView, @androidx.annotation.NonNull android.view.View separator1, @androidx.annotation.NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.filter = filter;
        this.filterButton = filterButton;
        this.ratingPrimary = ratingPrimary;
        this.ratingSecondary = ratingSecondary;
        this.ratingTitle = ratingTitle;
        this.scrollView = scrollView;
        this.separator1 = separator1;
        this.toolbarBinding = toolbarBinding;
    }

    @Override
    @androidx.annotation.NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CompanyRatingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching; the caller places the
        // returned root.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CompanyRatingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the layout's root rather than parent, which bind
        // requires; attaching is done below only when asked.
        View root = inflater.inflate(hu.dalronor.app.R.layout.fragment_company_rating, parent, false);
        if (attachToParent) {
    parent.addView(root);
}
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CompanyRatingBinding bind(@androidx.annotation.NonNull View rootView) {

        int id;
        // Leaving the block early keeps the id of the first missing view.
        missingId: {
            id = hu.dalronor.app.R.id.filter;
            // The custom view class is the lookup's inferred type, so a different view class under
            // the id filter throws ClassCastException at this assignment rather than yielding
            // null.
            hu.dalronor.company.ui.widgets.CompanyRateFilterBlockView filterBlockView = ViewBindings.findChildViewById(rootView, id);
            if (filterBlockView == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.filterButton;
            android.widget.ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.ratingPrimary;
            hu.dalronor.company.ui.widgets.CompanyBlockView ratingPrimary = ViewBindings.findChildViewById(rootView, id);
            if (ratingPrimary == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.ratingSecondary;
            hu.dalronor.company.ui.widgets.CompanyBlockView ratingSecondary = ViewBindings.findChildViewById(rootView, id);
            if (ratingSecondary == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.ratingTitle;
            android.widget.TextView ratingTitle = ViewBindings.findChildViewById(rootView, id);
            if (ratingTitle == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.scrollView;
            android.widget.ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.separator1;
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = hu.dalronor.app.R.id.toolbar;
            // Looked up as a plain View, because only ToolbarBinding needs its concrete children.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only once the toolbar view is known to exist. Any exception from
            // ToolbarBinding.bind leaves this method directly and does not go through the
            // missing-id message below.
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

            // filterBlockView fills the filter field, and the argument order follows the
            // constructor. The root cast throws ClassCastException if the layout root is not a
            // ConstraintLayout.
            return new CompanyRatingBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, filterBlockView, filterButton,
                    ratingPrimary, ratingSecondary, ratingTitle,
                    scrollView, separator1, toolbarBinding);
        }
        // For example, if ratingTitle is absent, filter, filterButton, ratingPrimary and
        // ratingSecondary are found, and the break leaves id at R.id.ratingTitle. The scroll view,
        // separator and toolbar are then never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
