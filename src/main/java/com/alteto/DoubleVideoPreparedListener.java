/*
 * When the pooled player is ready, stores it in VideoPool. If the ad view is still visible, it
 * launches SplashaActivity with the pool's x, y, width and height and type "video"; otherwise it
 * releases the player. Both paths clear isPrepare so DoubleVideoPrepareThread can prepare again.
 */
package com.alteto;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.View;

import com.alteto.unit.ReLog;

final class DoubleVideoPreparedListener implements OnPreparedListener {
   final DoubleVideoPrepareThread preparer;
   private final HodoADView adView;
   private final Context context;

   DoubleVideoPreparedListener(DoubleVideoPrepareThread thread, HodoADView view, Context context) {
      this.preparer = thread;
      this.adView = view;
      this.context = context;
   }

   public final void onPrepared(MediaPlayer mediaPlayer) {
      VideoPool.mediaPlayer = mediaPlayer;
      ReLog.d("video", "setDoubleVideoView onPrepared!");
      // Any state but VISIBLE releases the player and returns, so no activity is started for a
      // hidden banner.
      if(this.adView.getVisibility() != View.VISIBLE) {
         ReLog.d("video", "banner is not VISIBLE dont show video");
         VideoPool.mediaPlayer.release();
         VideoPool.isPrepare = false;
         return;
      }

      ReLog.d("video", "onPrepared");
      // The geometry extras come from VideoPool, not from adView.
      Intent intent = new Intent(this.context, SplashaActivity.class);
      intent.putExtra("x", VideoPool.x);
      intent.putExtra("y", VideoPool.y);
      intent.putExtra("width", VideoPool.width);
      intent.putExtra("height", VideoPool.height);
      intent.putExtra("type", "video");
      this.context.startActivity(intent);
      VideoPool.isPrepare = false;
   }
}
