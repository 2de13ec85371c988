// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: stores plain objects in SQLite. One table per
// entity class (named after the class, '.' -> '_'), created on first use, with one column per non-static,
// non-transient field of a primitive, boxed or String type (other fields are not stored). A field named "id" or "_id"
// is the primary key; an int/long id is AUTOINCREMENT and is set back into the object on insert (0 = not saved yet).
// Entities need a no-argument constructor. Values are always bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final Context appContext;
    private final SQLiteDatabase db;
    private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

    private DbUtils(Context appContext, String dbName) {
        this.appContext = appContext;
        this.db = new SQLiteOpenHelper(appContext, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** One instance per database name (and application). */
    public static synchronized DbUtils create(Context context, String dbName) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DbUtils utils = INSTANCES.get(dbName);
        if (utils == null || utils.appContext != app) {
            utils = new DbUtils(app, dbName);
            INSTANCES.put(dbName, utils);
        }
        return utils;
    }

    public void save(Object entity) throws DbException {
        Table t = table(entity.getClass());
        try {
            boolean withId = t.id != null && !t.isUnsaved(entity);
            long row = db.insertOrThrow(t.name, null, t.values(entity, withId, null));
            if (t.id != null && !withId && t.autoId()) {
                t.id.set(entity, t.id.getType() == int.class || t.id.getType() == Integer.class
                        ? (Object) Integer.valueOf((int) row) : Long.valueOf(row));
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Inserts an unsaved entity, otherwise writes it over the row with its id (inserting it if gone). */
    public void saveOrUpdate(Object entity) throws DbException {
        Table t = table(entity.getClass());
        try {
            if (t.id == null || t.isUnsaved(entity)) {
                save(entity);
            } else {
                db.insertWithOnConflict(t.name, null, t.values(entity, true, null),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Writes the given columns (all when none are given) of the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Table t = table(entity.getClass());
        try {
            if (t.id == null || t.isUnsaved(entity)) {
                throw new DbException("no saved id to update " + entity.getClass().getName());
            }
            for (String column : updateColumnNames) {
                if (!t.columns.containsKey(column)) {
                    throw new DbException("no column " + column + " in " + entity.getClass().getName());
                }
            }
            ContentValues values = t.values(entity, false,
                    updateColumnNames.length == 0 ? null : Arrays.asList(updateColumnNames));
            if (values.size() > 0) {
                db.update(t.name, values, WhereBuilder.quote(t.id.getName()) + " = ?",
                        new String[]{String.valueOf(t.id.get(entity))});
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        Table t = table(entityType);
        try {
            db.delete(t.name, where == null ? null : where.getSql(), where == null ? null : where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.getWhere());
    }

    private <T> List<T> query(Class<T> type, WhereBuilder where) throws DbException {
        Table t = table(type);
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            cursor = db.query(t.name, null, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs(), null, null, null);
            while (cursor.moveToNext()) {
                T entity = ctor.newInstance();
                for (Field f : t.columns.values()) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0) {
                        read(cursor, i, f, entity);
                    }
                }
                list.add(entity);
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static void read(Cursor c, int i, Field f, Object entity) throws IllegalAccessException {
        Class<?> type = f.getType();
        if (c.isNull(i)) {
            if (!type.isPrimitive()) {
                f.set(entity, null);
            }
        } else if (type == int.class || type == Integer.class) {
            f.set(entity, c.getInt(i));
        } else if (type == long.class || type == Long.class) {
            f.set(entity, c.getLong(i));
        } else if (type == short.class || type == Short.class) {
            f.set(entity, (short) c.getInt(i));
        } else if (type == byte.class || type == Byte.class) {
            f.set(entity, (byte) c.getInt(i));
        } else if (type == boolean.class || type == Boolean.class) {
            f.set(entity, c.getInt(i) != 0);
        } else if (type == float.class || type == Float.class) {
            f.set(entity, c.getFloat(i));
        } else if (type == double.class || type == Double.class) {
            f.set(entity, c.getDouble(i));
        } else if (type == char.class || type == Character.class) {
            String s = c.getString(i);
            f.set(entity, s.isEmpty() ? '\0' : s.charAt(0));
        } else {
            f.set(entity, c.getString(i));
        }
    }

    private synchronized Table table(Class<?> type) throws DbException {
        Table t = tables.get(type);
        if (t == null) {
            t = new Table(type);
            try {
                db.execSQL(t.createSql());
            } catch (SQLException e) {
                throw new DbException(e);
            }
            tables.put(type, t);
        }
        return t;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static final class Table {

        final String name;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
        Field id;

        Table(Class<?> type) throws DbException {
            name = WhereBuilder.quote(type.getName().replace('.', '_'));
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || sqlType(f.getType()) == null || columns.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.put(f.getName(), f);
                    if (id == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                        id = f;
                    }
                }
            }
            if (columns.isEmpty()) {
                throw new DbException("no storable fields in " + type.getName());
            }
        }

        boolean autoId() {
            Class<?> t = id.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        boolean isUnsaved(Object entity) throws IllegalAccessException {
            Object v = id.get(entity);
            return v == null || (autoId() && ((Number) v).longValue() == 0);
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            for (Field f : columns.values()) {
                if (sb.charAt(sb.length() - 1) != '(') {
                    sb.append(", ");
                }
                sb.append(WhereBuilder.quote(f.getName())).append(' ').append(sqlType(f.getType()));
                if (f == id) {
                    sb.append(autoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sb.append(')').toString();
        }

        ContentValues values(Object entity, boolean withId, List<String> only) throws IllegalAccessException {
            ContentValues cv = new ContentValues();
            for (Field f : columns.values()) {
                if ((f == id && !withId) || (only != null && !only.contains(f.getName()))) {
                    continue;
                }
                String key = WhereBuilder.quote(f.getName());
                Object v = f.get(entity);
                if (v == null) {
                    cv.putNull(key);
                } else if (v instanceof Float || v instanceof Double) {
                    cv.put(key, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    cv.put(key, ((Number) v).longValue());
                } else if (v instanceof Boolean) {
                    cv.put(key, (Boolean) v ? 1 : 0);
                } else {
                    cv.put(key, v.toString());
                }
            }
            return cv;
        }
    }
}
