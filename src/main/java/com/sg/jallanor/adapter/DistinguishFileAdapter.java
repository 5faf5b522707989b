/*
 * Feeds a ListView with one row per AudioFileModel, showing its name, formatted size and creation
 * time. A tap on a row's layout is reported to the OnClickListener given at construction. getView
 * reuses recycled rows through a Holder stored as the view's tag, and bindData fills that holder
 * from the model at the same position.
 */
package com.sg.jallanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.jallanor.model.AudioFileModel;
import com.sg.jallanor.utils.DateUtils;
import com.sg.pririlio.app.AppUtils;

import java.util.List;

/**
 * file list adapter
 */
public class DistinguishFileAdapter extends BaseAdapter {

    private Context mContext;
    private List<AudioFileModel> mAudioFileList;
    private OnClickListener mOnClickListener;

    public DistinguishFileAdapter(Context context, List<AudioFileModel> mAudioFileList, OnClickListener onClickListener) {
        this.mContext = context;
        this.mOnClickListener = onClickListener;
        this.mAudioFileList = mAudioFileList;
    }

    @Override
    public int getCount() {
        return mAudioFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAudioFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = convertView;
        // A new row is inflated and its child views looked up only once; recycled rows carry their
        // Holder in the tag, so the lookups are skipped.
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_distinguish_file_item, null);
            holder.mNameTV = view.findViewById(R.id.music_name);
            holder.mSizeTV = view.findViewById(R.id.music_size);
            holder.mCreateTimeTV = view.findViewById(R.id.music_create_time);
            holder.mItemLayout = view.findViewById(R.id.item_layout);
            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(position, holder);
        return view;
    }


    private void bindData(int position, Holder holder) {
        AudioFileModel audioFileModel = mAudioFileList.get(position);
        //文件名
        holder.mNameTV.setText(audioFileModel.getName());
        //所有文件大小
        holder.mSizeTV.setText(AppUtils.getFileSize(audioFileModel.getSize()));
        //所有文件创建时间
        holder.mCreateTimeTV.setText(DateUtils.getTime(audioFileModel.getCreateTime(), "yyyy-MM-dd HH:mm"));
        // The listener is set again on every bind, so a recycled row reports the model it
        // currently shows rather than the one it was first built for.
        holder.mItemLayout.setOnClickListener(view -> {
            mOnClickListener.onAudioClick(audioFileModel);
        });
    }

    class Holder {
        RelativeLayout mItemLayout;
        TextView mNameTV;
        TextView mSizeTV;
        TextView mCreateTimeTV;
    }

    public interface OnClickListener {
        void onAudioClick(AudioFileModel audioFileModel);
    }
}
