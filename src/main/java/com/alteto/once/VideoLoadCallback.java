/*
 * Forwards the result of loading the ad video: a failure becomes a no-video notice when a listener
 * is set, and a success hands the video path and the saved context to the controller's setMedia.
 */
package com.alteto.once;

import android.content.Context;

import com.alteto.unit.VideoLoadListener;

/**
 * 影片载入结果回调，载入完成后交给广告控制器设置影片。
 */
final class VideoLoadCallback implements VideoLoadListener {
    final Avivid adController;

    private final Context context;

    VideoLoadCallback(Avivid adController, Context context) {
        this.adController = adController;
        this.context = context;
    }

    @Override
    public void onFailed() {
        if (adController.onceAdListener != null) {
            adController.onceAdListener.onNoVideo();
        }
    }

    @Override
    public void onDone(String videoPath) {
        adController.setMedia(context, videoPath);
    }
}
