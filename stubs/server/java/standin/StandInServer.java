// Stand-in for the app's server (the real one is not to be had): a small HTTP server that speaks
// the app's wire protocol (POST <base>/pubpost.do, form field `str`; day-key handshake, AES session
// keys, sid|ciphertext requests, attachment chunks) and answers every sqlKey from in-memory tables
// seeded from stubs/server/data.json. Start: StandInServer.start(18089) or `main` (see README).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorroza.cus.client.pub.util.AESUtil;
import com.lorroza.cus.client.pub.util.ConfusionStrUtil;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    public static final int DEFAULT_PORT = 18089;
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    static final String STATIC_DIR = "stubs/server/static";

    static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    final Map<String, Object> settings;
    final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
    final Map<String, String> keys = new HashMap<String, String>();                  // sid -> 会话秘钥
    final Map<String, Map<String, Object>> logins = new HashMap<String, Map<String, Object>>(); // sessionId -> 用户
    final File filesDir;
    private final HttpServer http;
    private final SqlKeys sqlKeys;

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    @SuppressWarnings("unchecked")
    private StandInServer(int port) throws IOException {
        InputStreamReader in = new InputStreamReader(new FileInputStream(DEFAULT_DATA), "UTF-8");
        Map<String, Object> data;
        try {
            data = gson.fromJson(in, MAP_TYPE);
        } finally {
            in.close();
        }
        Map<String, Object> s = (Map<String, Object>) data.remove("settings");
        settings = s == null ? new HashMap<String, Object>() : s;
        for (Map.Entry<String, Object> e : data.entrySet()) {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Object o : (List<Object>) e.getValue()) {
                rows.add(new LinkedHashMap<String, Object>((Map<String, Object>) o));
            }
            tables.put(e.getKey(), rows);
        }
        filesDir = new File("target/standin-files");
        sqlKeys = new SqlKeys(this);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** 本服务地址，登录回复的 QURL */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public File getFilesDir() {
        return filesDir;
    }

    public void stop() {
        http.stop(0);
    }

    /** 表内容的副本（种子表和运行中保存的表，如 dc、dc_answer、dc_problem、attachment、feedback…） */
    public synchronized List<Map<String, Object>> table(String name) {
        return copy(rows(name));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port);
        System.out.println("stand-in server at " + server.getBaseUrl() + "pubpost.do (files in "
                + server.getFilesDir().getAbsolutePath() + ")");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "text/plain;charset=UTF-8";
        try {
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith("pubpost.do")) {
                body = answer(formField(readAll(ex.getRequestBody()), "str")).getBytes("UTF-8");
            } else if (path.startsWith("/files/")) {
                File f = new File(filesDir, safePath(path.substring("/files/".length())));
                if (f.isFile()) {
                    body = readAll(new FileInputStream(f));
                    type = "application/octet-stream";
                } else {
                    status = 404;
                    body = "not found".getBytes("UTF-8");
                }
            } else if (new File(STATIC_DIR, safePath(path)).isFile()) { // 静态文件，如帮助页的二维码
                body = readAll(new FileInputStream(new File(STATIC_DIR, safePath(path))));
                type = "application/octet-stream";
            } else if ("/".equals(path)) { // 启动页检测服务是否可用
                body = "stand-in server".getBytes("UTF-8");
            } else {
                status = 404;
                body = "not found".getBytes("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static String formField(byte[] body, String name) throws IOException {
        for (String pair : new String(body, "UTF-8").split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && name.equals(pair.substring(0, i))) {
                return URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- 协议

    /** 日秘钥：cryptogram + yyyyMMdd，不足16位补0 */
    String dKey() {
        String key = String.valueOf(settings.get("cryptogram")) + DateStr.yyyymmddStr();
        while (key.length() < 16) {
            key += "0";
        }
        return key;
    }

    @SuppressWarnings("unchecked")
    synchronized String answer(String str) throws Exception {
        String dKey = dKey();
        if (str.startsWith("{")) { // 附件：{"A": sid|密文, "B": 数据块}
            Map<String, Object> m = gson.fromJson(str, MAP_TYPE);
            return request(String.valueOf(m.get("A")), m.get("B"), dKey);
        }
        if (str.indexOf('|') < 0) { // 握手：AES(yyMMdd, DKey)
            String today = DateStr.yymmddStr();
            String plain = null;
            try {
                plain = AESUtil.decrypt(str, dKey);
            } catch (Exception e) {
                // 日秘钥不符
            }
            if (!today.equals(plain)) {
                return AESUtil.encrypt("{\"msgCode\":\"80\",\"content\":\"握手失败，请检查系统日期！\"}", dKey);
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            String prefix = UUID.randomUUID().toString().replace("-", "").substring(0, 15);
            keys.put(sid, prefix + today.substring(5));
            return AESUtil.encrypt(ConfusionStrUtil.encryptionStrs(sid, prefix), dKey);
        }
        return request(str, null, dKey);
    }

    private String request(String body, Object chunk, String dKey) throws Exception {
        int i = body.indexOf('|');
        String tKey = i < 0 ? null : keys.get(body.substring(0, i));
        Map<String, Object> req = null;
        if (tKey != null) {
            try {
                req = gson.fromJson(AESUtil.decrypt(body.substring(i + 1), tKey), MAP_TYPE);
            } catch (Exception e) {
                req = null;
            }
        }
        if (req == null) { // 未知会话或无法解密：通讯秘钥过期，客户端重新握手
            return AESUtil.encrypt("[{\"msgCode\":\"81\",\"content\":\"通讯秘钥已过期\"}]", dKey);
        }
        String oper = str(req.get("OPER.NAME"));
        SqlKeys.Reply r = "9".equals(oper) ? chunk(req, chunk) : sqlKeys.answer(req);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("code", r.code);
        out.put("msg", r.msg);
        if ("1".equals(oper)) { // PubDataList
            out.put("data", r.list == null ? new ArrayList<Object>() : r.list);
        } else { // PubData
            out.put("sessionId", r.sessionId);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            if (r.list != null) {
                data.put("LIST", r.list);
            }
            data.putAll(r.data);
            out.put("data", data);
        }
        if (r.page != null) {
            out.put("page", r.page);
        }
        return AESUtil.encrypt("[" + gson.toJson(out) + "]", tKey);
    }

    // ---------------------------------------------------------------- 附件分块

    /** 每块写到 start 偏移处；非末块回 03，末块校验 MD5：一致 00，不一致 04 */
    private SqlKeys.Reply chunk(Map<String, Object> req, Object chunk) throws Exception {
        SqlKeys.Reply r = new SqlKeys.Reply();
        String name = safePath(str(req.get("FileName")));
        byte[] bytes = Base64.decodeBase64((String) chunk);
        String relPath = safePath(str(req.get("path")) + "/" + name);
        File f = new File(filesDir, relPath);
        f.getParentFile().mkdirs();
        long start = (long) num(req.get("start"));
        boolean last = "1".equals(str(req.get("islast")));
        RandomAccessFile raf = new RandomAccessFile(f, "rw");
        try {
            raf.seek(start);
            raf.write(bytes);
            if (last) {
                raf.setLength(start + bytes.length);
            }
        } finally {
            raf.close();
        }
        if (!last) {
            r.code = "03";
            return r;
        }
        String md5 = str(req.get("MD5Str"));
        if (!"".equals(md5) && !md5.equalsIgnoreCase(MD5.getFileMD5String(f))) {
            r.code = "04";
            r.msg = "MD5校验失败";
            return r;
        }
        List<Map<String, Object>> files = rows("attachment");
        SqlKeys.removeWhere(files, "PATH", relPath);
        files.add(row("ID", "F" + System.nanoTime(), "SQLKEY", str(req.get("sqlKey")), "DC_ID", str(req.get("QUPINFO_ID")),
                "WJ_ID", str(req.get("QWJ_ID")), "FROM_TYPE", str(req.get("QFROM_TYPE")), "TI_TAG", str(req.get("QTI_TAG")),
                "CUR_ID", str(req.get("QCUR_ID")), "TAG_ID", str(req.get("QTAG_ID")), "FILE_TYPE", str(req.get("ext")).toLowerCase(),
                "FILE_NAME", name, "PATH", relPath, "QDESC_INFO", str(req.get("QDESC_INFO")), "JUDGED", "0"));
        r.code = "00";
        return r;
    }

    /** 去掉 ".." 和开头的 "/"，文件只落在 filesDir 之下 */
    static String safePath(String p) {
        StringBuilder sb = new StringBuilder();
        for (String part : p.replace('\\', '/').split("/")) {
            if (part.length() > 0 && !".".equals(part) && !"..".equals(part)) {
                sb.append(sb.length() > 0 ? "/" : "").append(part);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- 小工具

    /** 表本身（可改，测试用它造数据） */
    public synchronized List<Map<String, Object>> rows(String name) {
        List<Map<String, Object>> l = tables.get(name);
        if (l == null) {
            l = new ArrayList<Map<String, Object>>();
            tables.put(name, l);
        }
        return l;
    }

    /** 文本值：null 为 ""，整数的 Double 去掉 ".0" */
    static String str(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Double && ((Double) o) == Math.floor((Double) o) && !((Double) o).isInfinite()) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    /** 数值："1"、1.0 都可；空或非数字为 0 */
    static double num(Object o) {
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 按 键,值,键,值… 建一行 */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** 行的副本 */
    static List<Map<String, Object>> copy(List<Map<String, Object>> rows) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) {
            l.add(new LinkedHashMap<String, Object>(r));
        }
        return l;
    }
}
