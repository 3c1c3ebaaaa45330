/*
 * Fetches the splash resource for a location, sending latitude and longitude as query parameters,
 * and wraps the returned URL in a SplashResponse.
 */
package hu.dalronor.app.network.impl;

import android.text.TextUtils;

import hu.dalronor.app.network.Constants;
import hu.dalronor.app.network.RemoteCall;
import hu.dalronor.app.network.RequestCreator;
import hu.dalronor.app.network.ResponseProcessor;
import hu.dalronor.app.network.entity.SplashResponse;

public class SplashCall extends RemoteCall {

    public static RequestCreator loadSplash(double latitude, double longitude) {
        return newRequest(new SplashCall(), Constants.SPLASH)
                .addParameter("latitude", latitude)
                .addParameter("longitude", longitude)
                .setProcessor(new ResponseProcessor() {
                    @Override
                    public Object processResponse(int statusCode, String responseString) {
                        // The processor always returns a response object, and its url is null when
                        // the body is empty.
                        SplashResponse response = new SplashResponse();
                        String url = null;
                        if (!TextUtils.isEmpty(responseString)) {
                            String tempResponse = responseString.replace("\\", "").replace("\"", "");
                            if (tempResponse.startsWith("//")) {
                                url = "https:" + tempResponse;
                            } else {
                                url = tempResponse;
                            }
                        }
                        response.setUrl(url);
                        return response;
                    }
                });
    }

    /**
     * Private, so instances exist only through loadSplash.
     */
    private SplashCall() {

    }
}
