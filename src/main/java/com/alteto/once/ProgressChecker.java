/*
 * Polls playback once a second through the player's delayHandler and shows the sound button and
 * button layout once the position passes stopPosition + 1.
 */
package com.alteto.once;

import android.view.View;

import com.alteto.unit.ReLog;

final class ProgressChecker implements Runnable {
    final OnceVideoPlayer player;

    ProgressChecker(OnceVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            // Positions are in milliseconds: with stopPosition 3000 the buttons appear at the
            // first check that sees 3002 or more, and until then the check reposts itself after
            // 1000 ms.
            if (player.hodoAd.getMediaPlayer().getCurrentPosition() > player.stopPosition + 1) {
                player.soundButton.setVisibility(View.VISIBLE);
                player.buttonLayout.setVisibility(View.VISIBLE);
                player.delayHandler.removeCallbacks(this);
            } else {
                player.delayHandler.postDelayed(this, 1000);
            }
        } catch (Exception e) {
            ReLog.e("OnceVideoPlayer", "onResume" + e);
        }
    }
}
