/* Stand-in for the LinkedIn SDK's AccessToken (sign-in service, not on Maven): a stored token. */
package com.linkedin.platform;

import java.io.Serializable;

public class AccessToken implements Serializable {
}
