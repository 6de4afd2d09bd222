/*
 * Draft report shown in the drafts list. Every field is a string set through its own setter,
 * including the coordinates and address.
 */
package com.android.abfw.entity;

/**
 * 草稿箱中的一条上报草稿。
 */
public class ReportDraft {

    private String id;
    private String title;
    private String content;
    private String mark;
    private String infoId;
    /**
     * Latitude kept as text; nothing here checks its format.
     */
    private String lat;
    private String lon;
    private String addr;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
