/*
 * Routes a topic tap: with the notebook enabled it opens the post details by post id; otherwise it
 * opens the notebook guide page carrying the same post id. topic must not be null on either path.
 */
package com.rendalor.h2.util;

import android.content.Context;
import android.content.Intent;

import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.h2.model.NotebookGuideBean;
import com.rendalor.h2.ui.notebook.NotebookOpenActivity;

public class TopicOpenHelper {

    /**
     * 笔记本已开启时打开帖子详情，否则打开笔记本引导页
     */
    public static void openTopic(Context context, Topic topic) {
        if (NotebookManager.getInstance().isNotebookOpen()) {
            Intent intent = new Intent(context, TopicDetailsActivity.class);
            // The post id is passed under the "postId" key.
            intent.putExtra("postId", topic.postId);
            context.startActivity(intent);
        } else {
            openNotebookGuide(context, topic);
        }
    }

    /**
     * 笔记本未开启时打开笔记本引导页
     */
    public static void openNotebookGuide(Context context, Topic topic) {
        // Guards direct callers; openTopic already makes this check.
        if(NotebookManager.getInstance().isNotebookOpen()){
            return;
        }
        NotebookGuideBean bean = new NotebookGuideBean();
        // Guides opened from here always use source -1.
        bean.mSource = -1;
        bean.mPostId = topic.postId;
        Intent intent = NotebookOpenActivity.createIntent(context, bean);
        context.startActivity(intent);
    }

}
