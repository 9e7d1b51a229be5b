/*
 * Click listener that toggles the once video player's sound through OnceVideoPlayer.toggleSound.
 */
package com.alteto.once;

import android.view.View;
import android.view.View.OnClickListener;

final class SoundClickListener implements OnClickListener {
    final OnceVideoPlayer player;

    SoundClickListener(OnceVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        OnceVideoPlayer.toggleSound(player);
    }
}
