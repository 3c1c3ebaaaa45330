/*
 * Collects the address, parameters, payload, processors and listener for one RemoteCall and
 * attaches them to it on build. Each setter returns the creator so calls chain, and RemoteCall
 * reads the package-visible fields directly when it runs a request.
 */
package hu.dalronor.app.network;

import java.util.ArrayList;

public class RequestCreator {
    private RemoteCall mRemoteCall;
    String mUrl;
    OnRequestCompleteListener mCompleteListener;
    ArrayList<KeyValuePair> mParameters;
    ParameterProcessor mParameterProcessor;
    PayloadProcessor mPayloadProcessor;
    ResponseProcessor mResponseProcessor;
    Object mPayload;
    boolean mOAuthRequest;

    /**
     * Parameter and payload processors get defaults here; the response processor stays null until
     * set.
     */
    RequestCreator(RemoteCall remoteCall) {
        mRemoteCall = remoteCall;
        mParameters = new ArrayList<KeyValuePair>();
        mParameterProcessor = new ParameterProcessor();
        mPayloadProcessor = new PayloadProcessor();
    }

    public RequestCreator setUrl(String baseUrl) {
        mUrl = baseUrl;
        return this;
    }

    /**
     * Parameters are appended in call order, so adding the same key twice keeps both entries.
     */
    public RequestCreator addParameter(String key, Object value) {
        mParameters.add(new KeyValuePair(key, value));
        return this;
    }

    public RequestCreator setPayload(Object payload) {
        mPayload = payload;
        return this;
    }

    public RequestCreator setOnRequestCompleteListener(OnRequestCompleteListener listener) {
        mCompleteListener = listener;
        return this;
    }

    public RequestCreator setProcessor(ParameterProcessor parameterProcessor) {
        mParameterProcessor = parameterProcessor;
        return this;
    }

    public RequestCreator setProcessor(PayloadProcessor payloadProcessor) {
        mPayloadProcessor = payloadProcessor;
        return this;
    }

    public RequestCreator setProcessor(ResponseProcessor responseProcessor) {
        mResponseProcessor = responseProcessor;
        return this;
    }

    public RequestCreator setAsOAuthRequest() {
        mOAuthRequest = true;
        return this;
    }

    /**
     * Returns the same call given to the constructor, now holding this creator, so a verb such as
     * get can follow directly.
     */
    public RemoteCall build() {
        mRemoteCall.setRequest(this);
        return mRemoteCall;
    }
}
