/*
 * Links the ad controller's initialization callbacks to the ad request. A failed init tells the
 * registered listener there is no video. A finished init starts a GetOnceAdCmd for onceAdUrl with
 * the controller's shared parameters, and its reply goes to CmdResponseListener. Enable and
 * disable events are ignored.
 */
package com.alteto.once;

import com.alteto.listener.ControllerListener;
import com.alteto.unit.ReLog;

/**
 * 桥接广告控制器与广告请求命令回调。
 */
final class InitListenerBridge implements ControllerListener {
    final Avivid adController;

    InitListenerBridge(Avivid adController) {
        this.adController = adController;
    }

    @Override
    public final void onInitFailed() {
        // The listener is optional, so each notice checks it for null first.
        if (adController.onceAdListener != null) {
            adController.onceAdListener.onNoVideo();
        }
    }

    @Override
    public final void onInitDone() {
        ReLog.d("OnceAd", "onInitDone url=" + adController.onceAdInit.onceAdUrl);
        // onInit完成后请求获取广告。
        GetOnceAdCmd getOnceAdCmd = new GetOnceAdCmd(adController.onceAdInit.onceAdUrl,
                Avivid.getParams());
        getOnceAdCmd.setHttpListener(new CmdResponseListener(this));
        getOnceAdCmd.start();
    }

    @Override
    public final void onDisable() {
    }

    @Override
    public final void onEnable() {
    }
}
