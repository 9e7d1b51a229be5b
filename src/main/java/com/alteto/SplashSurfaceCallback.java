/*
 * Lets SplashaActivity's surface drive VideoPool's shared player. When the surface is created, the
 * player is bound to it and started, and the other two callbacks only log.
 */
package com.alteto;

import android.view.SurfaceHolder;

import com.alteto.unit.ReLog;

final class SplashSurfaceCallback implements SurfaceHolder.Callback {
    final SplashaActivity activity;

    SplashSurfaceCallback(SplashaActivity splashaActivity)
    {
        activity = splashaActivity;
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        ReLog.d("Video", "surfaceDestroyed");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder)
    {
        ReLog.d("Video", "surfaceCreated");
         try
        {
            // setDisplay comes first so frames go to this surface. If the shared player is null or
            // rejects these calls, the exception is logged and nothing plays.
            VideoPool.mediaPlayer.setDisplay(surfaceholder);
            VideoPool.mediaPlayer.start();
        }
        catch (Exception e)
        {
            ReLog.d("Video", "mediaPlayer.setDisplay e"+e);
        }

    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
        ReLog.d("Video", "surfaceChanged ");
        ReLog.d("Video", "format= "+ format);
        ReLog.d("Video", "width= "+width);
        ReLog.d("Video","height= "+height);
    }


}
