/*
 * Holds one survey record as a LitePal row: LitePalSupport supplies save, update and delete, and
 * each private field below becomes a column named after it, so renaming a field changes the stored
 * column. Callers fill the fields through the setters and then persist the object.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_yz_cjr extends LitePalSupport {
    /*行政区划编码 年度 手机号 家庭编号 */
    private String AAA001;
    private String AAD001;
    private String AAD003;
    /**
     * BZBZ is free text, so code that branches on it compares String values, and an unset BZBZ is
     * null.
     */
    private String BZBZ; //核实情况【正常购买；拖欠；不足】
    private String AZC005;
    private String DJ;//档次
    private String ZC;//政策
    /**
     * IND is a primitive int, so a record whose setter was never called reads and saves as 0, not
     * null.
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

    public String getDJ() {
        return DJ;
    }

    public void setDJ(String DJ) {
        this.DJ = DJ;
    }

    public String getZC() {
        return ZC;
    }

    public void setZC(String ZC) {
        this.ZC = ZC;
    }

    public int getIND() {
        return IND;
    }

    public void setIND(int IND) {
        this.IND = IND;
    }
}
