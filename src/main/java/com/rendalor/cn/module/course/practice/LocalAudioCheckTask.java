/*
 * Runnable that makes sure "infinite wisdom.mp3" exists in FileConstants.AUDIO_DIR, copying it
 * from the app's assets through CommonUtils when it is missing.
 */
package com.rendalor.cn.module.course.practice;

import com.rendalor.cn.activity.PracticeActivity;
import com.rendalor.cn.constants.FileConstants;
import com.rendalor.cn.utils.CommonUtils;

import java.io.File;

final class LocalAudioCheckTask implements Runnable {
    final PracticeActivity activity;

    LocalAudioCheckTask(PracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Copy the bundled audio file when it is not present yet
            if (!new File(FileConstants.AUDIO_DIR + "/infinite wisdom.mp3").exists()) {
                CommonUtils.copyAssetFile("infinite wisdom.mp3");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
