/*
 * Describes a language entry whose six values are all set by the constructor; the fields are
 * public, so they can still change afterwards. LanguageCache copies it into a LanguageEntity field
 * by field, putting id into languageId, and builds it back the same way.
 */
package com.sg.jallanor.model;

public class TranslateLanguageModel {

    public int id;
    public String name;
    public String otherName;
    public int icon;
    public String letter;
    public String sortName;

    public TranslateLanguageModel(int id, String name, String otherName, int icon, String letter, String sortName) {
        this.id = id;
        this.name = name;
        this.otherName = otherName;
        this.icon = icon;
        this.letter = letter;
        this.sortName = sortName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOtherName() {
        return otherName;
    }

    public int getIcon() {
        return icon;
    }

    public String getLetter() {
        return letter;
    }

    public String getSortName() {
        return sortName;
    }

}
