/*
 * An immutable holder for the column, operator and value of one condition. It is created only
 * through the static factory b and does no checking of its own.
 */
package com.sg.jallanor.sqlitedb.db.sqlite;

/**
 * 单个条件 "column op ?"，值以参数绑定；列名和运算符由 DataBaseUtils 检查
 */
public class WhereBuilder {

    public final String column;
    public final String op;
    public final Object value;

    private WhereBuilder(String column, String op, Object value) {
        this.column = column;
        this.op = op;
        this.value = value;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column, op, value);
    }
}
