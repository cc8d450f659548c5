// Stand-in for FFmpegAndroid's LoadBinaryResponseHandler (called members only): the callbacks
// the FFmpeg stand-in's loadBinary calls; each does nothing unless overridden.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
