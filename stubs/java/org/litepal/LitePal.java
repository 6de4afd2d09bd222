// Stand-in for LitePal 2.x (not served): static entry points of the small ORM (queries, bulk save/update/delete).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.Connector;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        Connector.init(context);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /** sql[0] 为语句，其后为 ? 的参数；调用方负责关闭 Cursor。 */
    public static Cursor findBySQL(String... sql) {
        return Connector.getDatabase().rawQuery(sql[0], args(sql));
    }

    public static int delete(Class<?> modelClass, long id) {
        // Only this one row is removed, while LitePal's delete also removes rows of associated
        // models that refer to it and counts them in the result.
        return Connector.getDatabase().delete(Connector.table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** 不带条件则清空整张表。 */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Connector.getDatabase().delete(Connector.table(modelClass), clause(conditions), args(conditions));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(Connector.table(modelClass), values, clause(conditions), args(conditions));
    }

    /** 在一个事务中逐个 save()。 */
    public static <T extends LitePalSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T o : collection) o.save();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
