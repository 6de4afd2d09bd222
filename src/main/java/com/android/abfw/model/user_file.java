/*
 * Holds one record as a LitePal entity of string, int and long columns whose accessors assign and
 * return values unchanged. It carries the same task and tag fields as filetransfer but holds no
 * reference to it, so callers relate the two by comparing values.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class user_file extends LitePalSupport {

    private int ID;
    /**
     * SIZE is text while FILESIZE below is a long; no code here keeps the two in step, so either
     * can be set without the other.
     */
    private String SIZE;
    private String PICTURENAME;
    /**
     * Likewise STATE is a String and TRANSFERSTATE an int, each with its own setter and no mapping
     * between them.
     */
    private String STATE;
    private int TRANSFERSTATE;
    private long FILESIZE;
    /**
     * Held as a single String; nothing here parses or checks its contents.
     */
    private String XML;
    private String TASKID;
    /**
     * An int code whose values are chosen by callers; it reads 0 until assigned.
     */
    private int MEDIA_TYPE;
    /**
     * Stored as a String, so no time format is enforced.
     */
    private String TIME;
    private String CUSNAME;
    private String TASKTYPE;
    private String WJ_ID;
    private String DC_ID;
    private String TI_TAG;
    private String TAG_ID;
    private String CUR_ID;
    private String FROM_TYPE;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSIZE() {
        return SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }

    public String getPICTURENAME() {
        return PICTURENAME;
    }

    public void setPICTURENAME(String PICTURENAME) {
        this.PICTURENAME = PICTURENAME;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }

    public int getTRANSFERSTATE() {
        return TRANSFERSTATE;
    }

    public void setTRANSFERSTATE(int TRANSFERSTATE) {
        this.TRANSFERSTATE = TRANSFERSTATE;
    }

    public long getFILESIZE() {
        return FILESIZE;
    }

    public void setFILESIZE(long FILESIZE) {
        this.FILESIZE = FILESIZE;
    }

    public String getXML() {
        return XML;
    }

    public void setXML(String XML) {
        this.XML = XML;
    }

    public String getTASKID() {
        return TASKID;
    }

    public void setTASKID(String TASKID) {
        this.TASKID = TASKID;
    }

    public int getMEDIA_TYPE() {
        return MEDIA_TYPE;
    }

    public void setMEDIA_TYPE(int MEDIA_TYPE) {
        this.MEDIA_TYPE = MEDIA_TYPE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getCUSNAME() {
        return CUSNAME;
    }

    public void setCUSNAME(String CUSNAME) {
        this.CUSNAME = CUSNAME;
    }

    public String getTASKTYPE() {
        return TASKTYPE;
    }

    public void setTASKTYPE(String TASKTYPE) {
        this.TASKTYPE = TASKTYPE;
    }

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    public String getDC_ID() {
        return DC_ID;
    }

    public void setDC_ID(String DC_ID) {
        this.DC_ID = DC_ID;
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

    public String getFROM_TYPE() {
        return FROM_TYPE;
    }

    public void setFROM_TYPE(String FROM_TYPE) {
        this.FROM_TYPE = FROM_TYPE;
    }

}
