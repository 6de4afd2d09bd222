/*
 * LitePal-backed menu entry holding a name, an ICON string, an ACTNAME string and a WJ_ID string
 * beside its int ID. The class only stores values; any use of the icon or ACTNAME happens
 * elsewhere, and unset strings stay null.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class client_menu extends LitePalSupport {
    private int ID;
    private String MENUNAME;
    private String ICON;
    private String ACTNAME;
    /**
     * Kept as a string, matching the string WJ_ID columns in the dc_ tables.
     */
    private String WJ_ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getMENUNAME() {
        return MENUNAME;
    }

    public void setMENUNAME(String MENUNAME) {
        this.MENUNAME = MENUNAME;
    }

    public String getICON() {
        return ICON;
    }

    public void setICON(String ICON) {
        this.ICON = ICON;
    }

    public String getACTNAME() {
        return ACTNAME;
    }

    public void setACTNAME(String ACTNAME) {
        this.ACTNAME = ACTNAME;
    }

    public String getWJ_ID() {
        return WJ_ID;
    }

    public void setWJ_ID(String WJ_ID) {
        this.WJ_ID = WJ_ID;
    }
}
