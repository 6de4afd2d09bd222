/*
 * Describes, for each WJ_ID, where a survey item takes its data from: a table name, a field name
 * and row and column positions, saved by LitePal with one column per field. It has none of the
 * region or person keys that the sibling models carry.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_yz_config extends LitePalSupport {
    /*行政区划编码 年度 手机号 家庭编号 */
    private String WJ_ID;
    private int ROW2;//需要调查的按行录入的列表ROW2是子表多行 COL:比如需要摘要显示，显示摘要的格式是ROW2||'-'||COL
    /**
     * With ROW2 = 2 and COL = 5, the summary format described beside ROW2 gives the text 2-5.
     */
    private int COL;

    private String TABLE_NAME;//表名
    private String FIELD_NAME; ///需要获取的数据的ini配置文件的字段

    /**
     * As an int, STATE is 0 until set, which matches the first state named in its comment.
     */
    private int STATE;//状态0是家庭成员；1是调查员分配的家庭成员那么

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    public int getROW2() {
        return ROW2;
    }

    public void setROW2(int ROW2) {
        this.ROW2 = ROW2;
    }

    public int getCOL() {
        return COL;
    }

    public void setCOL(int COL) {
        this.COL = COL;
    }

    public String getTABLE_NAME() {
        return TABLE_NAME;
    }

    public void setTABLE_NAME(String TABLE_NAME) {
        this.TABLE_NAME = TABLE_NAME;
    }

    public String getFIELD_NAME() {
        return FIELD_NAME;
    }

    public void setFIELD_NAME(String FIELD_NAME) {
        this.FIELD_NAME = FIELD_NAME;
    }

    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }
}
