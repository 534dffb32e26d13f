/*
 * A settings screen whose rows are all routed through `accept`, which dispatches on the view id.
 * `initData` shows a config-driven promotional row only when the startup client config provides it
 * and a user is logged in. `onResume` rechecks login state, bound-account icons, the bind-phone
 * reward hint and the update red dot, so returning from any opened screen refreshes them. The
 * update check builds a `CheckVersionBean` inside an `Observable` and applies the result to the
 * red dot in the subscriber.
 */
package com.rendalor.cn.module.setting;

import com.rendalor.cn.activity.SettingClassifyActivity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.CheckVersionBean;
import com.rendalor.cn.model.bean.TaskConfigForm;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.module.account.AccountBindActivity;
import com.rendalor.cn.module.personal.PersonalEditInfoActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.model.ClientConfig;
import com.rendalor.h2.ui.setting.PrivateSettingActivity;
import com.rendalor.h2.util.BindPhoneHelper;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class SettingActivity extends TitleBarActivity implements ViewClickHelper.ClickConsumer<View>{
    private LinearLayout personalEditLayout;
    private LinearLayout notificationLayout;
    private LinearLayout aboutLayout;
    private LinearLayout privateLayout;
    private LinearLayout evaluateLayout;
    private LinearLayout logoutLayout;
    private ImageView aboutRedPoint;
    private LinearLayout bindAccountLayout;
    private ImageView phoneIcon, blogIcon, wechatIcon, qqIcon;
    private TextView bindPhoneText;
    //中国联通提示
    private ConstraintLayout chinaUnicomLayout;//设置中国联通布局
    private TextView chinaUnicomText;//设置中国联通显示消息

    @Override
    public int getContentLayout() {
        return R.layout.act_user_setting;
    }

    @Override
    public void initViews() {
        personalEditLayout = (LinearLayout) findViewById(R.id.ll_personal_edit);
        notificationLayout = (LinearLayout) findViewById(R.id.ll_user_setting_notification);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_setting_about);
        privateLayout = (LinearLayout) findViewById(R.id.ll_user_private);
        evaluateLayout = findViewById(R.id.ll_setting_evaluate);
        logoutLayout = (LinearLayout) findViewById(R.id.ll_user_logout);
        aboutRedPoint = findViewById(R.id.iv_about_red_point);
        bindAccountLayout = findViewById(R.id.ll_bind_account);
        phoneIcon = findViewById(R.id.iv_phone);
        blogIcon = findViewById(R.id.iv_blog);
        wechatIcon = findViewById(R.id.iv_wechat);
        qqIcon = findViewById(R.id.iv_qq);
        bindPhoneText = findViewById(R.id.tv_bind_phone);
        //中国联通布局
        chinaUnicomLayout = findViewById(R.id.cl_china_unicom);
        //设置中国联通显示消息
        chinaUnicomText = findViewById(R.id.tv_china_unicom);
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.user_setting);
        //中国联通入口显示
        ClientConfig.ChinaUnicom china_unicom = StartupConfigManager.getClientConfig().china_unicom;
        // Any missing piece, whether config entry, link info, title or login, hides the row; it is
        // evaluated once, in `initData`.
        if (china_unicom == null || china_unicom.link_info == null || TextUtils.isEmpty(china_unicom.show_title) || !UserUtil.isLogin()) {
            chinaUnicomLayout.setVisibility(View.GONE);
        } else {
            chinaUnicomLayout.setVisibility(View.VISIBLE);
            chinaUnicomText.setText(china_unicom.show_title);
        }

    }

    @Override
    public void bindListeners() {
        // Each listed view goes to `accept`, so a new row needs to be added both here and as a
        // case there.
        ViewClickHelper.bindClicks(this,personalEditLayout,notificationLayout,aboutLayout,
                privateLayout,evaluateLayout,logoutLayout,bindAccountLayout,chinaUnicomLayout);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so rows follow a login or logout done on another screen.
        bindAccountLayout.setVisibility(MemberManager.getInstance().isLoggedIn() ? View.VISIBLE :View.GONE);
        logoutLayout.setVisibility(MemberManager.getInstance().isLoggedIn() ? View.VISIBLE :View.GONE);
        checkAppUpdate();
        //显示 是否绑定了 第三方账号
        User user = UserUtil.getCurrentUser();
        if (user != null) {
            // `getAccount(1)`, `(3)`, `(4)` and `(5)` feed `phoneIcon`, `qqIcon`, `blogIcon` and
            // `wechatIcon`; `bind_status` picks the light or dark drawable.
            phoneIcon.setImageResource(user.getAccount(1).bind_status ? R.drawable.icon_phone_bind_light : R.drawable.icon_phone_bind_dark);
            qqIcon.setImageResource(user.getAccount(3).bind_status ? R.drawable.icon_qq_bind_light : R.drawable.icon_qq_bind_dark);
            blogIcon.setImageResource(user.getAccount(4).bind_status ? R.drawable.icon_weibo_bind_light : R.drawable.icon_weibo_bind_dark);
            wechatIcon.setImageResource(user.getAccount(5).bind_status ? R.drawable.icon_wechat_bind_light : R.drawable.icon_wechat_bind_dark);
            updateBindPhone(user);
        }
    }

    private void updateBindPhone(User user) {
        // When logged out it returns without touching `bindPhoneText`, which keeps its earlier
        // visibility.
        if (!UserUtil.isLogin())return;
        User.Account account = user.getAccount(1);
        TaskConfigForm.TaskConfig task = TaskConfigForm.getTask("bound_phone");
        // The hint appears only while the "bound_phone" task exists, is unfinished and the phone
        // account is unbound. With `finished` 0 and `total_count` 1 it shows; with 1 and 1 it
        // hides.
        if (task != null && task.finished < task.total_count) {
            bindPhoneText.setVisibility(account.bind_status ? View.GONE : View.VISIBLE);
            // Fills the task's `addPoints` and `growth_value` into the format string.
            bindPhoneText.setText(String.format(getString(R.string.bind_phone_get_yob_extra), task.addPoints, task.growth_value));
        } else {
            bindPhoneText.setVisibility(View.GONE);
        }
    }

    @Override
    public void accept(View view) throws Exception {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_personal_edit:
                if (UserUtil.requireLogin(context)) {
                    // A true result from `showBindDialog` stops here before the editor opens.
                    if (BindPhoneHelper.showBindDialog(context))return;
                    startActivity(new Intent(context, PersonalEditInfoActivity.class));
                }
                break;
            case R.id.ll_user_setting_notification:
                if (UserUtil.requireLogin(context)) {
                    intent = new Intent(this, SettingClassifyActivity.class);
                    // The "fragmentintent" value picks the page in SettingClassifyActivity: 2 for
                    // notifications and 4 for about.
                    intent.putExtra("fragmentintent", 2);
                    startActivity(intent);
                }
                break;
            case R.id.ll_setting_about:
                // Unlike notifications, the about page opens without a login check.
                intent = new Intent(this, SettingClassifyActivity.class);
                intent.putExtra("fragmentintent", 4);
                startActivity(intent);
                break;
            case R.id.ll_user_private:
                if (UserUtil.requireLogin(context)) {
                    startActivity(PrivateSettingActivity.getStartIntent(context));
                }
                break;

            case R.id.ll_setting_evaluate:
                openMarket();
                break;
            case R.id.ll_user_logout:
                showLogoutDialog();
                break;
            case R.id.ll_bind_account:
                startActivity(AccountBindActivity.createIntent(this));
                break;
            //中国联通点击链接
            case R.id.cl_china_unicom:
                // Tracked before the config check, so a click counts even when no jump follows.
                AnalyticsUtil.trackClickGeneral("0", 250,0,"",0);
                // The config is read again on click, not taken from `initData`; a missing entry or
                // link does nothing.
                if (StartupConfigManager.getClientConfig().china_unicom == null || StartupConfigManager.getClientConfig().china_unicom.link_info == null) {
                    return;
                }
                ClientConfig.LinkInfo link_info = StartupConfigManager.getClientConfig().china_unicom.link_info;
                YogaJumpBean yogaJumpBean = new YogaJumpBean();
                yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                yogaJumpBean.mYogaJumpSourceType = link_info.link_type;
                // The same `link_content` fills both the content id and the content link of the
                // jump bean.
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = link_info.link_content;
                yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = link_info.link_content;
                yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = link_info.link_title;
                YogaJumpHelper.getInstance().jump(context, yogaJumpBean, 0, false);
                break;
            default:
                break;
        }
    }


    //go app market
    private void openMarket() {
        String packageName = this.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName));
            startActivity(intent);
        }
    }

    private void showLogoutDialog() {
        String logoutMessage = getString(R.string.logout_massger);
        YogaCommonDialog.newBuilder(this)
                .setMessage(logoutMessage)
                .setSubmitText(getString(R.string.confirm))
                .setCancelText(getString(R.string.cancel))
                .setSubmitListener(SettingActivity::logoutUser, 300).build().show();
    }

    private static void logoutUser() {
        UserUtil.logout(3);//用户登出
    }

    
    /**
     * Called from `onResume`, so the red dot is re-evaluated each time the screen returns.
     */
    private void checkAppUpdate() {
        try {
            // A null lookup result becomes an empty bean, so the subscriber always receives one
            // item. Scheduling and lifecycle binding come from `RxScheduler.applyGlobalSchedulers`
            // with this activity's transformer.
            Observable.create((ObservableOnSubscribe<CheckVersionBean>) emitter -> {
                    CheckVersionBean checkVersionBean = CheckVersionBean.getAppUpdate();
                    if (checkVersionBean == null) {
                        checkVersionBean = new CheckVersionBean();
                    }
                    emitter.onNext(checkVersionBean);
             }).compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                    .subscribe(checkVersionBean -> {
                        updateRedPoint(checkVersionBean);
                    }).isDisposed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRedPoint(CheckVersionBean checkVersionBean) {
        try {
            // The dot shows only when `isNeedUpdate()` is true; an exception leaves it as it was.
            if (checkVersionBean.isNeedUpdate())
                aboutRedPoint.setVisibility(View.VISIBLE);
            else
                aboutRedPoint.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
