package com.alteto;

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
      this.adView.currentBanner = 1;
      if(this.adView.isFirst) {
         this.adView.resetBanners();
         this.adView.hodoGetBanner();
      }

      this.adView.bannerDisabled = false;
      this.adView.banner1.setVisibility(0);
      this.adView.banner2.setVisibility(4);
      this.adView.banner1.startTimmer();
   }
}
