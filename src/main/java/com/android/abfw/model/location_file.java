/*
 * LitePal entity shaped like loc_file, one unchecked FILEPATH string column, kept in its own
 * table.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class location_file extends LitePalSupport {
    private String FILEPATH;

    public String getFILEPATH() {
        return FILEPATH;
    }

    public void setFILEPATH(String FILEPATH) {
        this.FILEPATH = FILEPATH;
    }
}
