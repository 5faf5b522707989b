/*
 * Shows a two-sided translation conversation. Each TranslateMsgModel is drawn with a left or a
 * right layout chosen by isLaterality, holding the original text, the translated text and a play
 * button. getViewTypeCount and getItemViewType make ListView keep a separate recycle pool per
 * type, so the convertView passed to getView always carries the holder class that the matching
 * branch casts its tag to. Tapping play opens the model's file path and hands the stream to
 * MediaUtil. notifyList swaps the list and redraws.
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
import com.sg.jallanor.ali.MediaUtil;
import com.sg.jallanor.model.TranslateMsgModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class TranslateAdapter extends BaseAdapter {

    private Context mContext;
    private List<TranslateMsgModel> mMsgList;

    // 左右两个视图的枚举表示
    private static final int TYPE_LEFT = 0;
    /**
     * The type values also index ListView's recycle pools, so each must stay in the range 0 to
     * TYPE_ITEM_COUNT - 1.
     */
    private static final int TYPE_RIGHT = 1;
    // 视图的总类型数
    private static final int TYPE_ITEM_COUNT = 2;

    public TranslateAdapter(Context context, List<TranslateMsgModel> list) {
        this.mContext = context;
        this.mMsgList = list;
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return: here 2, covering
        // TYPE_LEFT (0) and TYPE_RIGHT (1).
        return TYPE_ITEM_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type picks both the layout and the holder class; since recycling is per type, the
        // tag cast below matches the branch.
        int type = getItemViewType(position);
        if (type == TYPE_LEFT) {
            LeftHolder leftHolder;
            if (convertView == null) {
                leftHolder = new LeftHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_translate_left_item, null);
                leftHolder.mMsgTV = convertView.findViewById(R.id.msg);
                leftHolder.mPlayAudioIV = convertView.findViewById(R.id.play_audio);
                leftHolder.mTranslateMsgTV = convertView.findViewById(R.id.translate_msg);
                convertView.setTag(leftHolder);
            } else {
                leftHolder = (LeftHolder) convertView.getTag();
            }
            bindLeftContent(leftHolder, position);
        } else {
            RightHolder rightHolder;
            if (convertView == null) {
                rightHolder = new RightHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_translate_right_item, null);
                rightHolder.mMsgTV = convertView.findViewById(R.id.msg);
                rightHolder.mPlayAudioIV = convertView.findViewById(R.id.play_audio);
                rightHolder.mTranslateMsgTV = convertView.findViewById(R.id.translate_msg);
                convertView.setTag(rightHolder);
            } else {
                rightHolder = (RightHolder) convertView.getTag();
            }
            bindRightContent(rightHolder, position);
        }

        return convertView;
    }

    /**
     * 对listview左侧item填充数据
     *
     * @param holder
     * @param position
     */
    private void bindLeftContent(LeftHolder holder, int position) {
        // Only the model at this position is read; everything it shows is rewritten, so a recycled
        // row keeps nothing from its previous message.
        TranslateMsgModel model = mMsgList.get(position);
        holder.mMsgTV.setText(model.getMsg());
        holder.mTranslateMsgTV.setText(model.getTranslatedMsg());
        // The file is opened at tap time, not at bind time; if it cannot be found,
        // FileNotFoundException is caught and setDataSource and play are skipped.
        holder.mPlayAudioIV.setOnClickListener(v -> {
            try {
                File file = new File(model.getPath());
                FileInputStream fis = new FileInputStream(file);
                // Both calls go through MediaUtil.getInstance(), so play acts on the object that
                // just received the stream.
                MediaUtil.getInstance().setDataSource(fis);
                MediaUtil.getInstance().play();
            } catch (FileNotFoundException e) {
            }
        });
    }

    /**
     * 对listview右侧item填充数据
     *
     * @param holder
     * @param position
     */
    private void bindRightContent(RightHolder holder, int position) {
        // Same binding as the left side; only the inflated layout differs.
        TranslateMsgModel model = mMsgList.get(position);
        holder.mMsgTV.setText(model.getMsg());
        holder.mTranslateMsgTV.setText(model.getTranslatedMsg());
        // Same playback path as the left side, opened at tap time with the same
        // FileNotFoundException handling.
        holder.mPlayAudioIV.setOnClickListener(v -> {
            try {
                File file = new File(model.getPath());
                FileInputStream fis = new FileInputStream(file);
                MediaUtil.getInstance().setDataSource(fis);
                MediaUtil.getInstance().play();
            } catch (FileNotFoundException e) {
            }
        });
    }

    // 添加新数据时，判断它的视图类型
    @Override
    public int getItemViewType(int position) {

        // For example, a model whose isLaterality() is true gives TYPE_RIGHT (1) and the
        // right-hand layout; false gives TYPE_LEFT (0).
        if (mMsgList.get(position).isLaterality()) {
            return TYPE_RIGHT;
        } else {
            return TYPE_LEFT;
        }
    }

    class LeftHolder {
        TextView mMsgTV;
        TextView mTranslateMsgTV;
        ImageView mPlayAudioIV;
    }

    class RightHolder {
        TextView mMsgTV;
        TextView mTranslateMsgTV;
        ImageView mPlayAudioIV;
    }

    /**
     * Replaces the list reference and redraws; view types are recomputed from the new list.
     */
    public void notifyList(List<TranslateMsgModel> list) {
        mMsgList = list;
        notifyDataSetChanged();
    }

}
