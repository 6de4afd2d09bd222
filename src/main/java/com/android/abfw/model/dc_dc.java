/*
 * LitePal-backed record with a QID, a WJ_ID, an int STATE, an investigator type, an UPINFO_ID, a
 * name and an OPER_DATE string.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_dc extends LitePalSupport {
    String QID;
    String WJ_ID;
    /**
     * STATE reads 0 on a new object; LitePal's update skips fields still at their Java default, so
     * writing STATE back to 0 through update needs setToDefault.
     */
    int STATE;
    String Investigator_type;
    String UPINFO_ID;
    String WJ_NAME;
    /**
     * Kept as plain text, so no date format is parsed or checked here.
     */
    String OPER_DATE;

    public String getQID() {
        return QID;
    }

    public void setQID(String QID) {
        this.QID = QID;
    }

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public String getInvestigator_type() {
        return Investigator_type;
    }

    /**
     * Assigns without this because the parameter name differs from the field only in case.
     */
    public void setInvestigator_type(String investigator_type) {
        Investigator_type = investigator_type;
    }

    public String getUPINFO_ID() {
        return UPINFO_ID;
    }

    public void setUPINFO_ID(String UPINFO_ID) {
        this.UPINFO_ID = UPINFO_ID;
    }

    public String getWJ_NAME() {
        return WJ_NAME;
    }

    public void setWJ_NAME(String WJ_NAME) {
        this.WJ_NAME = WJ_NAME;
    }

    public String getOPER_DATE() {
        return OPER_DATE;
    }

    public void setOPER_DATE(String OPER_DATE) {
        this.OPER_DATE = OPER_DATE;
    }
}
