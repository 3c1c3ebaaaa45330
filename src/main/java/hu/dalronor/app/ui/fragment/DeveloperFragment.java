/*
 * Shows a developer settings screen with three controls: an API mode radio group, a debug checkbox
 * and an API version field. onViewCreated fills them from AppSharedPref, and save writes them
 * back. save then calls Constants.setUpUrls, clears the stored OAuth response and the splash
 * state, and hands control to the host activity. On tablets the screen sits inside another
 * activity's layout, so its toolbar gets the action view and a back arrow that removes only this
 * fragment.
 */
package hu.dalronor.app.ui.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.Constants;
import hu.dalronor.app.ui.activity.DeveloperActivity;
import hu.dalronor.app.ui.activity.MainActivity;
import hu.dalronor.app.FontRegistry;

public class DeveloperFragment extends BaseFragment {

    /**
     * Its checked button id is what save maps back to the stored API mode 0, 1 or 2.
     */
    private RadioGroup mApiMode;

    private RadioButton mApiRelease;
    private RadioButton mApiTest;
    private RadioButton mApiTestStable;

    private CheckBox mDebugMode;

    private EditText mApiVersion;

    /**
     * Inflated in onCreateView but attached to the toolbar only on tablets; on phones it is never
     * shown.
     */
    private View mActionView;

    public static DeveloperFragment newInstance() {
        return new DeveloperFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so it has no parent until onViewCreated adds it to the
        // toolbar.
        mActionView = inflater.inflate(R.layout.appbar_developer, null);
        return inflater.inflate(R.layout.fragment_developer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On tablets this fragment is embedded rather than hosted by its own activity, so it
        // supplies its own toolbar content and back navigation.
        if (Application.isTablet()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
            toolbar.addView(mActionView);

            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the fragment closes only this screen and leaves the host activity
                    // running.
                    getFragmentManager().beginTransaction()
                            .remove(DeveloperFragment.this)
                            .commit();
                }
            });
        }

        mApiMode = (RadioGroup) view.findViewById(R.id.api_mode);
        mApiRelease = (RadioButton) view.findViewById(R.id.api_mode_release);
        mApiRelease.setButtonDrawable(R.drawable.filter_radio_button);
        mApiTest = (RadioButton) view.findViewById(R.id.api_mode_test);
        mApiTest.setButtonDrawable(R.drawable.filter_radio_button);
        mApiTestStable = (RadioButton) view.findViewById(R.id.api_mode_test_stable);
        mApiTestStable.setButtonDrawable(R.drawable.filter_radio_button);

        mDebugMode = (CheckBox) view.findViewById(R.id.debug_mode);

        mApiVersion = (EditText) view.findViewById(R.id.api_version);

        // initialize data
        int apiMode = AppSharedPref.getInstance().getApiMode();
        // Stored modes 0, 1 and 2 select release, test and test-stable. Any other value leaves all
        // three unchecked; save then matches no case and keeps the stored mode as it was.
        switch (apiMode) {
            case 0: {
                mApiRelease.setChecked(true);
                break;
            }

            case 1: {
                mApiTest.setChecked(true);
                break;
            }

            case 2: {
                mApiTestStable.setChecked(true);
                break;
            }
        }

        mDebugMode.setChecked(AppSharedPref.getInstance().isDebugMode());

        mApiVersion.setText(AppSharedPref.getInstance().getApiVersion());

        // Version number
        TextView version = (TextView) view.findViewById(R.id.version);
        version.setTypeface(FontRegistry.Regular);

        // A failed package lookup is only logged, and the version view keeps whatever text the
        // layout gives it.
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);

            // For example, versionName 1.4 and versionCode 27 give the text "Version 1.4 Build
            // 27".
            version.setText("Version " + info.versionName + " Build " + info.versionCode);
        } catch (Exception e) {
            Log.e("DeveloperFragment", "Version number", e);
        }

        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Steps run in order: default the version, store mode, version and debug flag, rebuild URLs,
     * clear auth data, then notify the host. The host is notified last, so it sees the new
     * settings.
     */
    private void save() {
        // check API version
        if (TextUtils.isEmpty(mApiVersion.getText().toString())) {
            // set default API version
            mApiVersion.setText("v2");
        }

        // API mode
        int apiMode = mApiMode.getCheckedRadioButtonId();
        // Reverse of the mapping in onViewCreated. If no button is checked, the id is -1 and the
        // stored mode is left unchanged.
        switch (apiMode) {
            case R.id.api_mode_release: {
                AppSharedPref.getInstance().setApiMode(0);
                break;
            }

            case R.id.api_mode_test: {
                AppSharedPref.getInstance().setApiMode(1);
                break;
            }

            case R.id.api_mode_test_stable: {
                AppSharedPref.getInstance().setApiMode(2);
                break;
            }
        }

        // API version
        AppSharedPref.getInstance().setApiVersion(mApiVersion.getText().toString());

        // debug mode
        AppSharedPref.getInstance().setDebugMode(mDebugMode.isChecked());

        // setup urls
        Constants.setUpUrls();

        // delete old auth data
        AppSharedPref.getInstance().deleteOAuthResponse();
        // Both clears run before the host's logout and getOAuthData calls below, so those calls
        // happen after the old auth data is gone.
        AppSharedPref.getInstance().resetSplash();

        Activity activity = getActivity();
        // If there is no activity, or it is finishing, the settings are still saved but no
        // navigation happens.
        if (activity != null && !activity.isFinishing()) {
            // MainActivity removes this fragment, then logs out and requests OAuth data again.
            // DeveloperActivity gets exitWithSave, and any other host gets nothing more.
            if (activity instanceof MainActivity) {
                getFragmentManager().beginTransaction()
                        .remove(this)
                        .commit();

                ((MainActivity) activity).executeLogout();
                ((MainActivity) activity).getOAuthData();
            } else if (activity instanceof DeveloperActivity) {
                ((DeveloperActivity) activity).exitWithSave();
            }
        }
    }
}
