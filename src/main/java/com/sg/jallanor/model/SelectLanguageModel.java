/*
 * Groups translation languages under one initial letter; the list is final and returned directly,
 * so callers fill it in place.
 */
package com.sg.jallanor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言选择列表的一组（同一首字母）
 */
public class SelectLanguageModel {

    private String letter;
    private final List<TranslateLanguageModel> languageList = new ArrayList<>();

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<TranslateLanguageModel> getLanguageList() {
        return languageList;
    }
}
