package com.alteto.once;

import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler {
    final OnceVideoPlayer player;

    PlayerHandler(OnceVideoPlayer player) {
        this.player = player;
    }

    // 10 (showButtonWhat): the ad is prepared, build the screen and play
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10:
            OnceVideoPlayer.initLayout(player);
            OnceVideoPlayer.startPlayback(player);
            break;
        default:
            break;
        }
    }
}
