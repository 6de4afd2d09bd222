/*
 * Stores one LitePal row per record, keyed by the same four String fields as the sibling dc_yz_
 * models, plus two text fields and seven int fields. The class has no logic of its own, and every
 * accessor reads or writes exactly one field.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_yz_daobin extends LitePalSupport {
    /*行政区划编码 年度 手机号 家庭编号 */
    private String AAA001;
    private String AAD001;
    private String AAD003;
    private String AZC005;
    private String JBLX;/*疾病类型*/
    /**
     * ZY holds the ID as text, so matching it against another table's key compares strings, not
     * numbers.
     */
    private String ZY; /*住院登记表ID*/
    /**
     * The amounts are ints, so they cannot carry fractions. An unset amount reads as 0, so a
     * stored zero cannot be told apart from a value that was never set.
     */
    private int ZFY;
    private int ZFFY;
    private int BX;
    private int YZS;
    private int IND;
    /**
     * YJ and YJJE are separate columns. Nothing in this class derives one from the other, so
     * callers must set both.
     */
    private int YJ;
    private int YJJE;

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

    public String getJBLX() {
        return JBLX;
    }

    public void setJBLX(String JBLX) {
        this.JBLX = JBLX;
    }

    public String getZY() {
        return ZY;
    }

    public void setZY(String ZY) {
        this.ZY = ZY;
    }

    public int getZFY() {
        return ZFY;
    }

    public void setZFY(int ZFY) {
        this.ZFY = ZFY;
    }

    public int getZFFY() {
        return ZFFY;
    }

    public void setZFFY(int ZFFY) {
        this.ZFFY = ZFFY;
    }

    public int getBX() {
        return BX;
    }

    public void setBX(int BX) {
        this.BX = BX;
    }

    public int getYZS() {
        return YZS;
    }

    public void setYZS(int YZS) {
        this.YZS = YZS;
    }

    public int getIND() {
        return IND;
    }

    public void setIND(int IND) {
        this.IND = IND;
    }

    public int getYJ() {
        return YJ;
    }

    public void setYJ(int YJ) {
        this.YJ = YJ;
    }

    public int getYJJE() {
        return YJJE;
    }

    public void setYJJE(int YJJE) {
        this.YJJE = YJJE;
    }
}
