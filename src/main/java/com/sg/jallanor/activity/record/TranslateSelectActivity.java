/*
 * Shows a pinned-header list of languages so the user can pick a translation language, then
 * returns that pick to the caller. bindData builds the sections. When the database's language
 * cache holds any entries, they form a first section under a fixed header label, and the sections
 * from LanguageData follow. Tapping a language puts its details into the result intent and closes
 * the screen. Touching a letter on the side bar scrolls the list to the row the adapter reports
 * for that letter.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.adapter.LanguageSelectAdapter;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.LanguageData;
import com.sg.jallanor.model.SelectLanguageModel;
import com.sg.jallanor.model.TranslateLanguageModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.views.PinnedHeaderListView;
import com.sg.jallanor.views.SideBar;

import java.util.ArrayList;
import java.util.List;

public class TranslateSelectActivity extends BaseRecordActivity {

    @BindView(android.R.id.list)
    PinnedHeaderListView mLanguageLV;
    @BindView(R.id.sidebar)
    SideBar mSideBar;

    /**
     * Letters shown on the side bar, in this order. Only the first character of each is passed to
     * the adapter's getPosition.
     */
    private String[] letter = new String[]{"#", "D", "E", "F", "H", "P", "X", "Y", "Z"};

    /**
     * Starts the picker for a result. The caller gets it in onActivityResult under requestCode,
     * with RESULT_OK and the extras set in bindData once a language is picked.
     */
    public static void showTranslateSelect(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, TranslateSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_select_translate;
    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    protected void bindData() {
        List<SelectLanguageModel> languageList = new ArrayList<>();
        List<TranslateLanguageModel> languages = DbManager.getInstance().languageCache().getList();
        // The cached section is added only when the cache is non-empty, so no empty header
        // appears. When present, it always comes before the LanguageData sections.
        if (languages.size() > 0) {
            SelectLanguageModel model = new SelectLanguageModel();
            model.setLetter("常用语音");
            model.getLanguageList().addAll(languages);
            languageList.add(model);
        }
        languageList.addAll(LanguageData.getSelectLanguages());
        LanguageSelectAdapter adapter = new LanguageSelectAdapter(this, languageList);
        mLanguageLV.setAdapter(adapter);

        // Whoever handles the result reads these exact extra keys, so renaming any of them breaks
        // that caller.
        adapter.setOnSelectListener(selectLanguageModel -> {
            Intent intent = new Intent();
            intent.putExtra("selectLanguageId", selectLanguageModel.getId());
            intent.putExtra("selectLanguage", selectLanguageModel.getName());
            intent.putExtra("selectOtherLanguage", selectLanguageModel.getOtherName());
            intent.putExtra("selectLanguageIcon", selectLanguageModel.getIcon());
            intent.putExtra("selectLanguageSortName", selectLanguageModel.getSortName());
            setResult(Activity.RESULT_OK, intent);
            goBack();
        });

        mSideBar.setLetter(letter);

        mSideBar.setOnTouchingLetterChangedListener(s -> {
            // The returned position is treated as one past the row to show. A value of 0 or less
            // is ignored; for example, a position of 5 selects row 4.
            int position = adapter.getPosition(s.charAt(0));
            if (position > 0) {
                mLanguageLV.setSelection(position - 1);
            }
        });
    }

    @OnClick(R.id.close_layout)
    public void onCloseActivity() {
        goBack();
    }
}
