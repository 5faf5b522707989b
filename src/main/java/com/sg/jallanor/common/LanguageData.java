/*
 * Provides the translation languages and groups them by index letter. getLanguages gives a fixed
 * list of twelve languages, and getSelectLanguages turns that list into one group per letter,
 * keeping each group's languages in list order.
 */
package com.sg.jallanor.common;

import com.sg.jallanor.R;
import com.sg.jallanor.model.SelectLanguageModel;
import com.sg.jallanor.model.TranslateLanguageModel;

import java.util.ArrayList;
import java.util.List;

public class LanguageData {

    /**
     * Each entry holds an id, a Chinese name, a native name, an icon, an index letter and a
     * language code. The list is ordered by letter, not by id, and that order sets the order of
     * the groups.
     */
    public static List<TranslateLanguageModel> getLanguages() {
        List<TranslateLanguageModel> languages = new ArrayList<>();
        languages.add(new TranslateLanguageModel(3, "德语", "Deutsch", R.mipmap.yu_deyu, "D","de"));
        languages.add(new TranslateLanguageModel(4, "俄语", "русский", R.mipmap.yu_eyu, "E","ru"));
        languages.add(new TranslateLanguageModel(5, "法语", "Français", R.mipmap.yu_fayu, "F","fr"));
        languages.add(new TranslateLanguageModel(6, "韩语", "한국어", R.mipmap.yu_hanyu, "H","ko"));
        languages.add(new TranslateLanguageModel(7, "荷兰语", "Nederlands", R.mipmap.yu_helanyu, "H","nl"));
        languages.add(new TranslateLanguageModel(8, "葡萄牙语", "Português", R.mipmap.yu_putaoyayu, "P","pt"));
        languages.add(new TranslateLanguageModel(9, "日语", "日本語", R.mipmap.yu_riyu, "R","ja"));
        languages.add(new TranslateLanguageModel(10, "西班牙语", "Español", R.mipmap.yu_xibanyayu, "X","es"));
        languages.add(new TranslateLanguageModel(1, "英语", "English", R.mipmap.yu_englishyu, "Y","en"));
        languages.add(new TranslateLanguageModel(11, "意大利语", "Italiano", R.mipmap.yu_yidaliyu, "Y","it"));
        languages.add(new TranslateLanguageModel(0, "中文", "中文", R.mipmap.yu_china, "Z","zh"));
        languages.add(new TranslateLanguageModel(2, "中文繁体", "中文繁体", R.mipmap.yu_china, "Z","zh-tw"));
        return languages;
    }


    /**
     * Letters are matched with equals, and groups appear in the order their letter is first seen.
     * The twelve languages give nine groups, D, E, F, H, P, R, X, Y and Z, where H, Y and Z each
     * hold two languages.
     */
    public static List<SelectLanguageModel> getSelectLanguages(){
        List<TranslateLanguageModel> languages = getLanguages();
        List<SelectLanguageModel> selectLanguages = new ArrayList<>();
        for (TranslateLanguageModel languageModel : languages) {
            // An empty result takes this branch; the else branch would produce the same single new
            // group.
            if (selectLanguages.size() == 0) {
                SelectLanguageModel language = new SelectLanguageModel();
                language.setLetter(languageModel.getLetter());
                language.getLanguageList().add(languageModel);
                selectLanguages.add(language);
            } else {
                boolean isExist = false;
                for (SelectLanguageModel selectLanguage : selectLanguages) {
                    if (selectLanguage.getLetter().equals(languageModel.getLetter())) {
                        isExist = true;
                        // This appends to the model's own language list, so getLanguageList must
                        // return a list that can be added to.
                        selectLanguage.getLanguageList().add(languageModel);
                    }
                }
                if (!isExist) {
                    SelectLanguageModel language = new SelectLanguageModel();
                    language.setLetter(languageModel.getLetter());
                    language.getLanguageList().add(languageModel);
                    selectLanguages.add(language);
                }
            }
        }
        return selectLanguages;
    }
}
