/*
 * Holds one record as a LitePal entity: each private field becomes a column of the table LitePal
 * maps this class to, and the inherited LitePalSupport methods save, update and delete it. The
 * class only stores values: each getter returns its field and each setter assigns it with no check
 * or conversion, so any rules about states or sizes must be kept by the code that fills it.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class filetransfer extends LitePalSupport {
    /**
     * A plain int column that this class never assigns itself, so it reads 0 until setID is called
     * or LitePal loads a row into the object.
     */
    private int ID;
    private String UPLOADURL;
    private String FILEPATH;
    private String FILENAME;
    /**
     * FILESIZE and UPFILESIZE are long, so a value such as 3000000000 fits where an int would
     * overflow; nothing here keeps UPFILESIZE at or below FILESIZE.
     */
    private long FILESIZE;
    private long UPFILESIZE;
    private String UPFILETYPE;
    /**
     * TRANSFERSTATE and ISCOMPLETE are int codes whose meanings are fixed by callers, not here;
     * both read 0 on a fresh object.
     */
    private int TRANSFERSTATE;
    private int ISCOMPLETE;
    /**
     * Kept as Strings, so no date format is parsed or enforced.
     */
    private String CREATEDATA;
    private String STARTDATE;
    private String ERRORMESSAGE;
    /**
     * These strings and TASKID share names and types with fields in user_file, but neither class
     * refers to the other, so callers pair records by comparing values.
     */
    private String CUSNAME;
    private String TASKTYPE;
    private String WJ_ID;
    private String DC_ID;
    private String TI_TAG;
    private String TAG_ID;
    private String CUR_ID;
    private String FROM_TYPE;
    private String TASKID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUPLOADURL() {
        return UPLOADURL;
    }

    public void setUPLOADURL(String UPLOADURL) {
        this.UPLOADURL = UPLOADURL;
    }

    public String getFILEPATH() {
        return FILEPATH;
    }

    public void setFILEPATH(String FILEPATH) {
        this.FILEPATH = FILEPATH;
    }

    public String getFILENAME() {
        return FILENAME;
    }

    public void setFILENAME(String FILENAME) {
        this.FILENAME = FILENAME;
    }

    public long getFILESIZE() {
        return FILESIZE;
    }

    public void setFILESIZE(long FILESIZE) {
        this.FILESIZE = FILESIZE;
    }

    public long getUPFILESIZE() {
        return UPFILESIZE;
    }

    public void setUPFILESIZE(long UPFILESIZE) {
        this.UPFILESIZE = UPFILESIZE;
    }

    public String getUPFILETYPE() {
        return UPFILETYPE;
    }

    public void setUPFILETYPE(String UPFILETYPE) {
        this.UPFILETYPE = UPFILETYPE;
    }

    public int getTRANSFERSTATE() {
        return TRANSFERSTATE;
    }

    public void setTRANSFERSTATE(int TRANSFERSTATE) {
        this.TRANSFERSTATE = TRANSFERSTATE;
    }

    public int getISCOMPLETE() {
        return ISCOMPLETE;
    }

    public void setISCOMPLETE(int ISCOMPLETE) {
        this.ISCOMPLETE = ISCOMPLETE;
    }

    public String getCREATEDATA() {
        return CREATEDATA;
    }

    public void setCREATEDATA(String CREATEDATA) {
        this.CREATEDATA = CREATEDATA;
    }

    public String getSTARTDATE() {
        return STARTDATE;
    }

    public void setSTARTDATE(String STARTDATE) {
        this.STARTDATE = STARTDATE;
    }

    public String getERRORMESSAGE() {
        return ERRORMESSAGE;
    }

    public void setERRORMESSAGE(String ERRORMESSAGE) {
        this.ERRORMESSAGE = ERRORMESSAGE;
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

    public String getTASKID() {
        return TASKID;
    }

    public void setTASKID(String TASKID) {
        this.TASKID = TASKID;
    }
}
