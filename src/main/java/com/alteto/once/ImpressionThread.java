/*
 * Reports one ad impression on a background thread, so the blocking POST stays off the UI thread.
 * It adds the current ad id to the ad's shared parameter list, posts that list to the
 * impressionUrl from getoninit(), then takes the id out again.
 */
package com.alteto.once;

import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class ImpressionThread extends Thread {
    final OnceVideoPlayer player;

    ImpressionThread(OnceVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        try {
            ReLog.d("OnceVideoPlayer", "senImpression ");
            player.hodoAd.addParams("adid", player.hodoAd.getActionController().getAdid());
            PostHttp r = new PostHttp(player.hodoAd.getoninit().impressionUrl, player.hodoAd.getPa());
            ReLog.d("OnceVideoPlayer", "url=" + player.hodoAd.getoninit().impressionUrl);
            ReLog.d("OnceVideoPlayer", "getPa=" + player.hodoAd.getPa());
            r.requestStr();
            // Removing "adid" keeps the id out of later requests that reuse the same list; the
            // reply is ignored, and an exception thrown earlier skips this step silently.
            player.hodoAd.remove("adid");
        } catch (Exception e) {
        }
    }
}
