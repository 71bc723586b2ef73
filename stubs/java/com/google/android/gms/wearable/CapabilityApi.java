// Stand-in for Play services' CapabilityApi (not served): every connected watch that has the wear
// app declares the capability asked for.
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class CapabilityApi {

    public interface CapabilityListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    public interface GetCapabilityResult extends Result {
        CapabilityInfo getCapability();
    }

    private final Map<CapabilityListener, String> mListeners = new LinkedHashMap<>();

    /**
     * The client and nodeFilter are ignored, so every filter gives the same nodes.
     */
    public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, final String capability, int nodeFilter) {
        return new PendingResult<GetCapabilityResult>(new GetCapabilityResult() {
            private final CapabilityInfo mInfo = capabilityInfo(capability);

            @Override
            public CapabilityInfo getCapability() {
                return mInfo;
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
    }

    public PendingResult<Status> addCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability) {
        // A listener is keyed by itself alone, so adding it for a second capability replaces the
        // first, whereas Play services keeps a registration per capability.
        mListeners.put(listener, capability);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> removeCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability) {
        mListeners.remove(listener);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    void notifyListeners() {
        for (final Map.Entry<CapabilityListener, String> entry : new LinkedHashMap<>(mListeners).entrySet()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    entry.getKey().onCapabilityChanged(capabilityInfo(entry.getValue()));
                }
            });
        }
    }

    void clearListeners() {
        mListeners.clear();
    }

    private static CapabilityInfo capabilityInfo(String capability) {
        return new CapabilityInfo(capability, new LinkedHashSet<>(Wearable.sNodesWithApp));
    }
}
