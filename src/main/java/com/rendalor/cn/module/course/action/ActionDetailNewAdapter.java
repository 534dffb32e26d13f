/*
 * Builds the rows of an action detail page in a RecyclerView from a mixed item list: a video
 * header, titles, plain and collapsible text, a cover image, a horizontal strip of related
 * actions, single action rows, and practice program and session rows. getItemViewType maps each
 * item's class to a number from 1 to 9, createHolder inflates the layout for that number, and
 * bindItem passes the position to the matching holder, which reads and casts its own item. The
 * video holder stores its player view, head frame and a pause callback in public adapter fields.
 * mode picks the analytics page id for player clicks, and sourceType is sent as a value with
 * several tracked events.
 */
package com.rendalor.cn.module.course.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseAdapter;
import com.rendalor.cn.base.BaseViewHolder;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.components.analytics.PageActionTracker;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogasanasBean;
import com.rendalor.cn.module.course.play.PlayerFullScreenActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.model.ActionDetail;
import com.rendalor.h2.util.UserSession;
import com.rendalor.h2.widget.CoachVideoView;
import com.rendalor.ui.widget.AttributeRelativeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ActionDetailNewAdapter extends BaseAdapter {

    /**
     * Cast to Activity when the full-screen player is opened, so full-screen only starts when this
     * is an Activity; any other context throws inside that try block and is only printed.
     */
    public Context context;
    /**
     * Stays 0 until setSourceType is called; it is read when each event fires, not when the row is
     * bound.
     */
    private int sourceType;
    /**
     * 1 sends play and pause clicks under page id "183", any other value under "184"; the no-arg
     * constructor keeps 1 and leaves context and zoomListener null.
     */
    public int mode = 1;
    /**
     * Null until createHolder builds a video holder; each new video holder replaces it, so it
     * pauses through whatever coachVideoView holds at that moment.
     */
    public PauseListener pauseListener;

    public interface PauseListener {
        void onPause();
    }

    /**
     * Written by each VideoHolder constructor; the holder methods that reset, play, pause and read
     * progress all go through this field, so they act on the most recently created video holder's
     * view.
     */
    public CoachVideoView coachVideoView;
    /**
     * The video holder's head frame, stored by its constructor; nothing in this adapter reads it.
     */
    public FrameLayout container;
    /**
     * Called after the full-screen activity is started; with the no-arg constructor it is null,
     * and the resulting exception is caught in onFullScreenClick.
     */
    public ZoomListener zoomListener;
    public ActionDetailNewAdapter() {
    }
    public ActionDetailNewAdapter(int mode, Context context, ZoomListener zoomListener) {
        this.mode = mode;
        this.context = context;
        this.zoomListener = zoomListener;
    }

    public interface ZoomListener {
        void onZoomClick();
    }

    /**
     * The numbers here must match the cases in createHolder: for example, a SessionItem returns 7,
     * which inflates item_practice_group_session with a SessionHolder. An item of any other class
     * falls back to 1, the title row, whose bind leaves the text unchanged when the item is not a
     * TitleItem.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItems().get(position);
        if (item instanceof ExtendItemBuilder.TitleItem) {
            return 1;
        } else if (item instanceof ExtendItemBuilder.TextItem) {
            return 2;
        } else if (item instanceof ExtendItemBuilder.SubtitleItem) {
            return 3;
        } else if (item instanceof ExtendItemBuilder.ImageListItem) {
            return 4;
        } else if (item instanceof ExtendItemBuilder.ActionListItem) {
            return 5;
        } else if (item instanceof ExtendItemBuilder.PracticeItem) {
            return 6;
        } else if (item instanceof ExtendItemBuilder.SessionItem) {
            return 7;
        } else if (item instanceof ExtendItemBuilder.ActionItem2) {
            return 8;
        }else if (item instanceof ActionDetail) {
            return 9;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns BaseViewHolder subclasses.
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Each view type gets its own layout and holder; the holders keep their view lookups from
     * construction, so bind only fills in data.
     */
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_titile, parent, false);
                return new HeadHolder(headView);
            case 2:
                View strView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_describe, parent, false);
                return new StrHolder(strView);
            case 3:
                View lengthStrView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_length_str, parent, false);
                return new LengthStrHolder(lengthStrView);
            case 4:
                View imgsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_img, parent, false);
                return new ImgsHolder(imgsView);
            case 5:
                View actView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_act, parent, false);
                return new ActHolder(actView);
            case 6:
                View programView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_program, parent, false);
                return new ProgramHolder(programView);
            case 7:
                View sessionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_group_session, parent, false);
                return new SessionHolder(sessionView);
            case 8:
                View actListView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_act_list, parent, false);
                return new ActListHolder(actListView);
            case 9:
                View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_video, parent, false);
                VideoHolder videoHolder = new VideoHolder(videoView);
                // The pause callback is copied out right after construction so it is available
                // before the row is bound.
                pauseListener = videoHolder.pauseListener;
                return videoHolder;
            default:
                // Any type outside 1 to 9 gets the head layout with a HeadHolder, which only fills
                // tv_title when the item is a TitleItem.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_head, parent, false);
                return new HeadHolder(view);
        }
    }

    /**
     * Program and session holders receive their item already cast, so a wrong item class at those
     * positions throws ClassCastException here; the other holders check the item class themselves
     * and skip it if it does not match.
     */
    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            ((HeadHolder) holder).bind(position);
        } else if (holder instanceof StrHolder) {
            ((StrHolder) holder).bind(position);
        } else if (holder instanceof LengthStrHolder) {
            ((LengthStrHolder) holder).bind(position);
        } else if (holder instanceof ImgsHolder) {
            ((ImgsHolder) holder).bind(position);
        } else if (holder instanceof ActHolder) {
            ((ActHolder) holder).bind(position);
        }  else if (holder instanceof ProgramHolder) {
            ((ProgramHolder) holder).bindData((ExtendItemBuilder.PracticeItem) getItems().get(position), position);
        } else if (holder instanceof SessionHolder) {
            ((SessionHolder) holder).bindSession((ExtendItemBuilder.SessionItem) getItems().get(position), position);
        }else if (holder instanceof ActListHolder) {
            ((ActListHolder) holder).bind(position);
        } else if (holder instanceof VideoHolder) {
            // Goes through BaseViewHolder.bind, which VideoHolder overrides.
            holder.bind(position);
        }

    }
    /**
     * Shows a TitleItem's title; it is also used for unknown view types.
     */
    public class HeadHolder extends BaseViewHolder {

        TextView titleView;

        HeadHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.TitleItem) {
                ExtendItemBuilder.TitleItem titleItem = (ExtendItemBuilder.TitleItem) getItems().get(position);
                titleView.setText(titleItem.title);
            }
        }
    }

    public class StrHolder extends BaseViewHolder {

        TextView contentView;

        StrHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.TextItem) {
                ExtendItemBuilder.TextItem textItem = (ExtendItemBuilder.TextItem) getItems().get(position);
                contentView.setText(textItem.text);
            }
        }
    }

    /**
     * Shows a SubtitleItem that is cut to two lines with a "show more" bar when it is long, and
     * expands fully on tap.
     */
    public class LengthStrHolder extends BaseViewHolder {

        TextView contentView;
        RelativeLayout showLayout;

        LengthStrHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
            showLayout = itemView.findViewById(R.id.rl_show);
            // Used only to measure the text for the collapse test, not to draw it.
            paint = new Paint();
            paint.setTextSize(13);
        }

        private Paint paint;
        /**
         * Once the bar is tapped, later binds on this same holder take the non-collapsing branch
         * and keep the bar hidden.
         */
        private boolean expanded = false;

        /**
         * The text counts as long when its measured width is more than two rows of available
         * width. For example, with 1000 px available, a text measuring 2400 px gives 1200 > 1000
         * and is collapsed; one measuring 1800 px gives 900 and shows the full text without the
         * bar.
         */
        public void bind(int position) {
            float textWidth = 0;
            if (getItems().get(position) instanceof ExtendItemBuilder.SubtitleItem) {
                ExtendItemBuilder.SubtitleItem subtitleItem = (ExtendItemBuilder.SubtitleItem) getItems().get(position);
                if (paint != null) {
                    textWidth = paint.measureText(subtitleItem.text);
                }
                // Available row width is the screen width minus the horizontal item padding on
                // both sides.
                float width = CommonUtil.getScreenWidth() - itemView.getContext().getResources().getDimension(R.dimen.item_padding_internal_horizontal) * 2;
                // long text is collapsed to two lines with a "show more" bar until expanded
                if (textWidth/2 > width && !expanded) {
                    contentView.setMaxLines(2);
                    contentView.setEllipsize(TextUtils.TruncateAt.END);
                    showLayout.setVisibility(View.VISIBLE);
                }else{
                    showLayout.setVisibility(View.GONE);
                }
                contentView.setText(subtitleItem.text);
            }
            // The tap handler is bound on every bind, even when the item is not a SubtitleItem. It
            // logs the click, marks the holder as expanded, hides the bar and removes the line
            // limit.
            ViewClickHelper.bindClick(view -> {
                AnalyticsUtil.trackClickGeneral("184",227, sourceType,"",0);
                expanded = true;
                showLayout.setVisibility(View.GONE);
                contentView.setMaxLines(Integer.MAX_VALUE);
            }, showLayout);
        }
    }

    /**
     * Shows only the first image of an ImageListItem, or the default shape when the list is null
     * or empty.
     */
    public class ImgsHolder extends BaseViewHolder {

        SimpleDraweeView coverView;

        ImgsHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
        }

        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.ImageListItem) {
                ExtendItemBuilder.ImageListItem imageListItem = (ExtendItemBuilder.ImageListItem) getItems().get(position);
                if (imageListItem.images != null && imageListItem.images.size() > 0) {
                    FrescoImageLoader2.setImageUri(coverView, imageListItem.images.get(0));
                } else {
                    FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default);
                }
            }
        }
    }

    /**
     * Hosts a horizontal list of related actions. The layout manager, spacing decoration and inner
     * adapter are set up once per holder, so bind only swaps the inner items.
     */
    public class ActHolder extends BaseViewHolder {

        RecyclerView recyclerView;
        private InnerAdapter innerAdapter;

        ActHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(new SpacesItemDecoration((int) itemView.getContext().getResources().getDimension(R.dimen.item_padding_internal_horizontal), 7));
            innerAdapter = new InnerAdapter();
            recyclerView.setAdapter(innerAdapter);
        }

        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.ActionListItem) {
                ExtendItemBuilder.ActionListItem actionListItem = (ExtendItemBuilder.ActionListItem) getItems().get(position);
                innerAdapter.setItems(actionListItem.actions);
            }
        }

        /**
         * Has one view type, so every related action uses item_action_detail_act_inner; getItems
         * inside it refers to this inner adapter's own list.
         */
        public class InnerAdapter extends BaseAdapter {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_detail_act_inner, parent, false);
                return new MyViewHolder(inflate);
            }

            public class MyViewHolder extends BaseViewHolder {

                SimpleDraweeView coverView;
                TextView titleView;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    coverView = itemView.findViewById(R.id.sdv_cover);
                    titleView = itemView.findViewById(R.id.tv_title);
                }

                /**
                 * Items are expected to be ActionBean, and the cast fails on anything else. A null
                 * bean leaves the recycled image and title as they were, and its tap does nothing.
                 */
                @Override
                public void bind(int position) {
                    YogasanasBean.ActionBean bean = (YogasanasBean.ActionBean) getItems().get(position);
                    if(bean != null) {
                        if (!TextUtils.isEmpty(bean.small_image)) {
                            FrescoImageLoader2.setImageUri(coverView, bean.small_image);
                        } else {
                            FrescoImageLoader2.setResImage(coverView, R.drawable.shape_default);
                        }
                        // An empty name leaves whatever title the recycled view last showed.
                        if (!TextUtils.isEmpty(bean.name)) {
                            titleView.setText(bean.name);
                        }
                    }
                    // The tap logs the action id, parsed to an int with CommonUtil.parseIntSafe,
                    // and opens that action's own detail screen.
                    ViewClickHelper.bindClick(view -> {
                        if (bean != null) {
                            AnalyticsUtil.trackClickGeneral("183",225, CommonUtil.parseIntSafe(bean.id),"",0);
                            itemView.getContext().startActivity(ActionDetailsActivity.newIntent(itemView.getContext(), bean.id, 1));
                        }
                    }, itemView);
                }
            }
        }
    }

    /**
     * Shows one ActionItem2 as a row; when its action is null, no image, title or tap handler is
     * set.
     */
    public class ActListHolder extends BaseViewHolder {

        SimpleDraweeView coverView;
        TextView titleView;

        ActListHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.sdv_cover);
            titleView = itemView.findViewById(R.id.tv_title);

        }

        public void bind(int position) {
            if (getItems().get(position) instanceof ExtendItemBuilder.ActionItem2) {
                ExtendItemBuilder.ActionItem2 actionItem = (ExtendItemBuilder.ActionItem2) getItems().get(position);
                if (actionItem.action != null) {
                    FrescoImageLoader2.setImageUri(coverView,actionItem.action.small_image);
                    titleView.setText(actionItem.action.name);
                    ViewClickHelper.bindClick(view -> {
                        AnalyticsUtil.trackClickGeneral("184",225, CommonUtil.parseIntSafe(actionItem.action.id),"",0);
                        itemView.getContext().startActivity(ActionDetailsActivity.newIntent(itemView.getContext(), actionItem.action.id, 1));
                    }, itemView);
                }
            }
        }
    }

    /**
     * Shows the video header for an ActionDetail item: the player, title, tag line, VIP badge and
     * coach link. It shares its player and head frame with the adapter through the adapter's
     * fields.
     */
    public class VideoHolder extends BaseViewHolder {
        TextView titleView;
        TextView tagView;
        ImageView stripeView;
        FrameLayout headView;
        CoachVideoView videoView;
        AttributeRelativeLayout coachLayout;
        TextView nameView;
        ImageView vipView;
        ActionDetail actionDetail;
        PauseListener pauseListener;

        VideoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            tagView = itemView.findViewById(R.id.tv_tag);
            stripeView = itemView.findViewById(R.id.iv_stripe);
            headView = itemView.findViewById(R.id.fl_head);
            videoView = itemView.findViewById(R.id.pltv);
            coachLayout = itemView.findViewById(R.id.view_2);
            nameView = itemView.findViewById(R.id.tv_name);
            vipView = itemView.findViewById(R.id.iv_vip);
            // Writes the adapter-wide fields, so the listener and pause code below use this view
            // until another video holder is created.
            coachVideoView = videoView;
            container = headView;
            pauseListener = ()->pauseVideo();
        }

        /**
         * Works through the adapter's coachVideoView field, so it is a no-op while that field is
         * null.
         */
        private void pauseVideo(){
            if(coachVideoView != null){
                coachVideoView.pause();
            }
        }

        @Override
        public void bind(int position) {
            if (getItems().get(position) instanceof ActionDetail) {
                // the video header is bound only once per holder
                if(actionDetail != null) return;
                ActionDetail actionDetail = (ActionDetail) getItems().get(position);
                this.actionDetail = actionDetail;
                setupVideo();
                setupListener();
                titleView.setText(actionDetail.getTitle());
                // The level title and subtitle are joined with no separator; the three tag groups
                // are then separated by four spaces.
                String tag0 = actionDetail.getLevelTitle() + actionDetail.getLevelSubTitle();
                String tag1 = joinTitles(actionDetail.getEffectTitle());
                String tag2 = joinTitles(actionDetail.getPlaceTitle());
                tagView.setText(tag0 + "    " + tag1 + "    " + tag2);


                // The VIP badge shows only when there is a coach video whose resource level is
                // true.
                if(actionDetail.getCoachVideo() == null){
                    vipView.setVisibility(View.INVISIBLE);
                }else {
                    vipView.setVisibility(actionDetail.getCoachVideo().getResourceLevel() ? View.VISIBLE : View.INVISIBLE);
                }
                // The coach row is hidden without a coach video; otherwise it shows the coach
                // video title and opens its link on tap.
                if (actionDetail.getCoachVideo() == null){
                    coachLayout.setVisibility(View.GONE);
                }else {
                    coachLayout.setVisibility(View.VISIBLE);
                    nameView.setText(actionDetail.getCoachVideo().getTitle());
                    ViewClickHelper.bindClick(this::onCoachClick, coachLayout);
                }
            }

        }

        /**
         * Only bound when a coach video exists. A resource level of true gates the link: VIP users
         * jump straight to it, and others get a dialog whose confirm button leads to openLogin.
         * When the level is false, anyone can jump to the link.
         */
        private void onCoachClick(View view) throws Exception{
            if (actionDetail.getCoachVideo().getResourceLevel()) {
                if (UserSession.isVip()) {
                    YogaJumpBean.jump(tagView.getContext(), actionDetail.getCoachVideo().getLink());
                } else {
                    YogaScaleDialog.create(coachLayout.getContext())
                            .setType(8)
                            .setConfirmListener(this::openLogin)
                            .build()
                            .show();
                }
            } else {
                YogaJumpBean.jump(tagView.getContext(), actionDetail.getCoachVideo().getLink());
            }
        }

        /**
         * Goes to the VIP center through ActivityRouter, which only does so for a logged-in user.
         */
        private void openLogin(){
            ActivityRouter.openVipCenterIfLoggedIn(coachLayout.getContext(), 1);
        }


        /**
         * Joins the titles with "/" by appending a slash after each one and then cutting the last
         * character. For example, ["A","B"] gives "A/B/" and then "A/B", and an empty list stays
         * "". The list must not be null.
         */
        private String joinTitles(List<String> titles){
            SpannableStringBuilder find = new SpannableStringBuilder();
            for (String str : titles) {
                find.append(str).append("/");
            }
            String s = find.toString();
            if (!TextUtils.isEmpty(s)) {//如果不是空字符
                s = s.substring(0, s.length() - 1);
            }
            return s;
        }

        /**
         * reset comes first so the state of any previous video is cleared before the new cover and
         * path are set. An empty URL shows the no-video state, yet the path is still passed on.
         */
        public void setupVideo(){
            coachVideoView.reset();
            coachVideoView.setCoverUrl(actionDetail.getLogoDetail());
            if (TextUtils.isEmpty(actionDetail.getVideoUrl())) {
                coachVideoView.showNoVideo();
            }
            coachVideoView.setVideoPath(actionDetail.getVideoUrl());
        }

        /**
         * Sends player events to analytics and handles the full-screen button. actionDetail, mode
         * and sourceType are read when each event fires.
         */
        public void setupListener(){
            coachVideoView.setOnInteractiveListener(new CoachVideoView.OnInteractiveListener(){
                @Override
                public void onPlayStateChanged(boolean playing) {
                    if(mode == 1) {
                        PageActionTracker.recordAction("",sourceType,playing,0, actionDetail.getVideoUrl());
                    }else {
                        PageActionTracker.recordAction("",sourceType,playing,0, actionDetail.getVideoUrl());
                    }
                }

                @Override
                public void onFullScreenClick() {
                    try {
                        Intent fullScreen = PlayerFullScreenActivity.createIntent(itemView.getContext(), actionDetail.getVideoUrl(), actionDetail.getLogoDetail(),
                                coachVideoView.getCurrentProgress(),0, coachVideoView.getMuteState(), coachVideoView.getPlayState());
                        ((Activity)context).startActivityForResult(fullScreen,1001);
                        zoomListener.onZoomClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onPlayClick() {
                    if(mode == 1) {
                        AnalyticsUtil.trackClickGeneral("183",228,sourceType ,"",0);
                    }else {
                        AnalyticsUtil.trackClickGeneral("184",228,sourceType,"",0);
                    }
                }
                @Override
                public void onPauseClick() {
                    if(mode == 1) {
                        AnalyticsUtil.trackClickGeneral("183",229,sourceType ,"",0);
                    }else {
                        AnalyticsUtil.trackClickGeneral("184",229,sourceType ,"",0);
                    }
                }
            });
        }
    }

    /**
     * The new value reaches events that fire after this call, including those from rows that are
     * already bound.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
