/*
 * LitePal-backed question cell of a grid layout: its QROW and COL position within a WJ_ID entry,
 * its CONTENT and TI_TAG, int flags such as IS_NEWROW, IS_REF and TJSHOW, and display and value
 * settings such as SHOW_CODE, CLS, OPTION_CODE, DEF_TAG, fun, fun_condition, field and mlen. Most
 * flags are ints, so an unset flag reads 0. The QROW field has two accessor pairs, getROW/setROW
 * and getQROW/setQROW, which share one value.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_wjwt extends LitePalSupport {
    private String WJ_ID;//问卷编码
    /**
     * QROW is the only row field; no ROW field exists despite getROW and setROW.
     */
    private int QROW;//行
    private int COL;//列
    /**
     * An int, not a boolean; the class does not limit it to 0 or 1, so callers decide how other
     * values count.
     */
    private int IS_NEWROW;//是否为行的结束
    private String CONTENT;//题的内容
    private int IS_REF;//是否可以被引用
    private int IND;//索引
    private int TJSHOW;//是否为统计显示
    private int STATE;
    private String SHOW_CODE;//显示控件代码
    private String TI_TAG;//题的唯一标识
    /**
     * index_start and index_end are independent ints; nothing here keeps index_start at or below
     * index_end.
     */
    private int index_start;
    private int index_end;
    /**
     * Lowercase fields such as type, edit_flag and field are mapped by LitePal under their own
     * names, so renaming any of them changes the stored column.
     */
    private String type;
    private String DEF_TAG;//默认值标签
    private String CLS;//样式
    private String OPTION_CODE;//值选码表
    private int edit_flag;//是否显示查询
    private String fun_condition;//条件
    private String fun;//函数
    //表字段
    private String field;
    //最大长度
    private int mlen;
    /**
     * A new object reads 0 here, not 1, so code that treats this as a span of merged cells must
     * handle 0.
     */
    private int ROW2_IND;  //合并格的格子数
    /**
     * DIS_FLAG is a string while the other flags are ints, so it compares as text.
     */
    private String DIS_FLAG;  //是否显示的修改标记


    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    /**
     * Alias of getQROW; both return the same QROW field.
     */
    public int getROW() {
        return QROW;
    }

    /**
     * Alias of setQROW; a later call to either overwrites the value set by the other.
     */
    public void setROW(int ROW) {
        this.QROW = ROW;
    }

    public int getCOL() {
        return COL;
    }

    public void setCOL(int COL) {
        this.COL = COL;
    }

    public int getIS_NEWROW() {
        return IS_NEWROW;
    }

    public void setIS_NEWROW(int IS_NEWROW) {
        this.IS_NEWROW = IS_NEWROW;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public int getIS_REF() {
        return IS_REF;
    }

    public void setIS_REF(int IS_REF) {
        this.IS_REF = IS_REF;
    }

    public int getIND() {
        return IND;
    }

    public void setIND(int IND) {
        this.IND = IND;
    }

    public int getSTATE() {
        return STATE;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public int getTJSHOW() {
        return TJSHOW;
    }

    public void setTJSHOW(int TJSHOW) {
        this.TJSHOW = TJSHOW;
    }

    public String getSHOW_CODE() {
        return SHOW_CODE;
    }

    public void setSHOW_CODE(String SHOW_CODE) {
        this.SHOW_CODE = SHOW_CODE;
    }

    public String getTI_TAG() {
        return TI_TAG;
    }

    public void setTI_TAG(String TI_TAG) {
        this.TI_TAG = TI_TAG;
    }

    public int getIndex_start() {
        return index_start;
    }

    public void setIndex_start(int index_start) {
        this.index_start = index_start;
    }

    public int getIndex_end() {
        return index_end;
    }

    public void setIndex_end(int index_end) {
        this.index_end = index_end;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDEF_TAG() {
        return DEF_TAG;
    }

    public void setDEF_TAG(String DEF_TAG) {
        this.DEF_TAG = DEF_TAG;
    }

    public String getCLS() {
        return CLS;
    }

    public void setCLS(String CLS) {
        this.CLS = CLS;
    }

    public int getQROW() {
        return QROW;
    }

    public void setQROW(int QROW) {
        this.QROW = QROW;
    }

    public String getOPTION_CODE() {
        return OPTION_CODE;
    }

    public void setOPTION_CODE(String OPTION_CODE) {
        this.OPTION_CODE = OPTION_CODE;
    }

    public int getEdit_flag() {
        return edit_flag;
    }

    public void setEdit_flag(int edit_flag) {
        this.edit_flag = edit_flag;
    }

    public String getFun_condition() {
        return fun_condition;
    }

    public void setFun_condition(String fun_condition) {
        this.fun_condition = fun_condition;
    }

    public String getFun() {
        return fun;
    }

    public void setFun(String fun) {
        this.fun = fun;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public int getMlen() {
        return mlen;
    }

    public void setMlen(int mlen) {
        this.mlen = mlen;
    }

    public int getROW2_IND() {
        return ROW2_IND;
    }

    public void setROW2_IND(int ROW2_IND) {
        this.ROW2_IND = ROW2_IND;
    }

    public String getDIS_FLAG() {
        return DIS_FLAG;
    }

    public void setDIS_FLAG(String DIS_FLAG) {
        this.DIS_FLAG = DIS_FLAG;
    }
}
