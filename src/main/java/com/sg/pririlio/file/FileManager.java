/*
 * Creates and removes files under the storage root that SdcardManager resolves. It makes the cache
 * folders, picks a folder for a bare file name from its suffix, copies, saves and loads files, and
 * joins PCM pieces into one file. Methods that take only a name ask SdcardManager.getCommonCache
 * for the folder, so their results depend on FileType's suffix rules and on getSdcardPath. Cache
 * clearing runs on an AsyncTask and reports back on the main thread through
 * OnClearCacheCompleteListener. Most failures end in a null or false result, or a printed stack
 * trace, rather than a thrown exception.
 */
package com.sg.pririlio.file;

import android.os.AsyncTask;

import com.sg.pririlio.common.Constants;
import com.sg.pririlio.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FileManager {
    public static FileManager mFileManager;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * object holds no state of its own.
     */
    public static FileManager instance() {
        if (null == mFileManager) {
            mFileManager = new FileManager();
        }
        return mFileManager;
    }

    /**
     * Makes the four cache folders under the storage root; createFolder leaves existing folders as
     * they are, so calling this again does no harm.
     */
    public void initCreateFolder() {
        createFolder(SdcardManager.instance().getPcmCache());
        createFolder(SdcardManager.instance().getAudioCache());
        createFolder(SdcardManager.instance().getVideoCache());
        createFolder(SdcardManager.instance().getSktCommonCache());
    }

    /**
     * 删除所有缓存
     */
    public void clearFolderCache(OnClearCacheCompleteListener listener) {
        // Removes everything under the root from getSdcardPath, including the folders made by
        // initCreateFolder; the listener is called on the main thread once the background work
        // ends.
        clearAllFiles(SdcardManager.instance().getSdcardPath(), listener);
    }

    /**
     * 检查文件是否存在
     *
     * @param path
     * @param fileName
     * @return
     */
    public boolean fileExists(String path, String fileName) {
        return new File(path, fileName).exists();
    }

    /**
     * 检查文件是否存在
     *
     * @param fileName
     * @return
     */
    public boolean fileExists(String fileName) {
        String path;
        // The folder is chosen from the last suffix: "song.mp3" gives ".mp3" and the audio folder,
        // and "a.b.png" gives ".png" and the PCM folder. createFolder also makes that folder if it
        // is missing, so a check can leave an empty directory behind.
        if (fileName.contains(Constants.SPOT)) {
            String suffix = fileName.substring(fileName.lastIndexOf(Constants.SPOT));
            path = createFolder(SdcardManager.instance().getCommonCache(suffix));
        } else {
            path = SdcardManager.instance().getAudioCache();
        }
        File file = new File(path, fileName);
        return file.exists();
    }

    /**
     * 创建文件夹
     *
     * @param path --- 文件路径
     */
    public String createFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Returns the absolute path with surrounding whitespace trimmed, whether or not mkdirs
        // succeeded.
        return folder.getAbsolutePath().trim();
    }

    /**
     * 根据绝对路径自动创建文件夹或文件
     *
     * @param fullPath
     * @return
     */
    public File createFileByFullPath(String fullPath) {
        File file = new File(fullPath);
        if (!file.exists()) {
            // Everything before the last slash is taken as the parent: "/x/y/a.txt" makes "/x/y"
            // first, so that createNewFile has a folder to write into.
            if (fullPath.contains(Constants.SLASH)) {
                int index = fullPath.lastIndexOf(Constants.SLASH);
                String folderPath = fullPath.substring(0, index);
                File folder = new File(folderPath);
                folder.mkdirs();
            }
            try {
                // An IOException is swallowed and the File is still returned, so callers must
                // check exists() if they need the file to be there.
                file.createNewFile();
            } catch (IOException ignored) {
            }
        }
        return file;
    }

    /**
     * 删除文件
     *
     * @param path
     * @param fileName
     * @return
     */
    public boolean deleteFile(String path, String fileName) {
        // The folder and name are joined by File, so a trailing slash on path makes no difference.
        return deleteFileByPath(new File(path, fileName).getPath());
    }

    /**
     * 删除文件
     *
     * @param fileName
     * @return
     */
    public boolean deleteFile(String fileName) {
        // The folder is chosen by the last suffix, as in fileExists; a name without a dot is looked
        // for in the audio folder.
        String suffix = fileName.contains(Constants.SPOT) ? fileName.substring(fileName.lastIndexOf(Constants.SPOT)) : "";
        String path = SdcardManager.instance().getCommonCache(suffix);
        File folder = new File(path);
        File file = new File(path, fileName);
        // A missing folder or a missing file counts as success; false comes only from a failed
        // delete() on an existing regular file.
        if (!folder.exists()) return true;
        if (file.exists() && file.isFile()) return file.delete();
        return true;
    }

    /**
     * 删除文件
     *
     * @param path
     * @return
     */
    public boolean deleteFileByPath(String path) {
        File file = new File(path);
        // Directories are never removed here; for them, and for paths that do not exist, true is
        // returned.
        if (file.exists() && file.isFile()) return file.delete();
        return true;
    }

    /**
     * 复制文件（只能复制文件）
     *
     * @param srcFileName  --- 原文件路径
     * @param destFolder --- 复制到的文件夹
     */
    public void copyFile(String srcFileName, String destFolder) {
        // A null or empty source name returns at once, without touching destFolder.
        if ((null == srcFileName) || (0 == srcFileName.length())) {
            return;
        }
        // The target is made by newFile inside destFolder, named after the source with a fixed
        // prefix. If newFile returns null, the stream constructor throws and the catch below
        // prints the trace, so nothing is copied.
        try {
            // 源文件
            File src = new File(srcFileName);
            if (!src.exists()) {
                return;
            }
            // 目标文件
            File dest = newFile(destFolder, "转换格式" + src.getName());
            // 输入输出通道，出错时也会关闭
            try (InputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[4096];
                int len = 0;
                // read returns -1 only at end of file; each write covers just len bytes, so a
                // final partial buffer adds no stale bytes.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新建文件
     *
     * @param path
     * @param file
     * @return
     */
    public File newFile(String path, String file) {
        // Returns null for a null or empty folder or name, and also when any step below throws.
        if ((null == path) || (0 == path.length()))
            return null;
        if ((null == file) || (0 == file.length()))
            return null;
        File newFile = null;
        try {
            // 新文件所在的路径
            File newPath = new File(path);
            if (!newPath.exists()) {
                newPath.mkdirs();
            }
            // 创建新文件对象
            StringBuilder newFileName = new StringBuilder(path);
            // The slash is added only when it is missing: path "/x" or "/x/" with file "y" both
            // give "/x/y".
            if (!path.endsWith(Constants.SLASH)) {
                newFileName.append(Constants.SLASH);
            }
            newFileName.append(file);
            newFile = new File(newFileName.toString());

            // 判断新文件是否存在，不存在则新建
            if (!newFile.exists())
                newFile.createNewFile();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newFile;
    }

    /**
     * 删除文件文件夹
     *
     * @param folder
     */
    private boolean deleteFolderAndFile(File folder) {
        // Missing targets count as deleted; regular files and empty folders are removed directly.
        if (folder == null || !folder.exists()) return true;
        if (folder.isFile()) return folder.delete();
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files == null || files.length == 0) return folder.delete();
            // For a folder with contents, each child is removed recursively and true is returned
            // whatever those calls report.
            for (File file : files) {
                deleteFolderAndFile(file);
            }
        }
        return true;
    }

    /**
     * 清除所有文件
     *
     * @param folderPath
     * @param listener
     */
    public void clearAllFiles(String folderPath, OnClearCacheCompleteListener listener) {
        File folder = new File(folderPath);
        // Deletion runs on a background thread in doInBackground; onPostExecute runs afterwards on
        // the main thread, and that is where the listener is called.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                deleteFolderAndFile(folder);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (listener != null) listener.onClearCacheComplete();
            }
        };
        asyncTask.execute();
    }

    /**
     * 判断文件目录是否存在 (目录为SKT文件夹)
     *
     * @param needWriteFile
     * @return
     */
    public Boolean checkDirExists(boolean needWriteFile) {
        // The result tells whether the folder existed before the call: with needWriteFile true a
        // missing folder is created, yet false is still returned.
        Boolean isExists = false;
        File file = new File(SdcardManager.instance().getSktCommonCache());
        if (file.exists()) {
            isExists = true;
        } else {
            if (needWriteFile) {
                file.mkdirs();
            }
        }
        return isExists;
    }

    /**
     * 保存二进制文件到sdcard指定绝对路径目录。文件可以是图片，可以是其他文件。
     *
     * @param absoluteDirPath 保存目录绝对路径
     * @param fileName        文件名
     * @param datas           待保存数据
     * @return
     */
    public String saveBinaryFileToSdCardAbsoluteDir(String absoluteDirPath, String fileName, byte[] datas) {
        File absoluteDir = new File(absoluteDirPath);
        if (!absoluteDir.exists()) {
            absoluteDir.mkdirs();
        }
        File file = new File(absoluteDirPath, fileName);
        // On success the joined path string is returned; any failure, including a null datas
        // array, yields null.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(datas);
            return absoluteDirPath + File.separator + fileName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存文本文件
     *
     * @param fileName
     * @param datas
     * @return
     */
    public String saveTextFileToSdCard(String fileName, String datas) {
        File root = new File(SdcardManager.instance().getSktCommonCache());
        if (!root.exists()) {
            root.mkdirs();
        }

        File file = new File(root, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // getBytes uses the platform default charset, which bytes.toString() in
            // loadTextFileFromSdCard also uses, so text saved here reads back the same.
            fos.write(datas.getBytes());
            // root is a File, so its path string is concatenated here; an IOException leads to the
            // null below.
            return root + File.separator + fileName;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取已保存的文本文件
     *
     * @param fileName
     * @return
     */
    public String loadTextFileFromSdCard(String fileName) {
        // A missing file surfaces as FileNotFoundException, which is an IOException, so null is
        // returned.
        File file = new File(SdcardManager.instance().getSktCommonCache(), fileName);
        try (InputStream is = new FileInputStream(file)) {
            // The bytes are gathered first and decoded once, so a multi-byte character split across
            // two reads stays whole.
            byte[] buffer = new byte[1024];
            int hasRead = 0;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((hasRead = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, hasRead);
            }
            return bytes.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * PCM合并成wav
     *
     * @param wavFile
     * @param pcmFiles 需要合并的文件集合
     * @return
     */
    public boolean mergePcmFiles(File wavFile, List<File> pcmFiles) {
        // Null arguments or an empty list return false before wavFile is opened, so an existing
        // wavFile is left untouched.
        if (wavFile == null || pcmFiles == null || pcmFiles.size() <= 0) return false;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(wavFile);
            bos = new BufferedOutputStream(fos);
            int length = 0;
            byte[] buff = new byte[1024];
            for (int i = 0; i < pcmFiles.size(); i++) {
                // The raw bytes of each piece are appended in list order through one buffered
                // output; for example, pieces of 3000 and 2000 bytes give a 5000-byte file.
                try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(pcmFiles.get(i)))) {
                    while ((length = bis.read(buff)) > 0) {
                        //写入输出流
                        bos.write(buff, 0, length);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing piece, returns false after the finally block closes
            // the streams. The pieces and the list are then kept as they were, though wavFile may
            // hold a partial result.
            LogUtils.e(e.getMessage());
            return false;
        } finally {
            try {
                // Closing bos flushes its buffer and also closes fos, so the second close has no
                // further effect.
                if (bos != null) bos.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //删除临时文件
        for (int i = 0; i < pcmFiles.size(); i++) {
            pcmFiles.get(i).delete();
        }
        pcmFiles.clear();
        return true;
    }

    /**
     * 创建文件夹
     *
     * @param path
     * @return
     */
    public boolean confirmFolderExist(String path) {
        // Returns true only when the folder was missing and mkdirs created it; an existing folder
        // gives false.
        File file = new File(path);
        boolean flag = false;
        if (!file.exists()) {
            flag = file.mkdirs();
        }
        return flag;
    }

    /**
     * 文件重命名
     *
     * @param file       文件
     * @param newAddress 新的文件地址
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public static File renameFile(File file, String newAddress) {
        // The target File is returned whether or not renameTo succeeded, so callers should check
        // that it exists.
        File target = new File(newAddress);
        file.renameTo(target);
        return target;
    }

    /**
     * Callback for clearAllFiles, run on the main thread once the deletion has finished.
     */
    public interface OnClearCacheCompleteListener {
        void onClearCacheComplete();
    }
}
