/*
 * One chunk of an attachment upload, built when a file is split for upload. CommonActivity sends
 * each chunk's path, name, extension, start position, last-chunk flag and questionnaire fields.
 * When the server accepts the chunk, it marks the chunk's state as "1". The class is a plain
 * mutable holder with no checks.
 */
package com.android.abfw.entity;

/**
 * 附件上传的一块：文件路径、服务器文件名、起始位置、是否最后一块及所属问卷信息。
 */
public class Picture {

    /**
     * Local file the chunk is read from.
     */
    private String picturePath;
    /**
     * Server-side file name. Chunks of the same file share it.
     */
    private String picturename;
    private String ext;
    private String type;
    /**
     * Offset in the file where this chunk begins.
     */
    private long startPos;
    /**
     * Last-chunk flag kept as a string and passed through unchanged to the upload call.
     */
    private String islast;
    /**
     * File length in bytes, kept as a string.
     */
    private String size;
    /**
     * Set to "1" once the server has accepted this chunk.
     */
    private String state;
    private String info_id;
    private String WJ_ID;
    private String FROM_TYPE;
    private String TI_TAG;
    private String CUR_ID;
    private String TAG_ID;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPicturename() {
        return picturename;
    }

    public void setPicturename(String picturename) {
        this.picturename = picturename;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public String getIslast() {
        return islast;
    }

    public void setIslast(String islast) {
        this.islast = islast;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }

    public String getFROM_TYPE() {
        return FROM_TYPE;
    }

    public void setFROM_TYPE(String FROM_TYPE) {
        this.FROM_TYPE = FROM_TYPE;
    }

    public String getTI_TAG() {
        return TI_TAG;
    }

    public void setTI_TAG(String TI_TAG) {
        this.TI_TAG = TI_TAG;
    }

    public String getCUR_ID() {
        return CUR_ID;
    }

    public void setCUR_ID(String CUR_ID) {
        this.CUR_ID = CUR_ID;
    }

    public String getTAG_ID() {
        return TAG_ID;
    }

    public void setTAG_ID(String TAG_ID) {
        this.TAG_ID = TAG_ID;
    }
}
