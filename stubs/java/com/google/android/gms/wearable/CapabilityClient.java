// Stand-in for Play services' CapabilityClient (not served).
package com.google.android.gms.wearable;

import android.support.annotation.NonNull;

public class CapabilityClient {

    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(@NonNull CapabilityInfo capabilityInfo);
    }

    CapabilityClient() {
    }

    /**
     * This returns nothing and does nothing, whereas Play services' removeListener returns a
     * Task<Boolean>.
     */
    public void removeListener(OnCapabilityChangedListener listener) {
    }
}
