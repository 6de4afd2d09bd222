/*
 * Keeps one LitePal row per record with the four shared String keys, a text BZBZ status and an int
 * IND. The getters and setters only copy values in and out of the fields.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_yz_db extends LitePalSupport {
    /*行政区划编码 年度 手机号 家庭编号 */
    private String AAA001;
    private String AAD001;
    private String AAD003;
    private String BZBZ;
    private String AZC005;
    /**
     * IND defaults to 0. LitePal update calls skip fields that hold the Java default, so writing 0
     * over a stored value needs setToDefault("IND").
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

    public String getBZBZ() {
        return BZBZ;
    }

    public void setBZBZ(String BZBZ) {
        this.BZBZ = BZBZ;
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
