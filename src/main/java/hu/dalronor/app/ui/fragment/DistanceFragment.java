/*
 * Shows a DistanceView preset with the application model's distance. On phones the Apply button
 * just finishes the host activity. On tablets both the Apply button and the app bar are hidden,
 * because the screen is embedded there.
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
import hu.dalronor.app.ui.widget.DistanceView;
import hu.dalronor.app.FontRegistry;

public class DistanceFragment extends BaseFragment {

    public static DistanceFragment newInstance() {
        return new DistanceFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_distance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DistanceView mDistanceView = (DistanceView) view.findViewById(R.id.distance);
        mDistanceView.setDistance(Application.getApplicationModel().distance);

        Button applay = (Button) view.findViewById(R.id.apply);
        applay.setTypeface(FontRegistry.Bold);
        applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply only closes the activity; the distance is not read back from the view
                // here.
                getActivity().finish();
            }
        });
        if (Application.isTablet()) {
            applay.setVisibility(View.GONE);
        }

        if (Application.isTablet()) {
            view.findViewById(R.id.appbar).setVisibility(View.GONE);
        }
    }
}
