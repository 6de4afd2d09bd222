/*
 * Stores one LitePal row per record, combining the four shared String keys with two text fields
 * and five int fields, each mapped to a column of the same name.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_yz_fywjy extends LitePalSupport {
    /*行政区划编码 年度 手机号 家庭编号 */
    private String AAA001;
    private String AAD001;
    private String AAD003;
    private String AZC005;
    private String ZXQK;
    private String ZC;
    private int DNZGZ;
    /**
     * YLJH and YLJHBZ are independent columns. The class computes nothing from them, so any
     * relation between the two is kept by the caller.
     */
    private int YLJH;
    private int YLJHBZ;
    /**
     * BZBZ is an int here, while the other dc_yz_ models declare it as a String. Code that copies
     * it between them must convert it, and an unset value here reads 0 instead of null.
     */
    private int BZBZ;
    private int IND;

    public String getAAA001() {
        return AAA001;
    }

    public void setAAA001(String AAA001) {
        this.AAA001 = AAA001;
    }

    public String getAAD001() {
        return AAD001;
    }

    public void setAAD001(String AAD001) {
        this.AAD001 = AAD001;
    }

    public String getAAD003() {
        return AAD003;
    }

    public void setAAD003(String AAD003) {
        this.AAD003 = AAD003;
    }

    public String getAZC005() {
        return AZC005;
    }

    public void setAZC005(String AZC005) {
        this.AZC005 = AZC005;
    }

    public String getZXQK() {
        return ZXQK;
    }

    public void setZXQK(String ZXQK) {
        this.ZXQK = ZXQK;
    }

    public String getZC() {
        return ZC;
    }

    public void setZC(String ZC) {
        this.ZC = ZC;
    }

    public int getDNZGZ() {
        return DNZGZ;
    }

    public void setDNZGZ(int DNZGZ) {
        this.DNZGZ = DNZGZ;
    }

    public int getYLJH() {
        return YLJH;
    }

    public void setYLJH(int YLJH) {
        this.YLJH = YLJH;
    }

    public int getYLJHBZ() {
        return YLJHBZ;
    }

    public void setYLJHBZ(int YLJHBZ) {
        this.YLJHBZ = YLJHBZ;
    }

    public int getBZBZ() {
        return BZBZ;
    }

    public void setBZBZ(int BZBZ) {
        this.BZBZ = BZBZ;
    }

    public int getIND() {
        return IND;
    }

    public void setIND(int IND) {
        this.IND = IND;
    }
}
