/*
 * Collects a new password twice, checks it locally and posts it together with the reset hash
 * through EmployeeCall. On HTTP 200 it shows a success dialog, and closing that dialog closes the
 * screen. The hash is set by newInstance and kept in a serializable NewPasswordFragmentData. That
 * object is written in onSaveInstanceState and read back in onCreateView, so a recreated fragment
 * still sends the right hash. Tablets show the form as a removable fragment with its own toolbar;
 * phones finish the hosting activity instead.
 */
package hu.dalronor.app.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.network.MobileAppCampaign;
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.impl.EmployeeCall;
import hu.dalronor.app.util.AppUtil;
import hu.dalronor.app.FontRegistry;

import java.net.HttpURLConnection;

public class NewPasswordFragment extends BaseFragment {

    /**
     * Bundle key under which mData is saved and restored.
     */
    private static final String BUNDLE_KEY = "NewPasswordFragment::BUNDLE_KEY";

    /**
     * Initialised eagerly so that setHash works right after construction, which newInstance relies
     * on before the fragment is attached.
     */
    private NewPasswordFragmentData mData = new NewPasswordFragmentData();
    private EditText mPassword;
    private EditText mPasswordAgain;
    private View mActionView;

    public static NewPasswordFragment newInstance(String hash) {
        final NewPasswordFragment fragment = new NewPasswordFragment();
        fragment.setHash(hash);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the system recreates the fragment, newInstance is not called again; only this
        // restore brings back the hash.
        if (savedInstanceState != null) {
            mData = (NewPasswordFragmentData) savedInstanceState.getSerializable(BUNDLE_KEY);
        }

        // Inflated without a parent so onViewCreated can add it to the toolbar; it is used only on
        // tablets.
        mActionView = inflater.inflate(R.layout.appbar_new_password, null);

        return inflater.inflate(R.layout.fragment_new_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On tablets the fragment shares a layout with others, so its back button removes only
        // this fragment; on phones the toolbar is left untouched here.
        if (Application.isTablet()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.appbar);
            toolbar.addView(mActionView);
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().beginTransaction().remove(NewPasswordFragment.this).commit();
                }
            });
        }

        mPassword = (EditText) view.findViewById(R.id.password);
        mPassword.setTypeface(FontRegistry.Regular);

        mPasswordAgain = (EditText) view.findViewById(R.id.password_again);
        mPasswordAgain.setTypeface(FontRegistry.Regular);

        Button send = (Button) view.findViewById(R.id.send);
        send.setTypeface(FontRegistry.Bold);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyPassword();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(BUNDLE_KEY, mData);
    }

    /**
     * Hides the keyboard, then validates before any network call. The checks run in order, and the
     * first failing one shows its message: empty, then shorter than 6 characters, then a missing
     * or different repeat. For example, "abc" fails as too short, while "abcdef" repeated as
     * "abcdeg" fails as a mismatch. Exactly 6 characters passes the length check.
     */
    private void modifyPassword() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            AppUtil.hideKeyboard(view);
        }

        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            alert(R.string.error_invalid_password);
        } else if(password.length() < 6){
        	alert(R.string.error_password_too_short);
        } else {
            String passwordAgain = mPasswordAgain.getText().toString();
            if (TextUtils.isEmpty(passwordAgain) || !password.contentEquals(passwordAgain)) {
                alert(R.string.error_password_missmatch);
            } else {
                // Only input that passes every check reaches the server; the request sends the
                // stored hash and the typed password.
                EmployeeCall.newNewpasswordRequest(mData.mHash, password)
                        .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                            @Override
                            public void onRequestComplete(int status, Object result) {
                                // Only status 200 is acted on, and only while the fragment is
                                // still attached. Any other status leaves the form open with no
                                // message.
                                if (status == HttpURLConnection.HTTP_OK && getActivity() != null) {
                                	MobileAppCampaign.getInstance().passwordModification(getActivity());
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(R.string.dialog_title_info);
                                    builder.setMessage(R.string.successful_password_change);
                                    builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // Closing is tied to dismissal rather than to the OK click, so
                                    // the screen also closes if the dialog is dismissed another
                                    // way, such as with the back key.
                                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            closeFragment();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        })
                        .build()
                        .post();
            }
        }
    }
    
    /**
     * Tablets drop just this fragment from the shared layout; phones finish the activity that
     * hosts it.
     */
    private void closeFragment() {
    	if (Application.isTablet()) {
            getFragmentManager().beginTransaction().remove(this).commit();
        } else {
        	getActivity().finish();
        }
	}

	/**
	 * Shows an info dialog with a single OK button; the form stays open so the user can correct
	 * the input.
	 */
	private void alert(int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_info);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void setHash(String hash) {
        mData.mHash = hash;
    }
}
