/*
 * Holds the timed actions parsed for one ad and turns them into on-screen buttons. Each ActionData
 * carries its own button list and timing. getButtonView builds a hidden vertical layout of image
 * buttons wired to ButtonClickListener. showButton then schedules a ButtonRunnable on a new
 * Handler, which shows and later hides that layout. The click and finish methods each start a
 * separate worker thread that is given this controller.
 */
package com.alteto.xmlAction;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.ButtonImageView;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ActionController implements Cloneable {

    private final String videoFinishEvent = "video_finish";
    private final String videoClickEvent = "video_click";
    private final String buttonClickEvent = "button_click";
    public List actionData;
    public int starttime;
    public String adid;
    public boolean isShowButton = false;
    public int showTime;
    public ButtonRunnable runnable;
    public Handler handler;
    /**
     * Read and written by both getNow_position/setNow_position and getNowClick/setNowClick; the
     * two pairs share this one value.
     */
    int nowPosition = 0;
    public LinearLayout buttonLayout;
    public List params = null;

    public List getParams() {
        return params;
    }

    public void setParams(List params) {
        this.params = params;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public List getActionData() {
        return actionData;
    }

    public void setActionData(List actionData) {
        this.actionData = actionData;
    }

    public int getNow_position() {
        return nowPosition;
    }

    public void setNow_position(int now_position) {
        this.nowPosition = now_position;
    }

    public ActionController() {
        actionData = new ArrayList();
    }

    public int getNowClick() {
        return nowPosition;
    }

    public void setNowClick(int now_position) {
        this.nowPosition = now_position;
    }

    public void addButton(String imgsrc, String clickexe, String bidStr) {
        new ButtonData(imgsrc, clickexe, bidStr);
    }

    public void addActionData(ActionData action) {
        actionData.add(action);
    }

    public int getActionDataSize() {
        return actionData.size();
    }

    /**
     * A position at or past the end returns null; a negative position is not checked, so ArrayList
     * throws.
     */
    public ActionData getAction(int position) {

        if (position < actionData.size()) {
            return (ActionData) actionData.get(position);
        }
        return null;
    }

    public String getActionStr(int position) {

        // Unlike getAction, there is no bounds check, so an out-of-range position throws.
        return ((ActionData) actionData.get(position)).getExeStr();
    }

    public int getButtonSize(int position) {
        if (position < actionData.size()) {
            ActionData nowData = (ActionData) actionData.get(position);
            return nowData.buttonList.size();
        }

        return 0;
    }

    public Vector getButtonList(int position) {
        return ((ActionData) actionData.get(position)).buttonList;
    }

    /**
     * The list is a shallow copy, so adding or removing actions on the copy leaves this
     * controller's list alone. The ActionData objects and the params list are still shared.
     * Layout, handler and timing fields are not copied.
     */
    public ActionController copy() {
        ActionController nowController = new ActionController();

        List newActionData = new ArrayList(actionData);
        nowController.setNow_position(nowPosition);
        nowController.setActionData(newActionData);
        nowController.setAdid(adid);
        nowController.setParams(params);
        return nowController;


    }

    public LinearLayout getButtonView(Context context, int position, HodoCmd cmd) {
        return getButtonView(context, position, cmd, null);
    }

    public LinearLayout getButtonView(Context context, int position, HodoCmd cmd, MediaPlayer mediaPlayer) {

        // Each call replaces buttonLayout, which ButtonRunnable reads, so only the most recently
        // built layout is shown and hidden.
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        // Every button is a square, Parameter.bannerHight on each side.
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(Parameter.bannerHight, Parameter.bannerHight);

        if (position < actionData.size()) {
            ActionData nowData = (ActionData) actionData.get(position);

            for (int i = 0; i < getButtonSize(position); i++) {
                ButtonImageView nowImage = new ButtonImageView(context);
                ButtonData nowButton = (ButtonData) getButtonList(position).elementAt(i);
                nowImage.setImageDrawable(nowButton.getImgSrc());
                nowImage.setOnClickListener(new ButtonClickListener(this, cmd,
                        nowButton, nowData, mediaPlayer));
                buttonLayout.addView(nowImage, layout);
            }
        }

        // Starts hidden; ButtonRunnable makes it visible after the start delay.
        buttonLayout.setVisibility(View.GONE);
        return buttonLayout;
    }

    public void showButton(int position) {
        if (position < actionData.size()) {
            starttime = ((ActionData) actionData.get(position)).getButtonStart();
            showTime = ((ActionData) actionData.get(position)).getButtonShowTime();


            // Handler() binds to the calling thread's Looper, so showButton must run on a Looper
            // thread (normally the UI thread), and the show and hide steps run there too.
            handler = new Handler();
            runnable = new ButtonRunnable(this);

            // Seconds become milliseconds: a buttonStart of 3 posts the first run after 3000 ms.
            handler.postDelayed(runnable, starttime * 1000);
        }
    }

    public void video_click(int level, int playTime) {
        // level is used directly as an index, with no bounds check.
        ActionData nowData = (ActionData) actionData.get(level);
        ReLog.d("xmlAction", "video_click");
        new VideoClickThread(this, nowData, playTime).start();

    }

    public void button_click(String clickstr, String bid) {
        new ButtonClickThread(this, clickstr, bid).start();
    }

    public void video_finish(int level, int playTime) {

        new VideoFinishThread(this, level, playTime).start();

    }

    public void once_video_finish(int playTime, String url) {
        new OnceVideoFinishThread(this, url, playTime).start();

    }
}
