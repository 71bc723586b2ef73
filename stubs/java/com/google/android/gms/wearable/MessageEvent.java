// Stand-in for Play services' MessageEvent (not served).
package com.google.android.gms.wearable;

public class MessageEvent {
}
