/*
 * Shows languages grouped under letter headers in a sectioned list. Each SelectLanguageModel is
 * one section, with its letter as the header and its language list as the rows. Row views are
 * recycled through a Holder, while each header is inflated fresh. Tapping a row passes its
 * TranslateLanguageModel to the listener set through setOnSelectListener. getPosition turns a
 * letter into the flat list index of that letter's first row, counting one header row per section.
 */
package com.sg.jallanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.jallanor.model.SelectLanguageModel;
import com.sg.jallanor.model.TranslateLanguageModel;
import com.sg.jallanor.views.BaseSectionedAdapter;
import com.sg.pririlio.app.DeviceManager;

import java.util.List;

public class LanguageSelectAdapter extends BaseSectionedAdapter {

    private Context context;
    private List<SelectLanguageModel> mLanguageList;
    private OnSelectListener mOnSelectListener;

    public LanguageSelectAdapter(Context context, List<SelectLanguageModel> languageList) {
        this.context = context;
        this.mLanguageList = languageList;
    }

    @Override
    public Object getItem(int section, int position) {
        return mLanguageList.get(section);
    }

    @Override
    public long getItemId(int section, int position) {
        return section;
    }

    @Override
    public int getSectionCount() {
        return mLanguageList.size();
    }

    @Override
    public int getCountForSection(int section) {
        return mLanguageList.get(section).getLanguageList().size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.list_language_item, null);
            holder.mIconIV = view.findViewById(R.id.icon_view);
            holder.mNameTV = view.findViewById(R.id.name_view);
            holder.mSelectLayout = view.findViewById(R.id.select_layout);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(holder, section, position);
        return view;
    }

    private void bindData(Holder holder, int section, int position) {
        TranslateLanguageModel translateLanguage = mLanguageList.get(section).getLanguageList().get(position);
        holder.mNameTV.setText(translateLanguage.getName());
        holder.mIconIV.setImageResource(translateLanguage.getIcon());
        // The listener is called without a null check, so setOnSelectListener must be called
        // before any row can be tapped.
        holder.mSelectLayout.setOnClickListener(view -> {
            mOnSelectListener.onSelect(translateLanguage);
        });
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Each header gets a fixed height of 25 times the screen density from DeviceManager,
        // truncated to int; with a density of 3.0 that is 75 pixels.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (25 * DeviceManager.getScreenDensity()));
        // convertView is not reused, so a new header view is inflated on every call.
        View headerView = LinearLayout.inflate(context, R.layout.list_language_header_item, null);
        headerView.setLayoutParams(lp);
        TextView listHeaderTitle = headerView.findViewById(R.id.list_header_title);
        listHeaderTitle.setText(mLanguageList.get(section).getLetter());
        return headerView;
    }

    /**
     * get the position according to the section
     */
    public int getPosition(int section) {
        // Each earlier section adds its row count plus one for its header. With section A of 3
        // rows and section B of 2, asking for 'B' finds section 1, sums 3 + 1 = 4, and returns 5.
        int position = 0;
        int pSection = getPositionForSection(section);
        // A letter with no matching section gives -1 to the caller unchanged.
        if (pSection == -1) {
            return -1;
        }
        for (int i = 0; i < pSection; i++) {
            position += mLanguageList.get(i).getLanguageList().size() + 1;
        }
        //Start index in list of each letter: section+1
        return position + 1;
    }

    /**
     * Finds the index of the section whose uppercased letter starts with the given character code,
     * or -1 if none matches. section is compared as a char, so 'B' is passed as 66.
     */
    private int getPositionForSection(int section) {
        for (int i = 0; i < getSectionCount(); i++) {
            String letter = mLanguageList.get(i).getLetter();
            char firstChar = letter.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    class Holder {
        ImageView mIconIV;
        TextView mNameTV;
        RelativeLayout mSelectLayout;
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.mOnSelectListener = selectListener;
    }

    public interface OnSelectListener {
        void onSelect(TranslateLanguageModel languageModel);
    }
}
