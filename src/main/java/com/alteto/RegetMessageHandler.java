/*
 * Runs on the message that says the init reply is in: it either reports the init failure or starts
 * the first banner request.
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;

import com.alteto.unit.ReLog;

final class RegetMessageHandler extends Handler {
   final HodoADView adView;

   RegetMessageHandler(HodoADView view) {
      this.adView = view;
   }

   // the init reply and its EXE commands are in, load the first banner
   public final void handleMessage(Message message) {
      switch(message.what) {
      case HodoADView.regetMessageWhat:
         // A disabled init, such as disable among the reply's commands, ends here without any
         // banner request.
         if(this.adView.initIsDisable) {
            this.adView.onInitFailed();
            break;
         }
         if(this.adView.banner1 == null) {
            HodoADView.createBanners(this.adView);
         }
         ReLog.d("banner", "reGet requestBanner");
         // Both banners get the init post data now, though only banner1 requests at once.
         this.adView.banner1.setPostData(this.adView.initProcess);
         this.adView.banner2.setPostData(this.adView.initProcess);
         this.adView.banner1.requestBanner();
         break;
      default:
         break;
      }
   }
}
