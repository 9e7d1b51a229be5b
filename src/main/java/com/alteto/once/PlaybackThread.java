/*
 * Sends the impression before telling the app, so the listener hears onPlayVideo only after
 * senImpression returns, all on this thread rather than the main one.
 */
package com.alteto.once;

import com.alteto.unit.ReLog;

/**
 * Reports the start of a play: the impression goes out and the app hears onPlayVideo.
 */
final class PlaybackThread extends Thread {
    final OnceVideoPlayer player;

    PlaybackThread(OnceVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        ReLog.d("OnceVideoPlayer", "playback start");
        player.senImpression();
        if (player.hodoAd.getListener() != null) {
            player.hodoAd.getListener().onPlayVideo();
        }
    }
}
