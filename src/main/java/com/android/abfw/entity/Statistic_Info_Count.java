/*
 * Holds one row of department-level counts as a mutable bean. Each field has a getter and a setter
 * that stores its argument unchanged, with no validation or totals. Numeric counts default to 0
 * and strings to null until set.
 */
package com.android.abfw.entity;

public class Statistic_Info_Count {

    private int FLAG;
    private String TYPE;
    private String DEPARTMENT_ID;
    private String DEPARTMENT_NAME;
    /**
     * Unlike the int counters below, this count is kept as a String, so callers must parse it and
     * handle null or non-numeric text themselves.
     */
    private String INFO_COUNT;
    /**
     * Plain ints: negative values are accepted, and nothing here sums them.
     */
    private int UNREADCOUNTS;
    private int UNREADREPLYCOUNTS;
    private int NEED_REPORT_COUNT;

    public int getFLAG() {
        return FLAG;
    }

    public void setFLAG(int FLAG) {
        this.FLAG = FLAG;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getDEPARTMENT_ID() {
        return DEPARTMENT_ID;
    }

    public void setDEPARTMENT_ID(String DEPARTMENT_ID) {
        this.DEPARTMENT_ID = DEPARTMENT_ID;
    }

    public String getDEPARTMENT_NAME() {
        return DEPARTMENT_NAME;
    }

    public void setDEPARTMENT_NAME(String DEPARTMENT_NAME) {
        this.DEPARTMENT_NAME = DEPARTMENT_NAME;
    }

    public String getINFO_COUNT() {
        return INFO_COUNT;
    }

    public void setINFO_COUNT(String INFO_COUNT) {
        this.INFO_COUNT = INFO_COUNT;
    }

    public int getUNREADCOUNTS() {
        return UNREADCOUNTS;
    }

    public void setUNREADCOUNTS(int UNREADCOUNTS) {
        this.UNREADCOUNTS = UNREADCOUNTS;
    }

    public int getUNREADREPLYCOUNTS() {
        return UNREADREPLYCOUNTS;
    }

    public void setUNREADREPLYCOUNTS(int UNREADREPLYCOUNTS) {
        this.UNREADREPLYCOUNTS = UNREADREPLYCOUNTS;
    }

    public int getNEED_REPORT_COUNT() {
        return NEED_REPORT_COUNT;
    }

    public void setNEED_REPORT_COUNT(int NEED_REPORT_COUNT) {
        this.NEED_REPORT_COUNT = NEED_REPORT_COUNT;
    }
}
