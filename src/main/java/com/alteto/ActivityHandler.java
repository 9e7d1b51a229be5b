/*
 * Runs the ADActivity video setup on the handler's thread once a URL listener reports, reading the
 * url field that the listener set just before sending.
 */
package com.alteto;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
   final ADActivity adActivity;

   ActivityHandler(ADActivity activity) {
      this.adActivity = activity;
   }

   // 0: video url resolved, 1: web video url resolved
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         this.adActivity.setupVideo(this.adActivity.url);
         break;
      case 1:
         this.adActivity.setupWebVideo(this.adActivity.url);
         break;
      default:
         break;
      }
   }
}
