/*
 * Turns a list of key and value pairs into a URL query string.
 */
package hu.dalronor.app.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ParameterProcessor {

  /**
   * Values are URL-encoded as UTF-8 and keys are added as given. For example, a=1 and b="x y" give
   * "?a=1&b=x+y", and an empty list gives "".
   */
  public String processParameters(ArrayList<KeyValuePair> parameters) {

    final StringBuilder sb = new StringBuilder();
    sb.append('?');

    for (int i = 0, size = parameters.size(); i < size; i++) {
      KeyValuePair element = parameters.get(i);
      sb.append(element.key);
      sb.append('=');
      String pp = "";
      try {
        sb.append(URLEncoder.encode(String.valueOf(element.value), "utf-8"));
      } catch (UnsupportedEncodingException e) {
        pp = String.valueOf(element.value);
      }
      sb.append(pp);
      sb.append('&');
    }

    // With an empty list only the '?' is left and is removed; otherwise the trailing '&' is
    // removed.
    if (sb.length() == 1) {
      sb.delete(0, 1);
    } else {
      final int length = sb.length();
      sb.delete(length - 1, length);
    }

    return sb.toString();
  }

}
