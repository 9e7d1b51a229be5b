/*
 * Runs when the pooled banner video player is prepared. It stores the player in VideoPool and
 * opens the video banner only if the ad view is still on screen, otherwise it releases the player.
 * Either way it clears VideoPool.isPrepare so another preparation can start.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;

import com.alteto.unit.ReLog;

final class BannerVideoPreparedListener implements OnPreparedListener {
   final BannerHost bannerHost;
   private final HodoADView adView;

   BannerVideoPreparedListener(BannerHost host, HodoADView view) {
      this.bannerHost = host;
      this.adView = view;
   }

   public final void onPrepared(MediaPlayer mediaPlayer) {
      ReLog.e("video", "setBannerVideoview onPrepared!");
      VideoPool.mediaPlayer = mediaPlayer;
      // Only VISIBLE counts; INVISIBLE and GONE both discard the player.
      if(this.adView.getVisibility() == View.VISIBLE) {
         this.adView.openVideoBanner();
         VideoPool.isPrepare = false;
      } else {
         ReLog.e("video", "banner is not VISIBLE dont show video!");
         VideoPool.mediaPlayer.release();
         VideoPool.isPrepare = false;
      }

   }
}
