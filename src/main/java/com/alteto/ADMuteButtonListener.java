package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

final class ADMuteButtonListener implements OnClickListener {
   final ADActivity adActivity;

   ADMuteButtonListener(ADActivity activity) {
      this.adActivity = activity;
   }

   // Toggles the video sound and swaps the speaker icon
   public final void onClick(View view) {
      try {
         if(!this.adActivity.musicOn) {
            this.adActivity.musicOn = true;
            this.adActivity.muteButton.setBackgroundDrawable(this.adActivity.getDrawable("/speaker.png"));
            this.adActivity.mediaPlayer.setVolume(1.0F, 1.0F);
            return;
         }

         this.adActivity.musicOn = false;
         this.adActivity.muteButton.setBackgroundDrawable(this.adActivity.getDrawable("/mute.png"));
         this.adActivity.mediaPlayer.setVolume(0.0F, 0.0F);
      } catch (Exception e) {
      }
   }
}
