/*
 * Reports the result of an API request to the user. When the call ends with HTTP 200, it shows a
 * success dialog using the held view's context. Any other return code shows nothing.
 */
package hu.dalronor.employee.ui.widget;

import android.app.AlertDialog;

import hu.dalronor.app.R;

import analytics.ResultCallback;
import hu.dalronor.app.ui.widgets.WarningForActivationView;

import java.net.HttpURLConnection;

public final class RequestResultListener implements ResultCallback {
    final WarningForActivationView view;

    RequestResultListener(WarningForActivationView view) {
        this.view = view;
    }

    @Override
    public void onResult(int returnCode, Object result) {
        // Only exactly 200 counts as success, so other 2xx codes also produce no dialog.
        if (returnCode == HttpURLConnection.HTTP_OK) {
            new AlertDialog.Builder(view.getContext())
                    .setTitle(R.string.email_request_success_title)
                    .setMessage(R.string.email_request_success_message)
                    .setPositiveButton(R.string.dialog_ok, null)
                    .show();
        }
    }
}
