/*
 * Converts single Chinese characters to pinyin through pinyin4j. It uses a static output format
 * that init must set before any conversion. validate runs one known character through toPinyin and
 * expects lu, and TextSearcher calls toPinyin on each character of a name.
 */
package com.sg.jallanor.utils.pinyin;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：小写、不带声调、ü 写作 v
 */
public class PinYin {

    private static HanyuPinyinOutputFormat format;

    public static void init(Context context) {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 检查拼音表可用（首次转换时 pinyin4j 加载拼音表）
     */
    public static boolean validate() {
        return "lu".equals(toPinyin('录'));
    }

    /**
     * 汉字的拼音（多音字取第一个读音），不是汉字时返回 null
     */
    static String toPinyin(char c) {
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // pinyin4j returns null for a character with no reading. A polyphone gives several
            // readings, and only the first is kept. A rejected format also gives null.
            return pinyins == null || pinyins.length == 0 ? null : pinyins[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
