/*
 * Builds the settings screen: link rows to base data, password and documents, a company-logo
 * toggle, a marketing-email toggle and the app version. Each link opens its screen as a fragment
 * over the content layout on tablets and as an activity on phones. Both toggles write to
 * AppSharedPref, which other screens such as the saved-jobs list read. The marketing toggle also
 * sends a request to the server. Logged-out users see only the logo setting and the version.
 */
package hu.dalronor.app.ui.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.impl.EmployeeCall;
import hu.dalronor.app.ui.activity.BaseDataActivity;
import hu.dalronor.app.ui.activity.ChangePasswordActivity;
import hu.dalronor.app.ui.activity.DocumentsActivity;
import hu.dalronor.app.ui.activity.NewsLettersActivity;
import hu.dalronor.app.FontRegistry;

public class SettingsFragment extends BaseFragment {

    private View mActionView;
    private CheckBox mShowLogo;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent so it can be added to the toolbar, which happens only on
        // tablets.
        mActionView = inflater.inflate(R.layout.appbar_settings, null);
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // On tablets this fragment sits over other content, so the back arrow removes just this
        // fragment.
        if (Application.isTablet()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
            toolbar.addView(mActionView);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction().remove(SettingsFragment.this).commit();
                }
            });
        }

        TextView baseData = (TextView) view.findViewById(R.id.settings_base_data);
        baseData.setTypeface(FontRegistry.Regular);
        baseData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBaseData();
            }
        });

        TextView password = (TextView) view.findViewById(R.id.settings_password);
        password.setTypeface(FontRegistry.Regular);
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPassword();
            }
        });

        TextView documents = (TextView) view.findViewById(R.id.settings_documents);
        documents.setTypeface(FontRegistry.Regular);
        documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDocuments();
            }
        });

        TextView companyLogo = (TextView) view.findViewById(R.id.settings_company_logo);
        companyLogo.setTypeface(FontRegistry.Regular);

        TextView companyLogoDescription = (TextView) view.findViewById(R.id.settings_company_logo_description);
        companyLogoDescription.setTypeface(FontRegistry.Regular);

        mShowLogo = (CheckBox) view.findViewById(R.id.company_logo);
        // Only the listener is set here; the checked state is restored in onResume, so a value
        // changed on another screen is picked up on return. Restoring fires this listener, which
        // writes the same value back.
        mShowLogo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSharedPref.getInstance().setSettingsViewLogo(isChecked);
            }
        });

        TextView edmText = (TextView) view.findViewById(R.id.settings_edm);
        edmText.setTypeface(FontRegistry.Regular);

        CheckBox mEDM = (CheckBox) view.findViewById(R.id.edm);
        // The saved state is applied before the listener is attached, so opening the screen does
        // not send a marketing request.
        mEDM.setChecked(AppSharedPref.getInstance().isMarketing());
        mEDM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is stored before the request is sent, and the server's answer is
                // ignored, so the local value stays changed even if the request fails.
                AppSharedPref.getInstance().setMarketing(isChecked);
                EmployeeCall.newPutModifyMarketingRequest().setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int status, Object result) {
                    }
                }).build().put();
            }
        });

        ImageView edmSeparator = (ImageView) view.findViewById(R.id.edm_separator);

        // The account rows, the marketing toggle and their separators exist only for logged-in
        // users; logged out, all of them are hidden together.
        if (AppSharedPref.getInstance().isLoggedIn()) {
            edmText.setVisibility(View.VISIBLE);
            mEDM.setVisibility(View.VISIBLE);
            edmSeparator.setVisibility(View.VISIBLE);
        } else {
            baseData.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
            documents.setVisibility(View.GONE);
            edmText.setVisibility(View.GONE);
            mEDM.setVisibility(View.GONE);
            edmSeparator.setVisibility(View.GONE);

            view.findViewById(R.id.settings_base_data_separator).setVisibility(View.GONE);
            view.findViewById(R.id.settings_password_separator).setVisibility(View.GONE);
            view.findViewById(R.id.settings_documents_separator).setVisibility(View.GONE);
        }

        TextView version = (TextView) view.findViewById(R.id.version);
        version.setTypeface(FontRegistry.Regular);
        // Shows the installed version name with a "v " prefix, for example "v 2.1". If the lookup
        // throws, the error is logged and the version field keeps its layout text.
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            version.setText("v " + info.versionName);
        } catch (Exception e) {
            Log.e("SettingsFragment", "Version number", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mShowLogo.setChecked(AppSharedPref.getInstance().getSettingsViewLogo());
    }

    /**
     * Opens the base-data screen: a fragment added over the content layout on tablets, or an
     * activity on phones.
     */
    private void showBaseData() {
        if (Application.isTablet()) {
            BaseDataFragment f = BaseDataFragment.newInstance();
            getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
        } else {
            startActivity(BaseDataActivity.newInstance());
        }
    }
    private void showNewsLetter() {
        if (Application.isTablet()) {
            NewsLettersFragment f = NewsLettersFragment.newInstance();
            getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
        } else {
            startActivity(NewsLettersActivity.newInstance());
        }
    }
    /**
     * Opens the password change screen, split between tablet and phone in the same way.
     */
    private void showPassword() {
        if (Application.isTablet()) {
            ChangePasswordFragment f = ChangePasswordFragment.newInstance();
            getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
        } else {
            startActivity(ChangePasswordActivity.newInstance());
        }
    }
    /**
     * Opens the documents screen, split between tablet and phone in the same way.
     */
    private void showDocuments() {
        if (Application.isTablet()) {
            DocumentsFragment f = DocumentsFragment.newInstance();
            getFragmentManager().beginTransaction().add(R.id.content_layout, f).commit();
        } else {
            startActivity(DocumentsActivity.newInstance());
        }
    }
}
