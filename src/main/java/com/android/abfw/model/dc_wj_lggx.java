/*
 * LitePal-backed rule row pairing a ZK cell (ZK_ROW, ZK_COL) and a ZK_CODE with a BK cell (BK_ROW,
 * BK_COL) within one WJ_ID, plus a STATE and an ISFKZ int.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wj_lggx extends LitePalSupport {
    /**
     * All positions and ZK_CODE are ints, so an unset one reads 0 and looks like a real row or
     * column 0.
     */
    private int ZK_ROW;
    private int ZK_COL;
    private int ZK_CODE;
    private int BK_ROW;
    private int BK_COL;
    private String WJ_ID;
    /**
     * STATE and ISFKZ have no range limit in this class; LitePal's update ignores a field left at
     * 0 unless setToDefault names it.
     */
    private int STATE;
    private int ISFKZ;

    public int getZK_ROW() {
        return ZK_ROW;
    }

    public void setZK_ROW(int ZK_ROW) {
        this.ZK_ROW = ZK_ROW;
    }

    public int getZK_COL() {
        return ZK_COL;
    }

    public void setZK_COL(int ZK_COL) {
        this.ZK_COL = ZK_COL;
    }

    public int getBK_ROW() {
        return BK_ROW;
    }

    public void setBK_ROW(int BK_ROW) {
        this.BK_ROW = BK_ROW;
    }

    public int getBK_COL() {
        return BK_COL;
    }

    public void setBK_COL(int BK_COL) {
        this.BK_COL = BK_COL;
    }

    public int getZK_CODE() {
        return ZK_CODE;
    }

    public void setZK_CODE(int ZK_CODE) {
        this.ZK_CODE = ZK_CODE;
    }

    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    public int getISFKZ() {
        return ISFKZ;
    }

    public void setISFKZ(int ISFKZ) {
        this.ISFKZ = ISFKZ;
    }
}
