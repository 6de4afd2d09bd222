/*
 * LitePal-backed record of one area holding an int ID, a code, a name and a P_CODE string. LitePal
 * maps the class to a table and each field to a column, so renaming a field changes the column it
 * is stored in.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class aa11_init extends LitePalSupport{
    private int ID;
    private String AREACODE;
    private String AREANAME;
    private  String P_CODE;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getAREACODE() {
        return AREACODE;
    }

    public void setAREACODE(String AREACODE) {
        this.AREACODE = AREACODE;
    }

    public String getAREANAME() {
        return AREANAME;
    }

    public void setAREANAME(String AREANAME) {
        this.AREANAME = AREANAME;
    }

    public String getP_CODE() {
        return P_CODE;
    }

    public void setP_CODE(String p_CODE) {
        this.P_CODE = p_CODE;
    }
}
