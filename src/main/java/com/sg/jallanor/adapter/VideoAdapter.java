/*
 * Backs a grid of video thumbnails. Each cell shows a frame loaded by Glide from the media path,
 * the formatted duration, and a select mark whose look follows MediaInfo.isSelected. Every cell is
 * a square one third of the screen width, computed once in the constructor and applied when a cell
 * is inflated. A tap on the select button only reports the position to OnItemMediaClickListener;
 * the adapter does not change the selection itself, so a new state appears only after the model
 * changes and the grid is refreshed, for example through notifyGridView.
 */
package com.sg.jallanor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sg.jallanor.R;
import com.sg.jallanor.model.MediaInfo;
import com.sg.jallanor.utils.EasyUtils;
import com.sg.jallanor.utils.TimeFormatUtils;

import java.util.List;

/**
 * 展示视频
 */
public class VideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<MediaInfo> mVideoList;
    /**
     * Loaded once in the constructor and shared by every cell's mark instead of being looked up on
     * each bind.
     */
    private Drawable selectedDrawable, normalDrawable;

    private OnItemMediaClickListener mListener;

    /**
     * Screen width divided by 3 with integer division, for example 1080 gives 360 and 1081 also
     * gives 360; used for both the width and the height.
     */
    private int width;


    // 监听视频的选中情况
    public interface OnItemMediaClickListener {
        /**
         * 视频选中状态改变
         *
         * @param position 视频位置
         */
        void onVideoStateChange(int position);
    }

    public VideoAdapter(Context context, List<MediaInfo> list, VideoAdapter.OnItemMediaClickListener listener) {
        mContext = context;
        mVideoList = list;
        mListener = listener;
        selectedDrawable = context.getResources().getDrawable(R.drawable.common_home_green_round_bg);
        normalDrawable = context.getResources().getDrawable(R.mipmap.send_sms_blank);
        width = EasyUtils.getDisplayMetrics().widthPixels / 3;

    }

    @Override
    public int getCount() {
        return mVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_video_item, null);
            holder.selectMark = convertView.findViewById(R.id.select_mark);
            holder.selectBtn = convertView.findViewById(R.id.select_btn);
            holder.videoLog = convertView.findViewById(R.id.video_log);
            holder.videoDuration = convertView.findViewById(R.id.video_duration);
            holder.image = convertView.findViewById(R.id.imageView);
            // Square sizing is applied only at inflation; recycled cells keep the size they were
            // given then.
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            params.width = width;
            params.height = width;
            holder.image.setLayoutParams(params);
            holder.filterBg = convertView.findViewById(R.id.filter_bg);
            // The filter layer gets the same square so it covers the whole thumbnail.
            ViewGroup.LayoutParams params2 = holder.filterBg.getLayoutParams();
            params2.width = width;
            params2.height = width;
            holder.filterBg.setLayoutParams(params2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(position, holder);

        // Set on every getView so the lambda captures the position this cell shows now; the null
        // check lets the adapter work without a listener.
        holder.selectBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onVideoStateChange(position);
            }
        });

        return convertView;
    }

    /**
     * 设置每个view的数据
     *
     * @param position 视频位置
     * @param holder   布局会显示的位置
     */
    private void bindData(final int position, Holder holder) {

        //获取每个视频
        MediaInfo model = mVideoList.get(position);
        //记录当前Item的位置
        holder.setTag(position);
        //初始化一些选中的状态
        holder.filterBg.setVisibility(View.GONE);
        // Each bind resets these states, hiding the filter and showing the shooting badge, so a
        // recycled cell carries none of its previous item's look.
        holder.videoLog.setVisibility(View.VISIBLE);

        // 视图会被重复使用，把当前视频路径记录到imageview的tag里
        holder.image.setTag(R.id.glide_tag, model.getMediaPath());
        // Glide loads the frame from the video path into the reused ImageView and shows the
        // loading placeholder until the frame arrives.
        Glide
            .with(mContext)
            .load(model.getMediaPath())
            .placeholder(R.mipmap.ysf_image_placeholder_loading)
            .into(holder.image);
        // TimeFormatUtils.format turns the model's video duration into the text shown.
        holder.videoDuration.setText(TimeFormatUtils.format(model.getVideoDuration()));

        // The mark is restyled on every bind, so it always matches the current isSelected value
        // after a refresh.
        showSelectState(model, holder.selectMark);
    }

    /**
     * The mark is always visible: when selected it shows "√" on selectedDrawable, otherwise it
     * shows empty text on normalDrawable.
     */
    private void showSelectState(MediaInfo data, TextView mark) {
        mark.setVisibility(View.VISIBLE);
        if (data.isSelected()) {
            mark.setText("√");
            mark.setBackground(selectedDrawable);
        } else {
            mark.setBackground(normalDrawable);
            mark.setText("");
        }
    }

    /**
     * Replaces the list reference and redraws, which is how selection changes reported through the
     * listener reach the grid.
     */
    public void notifyGridView(List<MediaInfo> list) {
        this.mVideoList = list;
        notifyDataSetChanged();
    }

    class Holder {
        //视频的一号标志
        ImageView image;
        //视频的时长标志
        TextView videoDuration;
        //视频的拍摄标志
        LinearLayout videoLog;
        //视频的选择标志与按钮
        TextView selectMark;
        RelativeLayout selectBtn;
        //视频的透明过滤层
        View filterBg;
        // 当前Item的Tag
        private int tag;

        /**
         * Returns the position most recently recorded by bindData.
         */
        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }
}
