/*
 * Fills a grid of tools, each showing an icon and a name, and reports taps on a tool's layout to
 * OnToolClickListener by the tool's id. Cell views are cached in a Holder kept as the view tag,
 * and every bind applies the text size given at construction to the name.
 */
package com.sg.jallanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sg.jallanor.R;
import com.sg.jallanor.model.ToolModel;

import java.util.List;

public class ToolAdapter extends BaseAdapter {

    private Context mContext;
    private OnToolClickListener mOnToolClickListener;
    private List<ToolModel> mToolList;
    /**
     * Passed to TextView.setTextSize, which reads the value in scaled sp units; for example, 14
     * gives 14sp text.
     */
    private int mTextSize;

    public ToolAdapter(Context mContext, List<ToolModel> list, OnToolClickListener clickListener, int size) {
        this.mContext = mContext;
        this.mToolList = list;
        this.mOnToolClickListener = clickListener;
        mTextSize = size;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since size() is called on it directly.
        return mToolList.size();
    }

    @Override
    public Object getItem(int position) {
        return mToolList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates once when there is no recycled cell and caches its three views in a Holder
        // stored as the tag; recycled cells read that Holder back instead.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_tool_item, null);
            holder.toolIconIV = convertView.findViewById(R.id.tool_image_view);
            holder.toolNameTV = convertView.findViewById(R.id.tool_name_view);
            holder.toolLayout = convertView.findViewById(R.id.tool_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        bindData(holder, position);
        return convertView;
    }

    private void bindData(Holder holder, int position) {
        final ToolModel model = mToolList.get(position);
        holder.toolIconIV.setImageResource(model.getImgId());
        holder.toolNameTV.setText(model.getName());
        holder.toolNameTV.setTextSize(mTextSize);
        // The tool's id is reported rather than its position, so the handler does not depend on
        // the order of mToolList; reattaching on every bind keeps recycled cells reporting their
        // current tool.
        holder.toolLayout.setOnClickListener(v -> mOnToolClickListener.onClick(model.getId()));
    }

    class Holder {
        ImageView toolIconIV;
        TextView toolNameTV;
        LinearLayout toolLayout;
    }

    /**
     * The callback receives ToolModel.getId() of the tapped cell.
     */
    public interface OnToolClickListener {
        void onClick(int id);
    }

}
