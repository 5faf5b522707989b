/*
 * Builds the home voice tab: a list of at most five resources from the database under a header
 * holding a banner carousel and shortcut buttons, with a footer when there are none. The
 * carousel's adapter reports Integer.MAX_VALUE pages and maps each page to one of three banners by
 * remainder, starting near the middle so it can be swiped both ways. onPageSelected moves the
 * white dot in the indicator row, and a Handler posting MyRunnable every three seconds advances
 * the page while the fragment lives. The VIP image blinks and opens the payment screen.
 */
package com.sg.jallanor.activity.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.activity.record.DistinguishActivity;
import com.sg.jallanor.activity.record.RecordActivity;
import com.sg.jallanor.activity.record.RecordAndTranslatingActivity;
import com.sg.jallanor.activity.record.TranslateActivity;
import com.sg.jallanor.adapter.UseFileAdapter;
import com.sg.jallanor.animation.DepthPageTransformer;
import com.sg.jallanor.common.BaseFragment;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.DbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class VoiceFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(android.R.id.list)
    ListView mListView;
    @BindView(R.id.vip_image)
    ImageView mVipIV;

    private ViewPager mViewPager;

    private LinearLayout mPointLayout;
    private int[] imageResIds;
    /**
     * One ImageView per banner, reused for every page position.
     */
    private ArrayList<ImageView> imageViewList;
    //上一个选中的位置
    private int previousSelectedPosition = 0;
    boolean isRunning = false;
    MyRunnable runnable = new MyRunnable();
    private Timer timer;
    private Handler handler;
    /**
     * 文件排序的字段
     */
    private String sort = "f_create_time";
    /**
     * 文件排序的规则
     */
    private boolean isDesc = true;

    private List<ResourceModel> mResourceList = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.fragment_voice;
    }

    @Override
    protected void bindData() {
        mResourceList = DbManager.getInstance().resourceCache()
                .getResourcesBySort(sort, isDesc);
        List<ResourceModel> listData = new ArrayList<>();

        // Only the first five in the sort order are listed; eight resources give entries 0 to 4.
        if (mResourceList.size() > 5) {
            for (int i = 0; i < 5; i++) {
                listData.add(mResourceList.get(i));
            }
        } else {
            listData.addAll(mResourceList);
        }
        mListView.setDividerHeight(0);
        UseFileAdapter useFileAdapter = new UseFileAdapter(mContext, listData);
        View headerView = initHeaderView();
        // The header is added before setAdapter, which older ListView versions require for headers
        // and footers.
        mListView.addHeaderView(headerView);
        // The footer appears only when there is nothing to list.
        if (listData.size() == 0) {
            mListView.addFooterView(initFootView());
        }
        mListView.setAdapter(useFileAdapter);
    }

    /**
     * 无资源文件的底部view
     */
    private View initFootView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_voice_footer_view, null);
    }

    /**
     * Wires each shortcut to one screen and keeps the pager and dot container for initData and
     * initAdapter.
     */
    private View initHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_voice_header_view, null);
        mViewPager = view.findViewById(R.id.viewpager);
        mPointLayout = view.findViewById(R.id.ll_point_container);
        LinearLayout recordAndTranslatingLayout = view.findViewById(R.id.record_and_translating_layout);
        LinearLayout importFileLayout = view.findViewById(R.id.import_file_layout);
        ImageView recorderView = view.findViewById(R.id.recorder);
        ImageView translationView = view.findViewById(R.id.translation);

        recordAndTranslatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordAndTranslatingActivity.showRecordAndTranslating(getActivity());
            }
        });
        importFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DistinguishActivity.showDistinguish(getActivity());
            }
        });
        recorderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordActivity.showRecord(getActivity());
            }
        });
        translationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TranslateActivity.showTranslate(getActivity());
            }
        });
        mViewPager.addOnPageChangeListener(this);
        // initData must run before initAdapter, which reads the dots and divides by
        // imageViewList.size(); with no dots or an empty list it would fail.
        initData();
        initAdapter();
        return view;
    }

    private void initAdapter() {
        // With previousSelectedPosition still 0, dot 0 is enabled and painted white as the current
        // one.
        mPointLayout.getChildAt(0).setEnabled(true);
        mPointLayout.getChildAt(previousSelectedPosition).setBackgroundColor(Color.WHITE);
        previousSelectedPosition = 0;
        mViewPager.setAdapter(new MyAdapter());

        //PageTransformer:页面转换，设置ViewPager的切换效果
        mViewPager.setPageTransformer(true, new DepthPageTransformer());

        //设置ViewPager默认选中位置
        //取Integer.MAX_VALUE的一半，并对齐到图片数量的整数倍，使其从第一张开始且可向两边滑动
        int item = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % imageViewList.size();
        // With three images, MAX_VALUE / 2 is 1073741823 and its remainder by 3 is 0, so item
        // stays 1073741823, which maps to image 0.
        mViewPager.setCurrentItem(item);

    }

    private void initData() {
        imageResIds = new int[]{
                R.mipmap.default_banner1,
                R.mipmap.default_banner2,
                R.mipmap.default_banner3
        };

        imageViewList = new ArrayList<>();
        // Each banner gets an ImageView and a dot added in the same pass, so dot i and image i
        // share an index.
        for (int i = 0; i < imageResIds.length; i++) {
            //创建ImageView然后添加到imageViewList
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(imageResIds[i]);
            imageViewList.add(imageView);

            //创建点，指示器
            View pointView = new View(getContext());
            pointView.setBackgroundResource(R.drawable.ic_launcher_background);
            // Size and margin are raw pixel values: 5 by 5, with a 10-pixel gap before every dot
            // but the first.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(5, 5);

            if (i != 0) {
                layoutParams.leftMargin = 10;//间距
            }
            // All dots start disabled; initAdapter and onPageSelected enable the current one.
            pointView.setEnabled(false);
            mPointLayout.addView(pointView, layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the blink on each resume; one fade out and back in takes two seconds.
        setFlickerAnimation(mVipIV);
        // Leaving the tab destroys this fragment and ends the loop; it starts again, as one loop,
        // whenever the tab is shown.
        startLooper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner loop ends when the tab is left or Home is closed; onResume starts it again.
        if (handler != null) handler.removeCallbacks(runnable);
    }

    //图标闪烁效果
    private void setFlickerAnimation(ImageView imageView) {
        final Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the end so the button will fade back in
        imageView.setAnimation(animation);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //更新点
        //取余实现，不管用户怎么滑动，都显示position位置的点被选中
        position = position % imageViewList.size();
        // Moving from page 1073741823 to 1073741824 gives position 1, so dot 0 reverts and dot 1
        // turns white.
        mPointLayout.getChildAt(previousSelectedPosition).setEnabled(false);
        mPointLayout.getChildAt(previousSelectedPosition).setBackgroundResource(R.drawable.ic_launcher_background);
        mPointLayout.getChildAt(position).setEnabled(true);
        mPointLayout.getChildAt(position).setBackgroundColor(Color.WHITE);
        previousSelectedPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @SuppressLint("HandlerLeak")
    private void startLooper() {
        if (handler == null) handler = new Handler();
        // The first automatic advance happens after 3 seconds; each run reposts itself, so the
        // loop keeps going until onDestroy removes the handler's callbacks. A pending run is
        // removed first, so there is never more than one loop.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
    }

    @OnClick(R.id.vip_image)
    public void onVip() {
        PayActivity.showPay(getActivity());
    }

    /**
     * Each run is the same object as the runnable field, so removeCallbacks on that field stops
     * the chain.
     */
    class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Steps from the current page, so a manual swipe shifts where the next automatic step
            // starts.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            handler.postDelayed(runnable, 3000);
        }
    }

    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The huge count lets swiping continue in either direction; every position maps to one
            // of three images.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //对ViewPager页号求模取出View列表中要显示的项
            position = position % imageViewList.size();

            // Position 1073741825, for example, maps to image 2.
            ImageView imageView = imageViewList.get(position);
            //如果View已经在之前添加到了一个父组件，则必须先remove，否则会抛出IllegalStateException。
            ViewParent parent = imageView.getParent();
            // The same three ImageViews serve every position, and destroyItem leaves them in the
            // container, so a view may still be attached from an earlier page.
            if (parent != null) {
                ((ViewGroup) parent).removeView(imageView);
            }
            container.addView(imageView);

            //最后要返回这个View
            imageView.setOnClickListener(v -> PayActivity.showPay(getActivity()));
            return imageView;
        }

        /**
         * Leaves the view attached; the next instantiateItem for that image detaches it first.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
