/*
 * Reports the outcome of a follow action as success or error, with no details.
 */
package com.rendalor.cn.inter;

/**
 * 接收关注结果的监听类
 */

public interface FollowListener {

    void success();

    void error();
}
