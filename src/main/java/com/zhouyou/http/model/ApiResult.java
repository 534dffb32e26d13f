package com.zhouyou.http.model;

/**
 * The older name of com.evvavo.http.model.ApiResult.
 */
public class ApiResult<T> extends com.evvavo.http.model.ApiResult<T> {
}
