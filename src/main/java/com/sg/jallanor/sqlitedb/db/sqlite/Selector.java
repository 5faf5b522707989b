/*
 * Describes a query through chained calls on one instance. Each where call replaces the earlier
 * condition, so only the last one is kept, and where stays null until it is called. Without
 * orderBy, rows are ordered by column id, ascending, because desc starts false.
 */
package com.sg.jallanor.sqlitedb.db.sqlite;

/**
 * 查询条件：一个 where 条件和一个排序列；不排序时按 id 升序
 */
public class Selector {

    public final Class<?> entityType;
    public WhereBuilder where;
    public String orderColumn = "id";
    public boolean desc;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where = WhereBuilder.b(column, op, value);
        return this;
    }

    /**
     * @param desc true 为降序
     */
    public Selector orderBy(String column, boolean desc) {
        orderColumn = column;
        this.desc = desc;
        return this;
    }
}
