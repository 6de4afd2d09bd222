/*
 * LitePal-backed record with an int IND, seven string columns A to G, and four entity strings
 * AAA001, AAK110, AAC080 and AZC005. The lettered columns and the entity fields are independent:
 * setting one never fills another, and every string starts as null.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class dc_yz_bfzrr extends LitePalSupport{
    /**
     * IND is the only int field, so it reads 0 on a new object while every other field reads null.
     */
    private int IND;//索引1
    /**
     * Single-letter field names map to columns named A to G; renaming them changes the stored
     * columns.
     */
    private String A;//索引2
    private String B;//索引3
    private String C;//索引4
    private String D;//索引5
    private String E;//索引6
    private String F;//索引7
    private String G;//索引8
    /*实体字段*/
    private String AAA001;//被访者身份证号
    private String AAK110;//户号
    private String AAC080;//与户主关系
    private String AZC005;//面识人员编号1
    /**
     * Each getter and setter reads or writes only its own field, so no two accessors share state.
     */
    public int getIND() {
        return IND;
    }

    public void setIND(int IND) {
        this.IND = IND;
    }

    public String getAAA001() {
        return AAA001;
    }

    public void setAAA001(String AAA001) {
        this.AAA001 = AAA001;
    }

    public String getAAK110() {
        return AAK110;
    }

    public void setAAK110(String AAK110) {
        this.AAK110 = AAK110;
    }

    public String getAAC080() {
        return AAC080;
    }

    public void setAAC080(String AAC080) {
        this.AAC080 = AAC080;
    }

    public String getAZC005() {
        return AZC005;
    }

    public void setAZC005(String AZC005) {
        this.AZC005 = AZC005;
    }

    public String getA() {
        return A;
    }

    public void setA(String a) {
        this.A = a;
    }

    public String getB() {
        return B;
    }

    public void setB(String b) {
        this.B = b;
    }

    public String getC() {
        return C;
    }

    public void setC(String c) {
        this.C = c;
    }

    public String getD() {
        return D;
    }

    public void setD(String d) {
        this.D = d;
    }

    public String getE() {
        return E;
    }

    public void setE(String e) {
        this.E = e;
    }

    public String getF() {
        return F;
    }

    public void setF(String f) {
        this.F = f;
    }

    public String getG() {
        return G;
    }

    public void setG(String g) {
        this.G = g;
    }
}
