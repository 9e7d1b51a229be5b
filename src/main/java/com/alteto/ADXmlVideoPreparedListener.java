/*
 * Runs the same prepare-time steps as the plain video listener: start, apply the pending seek,
 * hide the progress bar, store the player and set volume from musicOn. The side button column is
 * only added when the activity type is "xml_video", and it goes into the activity's own
 * rootLayout.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

final class ADXmlVideoPreparedListener implements OnPreparedListener {
   final ADActivity adActivity;

   ADXmlVideoPreparedListener(ADActivity activity) {
      this.adActivity = activity;
   }

   public final void onPrepared(MediaPlayer mediaPlayer) {
      this.adActivity.videoView.start();
      // tempSeek is cleared after use so it applies to one preparation only.
      if(Parameter.tempSeek != 0) {
         ReLog.i("ADActivity", "setVideo seekTo=" + Parameter.tempSeek);
         this.adActivity.videoView.seekTo(Parameter.tempSeek);
         Parameter.tempSeek = 0;
      }

      this.adActivity.progressBar.setVisibility(View.GONE);
      this.adActivity.mediaPlayer = mediaPlayer;
      if(this.adActivity.musicOn) {
         mediaPlayer.setVolume(1.0F, 1.0F);
      } else {
         mediaPlayer.setVolume(0.0F, 0.0F);
      }

      // Other activity types play without action buttons; type must be non-null here or equals
      // throws.
      if(this.adActivity.type.equals("xml_video")) {
         LinearLayout buttonView = this.adActivity.actionController.getButtonView(this.adActivity, this.adActivity.nowLevel, this.adActivity.cmd);
         // For example bannerHight 60 with getButtonSize 2 gives a column 60 wide and 120 tall.
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Parameter.bannerHight, this.adActivity.actionController.getButtonSize(this.adActivity.nowLevel) * Parameter.bannerHight);
         params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         params.addRule(RelativeLayout.CENTER_VERTICAL);
         this.adActivity.rootLayout.addView(buttonView, params);
         this.adActivity.actionController.showButton(this.adActivity.nowLevel);
      }

   }
}
