/*
 * Backs a list of resource files. Each row shows the name, the creation date, the duration and the
 * size from a ResourceModel, and both row taps and select-icon taps go to the one OnClickListener
 * given at construction. Rows are recycled through a Holder kept in the view tag, and bindData
 * rewrites every shown field on each call. The edit-mode flag set by setSelectStatus decides
 * whether the select icon appears, but it only takes effect when rows are next bound, for example
 * after notifyList.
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

public class ResourceAdapter extends BaseAdapter {

    private Context mContext;

    private OnClickListener mListener;

    private List<ResourceModel> mResourceList;

    /**
     * Edit-mode flag read in bindData; while false, the select icon is hidden on every row.
     */
    private boolean selectStatus = false;

    public ResourceAdapter(Context context, List<ResourceModel> list, OnClickListener listener) {
        this.mContext = context;
        this.mResourceList = list;
        this.mListener = listener;
    }


    @Override
    public int getCount() {
        // The list is held by reference from the constructor or notifyList and must be non-null,
        // since size() is called on it directly.
        return mResourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no recycled row is available: the layout is inflated once, its
        // views are cached in a Holder and the Holder is stored as the tag. Otherwise that cached
        // Holder is reused, which avoids repeating findViewById on every bind.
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
        holder.mCreatedTimeTV.setText(DateUtils.getTime(model.getCreatedTime(), "yyyy/MM/dd"));
        holder.mDurationTV.setText(TimeFormatUtils.format(model.getDuration()));
        holder.mSizeTV.setText(AppUtils.getFileSize(model.getSize()));

        // Reattached on every bind so that a recycled row reports the model it shows now, not an
        // earlier one; the listener is called without a null check, so the constructor must
        // receive a non-null one.
        holder.mItemLayout.setOnClickListener(view -> {
            mListener.onItemClick(model);
        });

        // In edit mode the icon mirrors model.isSelect(): one drawable for selected and another
        // for unselected.
        if (selectStatus) {
            if (model.isSelect()) {
                holder.mSelectIV.setImageResource(R.mipmap.ico_xuanzhong);
            } else {
                holder.mSelectIV.setImageResource(R.mipmap.ico_weixuanzhong);
            }
            holder.mSelectIV.setVisibility(View.VISIBLE);
            holder.mSelectIV.setOnClickListener(view -> {
                // The model flag is flipped in place before the listener is told, so the listener
                // already sees the new state; the icon's drawable is only updated when the row is
                // bound again.
                model.setSelect(!model.isSelect());
                mListener.onSelectClick(model);
            });
        } else {
            // Outside edit mode the icon is GONE, so it takes no taps even though an older
            // listener may still be attached.
            holder.mSelectIV.setVisibility(View.GONE);
        }
    }


    class Holder {
        TextView mFileNameTV;
        TextView mCreatedTimeTV;
        TextView mSizeTV;
        TextView mDurationTV;
        TextView mStatusTV;
        RelativeLayout mItemLayout;
        ImageView mSelectIV;
    }

    public interface OnClickListener {
        void onItemClick(ResourceModel model);

        /**
         * 编辑状态下，选中与取消选中的点击事件监听
         *
         * @param model 选中的文件
         */
        void onSelectClick(ResourceModel model);
    }

    /**
     * Only stores the flag; rows keep their current look until they are rebound.
     */
    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }

    /**
     * Swaps the list reference and redraws; getCount and bindData read the new list from then on.
     */
    public void notifyList(List<ResourceModel> list) {
        mResourceList = list;
        notifyDataSetChanged();
    }


}
