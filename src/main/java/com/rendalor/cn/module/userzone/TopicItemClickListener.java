/*
 * Opens TopicDetailsActivity for the tapped topic in the activity's list. It passes the topic's
 * post id as a string and topictype 4, and waits for a result under request code 1.
 */
package com.rendalor.cn.module.userzone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rendalor.cn.module.topic.TopicDetailsActivity;
import com.rendalor.cn.model.bean.HotTopic;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final TaPersonalActivity activity;
    TopicItemClickListener(TaPersonalActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // List positions are one ahead of adapter indexes, so position 3 reads adapter item 2,
        // while position 0 becomes -1 and is ignored.
        position = position - 1;
        if (position >= 0) {
            // A failed cast or lookup is printed and the click is dropped; the trace exit below
            // still runs.
            try {
                HotTopic topic = (HotTopic) activity.topicAdapter.getItem(position);
                if (topic != null) {
                    Intent intent = new Intent(activity.context, TopicDetailsActivity.class);
                    intent.putExtra("postId", "" + topic.getPostId());
                    intent.putExtra("topictype", 4);
                    activity.startActivityForResult(intent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
