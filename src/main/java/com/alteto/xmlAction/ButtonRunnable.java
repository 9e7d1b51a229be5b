/*
 * Runnable posted on the controller's handler that toggles the button layout. The first run shows
 * it, sets isShowButton and reposts itself after showTime seconds; the next run hides it. remove
 * sets a flag that turns every later run into a no-op.
 */
package com.alteto.xmlAction;

import android.view.View;

import com.alteto.unit.ReLog;

public class ButtonRunnable implements Runnable {
    private boolean isReMove = false;
    ActionController actionController;

    public ButtonRunnable(ActionController controller) {

        ReLog.w("SVideoActivity", "ButtonRunnable creat");
        this.actionController = controller;
    }

    @Override
    public void run() {
        ReLog.d("SVideoActivity", "isReMove=" + isReMove);
        if (!isReMove) {
            ReLog.d("SVideoActivity", "showButton run");
            // No layout has been built yet, so there is nothing to show.
            if (actionController.buttonLayout == null)
                return;
            if (!actionController.isShowButton) {
                ReLog.d("SVideoActivity", "show button");
                actionController.buttonLayout.setVisibility(View.VISIBLE);
                actionController.isShowButton = true;


                actionController.handler.postDelayed(this, actionController.showTime * 1000);

                ReLog.d("SVideoActivity", "showTime=" + actionController.showTime);
            } else {
                ReLog.d("SVideoActivity", "disable button");
                actionController.buttonLayout.setVisibility(View.GONE);
                // Drops any pending repost; isShowButton stays true, so a later run takes this
                // hide branch again.
                actionController.handler.removeCallbacks(this);
            }
        }


    }

    public void remove() {
        isReMove = true;
        ReLog.d("SVideoActivity", "remove isReMove" + isReMove);
    }

}
