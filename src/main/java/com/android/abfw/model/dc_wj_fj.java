/*
 * LitePal-backed attachment row linking a file path in FJ_PATH to a KEY_ID and a ROW, with a
 * REMARK.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wj_fj extends LitePalSupport{
    private String KEY_ID;//问券代码
    /**
     * ROW is a string, so it orders as text: "10" sorts before "9".
     */
    private String ROW;//行
    /**
     * Only the path text is stored; the file itself is neither read nor checked here.
     */
    private String FJ_PATH;//附件路径
    private String REMARK;//备注

    public String getKEY_ID() {
        return KEY_ID;
    }

    public void setKEY_ID(String KEY_ID) {
        this.KEY_ID = KEY_ID;
    }

    public String getROW() {
        return ROW;
    }

    public void setROW(String ROW) {
        this.ROW = ROW;
    }

    public String getFJ_PATH() {
        return FJ_PATH;
    }

    public void setFJ_PATH(String FJ_PATH) {
        this.FJ_PATH = FJ_PATH;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }
}
