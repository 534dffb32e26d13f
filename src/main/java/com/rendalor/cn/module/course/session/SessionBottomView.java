/*
 * Draws a session's bottom action bar from one inflated layout that holds five alternative button
 * groups. setSession hides all five and then shows exactly one, or hides the whole bar when status
 * is 1. Six views are bound for clicks. Each click reaches accept, and dispatchClick maps the view
 * id to one of four ActionListener callbacks. Until setOnBottomActionListener is called, clicks
 * are dropped, and until setSession is called, the groups keep their layout visibility.
 */
package com.rendalor.cn.module.course.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.widget.ViewClickBinder;

/**
 * ClickConsumer is used raw, so accept receives an Object and casts it to View.
 */
public class SessionBottomView extends LinearLayout implements ViewClickBinder.ClickConsumer {
    private ActionListener listener;
    private ConstraintLayout joinOnlyLayout;
    private TextView joinText;
    private ConstraintLayout joinLayout;
    private TextView joinTryText;
    private ConstraintLayout joinTryFreeLayout;
    private TextView joinTryFreeText;
    private ConstraintLayout yobiVipLayout;
    private ConstraintLayout tryFreeLayout;
    private Button yobiButton;
    private TextView remindVipText;
    private ImageView triangleIcon;
    private TextView remindContentText;
    private TextView tryFreeText;

    @Override
    public void accept(Object view) throws Exception {
        dispatchClick((View) view);
    }

    public interface ActionListener {
        //开始训练
        void onJoinSession();

        //兑换瑜币
        void onYobiExchange();

        //提示VIP
        void onRemindVip();

        //免费试看
        void onTryFreeSee();
    }

    public SessionBottomView(Context context) {
        this(context, null);
    }

    public SessionBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the layout's children become children of this
        // LinearLayout, and bindViews then looks them up.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_session_bottom, this, true);
        bindViews(rootView);
    }

    /**
     * The two join texts share onJoinSession, and the two preview layouts share onTryFreeSee. An
     * id not listed here is ignored.
     */
    public void dispatchClick(View view) throws Exception {
        switch (view.getId()) {
            case R.id.tv_join_session:
            case R.id.tv_join_session_try:
                if (listener != null) {
                    listener.onJoinSession();
                }
                break;
            case R.id.btn_yobi_exchange:
                if (listener != null) {
                    listener.onYobiExchange();
                }
                break;
            case R.id.tv_remind_vip:
                if (listener != null) {
                    listener.onRemindVip();
                }
                break;
            case R.id.cl_join_try_free_see:
            case R.id.cl_try_free_see:
                if (listener != null) {
                    listener.onTryFreeSee();
                }
                break;
        }
    }

    public void setOnBottomActionListener(ActionListener listener) {
        // Replaces any earlier listener. A null listener makes every click do nothing.
        this.listener = listener;
    }

    /**
     * Shows the button set that fits the session: joining while it is open to the user (with a
     * trial or a free preview beside it when it has one), else the yobi exchange and the VIP
     * reminder, or the free preview alone. A joined session needs no bar.
     */
    public void setSession(Session session) {
        // Every group is reset first, so moving from one session to another leaves no group from
        // the previous one showing.
        joinOnlyLayout.setVisibility(GONE);
        joinLayout.setVisibility(GONE);
        joinTryFreeLayout.setVisibility(GONE);
        yobiVipLayout.setVisibility(GONE);
        tryFreeLayout.setVisibility(GONE);
        // The groups below are still set when the bar is hidden, so they are ready if a later
        // session has another status.
        setVisibility(session.status == 1 ? GONE : VISIBLE);
        // Examples: an available non-trial session with a preview shows the join-and-preview
        // group. An unavailable session with a preview and no yobi option shows the preview group
        // alone. An unavailable session with neither shows the yobi/VIP group with the yobi button
        // hidden.
        if (session.available()) {
            if (session.is_trial) {
                joinLayout.setVisibility(VISIBLE);
            } else if (session.isShowPreview()) {
                joinTryFreeLayout.setVisibility(VISIBLE);
            } else {
                joinOnlyLayout.setVisibility(VISIBLE);
            }
        } else if (session.isShowPreview() && !session.availableInYobi()) {
            tryFreeLayout.setVisibility(VISIBLE);
        } else {
            yobiVipLayout.setVisibility(VISIBLE);
            // Only the yobi button depends on availableInYobi. The VIP reminder in this group
            // stays visible.
            yobiButton.setVisibility(session.availableInYobi() ? VISIBLE : GONE);
        }
    }

    private void bindViews(View rootView) {
        joinOnlyLayout = rootView.findViewById(R.id.cl_join_session_only);
        joinText = rootView.findViewById(R.id.tv_join_session);

        joinLayout = rootView.findViewById(R.id.cl_join_session);
        joinTryText = rootView.findViewById(R.id.tv_join_session_try);

        joinTryFreeLayout = rootView.findViewById(R.id.cl_join_try_free_see);
        joinTryFreeText = rootView.findViewById(R.id.tv_join_try_free_see);

        yobiVipLayout = rootView.findViewById(R.id.cl_yobi_and_vip);
        tryFreeLayout = rootView.findViewById(R.id.cl_try_free_see);
        yobiButton = rootView.findViewById(R.id.btn_yobi_exchange);
        remindVipText = rootView.findViewById(R.id.tv_remind_vip);
        triangleIcon = rootView.findViewById(R.id.iv_triangle);
        remindContentText = rootView.findViewById(R.id.tv_remind_content);
        tryFreeText = rootView.findViewById(R.id.tv_try_free_see);
        // Only these six views take clicks, and each one's id must match a case in dispatchClick
        // to have any effect.
        ViewClickBinder.bind(this, joinText, joinTryText, yobiButton, remindVipText, joinTryFreeLayout, tryFreeLayout);
    }

}
