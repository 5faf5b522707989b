/*
 * Stores one recently chosen translation language as a table row through DataBaseUtils, which
 * turns each non-static field here and in BaseEntity into a column. All six fields are int or
 * String, so they map to INTEGER or TEXT.
 */
package com.sg.jallanor.sqlitedb.cache.entity;

import com.sg.jallanor.sqlitedb.BaseEntity;
import com.sg.jallanor.sqlitedb.db.annotation.Column;

/**
 * 最近选过的翻译语言（LanguageCache）
 */
public class LanguageEntity extends BaseEntity {

    @Column(column = "language_id")
    private int languageId;
    private String name;
    private String otherName;
    /**
     * A resource id held as an int; DataBaseUtils stores it in an INTEGER column.
     */
    private int icon;
    private String letter;
    private String sortName;

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }
}
