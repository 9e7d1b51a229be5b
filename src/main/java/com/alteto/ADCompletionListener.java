/*
 * Closes the ad activity as soon as its media player reports the end of playback, so the ad screen
 * lasts one play-through.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class ADCompletionListener implements OnCompletionListener {
   final ADActivity adActivity;

   ADCompletionListener(ADActivity activity) {
      this.adActivity = activity;
   }

   public final void onCompletion(MediaPlayer player) {
      this.adActivity.finish();
   }
}
