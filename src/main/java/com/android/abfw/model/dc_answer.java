/*
 * LitePal-backed answer row: one ANSWER string placed at a QROW and COL grid position, a parallel
 * group of CHILD_ fields for a nested cell, and string keys such as DC_ID, WJ_ID and UPINFO_ID
 * that tie it to other records. Every field is independent; setting the parent answer never
 * touches the child fields or the reverse.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_answer extends LitePalSupport{
    /**
     * These fields have package access, unlike most models here, so code in com.android.abfw.model
     * can read and write them without going through the accessors.
     */
    int QROW;
    int COL;
    /**
     * The answer is kept as text whatever ANSWER_TYPE says; this class does no conversion or
     * checking against the type.
     */
    String ANSWER;
     String TI_TAG;
     String TAG_ID;
     String CUR_ID;
     String ANSWER_TYPE;
     String DC_ID;
     /**
      * CHILD_ROW and CHILD_COL are ints that default to 0, so a row with no child cell still
      * reports child position 0,0; these fields alone cannot tell it from a real child at 0,0.
      */
     int CHILD_ROW;
    int CHILD_COL;
     String CHILD_TI_TAG;
     String CHILD_ANSWER;
     String WJ_ID;
     String CHILD_WJ_ID;
     String UPINFO_ID;

    public int getQROW() {
        return QROW;
    }

    public void setQROW(int QROW) {
        this.QROW = QROW;
    }

    public int getCOL() {
        return COL;
    }

    public void setCOL(int COL) {
        this.COL = COL;
    }

    public String getANSWER() {
        return ANSWER;
    }

    public void setANSWER(String ANSWER) {
        this.ANSWER = ANSWER;
    }

    public String getTI_TAG() {
        return TI_TAG;
    }

    public void setTI_TAG(String TI_TAG) {
        this.TI_TAG = TI_TAG;
    }

    public String getTAG_ID() {
        return TAG_ID;
    }

    public void setTAG_ID(String TAG_ID) {
        this.TAG_ID = TAG_ID;
    }

    public String getCUR_ID() {
        return CUR_ID;
    }

    public void setCUR_ID(String CUR_ID) {
        this.CUR_ID = CUR_ID;
    }

    public String getANSWER_TYPE() {
        return ANSWER_TYPE;
    }

    public void setANSWER_TYPE(String ANSWER_TYPE) {
        this.ANSWER_TYPE = ANSWER_TYPE;
    }

    public String getDC_ID() {
        return DC_ID;
    }

    public void setDC_ID(String DC_ID) {
        this.DC_ID = DC_ID;
    }

    public int getCHILD_ROW() {
        return CHILD_ROW;
    }

    public void setCHILD_ROW(int CHILD_ROW) {
        this.CHILD_ROW = CHILD_ROW;
    }

    public int getCHILD_COL() {
        return CHILD_COL;
    }

    public void setCHILD_COL(int CHILD_COL) {
        this.CHILD_COL = CHILD_COL;
    }

    public String getCHILD_TI_TAG() {
        return CHILD_TI_TAG;
    }

    public void setCHILD_TI_TAG(String CHILD_TI_TAG) {
        this.CHILD_TI_TAG = CHILD_TI_TAG;
    }

    public String getCHILD_ANSWER() {
        return CHILD_ANSWER;
    }

    public void setCHILD_ANSWER(String CHILD_ANSWER) {
        this.CHILD_ANSWER = CHILD_ANSWER;
    }

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    public String getCHILD_WJ_ID() {
        return CHILD_WJ_ID;
    }

    public void setCHILD_WJ_ID(String CHILD_WJ_ID) {
        this.CHILD_WJ_ID = CHILD_WJ_ID;
    }

    public String getUPINFO_ID() {
        return UPINFO_ID;
    }

    public void setUPINFO_ID(String UPINFO_ID) {
        this.UPINFO_ID = UPINFO_ID;
    }
}
