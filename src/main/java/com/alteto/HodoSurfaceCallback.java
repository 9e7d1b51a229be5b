/*
 * Once the video surface exists, attaches the pooled player to it, starts playback, hides both web
 * banners and marks the video banner open. surfaceCreated needs VideoPool.mediaPlayer already set
 * and prepared, as BannerVideoPreparedListener does.
 */
package com.alteto;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.View;

final class HodoSurfaceCallback implements Callback {
   final HodoADView adView;

   HodoSurfaceCallback(HodoADView view) {
      this.adView = view;
   }

   public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
   }

   public final void surfaceCreated(SurfaceHolder holder) {
      // setDisplay comes before start so the frames have a surface to draw on.
      VideoPool.mediaPlayer.setDisplay(holder);
      VideoPool.mediaPlayer.start();
      this.adView.banner1.setVisibility(View.GONE);
      this.adView.banner2.setVisibility(View.GONE);
      HodoADView.markVideoBannerOpen(this.adView);
   }

   public final void surfaceDestroyed(SurfaceHolder holder) {
   }
}
