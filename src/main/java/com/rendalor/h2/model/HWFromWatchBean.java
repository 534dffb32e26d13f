package com.rendalor.h2.model;

import java.io.Serializable;

/**
 * Message received from the watch during practice.
 */
public class HWFromWatchBean implements Serializable {
    public boolean playing;
    /**
     * 0-休息
     * 1-瑜伽动作
     * 2-视频加练
     */
    public int type;

    /**
     * type id
     */
    public int id;


    /**
     * type  ==1， 且 id  =-1时，isNext == 0-当前第一个休息   1-下一个动作是第一个
     * type  ==1， 且 id  =-2时，isNext == 0-当前最后一个休息   1-下一个动作是休息
     */
    public int isNext;

    /**
     * 是否强制关闭反馈页面
     */
    public boolean noFeedback;
    public boolean outPracticePage;
}
