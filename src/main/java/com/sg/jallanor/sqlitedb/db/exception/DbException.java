/*
 * A checked exception that is built either from a message or by wrapping a cause.
 */
package com.sg.jallanor.sqlitedb.db.exception;

/**
 * 数据库操作失败（SQL 或反射出错、列名未声明）
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
