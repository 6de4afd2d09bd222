// Stand-in for LitePal 2.x (not served): opens the database named in assets/litepal.xml and keeps one table per model.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Connector {

    private static Context context;
    private static volatile SQLiteOpenHelper helper;
    private static final Map<Class<?>, List<Field>> fields = new ConcurrentHashMap<>();

    public static synchronized void init(Context ctx) {
        if (ctx != context) { // 另一个应用实例（测试中每个用例一个）：库重新打开
            helper = null;
        }
        context = ctx;
    }

    /** 打开数据库；新建的库为 litepal.xml 中列出的每个模型建表。 */
    public static SQLiteDatabase getDatabase() {
        SQLiteOpenHelper h = helper;
        return h != null ? h.getWritableDatabase() : open();
    }

    private static synchronized SQLiteDatabase open() {
        if (helper == null) {
            String name = "litepal";
            int version = 1;
            final List<String> mapping = new ArrayList<>();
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
                    for (String c : mapping) {
                        try {
                            StringBuilder sql = new StringBuilder("CREATE TABLE " + table(Class.forName(c)) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
                            for (Field f : columns(Class.forName(c))) {
                                // Any field that is not a String becomes an INTEGER column in this
                                // stub, whereas LitePal stores float and double fields as REAL.
                                sql.append(", \"").append(f.getName()).append(f.getType() == String.class ? "\" TEXT" : "\" INTEGER");
                            }
                            db.execSQL(sql.append(")").toString());
                        } catch (ClassNotFoundException e) {
                            throw new RuntimeException("litepal.xml 中的类不存在: " + c, e);
                        }
                    }
                }

                // This onUpgrade is empty, so raising the version in litepal.xml leaves the tables
                // as they are. LitePal itself alters the tables to match the models on an upgrade.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** 模型对应的表名（类名）。 */
    public static String table(Class<?> c) {
        return c.getSimpleName();
    }

    /** 模型的列：自己声明的字段（String、int、long），不含 id/ID（它就是自增 id 列）。 */
    public static List<Field> columns(Class<?> c) {
        List<Field> list = fields.get(c);
        if (list == null) {
            list = new ArrayList<>();
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                list.add(f);
            }
            fields.put(c, list);
        }
        return list;
    }

    /** 模型自己声明的 id/ID 字段（int），没有则为 null。 */
    public static Field idField(Class<?> c) {
        for (Field f : c.getDeclaredFields()) {
            if (f.getName().equalsIgnoreCase("id")) {
                f.setAccessible(true);
                return f;
            }
        }
        return null;
    }
}
