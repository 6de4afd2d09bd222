/*
 * LitePal-backed configuration row keyed by CONFIG_CODE, describing a control through a TYPE, a
 * CLASS, a STYLE, a REMARK, an int WIDTH and two length values.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wj_config extends LitePalSupport {
    /**
     * MLEN is an int while VL, also a length by its comment, is a string, so callers must convert
     * VL before comparing it with numbers.
     */
    private int MLEN;//字长度
    private String VL;//长度
    /**
     * An unset WIDTH reads 0, which cannot be told apart from an explicit width of 0.
     */
    private int WIDTH;//控件长度
    private String REMARK;//解释
    private String STYLE;//样式
    /**
     * Java allows CLASS as a field name because only the lowercase word is reserved, and getCLASS
     * stays distinct from Object.getClass.
     */
    private String CLASS;//控件class
    private String TYPE;//类型
    private String CONFIG_CODE;//控件编码

    public String getCONFIG_CODE() {
        return CONFIG_CODE;
    }

    public void setCONFIG_CODE(String CONFIG_CODE) {
        this.CONFIG_CODE = CONFIG_CODE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public int getWIDTH() {
        return WIDTH;
    }

    public void setWIDTH(int WIDTH) {
        this.WIDTH = WIDTH;
    }

    public String getVL() {
        return VL;
    }

    public void setVL(String VL) {
        this.VL = VL;
    }

    public String getCLASS() {
        return CLASS;
    }

    public void setCLASS(String CLASS) {
        this.CLASS = CLASS;
    }

    public String getSTYLE() {
        return STYLE;
    }

    public void setSTYLE(String STYLE) {
        this.STYLE = STYLE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public int getMLEN() {
        return MLEN;
    }

    public void setMLEN(int MLEN) {
        this.MLEN = MLEN;
    }
}
