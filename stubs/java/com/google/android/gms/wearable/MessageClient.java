// Stand-in for Play services' MessageClient (not served): the watch stand-in sends no messages.
package com.google.android.gms.wearable;

import android.support.annotation.NonNull;

public class MessageClient {

    public interface OnMessageReceivedListener {
        void onMessageReceived(@NonNull MessageEvent messageEvent);
    }

    MessageClient() {
    }

    public void removeListener(OnMessageReceivedListener listener) {
    }
}
