/*
 * When a web video's address is resolved, stores it in the activity's url field and sends message
 * 1, so the handler runs setupWebVideo; on failure the activity finishes.
 */
package com.alteto;

import android.os.Message;

import com.alteto.unit.ReLog;
import com.alteto.unit.VideoLoadListener;

final class ADWebVideoUrlListener implements VideoLoadListener {
   final ADActivity adActivity;

   ADWebVideoUrlListener(ADActivity activity) {
      this.adActivity = activity;
   }

   public final void onDone(String url) {
      ReLog.d("ADActivity", "youtube Url=" + url);
      this.adActivity.url = url;
      Message message = new Message();
      message.what = 1;
      this.adActivity.handler.sendMessage(message);
   }

   public final void onFailed() {
      ReLog.d("ADActivity", "onFailed=");
      this.adActivity.finish();
   }
}
