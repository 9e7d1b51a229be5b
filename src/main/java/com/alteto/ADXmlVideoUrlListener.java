/*
 * Stores a resolved video address in the activity's url field and sends message 0, which the
 * handler turns into setupVideo; a failed resolve finishes the activity.
 */
package com.alteto;

import android.os.Message;

import com.alteto.unit.ReLog;
import com.alteto.unit.VideoLoadListener;

final class ADXmlVideoUrlListener implements VideoLoadListener {
   final ADActivity adActivity;

   ADXmlVideoUrlListener(ADActivity activity) {
      this.adActivity = activity;
   }

   public final void onDone(String url) {
      ReLog.d("ADActivity", "youtube Url=" + url);
      this.adActivity.url = url;
      Message message = new Message();
      message.what = 0;
      this.adActivity.handler.sendMessage(message);
   }

   public final void onFailed() {
      ReLog.d("ADActivity", "onFailed=");
      this.adActivity.finish();
   }
}
