/*
 * Receives the VideoTimmer verdict for an ad video armed in PreparedListener and reaches the
 * controller through that listener. A timeout drops the video; a continue reports it ready.
 */
package com.alteto.once;

import com.alteto.unit.ReLog;
import com.alteto.xmlAction.TimmerListener;

final class TimeoutListener implements TimmerListener {
    final PreparedListener prepared;

    TimeoutListener(PreparedListener prepared) {
        this.prepared = prepared;
    }

    @Override
    public void onTimeout() {
        ReLog.d("OnceAd", "onTimeout reset");
        // stop and reset return the MediaPlayer to idle; any exception, such as from a player in
        // the wrong state, is ignored so the no-video notice is still sent.
        try {
            prepared.adController.mediaPlayer.stop();
            prepared.adController.mediaPlayer.reset();
        } catch (Exception e) {
        }

        if (prepared.adController.onceAdListener != null) {
            prepared.adController.onceAdListener.onNoVideo();
        }
    }

    @Override
    public void onContinue() {
        // mediaMuted runs before onPrepare, so the listener hears about the ad only after this
        // call.
        prepared.adController.mediaMuted();

        if (prepared.adController.onceAdListener != null) {
            prepared.adController.onceAdListener.onPrepare();
        }
    }
}
