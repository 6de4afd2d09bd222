/*
 * LitePal-backed area record holding a code, a name, a PARENT_CODE and a RATING, all strings,
 * beside an int ID. Rows carry no object link to each other; any parent relation lives only in the
 * PARENT_CODE text, which this class never checks. Unset strings read null.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class area extends LitePalSupport {
    private int ID;
    private String AREA_CODE;
    private String AREA_NAME;
    private String PARENT_CODE;
    private String RATING;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getAREA_CODE() {
        return AREA_CODE;
    }

    public void setAREA_CODE(String AREA_CODE) {
        this.AREA_CODE = AREA_CODE;
    }

    public String getAREA_NAME() {
        return AREA_NAME;
    }

    public void setAREA_NAME(String AREA_NAME) {
        this.AREA_NAME = AREA_NAME;
    }

    public String getPARENT_CODE() {
        return PARENT_CODE;
    }

    public void setPARENT_CODE(String PARENT_CODE) {
        this.PARENT_CODE = PARENT_CODE;
    }

    public String getRATING() {
        return RATING;
    }

    public void setRATING(String RATING) {
        this.RATING = RATING;
    }
}
