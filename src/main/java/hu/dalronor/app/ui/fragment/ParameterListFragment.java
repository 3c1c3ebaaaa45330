/*
 * Builds a scrollable list of checkboxes for one kind of parameter and writes each check or
 * uncheck straight into one of two stores: the shared Filters singleton or the application model.
 * The factory methods put a type code (1 to 6) and a model code into the arguments. onCreate reads
 * them, onViewCreated binds the views, and onActivityCreated picks the title, description and
 * source list and passes that list to makeFilter. makeFilter inflates one row per item and marks
 * it from the store. For main sectors it nests one row per matching sector, with listeners that
 * keep the parent and its children in step. Some kinds act as single choice by unchecking the row
 * that was checked before.
 */
package hu.dalronor.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.network.entity.Filters;
import hu.dalronor.app.network.entity.ParameterBase;
import hu.dalronor.app.network.entity.ParameterClassificationType;
import hu.dalronor.app.network.entity.ParameterExperience;
import hu.dalronor.app.network.entity.ParameterLocation;
import hu.dalronor.app.network.entity.ParameterMainSector;
import hu.dalronor.app.network.entity.ParameterQualification;
import hu.dalronor.app.network.entity.ParameterSector;
import hu.dalronor.app.network.entity.ParametersApplication;
import hu.dalronor.app.network.entity.ParametersSearch;
import hu.dalronor.app.FontRegistry;

import java.util.List;

public class ParameterListFragment extends BaseFragment {

    /**
     * Prefixing the keys with the class name keeps them apart from any other keys in the same
     * argument Bundle.
     */
    private static final String EXTRA_BASE = ParameterListFragment.class.getName() + "::";

    private static final String EXTRA_TYPE = EXTRA_BASE + "ParameterType";
    private static final String EXTRA_MODEL = EXTRA_BASE + "UsedModel";
    /**
     * The model code picks the store used by add, remove and contains. MODEL_FILTER goes to
     * Filters, and any other value (MODEL_APPLICATION, or the default 0) goes to the application
     * model.
     */
    private static final int MODEL_FILTER = 1;
    private static final int MODEL_APPLICATION = 2;

    /**
     * Resolved once, when the class is loaded, through Application's static color lookup.
     * Unchecked rows use COLOR_NORMAL. Checked rows, and main sectors with any checked sector, use
     * COLOR_HIGHLIGHTED.
     */
    private static final int COLOR_NORMAL = Application.getStaticColor(R.color.filterNormal);
    private static final int COLOR_HIGHLIGHTED = Application.getStaticColor(R.color.filterHighlighted);

    private TextView mTitleView;
    private TextView mDescriptionView;

    /**
     * makeFilter empties this container and fills it with a single vertical list of rows.
     */
    private ViewGroup mGroup;

    private Button mApplay;

    /**
     * Type codes 1 to 6 choose the parameter kind in onActivityCreated. Any other value leaves the
     * list empty and the texts unset.
     */
    private int mType;
    private int mModel;

    /**
     * Settings passed as arguments are restored when the fragment is recreated, unlike values set
     * through setType and setModel.
     */
    public static ParameterListFragment newFilterInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putInt(EXTRA_MODEL, MODEL_FILTER);
        ParameterListFragment f = new ParameterListFragment();
        f.setArguments(args);
        return f;
    }

    public static ParameterListFragment newApplicationInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putInt(EXTRA_MODEL, MODEL_APPLICATION);
        ParameterListFragment f = new ParameterListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments exist they overwrite mType and mModel. So setType and setModel only take
        // effect if called after onCreate and before onActivityCreated.
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt(EXTRA_TYPE, 0);
            mModel = args.getInt(EXTRA_MODEL, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parameter_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleView = (TextView) view.findViewById(R.id.title);
        mDescriptionView = (TextView) view.findViewById(R.id.description);

        mGroup = (ViewGroup) view.findViewById(R.id.scrollview);

        // Tablets show this fragment without its own app bar, title or apply button.
        if (Application.isTablet()) {
            view.findViewById(R.id.appbar).setVisibility(View.GONE);
            mTitleView.setVisibility(View.GONE);
        }

        mApplay = (Button) view.findViewById(R.id.apply);
        mApplay.setTypeface(FontRegistry.Bold);
        // There is no commit step, because each checkbox listener has already written its change
        // to the store. Apply only closes the host activity.
        mApplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        if (Application.isTablet()) {
            mApplay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mType == 1) {
            if (mModel == MODEL_FILTER) {
                mTitleView.setText(R.string.filter_qualification);
            } else {
                mTitleView.setText(R.string.parameter_qualification_title);
            }
            mDescriptionView.setText(R.string.parameter_qualification_description);

            if (mModel == MODEL_APPLICATION) {
                makeFilter(mGroup, ParametersApplication.getInstance().getParameterQualification());
            } else {
                makeFilter(mGroup, ParametersSearch.getInstance().getParameterQualification());
            }
        } else if (mType == 2) {
            mTitleView.setText(R.string.parameter_lang_title);
            mDescriptionView.setText(R.string.parameter_lang_description);

            if (mModel == MODEL_APPLICATION) {
                makeFilter(mGroup, ParametersApplication.getInstance().getParameterLang());
            } else {
                makeFilter(mGroup, ParametersSearch.getInstance().getParameterLang());
            }
        } else if (mType == 3) {
            mTitleView.setText(R.string.parameter_main_sector_title);
            mDescriptionView.setText(R.string.parameter_main_sector_description);

            if (mModel == MODEL_APPLICATION) {
                makeFilter(mGroup, ParametersApplication.getInstance().getParameterMainSector());
            } else {
                makeFilter(mGroup, ParametersSearch.getInstance().getParameterMainSector());
            }
        } else if (mType == 4) {
            mTitleView.setText(R.string.parameter_experience_title);
            mDescriptionView.setText(R.string.parameter_experience_description);

            if (mModel == MODEL_APPLICATION) {
                makeFilter(mGroup, ParametersApplication.getInstance().getParameterExperience());
            } else {
                makeFilter(mGroup, ParametersSearch.getInstance().getParameterExperience());
            }
        } else if (mType == 5) {
            if (mModel == MODEL_FILTER) {
                mTitleView.setText(R.string.filter_location);
            } else {
                mTitleView.setText(R.string.parameter_location_title);
            }
            mDescriptionView.setText(R.string.parameter_location_description);

            if (mModel == MODEL_APPLICATION) {
                makeFilter(mGroup, ParametersApplication.getInstance().getParameterLocation());
            } else {
                makeFilter(mGroup, ParametersSearch.getInstance().getParameterLocation());
            }
        } else if (mType == 6) {
            mTitleView.setText(R.string.parameter_classification_description);
            mDescriptionView.setText(R.string.parameter_classification_description);

            if (mModel == MODEL_APPLICATION) {
                makeFilter(mGroup, ParametersApplication.getInstance().getParameterClassificationType());
            } else {
                makeFilter(mGroup, ParametersSearch.getInstance().getParameterClassificationType());
            }
        }

    }

    /**
     * Overwritten by onCreate whenever arguments are present.
     */
    public void setType(int type) {
        mType = type;
    }

    public void setModel(int model) {
        mModel = model;
    }

    /**
     * Removing the old views first means a repeated call replaces the list instead of appending to
     * it. Each row's checked state and color are set before its listener is attached at the end of
     * the loop body, so building the list writes nothing to the store.
     */
    public void makeFilter(ViewGroup parent, List<? extends ParameterBase> list) {
        parent.removeAllViews();

        LayoutInflater inflater = Application.getCurrentInflater();

        final LinearLayout filterList = new LinearLayout(parent.getContext());
        filterList.setOrientation(LinearLayout.VERTICAL);
        for (final ParameterBase item : list) {
            // Inflating against filterList without attaching gives the row the list's layout
            // params. The row is added later, after its text and tag are set.
            final LinearLayout checkBoxGroup = (LinearLayout) inflater.inflate(R.layout.checkbox_group, filterList, false);
            final CompoundButton checkBox = (CompoundButton) checkBoxGroup.findViewById(R.id.checkbox);
            final ImageView subcategoryButton = (ImageView) checkBoxGroup.findViewById(R.id.subcategory_button);
            final LinearLayout subcategoriesLayout = (LinearLayout) checkBoxGroup.findViewById(R.id.subcategories);

            checkBox.setChecked(contains(item));

            if (checkBox.isChecked()) {
                checkBox.setTextColor(COLOR_HIGHLIGHTED);
            } else {
                checkBox.setTextColor(COLOR_NORMAL);
            }

            // Radio-style drawables mark the kinds that behave as single choice in each model.
            // Location is single choice only outside the filter model.
            if (mModel == MODEL_APPLICATION) {
                if (item instanceof ParameterQualification || item instanceof ParameterExperience
                        || item instanceof ParameterLocation) {
                    checkBox.setButtonDrawable(R.drawable.filter_radio_button);
                }
            } else if (mModel == MODEL_FILTER) {
                if (item instanceof ParameterQualification || item instanceof ParameterExperience) {
                    checkBox.setButtonDrawable(R.drawable.filter_radio_button);
                }
            }

            // Reads the item back from the tag set below. On check it adds the item, then
            // single-choice kinds uncheck the other checked row, and that row's own listener
            // removes its item. Checking a sector cascades to its nested rows. Unchecking removes
            // the item and, for sectors, clears the nested rows.
            final CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ParameterBase item = (ParameterBase) checkBox.getTag();
                    if (isChecked) {
                        checkBox.setTextColor(COLOR_HIGHLIGHTED);
                        add(item);
                        if (item instanceof ParameterQualification) {
                            uncheckPreviousCheckBox(filterList, checkBox);
                        } else if (item instanceof ParameterSector) {
                            // This passes the subcategories layout itself. findViewById also
                            // matches a view's own id, so checkAllSub resolves it to this same
                            // layout.
                            checkAllSub(subcategoriesLayout, true);
                        } else if (item instanceof ParameterExperience) {
                            uncheckPreviousCheckBox(filterList, checkBox);
                        } else if (item instanceof ParameterLocation) {
                            if (mModel != MODEL_FILTER) {
                                uncheckPreviousCheckBox(filterList, checkBox);
                            }
                        } else if (item instanceof ParameterClassificationType) {
                            if (mModel != MODEL_FILTER)
                                uncheckPreviousCheckBox(filterList, checkBox);
                        }
                    } else {
                        checkBox.setTextColor(COLOR_NORMAL);
                        remove(item);
                        if (item instanceof ParameterSector) {
                            checkAllSub(subcategoriesLayout, false);
                        }
                    }
                }
            };

            // The tag carries the item for the listener, which reads it at the time of the change.
            checkBox.setTag(item);
            checkBox.setText(item.getValue());
            checkBox.setTypeface(FontRegistry.Regular);

            filterList.addView(checkBoxGroup);

            if (item instanceof ParameterMainSector) {

                // Toggles the nested sector list and swaps the plus and minus icon to match.
                subcategoryButton.setVisibility(View.VISIBLE);
                subcategoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (subcategoriesLayout.getVisibility() == View.VISIBLE) {
                            subcategoriesLayout.setVisibility(View.GONE);
                            subcategoryButton.setImageResource(R.drawable.filter_subcategory_plus);
                        } else {
                            subcategoriesLayout.setVisibility(View.VISIBLE);
                            subcategoryButton.setImageResource(R.drawable.filter_subcategory_minus);
                        }
                    }
                });

                // hasChecked records whether any nested sector is checked, and allChecked whether
                // every one is. With zero matching sectors allChecked stays true, so the main
                // sector box starts checked. Example: sector A is checked and B is not, so
                // hasChecked is true and allChecked is false. The parent starts unchecked but
                // highlighted, with the list expanded.
                boolean hasChecked = false;
                boolean allChecked = true;
                // Sectors always come from ParametersSearch, in both models. They are matched
                // case-insensitively on the sector's main sector id against the main sector's raw
                // id.
                for (final ParameterSector sector : ParametersSearch.getInstance().getParameterSector()) {
                    if (sector.getMainSector().equalsIgnoreCase(item.getRawId())) {
                        final LinearLayout checkBoxSubGroup = (LinearLayout) inflater.inflate(R.layout.checkbox_group, subcategoriesLayout, false);
                        final CompoundButton subCheckBox = (CompoundButton) checkBoxSubGroup.findViewById(R.id.checkbox);

                        subCheckBox.setTextColor(COLOR_NORMAL);
                        // The state is set before the listener is attached, so this only reflects
                        // the store.
                        subCheckBox.setChecked(contains(sector));

                        if (allChecked && !subCheckBox.isChecked()) {
                            allChecked = false;
                        }

                        if (!hasChecked && subCheckBox.isChecked()) {
                            hasChecked = true;
                        }

                        if (subCheckBox.isChecked()) {
                            subCheckBox.setTextColor(COLOR_HIGHLIGHTED);
                        } else {
                            subCheckBox.setTextColor(COLOR_NORMAL);
                        }

                        // After the sector is stored and recolored, the parent's check follows
                        // whether every sibling is checked. The parent item is only added or
                        // removed when this box is enabled. checkAllSub disables the boxes during
                        // its cascade, so the parent listener that started the cascade keeps sole
                        // charge of the parent item.
                        subCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                ParameterBase item = (ParameterBase) subCheckBox.getTag();
                                if (isChecked) {
                                    subCheckBox.setTextColor(COLOR_HIGHLIGHTED);
                                    add(item);
                                } else {
                                    subCheckBox.setTextColor(COLOR_NORMAL);
                                    remove(item);
                                }

                                if (hasChecked(subcategoriesLayout)) {
                                    checkBox.setTextColor(COLOR_HIGHLIGHTED);
                                } else {
                                    checkBox.setTextColor(COLOR_NORMAL);
                                }

                                // Sync the parent check box without triggering its own listener
                                ParameterBase parentItem = (ParameterBase) checkBox.getTag();
                                checkBox.setOnCheckedChangeListener(null);
                                if (hasAllSubChecked(subcategoriesLayout)) {
                                    checkBox.setChecked(true);
                                    if (subCheckBox.isEnabled() && !contains(parentItem)) {
                                        add(parentItem);
                                    }
                                } else {
                                    checkBox.setChecked(false);
                                    if (subCheckBox.isEnabled() && contains(parentItem)) {
                                        remove(parentItem);
                                    }
                                }

                                // Restores the parent listener that was detached for the silent
                                // sync above.
                                checkBox.setOnCheckedChangeListener(checkBoxListener);
                            }
                        });
                        subCheckBox.setTag(sector);
                        subCheckBox.setText(sector.getValue());
                        subCheckBox.setTypeface(FontRegistry.Regular);

                        subcategoriesLayout.addView(checkBoxSubGroup);
                    }
                }

                // The parent listener is not attached yet, so this sets the initial state without
                // touching the store.
                if (allChecked) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                // Any checked sector expands the list and highlights the parent, even when not all
                // of them are checked.
                if (hasChecked) {
                    subcategoriesLayout.setVisibility(View.VISIBLE);
                    subcategoryButton.setImageResource(R.drawable.filter_subcategory_minus);

                    checkBox.setTextColor(COLOR_HIGHLIGHTED);
                } else {
                    checkBox.setTextColor(COLOR_NORMAL);

                    // A main sector selected in the filters ("ms" + id) checks all of its sectors
                    String mainSector = Filters.getInstance().getMainSector();
                    // Example: a stored value of "ms7" gives "7", which matches the main sector
                    // whose raw id is "7". The cascade fires every nested listener, so each sector
                    // is added to the store. The boxes are disabled during it, so the main sector
                    // item itself is not added, but the last listener still checks the parent box.
                    if (mainSector != null && mainSector.startsWith("ms")) {
                        String mainSectorNumber = mainSector.substring(2);
                        if (mainSectorNumber.equalsIgnoreCase(item.getRawId())) {
                            checkAllSub(checkBoxGroup, true);
                            subcategoriesLayout.setVisibility(View.VISIBLE);
                            subcategoryButton.setImageResource(R.drawable.filter_subcategory_minus);
                        }
                    }
                }
            } else {
                // Rows other than main sectors have no nested list, so the expander and the list
                // stay hidden.
                subcategoryButton.setVisibility(View.GONE);
                subcategoriesLayout.setVisibility(View.GONE);
            }

            // Attached last, so none of the initial setChecked calls above reach the store through
            // this listener.
            checkBox.setOnCheckedChangeListener(checkBoxListener);
        }

        parent.addView(filterList);
    }

    /**
     * Unchecks the first other checked row and stops, on the basis that single-choice lists hold
     * at most one other checked row. Setting it to false fires that row's listener, which removes
     * its item and resets its color.
     */
    private void uncheckPreviousCheckBox(LinearLayout filterList, CompoundButton checkBox) {
        int childCount = filterList.getChildCount();

        for (int i = 0; i < childCount; i++) {
            CompoundButton checkbox = (CompoundButton) filterList.getChildAt(i).findViewById(R.id.checkbox);

            if (checkbox != checkBox && checkbox.isChecked()) {
                checkbox.setChecked(false);
                break;
            }
        }
    }

    /**
     * Returns true when there are no nested rows, so a parent with no sectors counts as fully
     * checked. Each nested row is searched for its checkbox_group view and then for the checkbox
     * inside it.
     */
    public boolean hasAllSubChecked(ViewGroup checkBoxGroup) {
        LinearLayout subcategories = (LinearLayout) checkBoxGroup.findViewById(R.id.subcategories);
        if (subcategories.getChildCount() > 0) {
            for (int j = 0; j < subcategories.getChildCount(); j++) {
                ViewGroup checkBoxGroup2 = (ViewGroup) subcategories.getChildAt(j);
                CompoundButton checkBox = (CompoundButton) checkBoxGroup2.findViewById(R.id.checkbox_group).findViewById(R.id.checkbox);
                if (!checkBox.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each box is disabled around setChecked so that the sector listeners skip their parent-item
     * handling. They still add or remove each sector in the store.
     */
    public boolean checkAllSub(ViewGroup checkBoxGroup, boolean checked) {
        LinearLayout subcategories = (LinearLayout) checkBoxGroup.findViewById(R.id.subcategories);
        if (subcategories.getChildCount() > 0) {
            for (int j = 0; j < subcategories.getChildCount(); j++) {
                ViewGroup checkBoxGroup2 = (ViewGroup) subcategories.getChildAt(j);
                CompoundButton checkBox = (CompoundButton) checkBoxGroup2.findViewById(R.id.checkbox_group).findViewById(R.id.checkbox);
                checkBox.setEnabled(false);
                checkBox.setChecked(checked);
                checkBox.setEnabled(true);
            }
        }
        return false;
    }

    /**
     * Returns true on the first checked top-level row of the list inside mGroup. After that it
     * checks the nested rows of the first subcategories layout that findViewById reaches under
     * mGroup.
     */
    private boolean hasChecked() {
        boolean found = true;
        ViewGroup viewGroup = (ViewGroup) mGroup.getChildAt(0);
        int j;
        ViewGroup checkBoxGroup2;
        for (j = 0; j < viewGroup.getChildCount(); j++) {
            checkBoxGroup2 = (ViewGroup) viewGroup.getChildAt(j);
            CompoundButton checkBox = (CompoundButton) checkBoxGroup2.findViewById(R.id.checkbox_group).findViewById(R.id.checkbox);
            if (checkBox.isChecked()) {
                return found;
            }
        }

        LinearLayout subcategories = (LinearLayout) mGroup.findViewById(R.id.subcategories);
        if (subcategories.getChildCount() > 0) {
            for (j = 0; j < subcategories.getChildCount(); j++) {
                checkBoxGroup2 = (ViewGroup) subcategories.getChildAt(j);
                CompoundButton checkBox = (CompoundButton) checkBoxGroup2.findViewById(R.id.checkbox_group).findViewById(R.id.checkbox);
                if (checkBox.isChecked()) {
                    return found;
                }
            }
        }

        found = false;
        return found;
    }

    /**
     * Tells whether any nested sector under this group is checked. The sector listener uses it to
     * decide the parent's highlight color.
     */
    private boolean hasChecked(LinearLayout checkBoxGroup) {
        LinearLayout subcategories = (LinearLayout) checkBoxGroup.findViewById(R.id.subcategories);
        if (subcategories.getChildCount() > 0) {
            for (int j = 0; j < subcategories.getChildCount(); j++) {
                ViewGroup checkBoxGroup2 = (ViewGroup) subcategories.getChildAt(j);
                CompoundButton checkBox = (CompoundButton) checkBoxGroup2.findViewById(R.id.checkbox_group).findViewById(R.id.checkbox);
                if (checkBox.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * add, remove and contains route to Filters for MODEL_FILTER and to the application model
     * otherwise, so the same UI edits either store.
     */
    private void add(ParameterBase item) {
        if (mModel == MODEL_FILTER) {
            Filters.getInstance().add(item);
        } else {
            Application.getApplicationModel().add(item);
        }
    }

    private void remove(ParameterBase item) {
        if (mModel == MODEL_FILTER) {
            Filters.getInstance().remove(item);
        } else {
            Application.getApplicationModel().remove(item);
        }
    }

    private boolean contains(ParameterBase item) {
        if (mModel == MODEL_FILTER) {
            return Filters.getInstance().contains(item);
        } else {
            return Application.getApplicationModel().contains(item);
        }
    }

    /**
     * On tablets the apply button stays hidden whatever value is passed in.
     */
    private void setApplyVisibility(boolean visible) {
        if (!Application.isTablet()) {
            mApplay.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
