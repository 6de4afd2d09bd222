/*
 * Holds one household as a LitePal row. Every field is a String, so counts, amounts and flags are
 * all stored as text and must be parsed by whoever does arithmetic on them. It has AAA001, AAD001
 * and AZC005 in common with the dc_yz_ models, and AAA001 and AZC005 with family_members. The
 * class holds data only: each getter returns a field and each setter replaces it, with no checks,
 * totals or defaults.
 */
package com.android.abfw.model;

import org.litepal.crud.LitePalSupport;

public class family extends LitePalSupport {
    private String AAA001;//行政区划编码 年度 手机号 家庭编号//
    private String CARD_ID;//家庭编号
    private String AAC004;//姓名
    /**
     * AAD001 carries no label here; it has the same name and type as the field in the dc_yz_
     * models.
     */
    private String AAD001;
    /**
     * AAF001 is text, so turning it into a count needs Integer.parseInt or similar, which throws
     * on a null or empty value.
     */
    private String AAF001;//家庭人口，取数据养老失能外的所有逻辑数
    private String AAF002;//残疾人口
    /**
     * Keeping the average income as text, e.g. "3500.5", lets it hold decimals that an int field
     * could not. Any arithmetic on it needs Double.parseDouble first.
     */
    private String A23;//家庭人均年纯收入
    private String A24;//A24原希望小康户任务
    private String A25;//A25是否低保户
    private String AAH009;//低保金额
    /**
     * This field is spelled a26 in lowercase while its accessors are getA26 and setA26. LitePal
     * takes the column name from the field, not the accessors, so renaming the field changes the
     * column but renaming the accessors does not.
     */
    private String a26;//享受农村低保政策人数
    private String TP_YEAR;//TP_YEAR调查年份
    private String AAR041;//AAR041乡镇调查
    private String A27A;//A27A一无所有
    private String A27B;//A27B家庭自然灾害
    private String A27C;//A27C因大病或突发事故造成贫困
    private String A28;//A28原因占比
    private String A29A;//A29A承包地（期）内土地种植收益
    private String A29B;//A29B林地
    private String A29C;//A29C禽畜类生产
    private String A29D;//A29D其他生产
    private String A29E;//A29E非农收入
    private String A29F;//A29F非正常补贴、上级分配和单位赠送等
    /**
     * A29 and its parts A29A to A29F are separate strings. Setting the parts does not update A29,
     * so the caller keeps them consistent.
     */
    private String A29;//A29农户收入
    private String A30;//A30收入构成
    private String A31A;//A31A获取固定资产投资收益
    private String A31B;//A31B投资分红
    /**
     * A31 is likewise stored apart from A31A and A31B, and nothing here adds them together.
     */
    private String A31;//A31获取投资收益
    private String A32;//A32非投资性资产
    private String A33;//A33非固定资产
    private String A34;//A34财产性收入
    private String A35;//A35居住地
    /**
     * A36 is held apart from A36A and A36B, so clearing it does not clear them.
     */
    private String A36;//房屋权属,有无
    private String A36A;//A36A房屋权属维度
    private String A36B;//A36B房屋权属地址
    private String A37;//A37危旧房改造维度
    private String A38;//A38太阳能维度
    private String A39;//A39蓄电池或蓄电池组维度
    private String A40;//A40净化用水维度
    private String A41;//A41燃料维度
    private String A42;//A42厕所维度
    private String A43;//A43厨房维度
    private String A44;//A44房屋安全维度
    private String A45;//A45通入户路维度
    private String A46;//A46家庭贫困情况维度
    private String A47;//A47致贫风险评估
    private String A48;//A48贫困户央捐赠意愿
    private String ZU_NAME;//所属小组
    /**
     * AZC005 is the field shared by name with family_members and with every dc_yz_ model except
     * dc_yz_config.
     */
    private String AZC005;//A1人员编号
    /**
     * SRHJ is not computed here either: nothing in the class sums the income fields into it.
     */
    private String SRHJ;//收入合计

    public String getAAA001() {
        return AAA001;
    }

    public void setAAA001(String AAA001) {
        this.AAA001 = AAA001;
    }

    public String getAZC005() {
        return AZC005;
    }

    public void setAZC005(String AZC005) {
        this.AZC005 = AZC005;
    }

    public String getAAC004() {
        return AAC004;
    }

    public void setAAC004(String AAC004) {
        this.AAC004 = AAC004;
    }

    public String getAAD001() {
        return AAD001;
    }

    public void setAAD001(String AAD001) {
        this.AAD001 = AAD001;
    }

    public String getCARD_ID() {
        return CARD_ID;
    }

    public void setCARD_ID(String CARD_ID) {
        this.CARD_ID = CARD_ID;
    }

    public String getAAF001() {
        return AAF001;
    }

    public void setAAF001(String AAF001) {
        this.AAF001 = AAF001;
    }

    public String getAAF002() {
        return AAF002;
    }

    public void setAAF002(String AAF002) {
        this.AAF002 = AAF002;
    }

    public String getA23() {
        return A23;
    }

    public void setA23(String A23) {
        this.A23 = A23;
    }

    public String getA24() {
        return A24;
    }

    /**
     * The parameter a24 differs from the field A24 only by case, so the plain assignment without
     * this. writes the field. The same pattern recurs in the other A-setters below.
     */
    public void setA24(String a24) {
        A24 = a24;
    }

    public String getA25() {
        return A25;
    }

    public void setA25(String a25) {
        A25 = a25;
    }

    public String getAAH009() {
        return AAH009;
    }

    public void setAAH009(String AAH009) {
        this.AAH009 = AAH009;
    }

    public String getA26() {
        return a26;
    }

    /**
     * Here the field and the parameter are both a26, so this. is required; without it the
     * assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setA26(String a26) {
        this.a26 = a26;
    }

    public String getTP_YEAR() {
        return TP_YEAR;
    }

    /**
     * TP_YEAR is text, so comparisons on it are string comparisons; four-digit years still order
     * correctly that way.
     */
    public void setTP_YEAR(String TP_YEAR) {
        this.TP_YEAR = TP_YEAR;
    }

    public String getAAR041() {
        return AAR041;
    }

    public void setAAR041(String AAR041) {
        this.AAR041 = AAR041;
    }

    public String getA27A() {
        return A27A;
    }

    public void setA27A(String a27A) {
        A27A = a27A;
    }

    public String getA27B() {
        return A27B;
    }

    public void setA27B(String a27B) {
        A27B = a27B;
    }

    public String getA27C() {
        return A27C;
    }

    public void setA27C(String a27C) {
        A27C = a27C;
    }

    public String getA28() {
        return A28;
    }

    public void setA28(String a28) {
        A28 = a28;
    }

    public String getA29A() {
        return A29A;
    }

    public void setA29A(String a29A) {
        A29A = a29A;
    }

    public String getA29B() {
        return A29B;
    }

    public void setA29B(String a29B) {
        A29B = a29B;
    }

    public String getA29C() {
        return A29C;
    }

    public void setA29C(String a29C) {
        A29C = a29C;
    }

    public String getA29D() {
        return A29D;
    }

    public void setA29D(String a29D) {
        A29D = a29D;
    }

    public String getA29E() {
        return A29E;
    }

    public void setA29E(String a29E) {
        A29E = a29E;
    }

    public String getA29F() {
        return A29F;
    }

    public void setA29F(String a29F) {
        A29F = a29F;
    }

    public String getA29() {
        return A29;
    }

    public void setA29(String a29) {
        A29 = a29;
    }

    public String getA30() {
        return A30;
    }

    public void setA30(String a30) {
        A30 = a30;
    }

    public String getA31A() {
        return A31A;
    }

    public void setA31A(String a31A) {
        A31A = a31A;
    }

    public String getA31B() {
        return A31B;
    }

    public void setA31B(String a31B) {
        A31B = a31B;
    }

    public String getA31() {
        return A31;
    }

    public void setA31(String a31) {
        A31 = a31;
    }

    public String getA32() {
        return A32;
    }

    public void setA32(String a32) {
        A32 = a32;
    }

    public String getA33() {
        return A33;
    }

    public void setA33(String a33) {
        A33 = a33;
    }

    public String getA34() {
        return A34;
    }

    public void setA34(String a34) {
        A34 = a34;
    }

    public String getA35() {
        return A35;
    }

    public void setA35(String a35) {
        A35 = a35;
    }

    public String getA36() {
        return A36;
    }

    public void setA36(String a36) {
        A36 = a36;
    }

    public String getA36A() {
        return A36A;
    }

    public void setA36A(String a36A) {
        A36A = a36A;
    }

    public String getA36B() {
        return A36B;
    }

    public void setA36B(String a36B) {
        A36B = a36B;
    }

    public String getA37() {
        return A37;
    }

    public void setA37(String a37) {
        A37 = a37;
    }

    public String getA38() {
        return A38;
    }

    public void setA38(String a38) {
        A38 = a38;
    }

    public String getA39() {
        return A39;
    }

    public void setA39(String a39) {
        A39 = a39;
    }

    public String getA40() {
        return A40;
    }

    public void setA40(String a40) {
        A40 = a40;
    }

    public String getA41() {
        return A41;
    }

    public void setA41(String a41) {
        A41 = a41;
    }

    public String getA42() {
        return A42;
    }

    public void setA42(String a42) {
        A42 = a42;
    }

    public String getA43() {
        return A43;
    }

    public void setA43(String a43) {
        A43 = a43;
    }

    public String getA44() {
        return A44;
    }

    public void setA44(String a44) {
        A44 = a44;
    }

    public String getA45() {
        return A45;
    }

    public void setA45(String a45) {
        A45 = a45;
    }

    public String getA46() {
        return A46;
    }

    public void setA46(String a46) {
        A46 = a46;
    }

    public String getA47() {
        return A47;
    }

    public void setA47(String a47) {
        A47 = a47;
    }

    public String getA48() {
        return A48;
    }

    public void setA48(String a48) {
        A48 = a48;
    }

    public String getZU_NAME() {
        return ZU_NAME;
    }

    public void setZU_NAME(String ZU_NAME) {
        this.ZU_NAME = ZU_NAME;
    }

    public String getSRHJ() {
        return SRHJ;
    }

    public void setSRHJ(String SRHJ) {
        this.SRHJ = SRHJ;
    }
}
