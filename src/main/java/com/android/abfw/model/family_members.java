/*
 * Holds one household member as a LitePal row and has AAA001 and AZC005 in common with family.
 * Every field except IND is a String, including the indicator answers A3 to A21 and A51, and the
 * accessors copy values without validation. LitePal adds its own id column, so IND is an ordinary
 * stored value alongside it.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class family_members extends LitePalSupport {
    /**
     * Nothing in this class assigns IND. It stays 0 until setIND is called, so any incrementing
     * has to happen in the caller before save.
     */
    private int IND;//自增

    private String AAA001;//行政区划编码 年度 手机号 家庭编号//
    private String AHH002;//姓名
    private String A1;//人员编号
    /**
     * A2 is stored as text with no format check, so ordering by date or working out an age
     * requires parsing it first.
     */
    private String A2;//生日
    private String A3;//一级指标:基础及行为情况二级指标:健康情况
    private String A4;//二级指标:授权情况
    private String A5;//二级指标:人万象行为
    private String A6;//二级指标:社会保险
    private String A7;//一级指标:发展基础及综合管理及综合管理情况二级指标:安全饮用水
    private String A8;//二级指标:清洁能源
    private String A9;//二级指标:等级公路
    private String A10;//二级指标:信息网络
    private String A11;//二级指标:广播电视
    private String A12;//二级指标:义务教育
    private String A13;//二级指标:农业用地及流转
    private String A14;//二级指标:档次
    /**
     * A15 is a quantity held as text. Summing it across members needs Integer.parseInt or similar,
     * which throws on null or empty strings.
     */
    private String A15;//数量
    private String A16;//二级指标:管理后期
    private String A17;//二级指标;管理重点
    private String A18;//二级指标:指导计划情况
    private String A19;//二级指标:重点后期管理
    private String A20;//二级指标:其他重点
    private String A21;//二级指标:长期收入来源保障
    private String A51;//贫困户自评
    /**
     * A1 and AZC005 are separate columns, and setting one does not set the other.
     */
    private String AZC005;//人员编号
    private String AAD018;//与户主关系
    private String SSHY;//所属小组
    /**
     * JYQD holds only what the caller passes to setJYQD; the class does not parse it or derive it
     * from A3.
     */
    private String JYQD;//A3扫描得到的简要信息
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

    public String getAHH002() {
        return AHH002;
    }

    public void setAHH002(String AHH002) {
        this.AHH002 = AHH002;
    }

    public String getA1() {
        return A1;
    }

    /**
     * The parameter a1 differs from the field A1 only by case, which is why no this. prefix is
     * needed. setA2 through setA21 and setA51 follow the same pattern.
     */
    public void setA1(String a1) {
        A1 = a1;
    }

    public String getA2() {
        return A2;
    }

    public void setA2(String a2) {
        A2 = a2;
    }

    public String getA3() {
        return A3;
    }

    public void setA3(String a3) {
        A3 = a3;
    }

    public String getA4() {
        return A4;
    }

    public void setA4(String a4) {
        A4 = a4;
    }

    public String getA5() {
        return A5;
    }

    public void setA5(String a5) {
        A5 = a5;
    }

    public String getA6() {
        return A6;
    }

    public void setA6(String a6) {
        A6 = a6;
    }

    public String getA7() {
        return A7;
    }

    public void setA7(String a7) {
        A7 = a7;
    }

    public String getA8() {
        return A8;
    }

    public void setA8(String a8) {
        A8 = a8;
    }

    public String getA9() {
        return A9;
    }

    public void setA9(String a9) {
        A9 = a9;
    }

    public String getA10() {
        return A10;
    }

    public void setA10(String a10) {
        A10 = a10;
    }

    public String getA11() {
        return A11;
    }

    public void setA11(String a11) {
        A11 = a11;
    }

    public String getA12() {
        return A12;
    }

    public void setA12(String a12) {
        A12 = a12;
    }

    public String getA13() {
        return A13;
    }

    public void setA13(String a13) {
        A13 = a13;
    }

    public String getA14() {
        return A14;
    }

    public void setA14(String a14) {
        A14 = a14;
    }

    public String getA15() {
        return A15;
    }

    public void setA15(String a15) {
        A15 = a15;
    }

    public String getA16() {
        return A16;
    }

    public void setA16(String a16) {
        A16 = a16;
    }

    public String getA17() {
        return A17;
    }

    public void setA17(String a17) {
        A17 = a17;
    }

    public String getA18() {
        return A18;
    }

    public void setA18(String a18) {
        A18 = a18;
    }

    public String getA19() {
        return A19;
    }

    public void setA19(String a19) {
        A19 = a19;
    }

    public String getA20() {
        return A20;
    }

    public void setA20(String a20) {
        A20 = a20;
    }

    public String getA21() {
        return A21;
    }

    public void setA21(String a21) {
        A21 = a21;
    }

    public String getA51() {
        return A51;
    }

    public void setA51(String a51) {
        A51 = a51;
    }

    public String getAZC005() {
        return AZC005;
    }

    public void setAZC005(String AZC005) {
        this.AZC005 = AZC005;
    }

    public String getAAD018() {
        return AAD018;
    }

    public void setAAD018(String AAD018) {
        this.AAD018 = AAD018;
    }

    public String getSSHY() {
        return SSHY;
    }

    public void setSSHY(String SSHY) {
        this.SSHY = SSHY;
    }

    public String getJYQD() {
        return JYQD;
    }

    public void setJYQD(String JYQD) {
        this.JYQD = JYQD;
    }
}
