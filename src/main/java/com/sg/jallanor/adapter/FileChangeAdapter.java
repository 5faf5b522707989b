/*
 * Supplies a ListView with one row per AudioFileModel showing its name and creation time. When a
 * row's change button is tapped, that row's model is handed to the OnChangeAudioListener. Rows are
 * recycled through a Holder kept in each view's tag, and bindData refills the holder for the
 * current position.
 */
package com.sg.jallanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.jallanor.model.AudioFileModel;
import com.sg.jallanor.utils.DateUtils;

import java.util.List;

public class FileChangeAdapter extends BaseAdapter {

    private Context mContext;
    private List<AudioFileModel> mAudioList;
    private OnChangeAudioListener mListener;

    public FileChangeAdapter(Context context, List<AudioFileModel> audioList, OnChangeAudioListener listener) {
        this.mContext = context;
        this.mAudioList = audioList;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mAudioList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAudioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        // The layout is inflated and its three text views found only for a new row; recycled rows
        // reuse the Holder from their tag.
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_change_file_item, null);
            holder.mTitleTV = view.findViewById(R.id.file_name_view);
            holder.mCreateTimeTV = view.findViewById(R.id.create_time_view);
            holder.mChangeAudioTV = view.findViewById(R.id.change_view);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(holder, position);
        return view;
    }

    private void bindData(Holder holder, int position) {
        AudioFileModel audioFileModel = mAudioList.get(position);
        holder.mTitleTV.setText(audioFileModel.getName());
        // The creation time is formatted as year-month-day hours:minutes, so only minute precision
        // is shown.
        holder.mCreateTimeTV.setText(DateUtils.getTime(audioFileModel.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // Only the change button reacts to taps, and its listener is rebound on each bind so a
        // recycled row reports its current model.
        holder.mChangeAudioTV.setOnClickListener(view -> {
            mListener.onChange(audioFileModel);
        });
    }

    class Holder {
        TextView mTitleTV;
        TextView mCreateTimeTV;
        TextView mChangeAudioTV;
    }

    public interface OnChangeAudioListener {
        void onChange(AudioFileModel audioFileModel);
    }

}
