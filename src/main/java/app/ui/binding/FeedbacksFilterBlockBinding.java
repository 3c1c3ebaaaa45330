/*
 * Binds the widget_company_feedbacks_filter_block layout, a CardView root whose subtree holds an
 * inner ConstraintLayout, six CompanyRateFilterView widgets and three TextViews, into final public
 * fields. inflate always delegates to bind, which resolves each child id in a fixed order and
 * either returns a fully populated binding or throws naming the first id it could not find. The
 * binding only holds these references and adds no listeners or other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyRateFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbacksFilterBlockBinding implements ViewBinding {
    /**
     * The CardView handed to bind; getRoot returns it typed as CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CompanyRateFilterView answerView;

    @NonNull
    public final TextView clearFilter;

    @NonNull
    public final TextView filterButton;

    @NonNull
    public final TextView filterTitle;

    @NonNull
    public final CompanyRateFilterView locationView;

    @NonNull
    public final CompanyRateFilterView orderView;

    @NonNull
    public final CompanyRateFilterView positionView;

    /**
     * A ConstraintLayout found beneath the card, distinct from the root itself.
     */
    @NonNull
    public final ConstraintLayout rootFilter;

    @NonNull
    public final CompanyRateFilterView statusView;

    @NonNull
    public final CompanyRateFilterView workOrderView;

    /**
     * Only bind calls this, once every lookup succeeded, so all fields are non-null.
     */
    private FeedbacksFilterBlockBinding(@NonNull CardView rootView,
            @NonNull CompanyRateFilterView answerView, @NonNull TextView clearFilter,
            @NonNull TextView filterButton, @NonNull TextView filterTitle,
            @NonNull CompanyRateFilterView locationView, @NonNull CompanyRateFilterView orderView,
            @NonNull CompanyRateFilterView positionView, @NonNull ConstraintLayout rootFilter,
            @NonNull CompanyRateFilterView statusView,
            @NonNull CompanyRateFilterView workOrderView) {
        this.rootView = rootView;
        this.answerView = answerView;
        this.clearFilter = clearFilter;
        this.filterButton = filterButton;
        this.filterTitle = filterTitle;
        this.locationView = locationView;
        this.orderView = orderView;
        this.positionView = positionView;
        this.rootFilter = rootFilter;
        this.statusView = statusView;
        this.workOrderView = workOrderView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * There is no overload without a parent; parent may be null only when attachToParent is false,
     * since a true flag calls addView on it.
     */
    @NonNull
    public static FeedbacksFilterBlockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false for the inflater, so the parent only informs the root's layout
        // params; attaching is done by hand next.
        View root = inflater.inflate(R.layout.widget_company_feedbacks_filter_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Precondition: rootView is a CardView whose subtree contains every id below; the lookups
     * follow the constructor's parameter order.
     */
    @NonNull
    public static FeedbacksFilterBlockBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each null lookup breaks out here with id left on the failed lookup. Example: if
        // orderView and statusView are both missing, orderView is checked first and is the one
        // reported.
        missingId: {
            id = R.id.answerView;
            // The layout must declare CompanyRateFilterView under this id; a view of another class
            // fails the cast with ClassCastException rather than the missing-view message.
            CompanyRateFilterView answerView = (CompanyRateFilterView) ViewBindings.findChildViewById(rootView, id);
            if (answerView == null) {
                break missingId;
            }

            id = R.id.clearFilter;
            TextView clearFilter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (clearFilter == null) {
                break missingId;
            }

            id = R.id.filterButton;
            TextView filterButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (filterButton == null) {
                break missingId;
            }

            id = R.id.filterTitle;
            TextView filterTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (filterTitle == null) {
                break missingId;
            }

            id = R.id.locationView;
            CompanyRateFilterView locationView = (CompanyRateFilterView) ViewBindings.findChildViewById(rootView, id);
            if (locationView == null) {
                break missingId;
            }

            id = R.id.orderView;
            CompanyRateFilterView orderView = (CompanyRateFilterView) ViewBindings.findChildViewById(rootView, id);
            if (orderView == null) {
                break missingId;
            }

            id = R.id.positionView;
            CompanyRateFilterView positionView = (CompanyRateFilterView) ViewBindings.findChildViewById(rootView, id);
            if (positionView == null) {
                break missingId;
            }

            // findChildViewById skips the view it starts from, so the CardView root cannot satisfy
            // this id; rootFilter must sit below it.
            id = R.id.rootFilter;
            ConstraintLayout rootFilter = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (rootFilter == null) {
                break missingId;
            }

            id = R.id.statusView;
            CompanyRateFilterView statusView = (CompanyRateFilterView) ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break missingId;
            }

            id = R.id.workOrderView;
            CompanyRateFilterView workOrderView = (CompanyRateFilterView) ViewBindings.findChildViewById(rootView, id);
            if (workOrderView == null) {
                break missingId;
            }

            // The CardView cast of the root happens only after all lookups pass.
            return new FeedbacksFilterBlockBinding((CardView) rootView, answerView, clearFilter,
                    filterButton, filterTitle, locationView, orderView, positionView, rootFilter,
                    statusView, workOrderView);
        }
        // A missing answerView reads "Missing required view with ID:
        // hu.dalronor.app:id/answerView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
