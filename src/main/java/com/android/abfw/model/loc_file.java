/*
 * LitePal entity with one FILEPATH string column, stored as given with no check or normalising.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class loc_file extends LitePalSupport{
    private String FILEPATH;

    public String getFILEPATH() {
        return FILEPATH;
    }

    public void setFILEPATH(String FILEPATH) {
        this.FILEPATH = FILEPATH;
    }
}
