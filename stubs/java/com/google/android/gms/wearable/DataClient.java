// Stand-in for Play services' DataClient (not served): a put is kept at its path (see Wearable).
package com.google.android.gms.wearable;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;

public class DataClient {

    public interface OnDataChangedListener {
        void onDataChanged(@NonNull DataEventBuffer dataEventBuffer);
    }

    DataClient() {
    }

    public Task<DataItem> putDataItem(PutDataRequest request) {
        if (!Wearable.sDataItems.containsKey(request.getPath())) {
            Wearable.sDataItems.put(request.getPath(), new ArrayList<DataMap>());
        }
        Wearable.sDataItems.get(request.getPath()).add(request.getDataMap());
        TaskCompletionSource<DataItem> source = new TaskCompletionSource<>();
        source.setResult(new DataItem());
        return source.getTask();
    }

    /**
     * The listener is stored nowhere, so a put never reaches onDataChanged as it would in Play
     * services.
     */
    public Task<Void> addListener(OnDataChangedListener listener) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Boolean> removeListener(OnDataChangedListener listener) {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        source.setResult(true);
        return source.getTask();
    }
}
