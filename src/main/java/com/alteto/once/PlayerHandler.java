/*
 * Main-thread handler for OnceVideoPlayer: on showButtonWhat it builds the layout before starting
 * playback; other message codes are ignored.
 */
package com.alteto.once;

import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler {
    final OnceVideoPlayer player;

    PlayerHandler(OnceVideoPlayer player) {
        this.player = player;
    }

    // the ad is prepared, build the screen and play
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case OnceVideoPlayer.showButtonWhat:
            OnceVideoPlayer.initLayout(player);
            OnceVideoPlayer.startPlayback(player);
            break;
        default:
            break;
        }
    }
}
