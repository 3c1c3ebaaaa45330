/*
 * Shows a single-screen city picker. The layout is inflated, and the LocationView is preselected
 * with the application model's single city when one exists. The apply button closes the host
 * activity. On tablets both the apply button and the app bar are hidden, so this screen offers no
 * closing control of its own there.
 */
package hu.dalronor.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.network.entity.ParameterCity;
import hu.dalronor.app.ui.widget.LocationView;
import hu.dalronor.app.FontRegistry;

public class LocationFragment extends BaseFragment {

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LocationView locationView = (LocationView) view.findViewById(R.id.location);

        // May be null; in that case setSelectedCity is never called and the LocationView keeps
        // whatever selection it starts with.
        ParameterCity parameterCity = Application.getApplicationModel().getSingleCity();

        if (parameterCity != null) {
            locationView.setSelectedCity(parameterCity);
        }

        Button applay = (Button) view.findViewById(R.id.apply);
        applay.setTypeface(FontRegistry.Bold);
        applay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing the host activity is the whole apply action; the selected city is not
                // read back from the LocationView here.
                getActivity().finish();

            }
        });

        // The tablet check runs after the listener is attached, so the hidden button still has its
        // listener.
        if (Application.isTablet()) {
            applay.setVisibility(View.GONE);
        }

        if (Application.isTablet()) {
            view.findViewById(R.id.appbar).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
