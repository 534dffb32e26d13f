/*
 * Fills the header row of an offline activity detail list from an OfflineActiveDetailBean. The
 * constructor looks up every child view once. bind then copies the activity's background image,
 * title, address, formatted start time, sponsor and participant count into those views. It also
 * subscribes click handlers through ViewClickBinder that capture the bound detail and listener:
 * the description opens its URL, the avatar opens the sponsor's space, and the address is passed
 * on to the adapter's listener.
 */
package com.rendalor.cn.module.topic.citywide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.model.bean.OfflineActiveDetailBean;
import com.rendalor.cn.utils.AppUtils;
import com.rendalor.cn.widget.ViewClickBinder;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 头部的viewholder
 */
public class TopHolder extends RecyclerView.ViewHolder {

    /**
     * Context used both for string resources and for starting activities from the click handlers.
     */
    private Context context;

    private SimpleDraweeView backgroundImage;
    private TextView nameText;
    private TextView addressText;
    private ImageView officialIcon;
    private TextView timeText;
    private TextView descText;

    private SimpleDraweeView avatarImage;
    private TextView nicknameText;
    private TextView applyNumText;

    private ConstraintLayout memberLayout;

    /**
     * Looks up each child view once so that bind can reuse them every time the holder is recycled.
     */
    TopHolder(final View itemView, Context context) {
        super(itemView);
        this.context = context;
        backgroundImage = itemView.findViewById(R.id.sdv_bg);
        nameText = itemView.findViewById(R.id.tv_active_name);
        addressText = itemView.findViewById(R.id.tv_active_address);
        officialIcon = itemView.findViewById(R.id.tv_official);
        timeText = itemView.findViewById(R.id.tv_active_time);
        descText = itemView.findViewById(R.id.tv_active_desc);

        avatarImage = itemView.findViewById(R.id.sdv_avatar);
        nicknameText = itemView.findViewById(R.id.tv_nickname);
        applyNumText = itemView.findViewById(R.id.tv_apply_num);

        memberLayout = itemView.findViewById(R.id.cl_member);
    }

    public void bind(final OfflineActiveDetailBean detail,final OfflineDetailAdapter.OnDetailActionListener listener){
        // activity_info, its location and its sponsor are dereferenced without null checks, so
        // bind expects the bean to carry all three.
        OfflineActiveDetailBean.ActivityInfo activity_info = detail.activity_info;
        //背景图
        FrescoLoader.loadImage(backgroundImage, activity_info.image);
        //主题
        nameText.setText(activity_info.title);
        //活动地址
        addressText.setText(activity_info.location.address);
        //活动时间
        timeText.setText(AppUtils.formatTime(activity_info.start_time));

        // With no tags the official icon is hidden, and it is shown only when the first tag equals
        // 1; any other first tag leaves the icon's visibility as it was.
        if(activity_info.tags == null || activity_info.tags.length == 0){
            officialIcon.setVisibility(View.GONE);
        }else if(activity_info.tags[0] == 1){//官方
            officialIcon.setVisibility(View.VISIBLE);
        }

        FrescoLoader.loadImage(avatarImage,activity_info.sponsor.avatar);
        nicknameText.setText(activity_info.sponsor.nickname);

        // The member row shows only for a nonzero count; for example, 12 participants is passed as
        // the string "12" into the add_yogi_count format.
        if(activity_info.participate_count == 0){
            memberLayout.setVisibility(View.GONE);
        }else{
            memberLayout.setVisibility(View.VISIBLE);
            applyNumText.setText(String.format(context.getString(R.string.add_yogi_count),String.valueOf(activity_info.participate_count)));
        }

        // Each subscriber's accept casts the clicked object to a View and forwards it to
        // onThrottleClick, which reads detail at click time.
        ViewClickBinder.bind(descText).subscribe(new ViewClickBinder.ClickConsumer(){
            @Override
            public void accept(Object clicked) throws Exception {
                onThrottleClick((View) clicked);
            }

            public void onThrottleClick(View v) {
                //活动简介
                ActivityNavigator.openUrl(context, detail.activity_info.description_url,
                        false, context.getString(R.string.active_desc), 0, 0, false);

            }
        });

        ViewClickBinder.bind(avatarImage).subscribe(new ViewClickBinder.ClickConsumer(){
            @Override
            public void accept(Object clicked) throws Exception {
                onThrottleClick((View) clicked);
            }

            public void onThrottleClick(View v) {
                //去 用户详情 页面
                context.startActivity(OtherSpaceActivity.getStartIntent(context,detail.activity_info.sponsor.uid));
            }
        });

        ViewClickBinder.bind(addressText).subscribe(new ViewClickBinder.ClickConsumer(){
            @Override
            public void accept(Object clicked) throws Exception {
                onThrottleClick((View) clicked);
            }

            // A null listener makes the address click do nothing.
            public void onThrottleClick(View v) {
                if(listener != null) listener.onHeaderClick();
            }
        });
    }
}
