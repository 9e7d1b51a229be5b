/*
 * Logs the error codes and closes the video activity, whose finish reports video_finish unless
 * that report is skipped.
 */
package com.alteto;

import android.media.MediaPlayer;

import com.alteto.unit.ReLog;

final class SVideoErrorListener implements MediaPlayer.OnErrorListener {
    final SVideoActivity activity;

    SVideoErrorListener(SVideoActivity svideoActivity)
    {
        activity = svideoActivity;
    }

    public final boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        ReLog.e("SVideoActivity", "onError ");
        ReLog.e("SVideoActivity", "what= "+what);
        ReLog.e("SVideoActivity","extra= "+extra);
        activity.finish();
        // Returning false tells MediaPlayer the error was not handled, so it also calls the
        // completion listener.
        return false;
    }
}
