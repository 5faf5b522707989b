/*
 * Shows the tool tab: a grid of tools built by ToolData, where the type code of a tapped tool
 * picks which screen to open, plus a button that opens the payment screen.
 */
package com.sg.jallanor.activity.home;

import android.app.Activity;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.activity.record.AudioChangeActivity;
import com.sg.jallanor.activity.record.DistinguishActivity;
import com.sg.jallanor.activity.record.RecordActivity;
import com.sg.jallanor.activity.record.RecordAndTranslatingActivity;
import com.sg.jallanor.activity.record.TranslateActivity;
import com.sg.jallanor.activity.record.VideoActivity;
import com.sg.jallanor.adapter.ToolAdapter;
import com.sg.jallanor.common.BaseFragment;
import com.sg.jallanor.common.ToolData;
import com.sg.jallanor.model.ToolModel;
import com.sg.jallanor.views.TitleView;

import java.util.List;

public class ToolFragment extends BaseFragment implements ToolAdapter.OnToolClickListener {

    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.tool_grid_view)
    GridView mToolGridView;

    @Override
    protected int layoutId() {
        return R.layout.fragment_tool;
    }

    @Override
    protected void bindData() {
        mTitleView.setCenterText(getString(R.string.tab_tool));
        // The adapter gets this fragment as its listener and reports each tapped tool's type to
        // onClick.
        List<ToolModel> toolModels = ToolData.getTools(mContext);
        ToolAdapter toolAdapter = new ToolAdapter(mContext, toolModels, this,
                14);
        mToolGridView.setAdapter(toolAdapter);
    }

    @Override
    public void onClick(int type) {
        // Codes 1 to 6 each open exactly one screen; any other code is ignored.
        if (type == 1) {//实时双录翻译
            RecordAndTranslatingActivity.showRecordAndTranslating(getActivity());
        } else if (type == 2) {//文件导入识别
            DistinguishActivity.showDistinguish(getActivity());
        } else if (type == 3) {//实时翻译
            TranslateActivity.showTranslate(getActivity());
        } else if (type == 4) {//录音
            RecordActivity.showRecord(getActivity());
        } else if (type == 5) {//视频会议
            VideoActivity.showVideo(getActivity());
        } else if (type == 6) {//音频转换
            AudioChangeActivity.showAudioChange(getActivity());
        }
    }

    @OnClick(R.id.open_vip)
    public void onOpenVip() {
        // mContext must be an Activity instance here, or the cast throws ClassCastException.
        PayActivity.showPay((Activity) mContext);
    }
}
