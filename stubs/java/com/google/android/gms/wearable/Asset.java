// Stand-in for Play services' Asset (not served): bytes sent to the watch with a data item.
package com.google.android.gms.wearable;

public class Asset {
    private final byte[] mData;

    private Asset(byte[] data) {
        mData = data;
    }

    public static Asset createFromBytes(byte[] assetData) {
        if (assetData == null) {
            throw new IllegalArgumentException("null reference");
        }
        return new Asset(assetData);
    }

    public byte[] getData() {
        return mData;
    }
}
