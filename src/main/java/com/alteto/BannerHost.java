/*
 * Background thread that sets up the shared VideoPool player once and attaches a prepared-listener
 * bound to this banner view.
 */
package com.alteto;

import com.alteto.unit.ReLog;

final class BannerHost extends Thread {
   private final HodoADView adView;

   BannerHost(HodoADView view) {
      this.adView = view;
   }

   public final void run() {
      ReLog.e("video", "isPrepare=" + VideoPool.isPrepare);
      if(!VideoPool.isPrepare) {
         // Set first, so later runs skip the setup.
         VideoPool.isPrepare = true;
         VideoPool.initMediaPlayer();
         VideoPool.mediaPlayer.setOnPreparedListener(new BannerVideoPreparedListener(this, this.adView));
      }
   }
}
