/*
 * Builds the panel for the right choice list: a ListView over a dimming overlay, shown inside a
 * PopupWindow. Construction inflates item_expand into this RelativeLayout, creates a
 * RightChoiceAdapter from the given strings and type, and makes this view the adapter's click
 * listener. A row click first updates the adapter's highlight, then reports position and text
 * through onRightChoiceSelected. showWithAnimation and dismissWithAnimation animate the overlay
 * and list; dismissWithAnimation closes the popup after the list animation ends.
 */
package com.rendalor.cn.widget.expandview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rendalor.cn.R;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;

import java.util.List;

/**
 * 展开右边选择框View
 */

public class RightChoiceView extends RelativeLayout implements RightChoiceAdapter.OnItemClickListener, ChoiceView {
    private Context context;
    private LayoutInflater inflater;
    private RightChoiceAdapter adapter;
    // 选择某个值后回调
    private OnSelectListener selectListener;
    private ListView listView;
    // 选前的ListView显示的内容
    private List<String> items;
    // 蒙层
    private View dimView;
    // 选择样式标识
    private int type = 0;


    /**
     * The fields are assigned before init because initAdapter reads type and items.
     */
    public RightChoiceView(Context context, List<String> items, int type) {
        super(context);
        this.type = type;
        this.items = items;
        init(context);
    }

    /**
     * context must be set before initView and initAdapter use it, and listView, found in initView,
     * must exist before bindAdapter attaches the adapter.
     */
    private void init(Context context) {
        this.context = context;
        initView();
        initAdapter();
        bindAdapter();
    }

    private void initView() {
        // The inflater is fetched via the PrivacyApiTransform wrapper, given this method's
        // qualified name as a label.
        inflater = (LayoutInflater) PrivacyApiTransform.getSystemService("com.rendalor.cn.widget.expandview.RightChoiceView.initView()",context, Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes lv_expand and view_dark its children, so the lookups below
        // find them.
        inflater.inflate(R.layout.item_expand, this, true);
        listView = findViewById(R.id.lv_expand);
        dimView = findViewById(R.id.view_dark);

    }

    private void initAdapter() {
        adapter = new RightChoiceAdapter(context, items, type);
    }


    /**
     * 绑定适配器
     */
    private void bindAdapter() {
        listView.setAdapter(adapter);
        // Row clicks come back to this view, which updates the highlight and then calls the select
        // listener.
        adapter.setOnItemClickListener(this);
    }

    /**
     * 获取右边ListView的adapter
     */
    public RightChoiceAdapter getmRightChoiceAdapter() {
        return adapter;
    }

    /**
     * 使用动画隐藏选择框，动画结束后关闭弹窗
     */
    public void dismissWithAnimation(final PopupWindow popupWindow) {
        // When a view or the context is missing, no animation runs and the popup stays open.
        if (listView != null && dimView != null && context != null) {
            // Setting the overlay invisible before the fade-out means it remains hidden after the
            // animation ends.
            dimView.setVisibility(View.INVISIBLE);
            dimView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.anim_alpha_3));
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_1);
            listView.startAnimation(animation);
            // The popup closes on the end of the list's scale animation; the overlay fade is not
            // waited on.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画结束后通过post()再关闭弹窗
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.dismiss();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void showWithAnimation() {
        if (listView != null && dimView != null && context != null) {
            // The overlay is shown before its fade-in starts, then the list scales in.
            dimView.setVisibility(View.VISIBLE);
            dimView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.anim_alpha_4));
            listView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_scale_2));
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Clicks are ignored entirely when no listener is set or the list is empty, so the
        // highlight does not move either.
        if (selectListener != null && adapter != null && adapter.getCount() > 0) {
            // A click on the current row returns false here with no redraw, yet
            // onRightChoiceSelected still fires below.
            adapter.selectPosition(position);
            selectListener.onRightChoiceSelected(position, (String) adapter.getItem(position));
        }
    }

    /**
     * 设置ListView的数据
     */
    public void setmChoiceItemTextList(List<String> items) {
        // Updates the stored items so that getmChoiceItemTextList matches the adapter. The
        // previously selected index carries over to the new data.
        this.items = items;
        adapter.setItems(items);
    }

    /**
     * 设置选择某项后的回调接口
     */
    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public List<String> getmChoiceItemTextList() {
        return items;
    }

    /**
     * 选择某项后的回调接口
     */
    public interface OnSelectListener {
        /**
         * 选择某项后的回调
         *
         * @param position 右边ListView选择的Item的位置
         * @param text     右边选择的Item的文本
         */
        void onRightChoiceSelected(int position, String text);
    }
}
