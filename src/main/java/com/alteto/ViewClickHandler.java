/*
 * Click listener that saves a type 1 click with the ad id of the banner the HodoADView is showing,
 * then has a new HodoCmd open the video ad at VideoPool.clickUrl.
 */
package com.alteto;

import android.view.View;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;

/**
 * 進行廣告點擊後的事件處理
 * <p>
 * 1.當廣告型態為前貼時,調用HodoCmd物件開啟廣告影片
 */
final class ViewClickHandler implements View.OnClickListener {
    final HodoADView adView;

    ViewClickHandler(HodoADView view) {
        adView = view;
    }

    /**
     * 點擊後開啟影片播放
     */
    public final void onClick(View view) {

        String adid = "";

        if (adView.showing == 1) {
            adid = adView.banner1.adid;
        } else if (adView.showing == 2) {
            adid = adView.banner2.adid;
        }
        // When showing is neither 1 nor 2, the id stays empty and no click is saved, but the video
        // still opens.
        if (adid.length() > 0) {
            Parameter.saveClick(adView.context, 1, adid);
        }

        HodoCmd hodoCmd = new HodoCmd(adView.context);
        hodoCmd.setREactView(adView);
        hodoCmd.parserCmd("openVideoAdView|" + VideoPool.clickUrl);
    }
}// end ViewClickHandler
