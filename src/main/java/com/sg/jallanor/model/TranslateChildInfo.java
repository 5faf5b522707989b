/*
 * Holds a single translated string, public and also reachable through its getter and setter.
 */
package com.sg.jallanor.model;

public class TranslateChildInfo {

    public String translated;

    public String getTranslated() {
        return translated;
    }

    public void setTranslated(String translated) {
        this.translated = translated;
    }

}
