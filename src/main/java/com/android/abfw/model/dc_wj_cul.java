/*
 * LitePal-backed formula row: a FORMULA string bound to one ROW2 and COL cell of a WJ_ID entry,
 * with a STATE, a READONLY flag, a REMARK and a CUL_ORDER.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wj_cul extends LitePalSupport{
    String WJ_ID;//问券代码
    int ROW2;//行
    int COL;//列
    /**
     * The formula is kept as raw text; nothing in this class parses or evaluates it.
     */
    String FORMULA;//公式
    int STATE;//状态
    String REMARK;//备注
    /**
     * READONLY is an int, not a boolean, so any value is stored as given; this class does not
     * limit it to 0 or 1.
     */
    int READONLY;//是否只读
    /**
     * CUL_ORDER is only stored here; any ordering of formulas by it happens where the rows are
     * queried.
     */
    int CUL_ORDER;

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    public int getROW2() {
        return ROW2;
    }

    public void setROW2(int ROW2) {
        this.ROW2 = ROW2;
    }

    public int getCOL() {
        return COL;
    }

    public void setCOL(int COL) {
        this.COL = COL;
    }

    public String getFORMULA() {
        return FORMULA;
    }

    public void setFORMULA(String FORMULA) {
        this.FORMULA = FORMULA;
    }

    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public int getREADONLY() {
        return READONLY;
    }

    public void setREADONLY(int READONLY) {
        this.READONLY = READONLY;
    }

    public int getCUL_ORDER() {
        return CUL_ORDER;
    }

    public void setCUL_ORDER(int CUL_ORDER) {
        this.CUL_ORDER = CUL_ORDER;
    }
}
