/*
 * Saves one LitePal row per record: the four shared String keys, free-text REMARK and WZC values,
 * and an int IND, with each accessor copying a single field.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_yz_welbz extends LitePalSupport {
    /*行政区划编码 年度 手机号 家庭编号 */
    private String AAA001;
    private String AAD001;
    private String AAD003;
    private String AZC005;//人员编号
    private String REMARK;//原因说明
    /**
     * WZC is text rather than a boolean flag, so callers compare its String value. An unset WZC is
     * null.
     */
    private String WZC;//享受外置低保政策
    /**
     * IND is 0 until set, and LitePal stores that 0 on save. An update, however, skips it unless
     * setToDefault is used.
     */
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

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getWZC() {
        return WZC;
    }

    public void setWZC(String WZC) {
        this.WZC = WZC;
    }

    public int getIND() {
        return IND;
    }

    public void setIND(int IND) {
        this.IND = IND;
    }
}
