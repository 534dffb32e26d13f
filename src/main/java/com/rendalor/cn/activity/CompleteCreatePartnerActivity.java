/*
 * Shows the result of creating a partner team. A "partnerInfo" parcelable in the extras selects
 * the success layout with the team id and a link to team chat, and its absence selects the failure
 * layout. Both paths fill plan and team details from string extras. On success a network query by
 * team id stores the first returned Partner. Every share button except the in-app friends one does
 * nothing until that Partner arrives, since the share image and link come from it. Share outcomes
 * come back through handleYogaShareResult, which toasts on completion.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.onekeyshare.YogaShareResult;
import com.rendalor.cn.components.onekeyshare.YogaShareResultCallBack;
import com.rendalor.cn.components.onekeyshare.YogaShareUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.Partner;
import com.rendalor.cn.model.bean.PartnerInfo;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.netrequest.GetSearchPartnerTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.util.List;
import com.rendalor.cn.module.my.MyFriendActivity;
import com.rendalor.cn.module.partner.partnerchat.PartnerChatActivity;

/**
 * 创建当前活动成功，或者失败 之后的界面
 *
 */
public class CompleteCreatePartnerActivity extends BasicActivity implements View.OnClickListener, YogaShareResultCallBack {

    /**
     * Share helper singleton; this activity passes itself as the result callback on each share.
     */
    private YogaShareUtil mYogaShareUtil = YogaShareUtil.getInstance();

    /**
     * Null when creation failed; initData chooses between the success and failure layouts on this.
     */
    private PartnerInfo info;
    /**
     * Filled asynchronously by searchPartner; stays null until the reply arrives, and also when
     * the query errors or returns a non-1 status.
     */
    private Partner partner;//查询出来的此团队的基本信息

    private TextView rightTitle;
    private LinearLayout team_id_layout;
    private TextView team_id;
    private TextView team_name;
    private TextView plan_name;
    private String activity_source_id;//在此活动原瑜伽计划的id
    private TextView partner_days;//活动天数
    private TextView partner_time;//活动举行分钟
    private SimpleDraweeView team_logo;
    private ImageView is_vip_plan;
    private LinearLayout complete_layout;//创建成功之后的布局
    private LinearLayout error_layout;//创建失败之后的布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_create_partner_layout);
        // The intent must carry extras, since they're read here and in initData without a null
        // check; only "partnerInfo" may be missing.
        info = getIntent().getExtras().getParcelable("partnerInfo");
        // initView must run first because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.order_title).setVisibility(View.GONE);
        rightTitle = (TextView) findViewById(R.id.right_title);
        team_id_layout = (LinearLayout) findViewById(R.id.team_id_layout);
        team_id = (TextView) findViewById(R.id.team_id);
        team_name = (TextView) findViewById(R.id.team_name);
        plan_name = (TextView) findViewById(R.id.plan_name);
        partner_days = (TextView) findViewById(R.id.partner_days);
        partner_time = (TextView) findViewById(R.id.partner_time);
        team_logo = (SimpleDraweeView) findViewById(R.id.team_logo);
        is_vip_plan = (ImageView) findViewById(R.id.is_vip_plan);
        findViewById(R.id.share_dy).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_wx_pyq).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qqzone).setOnClickListener(this);
        complete_layout = (LinearLayout) findViewById(R.id.complete_layout);
        error_layout = (LinearLayout) findViewById(R.id.error_layout);
        findViewById(R.id.create_team).setOnClickListener(this);
    }


    private void initData() {
        if (info != null) {
            ((TextView) findViewById(R.id.titleName)).setText(R.string.complete_create);
            team_id.setText(info.team_id);
            team_id_layout.setVisibility(View.VISIBLE);
            complete_layout.setVisibility(View.VISIBLE);
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setText(getString(R.string.to_team));
            rightTitle.setOnClickListener(this);
            //创建成功，再去查询一下此团队的基本信息
            searchPartner();
        } else {
            ((TextView) findViewById(R.id.titleName)).setText(R.string.failure_create);
            team_id_layout.setVisibility(View.GONE);
            rightTitle.setVisibility(View.GONE);
            complete_layout.setVisibility(View.GONE);
            error_layout.setVisibility(View.VISIBLE);
        }
        // These fields are filled for success and failure alike from string extras.
        team_name.setText(getIntent().getExtras().getString("team_name"));
        plan_name.setText(getIntent().getExtras().getString("plan_name"));
        activity_source_id = getIntent().getExtras().getString("plan_id");
        partner_days.setText(getIntent().getExtras().getString("partner_days"));
        partner_time.setText(getIntent().getExtras().getString("partner_time"));
        // Uri.parse throws on null, so "team_logo" must be present in the extras.
        team_logo.setImageURI(Uri.parse(getIntent().getExtras().getString("team_logo")));
        // getBoolean returns false when "is_vip" is absent, hiding the badge.
        if (getIntent().getExtras().getBoolean("is_vip")) {
            is_vip_plan.setVisibility(View.VISIBLE);
        } else {
            is_vip_plan.setVisibility(View.GONE);
        }
    }

    /**
     * 查询一下此团队的基本信息
     */
    private void searchPartner() {
        GetSearchPartnerTask getSearchPartnerTask = new GetSearchPartnerTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String recieveData, long taskId) {
                // An empty reply is ignored. Status 1 counts as success, and only the first
                // Partner in the list is kept.
                if (!TextUtils.isEmpty(recieveData)) {
                    ResultInfo<List<Partner>> result = (ResultInfo<List<Partner>>) GsonUtil.parseJsonWithGson(recieveData, new TypeToken<ResultInfo<List<Partner>>>() {
                    }.getType());
                    if (result.status == 1) {
                        partner = result.result.get(0);
                    }
                }
            }

            // Errors are ignored, so partner stays null and the third-party share buttons keep
            // doing nothing.
            @Override
            public void onConnectionError(ProjProtocolTask task, Exception error) {
            }
        }, info.team_id);
        ProjTaskHandler.getInstance().addTask(getSearchPartnerTask);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Like back, this just closes the screen so the user returns to the creation flow.
            case R.id.create_team: //重新创建小分队
                finish();
                break;
            // right_title is only shown and clickable in the success branch, so info is non-null
            // here. If the Partner query hasn't returned, the chat screen gets activity_id
            // instead.
            case R.id.right_title: //进入小分队聊天窗口
                Intent partnerChatIntent = new Intent(CompleteCreatePartnerActivity.this, PartnerChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Partner", partner);
                if (partner == null) {
                    bundle.putString("activity_id", info.activity_id);
                }
                partnerChatIntent.putExtras(bundle);
                startActivity(partnerChatIntent);
                finish();
                break;
            // Each third-party share first checks partner, so a tap before the query returns does
            // nothing and records no stat.
            case R.id.share_qq://qq好友
                if (partner == null) break;
                Stat.stat(this, "together_new_finishshare", "qq");
                // The share text is built from the displayed team name and id, trimmed.
                String share_qq_content = "快来和我一起加入晨光健身" + team_name.getText().toString().trim() + "结伴小分队一起结伴练习吧～我们的小分队id是" + team_id.getText().toString().trim();
                mYogaShareUtil.dealYogaShare(this, QQ.NAME, "", share_qq_content, partner.partner_team_info.team_image, partner.partner_team_info.activity_share_url, null, this);
                break;
            case R.id.share_wx_pyq://朋友圈
                if (partner == null) break;
                Stat.stat(this, "together_new_finishshare", "wxpyq");
                // A -1 from getPlugVc for the named package is treated as the app being absent,
                // and the uninstall hint toast is shown instead of sharing.
                if (CommonUtil.getPlugVc(mContext, "com.tencent.mm") != -1) {
                    String share_pyq_content = "快来和我一起加入晨光健身" + team_name.getText().toString().trim() + "结伴小分队一起结伴练习吧～我们的小分队id是" + team_id.getText().toString().trim();
                    mYogaShareUtil.dealYogaShare(this, WechatMoments.NAME, "", share_pyq_content, partner.partner_team_info.team_image, partner.partner_team_info.activity_share_url, null, this);
                } else {
                    CommonUtil.showToast(mContext, R.string.yoga_unInstall_wechat_info);
                }
                break;
            case R.id.share_wx://微信好友
                if (partner == null) break;
                Stat.stat(this, "together_new_finishshare", "wxfriend");
                if (CommonUtil.getPlugVc(mContext, "com.tencent.mm") != -1) {
                    // Unlike the other platforms, this one passes a non-empty title and shorter
                    // invite text.
                    String share_wx_content = "邀请你加入" + team_name.getText().toString().trim() + "小分队，相互监督，拒绝懒惰";
                    mYogaShareUtil.dealYogaShare(this, Wechat.NAME, "和晨光健身一起来线上结伴", share_wx_content, partner.partner_team_info.team_image, partner.partner_team_info.activity_share_url, null, this);
                } else {
                    CommonUtil.showToast(mContext, R.string.yoga_unInstall_wechat_info);
                }
                break;
            case R.id.share_qqzone://qq空间
                if (partner == null) break;
                Stat.stat(this, "together_new_finishshare", "qqzone");
                String share_other_content = "快来和我一起加入晨光健身" + team_name.getText().toString().trim() + "结伴小分队一起结伴练习吧～我们的小分队id是" + team_id.getText().toString().trim();
                mYogaShareUtil.dealYogaShare(this, QZone.NAME, "", share_other_content, partner.partner_team_info.team_image, partner.partner_team_info.activity_share_url, null, this);
                break;
            case R.id.share_sina://新浪微博
                if (partner == null) break;
                Stat.stat(this, "together_new_finishshare", "weibo");
                // The longest text of all the platforms, with an @-mention and a hashtag.
                String share_sina_content = "一个人练习瑜伽总是坚持不下去？邀请你加入" + team_name.getText().toString().trim() + "小分队，搜索小分队id：" + team_id.getText().toString().trim() + "，和@晨光健身App一起来线上结伴吧～相互监督，拒绝懒惰＃结伴练瑜伽＃";
                mYogaShareUtil.dealYogaShare(this, SinaWeibo.NAME, "", share_sina_content, partner.partner_team_info.team_image, partner.partner_team_info.activity_share_url, null, this);
                break;
            // This path has no partner check, so MyFriendActivity may receive a null partner along
            // with the current user's id.
            case R.id.share_dy://应用内好友
                Stat.stat(this, "together_new_finishshare", "rendalor");
                Intent myFriend = new Intent(this, MyFriendActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("mkey", "MyFollowerActivity");
                bundle1.putString("userId", MemberManager.getInstance().getUid());
                bundle1.putSerializable("partner", partner);
                myFriend.putExtras(bundle1);
                startActivity(myFriend);
                break;
        }
    }


    /**
     * The callback may come off the UI thread, so the toast is posted with runOnUiThread; only
     * COMPLETE gives feedback.
     */
    @Override
    public void handleYogaShareResult(final YogaShareResult mYogaShareResult, String mSharePlatform) {
        this.runOnUiThread(new Runnable() {

            public void run() {
                if (mYogaShareResult == YogaShareResult.COMPLETE) {
                    CommonUtil.showToast(CompleteCreatePartnerActivity.this, R.string.cn_share_success_text);
                }
            }
        });
    }

}
