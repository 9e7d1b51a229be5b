/*
 * Completion listener bound to an ad activity whose callback does nothing, so the activity stays
 * open after the video ends.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class ADCompletionNoopListener implements OnCompletionListener {
   final ADActivity adActivity;

   ADCompletionNoopListener(ADActivity activity) {
      this.adActivity = activity;
   }

   public final void onCompletion(MediaPlayer player) {
   }
}
