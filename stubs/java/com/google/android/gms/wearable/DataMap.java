// Stand-in for Play services' DataMap (not served).
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {
    private final Map<String, Object> mMap = new HashMap<>();

    public void putAsset(String key, Asset value) {
        mMap.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mMap.put(key, value);
    }

    public void putInt(String key, int value) {
        mMap.put(key, value);
    }

    public void putString(String key, String value) {
        mMap.put(key, value);
    }

    public Asset getAsset(String key) {
        return (Asset) mMap.get(key);
    }

    /**
     * A missing key throws NullPointerException on unboxing here, as in getInt; Play services
     * gives false or 0.
     */
    public boolean getBoolean(String key) {
        return (Boolean) mMap.get(key);
    }

    public int getInt(String key) {
        return (Integer) mMap.get(key);
    }

    public String getString(String key) {
        return (String) mMap.get(key);
    }
}
