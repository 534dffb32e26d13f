/*
 * Outcomes of one share attempt, reported back through YogaShareResultCallBack.
 */
package com.rendalor.cn.components.onekeyshare;

/**
 * 此类文件主要用于预定义一键分享的回调结果
 */

public enum YogaShareResult {
    COMPLETE, CANCEL, ERROR;
}
