/* Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils), which no registry serves here: stores plain
   entity objects in an SQLite database of the app, one table per class, created on first use.
   Every instance, non-static, non-transient field is a column: numbers and booleans as INTEGER or
   REAL, String as TEXT, byte[] as BLOB, anything else as Gson JSON text. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final String DEFAULT_DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final Context context;
    private final String dbName;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();
    private SQLiteDatabase database;

    private DbUtils(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public static DbUtils create(Context context) {
        return create(context, DEFAULT_DB_NAME);
    }

    /** One instance per database name. */
    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils utils = INSTANCES.get(dbName);
        if (utils == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            utils = new DbUtils(app, dbName);
            INSTANCES.put(dbName, utils);
        }
        return utils;
    }

    /** Closes the database; any later call on this instance opens it again. */
    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }

    public synchronized void save(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        TableInfo table = table(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            for (Field field : table.columns) {
                put(values, table.columnName(field), field.get(entity));
            }
            if (table.id != null) {
                Object idValue = table.id.get(entity);
                if (!(table.autoId && idValue instanceof Number && ((Number) idValue).longValue() == 0)) {
                    put(values, table.idColumn, idValue);
                }
            }
            long rowId = db().insertOrThrow(quote(table.name), null, values);
            if (table.autoId && values.get(table.idColumn) == null) {
                if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            }
        } catch (IllegalAccessException | SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        TableInfo table = table(entityType);
        try {
            String clause = where == null ? null : where.toString();
            db().delete(quote(table.name), clause == null || clause.isEmpty() ? null : clause, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        WhereBuilder where = selector.getWhereBuilder();
        return query((Class<T>) selector.getEntityType(), where == null ? null : where.toString(), null);
    }

    /** The first stored row, or null when there is none. */
    public <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> rows = query(entityType, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private synchronized <T> List<T> query(Class<T> entityType, String where, String limit)
            throws DbException {
        TableInfo table = table(entityType);
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().query(quote(table.name), null, where == null || where.isEmpty() ? null : where,
                    null, null, null, table.id == null ? null : quote(table.idColumn), limit);
            while (cursor.moveToNext()) {
                T entity = newInstance(entityType);
                if (table.id != null) {
                    read(cursor, table.idColumn, table.id, entity);
                }
                for (Field field : table.columns) {
                    read(cursor, table.columnName(field), field, entity);
                }
                result.add(entity);
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            tables.clear();
        }
        return database;
    }

    private TableInfo table(Class<?> type) throws DbException {
        SQLiteDatabase db = db();
        TableInfo table = tables.get(type);
        if (table != null) {
            return table;
        }
        table = new TableInfo(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(table.name)).append(" (");
        boolean first = true;
        if (table.id != null) {
            sql.append(quote(table.idColumn)).append(table.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT"
                    : " " + sqlType(table.id.getType()) + " PRIMARY KEY");
            first = false;
        }
        for (Field field : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(table.columnName(field))).append(' ').append(sqlType(field.getType()));
            if (field.isAnnotationPresent(Unique.class)) {
                sql.append(" UNIQUE");
            }
        }
        sql.append(')');
        try {
            db.execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        tables.put(type, table);
        return table;
    }

    private static <T> T newInstance(Class<T> type) throws DbException {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException("no usable no-argument constructor in " + type.getName(), e);
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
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
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, GSON.toJson(value));
        }
    }

    private static void read(Cursor cursor, String column, Field field, Object entity)
            throws IllegalAccessException {
        int index = cursor.getColumnIndex(column);
        if (index < 0) {
            return;
        }
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }
        if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        } else {
            field.set(entity, GSON.fromJson(cursor.getString(index), field.getGenericType()));
        }
    }

    /** Table and column layout of one entity class. */
    private static final class TableInfo {
        final String name;
        final Field id;
        final String idColumn;
        final boolean autoId;
        final List<Field> columns = new ArrayList<>();

        TableInfo(Class<?> type) {
            Table tableAnnotation = type.getAnnotation(Table.class);
            name = tableAnnotation != null && !tableAnnotation.name().isEmpty()
                    ? tableAnnotation.name() : type.getName().replace('.', '_');
            Field idField = null;
            Field fallbackId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(Id.class) && idField == null) {
                        idField = field;
                    } else {
                        boolean idName = "id".equals(field.getName()) || "_id".equals(field.getName());
                        if (fallbackId == null && idName) {
                            fallbackId = field;
                        }
                        columns.add(field);
                    }
                }
            }
            if (idField == null && fallbackId != null) {
                idField = fallbackId;
                columns.remove(fallbackId);
            }
            id = idField;
            if (id == null) {
                idColumn = null;
                autoId = false;
            } else {
                Id idAnnotation = id.getAnnotation(Id.class);
                idColumn = idAnnotation != null && !idAnnotation.column().isEmpty()
                        ? idAnnotation.column() : id.getName();
                Class<?> t = id.getType();
                autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
            }
        }

        String columnName(Field field) {
            Column column = field.getAnnotation(Column.class);
            return column != null && !column.column().isEmpty() ? column.column() : field.getName();
        }
    }
}
