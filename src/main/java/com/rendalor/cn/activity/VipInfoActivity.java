/*
 * Shows the signed-in member's avatar, nickname and membership level, the end dates and days left,
 * and a sideways strip of privilege images with a bottom action button. onCreate binds the views,
 * then initData parses a JSON list of level records kept by MemberManager under "user_type_info".
 * It treats the first record as the current level and the second as the level that follows, and
 * picks icons, texts, colours and which privilege layout to show. initHorizontalScrollView fills
 * the strip; on screens narrower than 690dp it pages it in 330dp steps with a three-dot indicator.
 * Three fields are shared between listeners: left_scroll is written by the scroll listener, old_x
 * by touch-down, and select by setPoint, and the touch handler reads all of them. The bottom
 * labels set in initData are compared literally in onClick to choose the logged stat value.
 */
package com.rendalor.cn.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.ProductListBean;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.utils.MathUtil;
import com.rendalor.cn.widget.DisplayUtil;
import com.rendalor.cn.widget.SuperVipHorizontalScrollView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import com.rendalor.cn.module.paysvip.PayInfoActivity;

/**
 * 会员信息
 */

public class VipInfoActivity extends BasicActivity implements View.OnClickListener {
    //返回按钮
    private ImageView back;
    //标题
    private TextView title_name;
    /**
     * Hidden in initData; not used otherwise here.
     */
    private ImageView order_title;
    //头像
    private SimpleDraweeView photo;
    //昵称
    private TextView nick_name;
    //会员类型logo
    private ImageView status_icon;
    //vip使用图标
    private ImageView use_icon;
    //vip截止日期
    private TextView vip_info;
    //vip图片
    private ImageView vip_img;
    //vip标志
    private ImageView vip_icon;
    //剩余天数布局
    private RelativeLayout day_layout;
    //剩余天数
    private TextView remaining_days;
    /**
     * Both side views are hidden when a following level exists, making room for the next-status
     * row.
     */
    private View days_left_view;
    private View days_right_view;
    //vip有效期
    private TextView vip_time;
    private MemberManager mMemberManager;
    private ProductListBean.UserExtraPayList data;
    /**
     * First parsed record; stays null when the stored list is missing or empty, which sends
     * initData to the non-member branch.
     */
    private UserTypeInfo userTypeInfo;
    /**
     * Second parsed record, present only when the list holds more than one entry.
     */
    private UserTypeInfo nextUserTypeInfo;
    //到期后将恢复为的身份
    private RelativeLayout next_status_layout;
    private TextView next_status;
    //common privilege
    private LinearLayout common_privilege_layout;
    //svip privilege
    private LinearLayout super_privilege_layout;
    /**
     * Holds the nine privilege images; its ScrollViewListener reports each new horizontal offset
     * into left_scroll.
     */
    private SuperVipHorizontalScrollView mHScrollView;
    //权益详情
    private LinearLayout details_layout;
    //指示器
    private LinearLayout indicator_layout;
    //获取当前的位置
    private int left_scroll = 0;
    /**
     * Replaced on every myScroll call; only the latest posted runnable is referenced.
     */
    private Runnable mRunnable;
    private LinearLayout bottom_layout;
    private TextView bottom_text;
    private ImageView bottom_img;
    /**
     * X of the last ACTION_DOWN in the strip, compared at ACTION_UP to get swipe direction and
     * distance.
     */
    private float old_x = 0;
    /**
     * Width in pixels, set in initHorizontalScrollView before the touch listener that reads it is
     * attached.
     */
    private int screen_width = 0;
    private DisplayMetrics dm;
    /**
     * Created with the constructing thread's looper, so posted scrolls run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Current page of the strip, 0 to 2; written only by setPoint.
     */
    private int select = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info);
        // initView must run first because initData and the scroll setup write to the views it
        // looks up.
        initView();
        initData();
        initListener();
        initHorizontalScrollView();
    }

    /**
     * view初始化
     */
    private void initView() {
        //返回按钮
        back = findViewById(R.id.back);
        //标题
        title_name = findViewById(R.id.titleName);
        order_title = findViewById(R.id.order_title);
        //头像
        photo = findViewById(R.id.photo);
        //昵称
        nick_name = findViewById(R.id.nick_name);
        //权限icon
        status_icon = findViewById(R.id.status_icon);
        use_icon = findViewById(R.id.use_icon);
        //vip日期
        vip_info = findViewById(R.id.vip_info);
        //vip img
        vip_img = findViewById(R.id.vip_img);
        vip_icon = findViewById(R.id.vip_icon);
        day_layout = findViewById(R.id.day_layout);
        //剩余天数
        remaining_days = findViewById(R.id.remaining_days);
        days_left_view = findViewById(R.id.days_left_view);
        days_right_view = findViewById(R.id.days_right_view);
        vip_time = findViewById(R.id.vip_time);
        next_status_layout = findViewById(R.id.next_status_layout);
        next_status = findViewById(R.id.next_status);
        common_privilege_layout = findViewById(R.id.common_privilege_layout);
        super_privilege_layout = findViewById(R.id.super_privilege_layout);
        mHScrollView = findViewById(R.id.horizontalScrollView);
        details_layout = findViewById(R.id.details_layout);
        //指示器
        indicator_layout = findViewById(R.id.indicator_layout);
        //底部
        bottom_layout = findViewById(R.id.bottom_layout);
        //底部文字
        bottom_text = findViewById(R.id.bottom_text);
        //底部图标
        bottom_img = findViewById(R.id.bottom_img);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        mMemberManager = MemberManager.getInstance();
        data = (ProductListBean.UserExtraPayList) getIntent().getExtras().getSerializable("data");
        // The stored string is parsed as a list of UserTypeInfo; a null or empty result skips the
        // level block below.
        List<UserTypeInfo> userTypeInfos = GsonUtil.parseJsonWithGson(mMemberManager.getStringKay("user_type_info"), new TypeToken<List<UserTypeInfo>>() {
        }.getType());
        if (userTypeInfos != null && userTypeInfos.size() > 0) {
            userTypeInfo = userTypeInfos.get(0);
            // A second record means another level takes over when the current one ends.
            if (userTypeInfos.size() > 1) {
                nextUserTypeInfo = userTypeInfos.get(1);
                days_left_view.setVisibility(View.GONE);
                days_right_view.setVisibility(View.GONE);
                nextUserTypeInfo = userTypeInfos.get(1);
                next_status_layout.setVisibility(View.VISIBLE);
                // Levels 2, 3 and 4 each get a message; any other level hides only the text, so
                // next_status_layout itself stays visible.
                switch (nextUserTypeInfo.member_level) {
                    case 2:
                        next_status.setText("到期后将降级为基础会员");
                        break;
                    case 3:
                        next_status.setText("到期后将降级为基础年费会员");
                        break;
                    case 4:
                        next_status.setText("到期后将降级为高级会员");
                        break;
                    default:
                        next_status.setVisibility(View.GONE);
                        break;
                }

            } else {
                // A single record means nothing follows, so the row is hidden.
                next_status_layout.setVisibility(View.GONE);
            }
        }
        title_name.setText(getString(R.string.kt_vip));
        order_title.setVisibility(View.GONE);
        photo.setImageURI(Uri.parse(mMemberManager.getAvatar()));
        nick_name.setText(mMemberManager.getFirstName());
        // Both a current record and getUserType() of at least 2 are needed; for example a level-4
        // record with getUserType() of 1 still shows the non-member view.
        if (userTypeInfo != null && mMemberManager.getUserType() >= 2) {
            use_icon.setVisibility(View.VISIBLE);
            // Appending "000" to the number before parsing multiplies it by 1000 as text, so an
            // end_time of 5 becomes "5000".
            String currentEndTime = MathUtil.stampToDate(userTypeInfo.end_time + "000");
            String currentVipEndTime = "";
            switch (userTypeInfo.member_level) {
                case 2://已经是普通vip
                    status_icon.setImageResource(R.drawable.cn_person_vip);
                    use_icon.setImageResource(R.drawable.common_vip_use_icon);
                    vip_img.setImageResource(R.drawable.common_vip_img);
                    vip_icon.setImageResource(R.drawable.common_vip_icon);
                    // Keeps the first ten characters of the formatted date; a shorter result would
                    // throw StringIndexOutOfBoundsException.
                    currentVipEndTime = String.format(getString(R.string.common_vip_time_end), currentEndTime.substring(0, 10));
                    common_privilege_layout.setVisibility(View.VISIBLE);
                    super_privilege_layout.setVisibility(View.GONE);
                    remaining_days.setTextColor(getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    // onClick matches this exact text to log "uplevel", so both places must change
                    // together.
                    bottom_text.setText("升级为高级会员");
                    bottom_img.setVisibility(View.VISIBLE);
                    break;
                case 3://普通年费
                    status_icon.setImageResource(R.drawable.cn_person_vip_year);
                    use_icon.setImageResource(R.drawable.common_vip_use_icon);
                    vip_img.setImageResource(R.drawable.common_year_vip_img);
                    vip_icon.setImageResource(R.drawable.common_vip_icon);
                    currentVipEndTime = String.format(getString(R.string.common_year_vip_time_end), currentEndTime.substring(0, 10));
                    common_privilege_layout.setVisibility(View.VISIBLE);
                    super_privilege_layout.setVisibility(View.GONE);
                    bottom_text.setText("升级为高级会员");
                    remaining_days.setTextColor(getResources().getColor(R.color.cn_yoga_common_vip_normal_color));
                    bottom_img.setVisibility(View.VISIBLE);
                    break;
                // Levels 4 and 5 switch to the super privilege layout and hide bottom_img.
                case 4://高级会员
                    status_icon.setImageResource(R.drawable.cn_person_svip);
                    use_icon.setImageResource(R.drawable.super_vip_use_icon);
                    vip_img.setImageResource(R.drawable.super_vip_img);
                    vip_icon.setImageResource(R.drawable.super_vip_icon);
                    currentVipEndTime = String.format(getString(R.string.super_vip_time_end), currentEndTime.substring(0, 10));
                    common_privilege_layout.setVisibility(View.GONE);
                    super_privilege_layout.setVisibility(View.VISIBLE);
                    // Matched literally in onClick to log "renew".
                    bottom_text.setText("续费高级会员");
                    remaining_days.setTextColor(getResources().getColor(R.color.cn_yoga_open_super_vip_normal_color));
                    bottom_img.setVisibility(View.GONE);
                    break;
                case 5://高级年费会员
                    status_icon.setImageResource(R.drawable.cn_person_svip_year);
                    use_icon.setImageResource(R.drawable.super_vip_use_icon);
                    vip_img.setImageResource(R.drawable.super_year_vip_img);
                    vip_icon.setImageResource(R.drawable.super_vip_icon);
                    currentVipEndTime = String.format(getString(R.string.super_year_vip_time_end), currentEndTime.substring(0, 10));
                    common_privilege_layout.setVisibility(View.GONE);
                    super_privilege_layout.setVisibility(View.VISIBLE);
                    remaining_days.setTextColor(getResources().getColor(R.color.cn_yoga_open_super_vip_normal_color));
                    bottom_text.setText("续费高级会员");
                    bottom_img.setVisibility(View.GONE);
                    break;
                // Unknown levels get the non-member imagery, but day_layout is still shown below
                // and bottom_text is left unchanged, so onClick may log no stat.
                default:
                    status_icon.setImageResource(R.drawable.cn_person_no_vip);
                    use_icon.setVisibility(View.GONE);
                    vip_img.setImageResource(R.drawable.not_vip_img);
                    vip_icon.setImageResource(R.drawable.not_vip_icon);
                    vip_time.setVisibility(View.INVISIBLE);
                    common_privilege_layout.setVisibility(View.GONE);
                    super_privilege_layout.setVisibility(View.VISIBLE);
                    break;
            }
            // The overall subscription end comes from MemberManager, not from the level record; it
            // also needs ten or more characters.
            String mEndTime = mMemberManager.getSubscribeEnd();
            String mVipEndTime = String.format(getString(R.string.vip_time_info), mEndTime.substring(0, 10));
            vip_info.setText(mVipEndTime);
            day_layout.setVisibility(View.VISIBLE);
            remaining_days.setText(userTypeInfo.remainder_days);
            // In the default case this is still "", and vip_time is invisible anyway.
            vip_time.setText(currentVipEndTime);
        } else {//不是vip状态
            // Non-member view: the super privilege layout is shown and the days row is removed
            // entirely.
            status_icon.setImageResource(R.drawable.cn_person_no_vip);
            vip_info.setText(getString(R.string.not_vip_info));
            use_icon.setVisibility(View.GONE);
            vip_img.setImageResource(R.drawable.not_vip_img);
            vip_icon.setImageResource(R.drawable.not_vip_icon);
            remaining_days.setVisibility(View.GONE);
            vip_time.setVisibility(View.INVISIBLE);
            day_layout.setVisibility(View.GONE);
            common_privilege_layout.setVisibility(View.GONE);
            super_privilege_layout.setVisibility(View.VISIBLE);
            // Matched literally in onClick to log "open".
            bottom_text.setText("开通高级会员");
            bottom_img.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 控件的监听
     */
    private void initListener() {
        //点击返回
        back.setOnClickListener(this);
        //底部
        bottom_layout.setOnClickListener(this);
    }

    /**
     * 高级会员权益的横向滑动控件
     */
    private void initHorizontalScrollView() {
        mHScrollView.smoothScrollTo(0, 20);
        mHScrollView.setFocusable(true);
        // Images are added before any paging, so the strip already has its 1020dp content width:
        // 20 + 100 + 8 × (10 + 100) + 20.
        initPrivilege();
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_width = dm.widthPixels;
        //设置指示器居中
        indicator_layout.setGravity(Gravity.CENTER);
        // Below 690dp three dots are drawn with page 0 selected; wider screens get no indicator
        // and no paging.
        if (screen_width < ImageUtil.dp2px(this, 690)) {//小分辨率手机，加载三个指示器
            setPoint(3, 0);
        }
        // Keeps left_scroll at the live offset so the touch handler can judge how far the strip
        // has moved.
        mHScrollView.setScrollViewListener(new SuperVipHorizontalScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                //获取移动位置
                left_scroll = x;
            }
        });

        mHScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The same 690dp test is done again in dp, so paging applies only where the
                // indicator was drawn.
                if (DisplayUtil.px2dip(VipInfoActivity.this, screen_width) < 690) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        old_x = event.getX();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Finger travel in pixels, used only for rightward swipes.
                        float cha = Math.abs(old_x - event.getX());
                        // For a leftward swipe, the decision uses the strip's offset past 90dp,
                        // not the finger travel: from page 0 it goes to 330dp (page 1), otherwise
                        // to 660dp (page 2).
                        if (old_x > event.getX()) { //向左移动
                            if (left_scroll > ImageUtil.dp2px(VipInfoActivity.this, 90)) {//滚动到下一页
                                // setPoint appends dots without clearing, so the old dots must be
                                // removed first or the count would grow by three each page change.
                                indicator_layout.removeAllViews();
                                if (select == 0) {
                                    myScroll(ImageUtil.dp2px(VipInfoActivity.this, 330), 0);
                                    setPoint(3, 1);
                                } else {
                                    myScroll(ImageUtil.dp2px(VipInfoActivity.this, 330) * 2, 0);
                                    setPoint(3, 2);
                                }
                            } else {
                                // Offset of 90dp or less snaps back to 0 without touching the dots
                                // or select.
                                myScroll(0, 0);
                            }
                        } else {//向右移动
                            // A rightward swipe longer than 50dp goes back one page: page 2 to
                            // 330dp, and page 1 or 0 to 0.
                            if (cha > ImageUtil.dp2px(VipInfoActivity.this, 50)) {//返回上一页
                                indicator_layout.removeAllViews();
                                if (select == 2) {
                                    myScroll(ImageUtil.dp2px(VipInfoActivity.this, 330), 0);
                                    setPoint(3, 1);
                                } else {
                                    myScroll(0, 0);
                                    setPoint(3, 0);
                                }
                            } else {//滑动距离较小，停留在当前页

                                // A short rightward swipe snaps back to the current page and
                                // leaves the indicator unchanged.
                                myScroll(ImageUtil.dp2px(VipInfoActivity.this, 330) * select, 0);
                            }
                        }
                    }

                }
                // Returning false lets the scroll view still handle the touch, so its own
                // scrolling runs and the posted snap follows.
                return false;
            }
        });
    }

    /**
     * 切换屏幕
     *
     * @param x//x偏移量
     * @param y//y偏移量
     */
    private void myScroll(int x, int y) {
        // x and y are captured by the runnable; posting defers smoothScrollTo until after the
        // scroll view has handled the current ACTION_UP.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mHScrollView.smoothScrollTo(x, y);
            }
        };
        // Each post is independent; nothing cancels an earlier runnable, so several quick swipes
        // queue several snaps.
        mHandler.post(mRunnable);
    }

    /**
     * 加载权益图片
     */
    private void initPrivilege() {
        // Nine 100×134dp images: the first has a 20dp left margin, the last a 20dp right margin,
        // and the rest 10dp left margins.
        ImageView privilege_fir = new ImageView(this);
        setLayoutParams(privilege_fir, 20, 0, 0, 0);
        ImageView privilege_sec = new ImageView(this);
        setLayoutParams(privilege_sec, 10, 0, 0, 0);
        ImageView privilege_thi = new ImageView(this);
        setLayoutParams(privilege_thi, 10, 0, 0, 0);
        ImageView privilege_for = new ImageView(this);
        setLayoutParams(privilege_for, 10, 0, 0, 0);
        ImageView privilege_fif = new ImageView(this);
        setLayoutParams(privilege_fif, 10, 0, 0, 0);
        ImageView privilege_six = new ImageView(this);
        setLayoutParams(privilege_six, 10, 0, 0, 0);
        ImageView privilege_sev = new ImageView(this);
        setLayoutParams(privilege_sev, 10, 0, 0, 0);
        ImageView privilege_eig = new ImageView(this);
        setLayoutParams(privilege_eig, 10, 0, 0, 0);
        ImageView privilege_nin = new ImageView(this);
        setLayoutParams(privilege_nin, 10, 0, 20, 0);
        privilege_fir.setImageResource(R.drawable.img_super_vip_privilege_fir);
        privilege_sec.setImageResource(R.drawable.img_super_vip_privilege_sec);
        privilege_thi.setImageResource(R.drawable.img_super_vip_privilege_thi);
        privilege_for.setImageResource(R.drawable.img_super_vip_privilege_for);
        privilege_fif.setImageResource(R.drawable.img_super_vip_privilege_fif);
        privilege_six.setImageResource(R.drawable.img_super_vip_privilege_six);
        privilege_sev.setImageResource(R.drawable.img_super_vip_privilege_sev);
        // The eighth and ninth images use the same drawable.
        privilege_eig.setImageResource(R.drawable.img_super_vip_privilege_zw);
        privilege_nin.setImageResource(R.drawable.img_super_vip_privilege_zw);
        details_layout.addView(privilege_fir);
        details_layout.addView(privilege_sec);
        details_layout.addView(privilege_thi);
        details_layout.addView(privilege_for);
        details_layout.addView(privilege_fif);
        details_layout.addView(privilege_six);
        details_layout.addView(privilege_sev);
        details_layout.addView(privilege_eig);
        details_layout.addView(privilege_nin);
    }

    /**
     * 设置位置
     */
    private void setLayoutParams(ImageView view, int margin_left, int margin_top, int margin_right, int margin_down) {
        // Width and height are converted from dp to pixels so the fixed 330dp page step matches on
        // any density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ImageUtil.dp2px(this, 100), ImageUtil.dp2px(this, 134));
        // Margin arguments are in dp and converted here, unlike the raw pixel margins in setPoint.
        lp.setMargins(ImageUtil.dp2px(this, margin_left), ImageUtil.dp2px(this, margin_top), ImageUtil.dp2px(this, margin_right), ImageUtil.dp2px(VipInfoActivity.this, margin_down));
        view.setLayoutParams(lp);
    }

    /**
     * @param size   指示器的数量
     * @param select //选中的位置
     */
    private void setPoint(int size, int select) {
        // Stores the page so the next ACTION_UP knows where the strip is; callers pass 0 to 2.
        this.select = select;
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            // Exactly one dot, at index select, gets the selected drawable; an out-of-range select
            // leaves all dots normal.
            if (i == select) {
                imageView.setImageResource(R.drawable.icon_svip_point_select);
            } else {
                imageView.setImageResource(R.drawable.icon_svip_point_normal);
            }
            indicator_layout.addView(imageView);
            // addView gives the view default LinearLayout params, so this cast works only after
            // the add; before it getLayoutParams would return null.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // These margins are raw pixels, so dot spacing changes with screen density.
            lp.setMargins(20, 0, 0, 10);
            imageView.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: { //返回
                finish();
                break;
            }
            case R.id.bottom_layout: {//点击底部按钮
                // The stat value depends on the current label text: "uplevel", "open" or "renew";
                // any other text logs nothing.
                if (bottom_text.getText().toString().equals("升级为高级会员")) {
                    Stat.stat(this, "expiredday_bottom_click", "uplevel");
                } else if (bottom_text.getText().toString().equals("开通高级会员")) {
                    Stat.stat(this, "expiredday_bottom_click", "open");
                } else if (bottom_text.getText().toString().equals("续费高级会员")) {
                    Stat.stat(this, "expiredday_bottom_click", "renew");
                }
                // Only when a PayInfoActivity instance is held statically, its pager is set to
                // index 1 before this screen closes.
                if (PayInfoActivity.instance != null)
                    PayInfoActivity.instance.setPagerSelect(1);
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }
}
