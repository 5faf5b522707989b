/*
 * Shows the profile tab: a grid of tool entries, the user's nickname, avatar and membership end
 * date, and entry points to settings, login, about, feedback and payment. The grid is built once
 * in bindData. The user details are reread from preferences on every onResume, so changes made on
 * other screens appear on return. onResume also copies the stored membership flag into
 * BaseRecordApplication, and onClick reads it to decide whether a tool tap opens payment.
 */
package com.sg.jallanor.activity.home;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sg.jallanor.R;
import com.sg.jallanor.activity.login.LoginActivity;
import com.sg.jallanor.activity.mine.AboutActivity;
import com.sg.jallanor.activity.mine.PayActivity;
import com.sg.jallanor.activity.mine.SettingActivity;
import com.sg.jallanor.activity.mine.SuggestActivity;
import com.sg.jallanor.adapter.ToolAdapter;
import com.sg.jallanor.common.BaseFragment;
import com.sg.jallanor.common.BaseRecordApplication;
import com.sg.jallanor.common.FunctionData;
import com.sg.jallanor.model.ToolModel;
import com.sg.jallanor.model.UserInfo;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.jallanor.views.CustomGridView;
import com.sg.jallanor.views.RoundView;

import java.util.List;
import java.util.Objects;

public class MineFragment extends BaseFragment implements ToolAdapter.OnToolClickListener {

    @BindView(R.id.function_grid_view)
    CustomGridView mFunctionGridView;
    @BindView(R.id.vip_flag)
    ImageView mVipFlagView;
    @BindView(R.id.head_view)
    RoundView mHeadView;
    @BindView(R.id.user_id)
    TextView mUserNameTV;
    @BindView(R.id.expire_date)
    TextView mDateTV;

    private List<ToolModel> mFunctionList;


    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    protected void bindData() {
        mFunctionList = FunctionData.getTools(mContext);
        // This fragment is passed as the click listener, so grid taps arrive in onClick.
        ToolAdapter toolAdapter = new ToolAdapter(mContext, mFunctionList, this, 10);
        mFunctionGridView.setAdapter(toolAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo userInfo = PreferencesUtils.getUserInfo(getActivity());
        // An empty nickname shows the login-or-register text; an empty end date below shows the
        // hidden-date text.
        mUserNameTV.setText(TextUtils.isEmpty(userInfo.getNickname()) ? getString(R.string.login_or_register) : userInfo.getNickname());
        Glide.with(Objects.requireNonNull(getActivity()))
                .load(userInfo.getHeadImgUrl())
                .error(R.mipmap.ic_ucf_default_user_img)
                .into(mHeadView);
        mDateTV.setText(TextUtils.isEmpty(userInfo.getEndDate()) ? getString(R.string.expire_date_hidden) : userInfo.getEndDate());
        // Any nonzero isVip counts as membership; this replaces the flag set at startup with the
        // stored value.
        BaseRecordApplication.setIsVip(userInfo.getIsVip() != 0);
        mVipFlagView.setImageResource(R.mipmap.common_open_vip);
        animate();
    }

    @Override
    public void onClick(int position) {
        // Members get no action here. Non-members are sent to payment, whatever tool position was
        // tapped.
        if (!BaseRecordApplication.isIsVip()) {
            PayActivity.showPay(getActivity());
        }
    }

    @OnClick(R.id.setting_layout)
    public void onSetting() {
        SettingActivity.showSetting(getActivity());
    }

    @OnClick(R.id.head_layout)
    public void onLogin() {
        // A stored user id means someone is logged in, so tapping the header does nothing.
        if (!TextUtils.isEmpty(PreferencesUtils.getUserInfo(mContext).getId())) {
            return;
        }
        LoginActivity.showLogin((Activity) mContext);
    }

    @OnClick(R.id.about_us_layout)
    public void onAbout() {
        AboutActivity.showAbout(getActivity());
    }

    @OnClick(R.id.feedback_layout)
    public void onFeedBack() {
        SuggestActivity.showSuggest(getActivity());
    }

    @OnClick(R.id.vip_flag)
    public void onVipFlag() {
        PayActivity.showPay(getActivity());
    }

    private void animate() {
    }
}
