/*
 * LitePal-backed header record for one filled entry: the QID key, the WJ_ID, the OBJ_CODE, start
 * and end times, a position given as longitude, latitude and address, and two operator ids. Every
 * field is a string, so times and coordinates are stored as text with no parsing or range checks.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wj_key extends LitePalSupport {
    private String QID;//问券键值
    private String WJ_ID;//问券代码
    private String OBJ_CODE;//调查对象编码
    /**
     * Start and end times are independent strings; nothing checks that END_TIME comes after
     * START_TIME.
     */
    private String START_TIME;//调查开始时间
    private String END_TIME;//调查结束时间
    /**
     * A coordinate such as 116.4 is stored as the text "116.4", so numeric comparison needs
     * parsing first.
     */
    private String LONGITUDE;//采集经度
    private String LATITUDE;//采集纬度
    private String ADDR;//采集地址
    private String OPER_UID;//调查员
    private String OPER_UID2;//组长

    /**
     * getID and setID read and write QID; the class has no separate ID field and no getQID or
     * setQID pair.
     */
    public String getID() {
        return QID;
    }

    public void setID(String QID) {
        this.QID = QID;
    }

    public String getOPER_UID() {
        return OPER_UID;
    }

    public void setOPER_UID(String OPER_UID) {
        this.OPER_UID = OPER_UID;
    }

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    public String getOBJ_CODE() {
        return OBJ_CODE;
    }

    public void setOBJ_CODE(String OBJ_CODE) {
        this.OBJ_CODE = OBJ_CODE;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(String START_TIME) {
        this.START_TIME = START_TIME;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }

    public String getOPER_UID2() {
        return OPER_UID2;
    }

    public void setOPER_UID2(String OPER_UID2) {
        this.OPER_UID2 = OPER_UID2;
    }
}
