/*
 * Callback that opens the page of the user with the given reply user id.
 */
package com.rendalor.cn.inter;

/**
 * 回复文字点击
 */

public interface DealReplyListner {

    void intoUserPage(int position, int replyUserId);
}
