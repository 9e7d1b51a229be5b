/*
 * Click handler that sends an impression through the player; any exception is ignored and the
 * player is not closed here.
 */
package com.alteto.once;

import android.view.View;
import android.view.View.OnClickListener;

final class SkipClickListener implements OnClickListener {
    final OnceVideoPlayer player;

    SkipClickListener(OnceVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        try {
            player.senImpression();
        } catch (Exception e) {
        }
    }
}
