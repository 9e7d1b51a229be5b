/*
 * Counterpart of the first banner's listener for banner2: an error reports failure, closes and
 * disables the banner, and a finished load marks showing as 2, shows banner2 over banner1 and
 * starts its timer. Unlike banner1, it never requests another banner.
 */
package com.alteto;

import android.view.View;
import com.alteto.listener.BannerListener;
import com.alteto.unit.ReLog;

final class HodoBannerTwoListener implements BannerListener {
   final HodoADView adView;

   HodoBannerTwoListener(HodoADView view) {
      this.adView = view;
   }

   public final void onError(String message) {
      this.adView.hodoFailed(message);
      this.adView.closeBanne();
      this.adView.bannerDisabled = true;
   }

   public final void onFinish() {
      ReLog.e("web", "banner2 onFinish");
      this.adView.showing = 2;
      this.adView.bannerDisabled = false;
      this.adView.banner2.setVisibility(View.VISIBLE);
      this.adView.banner1.setVisibility(View.INVISIBLE);
      this.adView.banner2.startTimmer();
   }
}
