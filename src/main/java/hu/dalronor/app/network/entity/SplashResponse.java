/*
 * Holds a single URL string with a plain getter and setter.
 */
package hu.dalronor.app.network.entity;

public class SplashResponse {
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
