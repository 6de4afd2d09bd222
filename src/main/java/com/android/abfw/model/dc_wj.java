/*
 * LitePal-backed record for one entry with an ordering index IND, a Q_ID key, a parent reference
 * P_WJID, a tag, a name, an int STATE and an OPER_DATE string.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wj extends LitePalSupport{
    private int IND;//序号
    private String Q_ID;//调查问卷主键
    /**
     * Held as a string with no link to another dc_wj object, so finding the parent needs a
     * separate query by this value.
     */
    private String P_WJID;//父是卷ID
    private String WJ_TAG;
    private String WJ_NAME;
    private int STATE;//状态
    private String OPER_DATE;

    /**
     * getQID and getQ_ID both return Q_ID, so either name reads the same value.
     */
    public String getQID() {
        return Q_ID;
    }

    /**
     * setQID and setQ_ID both write Q_ID; whichever is called last wins.
     */
    public void setQID(String QID) {
        Q_ID = QID;
    }

    public String getWJ_NAME() {
        return WJ_NAME;
    }

    public void setWJ_NAME(String WJ_NAME) {
        this.WJ_NAME = WJ_NAME;
    }

    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public String getOPER_DATE() {
        return OPER_DATE;
    }

    public void setOPER_DATE(String OPER_DATE) {
        this.OPER_DATE = OPER_DATE;
    }

    public String getWJ_TAG() {
        return WJ_TAG;
    }

    public void setWJ_TAG(String WJ_TAG) {
        this.WJ_TAG = WJ_TAG;
    }

    public String getQ_ID() {
        return Q_ID;
    }

    public void setQ_ID(String q_ID) {
        this.Q_ID = q_ID;
    }

    public String getP_WJID() {
        return P_WJID;
    }

    public void setP_WJID(String p_WJID) {
        this.P_WJID = p_WJID;
    }

    public int getIND() {
        return IND;
    }

    public void setIND(int IND) {
        this.IND = IND;
    }
}
