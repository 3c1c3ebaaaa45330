/*
 * Callback that receives a response code and a response of any type.
 */
package hu.dalronor.app.network;

public interface OnRequestCompleteListener {
  public void onRequestComplete(int responseCode, final Object response);
}
