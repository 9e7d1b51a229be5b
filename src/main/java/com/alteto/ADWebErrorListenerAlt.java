package com.alteto;

import com.alteto.listener.BannerListener;

final class ADWebErrorListenerAlt implements BannerListener {
   final ADActivity adActivity;

   ADWebErrorListenerAlt(ADActivity activity) {
      this.adActivity = activity;
   }

   public final void onError(String message) {
      this.adActivity.webView.loadDataWithBaseURL((String)null, "<html><br><br><br>連線錯誤！,請稍後再試！</html>", "text/html", "UTF-8", (String)null);
   }

   public final void onFinish() {
   }
}
