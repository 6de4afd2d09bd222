// Stand-in for LitePal 2.x (not served): select/where/order chain that reads rows back into model objects.
package org.litepal;

import android.database.Cursor;
import android.text.TextUtils;

import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FluentQuery {

    private String[] columns;      // 空则取全部列
    private String[] conditions;   // [0] 为条件片段，其后为 ? 的参数
    private String order;

    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> c, String limit) {
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(columns == null || columns.length == 0 ? "*" : TextUtils.join(",", columns) + ",id");
        sql.append(" FROM ").append(Connector.table(c));
        if (!TextUtils.isEmpty(LitePal.clause(conditions))) {
            sql.append(" WHERE ").append(LitePal.clause(conditions));
        }
        if (order != null) sql.append(" ORDER BY ").append(order);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        List<T> list = new ArrayList<>();
        Cursor cu = Connector.getDatabase().rawQuery(sql.toString(), LitePal.args(conditions));
        try {
            Map<String, Integer> index = new HashMap<>();   // 列名不分大小写
            String[] names = cu.getColumnNames();
            for (int i = names.length - 1; i >= 0; i--) index.put(names[i].trim().toLowerCase(), i);
            Constructor<T> make = c.getDeclaredConstructor();
            make.setAccessible(true);
            while (cu.moveToNext()) {
                T o = make.newInstance();
                for (Field f : Connector.columns(c)) {
                    Integer i = index.get(f.getName().toLowerCase());
                    if (i == null) continue;
                    // Only String, int and long fields are filled correctly, since any other type
                    // is read with getLong. A boolean or Date field fails, and a float or double
                    // gets only its integer part; LitePal maps those types as they are.
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(o, cu.getString(i));
                    else if (cu.isNull(i)) continue;
                    else if (t == int.class) f.set(o, cu.getInt(i));
                    else f.set(o, cu.getLong(i));
                }
                Integer id = index.get("id");
                if (id != null && o instanceof LitePalSupport) ((LitePalSupport) o).assignBaseObjId(cu.getLong(id));
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cu.close();
        }
        return list;
    }
}
