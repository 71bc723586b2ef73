// Stand-in for FFmpegAndroid's ExecuteBinaryResponseHandler (not served).
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess(String message) {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
