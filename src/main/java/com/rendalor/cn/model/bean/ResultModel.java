/*
 * Holds only a status code from a response.
 */
package com.rendalor.cn.model.bean;

public class ResultModel {
    public int status;       //状态
}
