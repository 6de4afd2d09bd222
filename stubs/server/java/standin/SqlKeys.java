// Stand-in for the app's server (not to be had): the answer to each sqlKey, computed from the
// in-memory tables of StandInServer (seeded from data.json) and from what the app saved.
package standin;

import com.lorroza.cus.client.pub.util.DateStr;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.copy;
import static standin.StandInServer.num;
import static standin.StandInServer.row;
import static standin.StandInServer.str;

class SqlKeys {

    /** 一次回复：PubData 的 code/msg/data(LIST + 其它键)/page，或 PubDataList 的 data(行) */
    static class Reply {
        String code = "00";
        String msg = "";
        String sessionId;
        List<Map<String, Object>> list;
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        Map<String, Object> page;
    }

    static final String PKG = "ANDROID_CUSTOM_VERSION_CLIENT.";
    static final String DAILY_WJ = "77A6E77E6E2320C1E2501B0A7564534A"; // 每日总结问卷

    private final StandInServer s;

    SqlKeys(StandInServer s) {
        this.s = s;
    }

    Reply answer(Map<String, Object> req) {
        String key = str(req.get("sqlKey"));
        if (key.startsWith(PKG)) {
            key = key.substring(PKG.length());
        }
        switch (key) {
            case "proc_login_yxhb_client": return login(req);
            case "sql_custom_version_detection_client": return version(req);
            case "sql_show_menu": return rows(s.table("menu"));
            case "GET_POINT": return point(req);
            case "GET_AREA_LIST": return areaList(req);
            case "SYNAREA": return page(prefix(s.rows("area"), "AREA_CODE", str(req.get("QAREA_CODE"))), req, null);
            case "SYNWORKAREA": return page(workAreas(true), req, null);
            case "SYNWORKAREA2": return page(workAreas(false), req, null);
            case "SYSFAMILY": return page(prefix(s.rows("family"), "AZC005", str(req.get("QAREA_CODE"))), req, null);
            case "SYSFAMILYMEMBERS": return page(prefix(s.rows("family_members"), "AZC005", str(req.get("QAREA_CODE"))), req, null);
            case "SYS_YZ_CONFIG": return page(s.rows("dc_yz_config"), req, null);
            case "SYS_WJ": return page(s.rows("dc_wj"), req, null);
            case "SYS_WJWT": return page(s.rows("dc_wjwt"), req, null);
            case "SYS_WJWT_XX": return page(s.rows("dc_wjwt_xx"), req, null);
            case "SYS_WJ_CONFIG": return page(s.rows("dc_wj_config"), req, null);
            case "SYS_WJWT_LGGX": return page(s.rows("dc_wj_lggx"), req, null);
            case "SYS_WJ_CUL": return page(s.rows("dc_wj_cul"), req, null);
            case "SYS_WJ_VALID": return page(s.rows("dc_wj_valid"), req, null);
            case "DC_PKS2.SAVE_DC": return saveDc(req);
            case "DC_PKS2.DC_DEL": return deleteDc(req);
            case "INSERT_WJ_LOGS": return store("wj_logs", req);
            case "QUERY_QUESTIONNAIRE_LIST":
            case "QUERY_QUESTIONNAIRE_LIST2": return reported(req, false);
            case "QUERY_PROBLEM_LIST": return reported(req, true);
            case "QUERY_STATISTICS_LIST": return statistics(req);
            case "QUERY_QUESTIONNAIRE_INFO": return info(req);
            case "QUERY_PROBLEM_LIST_BYDCID": return problems(req);
            case "UPDATE_PROBLEM_TAG": return problemTag(req);
            case "YPTK_ANDROID_CLIENT_PKS.GET_SEARCH_LIST": return searchList();
            case "DTHB_EQUIPMENT_PKS.SEARCH_PERSON": return persons(req, true);
            case "": // PersonChooseActivity 从菜单打开时没有 sqlKey：按部门浏览
                return persons(req, false);
            case "sql_feedback_upload_client": return store("feedback", req);
            case "UPDATE_USERINFO_NEW": return userInfo(req);
            case "proc_update_password_client": return password(req);
            case "sql_get_query_date_client": return dates();
            case "PUB_ATTACHMENT_JUDGY": return judgy(req);
            case "INSERT_VIDEO_RECORD_PATH": return videoRecord(req);
            case "ABPT_ANDROID_MYWORK_PKS.ADD_MENU_RECORD": return store("menu_record", req);
            case "ABPT_ANDROID_MYWORK_PKS.GET_MYWORK": return myWork(req);
            case "sql_function_menu_client": return functionMenu(req);
            case "sql_count_menu_client": return rows(s.table("count_menu"));
            case "sys_save_exception_info_sql": return store("exception_info", req);
            case "ACTIVE_GPS": return store("gps_location", req);
            default:
                if (key.startsWith("SYS_YZ_")) {
                    String table = "dc_yz_" + key.substring("SYS_YZ_".length()).toLowerCase();
                    return page(prefix(s.rows(table), "AZC005", str(req.get("QAREA_CODE"))), req, null);
                }
                System.err.println("[standin] unknown sqlKey: " + req.get("sqlKey"));
                return fail("99", "未知的请求：" + req.get("sqlKey"));
        }
    }

    // ---------------------------------------------------------------- 登录、版本、菜单

    private Reply login(Map<String, Object> req) {
        Map<String, Object> user = find(s.rows("users"), "ACCOUNT", str(req.get("terinalCode")));
        Map<String, Object> row = row();
        Reply r = new Reply();
        if (user == null) {
            row.put("QCODE", "0");
        } else if (!str(user.get("PASSWORD")).equals(str(req.get("Qpassword")))) {
            row.put("QCODE", "02");
        } else {
            row.put("QCODE", "1");
            for (String k : new String[]{"QEMPID", "QCOMPID", "QROLETYPE", "QLOCTYPE", "QWIDTH", "QHEIGHT", "QZIPLEVEL", "QNAME", "CITY"}) {
                row.put(k, str(user.get(k)));
            }
            row.put("QTERMINAL_CODE", str(user.get("ACCOUNT")));
            row.put("QURL", s.getBaseUrl());
            double wjVersion = 0;
            for (Map<String, Object> wj : s.rows("dc_wj")) {
                wjVersion = Math.max(wjVersion, num(wj.get("WJ_VERSION_CODE")));
            }
            row.put("WJ_VERSION_CODE", wjVersion);
            for (String k : new String[]{"AREA_VERSION_CODE", "JD_VERSION_CODE", "COLLECT_STATE", "QINTERVAL"}) {
                row.put(k, num(s.settings.get(k)));
            }
            r.sessionId = UUID.randomUUID().toString().replace("-", "");
            s.logins.put(r.sessionId, user);
        }
        r.list = one(row);
        return r;
    }

    private Reply version(Map<String, Object> req) {
        Map<String, Object> newest = null;
        for (Map<String, Object> v : s.rows("versions")) {
            if (newest == null || num(v.get("VERSION_CODE")) > num(newest.get("VERSION_CODE"))) {
                newest = v;
            }
        }
        Map<String, Object> row = row();
        Matcher m = Pattern.compile("(\\d+)$").matcher(str(req.get("locversioncode")));
        boolean current = newest == null
                || (m.find() && Double.parseDouble(m.group(1)) >= num(newest.get("VERSION_CODE")));
        if (current) {
            row.put("QCODE", "00");
        } else {
            row.put("QCODE", "01");
            row.put("QFILEPATH", str(newest.get("QFILEPATH")));
            row.put("QUPDATE_FLAG", str(newest.get("QUPDATE_FLAG")));
            row.put("QVERSIONDESC", str(newest.get("QVERSIONDESC")));
        }
        return rows(one(row));
    }

    /** 菜单角标：数据质量清单 = 本人未处理问题数，已上报信息查询 / 每日总结列表 = 本人今日上报数 */
    private Reply point(Map<String, Object> req) {
        String userId = userId(req);
        String today = DateStr.yyyymmddStr();
        int problems = 0, reported = 0, daily = 0;
        for (Map<String, Object> dc : s.rows("dc")) {
            if (!"".equals(userId) && !userId.equals(dc.get("USER_ID"))) {
                continue;
            }
            problems += openProblems(str(dc.get("DC_ID")));
            if (str(dc.get("OPER_TIME")).startsWith(today)) {
                if (DAILY_WJ.equals(dc.get("WJ_ID"))) {
                    daily++;
                } else {
                    reported++;
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> menu : s.rows("menu")) {
            String act = str(menu.get("ACTNAME"));
            int count = act.endsWith(".ProblemQuestionnaireListActivity") ? problems
                    : act.endsWith(".HistoryQuestionnaireListActivity") ? reported
                    : act.endsWith(".DailySummaryHistoryActivity") ? daily : -1;
            if (count >= 0) {
                list.add(row("QMENU_NAME", str(menu.get("MENUNAME")), "QCOUNT", (double) count));
            }
        }
        return rows(list);
    }

    // ---------------------------------------------------------------- 区划

    private Reply areaList(Map<String, Object> req) {
        String parent = str(req.get("QPARNET_ID"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (!"".equals(parent)) { // 下级列表首行：编码为空的“全部”，即选本级（parent 本身）
            list.add(row("AREA_CODE", "", "AREA_NAME", "全部"));
        }
        for (Map<String, Object> a : s.rows("area")) {
            if (parent.equals(str(a.get("PARENT_CODE")))) {
                list.add(row("AREA_CODE", a.get("AREA_CODE"), "AREA_NAME", a.get("AREA_NAME"), "RATING", a.get("RATING")));
            }
        }
        return rows(list);
    }

    /** 首次同步：9位以下的区划 + 本省12位以下；补充：本省以外6位以上（与客户端删除条件对应） */
    private List<Map<String, Object>> workAreas(boolean base) {
        String home = str(s.settings.get("WORK_AREA_HOME"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : s.rows("aa11_init")) {
            String code = str(a.get("AREACODE"));
            boolean inHome = !"".equals(home) && code.startsWith(home);
            if (base ? (code.length() < 9 || (inHome && code.length() < 12)) : (code.length() > 6 && !inHome)) {
                list.add(a);
            }
        }
        return list;
    }

    /** 区划名称路径，如 江西省南昌市南昌县莲塘镇东村村 */
    private String areaPath(String code) {
        String path = "";
        Map<String, Object> a = find(s.rows("area"), "AREA_CODE", code);
        while (a != null) {
            path = str(a.get("AREA_NAME")) + path;
            a = find(s.rows("area"), "AREA_CODE", str(a.get("PARENT_CODE")));
        }
        return path;
    }

    // ---------------------------------------------------------------- 问卷上报

    /** 保存问卷及答案（KID 为空时新建），重算其问题清单，回复 OID */
    private Reply saveDc(Map<String, Object> req) {
        String wjId = str(req.get("WJID"));
        String dcId = str(req.get("KID"));
        if ("".equals(dcId)) {
            dcId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        Map<String, Object> dc = find(s.rows("dc"), "DC_ID", dcId);
        if (dc == null) {
            dc = row("DC_ID", dcId, "OPER_TIME", DateStr.yyyyMMddHHmmssStr(), "QDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            s.rows("dc").add(dc);
        }
        Map<String, Object> wj = find(s.rows("dc_wj"), "ID", wjId);
        Map<String, Object> user = s.logins.get(str(req.get("sessionId")));
        String userId = userId(req);
        dc.put("WJ_ID", wjId);
        dc.put("WJ_NAME", wj == null ? "" : str(wj.get("WJ_NAME")));
        dc.put("USER_ID", userId);
        dc.put("INVESTIGATOR_TYPE", "".equals(str(req.get("GROUPROLE"))) ? 1.0 : num(req.get("GROUPROLE")));

        removeWhere(s.rows("dc_answer"), "DC_ID", dcId);
        Map<String, String> answers = new LinkedHashMap<String, String>();
        Map<String, Object> family = null;
        String areaCode = "";
        Object datas = req.get("DATAS");
        if (datas instanceof List) {
            for (Object o : (List<?>) datas) {
                if (!(o instanceof Map)) {
                    continue;
                }
                Map<?, ?> d = (Map<?, ?>) o;
                Map<String, Object> a = row("DC_ID", dcId, "PARA1", str(d.get("para1")), "PARA2", str(d.get("para2")),
                        "PARA3", str(d.get("para3")), "PARA4", str(d.get("para4")));
                s.rows("dc_answer").add(a);
                String p1 = str(a.get("PARA1")), value = str(a.get("PARA2"));
                if (p1.startsWith("A")) {
                    int[] rc = rowCol(p1);
                    answers.put(rc[0] + "_" + rc[1], value);
                }
                if (family == null && !"".equals(value)) {
                    family = familyOf(value);
                }
                if ("".equals(areaCode) && find(s.rows("area"), "AREA_CODE", value) != null) {
                    areaCode = value;
                }
            }
        }
        // 户：答案中的身份证号对应的建档立卡户；地区：该户所在村，否则答案中的区划编码，否则账号所属市
        if (family != null) {
            areaCode = str(family.get("AZC005"));
        } else if ("".equals(areaCode) && user != null) {
            areaCode = str(user.get("CITY"));
        }
        dc.put("FAMILY_ID", family == null ? "" : str(family.get("AAA001")));
        dc.put("AREA_CODE", areaCode);
        dc.put("ADDR", areaPath(areaCode.length() > 12 ? areaCode.substring(0, 12) : areaCode));
        dc.put("QNAME", str(dc.get("WJ_NAME")) + (family == null ? "" : "-" + str(family.get("AAD001"))));
        checkProblems(dcId, wjId, answers);

        Reply r = new Reply();
        r.data.put("OID", dcId);
        return r;
    }

    /** "A105_3" → {5, 3} */
    private static int[] rowCol(String para1) {
        String[] p = para1.substring(1).split("_");
        return new int[]{(int) num(p[0]) - 100, p.length > 1 ? (int) num(p[1]) : 0};
    }

    private Map<String, Object> familyOf(String idNo) {
        for (Map<String, Object> m : s.rows("family_members")) {
            if (idNo.equalsIgnoreCase(str(m.get("A4")))) {
                return find(s.rows("family"), "AAA001", str(m.get("AAA001")));
            }
        }
        for (Map<String, Object> f : s.rows("family")) {
            if (idNo.equalsIgnoreCase(str(f.get("CARD_ID")))) {
                return f;
            }
        }
        return null;
    }

    /**
     * 数据质量问题：应答的空项（联动关闭、只读、子表、隐藏项除外）记规则 R01；
     * 可直接判断的逻辑校验（RCr_c 比较数值）不成立记规则 V+序号。已忽略的问题保持其状态。
     */
    private void checkProblems(String dcId, String wjId, Map<String, String> answers) {
        Map<String, String> oldStates = new LinkedHashMap<String, String>();
        List<Map<String, Object>> problems = s.rows("dc_problem");
        for (int i = problems.size() - 1; i >= 0; i--) {
            if (dcId.equals(problems.get(i).get("DC_ID"))) {
                Map<String, Object> p = problems.remove(i);
                oldStates.put(p.get("KEY_ID") + "|" + p.get("RULE_ID"), str(p.get("STATE")));
            }
        }
        for (Map<String, Object> q : s.rows("dc_wjwt")) {
            if (!wjId.equals(q.get("WJ_ID")) || num(q.get("STATE")) != 1 || num(q.get("TJSHOW")) == 1
                    || !str(q.get("DEF_TAG")).startsWith("0")) {
                continue;
            }
            int row = (int) num(q.get("ROW2"));
            for (String part : str(q.get("CONTENT")).split("。")) {
                int b = part.indexOf('['), e = part.indexOf(']');
                if (b < 0 || e < b) {
                    continue;
                }
                String[] cfg = part.substring(b + 1, e).split(",", -1);
                String type = cfg[0];
                int col = cfg.length > 1 ? (int) num(cfg[1]) : 1;
                boolean dis = cfg.length > 6 && "dis".equals(cfg[6]);
                if (dis || type.startsWith("REFBUTTON") || type.startsWith("INPUTH") || !linkOpen(wjId, row, col, answers)
                        || !"".equals(str(answers.get(row + "_" + col)).trim())) {
                    continue;
                }
                String label = part.substring(0, b).trim();
                addProblem(dcId, row, col, "R01", "第" + str(q.get("IND")) + "题" + label + "未填写", oldStates);
            }
        }
        Pattern token = Pattern.compile("RC(\\d+)_(\\d+)");
        Pattern compare = Pattern.compile("^\\s*(-?\\d+(?:\\.\\d+)?)\\s*(>=|<=|==|!=|>|<)\\s*(-?\\d+(?:\\.\\d+)?)\\s*$");
        for (Map<String, Object> v : s.rows("dc_wj_valid")) {
            if (!wjId.equals(v.get("WJ_ID")) || num(v.get("STATE")) != 1) {
                continue;
            }
            Matcher m = token.matcher(str(v.get("VALID_FORMULA")));
            StringBuffer sb = new StringBuffer();
            boolean complete = true;
            while (m.find()) {
                String a = str(answers.get(m.group(1) + "_" + m.group(2))).trim();
                complete &= !"".equals(a);
                m.appendReplacement(sb, Matcher.quoteReplacement(a));
            }
            m.appendTail(sb);
            Matcher c = compare.matcher(sb);
            if (complete && c.matches() && !holds(Double.parseDouble(c.group(1)), c.group(2), Double.parseDouble(c.group(3)))) {
                addProblem(dcId, (int) num(v.get("ROW2")), (int) num(v.get("COL")), "V" + str(v.get("VALID_ORDER")),
                        str(v.get("REMARK")), oldStates);
            }
        }
    }

    private static boolean holds(double a, String op, double b) {
        switch (op) {
            case ">=": return a >= b;
            case "<=": return a <= b;
            case ">": return a > b;
            case "<": return a < b;
            case "==": return a == b;
            default: return a != b;
        }
    }

    /** 被联动控制的题，只有控制题的答案含 ZK_CODE 时才需作答 */
    private boolean linkOpen(String wjId, int row, int col, Map<String, String> answers) {
        boolean targeted = false;
        for (Map<String, Object> l : s.rows("dc_wj_lggx")) {
            int bkCol = (int) num(l.get("BK_COL"));
            if (!wjId.equals(l.get("WJ_ID")) || num(l.get("STATE")) != 1 || (int) num(l.get("BK_ROW")) != row
                    || (bkCol != col && bkCol != -1)) {
                continue;
            }
            targeted = true;
            String a = str(answers.get((int) num(l.get("ZK_ROW")) + "_" + (int) num(l.get("ZK_COL"))));
            for (String code : a.split(",")) {
                if (code.trim().equals(str(l.get("ZK_CODE")))) {
                    return true;
                }
            }
        }
        return !targeted;
    }

    private void addProblem(String dcId, int row, int col, String rule, String tip, Map<String, String> oldStates) {
        String key = dcId + "_" + row + "_" + col;
        String state = oldStates.containsKey(key + "|" + rule) ? oldStates.get(key + "|" + rule) : "1";
        s.rows("dc_problem").add(row("DC_ID", dcId, "KEY_ID", key, "RULE_ID", rule, "QTIP", tip, "STATE", state,
                "STATE_NAME", stateName(state), "YZ_TAG", "1"));
    }

    private static String stateName(String state) {
        return "1".equals(state) ? "待处理" : "已忽略";
    }

    private int openProblems(String dcId) {
        int n = 0;
        for (Map<String, Object> p : s.rows("dc_problem")) {
            if (dcId.equals(p.get("DC_ID")) && "1".equals(p.get("STATE"))) {
                n++;
            }
        }
        return n;
    }

    /** 删除成功按客户端约定回 01 */
    private Reply deleteDc(Map<String, Object> req) {
        String dcId = str(req.get("ID"));
        Map<String, Object> dc = find(s.rows("dc"), "DC_ID", dcId);
        Reply r = new Reply();
        s.rows("dc").remove(dc);
        removeWhere(s.rows("dc_answer"), "DC_ID", dcId);
        removeWhere(s.rows("dc_problem"), "DC_ID", dcId);
        removeWhere(s.rows("attachment"), "DC_ID", dcId);
        r.code = "01";
        return r;
    }

    // ---------------------------------------------------------------- 已上报 / 问题 / 每日总结 / 统计

    private Reply reported(Map<String, Object> req, boolean problemsOnly) {
        String userId = str(req.get("USER_ID"));
        String start = str(req.get("QSTART_DATE")), end = str(req.get("QEND_DATE"));
        String wjId = str(req.get("QWJ_ID")), name = str(req.get("QNAME"));
        List<Map<String, Object>> dcs = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> dc : s.rows("dc")) {
            String day = str(dc.get("OPER_TIME")).substring(0, 8);
            if ((!"".equals(userId) && !userId.equals(dc.get("USER_ID")))
                    || (!"".equals(start) && day.compareTo(start) < 0) || (!"".equals(end) && day.compareTo(end) > 0)
                    || (!"".equals(wjId) && !wjId.equals(dc.get("WJ_ID")))
                    || ("".equals(wjId) && DAILY_WJ.equals(dc.get("WJ_ID")))
                    || (!"".equals(name) && !str(dc.get("QNAME")).contains(name))) {
                continue;
            }
            dcs.add(dc);
        }
        Collections.sort(dcs, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return str(b.get("OPER_TIME")).compareTo(str(a.get("OPER_TIME")));
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Set<String> households = new LinkedHashSet<String>();
        int problemTotal = 0;
        for (Map<String, Object> dc : dcs) {
            String dcId = str(dc.get("DC_ID"));
            int open = openProblems(dcId);
            boolean any = find(s.rows("dc_problem"), "DC_ID", dcId) != null;
            if (problemsOnly && open == 0) {
                continue;
            }
            // 可修改：本人上报且未锁定（记录的 UPDATE_FLAG 为 "1" 即已锁定）
            list.add(row("QNAME", dc.get("QNAME"), "QDATE", dc.get("QDATE"), "WJ_ID", dc.get("WJ_ID"), "DC_ID", dcId,
                    "INVESTIGATOR_TYPE", dc.get("INVESTIGATOR_TYPE"),
                    "UPDATE_FLAG", userId.equals(dc.get("USER_ID")) && !"1".equals(dc.get("UPDATE_FLAG")) ? "0" : "1",
                    "PROBLEM_TAG", any ? "1" : "2", "ADDR", dc.get("ADDR"), "PROBLEM_COUNT", (double) open));
            households.add("".equals(dc.get("FAMILY_ID")) ? dcId : str(dc.get("FAMILY_ID")));
            problemTotal += open;
        }
        return page(list, req, row("TOTALCOUNT", (double) households.size(), "PROBLEM_TOTAL_COUNT", (double) problemTotal));
    }

    /**
     * 下级区划逐个统计（每日总结不算）：应管户数、覆盖率（有上报记录的户占应管户数）、问题数、已忽略问题数、
     * 上报数、非建档户上报数（均为文本）
     */
    private Reply statistics(Map<String, Object> req) {
        String code = str(req.get("QAREA_CODE"));
        Set<String> reportedFamilies = new TreeSet<String>();
        for (Map<String, Object> dc : s.rows("dc")) {
            if (!DAILY_WJ.equals(dc.get("WJ_ID"))) {
                reportedFamilies.add(str(dc.get("FAMILY_ID")));
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : s.rows("area")) {
            if (!code.equals(str(a.get("PARENT_CODE")))) {
                continue;
            }
            String c = str(a.get("AREA_CODE"));
            List<Map<String, Object>> families = prefix(s.rows("family"), "AZC005", c);
            int total = families.size(), covered = 0;
            for (Map<String, Object> f : families) {
                covered += reportedFamilies.contains(str(f.get("AAA001"))) ? 1 : 0;
            }
            int reported = 0, outside = 0, problems = 0, ignored = 0;
            for (Map<String, Object> dc : prefix(s.rows("dc"), "AREA_CODE", c)) {
                if (DAILY_WJ.equals(dc.get("WJ_ID"))) {
                    continue;
                }
                reported++;
                if ("".equals(dc.get("FAMILY_ID"))) {
                    outside++;
                }
                for (Map<String, Object> p : s.rows("dc_problem")) {
                    if (dc.get("DC_ID").equals(p.get("DC_ID"))) {
                        problems++;
                        ignored += "1".equals(p.get("STATE")) ? 0 : 1;
                    }
                }
            }
            list.add(row("AREA_CODE", c, "AREA_NAME", str(a.get("AREA_NAME")),
                    "HASCHILD", find(s.rows("area"), "PARENT_CODE", c) != null ? "1" : "0", "TOTAL", "" + total,
                    "RATE", (total == 0 ? 0 : Math.round(covered * 100.0 / total)) + "%", "PROBLEM_TOTAL", "" + problems,
                    "PROBLEM_IGNORE_TOTAL", "" + ignored, "XSB", "" + reported, "BYH", "" + outside));
        }
        return rows(list);
    }

    /** 修改界面读取已上报问卷：DATA_LIST 答案、FILE_LIST 附件 */
    private Reply info(Map<String, Object> req) {
        String dcId = str(req.get("QDC_ID"));
        Map<String, Object> dc = find(s.rows("dc"), "DC_ID", dcId);
        Reply r = new Reply();
        if (dc == null) {
            return fail("01", "信息采集数据不存在");
        }
        String wjId = str(dc.get("WJ_ID"));
        List<Map<String, Object>> answers = where(s.rows("dc_answer"), "DC_ID", dcId);
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : answers) {
            String p1 = str(a.get("PARA1"));
            if (p1.length() < 2) {
                continue;
            }
            int[] rc = rowCol(p1);
            if (p1.startsWith("A")) {
                data.add(row("answer_type", "A", "answer", a.get("PARA2"), "QROW", (double) rc[0], "COL", (double) rc[1],
                        "TI_TAG", tiTag(wjId, rc[0]), "CHILD_WJ_ID", wjId.equals(a.get("PARA3")) ? "" : a.get("PARA3")));
            } else {
                // 子表答案的父题：答案等于该 TAG_ID 的 A 行
                Map<String, Object> parent = null;
                for (Map<String, Object> p : answers) {
                    if (str(p.get("PARA1")).startsWith("A") && str(a.get("PARA3")).equals(p.get("PARA2"))) {
                        parent = p;
                    }
                }
                int[] prc = parent == null ? new int[]{0, 0} : rowCol(str(parent.get("PARA1")));
                String childWj = parent == null ? "" : str(parent.get("PARA3"));
                data.add(row("answer_type", "B", "QROW", (double) prc[0], "COL", (double) prc[1], "TI_TAG", tiTag(wjId, prc[0]),
                        "CHILD_ROW", (double) rc[0], "CHILD_COL", (double) rc[1], "CHILD_ANSWER", a.get("PARA2"),
                        "CHILD_TI_TAG", tiTag(childWj, rc[0]), "CHILD_WJ_ID", childWj, "TAG_ID", a.get("PARA3"), "CUR_ID", a.get("PARA4")));
            }
        }
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : where(s.rows("attachment"), "DC_ID", dcId)) {
            files.add(row("ID", f.get("ID"), "FROM_TYPE", f.get("FROM_TYPE"), "FILE_TYPE", f.get("FILE_TYPE"), "PATH", f.get("PATH"),
                    "WJ_ID", f.get("WJ_ID"), "TI_TAG", f.get("TI_TAG"), "CUR_ID", f.get("CUR_ID"), "TAG_ID", f.get("TAG_ID"),
                    "URL", s.getBaseUrl() + "files/" + f.get("PATH")));
        }
        r.data.put("DATA_LIST", data);
        r.data.put("FILE_LIST", files);
        return r;
    }

    private String tiTag(String wjId, int row) {
        for (Map<String, Object> q : s.rows("dc_wjwt")) {
            if (wjId.equals(q.get("WJ_ID")) && (int) num(q.get("ROW2")) == row) {
                return str(q.get("TI_TAG"));
            }
        }
        return "";
    }

    private Reply problems(Map<String, Object> req) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : where(s.rows("dc_problem"), "DC_ID", str(req.get("QDC_ID")))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(p);
            row.remove("DC_ID");
            list.add(row);
        }
        return rows(list);
    }

    /** 切换问题状态：待处理(1) ⇄ 已忽略(2)，回复新状态 */
    private Reply problemTag(Map<String, Object> req) {
        for (Map<String, Object> p : s.rows("dc_problem")) {
            if (str(req.get("QKEY_ID")).equals(p.get("KEY_ID")) && str(req.get("QRULE_ID")).equals(p.get("RULE_ID"))) {
                String state = "1".equals(str(req.get("QSTATE"))) ? "2" : "1";
                p.put("STATE", state);
                p.put("STATE_NAME", stateName(state));
                return rows(one(row("KEY_ID", p.get("KEY_ID"), "RULE_ID", p.get("RULE_ID"), "STATE", state, "STATE_NAME", stateName(state))));
            }
        }
        return fail("01", "问题不存在");
    }

    // ---------------------------------------------------------------- 查询条件、人员

    private Reply searchList() {
        Set<String> years = new TreeSet<String>(Collections.reverseOrder());
        years.add(DateStr.yyyy());
        for (Map<String, Object> dc : s.rows("dc")) {
            years.add(str(dc.get("OPER_TIME")).substring(0, 4));
        }
        List<Map<String, Object>> yearList = new ArrayList<Map<String, Object>>();
        for (String y : years) {
            yearList.add(row("QID", y, "QNAME", y + "年"));
        }
        List<Map<String, Object>> deptList = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : s.rows("depts")) {
            deptList.add(row("QID", str(d.get("ID")), "QNAME", str(d.get("NAME"))));
        }
        Reply r = new Reply();
        r.data.put("YEAR_LIST", yearList);
        r.data.put("DEPT_LIST", deptList);
        return r;
    }

    /** 部门浏览（ODEPT_ID 的下级部门和人员）或按 QSEARCH_KEY 搜索；QTYPE 0 部门，1 人员 */
    private Reply persons(Map<String, Object> req, boolean search) {
        String dept = str(req.get("ODEPT_ID")), key = str(req.get("QSEARCH_KEY"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> d : s.rows("depts")) {
            if (search ? str(d.get("NAME")).contains(key) : dept.equals(str(d.get("P_ID")))) {
                list.add(row("QTYPE", "0", "ID", str(d.get("ID")), "NAME", str(d.get("NAME"))));
            }
        }
        for (Map<String, Object> u : s.rows("users")) {
            if (search ? str(u.get("QNAME")).contains(key) || str(u.get("ACCOUNT")).contains(key)
                    : dept.equals(str(u.get("DEPT_ID")))) {
                list.add(row("QTYPE", "1", "ID", str(u.get("QEMPID")), "NAME", str(u.get("QNAME"))));
            }
        }
        return rows(list);
    }

    // ---------------------------------------------------------------- 账号

    private Reply userInfo(Map<String, Object> req) {
        Map<String, Object> user = s.logins.get(str(req.get("sessionId")));
        Reply r = new Reply();
        String tel = str(req.get("QTERMINAL_CODE"));
        Map<String, Object> other = find(s.rows("users"), "ACCOUNT", tel);
        if (other != null && other != user) {
            r.data.put("QCODE", "1");
        } else {
            user.put("QNAME", str(req.get("QUSER_NAME")));
            user.put("ACCOUNT", tel);
            r.data.put("QCODE", "0");
        }
        return r;
    }

    /** data.Qcode："0" 原密码错误 */
    private Reply password(Map<String, Object> req) {
        Map<String, Object> user = find(s.rows("users"), "ACCOUNT", str(req.get("terinalCode")));
        Reply r = new Reply();
        if (user == null || !str(user.get("PASSWORD")).equals(str(req.get("oldpassword")))) {
            r.data.put("Qcode", "0");
        } else {
            user.put("PASSWORD", str(req.get("newpassword")));
            r.data.put("Qcode", "1");
        }
        return r;
    }

    // ---------------------------------------------------------------- 底部标签首页

    /** 菜单行带 ID（序号）和角标 COUNT（同 GET_POINT） */
    private Reply functionMenu(Map<String, Object> req) {
        Map<String, Double> counts = new LinkedHashMap<String, Double>();
        for (Map<String, Object> p : point(req).list) {
            counts.put(str(p.get("QMENU_NAME")), num(p.get("QCOUNT")));
        }
        List<Map<String, Object>> list = s.table("menu");
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("ID", String.valueOf(i + 1));
            Double n = counts.get(str(list.get(i).get("MENUNAME")));
            list.get(i).put("COUNT", n == null ? 0.0 : n);
        }
        return rows(list);
    }

    /**
     * 我的：每份问卷本人所在市尚未调查的户数（待办，ALLCOUNTS 为合计）、本人已上报数、未处理问题数，
     * 以及快捷菜单（本人点得最多的菜单，不足4个用前面的菜单补，补的 DEFAULT_FLAG 为 1）
     */
    private Reply myWork(Map<String, Object> req) {
        String userId = userId(req);
        Map<String, Object> user = s.logins.get(str(req.get("sessionId")));
        String city = user == null ? "" : str(user.get("CITY"));
        int all = 0, finished = 0, danger = 0;
        List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> wj : s.rows("dc_wj")) {
            int todo = 0;
            for (Map<String, Object> f : prefix(s.rows("family"), "AZC005", city)) {
                boolean done = false;
                for (Map<String, Object> dc : where(s.rows("dc"), "FAMILY_ID", str(f.get("AAA001")))) {
                    done |= str(wj.get("ID")).equals(dc.get("WJ_ID"));
                }
                todo += done ? 0 : 1;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("TASK_NAME", str(wj.get("WJ_NAME")) + "待调查户");
            row.put("OCOUNT", (double) todo);
            row.put("OTYPE", str(wj.get("ID")));
            tasks.add(row);
            all += todo;
        }
        for (Map<String, Object> dc : where(s.rows("dc"), "USER_ID", userId)) {
            finished++;
            danger += openProblems(str(dc.get("DC_ID")));
        }
        final Map<String, Integer> clicks = new LinkedHashMap<String, Integer>();
        for (Map<String, Object> c : where(s.rows("menu_record"), "USER_ID", userId)) {
            String id = str(c.get("QMENU_ID"));
            clicks.put(id, (clicks.containsKey(id) ? clicks.get(id) : 0) + 1);
        }
        List<Map<String, Object>> menus = functionMenu(req).list;
        List<Map<String, Object>> quick = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> m : menus) {
            if (clicks.containsKey(str(m.get("ID")))) {
                quick.add(quickMenu(m, "0"));
            }
        }
        Collections.sort(quick, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return clicks.get(str(b.get("ID"))) - clicks.get(str(a.get("ID")));
            }
        });
        for (int i = 0; quick.size() < 4 && i < menus.size(); i++) {
            if (!clicks.containsKey(str(menus.get(i).get("ID")))) {
                quick.add(quickMenu(menus.get(i), "1"));
            }
        }
        Reply r = rows(tasks);
        r.data.put("ALLCOUNTS", String.valueOf(all));
        r.data.put("FINISHTASK_COUNT", String.valueOf(finished));
        r.data.put("DANGER_COUNT", String.valueOf(danger));
        r.data.put("QUICK_MENU_LIST", quick.subList(0, Math.min(4, quick.size())));
        return r;
    }

    private static Map<String, Object> quickMenu(Map<String, Object> menu, String defaultFlag) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"ID", "MENUNAME", "ACTNAME", "ICON", "WJ_ID"}) {
            m.put(k, str(menu.get(k)));
        }
        m.put("DEFAULT_FLAG", defaultFlag);
        return m;
    }

    // ---------------------------------------------------------------- 日期表、附件检测

    /** 当年的年(Y)、月(M)、周(W，周一起)，日期为 yyyyMMdd */
    private Reply dates() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(date("Y" + year, year + "年", year + "0101", year + "1231", "", String.valueOf(year), "Y"));
        for (int m = 0; m < 12; m++) {
            c.clear();
            c.set(year, m, 1);
            String from = f.format(c.getTime());
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            list.add(date("M" + from.substring(0, 6), (m + 1) + "月", from, f.format(c.getTime()), "Y" + year,
                    from.substring(0, 6), "M"));
        }
        c.clear();
        c.set(year, 0, 1);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DATE, 1);
        }
        for (int w = 1; c.get(Calendar.YEAR) == year; w++) {
            String from = f.format(c.getTime());
            c.add(Calendar.DATE, 6);
            list.add(date("W" + from, "第" + w + "周", from, f.format(c.getTime()), "M" + from.substring(0, 6),
                    year + "-" + w, "W"));
            c.add(Calendar.DATE, 1);
        }
        return rows(list);
    }

    private static Map<String, Object> date(String id, String name, String start, String end, String parent,
                                            String value, String type) {
        return row("ID", id, "DATE_NAME", name, "START_DATE", start, "END_DATE", end, "PARENT_ID", parent,
                "DATE_VALUE", value, "DATE_TYPE", type);
    }

    /** 每次取10个该类型尚未检测的附件（ID、url），取出即记为已检测；取完回空列表 */
    private Reply judgy(Map<String, Object> req) {
        String type = str(req.get("FILE_TYPE")).toLowerCase();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : s.rows("attachment")) {
            if (list.size() < 10 && type.equals(f.get("FILE_TYPE")) && !"1".equals(f.get("JUDGED"))) {
                f.put("JUDGED", "1");
                list.add(row("ID", f.get("ID"), "url", s.getBaseUrl() + "files/" + f.get("PATH")));
            }
        }
        return rows(list);
    }

    /** 记录检测出的损坏附件 */
    private Reply videoRecord(Map<String, Object> req) {
        for (String id : str(req.get("QIDS")).split(",")) {
            Map<String, Object> f = find(s.rows("attachment"), "ID", id.trim());
            if (f != null) {
                s.rows("video_record").add(row("ID", f.get("ID")));
            }
        }
        return new Reply();
    }

    /** 原样记下请求参数（反馈、异常、日志、菜单点击、定位） */
    private Reply store(String table, Map<String, Object> req) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(req);
        if ("".equals(str(row.get("USER_ID"))) && !"".equals(userId(req))) {
            row.put("USER_ID", userId(req));
        }
        s.rows(table).add(row);
        return new Reply();
    }

    // ---------------------------------------------------------------- 通用

    private String userId(Map<String, Object> req) {
        String id = str(req.get("USER_ID"));
        Map<String, Object> user = s.logins.get(str(req.get("sessionId")));
        return !"".equals(id) || user == null ? id : str(user.get("QEMPID"));
    }

    /**
     * 分页：QPAGENO（默认1）、QPAGERECORDNUM（不传则一页取全部）；本页最后一行带 TOTALPAGE 和 extra。
     */
    private Reply page(List<Map<String, Object>> all, Map<String, Object> req, Map<String, Object> extra) {
        int size = (int) num(req.get("QPAGERECORDNUM"));
        int no = Math.max(1, (int) num(req.get("QPAGENO")));
        if (size <= 0) {
            size = Math.max(1, all.size());
            no = 1;
        }
        int totalPage = Math.max(1, (all.size() + size - 1) / size);
        List<Map<String, Object>> list = copy(all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size)));
        if (!list.isEmpty()) {
            Map<String, Object> last = list.get(list.size() - 1);
            last.put("TOTALPAGE", (double) totalPage);
            if (extra != null) {
                last.putAll(extra);
            }
        }
        Reply r = rows(list);
        r.page = row("currentPage", "" + no, "pageRecordCount", "" + size, "allRecordCount", "" + all.size(), "pageCount", "" + totalPage);
        return r;
    }

    private static Reply fail(String code, String msg) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        return r;
    }

    private static Reply rows(List<Map<String, Object>> list) {
        Reply r = new Reply();
        r.list = list;
        return r;
    }

    private static List<Map<String, Object>> one(Map<String, Object> row) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        l.add(row);
        return l;
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String field, String value) {
        for (Map<String, Object> r : rows) {
            if (value.equals(str(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) {
            if (value.equals(str(r.get(field)))) {
                l.add(r);
            }
        }
        return l;
    }

    /** 字段以 code 开头的行；code 为空时全部 */
    private static List<Map<String, Object>> prefix(List<Map<String, Object>> rows, String field, String code) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) {
            if (str(r.get(field)).startsWith(code)) {
                l.add(r);
            }
        }
        return l;
    }

    static void removeWhere(List<Map<String, Object>> rows, String field, String value) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (value.equals(str(rows.get(i).get(field)))) {
                rows.remove(i);
            }
        }
    }
}
