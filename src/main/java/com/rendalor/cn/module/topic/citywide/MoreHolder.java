/*
 * Holds the list's more-members row: the whole item view is the tap target, and bind wires it to
 * call the adapter listener's onMoreClick, doing nothing when no listener was given.
 */
package com.rendalor.cn.module.topic.citywide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.widget.ViewClickBinder;

/**
 * desc:更多成员ViewHolder
 */
public class MoreHolder extends RecyclerView.ViewHolder {
    private View moreView;

    MoreHolder(View itemView) {
        super(itemView);
        moreView = itemView;
    }

    public void bind(OfflineDetailAdapter.OnDetailActionListener listener) {
        ViewClickBinder.bind(moreView).consume(new ViewClickBinder.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                if (listener!=null){
                    listener.onMoreClick();
                }
            }
        });
    }

}
