/*
 * Shows a newsletter screen with one category row, whose value text stays hidden. Tapping the row
 * opens the parameter list with index 3. On tablets that list replaces the contents of
 * content_layout; on phones it starts ParameterListActivity. On tablets the fragment also gets a
 * toolbar with a back button that removes it. The soft keyboard is forced hidden as soon as the
 * fragment is created.
 */
package hu.dalronor.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.ui.activity.ParameterListActivity;
import hu.dalronor.app.FontRegistry;

public class NewsLetterFragment extends BaseFragment {

    private View mActionView;

    public static NewsLetterFragment newInstance() {
        return new NewsLetterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on the host activity's window, so the hidden-keyboard mode applies to the whole
        // activity, not just this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent so it can be added into the tablet toolbar in onViewCreated.
        mActionView = inflater.inflate(R.layout.appbar_newsletter, null);

        return inflater.inflate(R.layout.fragment_newsletter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (Application.isTablet()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
            toolbar.addView(mActionView);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction().remove(NewsLetterFragment.this).commit();
                }
            });
        }

        setUpView(
                view,
                R.id.category_home,
                R.id.category_title,
                R.id.category_value,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSectors();
                    }
                });
    }

    /**
     * Takes the row's view ids and the click handler as parameters instead of fixed ids, so the
     * same routine can wire any row built from this layout pattern. Only the home container
     * receives the click listener; the title and value views get fonts, and the value is hidden.
     */
    private void setUpView(View view, int idHome, int idCategoryTitle, int idCategoryValue, View.OnClickListener listener) {
        View home = view.findViewById(idHome);
        TextView titleTextView = (TextView) view.findViewById(idCategoryTitle);
        TextView valueTextView = (TextView) view.findViewById(idCategoryValue);
        valueTextView.setVisibility(View.GONE);
        titleTextView.setTypeface(FontRegistry.Regular);
        valueTextView.setTypeface(FontRegistry.Regular);

        home.setOnClickListener(listener);
    }

    private void showSectors() {
        // Passes the fixed index 3 to showApplicationParameters.
        showApplicationParameters(3);
    }

    /**
     * On tablets this replaces whatever content_layout holds, this fragment included, with a
     * filter-mode ParameterListFragment. On phones it starts a ParameterListActivity created with
     * the same index.
     */
    public void showApplicationParameters(int paramIndex) {
        if (Application.isTablet()) {
            ParameterListFragment f = ParameterListFragment.newFilterInstance(paramIndex);
            getFragmentManager().beginTransaction().replace(R.id.content_layout, f).commit();
        } else {
            Intent paramListIntent = ParameterListActivity.newFilterInstance(paramIndex);
            startActivity(paramListIntent);
        }
    }
}
