/*
 * Renders live chat lines as one styled text per message: the sender's name in one color, followed
 * by a space and the message in another. One span covers the name and a second span covers
 * everything after it.
 */
package com.rendalor.h2.ui.live.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.LiveChatBean;
import com.rendalor.ui.widget.AttributeTextView;

public class LiveImAdapter extends BasicAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BasicViewHolder<LiveChatBean> createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_im, parent, false);
        return new LiveImViewHolder(itemView);
    }


    class LiveImViewHolder extends BasicViewHolder<LiveChatBean> {
        AttributeTextView contentView;

        public LiveImViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void bind2(LiveChatBean item, int position) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(item.userName);
            // left marks where the name ends. For userName "Ann" and message "hi" the text is "Ann
            // hi"; the name span covers 0 to 3 and the message span covers 3 to 6, space included.
            int left = ssb.length();
            // EXCLUSIVE_EXCLUSIVE keeps the name color from spreading onto the text appended right
            // after it.
            ssb.setSpan(new ForegroundColorSpan(getResources2().getColor(R.color.yoga_sub_color)), 0, left,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(" ");
            ssb.append(item.message);
            ssb.setSpan(new ForegroundColorSpan(getResources2().getColor(R.color.cn_white_base_color)), left, ssb.length(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(ssb);
        }
    }
}
