// Stand-in for Play services' DataItem (not served): what a put became.
package com.google.android.gms.wearable;

public class DataItem {
    DataItem() {
    }
}
