/*
 * Job that replaces a file's contents by writing a sibling temporary file and then renaming it
 * over the target. The path and content are fixed at creation through create; run does the I/O and
 * onError logs any throwable it raises.
 */
package com.youzan.spiderman.job;

import com.youzan.spiderman.util.FileUtil;
import com.youzan.spiderman.util.FileUtils;
import com.youzan.spiderman.util.LogUtil;

public class FileWriteJob extends Job {

    private static final String TAG = "";

    private String path;
    private String content;

    public static FileWriteJob create(String path, String content) {
        return new FileWriteJob(path, content);
    }

    protected FileWriteJob(String path, String content) {
        this.path = path;
        this.content = content;
    }

    @Override
    public void run() throws Throwable {
        final String target = path;
        // 先写入临时文件，再替换目标文件
        final String tmp = String.format("%s_tmp", target);
        FileUtil.createFile(tmp);
        FileUtils.writeFile(tmp, content);
        if (FileUtil.exists(target)) {
            // The old target is removed before the rename, so between these two steps no file
            // exists at the target path.
            FileUtil.delete(target);
        }
        FileUtil.rename(tmp, target);
    }

    @Override
    public void onError(Throwable throwable) {
        // Failures from any step of run end up here and are only logged; the temporary file is not
        // cleaned up.
        LogUtil.error(TAG, throwable);
    }

}
