/*
 * Resolves computed answer values and quoted record groups for questionnaire fields from the local
 * LitePal database. Most lookups follow one path: the string a4 is matched as a prefix against
 * family_members.A4, the first matching member supplies AAA001, and that key selects the
 * household's family row or its rows in one of the dc_yz_* tables. trans_fun sends a function name
 * to one of these lookups and returns a String, or null when the name is unknown, the input is
 * empty or no row matches. quote takes a questionnaire id and builds a list of question maps, each
 * with a nested answer list, one map for each household row of the configured table. The class has
 * no fields and shares no state between calls, so the methods can be called in any order.
 */
package com.android.abfw.util;

import android.database.Cursor;

import com.android.abfw.model.area;
import com.android.abfw.model.dc_yz_bfzrr;
import com.android.abfw.model.dc_yz_cjr;
import com.android.abfw.model.dc_yz_config;
import com.android.abfw.model.dc_yz_daobin;
import com.android.abfw.model.dc_yz_db;
import com.android.abfw.model.dc_yz_fywjy;
import com.android.abfw.model.dc_yz_wb;
import com.android.abfw.model.dc_yz_welbz;
import com.android.abfw.model.dc_yz_xlq;
import com.android.abfw.model.dc_yz_ywcx;
import com.android.abfw.model.dc_yz_ywjybz;
import com.android.abfw.model.family;
import com.android.abfw.model.family_members;
import com.android.abfw.model.user;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.XmlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.litepal.LitePal;

/**
 * Has only static methods and no fields, so callers use it without an instance and nothing carries
 * over from one call to the next.
 */
public class Functions {
    /**
     * Matches the function name against each constant in turn, top to bottom, with exact
     * case-sensitive equals. The constant is always the receiver of equals, so a null fname
     * matches nothing and yields null. The a4 argument goes to every lookup except CURDATE and
     * TFHH, and field reaches only GETVALUEBYFIELD. For example, fname "DC2_FUNC.RKS" with a4
     * "1234" runs RKS("1234"), while a name that is not listed falls through to the last branch
     * and returns null.
     */
    public static String trans_fun(String fname, String a4, String field) {
        String dcvalue = null; //转换后的值
        if ("DC2_FUNC.BFXM".equals(fname)) {//被访人姓名
            dcvalue = BFXM(a4);
        } else if ("DC2_FUNC.HZXM".equals(fname)) {//户主姓名
            dcvalue = HZXM(a4);
        } else if ("DC2_FUNC.HZZJH".equals(fname)) {//户主证件号
            dcvalue = HZZJH(a4);
        } else if ("DC2_FUNC.BFGX".equals(fname)) {//被访关系
            dcvalue = BFGX(a4);
        } else if ("DC2_FUNC.TEL".equals(fname)) {//电话号码
            dcvalue = TEL(a4);
        } else if ("DC2_FUNC.OPERNAME".equals(fname)) {//调查员姓名
            dcvalue = OPERNAME(a4);
        } else if ("DC2_FUNC.CURDATE".equals(fname)) {//当前日期
            dcvalue = CURDATE();
        } else if ("DC2_FUNC.TFHH".equals(fname)) {
            // No lookup is done for TFHH: the constant "2" comes back whatever a4 holds, even null
            // or an empty string.
            dcvalue = "2";
        } else if ("DC2_FUNC.HSHX".equals(fname)) {
            dcvalue = HSHX(a4);
        } else if ("DC2_FUNC.RKS".equals(fname)) {
            dcvalue = RKS(a4);
        } else if ("DC2_FUNC.JDNF".equals(fname)) {
            dcvalue = JDNF(a4);
        } else if ("DC2_FUNC.TPNF".equals(fname)) {
            dcvalue = TPNF(a4);
        } else if ("DC2_FUNC.AREACODE".equals(fname)) {//地址编码
            dcvalue = AREACODE(a4);
        } else if ("DC2_FUNC.AREANAME".equals(fname)) {//地址名字
            dcvalue = AREANAME(a4);
        } else if ("DC2_FUNC.ZPYY".equals(fname)) {
            dcvalue = ZPYY(a4);
        } else if ("DC2_FUNC.YDBQ".equals(fname)) {
            dcvalue = YDBQ(a4);
        } else if ("DC2_FUNC.C1".equals(fname)) {
            dcvalue = C1(a4);
        } else if ("DC2_FUNC.C2".equals(fname)) {
            dcvalue = C2(a4);
        } else if ("DC2_FUNC.C3".equals(fname)) {
            dcvalue = C3(a4);
        } else if ("DC2_FUNC.C4".equals(fname)) {
            dcvalue = C4(a4);
        } else if ("DC2_FUNC.LDLRS".equals(fname)) {
            dcvalue = LDLRS(a4);
        } else if ("DC2_FUNC.ISTP".equals(fname)) {
            dcvalue = ISTP(a4);
        } else if ("DC2_FUNC.IS_CJR".equals(fname)) {
            dcvalue = IS_CJR(a4);
        } else if ("DC2_FUNC.IS_DAOBIN".equals(fname)) {
            dcvalue = IS_DAOBIN(a4);
        } else if ("DC2_FUNC.IS_DB".equals(fname)) {
            dcvalue = IS_DB(a4);
        } else if ("DC2_FUNC.IS_FYWJY".equals(fname)) {
            dcvalue = IS_FYWJY(a4);
        } else if ("DC2_FUNC.IS_WB".equals(fname)) {
            dcvalue = IS_WB(a4);
        } else if ("DC2_FUNC.IS_WELBZ".equals(fname)) {
            dcvalue = IS_WELBZ(a4);
        } else if ("DC2_FUNC.IS_XLQ".equals(fname)) {
            dcvalue = IS_XLQ(a4);
        } else if ("DC2_FUNC.IS_YWCX".equals(fname)) {
            dcvalue = IS_YWCX(a4);
        } else if ("DC2_FUNC.IS_YWJYBZ".equals(fname)) {
            dcvalue = IS_YWJYBZ(a4);
        } else if ("DC2_FUNC.GETVALUEBYFIELD".equals(fname)) {
            // Only this branch uses the field argument; it names the family column whose value is
            // returned.
            dcvalue = GETVALUEBYFIELD(a4, field);
        } else if ("DC2_FUNC.OBJCODE".equals(fname)) {//原样返回
            dcvalue = a4;
        } else {
            // An unknown name gives null, the same value a lookup returns when it finds no row, so
            // the return value alone cannot tell the two cases apart.
            dcvalue = null;
        }
        return dcvalue;
    }

    /**
     * Reads one family column chosen at run time by name. The first family_members row whose A4
     * starts with a4 gives AAA001, a raw SQL query fetches the family rows with that key, and
     * columnIndexOf finds the requested column ignoring case. An empty a4, an unknown column name
     * and any exception raised along the way all end in null.
     */
    public static String GETVALUEBYFIELD(String a4, String field) {
        try {
            if (a4 == null || "".equals(a4)) {
                return null;
            }

            String AAA001 = null;

            // LIKE with a trailing % makes this a prefix match: a4 "1234" matches the A4 values
            // "1234", "12345X" and so on. A % or _ inside a4 also acts as a wildcard. The query
            // has no ORDER BY, so the database decides which match comes first when several
            // members share the prefix.
            String sql = "A4 like ?";
            List<family_members> family_members_list = LitePal.select().where(sql, a4 + "%").find(family_members.class);
            if (family_members_list != null && family_members_list.size() > 0) {
                family_members FAMILY_MEMBERS = family_members_list.get(0);
                AAA001 = FAMILY_MEMBERS.getAAA001();
            }
            // Every column is selected so that any family field name can be served, which is why
            // the column then has to be found by name rather than by a fixed position.
            Cursor cursor = LitePal.findBySQL("select * FROM family where AAA001=?", AAA001);
            int index = columnIndexOf(cursor, field);
            // An unknown field name returns null here. The cursor is closed before that return so
            // it is not left open.
            if (index < 0) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return null;
            }
            int cnt = cursor.getCount();
            // AAA001 is reused to hold the result and is reset to null first, so a household key
            // with no family row returns null rather than the key itself.
            AAA001 = null;
            if (cnt > 0) {
                // Only the first row is read. If several family rows share AAA001, the others are
                // ignored.
                cursor.moveToFirst();
                AAA001 = cursor.getString(index);
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return AAA001;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scans the cursor's column names in order and returns the position of the first one equal to
     * field when case is ignored, or -1 when none is. A null field never matches, because
     * equalsIgnoreCase returns false for null, so it also gives -1. Example: columns [id, AAA001,
     * AAD001] with field "aad001" give 2.
     */
    private static int columnIndexOf(Cursor cursor, String field) {
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(field)) {
                return i;
            }
        }
        return -1;
    }

    //被访人姓名
    public static String BFXM(String a4) {
        // As in every a4 lookup below, a null or empty a4 returns null before any query is run.
        // Here the value comes straight from the first matching member's own row, with no second
        // query on the household.
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String A1 = null;
        String sql = "A4 like ?";
        List<family_members> family_members_list = LitePal.select().where(sql, a4 + "%").find(family_members.class);
        // A member found with a null A1 also returns null, so a null result does not always mean
        // the member is missing.
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            A1 = FAMILY_MEMBERS.getA1();
        }
        return A1;
    }


    //户主姓名
    public static String HZXM(String a4) {
        // Two lookups are chained. The first prefix-matched member supplies AAA001, and the first
        // family row with that key supplies AAD001. A member with no family row returns null just
        // as a missing member does.
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String AAD001 = null;
        String sql = "A4 like ?";
        List<family_members> family_members_list = LitePal.select().where(sql, a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                com.android.abfw.model.family FAMILY = family_list.get(0);
                AAD001 = FAMILY.getAAD001();
            }
        }
        return AAD001;
    }

    //户主证件号
    public static String HZZJH(String a4) {
        // Only a null or empty a4 returns null at this point. The later misses are handled
        // differently, as described below.
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        // Unlike the other lookups, the result starts as a4 itself. When no member or no family
        // row matches, the caller gets the input string back instead of null. Only a family row
        // that is found replaces it with CARD_ID, and that value may itself be null.
        String CARD_ID = a4;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                com.android.abfw.model.family FAMILY = family_list.get(0);
                CARD_ID = FAMILY.getCARD_ID();
            }
        }
        return CARD_ID;
    }

    //被访关系
    public static String BFGX(String a4) {
        // Groups the first member's A5 code into five results: "01" gives "1", "02" gives "2",
        // "03" to "06" give "3", "11" to "14" give "4", and everything else gives "5", including
        // null and unlisted codes such as "07". The result is null only when a4 is empty or no
        // member matches.
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String A5 = null;
        String BFGX = null;
        String sql = "A4 like ?";
        List<family_members> family_members_list = LitePal.select().where(sql, a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            A5 = FAMILY_MEMBERS.getA5();
            //关系类型映射
            if ("01".equals(A5)) {
                BFGX = "1";
            } else if ("02".equals(A5)) {
                BFGX = "2";
            } else if ("03".equals(A5) || "04".equals(A5) || "05".equals(A5) || "06".equals(A5)) {
                BFGX = "3";
            } else if ("11".equals(A5) || "12".equals(A5) || "13".equals(A5) || "14".equals(A5)) {
                BFGX = "4";
            } else {
                BFGX = "5";
            }
        }
        return BFGX;
    }

    //电话号码
    public static String TEL(String a4) {
        // Uses the same member-then-family lookup as HZXM and returns the family row's AAC004
        // unchanged, which may be null. Null also comes back when either lookup finds nothing.
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String AAC004 = null;
        String sql = "A4 like ?";
        List<family_members> family_members_list = LitePal.select().where(sql, a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                com.android.abfw.model.family FAMILY = family_list.get(0);
                AAC004 = FAMILY.getAAC004();
            }
        }
        return AAC004;
    }

    //当前日期
    public static String CURDATE() {
        // Takes no input and reads the clock through DateStr, so two calls can return different
        // values. The layout of the string is set by that helper, not here.
        return DateStr.yyyymmddMIStr();
    }

    //调查员姓名
    public static String OPERNAME(String a4) {
        // The a4 argument is never read. The result is the USER_NAME of the first row
        // LitePal.findAll returns for the user table, or null when that table is empty. With
        // several user rows, the one returned depends on the stored order.
        List<user> us_list = LitePal.findAll(user.class);
        String USER_NAME = null;
        if (us_list != null && us_list.size() > 0) {
            user US = us_list.get(0);
            USER_NAME = US.getUSER_NAME();
        }
        return USER_NAME;
    }

    /**
     * Translates the household's AAH009: "-1" becomes "2", "0" becomes "1", and any other value,
     * null included, becomes the empty string. Null is returned only when a4 is empty or no member
     * or family row is found, so callers can tell a missing household (null) from an unmapped
     * value ("").
     */
    public static String HSHX(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String AAH009 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                com.android.abfw.model.family FAMILY = family_list.get(0);
                AAH009 = FAMILY.getAAH009();
                if ("-1".equals(AAH009)) {
                    AAH009 = "2";
                } else if ("0".equals(AAH009)) {
                    AAH009 = "1";
                } else {
                    AAH009 = "";
                }
            }
        }
        return AAH009;
    }

    /**
     * Returns "0" when the first matching member's household has a family row and null otherwise.
     * No family field is read, so the result only shows whether the household row exists.
     */
    public static String RKS(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String AAA001 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                AAA001 = "0";
            }
        }
        return AAA001;
    }

    /**
     * Reads the household's AAR041 and keeps at most its first four characters. A null value is
     * turned into "" first so that length() can be called on it. Example: "20160501" gives "2016",
     * while "16" is shorter than four characters and is returned whole.
     */
    public static String JDNF(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String AAR041 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                com.android.abfw.model.family FAMILY = family_list.get(0);
                AAR041 = FAMILY.getAAR041() == null ? "" : FAMILY.getAAR041();
                // The length test keeps substring(0, 4) from throwing on values shorter than four
                // characters. An empty value passes through as "", which is different from the
                // null returned when no household is found.
                if (AAR041.length() >= 4) {
                    AAR041 = AAR041.substring(0, 4);
                }
            }
        }
        return AAR041;
    }

    /**
     * Applies the same four-character truncation as JDNF to TP_YEAR: "2019-12" gives "2019", and a
     * null TP_YEAR gives "". Null comes back only when a4 is empty or the member or family lookup
     * finds nothing.
     */
    public static String TPNF(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String TP_YEAR = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                com.android.abfw.model.family FAMILY = family_list.get(0);
                TP_YEAR = FAMILY.getTP_YEAR() == null ? "" : FAMILY.getTP_YEAR();
                if (TP_YEAR.length() >= 4) {
                    TP_YEAR = TP_YEAR.substring(0, 4);
                }
            }
        }
        return TP_YEAR;
    }

    //地址编码
    public static String AREACODE(String a4) {
        // Returns the household family row's AZC005 as stored, with no trimming or padding.
        // AREANAME builds on this value and shortens it there.
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String AZC005 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                com.android.abfw.model.family FAMILY = family_list.get(0);
                AZC005 = FAMILY.getAZC005();
            }
        }
        return AZC005;
    }

    //地址名称
    public static String AREANAME(String a4) {
        // Calls AREACODE, so the member and family queries run again here, then looks up one area
        // row by code. A null or empty code, whether from an empty a4 or a missing row, returns
        // null before the area query runs.
        String code = AREACODE(a4);
        String AREA_NAME = null;
        if (code == null || "".equals(code)) {
            return null;
        }
        // Codes longer than twelve characters are cut to their first twelve before being matched
        // against AREA_CODE. For example, a 15-character AZC005 is matched on its characters 0 to
        // 11, while a 9-character one is matched whole. The comparison is exact, so the area row
        // must hold the code in that shortened form to be found.
        List<area> area_list = LitePal.select().where("AREA_CODE = ?", code.length() > 12 ? code.substring(0, 12) : code).find(area.class);
        if (area_list != null && area_list.size() > 0) {
            area AREA = area_list.get(0);
            // If several area rows share the code, only the first is used. If none is found, the
            // result stays null.
            AREA_NAME = AREA.getAREA_NAME();
        }
        return AREA_NAME;
    }

    /**
     * Turns the household's two-digit A27A code into its number without the leading zero: "01" to
     * "09" become "1" to "9", and "10" stays "10". Any other value, null or "11" for instance,
     * becomes "". Null is kept for an empty a4 or a missing member or family row.
     */
    public static String ZPYY(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String A27A = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                com.android.abfw.model.family FAMILY = family_list.get(0);
                A27A = FAMILY.getA27A();
                // Each code is compared exactly, so a single-digit "1" stored without its leading
                // zero is not recognised and becomes "".
                if ("01".equals(A27A)) {
                    A27A = "1";
                } else if ("02".equals(A27A)) {
                    A27A = "2";
                } else if ("03".equals(A27A)) {
                    A27A = "3";
                } else if ("04".equals(A27A)) {
                    A27A = "4";
                } else if ("05".equals(A27A)) {
                    A27A = "5";
                } else if ("06".equals(A27A)) {
                    A27A = "6";
                } else if ("07".equals(A27A)) {
                    A27A = "7";
                } else if ("08".equals(A27A)) {
                    A27A = "8";
                } else if ("09".equals(A27A)) {
                    A27A = "9";
                } else if ("10".equals(A27A)) {
                    A27A = "10";
                } else {
                    A27A = "";
                }
            }
        }
        return A27A;
    }

    /**
     * Returns the constant "2" whenever the first matching member's household has a family row,
     * and null otherwise. Nothing from that row is read.
     */
    public static String YDBQ(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String YDBQ = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                YDBQ = "2";
            }
        }
        return YDBQ;
    }

    /**
     * Gives "" when the household's family row exists and null when a4 is empty or no member or
     * family row matches. No field of the row is read, so callers can only test the result for
     * null.
     */
    public static String C1(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String A6D006 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                A6D006 = "";
            }
        }

        return A6D006;
    }

    /**
     * Follows the same rule as C1: "" for a household whose family row is found, null in every
     * other case.
     */
    public static String C2(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String A1 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                A1 = "";
            }
        }

        return A1;
    }

    /**
     * Runs the same existence test as C1 and C2 and likewise returns either "" or null.
     */
    public static String C3(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String A1 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                A1 = "";
            }
        }

        return A1;
    }

    /**
     * Runs the same existence test as C1 to C3: "" when the family row exists, null otherwise.
     */
    public static String C4(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String A1 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                A1 = "";
            }
        }
        return A1;
    }

    //同户成员中符合条件的人数
    public static String LDLRS(String a4) {
        // Counts, as a decimal string, the household members that pass the filter on AAD007 and
        // AAD009. The first prefix-matched member only supplies AAA001; it is counted like any
        // other member if it passes the filter. The result is "0" when no member passes and null
        // when a4 is empty or no member matches.
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String AAA001 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            // Only AAA001 is selected because only the number of rows is used. In SQL, a NULL
            // AAD007 makes AAD007<>'01' unknown, so members with no AAD007 are not counted. AAD009
            // must equal one of the four listed codes exactly. Example: a household of five, with
            // two members excluded by AAD007 and one by AAD009, gives "2".
            List<family_members> family_members_list1 = LitePal.select("AAA001").where("AAA001 =? AND AAD007<>'01' AND AAD009 IN ('01','02','10','05')", FAMILY_MEMBERS.getAAA001()).find(family_members.class);

            if (family_members_list1 != null && family_members_list1.size() > 0) {
                AAA001 = "" + family_members_list1.size();
            } else {
                AAA001 = "0";
            }
        }
        return AAA001;
    }


    /**
     * Reduces the household's AAH009 to a two-way value: "-1" gives "1", and every other value,
     * "0" and null included, gives "2". HSHX maps the same field differently, to "2", "1" or "".
     * As elsewhere, null means an empty a4 or no member or family row.
     */
    public static String ISTP(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String AAH009 = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<family> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(family.class);
            if (family_list != null && family_list.size() > 0) {
                com.android.abfw.model.family FAMILY = family_list.get(0);
                AAH009 = FAMILY.getAAH009();
                if ("-1".equals(AAH009)) {
                    AAH009 = "1";
                } else {
                    AAH009 = "2";
                }
            }
        }
        return AAH009;
    }

    /**
     * Tests whether dc_yz_cjr has rows: "1" when at least one row carries the first matching
     * member's AAA001, "2" when none does, and null only when a4 is empty or no member matches. A
     * member with no rows in this table still gets a definite answer, "2".
     */
    public static String IS_CJR(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String mark = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            // Every matching row is loaded, but only the list size decides the answer.
            List<dc_yz_cjr> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(dc_yz_cjr.class);
            if (family_list != null && family_list.size() > 0) {
                mark = "1";
            } else {
                mark = "2";
            }
        }
        return mark;
    }

    /**
     * Applies the same "1"/"2"/null rule as IS_CJR, tested against the household's dc_yz_daobin
     * rows.
     */
    public static String IS_DAOBIN(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String mark = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<dc_yz_daobin> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(dc_yz_daobin.class);
            if (family_list != null && family_list.size() > 0) {
                mark = "1";
            } else {
                mark = "2";
            }
        }
        return mark;
    }

    /**
     * Applies the same "1"/"2"/null rule as IS_CJR, tested against the household's dc_yz_db rows.
     * quote reads these same rows when a configuration names DC2_YZ_DB.
     */
    public static String IS_DB(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String mark = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<dc_yz_db> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(dc_yz_db.class);
            if (family_list != null && family_list.size() > 0) {
                mark = "1";
            } else {
                mark = "2";
            }
        }
        return mark;
    }

    /**
     * Applies the same "1"/"2"/null rule as IS_CJR, tested against the household's dc_yz_fywjy
     * rows.
     */
    public static String IS_FYWJY(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String mark = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<dc_yz_fywjy> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(dc_yz_fywjy.class);
            if (family_list != null && family_list.size() > 0) {
                mark = "1";
            } else {
                mark = "2";
            }
        }
        return mark;
    }

    /**
     * Applies the same "1"/"2"/null rule as IS_CJR, tested against the household's dc_yz_wb rows.
     */
    public static String IS_WB(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String mark = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<dc_yz_wb> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(dc_yz_wb.class);
            if (family_list != null && family_list.size() > 0) {
                mark = "1";
            } else {
                mark = "2";
            }
        }
        return mark;
    }

    /**
     * Applies the same "1"/"2"/null rule as IS_CJR, tested against the household's dc_yz_welbz
     * rows.
     */
    public static String IS_WELBZ(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String mark = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<dc_yz_welbz> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(dc_yz_welbz.class);
            if (family_list != null && family_list.size() > 0) {
                mark = "1";
            } else {
                mark = "2";
            }
        }
        return mark;
    }

    /**
     * Applies the same "1"/"2"/null rule as IS_CJR, tested against the household's dc_yz_xlq rows.
     */
    public static String IS_XLQ(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String mark = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<dc_yz_xlq> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(dc_yz_xlq.class);
            if (family_list != null && family_list.size() > 0) {
                mark = "1";
            } else {
                mark = "2";
            }
        }
        return mark;
    }

    /**
     * Applies the same "1"/"2"/null rule as IS_CJR, tested against the household's dc_yz_ywcx
     * rows.
     */
    public static String IS_YWCX(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String mark = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<dc_yz_ywcx> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(dc_yz_ywcx.class);
            if (family_list != null && family_list.size() > 0) {
                mark = "1";
            } else {
                mark = "2";
            }
        }
        return mark;
    }

    /**
     * Applies the same "1"/"2"/null rule as IS_CJR, tested against the household's dc_yz_ywjybz
     * rows.
     */
    public static String IS_YWJYBZ(String a4) {
        if (a4 == null || "".equals(a4)) {
            return null;
        }
        String mark = null;
        List<family_members> family_members_list = LitePal.select().where("A4 like ?", a4 + "%").find(family_members.class);
        if (family_members_list != null && family_members_list.size() > 0) {
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            List<dc_yz_ywjybz> family_list = LitePal.select().where("AAA001 =? ", FAMILY_MEMBERS.getAAA001()).find(dc_yz_ywjybz.class);
            if (family_list != null && family_list.size() > 0) {
                mark = "1";
            } else {
                mark = "2";
            }
        }
        return mark;
    }

    /**
     * 按问卷配置的表名引用本户记录，每条记录生成一组答案
     */
    public static List<Map<String, Object>> quote(int ROW, int COL, String dcvalue, String personpid, String WJ_ID) {
        //总引用数据
        List<Map<String, Object>> quote = new ArrayList<>();
        // Every dc_yz_config row with this WJ_ID takes part. The first one's TABLE_NAME picks
        // which household table to read, and each one's ROW2, COL and FIELD_NAME becomes one
        // answer in every group. With no config rows the list is returned empty and no member
        // query runs. Example: three configs and a household with two rows in the chosen table
        // give two question maps, CUR_ID "1" and "2", each holding three answers in config order.
        List<dc_yz_config> configs = LitePal.where("WJ_ID = ?", WJ_ID).find(dc_yz_config.class);
        if (configs != null && configs.size() > 0) {
            // personpid goes through the same prefix LIKE used for a4 in the lookups above, so the
            // same first-match rule applies.
            List<family_members> family_members_list = LitePal.select().where("A4 like ?", personpid + "%").find(family_members.class);
            // Without a member matching personpid (e.g. no ID number given) nothing is quoted.
            // Otherwise the first member's AAA001 selects the household for every table below.
            if (family_members_list == null || family_members_list.size() == 0) {
                return quote;
            }
            family_members FAMILY_MEMBERS = family_members_list.get(0);
            String AAA001 = FAMILY_MEMBERS.getAAA001();
            //表名
            String table_name = configs.get(0).getTABLE_NAME();
            if ("FAMILY_MEMBERS".equals(table_name)) {
                // Members are ordered by A5, then AHH002, and that order fixes the CUR_ID each
                // member receives.
                List<family_members> family_members_list1 = LitePal.where("AAA001 = ?", AAA001).order("A5,AHH002").find(family_members.class);
                int fms_size = family_members_list1.size();
                // One tag_id is drawn in each branch and shared by every question map and answer
                // that branch produces, so all groups from one call carry the same tag. Removing
                // the dashes leaves 32 hexadecimal characters.
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (fms_size > 0) {
                    for (int j = 0; j < fms_size; j++) {
                        // The row is converted by XmlUtil.object2Map, and each config's FIELD_NAME
                        // is then used as a key into that map, where HashMap lookups compare keys
                        // exactly.
                        Map<String, Object> fm_json = XmlUtil.object2Map(family_members_list1.get(j));
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            // String.valueOf on a missing key or a null value gives the
                            // four-character text "null", not a Java null, so such answers arrive
                            // as that string.
                            String answerss = String.valueOf(fm_json.get(field_name));
                            // Each answer takes its ROW from the config's ROW2, while the
                            // enclosing question map below takes the ROW passed in by the caller.
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            // CUR_ID is the 1-based position in the ordered row list, stored as
                            // text, so the first row gets "1".
                            answer_jsonMap.put("CUR_ID", "" + (j + 1));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        // Each question map bundles one row's answers with the caller's ROW and
                        // COL and with dcvalue as TI_TAG. In every branch, answer_type is fixed to
                        // "B" and YUZHI to "1".
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC_YZ_BFZRR".equals(table_name)) {
                // Rows here are ordered by E, then F, then AAC080 rather than by IND. Apart from
                // that, the groups are built exactly as in the FAMILY_MEMBERS branch.
                List<dc_yz_bfzrr> family_jhgxrs_list = LitePal.where("AAA001 = ?", AAA001).order("E,F,AAC080").find(dc_yz_bfzrr.class);
                int fms_size = family_jhgxrs_list.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (fms_size > 0) {
                    for (int j = 0; j < fms_size; j++) {
                        Map<String, Object> fm_json = XmlUtil.object2Map(family_jhgxrs_list.get(j));
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            // The keys are put in a different order from the other branches, but
                            // the content is the same, and a HashMap keeps no insertion order in
                            // any case.
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("CUR_ID", "" + (j + 1));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC2_YZ_CJR".equals(table_name)) {
                // This and every later branch read the household's rows sorted by IND ascending.
                // CUR_ID follows that sorted position rather than the IND values themselves: INDs
                // 2, 5 and 9 become CUR_ID "1", "2" and "3".
                List<dc_yz_cjr> family_wrs_list = LitePal.where("AAA001 = ?", AAA001).order("IND asc").find(dc_yz_cjr.class);
                int wrs_size = family_wrs_list.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (wrs_size > 0) {
                    for (int j = 0; j < wrs_size; j++) {
                        // The household's rows are emitted in IND order, as read above, so a gap
                        // in the numbers skips nothing.
                        dc_yz_cjr family_wrs = family_wrs_list.get(j);
                        Map<String, Object> fm_json = XmlUtil.object2Map(family_wrs);
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            // A config FIELD_NAME that this row type does not have gives the
                            // answer "null" for every row, as in the first branch.
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("CUR_ID", ("" + (j + 1)));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC2_YZ_DAOBIN".equals(table_name)) {
                // Same construction as the DC2_YZ_CJR branch, reading dc_yz_daobin rows for the
                // household.
                List<dc_yz_daobin> dc_yz_daobin_list = LitePal.where("AAA001 = ?", AAA001).order("IND asc").find(dc_yz_daobin.class);
                int wrs_size = dc_yz_daobin_list.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (wrs_size > 0) {
                    for (int j = 0; j < wrs_size; j++) {
                        // Rows in IND order, as in the DC2_YZ_CJR branch.
                        dc_yz_daobin dc_yz_daobin = dc_yz_daobin_list.get(j);
                        Map<String, Object> fm_json = XmlUtil.object2Map(dc_yz_daobin);
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("CUR_ID", ("" + (j + 1)));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC2_YZ_DB".equals(table_name)) {
                // Same construction as the DC2_YZ_CJR branch, reading dc_yz_db rows in IND order.
                List<dc_yz_db> family_wrs_list = LitePal.where("AAA001 = ?", AAA001).order("IND asc").find(dc_yz_db.class);
                int wrs_size = family_wrs_list.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (wrs_size > 0) {
                    for (int j = 0; j < wrs_size; j++) {
                        // Rows in IND order, as in the DC2_YZ_CJR branch.
                        dc_yz_db family_wrs = family_wrs_list.get(j);
                        Map<String, Object> fm_json = XmlUtil.object2Map(family_wrs);
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("CUR_ID", ("" + (j + 1)));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC2_YZ_FYWJY".equals(table_name)) {
                // Same construction as the DC2_YZ_CJR branch, reading dc_yz_fywjy rows in IND
                // order.
                List<dc_yz_fywjy> family_hz_list = LitePal.where("AAA001 = ?", AAA001).order("IND asc").find(dc_yz_fywjy.class);
                int hz_size = family_hz_list.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (hz_size > 0) {

                    for (int j = 0; j < hz_size; j++) {
                        // Rows in IND order, as in the DC2_YZ_CJR branch.
                        dc_yz_fywjy haizi_family = family_hz_list.get(j);
                        Map<String, Object> fm_json = XmlUtil.object2Map(haizi_family);
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("CUR_ID", ("" + (j + 1)));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC2_YZ_WB".equals(table_name)) {
                // Same construction as the DC2_YZ_CJR branch, reading dc_yz_wb rows in IND order.
                List<dc_yz_wb> family_zjr_list = LitePal.where("AAA001 = ?", AAA001).order("IND asc").find(dc_yz_wb.class);
                int zjr_size = family_zjr_list.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (zjr_size > 0) {
                    for (int j = 0; j < zjr_size; j++) {
                        // Rows in IND order, as in the DC2_YZ_CJR branch.
                        dc_yz_wb family_zjr = family_zjr_list.get(j);
                        Map<String, Object> fm_json = XmlUtil.object2Map(family_zjr);
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("CUR_ID", ("" + (j + 1)));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC2_YZ_WELBZ".equals(table_name)) {
                // Same construction as the DC2_YZ_CJR branch, reading dc_yz_welbz rows in IND
                // order.
                List<dc_yz_welbz> family_jt_list = LitePal.where("AAA001 = ?", AAA001).order("IND asc").find(dc_yz_welbz.class);
                // This loop only writes each row's IND to standard output. It changes neither the
                // list nor the result.
                for (int a=0;a<family_jt_list.size();a++){
                    System.out.println("INDS>>>>"+family_jt_list.get(a).getIND());
                }
                int jt_size = family_jt_list.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (jt_size > 0) {
                    for (int j = 0; j < jt_size; j++) {
                        // Passes the household key and the row's 1-based position to Log.e for
                        // each row. These values are not used further.
                        Log.e("AAA001>>>>>>",AAA001);
                        Log.e("IND>>>>>>",(j+1)+"");
                        // Rows in IND order, as in the DC2_YZ_CJR branch.
                        dc_yz_welbz family_jt = family_jt_list.get(j);
                        Map<String, Object> fm_json = XmlUtil.object2Map(family_jt);
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("CUR_ID", ("" + (j + 1)));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC2_YZ_XLQ".equals(table_name)) {
                // Same construction as the DC2_YZ_CJR branch, reading dc_yz_xlq rows in IND order.
                List<dc_yz_xlq> family_zh_list = LitePal.where("AAA001 = ?", AAA001).order("IND asc").find(dc_yz_xlq.class);
                int zh_size = family_zh_list.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (zh_size > 0) {
                    for (int j = 0; j < zh_size; j++) {
                        // Rows in IND order, as in the DC2_YZ_CJR branch.
                        dc_yz_xlq family_zh = family_zh_list.get(j);
                        Map<String, Object> fm_json = XmlUtil.object2Map(family_zh);
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("CUR_ID", ("" + (j + 1)));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC2_YZ_YWCX".equals(table_name)) {
                // Same construction as the DC2_YZ_CJR branch, reading dc_yz_ywcx rows in IND
                // order.
                List<dc_yz_ywcx> dc_yz_ywcxes = LitePal.where("AAA001 = ?", AAA001).order("IND asc").find(dc_yz_ywcx.class);
                int ywcx_size = dc_yz_ywcxes.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (ywcx_size > 0) {
                    for (int j = 0; j < ywcx_size; j++) {
                        // Rows in IND order, as in the DC2_YZ_CJR branch.
                        dc_yz_ywcx dc_yz_ywcx = dc_yz_ywcxes.get(j);
                        Map<String, Object> fm_json = XmlUtil.object2Map(dc_yz_ywcx);
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("CUR_ID", ("" + (j + 1)));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            } else if ("DC2_YZ_YWJYBZ".equals(table_name)) {
                // Same construction as the DC2_YZ_CJR branch, reading dc_yz_ywjybz rows in IND
                // order.
                List<dc_yz_ywjybz> dc_yz_ywjybz_list = LitePal.where("AAA001 = ?", AAA001).order("IND asc").find(dc_yz_ywjybz.class);
                int ywjybz_size = dc_yz_ywjybz_list.size();
                String tag_id = UUID.randomUUID().toString().replace("-", "");
                if (ywjybz_size > 0) {
                    for (int j = 0; j < ywjybz_size; j++) {
                        // Rows in IND order, as in the DC2_YZ_CJR branch.
                        dc_yz_ywjybz ywjybz = dc_yz_ywjybz_list.get(j);
                        Map<String, Object> fm_json = XmlUtil.object2Map(ywjybz);
                        List<Map<String, Object>> answer_list = new ArrayList<Map<String, Object>>();
                        for (int k = 0; k < configs.size(); k++) {
                            Map<String, Object> answer_jsonMap = new HashMap<>();
                            int row22 = configs.get(k).getROW2();
                            int col = configs.get(k).getCOL();
                            String field_name = configs.get(k).getFIELD_NAME();
                            String answerss = String.valueOf(fm_json.get(field_name));
                            answer_jsonMap.put("ROW", row22);
                            answer_jsonMap.put("COL", col);
                            answer_jsonMap.put("FIELDNAME", field_name);
                            answer_jsonMap.put("WJ_ID", WJ_ID);
                            answer_jsonMap.put("CUR_ID", ("" + (j + 1)));
                            answer_jsonMap.put("tag_id", tag_id);
                            answer_jsonMap.put("answer", answerss);
                            answer_list.add(answer_jsonMap);
                        }
                        Map<String, Object> questionMap = new HashMap<>();
                        questionMap.put("ROW", ROW);
                        questionMap.put("COL", COL);
                        questionMap.put("TI_TAG", dcvalue);
                        questionMap.put("CUR_ID", "" + (j + 1));
                        questionMap.put("answer_list", answer_list);
                        questionMap.put("tag_id", tag_id);
                        questionMap.put("answer_type", "B");
                        questionMap.put("YUZHI", "1");
                        quote.add(questionMap);

                    }
                }
            }


        }
        // Returns the list built by whichever branch ran. It is never null, but it is empty when
        // there was no config, no matching member or no rows, or when the table name matched no
        // branch.
        return quote;
    }
}
