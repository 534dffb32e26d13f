/*
 * Binds a list of new-follower notices to RecyclerView rows. Each row shows the sender's name,
 * avatar, badge, time, action text and a follow toggle. The notices list is assigned from outside
 * and read by position on every bind, and getItemCount treats null as empty. Clicks change no data
 * here: follow changes and deletions go to the hosting FansNoticeActivity, so the adapter's
 * context must be that activity. Tapping the avatar opens the sender's space activity.
 */
package com.rendalor.cn.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.imageloader.ImageLoader;
import com.rendalor.cn.model.bean.NoticeDetailsBean;
import com.rendalor.cn.module.systemnotice.FansNoticeActivity;
import com.rendalor.cn.module.systemnotice.NoticeListener;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.ActionDialog;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FansNoticeAdapter extends RecyclerView.Adapter {
    Context context;
    private NoticeListener listener;
    /**
     * Public and assigned by the caller. A null list gives zero rows, and binding reads the list
     * by position.
     */
    public List<NoticeDetailsBean> notices;

    public FansNoticeAdapter(Context context, NoticeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public int getItemCount() {
        return this.notices == null ? 0 : this.notices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No view type is overridden, so every row inflates this one layout.
        return new FansNoticeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.newfans_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FansNoticeViewHolder.
        FansNoticeViewHolder fansNoticeViewHolder = (FansNoticeViewHolder) holder;
        final NoticeDetailsBean bean = this.notices.get(position);
        // All binding after fetching the bean sits in this try block. Any exception is only
        // printed, and the row stays bound as far as it got, so some views may still show a
        // recycled row's data.
        try {
            TextView childAt;
            fansNoticeViewHolder.name.setText(bean.username);
            // messagetime is taken as seconds, so 1600000000 becomes 1600000000000 ms before the
            // fixed pattern formats it in the device's default time zone.
            String time = CommonUtils.formatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(new Date(bean.messagetime * 1000L)));
            // A messagetime of 0 yields an epoch date in 1970. If the formatted text still
            // contains 1970, the time is blanked instead of shown.
            if (time.contains("1970")) {
                fansNoticeViewHolder.time.setText("");
            } else {
                fansNoticeViewHolder.time.setText(time);
            }
            fansNoticeViewHolder.body.setText(bean.action);
            // Badges follow a priority: auth beats artist, and artist beats member level. For
            // example, auth 0, artist 1 and member_level 4 shows the famous badge, not the SVIP
            // one.
            if (bean.auth == 1 || bean.artist == 1 || bean.member_level > 1) {
                fansNoticeViewHolder.userIcon.setVisibility(View.VISIBLE);
                if (bean.auth == 1) {
                    fansNoticeViewHolder.userIcon.setImageResource(R.drawable.cn_person_auth);
                } else if (bean.artist == 1) {
                    fansNoticeViewHolder.userIcon.setImageResource(R.drawable.cn_person_famous);
                } else if (bean.member_level > 1) {
                    // Only levels 2 to 5 have a badge. A level such as 6 reaches default and hides
                    // the icon that was just made visible.
                    switch (bean.member_level) {
                        case 2:
                            fansNoticeViewHolder.userIcon.setImageResource(R.drawable.cn_person_vip);
                            break;
                        case 3:
                            fansNoticeViewHolder.userIcon.setImageResource(R.drawable.cn_person_vip_year);
                            break;
                        case 4:
                            fansNoticeViewHolder.userIcon.setImageResource(R.drawable.cn_person_svip);
                            break;
                        case 5:
                            fansNoticeViewHolder.userIcon.setImageResource(R.drawable.cn_person_svip_year);
                            break;
                        default:
                            fansNoticeViewHolder.userIcon.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                fansNoticeViewHolder.userIcon.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(fansNoticeViewHolder.icon, bean.logo);
            fansNoticeViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Each click handler wraps its work in matching enter and exit calls to the
                    // tracing engine.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Intent intent = new Intent();
                    // The opened activity gets the sender's uid under the other_uid extra.
                    intent.putExtra("other_uid", bean.uid);
                    intent.setClass(FansNoticeAdapter.this.context, OtherSpaceActivity.class);
                    FansNoticeAdapter.this.context.startActivity(intent);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The follow button's first child must be a TextView. Background, text colour and
            // label are reset on every bind because a recycled row may carry the opposite state.
            TextView textView = (TextView) fansNoticeViewHolder.followAction.getChildAt(0);
            if (bean.isFollow == 1) {
                childAt = textView;
                fansNoticeViewHolder.followAction.setBackgroundResource(R.drawable.button_gry_bg);
                childAt.setTextColor(this.context.getResources().getColor(R.color.cn_textview_low_remind_color));
                childAt.setText(this.context.getString(R.string.user_followed));
            } else {
                childAt = textView;
                fansNoticeViewHolder.followAction.setBackgroundResource(R.drawable.button_follow_bg);
                childAt.setTextColor(this.context.getResources().getColor(R.color.cn_yoga_base_normal_color));
                childAt.setText(this.context.getString(R.string.user_follow));
            }
            fansNoticeViewHolder.followAction.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Unfollowing goes through a confirmation dialog whose cancel-action slot runs
                    // the change, while following happens at once. Both pass the current state as
                    // a string, such as "1" when followed, together with uid, the notice _id and
                    // the bind-time position, and leave the update to the activity.
                    if (bean.isFollow == 1) {
                        YogaCommonDialog.Builder builder = YogaCommonDialog.builder(FansNoticeAdapter.this.context);
                        builder.message = FansNoticeAdapter.this.context.getString(R.string.cancal_follow);
                        builder.cancelText = FansNoticeAdapter.this.context.getString(R.string.confirm);
                        builder.submitText = FansNoticeAdapter.this.context.getString(R.string.cancel);
                        builder.cancelAction = new YogaCommonDialog.CancelAction() {
                            @Override
                            public void perform() {
                                ((FansNoticeActivity) FansNoticeAdapter.this.context).changeFollow("" + bean.isFollow, bean.uid, bean._id, position);
                            }
                        };
                        builder.build().show();
                    } else {
                        ((FansNoticeActivity) FansNoticeAdapter.this.context).changeFollow("" + bean.isFollow, bean.uid, bean._id, position);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // A long press on the row offers deletion through a reused option dialog.
            fansNoticeViewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                public final boolean onLongClick(View view) {
                    String string = FansNoticeAdapter.this.context.getString(R.string.warning);
                    // The numeric id becomes a string, for example 42 becomes "42", and is sent
                    // with _id to deleteNotice.
                    final String str = bean.id + "";
                    final String str2 = bean._id;
                    final ActionDialog actionDialog = new ActionDialog(FansNoticeAdapter.this.context, (byte) 0);
                    actionDialog.setContentView(R.layout.my_dialog_layout);
                    actionDialog.setCanceledOnTouchOutside(true);
                    actionDialog.show();
                    // Of the four option rows only the first stays; it is relabelled as delete,
                    // and the other three are hidden.
                    RelativeLayout relativeLayout = (RelativeLayout) actionDialog.findViewById(R.id.gender_1);
                    ((RelativeLayout) actionDialog.findViewById(R.id.gender_2)).setVisibility(View.GONE);
                    ((RelativeLayout) actionDialog.findViewById(R.id.gender_3)).setVisibility(View.GONE);
                    ((RelativeLayout) actionDialog.findViewById(R.id.gender_4)).setVisibility(View.GONE);
                    ((TextView) actionDialog.findViewById(R.id.dialog_title)).setText(string);
                    ((TextView) actionDialog.findViewById(R.id.text_1)).setText(FansNoticeAdapter.this.context.getString(R.string.post_option_delete));
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            ((FansNoticeActivity) FansNoticeAdapter.this.context).deleteNotice(str, str2);
                            // The dialog closes right after the delete request is handed to the
                            // activity.
                            actionDialog.cancel();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    actionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public final void onCancel(DialogInterface dialogInterface) {
                        }
                    });
                    // Returning true consumes the long press, so the row does not also receive a
                    // click.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the row's child views once per inflated layout, so that binding does no view
     * lookups.
     */
    final class FansNoticeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout followAction;
        private SimpleDraweeView icon;
        private LinearLayout layout;
        private TextView name;
        private TextView body;
        private TextView time;
        private ImageView userIcon;

        FansNoticeViewHolder(View view) {
            super(view);
            this.layout = (LinearLayout) view.findViewById(R.id.ll_item);
            this.followAction = (LinearLayout) view.findViewById(R.id.follow_action);
            this.icon = (SimpleDraweeView) view.findViewById(R.id.sdv_fans_user_icon);
            this.name = (TextView) view.findViewById(R.id.name);
            this.body = (TextView) view.findViewById(R.id.body);
            this.time = (TextView) view.findViewById(R.id.time);
            this.userIcon = (ImageView) view.findViewById(R.id.user_icon_pro);
        }
    }
}
