/*
 * Maps entity classes to SQLite tables by reflection. columns() walks a class and its superclasses
 * to list the columns in a fixed order, and every other method builds its SQL or ContentValues
 * from that map. Writes skip the @Id column so SQLite assigns it; save then copies the new row id
 * back, and saveOrUpdate picks insert or update from it. Reads create a fresh entity per row and
 * set each field by type. SQLite and reflection failures are rethrown as DbException.
 */
package com.sg.jallanor.sqlitedb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sg.jallanor.sqlitedb.db.annotation.Column;
import com.sg.jallanor.sqlitedb.db.annotation.Id;
import com.sg.jallanor.sqlitedb.db.annotation.NotNull;
import com.sg.jallanor.sqlitedb.db.exception.DbException;
import com.sg.jallanor.sqlitedb.db.sqlite.Selector;
import com.sg.jallanor.sqlitedb.db.sqlite.WhereBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于注解的小型 ORM：表名为实体类名，列为实体及其父类的非 static 字段（String、int、long、boolean），
 * 值一律以参数绑定，where/orderBy 的列名必须是实体声明的列，where 只支持 "="。
 */
public class DataBaseUtils {

    private final SQLiteDatabase db;

    private DataBaseUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DataBaseUtils create(Context context, String dbName) {
        // MODE_PRIVATE opens or creates a database file private to the app; this handle is used
        // for every later call.
        return new DataBaseUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{entityType.getSimpleName()})) {
            // True only when sqlite_master lists a table of that exact name; an empty cursor gives
            // false.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        // IF NOT EXISTS makes a repeat call do nothing, even if the entity has since gained
        // fields; no columns are added to an existing table.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(entityType.getSimpleName()).append(" (");
        for (Map.Entry<String, Field> column : columns(entityType).entrySet()) {
            Field field = column.getValue();
            sql.append(column.getKey());
            if (field.isAnnotationPresent(Id.class)) {
                // save and saveOrUpdate read and write the id with getInt and setInt, so the @Id
                // field needs to be an int.
                sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                // boolean, int and long all become INTEGER; booleans are written as 1 or 0.
                sql.append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            if (field.isAnnotationPresent(NotNull.class)) {
                sql.append(" NOT NULL");
            }
            sql.append(", ");
        }
        // Drops the last ", " before closing the list, e.g. "(id INTEGER PRIMARY KEY
        // AUTOINCREMENT, name TEXT".
        sql.setLength(sql.length() - 2);
        try {
            db.execSQL(sql.append(")").toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * 插入一行，并把生成的 id 写回实体
     */
    public void save(Object entity) throws DbException {
        try {
            // insertOrThrow throws instead of returning -1, so every failed insert ends as
            // DbException.
            long id = db.insertOrThrow(entity.getClass().getSimpleName(), null, values(entity));
            // Copies the new row id back, so a later saveOrUpdate on the same object updates this
            // row.
            idField(entity.getClass()).setInt(entity, (int) id);
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /**
     * id 为 0 时插入，否则更新该 id 的行
     */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Field idField = idField(entity.getClass());
            int id = idField.getInt(entity);
            // 0 is the default of an unsaved int id, and AUTOINCREMENT starts at 1, so 0 marks a
            // new row.
            if (id == 0) {
                save(entity);
            } else {
                // Rewrites every non-id column; if no row has this id, nothing is written and no
                // error is raised.
                db.update(entity.getClass().getSimpleName(), values(entity), idColumn(entity.getClass()) + " = ?",
                        new String[]{String.valueOf(id)});
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> entityType = selector.entityType;
        Map<String, Field> columns = columns(entityType);
        String sql = "SELECT * FROM " + entityType.getSimpleName();
        String[] args = null;
        if (selector.where != null) {
            // The where column is checked against the entity's columns and the value is bound,
            // e.g. "name = ?" with args {"a"}.
            sql += " WHERE " + where(entityType, selector.where);
            args = new String[]{arg(selector.where.value)};
        }
        // Every query has an ORDER BY, so the order column must be a declared column, or column()
        // throws before the query runs.
        sql += " ORDER BY " + column(entityType, selector.orderColumn) + (selector.desc ? " DESC" : " ASC");
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                // Each entity class needs an accessible no-arg constructor.
                Object entity = entityType.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    Field field = column.getValue();
                    Class<?> type = field.getType();
                    // A table lacking a field's column, such as one created before the field was
                    // added, throws IllegalArgumentException here, reported as DbException.
                    int index = cursor.getColumnIndexOrThrow(column.getKey());
                    if (type == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (type == long.class) {
                        field.setLong(entity, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        // Any nonzero value reads as true, matching the 1 or 0 that values()
                        // writes.
                        field.setBoolean(entity, cursor.getInt(index) != 0);
                    } else {
                        // Only int is left here, because columns() rejects every other type.
                        field.setInt(entity, cursor.getInt(index));
                    }
                }
                list.add((T) entity);
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return list;
    }

    /**
     * 没有匹配的行时返回 null
     */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector);
        // Reads every matching row and keeps the first, so the selector's order decides which row
        // comes back.
        return list.isEmpty() ? null : list.get(0);
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        // The clause is built before the try, so an unknown column or operator fails without
        // touching the table.
        String clause = where(entityType, where);
        try {
            db.delete(entityType.getSimpleName(), clause, new String[]{arg(where.value)});
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            // A null where clause deletes every row but keeps the table.
            db.delete(entityType.getSimpleName(), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * 实体的列（列名 → 字段），父类的列（id）在前；没有 @Column 的字段以字段名为列名
     */
    private static Map<String, Field> columns(Class<?> entityType) throws DbException {
        List<Class<?>> classes = new ArrayList<>();
        // Walks from the entity up to, but not including, Object, inserting at index 0 so the
        // topmost superclass comes first.
        for (Class<?> c = entityType; c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        // LinkedHashMap keeps that order, which sets the column order in CREATE TABLE.
        Map<String, Field> columns = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type != String.class && type != int.class && type != long.class && type != boolean.class) {
                    // Any other field type stops the whole mapping, so one List field makes every
                    // operation on that entity throw.
                    throw new DbException("unsupported field type: " + field);
                }
                field.setAccessible(true);
                Column column = field.getAnnotation(Column.class);
                // Two fields with the same column name keep only the later one, which is the
                // subclass field, since subclasses come after.
                columns.put(column == null ? field.getName() : column.column(), field);
            }
        }
        return columns;
    }

    private static String idColumn(Class<?> entityType) throws DbException {
        for (Map.Entry<String, Field> column : columns(entityType).entrySet()) {
            if (column.getValue().isAnnotationPresent(Id.class)) {
                return column.getKey();
            }
        }
        // Every entity used with save or saveOrUpdate needs an @Id field; if there are several,
        // the first in column order is used.
        throw new DbException("no @Id column in " + entityType.getName());
    }

    private static Field idField(Class<?> entityType) throws DbException {
        return columns(entityType).get(idColumn(entityType));
    }

    /**
     * 实体的所有列，id 除外
     */
    private static ContentValues values(Object entity) throws DbException, IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : columns(entity.getClass()).entrySet()) {
            Field field = column.getValue();
            Class<?> type = field.getType();
            String name = column.getKey();
            // Skipping the id lets SQLite assign it on insert and stops update from rewriting it.
            if (field.isAnnotationPresent(Id.class)) {
                continue;
            }
            if (type == String.class) {
                // A null String is stored as NULL, which makes the insert fail on a NotNull
                // column.
                values.put(name, (String) field.get(entity));
            } else if (type == long.class) {
                values.put(name, field.getLong(entity));
            } else if (type == boolean.class) {
                values.put(name, field.getBoolean(entity) ? 1 : 0);
            } else {
                values.put(name, field.getInt(entity));
            }
        }
        return values;
    }

    private static String column(Class<?> entityType, String name) throws DbException {
        // Only declared column names reach the SQL text, so a selector cannot add any other text
        // there.
        if (!columns(entityType).containsKey(name)) {
            throw new DbException("no column " + name + " in " + entityType.getName());
        }
        return name;
    }

    private static String where(Class<?> entityType, WhereBuilder where) throws DbException {
        // Only equality is accepted; an op such as "<" or "LIKE" throws before any SQL is built.
        if (!"=".equals(where.op)) {
            throw new DbException("unsupported operator: " + where.op);
        }
        return column(entityType, where.column) + " " + where.op + " ?";
    }

    private static String arg(Object value) throws DbException {
        if (value == null) {
            throw new DbException("null value");
        }
        // Values are bound as text, e.g. 5L becomes "5".
        return value.toString();
    }
}
