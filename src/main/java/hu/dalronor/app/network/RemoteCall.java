/*
 * Runs an HTTP request and hands the processed result to a listener on the main thread. The
 * creator is attached through setRequest before a verb method runs; each verb records itself,
 * fetches an OAuth token through OAuthCall first when shared preferences ask for one, then starts
 * an HttpConnection that calls back onRequestCompleted. There a 422 carrying the logout text shows
 * a logout alert and stops, a first 401 drops the stored token and replays the same verb, other
 * codes of 400 and up show an alert from getErrors, and each outcome not stopped reaches the
 * listener.
 */
package hu.dalronor.app.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import hu.dalronor.app.Application;
import hu.dalronor.app.R;
import hu.dalronor.app.data.storage.sharedpref.AppSharedPref;
import hu.dalronor.app.network.entity.Error;
import hu.dalronor.app.network.impl.OAuthCall;
import hu.dalronor.app.util.ErrorUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RemoteCall implements HttpConnection.OnRequestCompleted {

    /**
     * Bound to the main looper, so the listener runs on the UI thread whatever thread finished the
     * HTTP request; the message's what carries the status code and obj the processed response.
     */
    private static class InternalHandler extends Handler {
        public InternalHandler(OnRequestCompleteListener listener) {
            super(Looper.getMainLooper(), new Callback(listener));
        }

        private static class Callback implements Handler.Callback {

            private OnRequestCompleteListener mCompleteListener;

            public Callback(OnRequestCompleteListener completeListener) {
                mCompleteListener = completeListener;
            }

            /**
             * Returning true marks the message as handled, so Handler.handleMessage is not also
             * called; a request built without a listener still completes and the message is simply
             * consumed.
             */
            @Override
            public boolean handleMessage(Message msg) {
                if (mCompleteListener != null) {
                    mCompleteListener.onRequestComplete(msg.what, msg.obj);
                }
                return true;
            }
        }
    }

    /**
     * Set by RequestCreator.build through setRequest; every verb method, getUrl and
     * onRequestCompleted read it, so it must be set before any of them runs.
     */
    private RequestCreator mRequest;
    /**
     * Counts 401 replies already retried; it starts at zero and is passed to each HttpConnection,
     * and once it is 1 a further 401 is reported instead of retried.
     */
    private int mOAuthErrorCounter;

    /**
     * Makes a fresh main-looper handler for each delivery; being protected and non-final, it lets
     * a subclass return another handler and so change where the listener runs.
     */
    protected Handler getHandler(OnRequestCompleteListener listener) {
        return new InternalHandler(listener);
    }

    /**
     * Pairs a new RequestCreator with the given call; the call only receives this creator when
     * build is invoked on it.
     */
    protected static RequestCreator newRequest(RemoteCall remoteCall, String baseUrl) {
        RequestCreator creator = new RequestCreator(remoteCall);
        creator.setUrl(baseUrl);
        return creator;
    }

    /**
     * Builds the same address the verb methods request: the base URL followed by whatever the
     * parameter processor renders from the added parameters.
     */
    public String getUrl() {
        return mRequest.mUrl + mRequest.mParameterProcessor.processParameters(mRequest.mParameters);
    }

    private enum METHOD {
        GET,
        DELETE,
        POST,
        PUT
    }

    /**
     * Remembered so a 401 retry in onRequestCompleted can replay the verb that failed.
     */
    private METHOD mLastMethod;

    /**
     * A request flagged with setAsOAuthRequest never triggers a token fetch, which keeps a token
     * request from waiting on another token request.
     */
    private boolean shouldRequestOAuthToken() {
        return !mRequest.mOAuthRequest && AppSharedPref.getInstance().shouldRequestAccessToken();
    }

    public void get() {
        mLastMethod = METHOD.GET;
        if (shouldRequestOAuthToken()) {
            // The token call's response code and body are ignored: the GET runs whether or not the
            // token fetch succeeded.
            OAuthCall.newRequest().setOnRequestCompleteListener(new OnRequestCompleteListener() {
                @Override
                public void onRequestComplete(int responseCode, Object response) {
                    executeGet();
                }
            }).build().post();
        } else {
            executeGet();
        }
    }

    /**
     * GET and DELETE only read a response body; POST and PUT also enable output to send a payload.
     */
    private void executeGet() {
        new HttpConnection()
                .setUrl(mRequest.mUrl + mRequest.mParameterProcessor.processParameters(mRequest.mParameters))
                .setMethod("GET")
                .setOAuthErrorCounter(mOAuthErrorCounter)
                .enableInput()
                .finish(this);
    }

    /**
     * Same token-first flow as get; recording DELETE lets a 401 retry replay it as DELETE.
     */
    public void delete() {
        mLastMethod = METHOD.DELETE;
        if (shouldRequestOAuthToken()) {
            OAuthCall.newRequest().setOnRequestCompleteListener(new OnRequestCompleteListener() {
                @Override
                public void onRequestComplete(int responseCode, Object response) {
                    executeDelete();
                }
            }).build().post();
        } else {
            executeDelete();
        }
    }

    private void executeDelete() {
        new HttpConnection()
                .setUrl(mRequest.mUrl + mRequest.mParameterProcessor.processParameters(mRequest.mParameters))
                .setMethod("DELETE")
                .setOAuthErrorCounter(mOAuthErrorCounter)
                .enableInput()
                .finish(this);
    }


    public void post() {
        mLastMethod = METHOD.POST;
        if (shouldRequestOAuthToken()) {
            OAuthCall.newRequest().setOnRequestCompleteListener(new OnRequestCompleteListener() {
                @Override
                public void onRequestComplete(int responseCode, Object response) {
                    executePost();
                }
            }).build().post();
        } else {
            executePost();
        }
    }

    /**
     * The stored payload is processed on every execution, so a 401 replay rebuilds the body from
     * the same object given to setPayload.
     */
    private void executePost() {
        new HttpConnection()
                .setUrl(mRequest.mUrl + mRequest.mParameterProcessor.processParameters(mRequest.mParameters))
                .setMethod("POST")
                .setOAuthErrorCounter(mOAuthErrorCounter)
                .enableInput()
                .enableOutput()
                .setPayload(mRequest.mPayloadProcessor.processPayload(mRequest.mPayload))
                .finish(this);
    }

    /**
     * Same token-first flow as post, sent as PUT and replayed as PUT on a 401 retry.
     */
    public void put() {
        mLastMethod = METHOD.PUT;
        if (shouldRequestOAuthToken()) {
            OAuthCall.newRequest().setOnRequestCompleteListener(new OnRequestCompleteListener() {
                @Override
                public void onRequestComplete(int responseCode, Object response) {
                    executePut();
                }
            }).build().post();
        } else {
            executePut();
        }
    }

    private void executePut() {
        new HttpConnection()
                .setUrl(mRequest.mUrl + mRequest.mParameterProcessor.processParameters(mRequest.mParameters))
                .setMethod("PUT")
                .setOAuthErrorCounter(mOAuthErrorCounter)
                .enableInput()
                .enableOutput()
                .setPayload(mRequest.mPayloadProcessor.processPayload(mRequest.mPayload))
                .finish(this);
    }

    /**
     * No particular calling thread is assumed here: alerts go through runOnUiThread and the
     * listener through the handler, while a 401 replay starts the next request directly from this
     * thread.
     */
    @Override
    public void onRequestCompleted(final int code, final String rawResponse) {
        boolean shouldRaiseFinish = true;
        // A 422 whose body contains the logout resource text is treated as a forced logout: the
        // alert is shown only when a live activity exists, and the listener is not told either
        // way.
        if (code == 422) {
            final String mvUserLogout422Message = Application.getStaticString(R.string.mv_user_logout_422);
            if ((rawResponse.contains(mvUserLogout422Message))) {
                if (rawResponse.contains(mvUserLogout422Message)) {
                    shouldRaiseFinish = false;
                    final Activity activity = Application.getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ErrorUtil.showAlertMVLogout422(activity, mvUserLogout422Message);
                            }
                        });
                    }
                }
            }
        }
        // For example a 404 shows an alert built from the body and is also posted to the listener,
        // while a first 401 is neither shown nor posted.
        if (shouldRaiseFinish && code >= 400) {
            if (code == 401 && mOAuthErrorCounter == 0) {
                // retry once with a fresh OAuth token
                shouldRaiseFinish = false;
                // Incrementing before the replay means the replayed request runs with a counter of
                // 1, so a second 401 falls through to the alert branch instead of looping.
                mOAuthErrorCounter++;
                AppSharedPref.getInstance().deleteOAuthResponse();
                if (mLastMethod.equals(METHOD.GET)) {
                    get();
                } else if (mLastMethod.equals(METHOD.DELETE)) {
                    delete();
                } else if (mLastMethod.equals(METHOD.POST)) {
                    post();
                } else if (mLastMethod.equals(METHOD.PUT)) {
                    put();
                }
            } else {
                // Alerts need a live activity; when none is current or it is finishing, the error
                // only reaches the listener.
                final Activity activity = Application.getCurrentActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Error error = null;
                            // Client errors other than 401 show the server's own message from
                            // getErrors; a repeated 401 and any 5xx show the generic
                            // network-problem text instead.
                            if (code >= 400 && code < 500 && code != 401) {
                                error = new Error(mRequest.mUrl, code, getErrors(rawResponse), null);
                            } else if (code == 401) {
                                error = new Error(mRequest.mUrl, code, Application.getStaticString(R.string.network_problem), null);
                            } else if (code >= 500) {
                                error = new Error(mRequest.mUrl, code, Application.getStaticString(R.string.network_problem), null);
                            }

                            ErrorUtil.showAlert(error);
                        }
                    });
                }
            }
        }
        if (shouldRaiseFinish) {
            // The response processor is only set through setProcessor(ResponseProcessor), so it
            // must be supplied; its result becomes msg.obj and the status code msg.what, e.g. a
            // 200 arrives as what 200 with the processed body.
            Message msg = getHandler(mRequest.mCompleteListener).obtainMessage(code, mRequest.mResponseProcessor.processResponse(code, rawResponse));
            msg.sendToTarget();
        }
    }

    public void setRequest(RequestCreator request) {
        mRequest = request;
    }

    /**
     * Pulls a user-facing message out of a JSON error body, trying in turn a string error, an
     * error object's "0" or "message" field, an errors array, then an errors map; a body that is
     * not JSON, or has none of these shapes, gives the general error text.
     */
    protected static String getErrors(String rawResponse) {
        JSONObject response = null;
        try {
            response = new JSONObject(rawResponse);
        } catch (JSONException e) {
            Log.e("", "", e);
        }
        String errorMessage;
        if (response == null) {
            errorMessage = Application.getStaticString(R.string.error_general);
        } else {
            // start: simple String
            errorMessage = response.optJSONObject("error") == null ? response.optString("error") : "";
            if (TextUtils.isEmpty(errorMessage)) {
                // start: Object
                JSONObject errorJsonObject = response.optJSONObject("error");
                if (errorJsonObject != null) {
                    // For {"error":{"0":"Invalid code"}} the "0" entry wins; "message" is only
                    // tried when "0" is empty, and if both are empty the errors key is examined
                    // next.
                    errorMessage = errorJsonObject.optString("0");
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = errorJsonObject.optString("message");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            return errorMessage;
                        }
                    } else {
                        return errorMessage;
                    }
                }
                // end: Object
                // start: Array
                JSONArray errorJsonArray = response.optJSONArray("errors");
                // An empty or absent errors array goes to the map branch, where an array value is
                // not an object and so yields the general text.
                if (errorJsonArray != null && errorJsonArray.length() > 0) {
                    if (errorJsonArray.length() == 1) {
                        String error = errorJsonArray.optString(0);
                        if (!TextUtils.isEmpty(error)) {
                            errorMessage = error;
                        }
                    } else {
                        // Several entries are joined one per line with empty ones skipped, e.g.
                        // ["Name taken", "", "Too short"] gives the two messages on separate
                        // lines.
                        StringBuilder sb = new StringBuilder();
                        String error;
                        for (int i = 0; i < errorJsonArray.length(); i++) {
                            error = errorJsonArray.optString(i);
                            if (!TextUtils.isEmpty(error)) {
                                if (sb.length() > 0) {
                                    sb.append('\n');
                                }
                                sb.append(error);
                            }
                        }
                        errorMessage = sb.toString();
                    }
                } else {
                    // start: Map
                    JSONObject errorsObject = response.optJSONObject("errors");
                    if (errorsObject != null) {
                        String key, error;
                        JSONArray errorArray;
                        // A single key with a plain string value is returned directly; a single
                        // key holding an array falls through to the loop below.
                        if (errorsObject.length() == 1) {
                            key = (String) errorsObject.keys().next();
                            error = errorsObject.optJSONArray(key) == null ? errorsObject.optString(key) : "";
                            if (!TextUtils.isEmpty(error)) {
                                return error;
                            }
                        }
                        // Each key contributes its string value or every non-empty item of its
                        // array, one message per line, e.g. {"email":["taken","invalid"]} gives
                        // taken and invalid on two lines; key names are never shown.
                        Iterator iterator = errorsObject.keys();
                        StringBuilder sb = new StringBuilder();
                        while (iterator.hasNext()) {
                            key = (String) iterator.next();
                            error = errorsObject.optJSONArray(key) == null ? errorsObject.optString(key) : "";
                            if (TextUtils.isEmpty(error)) {
                                // the value may be a list of messages
                                errorArray = errorsObject.optJSONArray(key);
                                if (errorArray != null) {
                                    for (int i = 0; i < errorArray.length(); i++) {
                                        error = errorArray.optString(i);
                                        if (!TextUtils.isEmpty(error)) {
                                            if (sb.length() > 0) {
                                                sb.append('\n');
                                            }
                                            sb.append(error);
                                        }
                                    }
                                }
                            } else {
                                if (sb.length() > 0) {
                                    sb.append('\n');
                                }
                                sb.append(error);
                            }
                        }
                        errorMessage = sb.toString();
                    } else {
                        errorMessage = Application.getStaticString(R.string.error_general);
                    }
                    // end: Map
                }
                // end: Array
            } else {
                return errorMessage;
            }

            // end: simple String
        }
        return errorMessage;
    }

}
