/*
 * When the activity's web page reports a load error, replaces its content with a fixed inline HTML
 * message; finish events are ignored.
 */
package com.alteto;

import com.alteto.listener.BannerListener;

final class ADWebErrorListener implements BannerListener {
   final ADActivity adActivity;

   ADWebErrorListener(ADActivity activity) {
      this.adActivity = activity;
   }

   public final void onError(String message) {
      this.adActivity.webView.loadDataWithBaseURL(null, "<html><br><br><br>連線錯誤！,請稍後再試！</html>", "text/html", "UTF-8", null);
   }

   public final void onFinish() {
   }
}
