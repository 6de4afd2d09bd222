/*
 * LitePal-backed cell value: a VALUE string at a ROW and COL under a KEY_ID.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wj_data extends LitePalSupport {
    private String KEY_ID;//KEY_ID
    /**
     * ROW and COL are strings here, unlike the int positions in dc_wjwt and dc_answer, so matching
     * them needs a conversion, and "2" and "02" stay different values.
     */
    private String ROW;//行
    private String COL;//列
    private String VALUE;//值

    public String getKEY_ID() {
        return KEY_ID;
    }

    public void setKEY_ID(String KEY_ID) {
        this.KEY_ID = KEY_ID;
    }

    public String getROW() {
        return ROW;
    }

    public void setROW(String ROW) {
        this.ROW = ROW;
    }

    public String getCOL() {
        return COL;
    }

    public void setCOL(String COL) {
        this.COL = COL;
    }

    public String getVALUE() {
        return VALUE;
    }

    public void setVALUE(String VALUE) {
        this.VALUE = VALUE;
    }
}
