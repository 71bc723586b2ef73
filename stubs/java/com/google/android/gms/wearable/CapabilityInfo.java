// Stand-in for Play services' CapabilityInfo (not served): the watches that declare a capability.
package com.google.android.gms.wearable;

import java.util.Set;

public class CapabilityInfo {
    private final String mName;
    private final Set<Node> mNodes;

    CapabilityInfo(String name, Set<Node> nodes) {
        mName = name;
        mNodes = nodes;
    }

    public Set<Node> getNodes() {
        return mNodes;
    }

    @Override
    public String toString() {
        return "CapabilityInfo{" + mName + ", " + mNodes + "}";
    }
}
