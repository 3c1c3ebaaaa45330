/*
 * Wraps a payload into its JSON form using JSONObject.wrap.
 */
package hu.dalronor.app.network;

import org.json.JSONObject;

public class PayloadProcessor {

  public Object processPayload(Object payload) {
    return JSONObject.wrap(payload);
  }

}
