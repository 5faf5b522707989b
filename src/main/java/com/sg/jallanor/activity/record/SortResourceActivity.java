/*
 * Lets the user choose how a resource list is sorted, by f_create_time, f_duration or f_size, each
 * ascending or descending. The caller's current choice arrives in the bundle, and bindData shows
 * the icon for that option. Tapping an option stores the new key and direction and returns them
 * with RESULT_OK as "sort" and "desc" extras.
 */
package com.sg.jallanor.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sg.jallanor.R;
import com.sg.jallanor.common.BaseRecordActivity;

public class SortResourceActivity extends BaseRecordActivity {

    /**
     * Six indicator icons, one per key and direction; showSortSelect leaves only the chosen one
     * visible.
     */
    @BindView(R.id.file_size_desc)
    ImageView mFileSizeDescIV;

    @BindView(R.id.file_size_asc)
    ImageView mFileSizeAscIV;

    @BindView(R.id.record_duration_desc)
    ImageView mDurationDescIV;

    @BindView(R.id.record_duration_asc)
    ImageView mDurationAscIV;

    @BindView(R.id.create_time_desc)
    ImageView mCreateTimeDescIV;

    @BindView(R.id.create_time_asc)
    ImageView mCreateTimeAscIV;

    /**
     * Default key, replaced in initBundle by the caller's "sort" value. isDesc starts as false.
     */
    private String sort = "f_create_time";
    private boolean isDesc ;

    @Override
    protected void initBundle(Bundle bundle) {
        // getBoolean yields false when "desc" is absent, so ascending is assumed.
        sort = bundle.getString("sort");
        isDesc = bundle.getBoolean("desc");
    }

    @Override
    protected void bindData() {
        // Only these three keys are matched; any other string leaves the icons as the layout set
        // them. For example, sort "f_duration" with isDesc true shows only mDurationDescIV.
        if(sort.equals("f_create_time")){
            if(isDesc){
                showSortSelect(mCreateTimeDescIV);
            }else{
                showSortSelect(mCreateTimeAscIV);
            }
        }else if(sort.equals("f_duration")){
            if(isDesc){
                showSortSelect(mDurationDescIV);
            }else{
                showSortSelect(mDurationAscIV);
            }
        }else if(sort.equals("f_size")){
            if(isDesc){
                showSortSelect(mFileSizeDescIV);
            }else{
                showSortSelect(mFileSizeAscIV);
            }
        }
    }

    public void showSortSelect(View view){
        // All six icons are hidden first, so the previous selection never stays visible next to
        // the new one.
        mFileSizeDescIV.setVisibility(View.GONE);
        mFileSizeAscIV.setVisibility(View.GONE);
        mDurationDescIV.setVisibility(View.GONE);
        mDurationAscIV.setVisibility(View.GONE);
        mCreateTimeDescIV.setVisibility(View.GONE);
        mCreateTimeAscIV.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.file_size_desc_layout)
    public void onFileSizeDesc(){
        sort = "f_size";
        isDesc = true;
        backWithResult();
    }

    @OnClick(R.id.file_size_asc_layout)
    public void onFileSizeAsc(){
        sort = "f_size";
        isDesc = false;
        backWithResult();
    }

    @OnClick(R.id.record_duration_desc_layout)
    public void onDurationDesc(){
        sort = "f_duration";
        isDesc = true;
        backWithResult();
    }

    @OnClick(R.id.record_duration_asc_layout)
    public void onDurationAsc(){
        sort = "f_duration";
        isDesc = false;
        backWithResult();
    }

    @OnClick(R.id.create_time_desc_layout)
    public void onCreateTimeDesc(){
        sort = "f_create_time";
        isDesc = true;
        backWithResult();
    }

    @OnClick(R.id.create_time_asc_layout)
    public void onCreateTimeAsc(){
        sort = "f_create_time";
        isDesc = false;
        backWithResult();
    }

    @OnClick(R.id.cancel_layout)
    public void onCancel(){
        goBack();
    }

    /**
     * Sends back the key and direction the tapped handler just set, using the same extra names and
     * types that initBundle reads.
     */
    private void backWithResult(){
        Intent data = new Intent();
        data.putExtra("sort" , sort);
        data.putExtra("desc" , isDesc);
        setResult(RESULT_OK , data);
        goBack();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_sort_resource;
    }
}
