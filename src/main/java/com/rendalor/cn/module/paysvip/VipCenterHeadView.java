/*
 * Builds the membership center header and shows it in one of three modes. If the user has a card,
 * it shows a ViewPager of cards with a page indicator. If the recommend bean carries usable
 * top-area data and there is no card, it shows the new group with a title, a subtitle and a
 * horizontal benefit list. Otherwise it shows the old group with a description line. setListener
 * should come before setData: it installs the page listener that moves the indicator, and
 * updateView passes the stored listener into the card and benefit adapters. Each mode also sets
 * the height of the top view and the top margin of the avatar line.
 */
package com.rendalor.cn.module.paysvip;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.rendalor.cn.R;
import com.rendalor.cn.components.banner.BannerIndicator;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.module.paysvip.adapter.VipRightAdapter;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.UiStyleUtils;
import com.rendalor.h2.model.UserCardInfo;
import com.rendalor.h2.model.VipCenterBean;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.HorizontalRecyclerView;
import com.rendalor.ui.widget.AttributeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class VipCenterHeadView extends ConstraintLayout {


    private AttributeView topView;
    private SimpleDraweeView avatar;
    private TextView nickname;
    private ImageView vipIcon;
    private TextView desc;
    private View avatarLine;

    private ViewPager viewPager;
    private BannerIndicator indicator;


    /**
     * updateView always makes exactly one of these two groups visible and sets the other to GONE.
     */
    private Group oldGroup;
    private Group newGroup;
    private SimpleDraweeView avatarNew;
    private TextView nicknameNew;
    private ImageView vipIconNew;
    private TextView title;
    private TextView subtitle;
    private HorizontalRecyclerView rightList;

    private VipCenterBean data;
    private VipCenterCallback listener;
    /**
     * Taken from the bean in setData; updateView uses it both to choose the mode and to feed the
     * card pager.
     */
    private UserCardInfo cardInfo;

    public VipCenterHeadView(Context context) {
        this(context, null);
    }

    public VipCenterHeadView(Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCenterHeadView(Context context,
                             @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with this view as the root and attaches the result, so the child views are
        // found inside this layout.
        bindViews(LayoutInflater.from(context).inflate(R.layout.item_vip_recommend_header, this, true));
    }

    public void setListener(VipCenterCallback listener) {
        this.listener = listener;

        // Puts a 12dp gap between adjacent card pages.
        viewPager.setPageMargin(CommonUtil.dpToPx(getContext(), 12.0F));

        // Each call installs a new page change listener in place of the previous one.
        initPager();
    }


    public void setData(VipCenterBean data) {
        this.data = data;

        // data must be non-null, because it is dereferenced here without a check.
        this.cardInfo  = data.getUserCardInfo();
        updateView();
    }


    private void updateView(){

        User user = UserUtil.getCurrentUser();

        boolean hasCard = cardInfo != null && cardInfo.hasCard();

        // The card takes priority: top-area mode needs the whole chain to be non-null, isNotNull()
        // to be true, and no card.
        boolean hasTopData = data.mVipRecommendBean != null && data.mVipRecommendBean.topAreaBean != null && data.mVipRecommendBean.topAreaBean.isNotNull() && !hasCard;

        if(user != null){  //显示昵称
            int svipIcon = UiStyleUtils.getSvipIcon(user.userType, true);

            // The name and icon are written only to the views of the group that will be shown.
            if (hasTopData){
                nicknameNew.setText(user.nickName);
                vipIconNew.setImageResource(svipIcon);
            }else {
                nickname.setText(user.nickName);
                vipIcon.setImageResource(svipIcon);
            }
        }

        //显示头像
        if (user != null && !TextUtils.isEmpty(user.getAvatar())){
            // Falls back to the default user drawable when there is no user or the avatar is
            // empty.
            FrescoImageLoader2.setImageUri(hasTopData ? avatarNew : avatar, user.getAvatar());
        }else {
            FrescoImageLoader2.setResImage(hasTopData ? avatarNew : avatar, R.drawable.icon_user_default);
        }

        if (!hasTopData) {
            // Uses the fixed fallback description when the recommend bean is missing or its text
            // is empty.
            if (data.mVipRecommendBean != null && !TextUtils.isEmpty(data.mVipRecommendBean.user_vip_describe)) {
                desc.setText(data.mVipRecommendBean.user_vip_describe);
            } else {
                desc.setText("解锁2000+精品课程 每年节省4000元");
            }
        }else {
            title.setText(data.mVipRecommendBean.topAreaBean.getTitle());

            subtitle.setText(data.mVipRecommendBean.topAreaBean.getSubTitle());

            //左右列表
            VipRightAdapter adapter = new VipRightAdapter(1, listener);
            rightList.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(rightList.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rightList.setLayoutManager(layoutManager);
            adapter.setItems(data.mVipRecommendBean.topAreaBean.getBenefitList());

        }

        int topHeight;
        int lineMargin;
        if (hasCard){
            viewPager.setVisibility(VISIBLE);
            indicator.setVisibility(VISIBLE);
            indicator.setIndicatorSize(CommonUtil.dpToPx(getContext(), 3.0F), CommonUtil.dpToPx(getContext(), 10.0F));
            indicator.setIndicatorColor(getContext().getResources().getColor(R.color.btn_text_vip_color), getContext().getResources().getColor(R.color.vip_end_color_20));

            // Sizes the indicator to the card count and resets it to the first dot, to match the
            // new adapter starting at page 0.
            indicator.setCount(cardInfo.getCenterCard().size());
            indicator.setCurrent(0);

            VipCardAdapter vipCardAdapter=new VipCardAdapter(getContext(), R.layout.item_vip_card_info_new, cardInfo.getCenterCard(),listener);
            // Keeps up to five pages on each side of the current page alive.
            viewPager.setOffscreenPageLimit(5);
            viewPager.setAdapter(vipCardAdapter);

            // getDimension returns float pixels; the cast drops the fraction.
            topHeight = (int) getResources().getDimension(R.dimen.dp_257);
            lineMargin = (int) getResources().getDimension(R.dimen.dp_164);

            newGroup.setVisibility(GONE);
            oldGroup.setVisibility(VISIBLE);
        }else if (hasTopData){

            topHeight = (int) getResources().getDimension(R.dimen.dp_282);
            lineMargin = (int) getResources().getDimension(R.dimen.dp_282);

            newGroup.setVisibility(VISIBLE);
            oldGroup.setVisibility(GONE);

            viewPager.setVisibility(GONE);
            indicator.setVisibility(GONE);
        }else {
            topHeight = (int) getResources().getDimension(R.dimen.dp_176);
            lineMargin = (int) getResources().getDimension(R.dimen.dp_176);

            newGroup.setVisibility(GONE);
            oldGroup.setVisibility(VISIBLE);

            viewPager.setVisibility(GONE);
            indicator.setVisibility(GONE);
        }

        // Applies the height and margin for the chosen mode; the layout params are set back so
        // that a new layout pass runs.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) topView.getLayoutParams();
        layoutParams.height = topHeight;
        topView.setLayoutParams(layoutParams);

        LayoutParams avatarLineParams = (LayoutParams) avatarLine.getLayoutParams();
        avatarLineParams.topMargin = lineMargin;
        avatarLine.setLayoutParams(avatarLineParams);

    }

    public void initPager(){
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dot in step with the current card page.
                indicator.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void bindViews(View view) {
        topView = view.findViewById(R.id.view_top);
        avatar = view.findViewById(R.id.sdv_avatar);
        nickname = view.findViewById(R.id.tv_nickname);
        vipIcon = view.findViewById(R.id.iv_vip);
        desc = view.findViewById(R.id.tv_desc);
        avatarLine = view.findViewById(R.id.avatar_line);
        viewPager = view.findViewById(R.id.view_pager);
        indicator = view.findViewById(R.id.banner_indicator);

        oldGroup = view.findViewById(R.id.gp_old);
        newGroup = view.findViewById(R.id.gp_new);
        avatarNew = view.findViewById(R.id.sdv_avatar_new);
        nicknameNew = view.findViewById(R.id.tv_nickname_new);
        vipIconNew = view.findViewById(R.id.iv_vip_new);
        title = view.findViewById(R.id.tv_title);
        subtitle = view.findViewById(R.id.tv_subtitle);
        rightList = view.findViewById(R.id.rv_vip_right);
    }
}
