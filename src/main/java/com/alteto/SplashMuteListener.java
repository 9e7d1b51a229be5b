/*
 * Click handler for the splash mute button that flips the activity's musicOn flag, sets the icon
 * by resource id and applies full or zero volume. The volume goes to the shared VideoPool player,
 * not to a player held by the activity.
 */
package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

final class SplashMuteListener implements OnClickListener {
   final SplashaActivity splashActivity;

   SplashMuteListener(SplashaActivity activity) {
      this.splashActivity = activity;
   }

   // Toggles the video sound and swaps the speaker icon
   public final void onClick(View view) {
      try {
         // musicOn false means sound is off, so a click turns it on and returns before the mute
         // branch; any exception is swallowed.
         if(!this.splashActivity.musicOn) {
            this.splashActivity.musicOn = true;
            this.splashActivity.muteButton.setImageResource(17301554);
            VideoPool.mediaPlayer.setVolume(1.0F, 1.0F);
            return;
         }

         this.splashActivity.musicOn = false;
         this.splashActivity.muteButton.setImageResource(17301553);
         VideoPool.mediaPlayer.setVolume(0.0F, 0.0F);
      } catch (Exception e) {
      }
   }
}
