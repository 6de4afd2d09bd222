// Stand-in for LitePal 2.x (not served): opens the database named in assets/litepal.xml and keeps one table per model.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Connector {

    private static Context context;
    private static volatile SQLiteOpenHelper helper;
    // 已就绪时不加锁，免得事务中的线程与正在建表的线程互相等待
    private static final Set<Class<?>> ready = Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());
    private static final Map<Class<?>, List<Field>> fields = new ConcurrentHashMap<>();

    public static synchronized void init(Context ctx) {
        if (ctx != context) { // 另一个应用实例（测试中每个用例一个）：库重新打开
            helper = null;
            ready.clear();
        }
        context = ctx;
    }

    /** 打开数据库，并为 litepal.xml 中列出的每个模型建表。 */
    public static SQLiteDatabase getDatabase() {
        SQLiteOpenHelper h = helper;
        return h != null ? h.getWritableDatabase() : open();
    }

    private static synchronized SQLiteDatabase open() {
        if (helper == null) {
            String name = "litepal";
            int version = 1;
            List<String> mapping = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(p.getName())) name = p.getAttributeValue(null, "value");
                    else if ("version".equals(p.getName())) version = Integer.parseInt(p.getAttributeValue(null, "value").trim());
                    else if ("mapping".equals(p.getName())) mapping.add(p.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                throw new RuntimeException("无法读取 assets/litepal.xml", e);
            }
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // 缺的表和列由 table() 补上
                }
            };
            for (String c : mapping) {
                try {
                    table(Class.forName(c));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("litepal.xml 中的类不存在: " + c, e);
                }
            }
        }
        return helper.getWritableDatabase();
    }

    /** 模型对应的表名（类名）；首次使用时建表并补齐缺少的列。 */
    public static String table(Class<?> c) {
        return ready.contains(c) ? c.getSimpleName() : make(c);
    }

    private static synchronized String make(Class<?> c) {
        String t = c.getSimpleName();
        if (!ready.contains(c)) {
            SQLiteDatabase db = getDatabase();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + t + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> have = new HashSet<>();
            Cursor cu = db.rawQuery("PRAGMA table_info(" + t + ")", null);
            while (cu.moveToNext()) have.add(cu.getString(1).toLowerCase());
            cu.close();
            for (Field f : columns(c)) {
                if (!have.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + t + " ADD COLUMN \"" + f.getName() + "\" " + type(f.getType()));
                }
            }
            ready.add(c);
        }
        return t;
    }

    /** 模型的列：非 static/transient、类型受支持的字段，不含 id/ID（它就是自增 id 列）。 */
    public static List<Field> columns(Class<?> c) {
        List<Field> list = fields.get(c);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || type(f.getType()) == null
                            || f.getName().equalsIgnoreCase("id")) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            fields.put(c, list);
        }
        return list;
    }

    /** 模型自己声明的 id/ID 字段（int 或 long），没有则为 null。 */
    public static Field idField(Class<?> c) {
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())
                        && (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static String type(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == long.class || t == Integer.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == float.class || t == Double.class || t == Float.class) return "REAL";
        return null;
    }
}
