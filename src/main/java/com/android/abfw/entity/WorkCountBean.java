/*
 * Immutable value of five fields set once in the constructor and exposed only through getters. It
 * combines a title, text, an icon resource id, an act_name and an id.
 */
package com.android.abfw.entity;

public class WorkCountBean {
    private String topTitle;
    private String content;
    /**
     * Android resource id of an icon; stored without checking that it exists.
     */
    private int iconRes;
    private String act_name;
    private String id;


    public String getTopTitle() {
        return topTitle;
    }

    public String getContent() {
        return content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getAct_name() {
        return act_name;
    }

    public String getId() {
        return id;
    }

    public WorkCountBean(String topTitle, String content, int iconRes, String act_name, String id) {
        this.topTitle = topTitle;
        this.content = content;
        this.iconRes = iconRes;
        this.act_name = act_name;
        this.id = id;
    }
}
