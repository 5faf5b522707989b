/*
 * Read-only list of resource files. It uses the same row layout and the same formatting of name,
 * date, duration and size as ResourceAdapter, but takes no listener and always hides the select
 * icon. Rows are recycled through a Holder kept in the view tag.
 */
package com.sg.jallanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.utils.DateUtils;
import com.sg.jallanor.utils.TimeFormatUtils;
import com.sg.pririlio.app.AppUtils;

import java.util.List;

public class UseFileAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Held by reference from the constructor, with no method to replace it; it must be non-null,
     * since size() is called on it directly.
     */
    private List<ResourceModel> mResourceList;

    public UseFileAdapter(Context context, List<ResourceModel> list) {
        this.mContext = context;
        this.mResourceList = list;
    }

    @Override
    public int getCount() {
        return mResourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates and caches the views only when there is no recycled row; a recycled row's
        // Holder is read back from its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_resource_item, null);
            holder.mFileNameTV = convertView.findViewById(R.id.file_name_view);
            holder.mCreatedTimeTV = convertView.findViewById(R.id.create_time_view);
            holder.mSizeTV = convertView.findViewById(R.id.size_view);
            holder.mDurationTV = convertView.findViewById(R.id.duration_view);
            holder.mStatusTV = convertView.findViewById(R.id.status_view);
            holder.mItemLayout = convertView.findViewById(R.id.item_layout);
            holder.mSelectIV = convertView.findViewById(R.id.select_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(holder, position);
        return convertView;
    }

    private void bindData(Holder holder, int position) {

        final ResourceModel model = mResourceList.get(position);
        //显示数据
        holder.mFileNameTV.setText(model.getName());
        // Formatted by DateUtils.getTime with the pattern "yyyy/MM/dd": a four-digit year, then
        // month and day, separated by slashes.
        holder.mCreatedTimeTV.setText(DateUtils.getTime(model.getCreatedTime(), "yyyy/MM/dd"));
        holder.mDurationTV.setText(TimeFormatUtils.format(model.getDuration()));
        // AppUtils.getFileSize turns the raw size from the model into the text shown.
        holder.mSizeTV.setText(AppUtils.getFileSize(model.getSize()));
        // Set on every bind because the shared row layout contains a select icon that this list
        // never shows.
        holder.mSelectIV.setVisibility(View.GONE);
    }

    /**
     * Cache of the row's views, filled once at inflation and reused when the row is recycled.
     */
    class Holder {
        TextView mFileNameTV;
        TextView mCreatedTimeTV;
        TextView mSizeTV;
        TextView mDurationTV;
        TextView mStatusTV;
        RelativeLayout mItemLayout;
        ImageView mSelectIV;
    }
}
