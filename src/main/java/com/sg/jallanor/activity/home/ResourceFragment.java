/*
 * Lists the saved audio resources from the local database and lets the user search, sort, import
 * and delete them. onResume reloads mResourceList in the current sort order, and buildShowResource
 * copies the entries that match a keyword into mShowResourceList, which the adapter displays. Both
 * lists hold the same model objects, so a select flag set through one list is seen through the
 * other. The title's right button opens a popup menu. The menu's manage entry switches the adapter
 * into select mode and wires the host activity's all-select and delete controls, and a cancel
 * button then restores the normal title.
 */
package com.sg.jallanor.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sg.jallanor.R;
import com.sg.jallanor.activity.record.AudioDetailActivity;
import com.sg.jallanor.activity.record.DistinguishActivity;
import com.sg.jallanor.activity.record.SortResourceActivity;
import com.sg.jallanor.adapter.ResourceAdapter;
import com.sg.jallanor.common.BaseFragment;
import com.sg.jallanor.common.RequestCode;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.DbManager;
import com.sg.jallanor.utils.EasyUtils;
import com.sg.jallanor.utils.pinyin.TextQuery;
import com.sg.jallanor.utils.pinyin.TextSearcher;
import com.sg.jallanor.views.SearchView;
import com.sg.jallanor.views.TitleView;
import com.sg.pririlio.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceFragment extends BaseFragment implements ResourceAdapter.OnClickListener,
        SearchView.SearchListener {
    @BindView(android.R.id.list)
    ListView mResourceLV;
    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.search_view)
    SearchView mSearchView;

    /**
     * Full list read from the database in the current sort order; every reload replaces the list
     * object rather than editing it.
     */
    private List<ResourceModel> mResourceList = new ArrayList<>();
    /**
     * Filtered subset handed to the adapter; buildShowResource clears and refills it in place, so
     * the adapter keeps working on the same list object.
     */
    private List<ResourceModel> mShowResourceList = new ArrayList<>();

    private ResourceAdapter mAdapter;
    private HomeActivity mActivity;

    /**
     * 文件排序的字段
     */
    private String sort = "f_create_time";
    /**
     * 文件排序的规则
     */
    private boolean isDesc = true;


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a HomeActivity, or it throws ClassCastException;
        // mActivity later supplies the bottom bar's all-select and delete views.
        mActivity = (HomeActivity) activity;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_resource;
    }

    @Override
    protected void bindData() {
        mTitleView.setCenterText(getString(R.string.tab_resource));
        mResourceLV.setDividerHeight(0);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads from the database; onActivityResult runs before onResume, so a sort
        // chosen on the sort screen is already in sort and isDesc here.
        mResourceList = DbManager.getInstance().resourceCache().getResourcesBySort(sort, isDesc);

        // Selection is cleared and the filter reset on every resume, so select marks and a search
        // keyword do not survive leaving the screen.
        initSelectStatus();

        buildShowResource("");

        mAdapter = new ResourceAdapter(mContext, mShowResourceList, this);
        mResourceLV.setAdapter(mAdapter);

        // Restores the settings icon and the menu listener, undoing the cancel button that
        // showBottom may have installed.
        mTitleView.setRightImage(R.mipmap.ic_fmf_title_set);
        mTitleView.getRightLayout().setOnClickListener(view -> {
            showMoreSetMenu();
        });

        mSearchView.setOnSearchListener(this);
    }

    /**
     * 初始化文件列表的选中状态
     */
    private void initSelectStatus() {
        for (ResourceModel model : mResourceList) {
            model.setSelect(false);
        }
    }


    /**
     * 文件列表的全选
     */
    private void selectAll() {
        for (ResourceModel model : mResourceList) {
            model.setSelect(true);
        }
    }

    /**
     * 构建需要显示的文件列表
     *
     * @param keyword 搜索关键字
     */
    private void buildShowResource(String keyword) {
        mShowResourceList.clear();

        for (ResourceModel model : mResourceList) {
            // A null or empty keyword keeps every model, since TextUtils.isEmpty treats both
            // alike.
            if (TextUtils.isEmpty(keyword)) {
                mShowResourceList.add(model);
            } else {
                // The query is built from the keyword and passed with its t9 and text fields to
                // TextSearcher.contains against each model's name; a model is kept only when that
                // call returns true.
                TextQuery query = new TextQuery(keyword);
                if (TextSearcher.contains(query.t9, model.getName(), query.text)) {
                    mShowResourceList.add(model);
                }
            }
        }
    }

    /**
     * 点击item跳到文件详情
     */
    @Override
    public void onItemClick(ResourceModel model) {
        AudioDetailActivity.showAudioDetail(getActivity(), model.getResourceId(), model.getName(),
                model.getDuration(), model.getPath(), model.getIdentifyingCopy(),
                model.getCreatedTime(), model.getSize(), 0);
    }


    /**
     * 点击选中状态
     */
    @Override
    public void onSelectClick(ResourceModel model) {
        // Copies the clicked model's select flag to every entry with the same resource id in both
        // lists, so entries sharing an id stay in step; a null resource id on the clicked model
        // would make equals throw.
        for (ResourceModel resourceModel : mResourceList) {
            if (model.getResourceId().equals(resourceModel.getResourceId())) {
                resourceModel.setSelect(model.isSelect());
            }
        }

        for (ResourceModel resourceModel : mShowResourceList) {
            if (model.getResourceId().equals(resourceModel.getResourceId())) {
                resourceModel.setSelect(model.isSelect());
            }
        }
        // The label reads 取消全选 when every shown entry is selected and 全选 otherwise; an empty shown
        // list counts as all selected.
        mActivity.getAllSelect().setText(isAllSelect() ? "取消全选" : "全选");
        mAdapter.notifyList(mShowResourceList);
    }


    /**
     * 文件列表更多设置的弹出菜单
     */
    private void showMoreSetMenu() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_resource_header, null);

        View search = view.findViewById(R.id.search_resource);
        View importResource = view.findViewById(R.id.import_resource);
        View sortResource = view.findViewById(R.id.sort_resource);
        View manage = view.findViewById(R.id.manage_resource);

        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the popup dismiss it.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.update();

        // The menu view must be measured before getMeasuredWidth gives a size; unmeasured it reads
        // zero.
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The offset puts the popup's right edge at the dip2px value for 120 from the anchor's
        // left edge; with that value at 360 and a 300-pixel menu, xOffset is 60.
        int xOffset = EasyUtils.dip2px(mContext, 120f) - view.getMeasuredWidth();
        pop.showAsDropDown(mTitleView.getRightLayout(), xOffset, 0);

        /*
         * 搜索事件
         * */
        search.setOnClickListener(v -> {
            pop.dismiss();
            //隐藏标题栏，显示搜索框
            mTitleView.setVisibility(View.GONE);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.showKeyBoard();
        });

        /*
         * 导入文件事件
         * */
        importResource.setOnClickListener(v -> {
            pop.dismiss();
            DistinguishActivity.showDistinguish(getActivity());
        });
        /*
         * 排序事件
         * */
        sortResource.setOnClickListener(v -> {
            pop.dismiss();

            Intent intent = new Intent();
            Bundle arg = new Bundle();
            // The current field and direction go out under "sort" and "desc", the same keys
            // onActivityResult reads back.
            arg.putString("sort", sort);
            arg.putBoolean("desc", isDesc);
            intent.setClass(mContext, SortResourceActivity.class);
            intent.putExtras(arg);
            // Starting from the fragment routes the result to this fragment's onActivityResult
            // with RESOURCE_SORT.
            startActivityForResult(intent, RequestCode.RESOURCE_SORT);
        });

        /*
         * 管理文件事件
         * */
        manage.setOnClickListener(v -> {
            pop.dismiss();
            showBottom();
        });
    }


    /**
     * 文件列表管理操作设置
     */
    private void showBottom() {
        // Entering manage mode drops any search filter so every resource is shown and selectable.
        mAdapter.setSelectStatus(true);
        buildShowResource("");

        mAdapter.notifyList(mShowResourceList);

        mActivity.showBottom();

        mTitleView.setRightText(getString(R.string.cancel));
        mTitleView.setRightTextColor(ContextCompat.getColor(mContext, R.color.blue));
        // Cancel leaves manage mode: the activity's tab bar returns, the title button goes back to
        // opening the menu, and every selection is cleared before the adapter leaves select mode.
        mTitleView.getRightLayout().setOnClickListener(view -> {
            mActivity.showTabBottom();
            mTitleView.setRightImage(R.mipmap.ic_fmf_title_set);
            mTitleView.getRightLayout().setOnClickListener(v -> {
                showMoreSetMenu();
            });
            initSelectStatus();
            mAdapter.setSelectStatus(false);

            mAdapter.notifyList(mShowResourceList);
        });

        mActivity.getAllSelect().setText(isAllSelect() ? "取消全选" : "全选");
        // 全选点击事件
        mActivity.getAllSelect().setOnClickListener(view -> {
            if (isAllSelect()) {
                initSelectStatus();
                mActivity.getAllSelect().setText("全选");
            } else {
                selectAll();
                mActivity.getAllSelect().setText("取消全选");
            }

            buildShowResource("");

            mAdapter.notifyList(mShowResourceList);
        });
        mActivity.getDeleteTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ResourceModel> deleteResources = new ArrayList<>();
                // Only selected entries of the shown list are collected; manage mode starts with
                // that list unfiltered.
                for (ResourceModel model : mShowResourceList) {
                    if (model.isSelect()) {
                        deleteResources.add(model);
                    }
                }

                // With nothing selected a toast asks the user to choose audio, and the database is
                // left untouched.
                if (deleteResources.size() == 0) {
                    DialogUtils.showToast(mContext, "请选择您需要删除得音频");
                    return;
                }

                DbManager.getInstance().resourceCache().deleteResources(deleteResources);

                mResourceList.clear();
                // After deleting, the list is read again in the same order and selection cleared;
                // the screen stays in manage mode.
                mResourceList = DbManager.getInstance().resourceCache()
                        .getResourcesBySort(sort, isDesc);

                initSelectStatus();

                buildShowResource("");

                mAdapter.notifyList(mShowResourceList);
            }
        });


    }

    /**
     * 显示列表是否全选
     *
     * @return 结果
     */
    private boolean isAllSelect() {
        // Starts true, turns false at an unselected entry and keeps scanning to the end; no
        // entries leaves it true.
        boolean isAllSelect = true;
        for (ResourceModel model : mShowResourceList) {
            if (!model.isSelect()) {
                isAllSelect = false;
            }
        }
        return isAllSelect;
    }


    @Override
    public void searchByFilter(String keyword) {

    }

    @Override
    public void clickSearch() {
    }

    @Override
    public void cancel() {
        // Cancelling search drops the keyword, shows every resource again and brings back the
        // title bar.
        buildShowResource("");
        mAdapter.notifyList(mShowResourceList);
        mTitleView.setVisibility(View.VISIBLE);
        mSearchView.hiddenKeyBoard();
        mSearchView.setVisibility(View.GONE);
    }

    @Override
    public void searchFromNetUseKeyboard(String keyword) {
        // Filters on the submitted keyword; searchByFilter and clickSearch leave the list as it
        // is.
        buildShowResource(keyword);

        mAdapter.notifyList(mShowResourceList);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful sort result is handled; a null intent keeps the old sort.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.RESOURCE_SORT) {
            if (data == null) {
                return;
            }

            sort = data.getStringExtra("sort");
            // A missing "desc" extra falls back to descending order.
            isDesc = data.getBooleanExtra("desc", true);

            mResourceList.clear();
            // Reloads in the new order at once and clears selection, so the list is correct even
            // before onResume reloads it again.
            mResourceList = DbManager.getInstance().resourceCache()
                    .getResourcesBySort(sort, isDesc);

            initSelectStatus();

            buildShowResource("");

            mAdapter.notifyList(mShowResourceList);
        }
    }
}
