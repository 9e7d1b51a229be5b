/*
 * Load callbacks for the first of two alternating banners. An error reports the failure, closes
 * the banner and disables it. A finished load makes banner1 the showing one, hides banner2 and
 * starts banner1's timer.
 */
package com.alteto;

import android.view.View;
import com.alteto.listener.BannerListener;
import com.alteto.unit.ReLog;

final class HodoBannerOneListener implements BannerListener {
   final HodoADView adView;

   HodoBannerOneListener(HodoADView view) {
      this.adView = view;
   }

   public final void onError(String message) {
      this.adView.hodoFailed(message);
      this.adView.closeBanne();
      this.adView.bannerDisabled = true;
   }

   public final void onFinish() {
      ReLog.e("web", "banner1 onFinish");
      this.adView.showing = 1;
      // hodoGetBanner is only called while isFirst is set, right after clearFirst.
      if(this.adView.isFirst) {
         HodoADView.clearFirst(this.adView);
         this.adView.hodoGetBanner();
      }

      this.adView.bannerDisabled = false;
      this.adView.banner1.setVisibility(View.VISIBLE);
      this.adView.banner2.setVisibility(View.INVISIBLE);
      this.adView.banner1.startTimmer();
   }
}
