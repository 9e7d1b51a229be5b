/*
 * On a tap, opens the video ad view at VideoPool.clickUrl through a HodoCmd bound to the splash
 * activity, then records the click.
 */
package com.alteto;

import android.view.View;
import android.view.View.OnClickListener;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

final class SplashVideoClickListener implements OnClickListener {
   final SplashaActivity splashActivity;

   SplashVideoClickListener(SplashaActivity activity) {
      this.splashActivity = activity;
   }

   public final void onClick(View view) {
      ReLog.d("click", "double video onClick:" + Parameter.nowadid.length());
      HodoCmd cmd = new HodoCmd(this.splashActivity);
      cmd.setActivity(this.splashActivity);
      cmd.parserCmd("openVideoAdView|" + VideoPool.clickUrl);
      // With an empty nowadid the click is not saved.
      if(Parameter.nowadid.length() > 0) {
         Parameter.saveClick(this.splashActivity, 1, Parameter.nowadid);
      }

   }
}
