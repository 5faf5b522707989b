/*
 * Gives every stored entity an int id marked @Id and @NotNull; LanguageCache orders and deletes
 * rows by this column.
 */
package com.sg.jallanor.sqlitedb;

import com.sg.jallanor.sqlitedb.db.annotation.Id;
import com.sg.jallanor.sqlitedb.db.annotation.NotNull;

import java.io.Serializable;

/**
 * 数据库实体基类
 */
public abstract class BaseEntity implements Serializable{

    @Id
    @NotNull
    public int id;


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
