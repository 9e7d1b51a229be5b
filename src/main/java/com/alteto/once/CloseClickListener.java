/*
 * Click handler that closes the video player by calling its finish method, the same call used when
 * playback completes or fails.
 */
package com.alteto.once;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener implements OnClickListener {
    final OnceVideoPlayer player;

    CloseClickListener(OnceVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.finish();
    }
}
