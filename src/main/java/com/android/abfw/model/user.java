/*
 * LitePal entity of five string columns with plain accessors; values, nulls included, are stored
 * exactly as given with no validation.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class user extends LitePalSupport {
    private String Q_ID;
    private String USER_NAME;
    private String TERMINAL_CODE;
    private String URL;
    private String CITY_CODE;

    public String getQ_ID() {
        return Q_ID;
    }

    /**
     * The lowercase q keeps the parameter distinct from the field, so the assignment needs no
     * this.
     */
    public void setQ_ID(String q_ID) {
        Q_ID = q_ID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getTERMINAL_CODE() {
        return TERMINAL_CODE;
    }

    public void setTERMINAL_CODE(String TERMINAL_CODE) {
        this.TERMINAL_CODE = TERMINAL_CODE;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getCITY_CODE() {
        return CITY_CODE;
    }

    public void setCITY_CODE(String CITY_CODE) {
        this.CITY_CODE = CITY_CODE;
    }
}
