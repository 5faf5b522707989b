/*
 * Pages full-screen video previews in a ViewPager with only four reusable page holders, each a
 * RelativeLayout stacking a VideoView, a first-frame cover image and a centered play icon.
 * Position p always maps to holder p % 4, and the play icon's tag under R.id.glide_tag records
 * which position that holder shows now: instantiateItem writes it, and destroyItem reads it to
 * skip tearing down a holder already reused by a newer page. The start, pause, idle and completion
 * helpers use the same modulo, so they act on whichever position the holder currently shows.
 * Tapping the play icon passes the position and VideoView to OnVideoClickListener and hides the
 * cover and icon.
 */
package com.sg.jallanor.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sg.jallanor.R;
import com.sg.jallanor.model.MediaInfo;
import com.sg.jallanor.utils.EasyUtils;
import com.sg.jallanor.views.VideoView;

import java.util.List;

/**
 * 视频预览适配器
 *
 */

public class VideoPreviewAdapter extends PagerAdapter {

    private Context mContext;
    private List<MediaInfo> mMediaInfos;
    /**
     * Set only through setOnVideoClickListener and may stay null; the play-icon tap checks for
     * that.
     */
    private OnVideoClickListener mListener;

    /**
     * 固定4个Holder循环复用，通过Holder实现了图片和播放视图的组合
     */
    private VideoPreviewHolder[] pagers = new VideoPreviewHolder[4];

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param list    视频数据集合
     */
    public VideoPreviewAdapter(Context context, List<MediaInfo> list) {
        mContext = context;
        mMediaInfos = list;

        // All four holders are built up front, so their views exist before ViewPager asks for any
        // page; the bound 4 matches the array length.
        for (int i = 0; i < 4; i++) {
            pagers[i] = generateView();
        }
    }

    /**
     * 创建每一个界面的布局
     *
     * @return 创建好的布局
     */
    private VideoPreviewHolder generateView() {
        final VideoPreviewHolder holder = new VideoPreviewHolder();
        //放置播放控件的布局，宽高都占满ViewPager
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root is both the view added to the pager and the key object returned from
        // instantiateItem.
        holder.root = new RelativeLayout(mContext);
        holder.root.setLayoutParams(rootParams);
        //设置用于播放视频的view
        holder.videoView = new VideoView(mContext);
        //宽高占满父布局并居中
        RelativeLayout.LayoutParams vvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.videoView.setLayoutParams(vvParams);
        //把显示放到父布局里
        holder.root.addView(holder.videoView);

        //在播放前显示的第一图片设置
        holder.firstImage = new ImageView(mContext);
        // Added after the VideoView, so the cover draws above the video until it is hidden.
        RelativeLayout.LayoutParams imParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.firstImage.setLayoutParams(imParams);
        //设置该图片不被裁切
        holder.firstImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        //放到父布局里
        holder.root.addView(holder.firstImage);

        //播放标志
        holder.playIcon = new ImageView(mContext);
        holder.playIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.video_play));
        // A 50dp square converted to pixels with dip2px and centered; added last, so it sits above
        // both the video and the cover.
        RelativeLayout.LayoutParams playIconParams = new RelativeLayout.LayoutParams(EasyUtils.dip2px(mContext, 50f), EasyUtils.dip2px(mContext, 50f));
        playIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.playIcon.setLayoutParams(playIconParams);
        holder.root.addView(holder.playIcon);
        //这里点击的意图是点了播放，所以开始播放，同时隐藏播放标志
        holder.playIcon.setOnClickListener(v -> {
            //获取当前播放的position
            int pos = (int) v.getTag(R.id.glide_tag);
            // The position comes from the tag written by instantiateItem, so the listener gets the
            // page this holder shows now, not the one it was first created for.
            if (mListener != null) {
                mListener.onClick(pos, holder.videoView);
            }
            // Hidden after the listener call whether or not a listener is set.
            holder.firstImage.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
        });
        return holder;
    }

    /**
     * 设置Item界面，使用holder来存储item实例防止多次加载
     *
     * @param container 父工具，装载着ViewPager
     * @param position  视图的位置
     * @return 返回设置完毕的view
     */
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 这里创建了四个Holder，直接获取holder
        VideoPreviewHolder holder = pagers[position % pagers.length];
        //把Glide获取的第一帧图片的bitmap设置到ImageView
        Glide
            .with(mContext)
            .load(mMediaInfos.get(position).getMediaPath())
            .placeholder(new ColorDrawable(ContextCompat.getColor(mContext, R.color.black)))
            .error(R.mipmap.ysf_image_placeholder_loading)
            .fitCenter()
            .into(holder.firstImage);
        //显示第一帧图片
        holder.firstImage.setVisibility(View.VISIBLE);
        //记录当前位置
        holder.playIcon.setTag(R.id.glide_tag, position);

        // Set on every instantiation because the holder may have shown another page before; for
        // example, position 5 reuses holder 1, which earlier held position 1.
        holder.videoView.setVideoPath(mMediaInfos.get(position).getMediaPath());

        //把item的显示视图显示到ViewPager里；跳页时这个holder的旧页可能还没被销毁，先取下来
        if (holder.root.getParent() != null) container.removeView(holder.root);
        // Attaching the root makes this holder's page visible in the pager at this position.
        container.addView(holder.root);

        // The root itself is the key, which lets isViewFromObject match by identity.
        return holder.root;
    }

    /**
     * 销毁预加载以外的position
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This uses the same modulo mapping as instantiateItem. It releases the player and
        // detaches the shared root from the pager, unless the holder already shows a later page.
        VideoPreviewHolder holder = pagers[position % pagers.length];
        // For example, if holder 1 now shows position 5 and the pager destroys position 1, the tag
        // reads 5, which is not 1, so the player and root that page 5 uses are left alone.
        if ((int) holder.playIcon.getTag(R.id.glide_tag) != position) return;
        holder.videoView.release();

        // Removed only after release, and only when the holder still belonged to this position.
        container.removeView(holder.root);
    }

    /**
     * 数据为空时返回0
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return mMediaInfos == null ? 0 : mMediaInfos.size();
    }

    public void startPlayVideo(int position) {
        // Starts whatever path the mapped holder last received, so the position should be one that
        // is currently instantiated.
        VideoPreviewHolder holder = pagers[position % pagers.length];
        if (holder.videoView != null) {
            holder.videoView.start();
            holder.playIcon.setVisibility(View.GONE);
        }
    }

    public void stopPlayVideo(int position) {
        VideoPreviewHolder holder = pagers[position % pagers.length];
        if (holder.videoView != null) {
            // Pausing shows the play icon again so the user can resume by tapping it.
            holder.videoView.pause();
            holder.playIcon.setVisibility(View.VISIBLE);
        }
    }

    public void showIdealUI(int position) {
        VideoPreviewHolder holder = pagers[position % pagers.length];
        // Only the icon is shown; the cover image keeps its current visibility.
        holder.playIcon.setVisibility(View.VISIBLE);
    }

    public void completePlayVideo(int position) {
        VideoPreviewHolder holder = pagers[position % pagers.length];
        // Same effect as showIdealUI: only the play icon comes back once playback ends.
        holder.playIcon.setVisibility(View.VISIBLE);
    }

    public VideoView getVideoView(int position) {
        VideoPreviewHolder holder = pagers[position % pagers.length];
        // Positions four apart share this VideoView, for example 2 and 6.
        return holder.videoView;
    }


    /**
     * One reusable page: root holds videoView, firstImage and playIcon, stacked in that order.
     */
    public class VideoPreviewHolder {
        public RelativeLayout root;
        private ImageView firstImage;
        public ImageView playIcon;
        public VideoView videoView;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the root view itself as the
        // page object.
        return view == object;
    }

    public interface OnVideoClickListener {
        void onClick(int position, VideoView videoView);
    }


}
