/*
 * Lets the user change their password. Three fields are checked locally in a fixed order; the
 * first failure shows an info dialog and stops, otherwise an EmployeeCall change-password request
 * is sent with PUT. The server's answer arrives as a boolean and is shown in a dialog, and on
 * success closing that dialog also removes the fragment on tablets or finishes the activity on
 * phones. On tablets the fragment fills its own toolbar and gives it a back arrow that removes the
 * fragment.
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
import hu.dalronor.app.network.OnRequestCompleteListener;
import hu.dalronor.app.network.impl.EmployeeCall;
import hu.dalronor.app.FontRegistry;

public class ChangePasswordFragment extends BaseFragment {

    private EditText mCurrentPassword;
    private EditText mNewPassword;
    private EditText mNewPasswordAgain;
    private View mActionView;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent and added to the toolbar only on tablets.
        mActionView = inflater.inflate(R.layout.appbar_change_password, null);
        return inflater.inflate(R.layout.fragment_change_password, container, false);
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
                    // Removes only this fragment and leaves the hosting activity open.
                    getFragmentManager().beginTransaction().remove(ChangePasswordFragment.this).commit();
                }
            });
        }

        mCurrentPassword = (EditText) view.findViewById(R.id.current_password);
        mCurrentPassword.setTypeface(FontRegistry.Regular);
        mNewPassword = (EditText) view.findViewById(R.id.new_password);
        mNewPassword.setTypeface(FontRegistry.Regular);
        mNewPasswordAgain = (EditText) view.findViewById(R.id.new_password_again);
        mNewPasswordAgain.setTypeface(FontRegistry.Regular);

        Button send = (Button) view.findViewById(R.id.send);
        send.setTypeface(FontRegistry.Bold);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyPassword();
            }
        });
    }

    /**
     * Checks run in this order: current password present, new password present, new password at
     * least 6 characters, confirmation present and equal to it. For example current "old" with new
     * "abc12" stops at the length check with the too-short message; new "abc123" with confirmation
     * "abc124" gets the mismatch message.
     */
    private void modifyPassword() {
        String currentPassword = mCurrentPassword.getText().toString();
        if (TextUtils.isEmpty(currentPassword)) {
            alert(R.string.error_invalid_password);
            return;
        }

        String password = mNewPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            alert(R.string.error_invalid_password);
            return;
        }
        if (password.length() < 6) {
            alert(R.string.error_password_too_short);
            return;
        }

        String passwordAgain = mNewPasswordAgain.getText().toString();
        // contentEquals compares the characters exactly, so letter case and trailing spaces count.
        if (TextUtils.isEmpty(passwordAgain) || !password.contentEquals(passwordAgain)) {
            alert(R.string.error_password_missmatch);
            return;
        }

        // All three values are sent, including the confirmation already checked equal to the new
        // password.
        EmployeeCall.newChangepasswordRequest(currentPassword, password, passwordAgain)
                .setOnRequestCompleteListener(new OnRequestCompleteListener() {
                    @Override
                    public void onRequestComplete(int responseCode, Object data) {
                        // The reply may arrive after the fragment has left its activity; without
                        // one no dialog can be built, so the result is dropped.
                        if (getActivity() == null) return;
                        // The listener's data is unboxed as a boolean: true means the change was
                        // accepted.
                        boolean result = (boolean) data;
                        if (result) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_title_info);
                            builder.setMessage(R.string.change_password_success);
                            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Tablets show this screen as a fragment that is removed here;
                                    // on phones the hosting activity is finished.
                                    if (Application.isTablet()) {
                                        getFragmentManager().beginTransaction().remove(ChangePasswordFragment.this).commit();
                                    } else {
                                        getActivity().finish();
                                    }
                                }
                            });
                            builder.show();

                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_title_info);
                            builder.setMessage(R.string.change_password_failed);
                            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                })
                .build()
                .put();
    }

    /**
     * Info dialog for the validation messages; its OK button only dismisses it.
     */
    private void alert(int resId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_info);
        builder.setMessage(resId);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
