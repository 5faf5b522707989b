/*
 * Shows the records held in the local resource cache as a list of audio files, each with a button
 * that opens the format screen for that file. On bindData it reads every cached ResourceModel,
 * copies its fields into a new AudioFileModel and hands the list to a FileChangeAdapter. The
 * fragment itself is the adapter's listener, so its onChange receives the tapped item.
 */
package com.sg.jallanor.activity.record.fragment;

import android.widget.ListView;

import butterknife.BindView;

import com.sg.jallanor.R;
import com.sg.jallanor.activity.record.FormatActivity;
import com.sg.jallanor.adapter.FileChangeAdapter;
import com.sg.jallanor.common.BaseFragment;
import com.sg.jallanor.model.AudioFileModel;
import com.sg.jallanor.model.ResourceModel;
import com.sg.jallanor.sqlitedb.DbManager;

import java.util.ArrayList;
import java.util.List;

public class CloudFileFragment extends BaseFragment implements FileChangeAdapter.OnChangeAudioListener {

    @BindView(R.id.cloud_files)
    ListView mCloudFileLV;

    @Override
    protected void bindData() {
        mCloudFileLV.setDividerHeight(0);
        List<ResourceModel> resources = DbManager.getInstance().resourceCache().getResources();
        List<AudioFileModel> audioFileModelList = new ArrayList<>();
        for (ResourceModel resourceModel : resources) {
            AudioFileModel fileModel = new AudioFileModel();
            fileModel.setPath(resourceModel.getPath());
            fileModel.setCreateTime(resourceModel.getCreatedTime());
            fileModel.setName(resourceModel.getName());
            // Duration is held as a string on AudioFileModel, so the cached number is converted;
            // for example 125 becomes "125".
            fileModel.setDuration(String.valueOf(resourceModel.getDuration()));
            fileModel.setSize(resourceModel.getSize());
            audioFileModelList.add(fileModel);
        }
        FileChangeAdapter adapter = new FileChangeAdapter(getActivity(), audioFileModelList, this);
        mCloudFileLV.setAdapter(adapter);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_cloud_file;
    }

    @Override
    public void onChange(AudioFileModel audioFileModel) {
        // Passes 1 as the third argument, where the SD card list passes 0 for the same call.
        FormatActivity.showFormat(getActivity(), audioFileModel, 1);
    }
}
