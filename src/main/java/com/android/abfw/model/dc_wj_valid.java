/*
 * LitePal-backed validation row: a VALID_FORMULA string for one ROW2 and COL cell of a WJ_ID
 * entry, with STATE, REMARK, VALID_ORDER and IND.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wj_valid extends LitePalSupport {
    /**
     * Fields have package access, so same-package code can read and write them without the
     * accessors.
     */
    String WJ_ID;//问券ID
    int ROW2;//行ID
    int COL;//列
    /**
     * The formula is stored as raw text; parsing and checking it happen outside this class.
     */
    String VALID_FORMULA;//校验公式
    int STATE;//状态
    String REMARK;//备注
    /**
     * VALID_ORDER and IND are separate ints; this class neither relates them nor keeps either
     * unique.
     */
    int VALID_ORDER;
    int IND;//序号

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

    public String getVALID_FORMULA() {
        return VALID_FORMULA;
    }

    public void setVALID_FORMULA(String VALID_FORMULA) {
        this.VALID_FORMULA = VALID_FORMULA;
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

    public int getVALID_ORDER() {
        return VALID_ORDER;
    }

    public void setVALID_ORDER(int VALID_ORDER) {
        this.VALID_ORDER = VALID_ORDER;
    }

    public int getIND() {
        return IND;
    }

    public void setIND(int IND) {
        this.IND = IND;
    }
}
