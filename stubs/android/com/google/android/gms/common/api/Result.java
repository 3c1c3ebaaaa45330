// Stand-in for Google Play services' Result (not served here): an answer with a status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
