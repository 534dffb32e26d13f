/*
 * Shows the personal tab: the profile header, sign-in state, VIP button, coin shop and task
 * entries, invite entry, and the red dots for notices, wallet, assistant and settings.
 * onCreateView inflates the layout and caches the views. It then registers two broadcast receivers
 * and binds every tappable view through ClickBinder, which routes clicks into handleViewClick.
 * Each onResume first redraws from locally cached user and preference data, then starts requests
 * whose callbacks overwrite parts of the screen and refresh those caches. Login, import and
 * authorization results come back through the SignInView callbacks. The receivers are released in
 * onDestroy.
 */
package com.rendalor.cn.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.cardview.widget.CardView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.CourseLauncher;
import com.rendalor.cn.components.image.ImageLoader;
import com.rendalor.cn.components.stat.StatTracker;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.components.yogahttp.HttpCallback;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.manager.JumpManager;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.AccountBindForm;
import com.rendalor.cn.model.bean.BindDeviceBean;
import com.rendalor.cn.model.bean.RedDotForm;
import com.rendalor.cn.model.bean.SignInBean;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.UserTypeInfo;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.person.presenter.PersonPresenter;
import com.rendalor.cn.module.person.presenter.PersonPresenterView;
import com.rendalor.cn.module.ability.AbilityMeasureListActivity;
import com.rendalor.cn.module.attention.AttentionRendalorActivity;
import com.rendalor.cn.module.course.session.MySessionActivity;
import com.rendalor.cn.module.health.BindingDeviceActivity;
import com.rendalor.cn.module.health.DevicePutInUseActivity;
import com.rendalor.cn.module.health.HealthCenterActivity;
import com.rendalor.cn.module.my.MyCollectActivity;
import com.rendalor.cn.module.my.MyFansActivity;
import com.rendalor.cn.module.my.MyFollowerActivity;
import com.rendalor.cn.module.order.MyOrderActivity;
import com.rendalor.cn.module.personal.EnterpriseActiveActivity;
import com.rendalor.h2.ui.custom.CustomServiceMainActivity;
import com.rendalor.cn.module.personal.PersonalEditInfoActivity;
import com.rendalor.cn.module.personal.TvQrcodeActivity;
import com.rendalor.cn.module.setting.SettingActivity;
import com.rendalor.h2.ui.sign.LoginActivity;
import com.rendalor.cn.module.sign.SignInView;
import com.rendalor.cn.module.sign.ThirdPartyLoginPresenter;
import com.rendalor.cn.module.systemnotice.SystemNoticeActivity;
import com.rendalor.cn.module.topic.main.MyTopicActivity;
import com.rendalor.h2.ui.user.OtherSpaceActivity;
import com.rendalor.cn.receiver.YogaMessageReceiver;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.AuthBadgeUtils;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.AppUtil;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.LoginUtil;
import com.rendalor.cn.utils.RedDotUtil;
import com.rendalor.cn.utils.SpUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.dialog.ChoiceDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.scrollview.HeadZoomScrollView;
import com.rendalor.h2.permission.PermissionActivity;
import com.rendalor.h2.permission.PermissionChecker;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.utils.GsonUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class PersonFragment extends BaseFragment implements PersonPresenterView, SignInView, ClickBinder.ClickConsumer {
    /**
     * Only read by the null guards in refreshShopEntry and refreshTaskEntry; JSON parsing in this
     * class goes through GsonUtil and NBSJSONObjectInstrumentation instead.
     */
    private Gson gson = new Gson();
    /**
     * Created in onCreateView before any view is looked up; onResume calls it without a null
     * check, so it relies on onCreateView having run first in the fragment lifecycle.
     */
    private PersonPresenter presenter;
    /**
     * Compared in recordLoginStat against "1", "3", "4" and "5"; while it stays empty,
     * recordLoginStat records nothing.
     */
    private String loginType = "";
    /**
     * Host activity, captured once in initViews and reused. Most methods return early while it is
     * null, and both receivers are registered on it and unregistered from it.
     */
    private Activity activity;
    /**
     * Taken from the member-tip response; a null value or a link_type of 0 makes the invite click
     * open the default invite URL instead of a configured jump.
     */
    private UserMemberFreeTipResultBean.LinkInfo inviteLinkInfo;
    /**
     * Built in setupCardAndRedDot with this fragment as its view; onAuthorized and
     * showWechatImportDialog dereference it without a null check.
     */
    private ThirdPartyLoginPresenter thirdPartyLoginPresenter;
    /**
     * First entry of the member-tip remind_array. Its id names the preference file that remembers
     * whether the VIP reminder dot was dismissed.
     */
    private UserMemberFreeTipResultBean.MemberFreeRemindBean memberFreeRemind;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null inflater no view is built, the setup steps are skipped and null is returned.
        // initViews must run before setupCardAndRedDot and bindClickListeners, because both
        // dereference the view fields it fills.
        View rootView = inflater != null ? inflater.inflate(R.layout.fr_person, container, false) : null;
        presenter = new PersonPresenter(this, getPageName(), lifecycle());
        if (rootView != null) {
            initViews(rootView);
            setupCardAndRedDot();
            bindClickListeners();
        }
        return rootView;
    }

    private void initViews(View view) {
        // The activity is captured only if it is not already set, so one reference is kept for the
        // fragment's lifetime.
        if (activity == null) activity = getActivity();
        if (view == null) return;

        HeadZoomScrollView scrollView = view.findViewById(R.id.scroll_view);
        ImageView ivZoom = view.findViewById(R.id.iv_zoom);
        // Every findViewById below fills a field declared further down the class; these stay null
        // until the layout has been inflated.
        noticeIcon = view.findViewById(R.id.iv_notice_icon);
        readPointIcon = view.findViewById(R.id.iv_read_point);
        coverImage = view.findViewById(R.id.sdv_person_cover);
        identityIcon = view.findViewById(R.id.iv_person_identity);
        userInfoLayout = view.findViewById(R.id.cl_user_info);
        nameText = view.findViewById(R.id.tv_person_name);
        cardView = view.findViewById(R.id.card_view);
        vipIcon = view.findViewById(R.id.iv_person_vip);
        famousIcon = view.findViewById(R.id.iv_person_famous);
        authIcon = view.findViewById(R.id.iv_person_auth);
        levelText = view.findViewById(R.id.tv_level);
        levelNameText = view.findViewById(R.id.tv_level_name);
        authNameText = view.findViewById(R.id.tv_person_auth_name);
        loginText = view.findViewById(R.id.tv_login);
        signIcon = view.findViewById(R.id.iv_person_sign);
        signedText = view.findViewById(R.id.tv_person_signed);
        personalInfoLayout = view.findViewById(R.id.cl_personal_info);
        noLoginText = view.findViewById(R.id.tv_no_login);
        followText = view.findViewById(R.id.tv_person_follow);
        fansText = view.findViewById(R.id.tv_person_fans);
        pointText = view.findViewById(R.id.tv_person_point);
        growthLayout = view.findViewById(R.id.cl_growth);
        myTopicLayout = view.findViewById(R.id.ll_my_topic);
        myCollectLayout = view.findViewById(R.id.ll_my_collect);
        myDownloadLayout = view.findViewById(R.id.ll_my_download);
        myCapacityLayout = view.findViewById(R.id.ll_my_capacity);
        personVipLayout = view.findViewById(R.id.cl_person_vip);
        openVipText = view.findViewById(R.id.tv_open_vip);
        openVipHintText = view.findViewById(R.id.tv_open_vip_hint);
        vipRedPoint = view.findViewById(R.id.vip_red_point);
        myOrderLayout = view.findViewById(R.id.cl_my_order);
        walletLayout = view.findViewById(R.id.cl_wallet);
        walletRedPoint = view.findViewById(R.id.iv_wallet_red_point);
        walletTipsText = view.findViewById(R.id.tv_wallet_tips);
        myCouponLayout = view.findViewById(R.id.cl_my_coupon);
        ybShopLayout = view.findViewById(R.id.cl_yb_shop);
        healthCenterLayout = view.findViewById(R.id.cl_health_center);
        healthCenterText = view.findViewById(R.id.tv_health_center);
        healthCenterIcon = view.findViewById(R.id.sdv_health_center);
        ybShopIcon = view.findViewById(R.id.sdv_yb_shop);
        ybTaskIcon = view.findViewById(R.id.sdv_yb_task);
        ybShopDesText = view.findViewById(R.id.tv_yb_shop_des);
        ybTaskDesText = view.findViewById(R.id.tv_yb_task_des);
        ybTaskLayout = view.findViewById(R.id.cl_yb_task);
        inviteFriendTabIcon = view.findViewById(R.id.sdv_invite_friend_tab);
        inviteFriendLayout = view.findViewById(R.id.cl_invite_friend);
        inviteFriendText = view.findViewById(R.id.tv_invite_friend);
        inviteFriendIcon = view.findViewById(R.id.sdv_invite_friend);
        yxmLayout = view.findViewById(R.id.cl_yxm);
        yxmRedPoint = view.findViewById(R.id.iv_yxm_red_point);
        convertLayout = view.findViewById(R.id.cl_convert);
        keepAnEyeLayout = view.findViewById(R.id.cl_keep_an_eye_on_rendalor);
        settingLayout = view.findViewById(R.id.cl_setting);
        devicePutInUseLayout = view.findViewById(R.id.cl_device_put_in_use);
        tvQrcodeLayout = view.findViewById(R.id.cl_tv_qrcode);
        settingRedPoint = view.findViewById(R.id.iv_setting_red_point);
        growValueText = view.findViewById(R.id.tv_grow_value);
        // The "show_body_fat_scale" preference, default true, picks one of two exclusive entry
        // sets: device-in-use plus health center, or the TV QR code entry. handleMemberFreeTip
        // later fills the health-center label only while that layout is visible.
        if (SpUtil.getBoolean(activity,"show_body_fat_scale",true)){
            devicePutInUseLayout.setVisibility(View.VISIBLE);
            healthCenterLayout.setVisibility(View.VISIBLE);
            tvQrcodeLayout.setVisibility(View.GONE);
        }else {
            tvQrcodeLayout.setVisibility(View.VISIBLE);
            devicePutInUseLayout.setVisibility(View.GONE);
            healthCenterLayout.setVisibility(View.GONE);
        }
        // Hands the header image to the scroll view as its zoom target.
        scrollView.setZoomView(ivZoom);
    }

    private void setupCardAndRedDot() {
        // Must exist before onAuthorized or the WeChat import dialog can run, since both call into
        // it directly.
        thirdPartyLoginPresenter = new ThirdPartyLoginPresenter(this, getPageName(), lifecycle());
        // An elevation of 7 dp, converted to pixels for this activity, is applied only on API 21
        // and above; older versions get zero elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            cardView.setCardElevation(AppUtil.dpToPx(activity, 7));
        } else {
            cardView.setCardElevation(0f);
        }

        // Receivers are registered on each view creation and released only in onDestroy.
        initReceivers();
        // init red dot, tips etc
        RedDotUtil.observeRedDot(new Consumer<RedDotForm>() {
            @Override
            public void accept(RedDotForm redDotForm) throws Exception {
                if (redDotForm.wallet_overdue_info != null && walletTipsText != null) {
                    boolean walletRemindShow = UserManager.getInstance().getBoolean("SHOW_WALLET_EXPIRATION_REMINDER_PERSON_ITEM_RED", false);
                    walletRedPoint.setVisibility(walletRemindShow ? View.VISIBLE : View.GONE);
                    walletTipsText.setText(redDotForm.wallet_overdue_info.notice_msg);
                    walletTipsText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void bindClickListeners() {
        // ClickBinder routes each listed view's clicks to accept, which forwards to
        // handleViewClick. A view needs both an entry here and a case there to respond to taps.
        ClickBinder.bind(
                this,
                coverImage, vipIcon, famousIcon, authIcon, loginText, signIcon, signedText, followText,
                fansText, pointText, myCapacityLayout, myTopicLayout, myCollectLayout, myDownloadLayout, personVipLayout,
                myOrderLayout, walletLayout, myCouponLayout, ybShopLayout, ybTaskLayout, inviteFriendLayout,
                inviteFriendTabIcon, yxmLayout, convertLayout, settingLayout, devicePutInUseLayout, growthLayout,
                levelText, healthCenterLayout, tvQrcodeLayout, noticeIcon, keepAnEyeLayout
        );
    }

    private void requestBindDevice() {
        // Caches the bound-device list per user id in the "user_binding_device" file. The
        // health-center click reads this cache to choose between the health center and the
        // device-binding screen.
        YogaHttpCommonRequest.getBindDevices(getPageName(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback is untyped, so the payload is cast to String and the raw JSON text
                // is what gets cached.
                saveBindDevices((String) data);
            }
            private void saveBindDevices(String data) {
                // An empty JSON array or object is stored as an empty string, so an empty reply
                // and a cleared cache are written the same way.
                if ("[]".equals(data) || "{}".equals(data)) {
                    data = "";
                }
                SpUtil.putStringInFile(getContext(), "user_binding_device", UserManager.getInstance().getUid(), data);
            }
            @Override
            public void onFail(ApiException e) {
                // Only error code 6 clears the cached list; any other failure keeps the last
                // stored value.
                if (e.getError_code() == 6) {
                    SpUtil.putStringInFile(getContext(), "user_binding_device", UserManager.getInstance().getUid(), "");
                }
            }
            @Override
            public void doOnSubscribe(Disposable d) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAll();

        // User info and bound devices are requested only for a logged-in user while the activity
        // is captured.
        if (activity != null && UserManager.getInstance().isLogin()) {
            presenter.requestUserInfo("2");
            requestBindDevice();
        }
        RedDotUtil.refresh();
        // Runs in both login states; when logged out it resets the invite and VIP views locally
        // without a request.
        requestMemberFreeTip();
        if (UserManager.getInstance().isLogin()) {
            identityIcon.setVisibility(View.VISIBLE);
        } else {
            identityIcon.setVisibility(View.GONE);
        }
        boolean show_notice = SpUtil.getBooleanInFile(getContext(), "notification", "notice", false);
        boolean show_sys_notice = SpUtil.getBooleanInFile(getContext(), "notification", "sys_notice", false);
        boolean show_sys_notice_txt = SpUtil.getBooleanInFile(getContext(), "notification", "sys_notice_txt", false);
        // Any of the three stored notification flags shows the notice dot. INVISIBLE rather than
        // GONE keeps the dot's space in the layout.
        if (show_notice || show_sys_notice || show_sys_notice_txt) {
            readPointIcon.setVisibility(View.VISIBLE);
        } else {
            readPointIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void initReceivers() {
        if (activity != null) {
            // Resets the "personal" flag in the "notification" preference file each time the
            // receivers are set up.
            SpUtil.putBooleanInFile(activity, "notification", "personal", false);
        }
        registerUpdateReceiver();
        registerPushReceiver();

    }

    private BroadcastReceiver yxmMessageReceiver;

    /**
     * The receiver parses the "content" extra as JSON. It shows the assistant dot only for
     * message_type 1 together with channel_type "1", for example
     * {"message_type":1,"channel_type":"1"}. Any other combination leaves the dot as it is. On the
     * next resume, refreshYxmRedPoint resets the dot from the stored "yxm_custom" flag.
     */
    private void registerUpdateReceiver() {
        yxmMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    JSONObject jo = NBSJSONObjectInstrumentation.init(intent.getStringExtra("content"));
                    // optInt returns 0 for a missing key, which matches no branch, so such a
                    // message changes nothing.
                    int message_type = jo.optInt("message_type");
                    String channel_type = jo.optString("channel_type");
                    if (message_type == 1) {
                        if (yxmRedPoint != null && channel_type.equals("1"))
                            yxmRedPoint.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A missing or malformed content extra ends here; the stack trace is printed
                    // and the broadcast is ignored.
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("updatenotification");
        if (activity != null) activity.registerReceiver(yxmMessageReceiver, filter);
    }

    /**
     * Listens to the same "updatenotification" action as the assistant receiver, so one broadcast
     * reaches both of them. This one shows the notice dot for message_type 6, while the other
     * reacts to message_type 1. It also receives the push pass-through action.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            try {
                if (YogaMessageReceiver.PUSHREECIVER.equals(intent.getAction())) {
                    // 从消息推送中接收到广播
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) return;
                    EMMessage message = bundle.getParcelable("msg");

                } else if ("updatenotification".equals(intent.getAction())) {
                    String content = intent.getStringExtra("content");
                    // Empty content is dropped before JSON parsing is attempted.
                    if (TextUtils.isEmpty(content)) return;
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);
                    if (jsonObject.optInt("message_type") == 6) {
                        readPointIcon.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void registerPushReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("updatenotification");
        filter.addAction(YogaMessageReceiver.PUSHREECIVER); //接收透传消息广播
        if (activity != null) activity.registerReceiver(updateReceiver, filter);
    }

    /**
     * These view fields, and the ones at the end of the class, are filled by initViews and are
     * null before onCreateView has inflated the layout.
     */
    private CardView cardView;
    private TextView nameText;
    private ImageView famousIcon;
    private TextView levelText;
    private TextView levelNameText;
    private TextView loginText;
    private TextView noLoginText;
    private TextView fansText;
    private ImageView identityIcon;
    private ConstraintLayout growthLayout;


    private LinearLayout myTopicLayout;
    private LinearLayout myCollectLayout;
    private LinearLayout myDownloadLayout;
    private LinearLayout myCapacityLayout;
    private ConstraintLayout personVipLayout;
    private TextView openVipText;
    private ImageView vipRedPoint;
    private ConstraintLayout myOrderLayout;
    private ConstraintLayout walletLayout;
    private ConstraintLayout myCouponLayout;
    private ConstraintLayout ybShopLayout;
    private ConstraintLayout ybTaskLayout;
    private SimpleDraweeView ybShopIcon;
    private SimpleDraweeView ybTaskIcon;
    private ImageView yxmRedPoint;
    private ConstraintLayout settingLayout;
    private ImageView settingRedPoint;
    private TextView ybShopDesText;
    private TextView ybTaskDesText;
    private ImageView noticeIcon;

    @Override
    public void accept(Object view) throws Exception {
        // ClickBinder passes the clicked view as an Object; the cast holds because
        // bindClickListeners binds only views.
        handleViewClick((View) view);
    }

    private void refreshUserInfo() {
        if (activity == null) return;
        // The branch keys on a blank sid. A blank sid gives the logged-out layout with the default
        // avatar. Otherwise every header field is written from UserManager's cached profile, and
        // no request is made.
        if (AppUtil.isBlank(UserManager.getInstance().getSid())) {
            userInfoLayout.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
            signIcon.setVisibility(View.GONE);
            signedText.setVisibility(View.GONE);
            noLoginText.setVisibility(View.VISIBLE);
            personalInfoLayout.setVisibility(View.GONE);
            ImageLoader.loadRes(coverImage, R.drawable.icon_user_default);
        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
            nameText.setText(UserManager.getInstance().getNickName());

            if (UserManager.getInstance().isVip()) {
                // icon
                String string = UserManager.getInstance().getString("user_type_info");
                // The VIP badge comes from the first entry of the cached "user_type_info" JSON
                // list. An empty list or a null parse result falls back to the no-VIP icon, even
                // for a VIP user.
                List<UserTypeInfo> userTypeInfoList = (List<UserTypeInfo>) GsonUtil.parseJson(string, new TypeToken<List<UserTypeInfo>>() {
                }.getType());

                UserTypeInfo userTypeInfo = null;
                if (userTypeInfoList != null && userTypeInfoList.size() > 0)
                    userTypeInfo = userTypeInfoList.get(0);

                if (userTypeInfo != null) {
                    vipIcon.setImageResource(AuthBadgeUtils.getVipIconRes(userTypeInfo.member_level, true));
                } else {
                    vipIcon.setImageResource(R.drawable.icon_person_no_vip);
                }
            } else {
                vipIcon.setImageResource(R.drawable.icon_person_no_vip);
            }

            // Any famous level above 0 shows the famous badge; the auth badge needs an auth status
            // of exactly 1.
            if (UserManager.getInstance().getFamousLevel() > 0) {
                famousIcon.setImageResource(R.drawable.icon_person_famous);
            } else {
                famousIcon.setImageResource(R.drawable.icon_person_no_famous);
            }
            if (UserManager.getInstance().getAuthStatus() == 1) {
                authIcon.setImageResource(R.drawable.icon_person_auth);
            } else {
                authIcon.setImageResource(R.drawable.icon_person_no_auth);
            }
            // 等级
            levelText.setText("Lv" + UserManager.getInstance().getLevel());
            levelNameText.setText(UserManager.getInstance().getLevelName());
            // 认证
            String authName = UserManager.getInstance().getAuthName();
            if (TextUtils.isEmpty(authName)) {
                authNameText.setVisibility(View.GONE);
            } else {
                authNameText.setVisibility(View.VISIBLE);
                // The auth name is prefixed with " | ", so an auth name "Coach" is shown as " |
                // Coach".
                authNameText.setText(" | " + authName);
            }
            // 签到
            loginText.setVisibility(View.GONE);
            // A sign status of 1 replaces the sign icon with the signed-days text; for example, 5
            // days gives "已签5天". Any other status shows the sign icon and hides the text.
            if (UserManager.getInstance().getSignStatus() == 1) {
                signIcon.setVisibility(View.GONE);
                signedText.setText("已签" + UserManager.getInstance().getSignDays() + "天");
                signedText.setVisibility(View.VISIBLE);
            } else {
                signIcon.setVisibility(View.VISIBLE);
                signedText.setVisibility(View.GONE);
            }
            noLoginText.setVisibility(View.GONE);
            personalInfoLayout.setVisibility(View.VISIBLE);
            // 关注
            int followNum = UserManager.getInstance().getFollowCount();
            // Concatenating with "" passes a String to setText; passing the bare int would make
            // Android treat it as a string resource id.
            followText.setText("" + followNum);
            // 粉丝
            int fansNum = UserManager.getInstance().getFansCount();
            fansText.setText("" + fansNum);
            // 瑜币
            int pointNum = UserManager.getInstance().getPoints();
            pointText.setText("" + pointNum);
            //成长值
            growValueText.setText("成长值" + UserManager.getInstance().getGrowthValue());
            // 头像
            ImageLoader.loadUrl(coverImage, UserManager.getInstance().getAvatar());
        }
    }

    private void refreshVipButton() {
        if (activity == null) return;
        Resources resource = activity.getResources();
        // White colour state list, shared by both open-VIP styles below.
        ColorStateList colorStateList = resource.getColorStateList(R.color.cn_white_base_color);

        // Logged-out and non-VIP users get the open-VIP label and hint, or the suspension label
        // and hint while the VIP is suspended. VIP users get the renew label in the VIP colour,
        // and in that branch only the button is restyled.
        if (!UserManager.getInstance().isLogin()) {
            openVipText.setText(R.string.kt_vip);
            openVipHintText.setText(R.string.kt_vip_hint);
            openVipText.setTextColor(colorStateList);
            openVipText.setBackgroundResource(R.drawable.shape_kt_super_vip);
        } else if (UserManager.getInstance().isVip()) {
            openVipText.setText(R.string.xf_vip);
            openVipText.setTextColor(getResources().getColor(R.color.yoga_svip_color));
            openVipText.setBackgroundResource(R.drawable.shape_rectangle_bg_person_vip);
        } else {
            if (UserManager.getInstance().isVipSuspended()) {
                openVipText.setText(R.string.vip_suspension);
                openVipHintText.setText(R.string.vip_suspension_hint);
            } else {
                openVipText.setText(R.string.kt_vip);
                openVipHintText.setText(R.string.kt_vip_hint);
            }
            openVipText.setTextColor(colorStateList);
            openVipText.setBackgroundResource(R.drawable.shape_kt_super_vip);
        }
    }

    private void refreshShopEntry() {
        if (activity == null || gson == null) return;
        if (ybShopIcon == null || ybShopDesText == null) return;
        // Reads the values that handleMemberFreeTip cached under "shop_icon" and "shop_text". The
        // icon is always loaded, while an empty text hides the description.
        String icon = UserManager.getInstance().getString("shop_icon");
        String text = UserManager.getInstance().getString("shop_text");
        ImageLoader.loadUrl(ybShopIcon, icon);
        if (TextUtils.isEmpty(text)) {
            ybShopDesText.setVisibility(View.GONE);
        } else {
            ybShopDesText.setVisibility(View.VISIBLE);
            ybShopDesText.setText(text);
        }
    }

    private void refreshTaskEntry() {
        if (activity == null || gson == null) return;
        if (ybTaskIcon == null || ybTaskDesText == null) return;
        // Same pattern as the shop entry, using the "task_icon" and "task_text" keys written by
        // handleMemberFreeTip.
        String ybTaskIconUrl = UserManager.getInstance().getString("task_icon");
        String ybTaskDesTextStr = UserManager.getInstance().getString("task_text");
        ImageLoader.loadUrl(ybTaskIcon, ybTaskIconUrl);
        if (TextUtils.isEmpty(ybTaskDesTextStr)) {
            ybTaskDesText.setVisibility(View.GONE);
        } else {
            ybTaskDesText.setVisibility(View.VISIBLE);
            ybTaskDesText.setText(ybTaskDesTextStr);
        }
    }

    private void refreshYxmRedPoint() {
        if (activity == null || yxmRedPoint == null) return;
        // The "yxm_custom" flag is cleared when the assistant entry is tapped, so from the next
        // resume on the dot stays hidden until the flag is set again.
        boolean yxm = SpUtil.getBooleanInFile(activity, "notification", "yxm_custom", false);
        if (yxm) {
            yxmRedPoint.setVisibility(View.VISIBLE);
        } else {
            yxmRedPoint.setVisibility(View.GONE);
        }
    }

    private void checkVersionUpdate() {
        try {
            // Reads the cached version-update JSON. An empty cache hides the settings dot, and
            // otherwise showVersionRedPoint decides. A parse error is printed and leaves the dot
            // unchanged.
            String versionInfo = CacheStore.getInstance().get("version_update");
            if (settingRedPoint == null) {
                return;
            }

            if (!TextUtils.isEmpty(versionInfo)) {
                showVersionRedPoint(NBSJSONObjectInstrumentation.init(versionInfo));
            } else {
                settingRedPoint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示版本更新红点
     */
    private void showVersionRedPoint(JSONObject versionJson) {
        try {
            if (settingRedPoint == null) return;
            // The dot is hidden before any check, so every early return below leaves it hidden.
            settingRedPoint.setVisibility(View.GONE);
            // The comparison is reached only with status 1, a result object, and a non-empty
            // version that differs from the non-empty installed version name; equal strings, for
            // instance, return before any comparison.
            if (versionJson == null || versionJson.optInt("status") != 1) return;
            JSONObject vjo = versionJson.optJSONObject("result");
            if (vjo == null) return;
            String versionStr = vjo.optString("version");
            String currentVersion = AppUtil.getVersionName();
            if (TextUtils.isEmpty(versionStr)) return;
            if (TextUtils.isEmpty(currentVersion)) return;
            if (versionStr.equals(currentVersion)) return;

            // Versions are compared part by part as integers, so "7.10.0" is newer than "7.9.1".
            // Any non-numeric part makes the comparison throw. The catch then swallows it, and the
            // dot stays hidden.
            boolean isNewer = CommonUtil.compareVersion(versionStr, currentVersion) > 0;
            if (isNewer) {
                settingRedPoint.setVisibility(View.VISIBLE);
            } else {
                settingRedPoint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestPersonConfig() {
        // Config request whose result is not handled here; it runs only after a login result other
        // than content_type 2.
        YogaHttpCommonRequest.requestConfig();
    }

    public void handleViewClick(final View v) {
        // Dispatches on the view id and does nothing while no activity is captured. Many entries
        // gate navigation on checkLogin. The analytics calls usually come before that check, so
        // the events are logged whether or not it passes.
        if (activity == null) return;
        switch (v.getId()) {
            case R.id.iv_notice_icon: { // 系统通知
                StatTracker.track(getContext(), "community_notification_click");
                startActivity(new Intent(getContext(), SystemNoticeActivity.class));
            }
            break;
            case R.id.tv_person_fans: { // 粉丝
                StatTracker.track(activity, "024");
                StatTracker.track(activity, "personal_followed_click");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    Intent intent = new Intent(activity, MyFansActivity.class);
                    intent.putExtra("mkey", "MyFansActivity");
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_person_follow: { // 关注
                StatTracker.track(activity, "023");
                StatTracker.track(activity, "personal_follow_click");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    Intent intent = new Intent(activity, MyFollowerActivity.class);
                    intent.putExtra("mkey", "MyFollowerActivity");
                    startActivity(intent);
                }
            }
            break;
            case R.id.tv_person_point: { // 瑜币
                StatTracker.track(activity, "025");
                StatTracker.track(activity, "personal_coin_click");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    // A coin tap opens the point-task page without a sign-in result, the same as
                    // the coin-task entry.
                    showSignInResult(null);
                }
            }
            break;
            case R.id.cl_my_order: { // 我的订单
                StatTracker.track(activity, "my_mall_order");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    startActivity(MyOrderActivity.newIntent(activity, 0));
                }
            }
            break;
            case R.id.sdv_invite_friend_tab:
            case R.id.cl_invite_friend: { // 邀请有礼
                // Without link info, or with link_type 0, the default invite URL opens in a web
                // page. Otherwise the link type and content go into a jump bean, with link_content
                // used as both content id and link, and JumpManager chooses where to go.
                if (inviteLinkInfo == null || inviteLinkInfo.link_type == 0) {
                    // 没有配置跳转，跳到默认地址
                    AnalyticsUtil.logClick("14", 56, 0, ApiUrls.getInviteFriendUrl(), 0);
                    CourseLauncher.openWebPage(getContext(), ApiUrls.getInviteFriendUrl(), true, "", 0, true, 0, false, false);
                } else {
                    AnalyticsUtil.logClick("14", 56, 0, inviteLinkInfo.link_content, 0);
                    YogaJumpBean yogaJumpBean = new YogaJumpBean();
                    yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                    yogaJumpBean.mYogaJumpSourceType = inviteLinkInfo.link_type;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = inviteLinkInfo.link_content;
                    yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = inviteLinkInfo.link_content;
                    JumpManager.getInstance().jump(activity, yogaJumpBean, 0, false, false);
                }
            }
            break;
            case R.id.cl_wallet: { // 钱包
                if (UserManager.getInstance().checkLogin(getContext())) {
                    CourseLauncher.openWebPage(getContext(), ApiUrls.getWalletUrl(), true, "", 0, true, 0, false, false);
                    AnalyticsUtil.logEvent("103", "");

                    // Storing false keeps the wallet dot hidden when the red-dot observer fires
                    // again.
                    UserManager.getInstance().putBoolean("SHOW_WALLET_EXPIRATION_REMINDER_PERSON_ITEM_RED", false);
                    walletRedPoint.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.cl_my_coupon: { // 我的优惠券
                StatTracker.track(activity, "my_coupon");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    CourseLauncher.openCoupon(activity, 0, 0, false, false);
                }
            }
            break;
            case R.id.cl_yb_shop: { // 瑜币商城
                AnalyticsUtil.logClick("14", 153, 0, "", 0);
                StatTracker.track(activity, "personal_coinstore_click");
                CourseLauncher.openShopPage(activity, ApiUrls.getPointShopUrl(), 0, false);
            }
            break;
            case R.id.cl_yb_task: { // 瑜币任务
                AnalyticsUtil.logClick("14", 154, 0, "", 0);
                StatTracker.track(activity, "personal_cointask_click");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    showSignInResult(null);
                }
            }
            break;
            case R.id.cl_yxm: { // 瑜小秘
                StatTracker.track(activity, "yomichat_click");
                // The assistant flag is cleared before the chat opens, so refreshYxmRedPoint hides
                // the dot when the user returns.
                SpUtil.putBooleanInFile(activity, "notification", "yxm_custom", false);
                startActivity(CustomServiceMainActivity.createIntent(activity, 5, ""));
            }
            break;
            case R.id.cl_convert: { // 兑换码
                StatTracker.track(activity, "personal_redeemcode_click");
                if (UserManager.getInstance().checkLogin(getContext())){
                    startActivity(new Intent(activity, EnterpriseActiveActivity.class));
                }
            }
            break;
            case R.id.cl_keep_an_eye_on_rendalor:{
                startActivity(AttentionRendalorActivity.newIntent(activity));
            }
           break;
            case R.id.cl_setting: { // 设置
                StatTracker.track(activity, "034");
                startActivity(new Intent(activity, SettingActivity.class));
            }
            break;
            case R.id.cl_device_put_in_use:{//设备投入使用
                if (UserManager.getInstance().checkLogin(getContext())){
                    startActivity(new Intent(activity, DevicePutInUseActivity.class));
                }
             break;
            }
            case R.id.cl_health_center: { // 健康中心
                AnalyticsUtil.logClick("14", 113, 0, "", 0);
                if (UserManager.getInstance().checkLogin(getContext())) {
                    // Reads the device list cached by requestBindDevice. A non-empty parsed list
                    // opens the health center; anything else, including a null parse result, opens
                    // the device-binding screen.
                    String bindDevices = SpUtil.getStringInFile(getContext(), "user_binding_device", UserManager.getInstance().getUid(), "");
                    List<BindDeviceBean> bindDeviceList = (List<BindDeviceBean>) GsonUtil.parseJson(bindDevices, new TypeToken<List<BindDeviceBean>>() {
                    }.getType());
                    if (bindDeviceList != null && bindDeviceList.size() > 0) {
                        startActivity(HealthCenterActivity.createIntent(getContext()));
                    } else {
                        startActivity(BindingDeviceActivity.createIntent(getContext()));
                    }
                }
            }
            break;
            case R.id.tv_login: { // 登录
                startActivity(LoginActivity.createIntent(getContext()));
            }
            break;
            case R.id.tv_person_signed:
            case R.id.iv_person_sign: { // 签到
                // Guarded by AppUtil.isFastClick(3000). When that reports a fast click, neither
                // the stats nor the sign-in request run.
                if (!AppUtil.isFastClick(3000)) {
                    StatTracker.track(activity, "022");
                    StatTracker.track(activity, "personal_sign_click");
                    if (UserManager.getInstance().checkLogin(getContext())) {
                        requestSignIn();
                    }
                }
            }
            break;
            case R.id.cl_person_vip: { // 瑜伽vip
                // Tapping while the reminder dot is visible stores false in the current reminder's
                // file, so handleMemberFreeTip keeps the dot hidden for that reminder on later
                // resumes.
                if (vipRedPoint.getVisibility() == View.VISIBLE && memberFreeRemind != null) {
                    SpUtil.putBooleanInFile(activity, memberFreeRemind.id + "", "is_show_vip_red_point", false);
                }
                StatTracker.trackParam(activity, "A154", "from", "vip_personal");
                StatTracker.track(activity, "personal_gopro_click");
                try {
                    // More than 30 remaining days picks the "_31" labels and 30 or fewer the "_30"
                    // labels. For user type 2, 31 days gives "vip_31" and 30 gives "vip_30". A
                    // non-VIP always counts as not over 30 days.
                    boolean isVipOver30Days = UserManager.getInstance().isVip() && AppUtil.toInt(AppUtil.getRemainingDays(UserManager.getInstance().getVipEndTime()) + "") > 30;
                    // Types 4 and 6 share the svip labels, and 5 and 7 share the year-svip labels.
                    // Types 0 and 1 log "none", and any other type logs no user-type label.
                    // Exceptions are caught here, so tracking cannot stop the VIP center from
                    // opening below.
                    switch (UserManager.getInstance().getUserType()) {
                        case 2://普通vip
                            StatTracker.trackLabel(activity, "vip_center_click_usertype", "vip");
                            if (isVipOver30Days) {
                                StatTracker.trackLabel(activity, "vip_center_click_vipdetail", "vip_31");
                            } else {
                                StatTracker.trackLabel(activity, "vip_center_click_vipdetail", "vip_30");
                            }
                            break;
                        case 3://普通年卡vip
                            StatTracker.trackLabel(activity, "vip_center_click_usertype", "year_vip");
                            if (isVipOver30Days) {
                                StatTracker.trackLabel(activity, "vip_center_click_vipdetail", "year_vip_31");
                            } else {
                                StatTracker.trackLabel(activity, "vip_center_click_vipdetail", "year_vip_30");
                            }
                            break;
                        case 4://高级vip
                        case 6:
                            StatTracker.trackLabel(activity, "vip_center_click_usertype", "svip");
                            if (isVipOver30Days) {
                                StatTracker.trackLabel(activity, "vip_center_click_vipdetail", "svip_31");
                            } else {
                                StatTracker.trackLabel(activity, "vip_center_click_vipdetail", "svip_30");
                            }
                            break;
                        case 5://高级年卡vip
                        case 7:
                            StatTracker.trackLabel(activity, "vip_center_click_usertype", "year_svip");
                            if (isVipOver30Days) {
                                StatTracker.trackLabel(activity, "vip_center_click_vipdetail", "year_svip_31");
                            } else {
                                StatTracker.trackLabel(activity, "vip_center_click_vipdetail", "year_svip_30");
                            }
                            break;
                        case 0:
                            StatTracker.trackLabel(activity, "vip_center_click_usertype", "none");
                            break;
                        case 1:
                            StatTracker.trackLabel(activity, "vip_center_click_usertype", "none");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsUtil.logClick("14", 31, 0, "", 36);
                CourseLauncher.openVipCenter(activity, 5, UserManager.getInstance().getUserType(), 0, false, 0, false);
            }
            break;
            case R.id.iv_person_famous: { // 达人
                StatTracker.track(getActivity(), "personal_staricon_click");
                String url = ApiUrls.getFamousRulesUrl();
                url = AppUtil.appendUrlParams(url, 1);
                CourseLauncher.openWebPage(activity, url, false, activity.getString(R.string.daren_rules), 0, true, 0, false, false);
            }
            break;
            case R.id.iv_person_vip: { // vip
                AnalyticsUtil.logClick("14", 126, 0, "", 36);
                StatTracker.track(getActivity(), "personal_vipicon_click");
                CourseLauncher.openVipCenter(activity, 4, UserManager.getInstance().getUserType(), 0, false, 0, false);
            }
            break;
            case R.id.ll_my_topic: { // 我的话题
                StatTracker.track(activity, "028");
                StatTracker.track(activity, "223");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    startActivity(new Intent(activity, MyTopicActivity.class));
                }
            }
            break;
            case R.id.iv_person_auth: { // 认证
                StatTracker.track(getActivity(), "personal_certification_click");
                String url = ApiUrls.getAuthRulesUrl();
                url = AppUtil.appendUrlParams(url, 0);
                CourseLauncher.openWebPage(activity, url, false, activity.getString(R.string.auth_rules), 0, true, 0, false, false);
            }
            break;
            // The level badge and the growth row open the same level page; only the growth row
            // checks login first.
            case R.id.tv_level: { // 等级
                StatTracker.track(getActivity(), "personal_levelicon_click");
                String url = ApiUrls.getLevelUrl();
                url = AppUtil.appendUrlParams(url, 1);
                url = url + "&android_is_out=0";
                CourseLauncher.openWebPage(getActivity(), url, false, getString(R.string.cn_my_level), 0, true, 0, false, false);
            }
            break;
            case R.id.cl_growth: { //成长等级
                StatTracker.track(getActivity(), "personal_levelgrowth_click");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    String url = ApiUrls.getLevelUrl();
                    url = AppUtil.appendUrlParams(url, 1);
                    url = url + "&android_is_out=0";
                    CourseLauncher.openWebPage(activity, url, false, activity.getString(R.string.cn_my_level), 0, true, 0, false, false);
                }
            }
            break;
            case R.id.ll_my_collect: { // 我的收藏
                StatTracker.track(activity, "029");
                StatTracker.track(activity, "222");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    startActivity(new Intent(activity, MyCollectActivity.class));
                }
            }
            break;
            case R.id.ll_my_download: { // 我的离线课程
                StatTracker.track(activity, "086"); // 我的课程
                StatTracker.track(activity, "221");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    // Without both storage permissions the request is started and the method
                    // returns. Because onPermissionResult only handles a denial, the
                    // offline-course screen opens on the next tap after permission is granted.
                    if (!PermissionChecker.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                        return;
                    }
                    Intent intent = new Intent(activity, MySessionActivity.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.ll_my_capacity: { //我的能力
                StatTracker.track(activity, "211");
                if (UserManager.getInstance().checkLogin(getContext())) {
                    startActivity(AbilityMeasureListActivity.createIntent(activity));
                }
            }
            break;
            case R.id.sdv_person_cover: { // 头像
                StatTracker.track(getActivity(), "personal_photo_click");
                String[] items;
                // When the account from AccountBindForm.getAccount(5) is bound, the dialog lists
                // two items; otherwise a third item, the WeChat avatar-and-nickname import, is
                // added. Index 0 is the own-space item and index 1 the profile item.
                if (AccountBindForm.getAccount(5).bind_status) {
                    items = new String[2];
                } else {
                    items = new String[3];
                    items[2] = getResources().getString(R.string.import_avatar_nickname_for_wechat);
                }
                items[0] = getResources().getString(R.string.cn_look_my_zone);
                items[1] = getResources().getString(R.string.cn_personal_info);
                if (UserManager.getInstance().checkLogin(getContext())) {
                    ChoiceDialog.builder(activity)
                            .setItems(items)
                            .setOnSelectListener(new ChoiceDialog.ChoiceDialogListener() {
                                @Override
                                public void onSelect(int which) {
                                    // The listener acts on which values 1, 2, 3 and -1; any other
                                    // value does nothing.
                                    if (which == 1) {
                                        StatTracker.trackLabel(getActivity(), "personal_photoedit_click", "viewmyspace");
                                        openTaSpace();
                                    } else if (which == 2) {
                                        StatTracker.trackLabel(getActivity(), "personal_photoedit_click", "editmyprofile");
                                        Intent intent = new Intent(activity, PersonalEditInfoActivity.class);
                                        startActivity(intent);
                                    } else if (which == 3){//导入微信头像昵称
                                        showWechatImportDialog();
                                    } else if (which == -1) {
                                        StatTracker.trackLabel(getActivity(), "personal_photoedit_click", "cancel");
                                    }
                                }
                            })
                            .build()
                            .show();
                }
            }
            break;
            case R.id.cl_tv_qrcode:{
                if (UserManager.getInstance().checkLogin(getContext())){
                    startActivity(new Intent(activity, TvQrcodeActivity.class));
                }
            }
            break;
        }
    }

    private void openTaSpace() {
        Intent intent = new Intent();
        // Passes the current user's own uid as "other_uid", so the user-space screen shows the
        // user's own space.
        intent.putExtra("other_uid", UserManager.getInstance().getUid() + "");
        intent.setClass(activity, OtherSpaceActivity.class);
        startActivity(intent);
    }

    public void requestSignIn() {
        // The progress dialog is shown on subscribe and hidden on both success and failure. A
        // successful result goes to showSignInResult, which hands it to openWebPageWithSignIn
        // together with the point-task URL.
        YogaHttpCommonRequest.signIn(getPageName(), new HttpCallback<SignInBean>() {
            @Override
            public void onSuccess(SignInBean data) {
                handleSignIn((SignInBean) data);
            }

            @Override
            public void onFail(ApiException e) {
                showProgressDialog(false);
                // The failure message is toasted only while the activity is captured.
                if (activity != null) AppUtil.showToast(e.getMessage());
            }

            private void handleSignIn(SignInBean signInBean) {
                showProgressDialog(false);
                try {
                    // Exceptions while opening the result page are printed after the progress
                    // dialog has already been hidden.
                    if (activity != null) showSignInResult(signInBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable d) {
                showProgressDialog(true);
            }
        });
    }

    /**
     * Builds the signed point-task URL. The LinkedHashMap keeps insertion order, so
     * AppUtil.getSign sees sid, time, timezone, version, app, uid and tab in that order. The query
     * string repeats those pairs and also appends need_bar=1 and android_is_out=0, which are not
     * in the signed map.
     */
    private void showSignInResult(SignInBean signInBean) {
        try {
            if (activity != null) {
                // Time is in whole seconds, so 12,345 ms becomes 12.
                long time = System.currentTimeMillis() / 1000;
                String timezone = AppUtil.getTimeZone();
                String version = AppUtil.getVersionName();
                String sid = UserManager.getInstance().getSid();
                String uid = UserManager.getInstance().getUid();

                LinkedHashMap<String, String> maps = new LinkedHashMap<>();
                maps.put("sid", sid);
                maps.put("time", String.valueOf(time));
                maps.put("timezone", timezone);
                maps.put("version", version);
                maps.put("app", "1");
                maps.put("uid", uid);
                maps.put("tab", "1");

                String sign = AppUtil.getSign(maps);
                String pram = "sid=" + sid + "&time=" + time + "&timezone=" + timezone
                        + "&version=" + version + "&app=" + "1" + "&uid=" + uid + "&tab=1&need_bar=1"
                        + "&sign=" + sign + "&android_is_out=0";
                String url = ApiUrls.getPointTaskUrl() + pram;
                // With a sign-in result, the page opens through the sign-in variant that receives
                // the bean; a null result, as from the coin taps, opens it as a plain web page.
                if (signInBean != null) {
                    CourseLauncher.openWebPageWithSignIn(activity, url, true, activity.getString(R.string.cn_person_point_task_text), 0, 0, false, signInBean);
                } else {
                    CourseLauncher.openWebPage(activity, url, true, activity.getString(R.string.cn_person_point_task_text), 0, true, 0, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws everything that comes from local caches: the profile header, shop and task entries,
     * assistant dot and settings dot. It makes no request, so both onResume and a successful login
     * result can call it.
     */
    private void refreshAll() {
        refreshUserInfo();
        refreshShopEntry();
        refreshTaskEntry();
        refreshYxmRedPoint();
        checkVersionUpdate();
    }

    private void requestMemberFreeTip() {
        // Logged-out users get the text invite layout and a locally reset VIP button without a
        // request.
        if (!UserManager.getInstance().isLogin()) {
            setInviteFriendVisible(true);
            refreshVipNotice();
            return;
        }
        // For logged-in users, the response drives the shop and task caches, the VIP button and
        // reminder dot, the health-center label and the invite entry.
        YogaHttpCommonRequest.getMemberFreeTip(getPageName(), 1, new HttpCallback<UserMemberFreeTipResultBean>() {
            @Override
            public void onSuccess(UserMemberFreeTipResultBean data) {
                handleMemberFreeTip((UserMemberFreeTipResultBean) data);
            }

            private void handleMemberFreeTip(UserMemberFreeTipResultBean userMemberFreeTipResultBean) {
                try {
                    if (activity == null || userMemberFreeTipResultBean == null) return;

                    UserMemberFreeTipResultBean.PersonPointShopBean pointShopBean = userMemberFreeTipResultBean.point_shop;
                    if (pointShopBean != null) {
                        String shopIcon = pointShopBean.point_shop_icon;
                        String shopText = pointShopBean.point_shop_text;
                        // Only non-empty values overwrite the cache, so an empty field in the
                        // response keeps the previously cached icon or text.
                        if (!TextUtils.isEmpty(shopIcon)) {
                            UserManager.getInstance().putString("shop_icon", shopIcon);
                        }
                        if (!TextUtils.isEmpty(shopText)) {
                            UserManager.getInstance().putString("shop_text", shopText);
                        }
                        refreshShopEntry();
                    }
                    UserMemberFreeTipResultBean.PersonYBTaskBean personTaskBean = userMemberFreeTipResultBean.yucurrency_task;
                    if (personTaskBean != null) {
                        String taskIcon = personTaskBean.icon;
                        String taskText = personTaskBean.text;
                        if (!TextUtils.isEmpty(taskIcon)) {
                            UserManager.getInstance().putString("task_icon", taskIcon);
                        }
                        if (!TextUtils.isEmpty(taskText)) {
                            UserManager.getInstance().putString("task_text", taskText);
                        }
                        refreshTaskEntry();
                    }
                    if (userMemberFreeTipResultBean.remind_array != null && userMemberFreeTipResultBean.remind_array.size() > 0) {
                        // Only the first reminder is used. Its link_title replaces the VIP hint,
                        // and the dot shows unless the reminder's own preference file stores
                        // false, which the VIP click writes.
                        memberFreeRemind = userMemberFreeTipResultBean.remind_array.get(0);
                        if (UserManager.getInstance().isVip()) {
                            openVipText.setText(R.string.xf_vip);
                            openVipText.setBackgroundResource(R.drawable.shape_rectangle_bg_person_vip);
                            openVipText.setTextColor(getResources().getColor(R.color.yoga_svip_color));
                        } else {
                            if (UserManager.getInstance().isVipSuspended()) {
                                openVipText.setText(R.string.vip_suspension);
                                openVipText.setBackgroundResource(R.drawable.shape_rectangle_bg_person_vip);
                                openVipText.setTextColor(getResources().getColor(R.color.yoga_svip_color));
                            } else {
                                openVipText.setText(R.string.kt_vip);
                                openVipText.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                                openVipText.setBackgroundResource(R.drawable.shape_kt_super_vip);
                            }
                        }
                        openVipHintText.setText(memberFreeRemind.link_title);
                        if (SpUtil.getBooleanInFile(activity, memberFreeRemind.id + "", "is_show_vip_red_point", true)) {
                            vipRedPoint.setVisibility(View.VISIBLE);
                        } else {
                            vipRedPoint.setVisibility(View.GONE);
                        }
                    } else {
                        refreshVipNotice();
                    }
                    // The label is filled only while the health-center layout is visible, which is
                    // the case when the body-fat-scale preference chose that entry set in
                    // initViews.
                    if (userMemberFreeTipResultBean.health_center_task != null && healthCenterLayout.getVisibility() == View.VISIBLE) {
                        healthCenterText.setText(userMemberFreeTipResultBean.health_center_task.health_center_text);
                        ImageLoader.loadUrl(healthCenterIcon, userMemberFreeTipResultBean.health_center_task.health_center_icon);
                    }
                    UserMemberFreeTipResultBean.InviteFriendBean inviteFriendBean = userMemberFreeTipResultBean.invite_friend_tip;
                    if (inviteFriendBean != null) {
                        inviteLinkInfo = inviteFriendBean.link_info;
                        // The banner replaces the text layout only when a banner URL exists and
                        // the user type is above 1. User types 0 and 1, or an empty banner, keep
                        // the text layout with the tip text and icon.
                        if (TextUtils.isEmpty(inviteFriendBean.banner_img) || UserManager.getInstance().getUserType() <= 1) {
                            setInviteFriendVisible(true);
                            inviteFriendText.setText(inviteFriendBean.tip_text);
                            ImageLoader.loadUrl(inviteFriendIcon, inviteFriendBean.tip_icon);
                        } else {
                            setInviteFriendVisible(false);
                            ImageLoader.loadUrl(inviteFriendTabIcon, inviteFriendBean.banner_img);
                        }
                    } else {
                        setInviteFriendVisible(true);
                    }
                } catch (Exception e) {
                    // Any failure while applying the response falls back to the text invite layout
                    // and the locally derived VIP button, and shows a network error toast.
                    e.printStackTrace();
                    setInviteFriendVisible(true);
                    refreshVipNotice();
                    AppUtil.showToastRes(R.string.err_net_toast);
                }
            }

            @Override
            public void onFail(ApiException e) {
                // The VIP button is reset from local state and the server message is toasted, only
                // while the activity is captured.
                if (activity != null) {
                    refreshVipNotice();
                    AppUtil.showToast(e.getMessage());
                }
                // If neither invite view is visible after a failure, the text layout is shown so
                // the invite entry does not vanish.
                if (activity != null && inviteFriendLayout.getVisibility() == View.GONE
                        && inviteFriendTabIcon.getVisibility() == View.GONE) {
                    setInviteFriendVisible(true);
                }
            }

            @Override
            public void doOnSubscribe(@NonNull Disposable disposable) {
            }
        });
    }

    private void setInviteFriendVisible(boolean isShowLayout) {
        // Exactly one of the banner icon and the text layout is visible after each call.
        if (isShowLayout) {
            inviteFriendTabIcon.setVisibility(View.GONE);
            inviteFriendLayout.setVisibility(View.VISIBLE);
        } else {
            inviteFriendTabIcon.setVisibility(View.VISIBLE);
            inviteFriendLayout.setVisibility(View.GONE);
        }
    }

    private ConstraintLayout userInfoLayout;
    private SimpleDraweeView coverImage;
    private TextView authNameText;
    private ImageView authIcon;
    private ImageView vipIcon;
    private TextView signedText;
    private ImageView signIcon;
    private TextView followText;
    private TextView pointText;
    private ConstraintLayout personalInfoLayout;
    private TextView openVipHintText;
    private ConstraintLayout yxmLayout;
    private ConstraintLayout convertLayout;
    private ConstraintLayout keepAnEyeLayout;
    private TextView growValueText;

    private ImageView walletRedPoint;
    private TextView walletTipsText;
    private ImageView readPointIcon;
    private ConstraintLayout devicePutInUseLayout;
    private ConstraintLayout tvQrcodeLayout;
    private SimpleDraweeView inviteFriendIcon;
    private TextView inviteFriendText;
    private SimpleDraweeView inviteFriendTabIcon;
    private ConstraintLayout inviteFriendLayout;
    private ConstraintLayout healthCenterLayout;
    private TextView healthCenterText;
    private SimpleDraweeView healthCenterIcon;

    private void refreshVipNotice() {
        // Runs only while the fragment is added, because it reads resources and strings. It hides
        // the reminder dot first. For a VIP whose end time is longer than 10 characters, it shows
        // the renew button with a hint built from the first 10 characters; a 19-character end
        // time, for example, contributes its first 10. Otherwise it defers to refreshVipButton.
        if (isAdded()) {
            vipRedPoint.setVisibility(View.GONE);
            String vipTime = UserManager.getInstance().getVipEndTime();
            if (!TextUtils.isEmpty(vipTime) && vipTime.length() > 10 && UserManager.getInstance().isVip()) {
                openVipText.setBackgroundResource(R.drawable.shape_rectangle_bg_person_vip);
                openVipText.setTextColor(getResources().getColor(R.color.yoga_svip_color));
                openVipText.setText(getString(R.string.xf_vip));
                String content = String.format(activity.getString(R.string.cn_continue_vip_hint_text), vipTime.substring(0, 10));
                openVipHintText.setText(content);
            } else {
                refreshVipButton();
            }
        }
    }

    private void handleLoginResult(String data, HttpParams requestParams) {
        // Saves the returned user, then branches on content_type. Type 2 marks the session as
        // logged out and shows a dialog; any other type redraws from cache and requests config. A
        // parse error is printed and ends processing.
        if (this.activity == null) {
            return;
        }

        try {
            JSONObject jo = NBSJSONObjectInstrumentation.init(data);
            User user = GsonUtil.parseJson(data, User.class);

            UserManager.saveUser(user);

            // Read with getInt, so a response without content_type throws here, before either
            // branch runs.
            int contentType = jo.getInt("content_type");
            if (contentType == 2) {
                try {
                    LoginUtil.setLogin(false);
                    // Calling onResume directly redraws the screen as logged out and repeats its
                    // requests before the dialog is built.
                    onResume();
                    JSONObject contentInfo = jo.getJSONObject("content_info");
                    String contentStr = "";
                    if (contentInfo != null) {
                        contentStr = contentInfo.optString("content");
                    }
                    // An empty or missing content message falls back to the cn_phone_logout
                    // string.
                    if (TextUtils.isEmpty(contentStr)) {
                        contentStr = this.activity.getString(R.string.cn_phone_logout);
                    }
                    JSONObject userInfo = jo.getJSONObject("user_info");
                    if (userInfo != null) {
                        String nickName = userInfo.getString("nickname");
                        int memberLevel = userInfo.getInt("member_level");
                        String showString = "帐号:" + nickName + contentStr;
                        SpannableStringBuilder msg = new SpannableStringBuilder(showString);
                        ForegroundColorSpan span = new ForegroundColorSpan(this.activity.getResources().getColor(R.color.yoga_base_color));
                        // The span covers the 3-character prefix "帐号:" plus the nickname. With the
                        // nickname "Mia", characters 0 to 6 are coloured and the message text
                        // keeps the default colour.
                        msg.setSpan(span, 0, nickName.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        YogaCommonDialog dialog;
                        // A member_level below 4 gets a two-button dialog: log in again, or open
                        // the VIP center. Level 4 and above get a single log-in-again button. Each
                        // button and the close action records its own stat label.
                        if (memberLevel < 4) {
                            dialog = new YogaCommonDialog.Builder(this.activity)
                                    .setContent(msg)
                                    .setCancelable(true)
                                    .setLeftText(this.activity.getString(R.string.cn_login_again))
                                    .setOnLeftClickListener(new YogaCommonDialog.OnLeftClickListener() {
                                        @Override
                                        public void onClick() {
                                            StatTracker.trackLabel(activity, "nonevip_multidevicepop_show", "login");
                                            startActivity(LoginActivity.createIntent(getContext()));
                                        }
                                    })
                                    .setRightText(this.activity.getString(R.string.cn_open_svip))
                                    .setOnRightClickListener(new YogaCommonDialog.OnRightClickListener() {
                                        @Override
                                        public void onClick() {
                                            StatTracker.trackLabel(activity, "A154", "multidevicepop");
                                            CourseLauncher.openVipCenter(activity, 31, 0, 0, false, 1, false);
                                        }
                                    })
                                    .setOnCloseListener(new YogaCommonDialog.OnCloseListener() {
                                        @Override
                                        public void onClose() {
                                            StatTracker.trackLabel(activity, "nonevip_multidevicepop_show", "close");
                                        }
                                    })
                                    .create();
                        } else {
                            dialog = new YogaCommonDialog.Builder(this.activity)
                                    .setType(1)
                                    .setCancelable(true)
                                    .setSingleText(this.activity.getString(R.string.cn_login_again))
                                    .setOnSingleClickListener(new YogaCommonDialog.OnSingleClickListener() {
                                        @Override
                                        public void onSingleClick() {
                                            StatTracker.trackLabel(activity, "advancedvip_multidevicepop_show", "login");
                                            startActivity(LoginActivity.createIntent(getContext()));
                                        }
                                    })
                                    .setOnCloseListener(new YogaCommonDialog.OnCloseListener() {
                                        @Override
                                        public void onClose() {
                                            StatTracker.trackLabel(activity, "advancedvip_multidevicepop_show", "close");
                                        }
                                    })
                                    .setContent(msg)
                                    .create();
                        }
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            refreshAll();
            requestPersonConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the captured activity and are unregistered from it.
        // Nulling them prevents a second unregister, which Android rejects with an
        // IllegalArgumentException.
        if (activity != null) {
            if (yxmMessageReceiver != null) {
                activity.unregisterReceiver(yxmMessageReceiver);
                yxmMessageReceiver = null;
            }
            if (updateReceiver != null) {
                activity.unregisterReceiver(updateReceiver);
                updateReceiver = null;
            }
        }
    }

    private void recordLoginStat(int errorType) {
        // Maps "1" to phone, "3" to qq, "4" to weibo and "5" to wechat. An errorType of 0 records
        // success and 1 records failure; other types or login values record nothing.
        if (!TextUtils.isEmpty(loginType)) {
            if (loginType.equals("1")) {//手机
                if (errorType == 0) {//成功
                    StatTracker.trackLabel(Yoga.getInstance(), "login_success", "phone");
                } else if (errorType == 1) {//失败
                    StatTracker.trackLabel(Yoga.getInstance(), "login_failure", "phone");
                }
            } else if (loginType.equals("3")) {//qq
                if (errorType == 0) {//成功
                    StatTracker.trackLabel(Yoga.getInstance(), "login_success", "qq");
                } else if (errorType == 1) {//失败
                    StatTracker.trackLabel(Yoga.getInstance(), "login_failure", "qq");
                }
            } else if (loginType.equals("4")) {//weibo
                if (errorType == 0) {//成功
                    StatTracker.trackLabel(Yoga.getInstance(), "login_success", "weibo");
                } else if (errorType == 1) {//失败
                    StatTracker.trackLabel(Yoga.getInstance(), "login_failure", "weibo");
                }
            } else if (loginType.equals("5")) {//微信
                if (errorType == 0) {//成功
                    StatTracker.trackLabel(Yoga.getInstance(), "login_success", "wechat");
                } else if (errorType == 1) {//失败
                    StatTracker.trackLabel(Yoga.getInstance(), "login_failure", "wechat");
                }
            }
        }
    }

    @Override
    public void onLoginSuccess(String data, HttpParams requestParams) {
        // Records a success stat after the result is handled; an exception thrown out of the
        // handler records a failure instead.
        try {
            handleLoginResult(data, requestParams);
            recordLoginStat(0);
        } catch (Exception e) {
            e.printStackTrace();
            recordLoginStat(1);
        }
    }

    @Override
    public void onLoginFail(ApiException e, HttpParams requestParams) {
        // Only error_type 0 resets the login state, redraws via onResume and records a failure
        // stat; the error message is toasted for every type.
        if (e.getError_type() == 0) {
            LoginUtil.setLogin(false);
            onResume();
            recordLoginStat(1);
        }
        AppUtil.showToast(e.getMessage());
    }

    @Override
    public void showLoading(boolean isDialogProgress) {
        // Presenter loading requests map onto the base progress dialog. The next three callbacks
        // have empty bodies, so presenter errors and finish events change nothing here.
        showProgressDialog(isDialogProgress);
    }

    @Override
    public void onRequestError(ApiException errorType) {
    }

    @Override
    public void showDialogLoading(boolean isDialogProgress) {
    }

    @Override
    public void onRequestFinish() {
    }

    @Override
    public void onAuthorized(String token,String openId, String openkey,String photo_url,String platform) {
        // Forwards the third-party credentials together with the stored gender, height, weight,
        // birthday and city, with height and weight passed through AppUtil.parseValue, so the
        // account can be bound.
        thirdPartyLoginPresenter.bindThirdPartyAccount(token,openId, openkey,photo_url,platform, UserManager.getInstance().getGender(), AppUtil.parseValue(UserManager.getInstance().getHeight()),
                AppUtil.parseValue(UserManager.getInstance().getWeight()), UserManager.getInstance().getBirthday(),UserManager.getInstance().getCity());
    }

    @Override
    public void onImportSuccess(User ice) {
        // Saves the imported user, updates the name and avatar in place without waiting for the
        // next resume, and opens the profile editor.
        AppUtil.showToast("导入成功");
        UserManager.saveUser(ice);
        nameText.setText(ice.nickName);
        ImageLoader.loadUrl(coverImage,ice.logo);
        startActivity(new Intent(activity, PersonalEditInfoActivity.class));
    }

    /**
     * Errors from the permission stream are ignored.
     */
    private static void onPermissionError(Throwable throwable) throws Exception {
    }

    private void requestPermissions(String... permissions) {
        // Subscribes to the permission request; each result goes to onPermissionResult and each
        // error to onPermissionError.
        PermissionActivity.request(getContext(), permissions)
                .subscribe(this::onPermissionResult, PersonFragment::onPermissionError).isDisposed();
    }

    private void onPermissionResult(PermissionResult result) throws Exception {
        // A denial shows the denied-permission dialog, passing whether a rationale should be
        // shown; a grant does nothing more here.
        if (!result.granted) PermissionsUtil.showDeniedDialog(this, result.shouldShowRationale());
    }
    /**
     * Asks for confirmation before the WeChat import. Submit hands off to the third-party
     * presenter, and cancel only closes the dialog.
     */
    private void showWechatImportDialog(){
        YogaCommonDialog.newBuilder(getContext()).setTitle(getString(R.string.wechat_import)).setMessage(getString(R.string.wechat_import_tips)).setCancelText(getResources().getString(R.string.cancel))
                .setSubmitText(getResources().getString(R.string.import_string)).setSubmitListener(new YogaCommonDialog.SubmitListener() {
            @Override
            public void onClick() {
                thirdPartyLoginPresenter.importFromWechat();
            }
        }).build().show();

    }
}
