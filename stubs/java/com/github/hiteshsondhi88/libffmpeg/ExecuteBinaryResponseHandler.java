// Stand-in for FFmpegAndroid's ExecuteBinaryResponseHandler (called members only): the callbacks
// the FFmpeg stand-in calls; each does nothing unless overridden.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
