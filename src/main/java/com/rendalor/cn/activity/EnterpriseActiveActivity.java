/*
 * Lets the user redeem a code and shows the result for the coupon type the server returns. The
 * code typed in, or passed as the "id" extra, is sent by loadData. The reply's result fields are
 * copied into member fields, and then, on the UI thread, a switch on mCoupon_type picks the
 * outcome: a web page, a result dialog for points or membership, or a course screen. A single
 * RichToast dialog built in initDialog serves every type, each case setting its own icon, texts,
 * visibility and button action before showing it.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.BoxManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.model.bean.YogaSchoolDetailBean;
import com.rendalor.cn.netrequest.ContrastCouponCodeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.RichToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseActiveActivity extends BasicActivity {
    private static final String tag = "EnterpriseActiveActivity";
    private ImageView mBackImageView;
    private EditText mEditText;
    private Button mActiveBtn;
    private TextView mTitleView;
    private TextView mDesc;
    /**
     * Enterprise URL and content text from the reply; like the resource fields below, they are
     * overwritten only when the reply has the matching key, so a value can carry over from an
     * earlier redemption on this screen.
     */
    private String mEnterprise_url;
    private String mEnterprise_content;
    /**
     * The switch after each request handles types 1 to 5; loadData resets this to 0, so a failed
     * or rejected request falls through every case.
     */
    private int mCoupon_type;//5瑜伽学堂
    private RichToast mDialog;
    private ImageView mIvBack;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvPoint;
    private TextView mTvDesc;
    private TextView mTvBtn;
    //瑜伽课程
    private YogaSchoolDetailBean.YogaSchoolDetailResultBean mYogaSchoolDetailResultBean;
    private String mImage = "";//资源图片
    private String mDescription = "";//资源描述
    private int mLinkType = 0;//资源跳转类型
    private String mLinkTitle = "";//资源按钮名称
    private String mLinkContent = "";//资源跳转内容

    /**
     * Used only to parse the o2_session_info part of the reply.
     */
    private Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.enterprise_active_layout);
        // The optional "id" extra pre-fills the code field so a code can arrive from another
        // screen.
        String id = getIntent().getStringExtra("id");
        mBackImageView = (ImageView) findViewById(R.id.back);
        mTitleView = (TextView) findViewById(R.id.titleName);
        mEditText = (EditText) findViewById(R.id.active_code_edit);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                hideSoft(mEditText);
                finish();
            }
        });
        mActiveBtn = (Button) findViewById(R.id.active_btn);
        mActiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each tap reads the field again and, if it is not blank, sends a new request.
                loadData();
            }
        });
        mDesc = (TextView) findViewById(R.id.desc);
        mTitleView.setText(getString(R.string.company_active_title));
        findViewById(R.id.order_title).setVisibility(View.INVISIBLE);
        mDesc.setText(getString(R.string.company_active_text_str_1));
        if (!TextUtils.isEmpty(id)) {
            mEditText.setText(id);
        }
        initDialog();
    }

    //初始化dialog
    private void initDialog() {
        // The dialog content is inflated once with no parent; its child views are kept in fields
        // and reconfigured for each coupon type before every show.
        View view = LayoutInflater.from(this).inflate(R.layout.company_activecode_layout, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvPoint = (TextView) view.findViewById(R.id.tv_point);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
        mTvDesc = (TextView) view.findViewById(R.id.tv_desc);
        mTvBtn = (TextView) view.findViewById(R.id.tv_btn);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses the shared dialog if it has been created.
                if (mDialog != null) {
                    mDialog.dismiss();
                }

            }
        });

        mDialog = RichToast.make(this, view, -1);
    }

    private void loadData() {
        String code = mEditText.getText().toString().trim();
        // A blank or whitespace-only code (trimmed above) only shows a toast and sends nothing.
        if (CommonUtil.isEmpty(code)) {
            CommonUtil.showToast(this, "请输入兑换码");
        } else {
            showOrHideLoadingDialog(true);
            // Reset so that only a successful reply with a coupon_type key can select an outcome
            // in the switch.
            mCoupon_type = 0;
            ContrastCouponCodeTask task = new ContrastCouponCodeTask(new ProjJSONNetTaskListener() {
                @Override
                public void onConnectionError(ProjProtocolTask t, Exception error) {
                    // On a connection error the stack trace is printed, the network error text is
                    // shown and the loading dialog is closed; the coupon switch does not run.
                    error.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtil.showTestToast(mContext,getString(R.string.err_net_toast));
                            showOrHideLoadingDialog(false);
                        }
                    });

                }

                @Override
                public void onConnectionRecieveData(ProjProtocolTask task, String resultJson, long contentLength) {
                    // Parsing happens directly in this callback; only the error toast and the
                    // result handling below are posted to the UI thread.
                    if (!TextUtils.isEmpty(resultJson)) {
                        try {
                            JSONObject json = new JSONObject(resultJson);
                            int status = json.optInt("status");
                            final String error_desc = json.optString("error_desc");
                            // Only status 1 updates the fields; otherwise the server's error_desc
                            // is toasted and mCoupon_type stays 0.
                            if (status == 1) {
                                JSONObject jsonresult = json.optJSONObject("result");
                                if (jsonresult.has("coupon_type")) {
                                    mCoupon_type = jsonresult.optInt("coupon_type");
                                }
                                if (jsonresult.has("enterprise_url")) {
                                    mEnterprise_url = jsonresult.optString("enterprise_url");
                                }
                                if (jsonresult.has("content")) {
                                    mEnterprise_content = jsonresult.optString("content");
                                }
                                if (jsonresult.has("image")) {
                                    mImage = jsonresult.optString("image");
                                }
                                if (jsonresult.has("description")) {
                                    mDescription = jsonresult.optString("description");
                                }
                                if (jsonresult.has("link_type")) {
                                    mLinkType = jsonresult.optInt("link_type");
                                }
                                if (jsonresult.has("link_title")) {
                                    mLinkTitle = jsonresult.optString("link_title");
                                }
                                if (jsonresult.has("link_content")) {
                                    mLinkContent = jsonresult.optString("link_content");
                                }
                                //课程资源
                                if (mGson != null && jsonresult.has("o2_session_info")) {
                                    String mO2SessionInfo = jsonresult.optString("o2_session_info");
                                    // An empty string, "{}" or "[]" means no course, so the bean
                                    // is cleared instead of parsed.
                                    if (TextUtils.isEmpty(mO2SessionInfo) || mO2SessionInfo.equals("{}") || mO2SessionInfo.equals("[]")) {
                                        mYogaSchoolDetailResultBean = null;
                                    } else {
                                        mYogaSchoolDetailResultBean = mGson.fromJson(mO2SessionInfo, new TypeToken<YogaSchoolDetailBean.YogaSchoolDetailResultBean>() {
                                        }.getType());
                                    }
                                } else {
                                    // A reply without o2_session_info also clears any course left
                                    // from an earlier redemption.
                                    mYogaSchoolDetailResultBean = null;
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonUtil.showToast(EnterpriseActiveActivity.this, error_desc);
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            // new JSONObject is the only call here that throws JSONException, so
                            // on malformed JSON mCoupon_type is still 0 and the block below only
                            // closes the loading dialog.
                            e.printStackTrace();
                        }
                    }
                    // Runs for every reply, including empty ones: it closes the loading dialog and
                    // then acts on mCoupon_type; any value outside 1 to 5 does nothing more.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoadingDialog(false);
                            switch (mCoupon_type) {
                                case 1: {
                                    // Appends channel, time zone, Unix time in seconds and session
                                    // id as query parameters, joining with "&" if the URL already
                                    // has a query and with "?" otherwise; e.g. "page?a=1" becomes
                                    // "page?a=1&channels=..." and "page" becomes
                                    // "page?channels=...". The result is written back into
                                    // mEnterprise_url.
                                    if (mEnterprise_url.contains("?")) {
                                        mEnterprise_url += "&channels=" + ConstServer.CHANNELSVALUE + "&timezone=" + CommonUtil.getTimeZoneText() + "&time=" + System.currentTimeMillis() / 1000 + "&sid=" + MemberManager.getInstance().getSid();
                                    } else {
                                        mEnterprise_url += "?channels=" + ConstServer.CHANNELSVALUE + "&timezone=" + CommonUtil.getTimeZoneText() + "&time=" + System.currentTimeMillis() / 1000 + "&sid=" + MemberManager.getInstance().getSid();
                                    }
                                    Dispatch.enterCocahWebBrowser(EnterpriseActiveActivity.this, mEnterprise_url, false, "", 0, 0, false);
                                }
                                break;
                                case 2: {
                                    // Type 2 shows the content text next to the coin icon, and its
                                    // button opens the market with "1".
                                    mIvIcon.setImageResource(R.drawable.coin);
                                    mTvTitle.setText("恭喜您使用兑换码成功兑换");
                                    mTvPoint.setText(mEnterprise_content);
                                    mTvPoint.setVisibility(View.VISIBLE);
                                    mTvDesc.setVisibility(View.GONE);
                                    mTvBtn.setText("前去查看积分");
                                    mTvBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            Dispatch.enterMarket(EnterpriseActiveActivity.this, "1");
                                        }
                                    });
                                    mDialog.show();
                                }
                                break;
                                case 3: {
                                    // Type 3 uses the VIP image; its button ends this screen with
                                    // result code 22 for the caller, after hiding the keyboard and
                                    // before recording stat event "050".
                                    mIvIcon.setImageResource(R.drawable.enterprise_active_code_bg_vip);
                                    mTvTitle.setText("恭喜您使用兑换码成功开通");
                                    mTvPoint.setText(mEnterprise_content);
                                    mTvPoint.setVisibility(View.VISIBLE);
                                    mTvDesc.setVisibility(View.GONE);
                                    mTvBtn.setText("前去查看会员");
                                    mTvBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            try {
                                                // Wrapped so that a failure while hiding the
                                                // keyboard cannot stop setResult and finish.
                                                hideSoft(mEditText);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            setResult(22);
                                            finish();
                                            Stat.stat(Yoga.getInstance(), "050");
                                        }
                                    });
                                    mDialog.show();
                                }
                                break;
                                case 4: {
                                    // Type 4 matches type 2 but hides the content line, leaving
                                    // only the title.
                                    mIvIcon.setImageResource(R.drawable.coin);
                                    mTvTitle.setText("恭喜您使用兑换码成功兑换");
                                    mTvPoint.setVisibility(View.GONE);
                                    mTvDesc.setVisibility(View.GONE);
                                    mTvBtn.setText("前去查看积分");
                                    mTvBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            Dispatch.enterMarket(EnterpriseActiveActivity.this, "1");
                                        }
                                    });
                                    mDialog.show();
                                }
                                break;
                                case 5: {
                                    //跳转瑜伽学堂
                                    if (mYogaSchoolDetailResultBean != null) {//显示课程
                                        // With a parsed course, the course success screen opens
                                        // with the bean and finish_type 2, and this screen closes.
                                        Intent mEnterPreparingIntent = new Intent(EnterpriseActiveActivity.this, YogaSchoolPurchaseSuccessActivity.class);
                                        mEnterPreparingIntent.putExtra("yoga_school_detail", mYogaSchoolDetailResultBean);
                                        mEnterPreparingIntent.putExtra("finish_type",2);
                                        startActivity(mEnterPreparingIntent);
                                        finish();
                                    } else {//显示跳转信息
                                        // Without a course, the dialog shows the reply's content
                                        // as title, its description below, and a button labelled
                                        // with link_title.
                                        mIvIcon.setImageResource(R.drawable.cn_coupon_big_gift);
                                        mTvTitle.setText(mEnterprise_content);
                                        mTvPoint.setVisibility(View.GONE);
                                        mTvDesc.setText(mDescription);
                                        mTvDesc.setVisibility(View.VISIBLE);
                                        mTvBtn.setText(mLinkTitle);
                                        mTvBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //处理跳转信息
                                                YogaJumpBean mBoxYogaJumpBean = new YogaJumpBean();
                                                // The jump target comes from the reply's link
                                                // fields: link_type is the source type and
                                                // link_content serves as both id and link, while the
                                                // remaining values are fixed.
                                                mBoxYogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                                                mBoxYogaJumpBean.mYogaJumpSourceType = mLinkType;
                                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentId = mLinkContent;
                                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = mLinkContent;
                                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
                                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = 8;
                                                mBoxYogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
                                                // BoxManager performs the jump first; the dialog is
                                                // dismissed afterwards.
                                                BoxManager.getInstance().doJump(EnterpriseActiveActivity.this, mBoxYogaJumpBean, 0, false);
                                                if (mDialog != null) {
                                                    mDialog.dismiss();
                                                }
                                            }
                                        });
                                        mDialog.show();
                                    }
                                }
                                break;
                            }
                        }
                    });
                }
            }, code);
            // The task carries the trimmed code given to its constructor; the listener above
            // handles its reply.
            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Hides the keyboard as the screen is destroyed; any exception is printed instead of
            // thrown.
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
