/*
 * Feeds a Spinner from a list of LanguageModel entries. The closed spinner shows a name only for
 * an entry marked as checked. The drop-down lists every name, with a check icon beside the checked
 * one. Drop-down rows are reused through a Holder, while the closed view is built new each time.
 */
package com.sg.jallanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.jallanor.model.LanguageModel;

import java.util.List;

public class LanguageSpinnerAdapter extends BaseAdapter {

    private List<LanguageModel> mLanguageList;
    private Context mContext;

    public LanguageSpinnerAdapter(List<LanguageModel> languageList, Context context) {
        this.mLanguageList = languageList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mLanguageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLanguageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored here, so a fresh layout is inflated on each call.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_language_show_item, null);

        TextView textView = view.findViewById(R.id.language_text_view);

        // If the entry at this position is not checked, the text view keeps whatever text the
        // layout defines.
        if (mLanguageList.get(position).isCheck()) {
            textView.setText(mLanguageList.get(position).getName());
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_language_item, null);
            holder.mCheckView = convertView.findViewById(R.id.select_icon);
            holder.mNameView = convertView.findViewById(R.id.language_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(holder, mLanguageList.get(position));
        return convertView;
    }

    private void bindData(Holder holder, LanguageModel languageModel) {
        holder.mNameView.setText(languageModel.getName());
        // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not shift
        // between checked and unchecked entries.
        holder.mCheckView.setVisibility(languageModel.isCheck() ? View.VISIBLE : View.INVISIBLE);
    }

    class Holder {
        ImageView mCheckView;
        TextView mNameView;
    }
}
