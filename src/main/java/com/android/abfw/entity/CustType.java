/*
 * Holds one record of fourteen upper- or mixed-case string attributes plus saveUrl as a plain
 * mutable bean. Each field has a getter that returns it and a setter that stores its argument
 * unchanged, with no validation or derived values. Every field starts as null until set. Nothing
 * ties the fields together, so callers may fill them in any order.
 */
package com.android.abfw.entity;

public class CustType {

    private String ID;
    /**
     * Times are kept as raw strings; this class neither parses them nor checks that END_TIME
     * follows START_TIME.
     */
    private String END_TIME;
    private String START_TIME;
    private String STORESNAME;
    private String CUSTTYPE;
    private String TEL;
    private String ANNXBYTE;
    private String ANNXTYPE;
    private String ANNXDESC;
    private String CREATETIME;
    private String ATTRVALUENAME;
    private String ATTRVALUE;
    private String OPERDATE;
    /**
     * Its mixed-case name yields the accessors getMid and setMid, not the upper-case pattern the
     * other fields use.
     */
    private String Mid;

    /**
     * Set on its own, apart from the upper-case fields; its getter and setter follow the usual
     * camel-case naming.
     */
    private String saveUrl;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        // Setters store the reference as given, so null or empty strings pass through unchanged.
        this.ID = ID;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(String START_TIME) {
        this.START_TIME = START_TIME;
    }

    public String getSTORESNAME() {
        return STORESNAME;
    }

    public void setSTORESNAME(String STORESNAME) {
        this.STORESNAME = STORESNAME;
    }

    public String getCUSTTYPE() {
        return CUSTTYPE;
    }

    public void setCUSTTYPE(String CUSTTYPE) {
        this.CUSTTYPE = CUSTTYPE;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public String getANNXBYTE() {
        return ANNXBYTE;
    }

    public void setANNXBYTE(String ANNXBYTE) {
        this.ANNXBYTE = ANNXBYTE;
    }

    public String getANNXTYPE() {
        return ANNXTYPE;
    }

    public void setANNXTYPE(String ANNXTYPE) {
        this.ANNXTYPE = ANNXTYPE;
    }

    public String getANNXDESC() {
        return ANNXDESC;
    }

    public void setANNXDESC(String ANNXDESC) {
        this.ANNXDESC = ANNXDESC;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getATTRVALUENAME() {
        return ATTRVALUENAME;
    }

    public void setATTRVALUENAME(String ATTRVALUENAME) {
        this.ATTRVALUENAME = ATTRVALUENAME;
    }

    public String getATTRVALUE() {
        return ATTRVALUE;
    }

    public void setATTRVALUE(String ATTRVALUE) {
        this.ATTRVALUE = ATTRVALUE;
    }

    public String getOPERDATE() {
        return OPERDATE;
    }

    public void setOPERDATE(String OPERDATE) {
        this.OPERDATE = OPERDATE;
    }

    public String getMid() {
        return Mid;
    }

    public void setMid(String Mid) {
        this.Mid = Mid;
    }

    public String getSaveUrl() {
        return saveUrl;
    }

    public void setSaveUrl(String saveUrl) {
        this.saveUrl = saveUrl;
    }
}
