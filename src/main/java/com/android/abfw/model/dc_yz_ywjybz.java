package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

/**
 * Stores one LitePal row per record with the same field set as dc_yz_xlq: the four shared String
 * keys, String BZBZ, NJ and ZC, and an int IND. Only the mapped table differs between the two.
 */
public class dc_yz_ywjybz extends LitePalSupport {
    /*行政区划编码 年度 手机号 家庭编号 */
    private String AAA001;
    private String AAD001;
    private String AAD003;
    /**
     * BZBZ is a String here, so it can be null, whereas the int BZBZ in dc_yz_fywjy cannot.
     */
    private String BZBZ;
    private String AZC005;
    private String NJ;//农技
    private String ZC;//政策
    /**
     * An IND left unset is saved as 0, and a later update will not write 0 back unless
     * setToDefault is called.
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

    public String getNJ() {
        return NJ;
    }

    public void setNJ(String NJ) {
        this.NJ = NJ;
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
