/*
 * Takes the reply to the ad request started when initialization finishes and turns it into either
 * a no-video notice for the registered listener or a command string for the shared parser.
 */
package com.alteto.once;

import com.alteto.listener.HttpListener;

final class CmdResponseListener implements HttpListener {
    final InitListenerBridge owner;

    CmdResponseListener(InitListenerBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailed(String url) {
        if (owner.adController.onceAdListener != null) {
            owner.adController.onceAdListener.onNoVideo();
        }
    }

    @Override
    public final void onDone(String xml) {
        // 解析广告返回的xml命令字串。
        if (xml.equals("disable")) {
            // The literal reply "disable" is treated like a failed request; any other text, even
            // an empty body, goes to the parser.
            if (owner.adController.onceAdListener != null) {
                owner.adController.onceAdListener.onNoVideo();
            }
        } else {
            Avivid.hodoCmd.parserCmd(xml);
        }
    }
}
