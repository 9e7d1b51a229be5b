/*
 * Starts playback once the ad video is prepared and arms the controller's VideoTimmer for it.
 * Playback begins muted. The timer later calls TimeoutListener, which either drops the ad or
 * reports it ready.
 */
package com.alteto.once;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.alteto.unit.ReLog;
import com.alteto.xmlAction.VideoTimmer;

final class PreparedListener implements OnPreparedListener {
    final Avivid adController;

    private final Context context;
    private final String  videoUrl;

    PreparedListener(Avivid adController, Context context, String videoUrl) {
        this.adController = adController;

        this.context = context;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        ReLog.d("OnceAd", "MediaPlayer onPrepared=");

        mp.setVolume(0, 0);
        mp.start();
        // One timer is kept on the controller; when it exists it is reset onto the new
        // MediaPlayer, so repeated ads share it and do not each build one.
        if (adController.videoTimer != null) {
            adController.videoTimer.reset(mp);
        } else {
            adController.videoTimer = new VideoTimmer(context, mp);
        }
        // The video URL and a fresh listener are set on every prepare, for a reused timer as well
        // as a new one, before start is called.
        adController.videoTimer.setVide_url(videoUrl);
        adController.videoTimer.setTimmerListener(new TimeoutListener(this));
        adController.videoTimer.start();
    }
}
