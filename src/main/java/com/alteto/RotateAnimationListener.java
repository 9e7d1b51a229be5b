/*
 * Listens to the banner rotation; only the end does anything, and that is a log line.
 */
package com.alteto;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.alteto.unit.ReLog;

final class RotateAnimationListener implements AnimationListener {
   final HodoADView adView;

   RotateAnimationListener(HodoADView view) {
      this.adView = view;
   }

   public final void onAnimationStart(Animation animation) {
   }

   public final void onAnimationRepeat(Animation animation) {
   }

   public final void onAnimationEnd(Animation animation) {
      ReLog.d("banner", "rotation end");
   }
}
