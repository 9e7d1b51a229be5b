/*
 * Holder for one parsed action: its id, command string, level, button start delay and visible
 * duration (both in seconds, as ActionController multiplies them by 1000), and its ordered
 * buttons.
 */
package com.alteto.xmlAction;

import java.util.List;
import java.util.Vector;

public class ActionData {
    String actionId;
    String exeStr;
    int level;
    int buttonStart;
    int buttonShowTime;
    /**
     * getButtonDataList and ActionController return this same Vector, so additions made through
     * addButton show up everywhere it is read.
     */
    public Vector buttonList = new Vector();

    public void addButton(String imgsrc, String clickexe, String bidStr) {
        ButtonData testAbutton = new ButtonData(imgsrc, clickexe, bidStr);
        buttonList.add(testAbutton);
    }

    public String getActionid() {
        return actionId;
    }

    public void setActionid(String actionId) {
        this.actionId = actionId;
    }

    public String getExeStr() {
        return exeStr;
    }

    public void setExeStr(String exeStr) {
        this.exeStr = exeStr;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List getButtonDataList() {
        return this.buttonList;
    }

    public int getButtonStart() {
        return buttonStart;
    }

    public void setButtonStart(int buttonStart) {
        this.buttonStart = buttonStart;
    }

    public int getButtonShowTime() {
        return buttonShowTime;
    }

    public void setButtonShowTime(int buttonShowTime) {
        this.buttonShowTime = buttonShowTime;
    }

}
