// Stand-in for Play services' DataEventBuffer (not served).
package com.google.android.gms.wearable;

public class DataEventBuffer {
}
