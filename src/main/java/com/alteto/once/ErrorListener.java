/*
 * Reacts to any MediaPlayer error by logging it and finishing the video player.
 */
package com.alteto.once;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

import com.alteto.unit.ReLog;

final class ErrorListener implements OnErrorListener {
    final OnceVideoPlayer player;

    ErrorListener(OnceVideoPlayer player) {
        this.player = player;
    }

    /**
     * 播放过程中错误回调。
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ReLog.e("OnceVideoPlayer", "onError ");
        player.finish();
        // Returning false tells MediaPlayer the error was not handled, so a registered completion
        // listener is called as well and finish may run twice.
        return false;
    }
}
