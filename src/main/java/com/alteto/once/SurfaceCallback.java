/*
 * Drives the ad MediaPlayer from the life of the player's drawing surface. The first surface
 * attaches the display, plays from the start, shows the buttons and begins the progress check.
 * Later surfaces only resume, and destroying a surface pauses. The player's needResume flag
 * records which case applies.
 */
package com.alteto.once;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

import com.alteto.unit.ReLog;

final class SurfaceCallback implements Callback {
    final OnceVideoPlayer player;

    SurfaceCallback(OnceVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        ReLog.d("sufe", "width=" + width);
        ReLog.d("sufe", "height=" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        ReLog.d("OnceVideoPlayer", "surfaceCreated");
        // needResume is false only before the first surface; setting it below sends every later
        // recreation, such as after surfaceDestroyed, to the resume branch.
        if (!player.needResume) {
            if (player.hodoAd.getMediaPlayer() != null) {
                player.hodoAd.getMediaPlayer().setDisplay(holder);
                // Seeking to 0 makes the first visible playback begin at the start of the video.
                player.hodoAd.getMediaPlayer().seekTo(0);
                player.hodoAd.getMediaPlayer().start();
                // musicOn picks full volume (1) or silence (0) on both channels.
                if (player.musicOn) {
                    player.hodoAd.getMediaPlayer().setVolume(1f, 1f);
                } else {
                    player.hodoAd.getMediaPlayer().setVolume(0.0f, 0.0f);
                }
                ReLog.d("OnceVideoPlayer", "mediaPlayer start");
            }
            player.hodoAd.getActionController().showButton(0);
            player.needResume = true;
            player.startProgressCheck();

        } else {
            // This branch only calls start, undoing the pause made in surfaceDestroyed.
            player.hodoAd.getMediaPlayer().start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ReLog.d("OnceVideoPlayer", "surfaceDestroyed");
        try {
            // With no player the callback just returns; an error from pause, such as one from a
            // player in the wrong state, is ignored.
            if (player.hodoAd.getMediaPlayer() == null) {
                return;
            }
            player.hodoAd.getMediaPlayer().pause();
        } catch (Exception e) {
        }
    }

}
