/*
 * Edits the user's base data held in the shared application model: a name, four parameter lists, a
 * home city, a travel distance and a currently-working checkbox. Each change to the name or the
 * checkbox is written to the model and saved to file at once. Picking list values, the city or the
 * distance opens another screen: a fragment in R.id.parameter_list_layout2 on tablets, or an
 * activity on phones. The labels are rebuilt from the model in onActivityCreated, on each resume,
 * and on tablets whenever the model notifies its observers. The save button sends an EmployeeCall
 * PUT request and, on HTTP 200, copies the working flag into the stored user.
 */
package hu.dalronor.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.model.ApplicationModel;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.entity.ParameterBase;
import hu.dalronor.app.network.entity.ParameterCity;
import hu.dalronor.app.network.entity.ParameterMainSector;
import hu.dalronor.app.network.entity.ParameterSector;
import hu.dalronor.app.network.entity.ParametersSearch;
import hu.dalronor.app.network.entity.User;
import hu.dalronor.app.network.impl.EmployeeCall;
import hu.dalronor.app.ui.SimpleTextWatcher;
import hu.dalronor.app.ui.activity.DistanceActivity;
import hu.dalronor.app.ui.activity.LocationActivity;
import hu.dalronor.app.ui.activity.ParameterListActivity;
import hu.dalronor.app.ui.widget.DistanceView;
import hu.dalronor.app.FontRegistry;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BaseDataFragment extends BaseFragment {

    private View mActionView;
    private EditText mName;
    /**
     * Shared model from Application; this fragment reads it for display and writes the name and
     * working flag into it directly.
     */
    private ApplicationModel mModel;
    private TextView mQualificationTitle;
    private TextView mQualification;
    private TextView mLangTitle;
    private TextView mLang;
    private TextView mSectorTitle;
    private TextView mSector;
    private TextView mExperienceTitle;
    private TextView mExperience;
    private TextView mHomeTitle;
    private TextView mHome;
    private TextView mDistanceTitle;
    private TextView mDistance;
    private CheckBox mCurrentlyWorking;
    /**
     * Created only on tablets, so it stays null on phones; it is added to the model in
     * onViewCreated and removed in onDestroyView.
     */
    private Observer mModelObserver;

    public static BaseDataFragment newInstance() {
        return new BaseDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the name field is
        // editable.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mModel = Application.getApplicationModel();
        if (Application.isTablet()) {
            mModelObserver = new Observer() {
                @Override
                public void update(Observable observable, Object o) {
                    updateUI();
                }
            };
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActionView = inflater.inflate(R.layout.appbar_base_data, null);
        return inflater.inflate(R.layout.fragment_base_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On tablets the cancel button removes only this fragment instead of closing an activity,
        // and the observer starts receiving model notifications here.
        if (Application.isTablet()) {
            View backView = view.findViewById(R.id.appbar_cancel);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction().remove(BaseDataFragment.this).commit();
                }
            });
            mModel.addObserver(mModelObserver);
        }

        mName = (EditText) view.findViewById(R.id.name);
        mName.setTypeface(FontRegistry.Regular);
        // Each keystroke stores the whole text in the model and rewrites the model file; updateUI,
        // fillEmpty and fillUIWithDefaultValues also call setText on this field, which fires this
        // watcher and saves again.
        mName.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mModel.name = s.toString();
                Application.saveApplicationModelToFile(mModel);
            }
        });

        mQualificationTitle = (TextView) view.findViewById(R.id.qualification_title);
        mQualificationTitle.setTypeface(FontRegistry.Bold);
        View qualificationButton = view.findViewById(R.id.qualification_button);
        qualificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showQualifications();
            }
        });
        mQualification = (TextView) view.findViewById(R.id.qualification);
        mQualification.setTypeface(FontRegistry.Regular);

        mLangTitle = (TextView) view.findViewById(R.id.lang_title);
        mLangTitle.setTypeface(FontRegistry.Bold);
        View langButton = view.findViewById(R.id.lang_button);
        langButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLangs();
            }
        });
        mLang = (TextView) view.findViewById(R.id.lang);
        mLang.setTypeface(FontRegistry.Regular);

        mSectorTitle = (TextView) view.findViewById(R.id.sector_title);
        mSectorTitle.setTypeface(FontRegistry.Bold);
        View sectorButton = view.findViewById(R.id.sector_button);
        sectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSectors();
            }
        });
        mSector = (TextView) view.findViewById(R.id.sector);
        mSector.setTypeface(FontRegistry.Regular);

        mExperienceTitle = (TextView) view.findViewById(R.id.experience_title);
        mExperienceTitle.setTypeface(FontRegistry.Bold);
        View experienceButton = view.findViewById(R.id.experience_button);
        experienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExperiences();
            }
        });
        mExperience = (TextView) view.findViewById(R.id.experience);
        mExperience.setTypeface(FontRegistry.Regular);

        mHomeTitle = (TextView) view.findViewById(R.id.home_title);
        mHomeTitle.setTypeface(FontRegistry.Bold);
        View homeButton = view.findViewById(R.id.home_button);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHome();
            }
        });
        mHome = (TextView) view.findViewById(R.id.home);
        mHome.setTypeface(FontRegistry.Regular);

        mDistanceTitle = (TextView) view.findViewById(R.id.distance_title);
        mDistanceTitle.setTypeface(FontRegistry.Bold);
        View distanceButton = view.findViewById(R.id.distance_button);
        distanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDistance();
            }
        });
        mDistance = (TextView) view.findViewById(R.id.distance);
        mDistance.setTypeface(FontRegistry.Regular);

        TextView currentlyWorkingTitle = (TextView) view.findViewById(R.id.currently_working_title);
        currentlyWorkingTitle.setTypeface(FontRegistry.Regular);
        mCurrentlyWorking = (CheckBox) view.findViewById(R.id.currently_working);
        // Fires on user taps and also when fillUIWithDefaultValues calls setChecked with a
        // different state; each time the model is saved to file.
        mCurrentlyWorking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mModel.isWorkingCurrently = b;
                Application.saveApplicationModelToFile(mModel);
            }
        });

        Button save = (Button) view.findViewById(R.id.save_to_server);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmployeeCall.newPutRequest()
                        .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                            @Override
                            public void onRequestComplete(int responseCode, Object data) {
                                // The stored user takes the flag once the server has it. RemoteCall
                                // alerts an HTTP error itself; a failed connection is told here.
                                if (responseCode == HttpURLConnection.HTTP_OK) {
                                    // The stored user is read, changed and written back, so only
                                    // its working flag is replaced and its other fields are kept.
                                    User user = AppSharedPref.getInstance().getUser();
                                    user.isWorkingCurrently = mModel.isWorkingCurrently;
                                    AppSharedPref.getInstance().setUser(user);
                                    // Reports the change to MobileAppCampaign before the
                                    // confirmation dialog is shown.
                                    MobileAppCampaign.getInstance().baseDataModified(getActivity());
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(R.string.dialog_title_info);
                                    builder.setMessage(R.string.base_data_saved);
                                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                } else if (responseCode < 400) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(R.string.dialog_title_info);
                                    builder.setMessage(R.string.network_problem);
                                    builder.setPositiveButton(R.string.dialog_ok, null);
                                    builder.show();
                                }
                            }
                        })
                        .build()
                        .put();

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Null on phones, where no observer was added to the model.
        if (mModelObserver != null) {
            mModel.deleteObserver(mModelObserver);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has bound every view, so all fields are non-null here; this is
        // the only place the checkbox is set from the model.
        fillUIWithDefaultValues();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the labels each time the screen comes back, e.g. after a phone-side list,
        // location or distance activity closes.
        updateUI();
    }

    /**
     * START PARAMETER LIST ACTIVITY
     */

    private void showQualifications() {
        showApplicationParameters(1);
    }

    private void showLangs() {
        showApplicationParameters(2);
    }

    private void showSectors() {
        showApplicationParameters(3);
    }

    private void showExperiences() {
        showApplicationParameters(4);
    }

    private void showHome() {
        if (Application.isTablet()) {
            LocationFragment f = LocationFragment.newInstance();
            // On tablets the location picker replaces whatever is in the second pane, so only one
            // picker shows there at a time.
            getFragmentManager().beginTransaction().replace(R.id.parameter_list_layout2, f).commit();
        } else {
            Intent locationIntent = LocationActivity.newInstance();
            startActivity(locationIntent);
        }
    }

    private void showDistance() {
        if (Application.isTablet()) {
            DistanceFragment f = DistanceFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.parameter_list_layout2, f).commit();
        } else {
            Intent locationIntent = DistanceActivity.newInstance();
            startActivity(locationIntent);
        }
    }


    /**
     * Types 1 to 4 are the codes used by the qualification, language, sector and experience
     * buttons; the same number goes to the tablet fragment and to the phone activity.
     */
    public void showApplicationParameters(int parametersType) {
        if (Application.isTablet()) {
            ParameterListFragment f = ParameterListFragment.newApplicationInstance(parametersType);
            getFragmentManager().beginTransaction().replace(R.id.parameter_list_layout2, f).commit();
        } else {
            Intent paramListIntent = ParameterListActivity.newApplicationInstance(parametersType);
            startActivity(paramListIntent);
        }
    }

    /**
     * BUILD THE UI FOR SHOWING DATA
     */

    public void updateUI() {

        // The list labels are overwritten by setTitleText below anyway, but the home label is set
        // only when the model has a city, so fillEmpty is what blanks it otherwise.
        fillEmpty();

        mName.setText(mModel.name);

        // The distance is turned into a string before it is put into DistanceView's label
        // template.
        mDistance.setText(String.format(DistanceView.mLabelTemplate, String.valueOf(mModel.distance)));

        setTitleText(mQualificationTitle, mQualification, "", mModel.qualifications);
        setTitleText(mLangTitle, mLang, "", mModel.languages);
        setTitleText(mSectorTitle, mSector, "", mModel.mainSector);
        setTitleText(mExperienceTitle, mExperience, "", mModel.experiences);
        // Only the first city of the list is shown.
        if (mModel.city != null && !mModel.city.isEmpty()) {
            setTitleText(mHomeTitle, mHome, "", mModel.city.get(0));
        }

    }

    /**
     * Resets every value label to empty and the name to the model's name; titles and their
     * centring rules are left as they were.
     */
    private void fillEmpty() {

        mName.setText(mModel.name);
        mDistance.setText("");
        mQualification.setText("");
        mLang.setText("");
        mSector.setText("");
        mExperience.setText("");
        mHome.setText("");

    }


    /**
     * Differs from updateUI in also laying out the home title when there is no city and in setting
     * the checkbox from the model.
     */
    public void fillUIWithDefaultValues() {

        fillEmpty();

        mName.setText(mModel.name);

        setTitleText(mQualificationTitle, mQualification, "", mModel.qualifications);
        setTitleText(mLangTitle, mLang, "", mModel.languages);
        setTitleText(mSectorTitle, mSector, "", mModel.mainSector);
        setTitleText(mExperienceTitle, mExperience, "", mModel.experiences);
        if (mModel.city != null && !mModel.city.isEmpty()) {
            setTitleText(mHomeTitle, mHome, "", mModel.city.get(0));
        } else {
            // The cast selects the ParameterCity overload; with null it builds nothing, so the
            // home value gets the empty default text and its title is centred.
            setTitleText(mHomeTitle, mHome, "", (ParameterCity) null);
        }

        mCurrentlyWorking.setChecked(mModel.isWorkingCurrently);

        mDistance.setText(String.format(DistanceView.mLabelTemplate, mModel.distance));

    }

    /**
     * Joins the display values of params with ", " and passes the result to setUpLayout. The
     * sector list is recognised by reference (params == mModel.mainSector), not by content, and is
     * grouped: when every sector of a main sector in the full ParametersSearch catalogue is
     * selected, that main sector's name is shown once in place of its members.
     */
    public void setTitleText(TextView labelView, TextView titleView, String defaultText, List<? extends ParameterBase> params) {
        StringBuilder stringBuilder = new StringBuilder();

        // Sectors are grouped: a fully selected main sector is shown by its own name
        if (params == mModel.mainSector) {
            // Caches [selected count, catalogue count] per main sector key, so each key is counted
            // only on its first sector.
            Map<String, Integer[]> mainSectors = new HashMap<>();
            List<String> addedMainSectors = new ArrayList<>();
            // Example: the catalogue has three sectors under main sector "X" and all three are
            // selected, so count=3 and countAll=3 and the name of "X" is written once; with only
            // two selected, count=2 and each of those two sector values is written.
            for (int i = 0, size = params.size(); i < size; i++) {
                ParameterSector sector = (ParameterSector) params.get(i);

                int count = 0;
                int countAll = 0;
                if (mainSectors.containsKey(sector.getMainSector())) {
                    Integer[] ints = mainSectors.get(sector.getMainSector());
                    count = ints[0];
                    countAll = ints[1];
                } else {
                    for (ParameterSector sector2 : ParametersSearch.getInstance().getParameterSector()) {
                        // Main sector keys are compared ignoring case, both against the catalogue
                        // and against the other selected sectors.
                        if (sector2.getMainSector().equalsIgnoreCase(sector.getMainSector())) {
                            countAll += 1;
                        }
                    }

                    for (int j = 0; j < size; j++) {
                        ParameterSector ps = (ParameterSector) params.get(j);
                        if (ps.getMainSector().equalsIgnoreCase(sector.getMainSector())) {
                            count += 1;
                        }
                    }

                    mainSectors.put(sector.getMainSector(), new Integer[]{count, countAll});

                }


                if (count == countAll) {
                    // addedMainSectors stops later members of a complete group from writing its
                    // name again.
                    if (!addedMainSectors.contains(sector.getMainSector())) {
                        addedMainSectors.add(sector.getMainSector());

                        boolean found = false;
                        int k = 0;
                        String mainSectorName = "";
                        // Main sector ids are matched with their first two characters dropped; the
                        // loop stops at the first match, and if none matches an empty name is
                        // appended.
                        while (!found && k < ParametersSearch.getInstance().getParameterMainSector().size()) {
                            ParameterMainSector mainSector = (ParameterMainSector) ParametersSearch.getInstance().getParameterMainSector().get(k);
                            if (sector.getMainSector().equalsIgnoreCase(mainSector.getId().substring(2))) {
                                found = true;
                                mainSectorName = mainSector.getValue();
                            } else {
                                k++;
                            }
                        }

                        stringBuilder.append(mainSectorName).append(", ");
                    }
                } else {
                    stringBuilder.append(sector.getValue()).append(", ");
                }
            }


        } else {
            // Other lists are joined in their stored order.
            for (int i = 0, size = params.size(); i < size; i++) {
                stringBuilder.append(params.get(i).getValue()).append(", ");
            }
        }

        setUpLayout(labelView, titleView, stringBuilder, defaultText);
    }

    /**
     * A null city leaves the builder empty, which setUpLayout turns into the default text.
     */
    public void setTitleText(TextView labelView, TextView titleView, String defaultText, ParameterCity params) {
        StringBuilder stringBuilder = new StringBuilder();

        if (params != null) {
            stringBuilder.append(params.getCity()).append(", ");
        }

        setUpLayout(labelView, titleView, stringBuilder, defaultText);
    }


    private void setUpLayout(TextView labelView, TextView titleView, StringBuilder stringBuilder, String defaultText) {
        // The label's parent must be a RelativeLayout, since its layout params are cast to
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) labelView.getLayoutParams();

        // Nothing selected: the default text is shown and the label is centred vertically.
        if (stringBuilder.length() == 0) {
            titleView.setText(defaultText);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else {
            // Drops the trailing ", " left by every append, e.g. "German, English, " becomes
            // "German, English"; passing 0 removes the centring rule.
            titleView.setText(stringBuilder.subSequence(0, stringBuilder.length() - 2));
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        }
        // The params are set back so that the changed rule is applied to the label.
        labelView.setLayoutParams(lp);
    }

}
