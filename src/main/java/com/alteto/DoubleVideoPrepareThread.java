/*
 * Claims the shared VideoPool for a full-screen video: if no preparation is running, it sets
 * isPrepare, creates the pool's player and attaches DoubleVideoPreparedListener.
 */
package com.alteto;

import android.content.Context;

import com.alteto.unit.ReLog;

final class DoubleVideoPrepareThread extends Thread {
   private final HodoADView adView;
   private final Context context;

   DoubleVideoPrepareThread(HodoADView view, Context context) {
      this.adView = view;
      this.context = context;
   }

   public final void run() {
      ReLog.e("video", "isPrepare=" + VideoPool.isPrepare);
      // isPrepare blocks a second preparation; the prepared listeners set it back to false.
      if(!VideoPool.isPrepare) {
         VideoPool.isPrepare = true;
         VideoPool.initMediaPlayer();
         VideoPool.mediaPlayer.setOnPreparedListener(new DoubleVideoPreparedListener(this, this.adView, this.context));
      }

   }
}
