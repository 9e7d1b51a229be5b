/*
 * Value object for one button: the image source, the command to run on click (empty until the
 * constructor assigns it) and the button id. getClicExeStr and setClicExeStr read and write
 * clickExeStr.
 */
package com.alteto.xmlAction;

public class ButtonData {
    String imgSrc;
    String clickExeStr = "";
    String bid;

    public ButtonData(String imgSrc, String clickExeStr, String bid) {
        super();
        this.imgSrc = imgSrc;
        this.clickExeStr = clickExeStr;
        this.bid = bid;
    }


    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getClicExeStr() {
        return clickExeStr;
    }

    public void setClicExeStr(String clicExeStr) {
        this.clickExeStr = clicExeStr;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

}
