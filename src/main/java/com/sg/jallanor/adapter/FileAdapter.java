/*
 * Drives a RecyclerView that browses a folder as a list of File entries. An entry whose path is
 * the literal "go_back_header" stands for a row leading to the parent folder. onBindViewHolder
 * picks the icon and label for a back row, a folder or a plain file, and stores the position in
 * the holder. The click handler set up in FileHolder reads that position back and calls the
 * matching FileAdapterListener method. notifyDataChanged swaps in a new list and redraws every
 * row.
 */
package com.sg.jallanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sg.jallanor.R;

import java.io.File;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {

    private Context mContext;
    private List<File> mFiles;
    private FileAdapterListener mListener;

    public FileAdapter(Context context, List<File> files, FileAdapterListener listener) {
        this.mContext = context;
        this.mFiles = files;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.rv_file_list_item, null);
        return new FileHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        File file = mFiles.get(position);
        // The click handler learns which entry this holder shows only from this tag, so it is
        // refreshed on every bind as holders are recycled.
        holder.setTag(position);
        // The sentinel is tested before isDirectory, so a back row never gets a folder or file
        // icon.
        if ("go_back_header".equals(file.getPath())) {
            showGoBackHeader(holder);
        } else if (file.isDirectory()) {
            onBindFolderInfo(holder, file);
        } else {
            onBindFileInfo(holder, file);
        }
    }

    /**
     * Used to show the return to the parent directory unit
     */
    private void showGoBackHeader(FileHolder holder) {
        holder.mFileLogIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.back));
        holder.mFileNameTV.setText(mContext.getResources().getString(R.string.file_go_back));
    }

    private void onBindFolderInfo(FileHolder holder, File file) {
        holder.mFileLogIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.file_dir));
        holder.mFileNameTV.setText(file.getName());
    }

    private void onBindFileInfo(FileHolder holder, File file) {
        holder.mFileLogIV.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.file_item));
        holder.mFileNameTV.setText(file.getName());
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any folder is loaded.
        return mFiles == null ? 0 : mFiles.size();
    }


    class FileHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView mFileLogIV;
        TextView mFileNameTV;
        private Object tag;

        public FileHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            mFileLogIV = itemView.findViewById(R.id.file_log);
            mFileNameTV = itemView.findViewById(R.id.file_name);
            rootView.setOnClickListener(view -> {
                // Reads the position saved by the last onBindViewHolder call for this holder.
                final int position = (int) getTag();
                if ("go_back_header".equals(mFiles.get(position).getPath())) {
                    if (mListener != null) {
                        mListener.goBackParentFile(mFiles.get(position));
                    }
                } else if (new File(mFiles.get(position).getPath()).isDirectory()) {
                    if (mListener != null) {
                        mListener.onLocalFileClick(mFiles.get(position));
                    }
                } else {
                    if (mListener != null) {
                        mListener.onFileClick(mFiles.get(position));
                    }
                }
            });
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object obj) {
            this.tag = obj;
        }
    }

    /**
     * Replaces the stored list with the one passed and redraws all rows, without reporting which
     * items changed.
     */
    public void notifyDataChanged(List<File> mFiles) {
        this.mFiles = mFiles;
        notifyDataSetChanged();
    }

    public interface FileAdapterListener {
        void goBackParentFile(File file);

        void onLocalFileClick(File file);

        void onFileClick(File file);
    }
}
