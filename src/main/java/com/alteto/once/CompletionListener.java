/*
 * Closes the video player as soon as the MediaPlayer reports that playback has reached its end.
 */
package com.alteto.once;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class CompletionListener implements OnCompletionListener {
    final OnceVideoPlayer player;

    CompletionListener(OnceVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.finish();
    }
}
