// Stand-in for LitePal 2.x (not served): base class of the models; save()/update(id) write the fields as columns.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class LitePalSupport {

    private transient long baseObjId;   // 自增 id 列的值，0 表示未保存

    private boolean isSaved() {
        return baseObjId > 0;
    }

    /** 记下行 id，模型自己的 id/ID 字段也一并填上。 */
    public void assignBaseObjId(long id) {
        baseObjId = id;
        Field f = Connector.idField(getClass());
        if (f == null) return;
        try {
            f.setInt(this, (int) id);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** 未保存则插入新行，已保存则改写该行；失败返回 false。 */
    public boolean save() {
        try {
            String t = Connector.table(getClass());
            SQLiteDatabase db = Connector.getDatabase();
            ContentValues values = values(false);
            if (isSaved()) {
                return db.update(t, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insertOrThrow(t, "id", values);
            assignBaseObjId(id);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save 失败", e);
            return false;
        }
    }

    /** 把取值不同于新建对象默认值的字段写入 id 对应的行，返回改动行数。 */
    public int update(long id) {
        ContentValues values = values(true);
        return Connector.getDatabase().update(Connector.table(getClass()), values,
                "id = ?", new String[]{String.valueOf(id)});
    }

    private ContentValues values(boolean skipDefaults) {
        ContentValues cv = new ContentValues();
        try {
            Object blank = null;
            if (skipDefaults) {
                Constructor<?> c = getClass().getDeclaredConstructor();
                c.setAccessible(true);
                blank = c.newInstance();
            }
            // Only String and number fields are written, and every number goes in as a long. A
            // float or double loses its fraction and a boolean or Date field fails the cast,
            // whereas LitePal stores those types as they are.
            for (Field f : Connector.columns(getClass())) {
                Object v = f.get(this);
                if (blank != null && (v == null ? f.get(blank) == null : v.equals(f.get(blank)))) continue;
                String k = f.getName();
                if (v == null) cv.putNull(k);
                else if (v instanceof String) cv.put(k, (String) v);
                else cv.put(k, ((Number) v).longValue());
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }
}
