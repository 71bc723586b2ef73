// Stand-in for the Wear support library's RemoteIntent (not served): keeps each request that would
// open an intent on a watch, and answers RESULT_OK.
package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class RemoteIntent {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private static final List<Pair<String, Intent>> sRequests = new ArrayList<>();

    private RemoteIntent() {
    }

    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver, String nodeId) {
        sRequests.add(Pair.create(nodeId, intent));
        if (resultReceiver != null) {
            // Always RESULT_OK here; the Wear library can report RESULT_FAILED.
            resultReceiver.send(RESULT_OK, null);
        }
    }

    /**
     * Each request so far, as the node id and the intent sent to it.
     */
    public static List<Pair<String, Intent>> getRequests() {
        return sRequests;
    }
}
