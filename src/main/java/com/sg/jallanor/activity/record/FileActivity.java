/*
 * Lets the user walk the folders of external storage, starting at its root, and pick an audio
 * file. Each listing shows visible, existing, readable subfolders and files that FileType reports
 * as audio, with a back entry first in every folder except the root. mRootLocalPath is fixed in
 * bindData, while getFolderChildFileList moves mCurrentFolderPath and redraws both the list and
 * the path bar. Tapping a folder goes down one level; the back key or the back entry goes up one
 * level, and at the root they close the screen. Tapping a file opens AudioDetailActivity and
 * closes this browser.
 */
package com.sg.jallanor.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sg.jallanor.R;
import com.sg.jallanor.adapter.FileAdapter;
import com.sg.jallanor.ali.MediaUtil;
import com.sg.jallanor.common.BaseRecordActivity;
import com.sg.jallanor.common.RequestCode;
import com.sg.pririlio.file.FileType;
import com.sg.pririlio.file.SdcardManager;
import com.sg.pririlio.utils.DialogUtils;
import com.sg.pririlio.utils.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileActivity extends BaseRecordActivity implements FileAdapter.FileAdapterListener {

    /**
     * Only drops hidden, missing or unreadable entries; the split into audio files and folders
     * happens later in getCurrentPathFiles.
     */
    static class MyFileFilter implements FileFilter {
        @Override
        public boolean accept(File pathname) {
            // 不是隐藏文件
            return !pathname.isHidden() &&
                    // 文件存在
                    pathname.exists() &&
                    // 文件是可读的
                    pathname.canRead();
        }
    }

    @BindView(R.id.file_list_recycler)
    RecyclerView mFileRV;
    @BindView(R.id.file_folder)
    TextView mFileFolderTV;

    private FileAdapter mFileAdapter;
    /**
     * Set once in bindData to the external storage path, and every path shown in the bar is made
     * relative to it.
     */
    private String mRootLocalPath;
    /**
     * Changes only in getFolderChildFileList, after the path passes its checks, and it starts
     * equal to the root.
     */
    private String mCurrentFolderPath;

    private MyFileFilter mFileFilter;

    public static void showFile(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FileActivity.class);
        activity.startActivityForResult(intent,RequestCode.SELECT_AUDIO);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_local_file;
    }

    @Override
    protected void initBundle(Bundle extras) {

    }

    @Override
    protected void bindData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // A vertical LinearLayoutManager makes the RecyclerView a plain top-to-bottom list.
        mFileRV.setLayoutManager(layoutManager);
        //获取外存目录
        mRootLocalPath = Environment.getExternalStorageDirectory().getPath();
        //默认加载根目录
        mCurrentFolderPath = mRootLocalPath;
        // The adapter starts with no data, and the first load fills it.
        mFileAdapter = new FileAdapter(this, null, this);
        mFileRV.setAdapter(mFileAdapter);
        mFileFilter = new MyFileFilter();

        // Loads the root only when SdcardManager reports a card; otherwise a toast shows and the
        // list stays empty, while the bar shows only the sdcard label.
        startLoadLocalFile();

        //改变导航条的样式
        changeCatalogState(null);
    }

    private void startLoadLocalFile() {
        //判断sd卡是否存在
        if (SdcardManager.isExistsSdcard()) {
            getFolderChildFileList(mRootLocalPath);
        } else {
            DialogUtils.showToast(this, "对不起，您的sd卡不可用。");
        }
    }

    private void getFolderChildFileList(String rootPath) {
        // An empty or null path clears the list instead of reading any folder.
        if (TextUtils.isEmpty(rootPath)) {
            mFileAdapter.notifyDataChanged(null);
            LogUtils.d("the file directory  cannot be empty!");
            return;
        }
        File parentDir = new File(rootPath);
        // This passes if either test holds. listFiles on something that is not a directory, or on a
        // folder that cannot be read, returns null, which getCurrentPathFiles lists as empty.
        if (parentDir.exists() || parentDir.isDirectory()) {
            // Once the path is accepted it becomes the current folder, which isCurrentRootPath and
            // goBackParentFolder rely on.
            mCurrentFolderPath = rootPath;
            //切换导航条
            String currentPathNavigate =
                    mCurrentFolderPath.substring(mRootLocalPath.length());
            // The bar shows the part of the path after the root, so root /storage/emulated/0 and
            // folder /storage/emulated/0/Music give /Music, and at the root the empty rest leaves
            // just the label.
            changeCatalogState(currentPathNavigate);
            mFileAdapter.notifyDataChanged(getCurrentPathFiles(parentDir));
            return;
        }
        mFileAdapter.notifyDataChanged(null);
        LogUtils.d("the path is not a validate  directory");
    }

    /**
     * 获取路径下的录音文件和文件夹列表
     */
    private List<File> getCurrentPathFiles(File folder) {
        //过滤所有的音频文件和文件夹
        File[] files = folder.listFiles(mFileFilter);
        // listFiles returns null when the folder cannot be listed, and that is shown as an empty
        // folder.
        List<File> fileList = files == null ? new ArrayList<>() : Arrays.asList(files);
        List<File> listFiles = new ArrayList<>();
        for (File f : fileList) {
            FileType fileType = new FileType(f.getAbsolutePath());
            // Files are kept only when FileType reports audio, but directories are kept whatever
            // they hold.
            if (f.isFile() && fileType.isAudio()) {
                listFiles.add(f);
            } else {
                if (f.isDirectory()) {
                    listFiles.add(f);
                }
            }
        }
        List<File> resultFileList = new ArrayList<>(listFiles);
        //添加回退头部
        if (!isCurrentRootPath()) {
            // A File named go_back_header is put at index 0 in every listing except the root.
            resultFileList.add(0, new File("go_back_header"));
        }
        return resultFileList;
    }

    public boolean isCurrentRootPath() {
        return mCurrentFolderPath.equals(mRootLocalPath);
    }

    public void changeCatalogState(String currentCatalogPath) {
        // A null or empty relative path shows just the sdcard label.
        if (!TextUtils.isEmpty(currentCatalogPath)) {
            mFileFolderTV.setText(
                    String.format("%s%s", getString(R.string.sdcard), currentCatalogPath));
        } else {
            mFileFolderTV.setText(getString(R.string.sdcard));
        }
    }

    @Override
    public void goBackParentFile(File parentFile) {
        goBackParentFolder();
    }

    @Override
    public void onLocalFileClick(File currentFile) {
        // Only directories are handled here, and taps on files arrive through onFileClick.
        if (currentFile.isDirectory()) {//点击目录
            getFolderChildFileList(currentFile.getPath());
        }
    }

    @Override
    public void onFileClick(File currentFile) {
        // The duration comes from MediaUtil for the file's path, and the last argument 1 differs
        // from the 0 that DistinguishActivity passes.
        long duration = MediaUtil.getInstance().getDuration(currentFile.getPath());
        AudioDetailActivity.showAudioDetail(this, "", currentFile.getName(), duration,
                currentFile.getPath(), "", currentFile.lastModified(), currentFile.length(),1);
        // Closes the browser right after starting the detail screen.
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so it climbs one folder and only closes the screen when
        // already at the root.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackParentFolder();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackParentFolder() {
        if (isCurrentRootPath()) {
            goBack();
        } else {
            // Reloads the parent of the current folder, which also moves mCurrentFolderPath and
            // the path bar up one level.
            getFolderChildFileList(new File(mCurrentFolderPath).getParentFile().getPath());
        }
    }
}
