// Stand-in for Google Play services' Api descriptor (not served here).
package com.google.android.gms.common.api;

public final class Api {
}
