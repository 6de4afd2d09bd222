/*
 * LitePal-backed option row for the question at ROW and COL of one WJ_ID entry, pairing an int
 * VALUE and a CODE string with display TEXT, plus an HCZ rule string and a STATE.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wjwt_xx extends LitePalSupport {
    /**
     * HCZ is stored as raw text; nothing in this class reads or applies the rule.
     */
    private String HCZ;//问题选项值规则
    private String WJ_ID;//问卷编码
    private int ROW;//行
    private int COL;//列
    /**
     * VALUE is an int while CODE is a string; an unset VALUE reads 0, so a real option value of 0
     * cannot be told from a missing one by this field.
     */
    private int VALUE;//值
    private String CODE;
    private String TEXT;//题的内容
    private int STATE;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public int getVALUE() {
        return VALUE;
    }

    public void setVALUE(int VALUE) {
        this.VALUE = VALUE;
    }

    public String getTEXT() {
        return TEXT;
    }

    public void setTEXT(String TEXT) {
        this.TEXT = TEXT;
    }

    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public String getHCZ() {
        return HCZ;
    }

    public void setHCZ(String HCZ) {
        this.HCZ = HCZ;
    }

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    public int getROW() {
        return ROW;
    }

    public void setROW(int ROW) {
        this.ROW = ROW;
    }

    public int getCOL() {
        return COL;
    }

    public void setCOL(int COL) {
        this.COL = COL;
    }
}
