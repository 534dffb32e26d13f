/*
 * Binds one member row of the activity detail list: avatar, tag icon, nickname and level on every
 * bind, plus a status label that is handled only on the row whose uid matches the logged-in user.
 * The mode passed at construction picks how that label behaves. With 1 it shows a tappable sign-in
 * action until the member is signed in, with 2 a read-only signed or not-signed label, and any
 * other value hides it. Sign-in taps go back through the adapter's OnDetailActionListener with the
 * position captured at bind time, while avatar taps open that member's space page directly.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.manager.UserInfoManager;
import com.rendalor.cn.model.bean.OfflineActiveMember;
import com.rendalor.cn.utils.MemberTagUtils;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * desc:成员ViewHolder
 */
public class MemberHolder extends RecyclerView.ViewHolder {

    /**
     * Set once by the constructor; 1 and 2 are the only values bind treats specially, and every
     * other value hides the own-row status label.
     */
    private int mode;
    private Context context;
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView levelView;
    private TextView statusView;
    private ImageView statusIconView;

    /**
     * Views are looked up once here, so bind, which runs again on every recycle, only sets
     * content.
     */
    MemberHolder(View itemView, Context context, int mode) {
        super(itemView);
        this.context = context;
        this.mode = mode;
        avatarView = itemView.findViewById(R.id.sdv_avatar);
        nicknameView = itemView.findViewById(R.id.tv_nickname);
        levelView = itemView.findViewById(R.id.tv_level);
        statusView = itemView.findViewById(R.id.tv_status);
        statusIconView = itemView.findViewById(R.id.iv_status);
    }

    public void bind(OfflineActiveMember member, OfflineDetailAdapter.OnDetailActionListener listener,int position) {
        // 加载头像
        if (!TextUtils.isEmpty(member.avatar)){
            // An empty or null avatar URL falls back to the bundled default icon, so a reused row
            // does not keep the previous member's picture.
            FrescoLoader.loadUrl(avatarView,member.avatar);
        }else {
            FrescoLoader.loadResource(avatarView, R.drawable.icon_user_default);
        }
        // 显示标签
        int iconRes=MemberTagUtils.getTagIcon(member.auth==1,member.artist==1,member.member_level);
        // auth and artist are numeric flags where only 1 counts as true; MemberTagUtils picks a
        // single icon from them together with member_level.
        statusIconView.setImageResource(iconRes);
        nicknameView.setText(member.nickname);
        // level_number is a format string whose placeholder is filled with member.level, so the
        // resource must keep a specifier that accepts that value's type.
        levelView.setText(String.format(context.getString(R.string.level_number), member.level));
        // 显示状态
        if (member.uid.equals(UserInfoManager.getInstance().getUid())) {
            // 显示我自己的
            if (mode == 1) {
                // Only the mode 1 branch sets the label visible; the mode 2 branch leaves
                // visibility as it already is.
                statusView.setVisibility(View.VISIBLE);
                if (member.is_signin == 1) {
                    statusView.setText(context.getString(R.string.had_signin));
                    // 已完成
                    statusView.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                    statusView.setBackgroundResource(R.drawable.shape_rectangle_oval_999999);

                } else {
                    statusView.setText(context.getString(R.string.signin));
                    // 未完成
                    statusView.setTextColor(context.getResources().getColor(R.color.yoga_base_color));
                    // This unsigned mode 1 state is where bind sets the sign-in label, and the
                    // click check below depends on that text.
                    statusView.setBackgroundResource(R.drawable.shape_rectangle_ring_7d9ffc);
                }
            } else if (mode == 2) {
                if (member.is_signin == 1) {
                    statusView.setText(context.getString(R.string.had_signin));
                    // 已完成
                    statusView.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                    statusView.setBackgroundResource(R.drawable.shape_rectangle_oval_999999);

                } else {
                    // Mode 2 uses the same grey color and background for both states, so only the
                    // text tells them apart.
                    statusView.setText(context.getString(R.string.no_signin));
                    // 未完成
                    statusView.setTextColor(context.getResources().getColor(R.color.cn_textview_remind_color));
                    statusView.setBackgroundResource(R.drawable.shape_rectangle_oval_999999);
                }
            } else {
                statusView.setVisibility(View.GONE);
            }

        } else {
            // 显示别人的
            statusView.setVisibility(View.GONE);
        }
        // The tap handler is chosen by comparing the label's current text with the sign-in string
        // rather than by re-testing mode and is_signin, so the branches above must stay in step
        // with this check. Otherwise the listener is cleared, so a reused row stops forwarding
        // taps.
        if (statusView.getText().toString().equals(context.getString(R.string.signin))) {
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is the value passed to bind, not re-read at tap time, so it is
                        // the row index from the last bind.
                        listener.onSignClick(position);
                    }
                    // Reports the click to the analytics SDK after the listener has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            statusView.setOnClickListener(null);
        }
        ViewClickBinder.bind(avatarView).consume(new ViewClickBinder.ClickConsumer<View>() {
            @Override
            public void accept(View view) throws Exception {
                // Opens the member's space page with the uid captured during this bind.
                context.startActivity(OtherSpaceActivity.getStartIntent(context, member.uid));
            }
        });
    }


}
