/*
 * Keeps one LitePal row per person key (AAA001, AAD001, AAD003, AZC005) with a single int IND. The
 * accessors only read and write those five fields.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

/**
 * 有无重大重疾病
 */
public class dc_yz_ywcx extends LitePalSupport {
    /*行政区划编码 年度 手机号 家庭编号 */
    private String AAA001;
    private String AAD001;
    private String AAD003;
    private String AZC005;
    /**
     * Because an int starts at 0, a record whose IND was never set reads as the 0 case described
     * beside it.
     */
    private int IND;//0--为无；1--有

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

    public int getIND() {
        return IND;
    }

    public void setIND(int IND) {
        this.IND = IND;
    }
}
