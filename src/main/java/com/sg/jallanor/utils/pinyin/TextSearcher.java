/*
 * Matches a query against a name by its plain text, its full pinyin and its pinyin initials. For
 * digit queries it also compares the phone-keypad digits of those pinyin forms.
 */
package com.sg.jallanor.utils.pinyin;

/**
 * 按名称、拼音全拼、拼音首字母搜索；T9 时再比较拼音对应的键盘数字
 */
public class TextSearcher {

    /**
     * 字母 a..z 在电话键盘上的数字
     */
    private static final String T9_KEYS = "22233344455566677778889999";

    public static boolean contains(boolean t9, String name, String text) {
        if (name == null) {
            return false;
        }
        String lowerName = name.toLowerCase();
        // 全拼保留非汉字字符（"录音.wav" → "luyin.wav"），首字母只取汉字（"ly"）
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (char c : lowerName.toCharArray()) {
            String pinyin = PinYin.toPinyin(c);
            if (pinyin == null) {
                full.append(c);
            } else {
                full.append(pinyin);
                initials.append(pinyin.charAt(0));
            }
        }
        // text is compared as given, so it must already be lowercase, as TextQuery makes it.
        if (lowerName.contains(text) || full.indexOf(text) >= 0 || initials.indexOf(text) >= 0) {
            return true;
        }
        // Example: for 录音.wav, full is luyin.wav and initials is ly. The query 59 misses all the
        // text forms, but ly maps to 59, so the name matches.
        return t9 && (toT9(full).contains(text) || toT9(initials).contains(text));
    }

    private static String toT9(CharSequence pinyin) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < pinyin.length(); i++) {
            char c = pinyin.charAt(i);
            digits.append(c >= 'a' && c <= 'z' ? T9_KEYS.charAt(c - 'a') : c);
        }
        return digits.toString();
    }
}
