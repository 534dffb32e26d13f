/*
 * Describes a meditation audio track and works out where its cached audio file sits under a given
 * download directory.
 */
package com.rendalor.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

public class MeditationBean implements Serializable {
    public String AudioName ="";
    public String InstructorName ="";
    public String playFile = "";
    public int type; //0中文 其他非中文
    @SerializedName("audio_url")
    public String audioUrl="";

    public File audioMp3File(File dowloadCacheFile){
        return  audioFile(dowloadCacheFile,".mp3");
    }
    public File audioOggFile(File dowloadCacheFile){
        return  audioFile(dowloadCacheFile,".ogg");
    }

    /**
     * Language type 0 uses the ogg-zh folder and every other type uses ogg. For example, AudioName
     * "calm" with type 1 gives cacheDir/ogg/calm.mp3.
     */
    private File audioFile(File dowloadCacheFile,String end){
        File file;
        if (type == 0){
            file = new File(dowloadCacheFile.getAbsolutePath() + "/ogg-zh/" + AudioName+end);
        }else{
            file = new File(dowloadCacheFile.getAbsolutePath() + "/ogg/" + AudioName+end);
        }
        return  file;
    }
}
