// Stand-in for Play services' ConnectionResult (not served): why a GoogleApiClient could not connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
