// Stand-in for Play services' PutDataRequest (not served).
package com.google.android.gms.wearable;

public class PutDataRequest {
    private final String mPath;
    private final DataMap mDataMap;

    PutDataRequest(String path, DataMap dataMap) {
        mPath = path;
        mDataMap = dataMap;
    }

    public String getPath() {
        return mPath;
    }

    DataMap getDataMap() {
        return mDataMap;
    }

    /**
     * Ignored here; Play services marks the request urgent.
     */
    public PutDataRequest setUrgent() {
        return this;
    }
}
