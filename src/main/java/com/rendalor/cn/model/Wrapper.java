package com.rendalor.cn.model;

/**
 * Wrapper
 * @Description: 当接口返回的result不固定的时候
 * 例如有的返回result是对象 有的返回是数组
 */
public class Wrapper<T> {
    /**
     * Shared envelope; T is chosen per call because result may be an object or an array.
     */
    public int error_code;
    public String error_desc;
    public int status;
    public T result;
}
