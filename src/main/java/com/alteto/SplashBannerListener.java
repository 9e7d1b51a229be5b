/*
 * Closes the splash activity as soon as its banner reports a load error; a successful finish
 * leaves it open.
 */
package com.alteto;

import com.alteto.listener.BannerListener;

final class SplashBannerListener implements BannerListener {
   final SplashaActivity splashActivity;

   SplashBannerListener(SplashaActivity activity) {
      this.splashActivity = activity;
   }

   public final void onError(String message) {
      this.splashActivity.finish();
   }

   public final void onFinish() {
   }
}
