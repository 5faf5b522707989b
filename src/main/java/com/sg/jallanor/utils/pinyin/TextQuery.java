/*
 * The keyword is lowercased, and t9 is true only for a non-empty keyword made of digits alone, so
 * an empty keyword gives false.
 */
package com.sg.jallanor.utils.pinyin;

/**
 * 搜索关键字：全是数字时按 T9 键盘数字搜索
 */
public class TextQuery {

    public boolean t9;
    public String text;

    public TextQuery(String keyword) {
        t9 = keyword.matches("[0-9]+");
        text = keyword.toLowerCase();
    }
}
