/*
 * Dialog submit action that, when confirmed, asks the activity's presenter to delete the post
 * whose id was captured at construction.
 */
package com.rendalor.cn.module.userzone;

import com.rendalor.cn.widget.YogaCommonDialog;

public final class DeletePostAction implements YogaCommonDialog.SubmitAction {
    final TaPersonalActivity activity;
    final String postId;
    public DeletePostAction(TaPersonalActivity activity, String postId) {
        this.activity = activity;
        this.postId=postId;
    }
    @Override
    public void perform() {
        activity.presenter.deletePost(postId);
    }
}
