/*
 * Binds the widget_company_filter layout into typed, final view references. inflate always creates
 * the layout detached, optionally adds it to a parent, and then calls bind. bind looks up ten
 * child ids one after another and builds the object only if each one is found. Otherwise it throws
 * a NullPointerException naming the first missing id. There is no single-argument inflate here, so
 * callers always supply the parent and the attach flag.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import hu.dalronor.app.R;
import hu.dalronor.company.ui.widgets.CompanyMultiselectFilterView;
import hu.dalronor.company.ui.widgets.CompanyRateFilterView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CompanyFilterBinding implements ViewBinding {

    /**
     * The LinearLayout that bind received; getRoot() returns it, and it is not looked up by id.
     */
    private final LinearLayout rootLayout;

    public final CompanyMultiselectFilterView advantagesView;
    /**
     * Found under the id filterBLockView, with a capital L, although the field is spelled
     * filterBlockView.
     */
    public final CardView filterBlockView;
    public final CompanyMultiselectFilterView locationView;
    public final CompanyRateFilterView orderView;
    /**
     * A ConstraintLayout child found by the id rootFilter, separate from the root LinearLayout
     * held in rootLayout.
     */
    public final ConstraintLayout rootFilter;
    public final CompanyMultiselectFilterView sizeView;
    public final CheckBox withCompanyActiveCheckbox;
    public final CheckBox withCompanyProfileCheckbox;
    public final CheckBox withCompanyTextOpinionCheckbox;
    public final TextView withCompanyTitle;

    private CompanyFilterBinding(LinearLayout rootView, CompanyMultiselectFilterView advantagesView,
                                 CardView filterBlockView, CompanyMultiselectFilterView locationView,
                                 CompanyRateFilterView orderView, ConstraintLayout rootFilter,
                                 CompanyMultiselectFilterView sizeView, CheckBox withCompanyActiveCheckbox,
                                 CheckBox withCompanyProfileCheckbox, CheckBox withCompanyTextOpinionCheckbox,
                                 TextView withCompanyTitle) {
        this.rootLayout = rootView;
        this.advantagesView = advantagesView;
        this.filterBlockView = filterBlockView;
        this.locationView = locationView;
        this.orderView = orderView;
        this.rootFilter = rootFilter;
        this.sizeView = sizeView;
        this.withCompanyActiveCheckbox = withCompanyActiveCheckbox;
        this.withCompanyProfileCheckbox = withCompanyProfileCheckbox;
        this.withCompanyTextOpinionCheckbox = withCompanyTextOpinionCheckbox;
        this.withCompanyTitle = withCompanyTitle;
    }

    public static CompanyFilterBinding bind(View view) {
        // Lookups run in declaration order and stop at the first null. Example: if orderView is
        // absent, advantagesView, filterBLockView and locationView are found, id is left at
        // R.id.orderView, and the exception names it.
        int id = R.id.advantagesView;
        CompanyMultiselectFilterView advantagesView = (CompanyMultiselectFilterView) ViewBindings.findChildViewById(view, id);
        if (advantagesView != null) {
            id = R.id.filterBLockView;
            CardView filterBlockView = (CardView) ViewBindings.findChildViewById(view, id);
            if (filterBlockView != null) {
                id = R.id.locationView;
                CompanyMultiselectFilterView locationView = (CompanyMultiselectFilterView) ViewBindings.findChildViewById(view, id);
                if (locationView != null) {
                    id = R.id.orderView;
                    CompanyRateFilterView orderView = (CompanyRateFilterView) ViewBindings.findChildViewById(view, id);
                    if (orderView != null) {
                        id = R.id.rootFilter;
                        ConstraintLayout rootFilter = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (rootFilter != null) {
                            id = R.id.sizeView;
                            CompanyMultiselectFilterView sizeView = (CompanyMultiselectFilterView) ViewBindings.findChildViewById(view, id);
                            if (sizeView != null) {
                                // The three checkboxes and the title that follow are each
                                // required; a layout that hides one of them must still contain it
                                // under the same id.
                                id = R.id.with_company_active_checkbox;
                                CheckBox withCompanyActiveCheckbox = (CheckBox) ViewBindings.findChildViewById(view, id);
                                if (withCompanyActiveCheckbox != null) {
                                    id = R.id.with_company_profile_checkbox;
                                    CheckBox withCompanyProfileCheckbox = (CheckBox) ViewBindings.findChildViewById(view, id);
                                    if (withCompanyProfileCheckbox != null) {
                                        id = R.id.with_company_text_opinion_checkbox;
                                        CheckBox withCompanyTextOpinionCheckbox = (CheckBox) ViewBindings.findChildViewById(view, id);
                                        if (withCompanyTextOpinionCheckbox != null) {
                                            id = R.id.with_company_title;
                                            TextView withCompanyTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (withCompanyTitle != null) {
                                                // The root is cast only after every lookup succeeds,
                                                // so a root that is not a LinearLayout but has all
                                                // ten children throws ClassCastException here.
                                                return new CompanyFilterBinding((LinearLayout) view, advantagesView,
                                                        filterBlockView, locationView, orderView, rootFilter,
                                                        sizeView, withCompanyActiveCheckbox, withCompanyProfileCheckbox,
                                                        withCompanyTextOpinionCheckbox, withCompanyTitle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached through a null lookup, with id still pointing at that missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static CompanyFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root rather than the parent;
        // with attachToParent true the parent must not be null, or addView fails.
        View root = inflater.inflate(R.layout.widget_company_filter, parent, false);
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
