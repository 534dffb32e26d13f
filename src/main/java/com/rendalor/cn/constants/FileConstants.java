package com.rendalor.cn.constants;

import com.rendalor.cn.Yoga;

import java.io.File;

/** Where the app keeps its files. */
public class FileConstants {

    /** The audio that the app ships and downloads. */
    public static final String AUDIO_DIR = new File(Yoga.getInstance().getFilesDir(), "audio").getAbsolutePath();
}
