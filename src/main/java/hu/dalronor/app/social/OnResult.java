/*
 * Callback that receives a signed-in user's details or an error message.
 */
package hu.dalronor.app.social;

public interface OnResult {
    void onResult(String name, String email, String accessToken, String social);
    void onError(String errorMsg);
}
