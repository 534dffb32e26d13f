/*
 * Generic response wrapper: an error code and description, a status, and a typed result.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * 统一API内容格式
 */
public class ResultInfo<T> implements Serializable {

    public String error_desc;

    public int error_code;

    public T result;

    public int status;

}
