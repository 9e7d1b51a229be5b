/*
 * Ends the splash activity when its video reaches the end, so the screen closes after one full
 * play.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class SplashCompletionListener implements OnCompletionListener {
   final SplashaActivity splashActivity;

   SplashCompletionListener(SplashaActivity activity) {
      this.splashActivity = activity;
   }

   public final void onCompletion(MediaPlayer player) {
      this.splashActivity.finish();
   }
}
