/*
 * Builds and runs one HTTP request on a background thread. Its settings come through chained
 * setters, and the result goes to an OnRequestCompleted listener. finish reads the stored URL,
 * method, flags and payload, and adds a bearer token from AppSharedPref when one is stored. It
 * writes the payload as UTF-8 text, then reads the body from the normal or the error stream. Each
 * step is recorded as a label and value pair. That list is then logged, written through FileDebug,
 * shown as a dialog in debug mode and sent to Bugsnag for some 4xx codes. The setters must run
 * before finish, because the thread reads the fields when it runs.
 */
package hu.dalronor.app.network;

import android.app.Activity;
import android.os.Build;
import androidx.core.util.Pair;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.MetaData;
import com.bugsnag.android.Severity;

import hu.dalronor.app.Application;
import hu.dalronor.app.FileDebug;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.util.NetworkUtil;
import app.util.DeviceUtils;
import app.util.ErrorDialogs;
import app.util.StreamUtil;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

public class HttpConnection {

  private String mUrl;
  private String mMethod;
  private boolean mEnableInput;
  private boolean mEnableOutput;
  /**
   * Used as its toString() text for the request body, the logs and the Bugsnag metadata.
   */
  private Object mPayload;
  /**
   * Keeps its previous value, 0 for a new instance, when an exception is thrown before the
   * response code is read, and the listener then gets that value.
   */
  private int mStatus;
  private String mResponse;
  /**
   * Only compared with zero: when it is 0, a 401 response is not reported to Bugsnag.
   */
  private int mOAuthErrorCounter;


  public HttpConnection setUrl(String url) {
    mUrl = url;
    return this;
  }

  public HttpConnection setMethod(String mMethod) {
    this.mMethod = mMethod;
    return this;
  }

  public HttpConnection setOAuthErrorCounter(int oAuthErrorCounter) {
    mOAuthErrorCounter = oAuthErrorCounter;
    return this;
  }

  public HttpConnection enableInput() {
    mEnableInput = true;
    return this;
  }

  public HttpConnection enableOutput() {
    mEnableOutput = true;
    return this;
  }

  public HttpConnection setPayload(Object payload) {
    mPayload = payload;
    return this;
  }


  /**
   * Returns at once. The request, the logging and the listener call all run on a new daemon
   * thread, so the listener is called on that thread and not on the UI thread.
   */
  public void finish(final OnRequestCompleted completedListener) {

    Thread t = new Thread(new Runnable() {
      @Override
      public void run() {
        // Pairs are added in order as the request goes on, so the log shows how far it got even
        // when an exception stops it early.
        ArrayList<Pair<String, String>> errorBuffer = new ArrayList<>();
        try {
          errorBuffer.add(new Pair<String, String>("URL", "" + mUrl));
          errorBuffer.add(new Pair<String, String>("METHOD", "" + mMethod));
          HttpURLConnection connection = (HttpURLConnection)new URL(mUrl).openConnection();
          // Connect and read timeouts use the same value.
          connection.setConnectTimeout(10000);
          connection.setReadTimeout(10000);
          // No Authorization header is sent when no token is stored.
          String token = AppSharedPref.getInstance().getAccessToken();
          if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
          }
          connection.setRequestMethod(mMethod);
          connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
          connection.setRequestProperty("x-os", "Android");
          connection.setRequestProperty("x-os-version", Build.VERSION.RELEASE);
          connection.setRequestProperty("x-app-version", DeviceUtils.INSTANCE.getVersionName() + " - android" );
          // the access token itself is kept out of the debug log
          errorBuffer.add(new Pair<String, String>("HEADER", "Authorization: " + (connection.getRequestProperty("Authorization") != null ? "Bearer <hidden>" : null)));
          errorBuffer.add(new Pair<String, String>("HEADER", "Content-Type: " + connection.getRequestProperty("Content-Type")));
          errorBuffer.add(new Pair<String, String>("HEADER", "x-os: " + connection.getRequestProperty("x-os")));
          errorBuffer.add(new Pair<String, String>("HEADER", "x-os-version: " + connection.getRequestProperty("x-os-version")));
          errorBuffer.add(new Pair<String, String>("HEADER", "x-app-version: " + connection.getRequestProperty("x-app-version")));
          // Without doInput the body is never read, and mResponse keeps its previous value unless
          // an exception sets it to an empty string.
          connection.setDoInput(mEnableInput);
          connection.setDoOutput(mEnableOutput);
          // A payload is written only when output is enabled. A payload set without enableOutput
          // is not sent as the body, but it still goes into the Bugsnag report.
          if (mEnableOutput && mPayload != null) {
            errorBuffer.add(new Pair<String, String>("PAYLOAD", "" + mPayload));
            OutputStream os = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(mPayload.toString());
            writer.flush();
            writer.close();
            os.close();
          }
          // getResponseCode sends the request if it has not been sent yet and blocks until the
          // status arrives, so the timeout handled below can come from here.
          mStatus = connection.getResponseCode();
          errorBuffer.add(new Pair<String, String>("STATUS", "" + mStatus));
          errorBuffer.add(new Pair<String, String>("MESSAGE", "" + connection.getResponseMessage()));
          if (mEnableInput) {
            InputStream in;
            // Only 2xx codes read the normal stream; every other code reads the error stream.
            if (mStatus >= 200 && mStatus < 300) {
              in = connection.getInputStream();
            } else {
              in = connection.getErrorStream();
            }
            InputStream responseStream = new BufferedInputStream(in);
            BufferedInputStream bufferedStream = new BufferedInputStream(responseStream);
            mResponse = StreamUtil.INSTANCE.readString(bufferedStream);
          }
        } catch (SocketTimeoutException e) {
          Log.e(getClass().getSimpleName(), "Timeout exception", e);
          mResponse = "";
          // The toast is shown only when a main activity exists and is not finishing. It is posted
          // to the UI thread because this code runs on the request thread.
          final Activity activity = Application.Companion.getInstance().getMainActivity();
          if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                NetworkUtil.displayTimeoutToast(Application.Companion.getInstance().getMainActivity());
              }
            });
          }
        } catch (Exception e) {
          // Any other failure, such as a malformed URL, leaves the status unchanged and the
          // response empty, and the listener is still called below.
          Log.e(getClass().getSimpleName(), "Error in POST", e);
          mResponse = "";
        }

        // Logging runs after both success and failure, so every request's log ends with a RESPONSE
        // entry.
        errorBuffer.add(new Pair<String, String>("RESPONSE", "" + mResponse));
        // Locking on the class keeps the lines of concurrent requests from mixing in the log and
        // in FileDebug.
        synchronized (HttpConnection.class) {
          for (Pair<String, String> error : errorBuffer) {
            try {
              // logcat truncates long lines, so log in chunks of 100 characters
              int i = 0;
              // For a 250-character value this logs characters 0 to 100, 100 to 200 and 200 to
              // 250. An empty value logs nothing here but is still written to FileDebug.
              while (i < error.second.length()) {
                int j = Math.min(i + 100, error.second.length());
                Log.d(error.first, error.second.substring(i, j));
                i = j;
              }
              FileDebug.write(error.first, error.second);
            } catch (Exception e) {
              Log.e("HttpConnection", "Log", e);
            }
          }
        }

        // A first 401, with the counter at 0, is left out of the Bugsnag report below. A 401 with
        // a nonzero counter is reported.
        boolean firstOAuthError = mStatus == HttpURLConnection.HTTP_UNAUTHORIZED && mOAuthErrorCounter == 0;
        // In debug mode, any status of 400 or more shows the whole collected log as one error
        // message.
        if (mStatus >= 400 && AppSharedPref.getInstance().isDebugMode()) {
          StringBuilder sb = new StringBuilder();
          for (Pair<String, String> error : errorBuffer) {
            sb.append(error.first).append(": ").append(error.second).append("\n");
          }
          ErrorDialogs.INSTANCE.showErrorMessage(sb.toString());
        }
        // Reports cover statuses 400 to 499, except 422 and a first 401. A new instance that
        // failed before any response keeps status 0 and reports nothing.
        if (mStatus >= 400 && mStatus < 500 && mStatus != 422 && !firstOAuthError) {
          try {
            MetaData metaData = new MetaData();
            metaData.addToTab("HTTP4XX", "URL", mUrl);
            metaData.addToTab("HTTP4XX", "METHOD", mMethod);
            // Only whether a token exists is recorded, never its value.
            String token = AppSharedPref.getInstance().getAccessToken();
            if (token != null) {
              metaData.addToTab("HTTP4XX", "ACCESS_TOKEN", "Bearer <hidden>");
            }
            if (mPayload != null) {
              metaData.addToTab("HTTP4XX", "PAYLOAD", mPayload.toString());
            }
            metaData.addToTab("HTTP4XX", "OS-VERSION", android.os.Build.VERSION.RELEASE);
            metaData.addToTab("HTTP4XX", "APP-VERSION", DeviceUtils.INSTANCE.getVersionName());
            metaData.addToTab("HTTP4XX", "STATUS_CODE", String.valueOf(mStatus));
            metaData.addToTab("HTTP4XX", "RESPONSE", mResponse);
            Bugsnag.notify(new Exception("PROFESSION_ANDROID_HTTP4XX"), Severity.ERROR, metaData);
            Log.e("HttpConnection", "Sent to Bugsnag");
          } catch (Exception e) {
            Log.e("HttpConnection", "Bugsnag", e);
          }
        }

        // Gets the status and the response text, or an empty string after an exception, once all
        // logging and reporting are done.
        completedListener.onRequestCompleted(mStatus, mResponse);
      }
    });
    // As a daemon it does not keep the process alive, and it runs one step below normal priority.
    t.setDaemon(true);
    t.setPriority(Thread.NORM_PRIORITY - 1);
    t.start();

  }


  public interface OnRequestCompleted {
    public void onRequestCompleted(int responseCode, String response);
  }

}
