/*
 * Binds the "more" row at the end of a section. Its item is an ActiveCenterItem whose type decides
 * the divider and the click target. Type 1 opens UserJoinActiveActivity directly. Every other type
 * asks the listener to show more, and types 101 and 0 also record a block click.
 */
package com.rendalor.h2.ui.active.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.active.ActiveActionListener;
import com.rendalor.h2.ui.active.ActiveCenterItem;
import com.rendalor.h2.ui.active.UserJoinActiveActivity;

/**
 *更多
 */
public class FootViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TextView textView;
    private View lineView;
    private ActiveActionListener listener;

    public FootViewHolder(View itemView, ActiveActionListener listener) {
        super(itemView);
        bindViews(itemView);
        this.listener = listener;
    }


    @Override
    public void bind2(Object item, int position) {

        // The text view's height is set explicitly. If no layout params are attached yet, new
        // match-parent, wrap-content params are created.
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // ActiveAdapter creates this holder only for ActiveCenterItem entries that are not
        // headers, which this cast depends on.
        ActiveCenterItem activeCenterItem = (ActiveCenterItem) item;
        // Types 1 and 101 show the divider line. Both branches set zero padding and a 45dp height,
        // so only the divider differs.
        if (activeCenterItem.type == 1 || activeCenterItem.type == 101) {
            lineView.setVisibility(View.VISIBLE);
            textView.setPadding(0,0,0,0);
            layoutParams.height = getResources2().getDimensionPixelSize(R.dimen.dp_45);
        } else {
            lineView.setVisibility(View.GONE);
            textView.setPadding(0, 0, 0, 0);
            layoutParams.height = getResources2().getDimensionPixelSize(R.dimen.dp_45);
        }

        textView.setLayoutParams(layoutParams);
        // The click lambda captures this bind's item.
        ViewClickHelper.of(itemView).subscribe(view -> onMoreClick(activeCenterItem, view));
    }

    private void onMoreClick(ActiveCenterItem item, View view) throws Exception {
        if (item.type == 1) {
            startActivitySafely(UserJoinActiveActivity.createIntent(itemView.getContext()));
        } else {
            // Without a listener, neither onShowMore nor the block click happens.
            if (listener == null) return;
            listener.onShowMore(item);
            // Type 101 records block 28 and type 0 records block 29. These are the same block
            // numbers ActiveAdapter reports as partner and challenge exposure.
            if(item.type==101){
                BlockClick.pageBlockDetail(0,28,"更多");
            }else if(item.type==0){
                BlockClick.pageBlockDetail(0,29,"更多");
            }
        }
    }


    private void bindViews(View rootView) {
        textView = rootView.findViewById(R.id.tv_txt);
        lineView = rootView.findViewById(R.id.line);

    }

}
