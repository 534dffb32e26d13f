package com.rendalor.cn.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rendalor.cn.R;
import com.rendalor.cn.alipay.tools.PayResult;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.Dispatch;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.RxView;
import com.rendalor.cn.components.widget.loading.YogaLoadingView;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.PayResultData;
import com.rendalor.cn.model.bean.YogaSchoolDetailBean;
import com.rendalor.cn.model.bean.YogaSchoolPrivilegeBean;
import com.rendalor.cn.netrequest.CreatePrePaymentTask;
import com.rendalor.cn.netrequest.GetOrderStatusTask;
import com.rendalor.cn.netrequest.GetYogaSchoolCheckOutTask;
import com.rendalor.cn.utils.CommonUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import com.rendalor.cn.module.coupon.SelectCouponActivity;

/**
 * 瑜伽学院 课程详情 购买单课
 */
public class YogaSchoolPurchaseActivity extends BasicActivity implements View.OnClickListener {
    private static final String TAG = YogaSchoolPurchaseActivity.class.getSimpleName();
    /**
     * 标题栏
     */
    private ImageView mIvBack;
    private TextView mTvTitleName;// 标题
    private ImageView mIvRight;
    private TextView mTvRightTitle;
    /**
     * 个人信息
     */
    private LinearLayout mLLInformWrite;// 填写个人信息
    private LinearLayout mLLUserInfo;// 显示填写完成的个人信息
    private TextView mTvUserName;
    private TextView mTvUserPhone;
    private TextView mTvUserCity;
    private TextView mTvUserWeiXin;
    /**
     * 商品信息
     */
    private TextView mTvSessionName;// course name
    private SimpleDraweeView mSdvYogaSchoolCover;// cover;
    private TextView mTvStartTime;// 开课时间
    private TextView mTvSessionPosition;// 开课地点
    private TextView mTvSessionPrice;// 课程价格
    private LinearLayout mLLDiscount;// 会员折扣
    private LinearLayout mLLVipDiscount;// vip 折扣
    private TextView mTvVipDiscount;// 会员折扣
    private LinearLayout mLLNormalDiscount;// 非会员折扣
    private TextView mTvNormalDiscount;// 非会员折扣
    private LinearLayout mLLCoupon;// 优惠券
    private TextView mTvCouponDesc;
    private ImageView mIvCouponGuide;
    /**
     * 合计
     */
    private TextView mTvFinalPrice;
    private TextView mTvPay;
    /**
     * 支付
     */
    private RelativeLayout mRlOperationPay;
    private TextView mTvWeiXinPay;
    private TextView mTvAlipayPay;
    private TextView mTvCancelPay;


    /**
     * Read from the "yoga_school_user_type" extra and passed unchanged to the user-info page;
     * nothing else here reads it.
     */
    private int mYogaSchoolUserType = 0;// 初始类型，0代表 空，没有数据
    private int mSessionId = 0;// 课程id
    /**
     * initFinalPay refuses to create an order while this is empty or null; it comes from the
     * launching Intent or from the user-info page result.
     */
    private String mSessionMemberId = "";// 会员id
    /**
     * The "TOTAL" entry of the last checkout response. It stays null until the first successful
     * response, and calculateFinalPrice does nothing until then.
     */
    private YogaSchoolPrivilegeBean.PrivilegeBean mTotalBean;// 合计的优惠信息

    /**
     * 姓名 手机 微信 城市
     */
    private String mUserName = "";
    private String mUserPhone = "";
    private String mUserWeiXin = "";
    private String mProvinceId = "";
    private String mProvinceName = "";
    private String mCityId = "";
    private String mCityName = "";

    private YogaSchoolDetailBean.YogaSchoolDetailResultBean mYogaSchoolDetailResultBean;// 图片信息，课程名称，开始时间，开课地点

    /**
     * Sets Message.what for the Alipay result that the payment thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * mHandler only shows this message's obj in a toast.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private PayReq mPayReq;
    /**
     * Set from out_trade_no in sendPayWithType. A non-empty value makes onResume treat the resume
     * as a return from payment, and getOrderState uses it as the order key.
     */
    private String mOrderNumber = "";
    /**
     * Set when the WeChat request is built; onResume clears it and queries the order state once.
     */
    private boolean mIsShowWeChat = false;// 是否显示过微信支付
    /**
     * Set before the Alipay thread starts; onResume only clears it, because the Alipay result
     * comes back through mHandler.
     */
    private boolean mIsAliPay = false;// 是否显示过支付宝支付

    /**
     * Request code that onActivityResult uses to recognise the user-info page result.
     */
    private static final int TAG_USER_INFO = 10;// 填写个人信息
    /**
     * 优惠券
     */
    private static final int TAG_SELECT_COUPON = 0x0b;// 选择优惠券
    /**
     * Sent with every checkout and prepayment request. Each server response overwrites it, the
     * coupon page result overwrites it, and onResume clears it after a payment attempt.
     */
    private String mUserVoucherId = "";// 优惠券id
    /**
     * Only decides which coupon text initPrivilegeInfo shows and whether the coupon row stays
     * clickable.
     */
    private int mUserVoucherStatus = 3;//用户优惠券状态，1为不可用、2为待选择、3为未选取、4为不满足条件

    /**
     * The initial 0x0b equals 11, the WeChat code that sendPayWithType checks; the channel buttons
     * overwrite it before any order is created.
     */
    private int mPartner = 0x0b;// 支付标识 11 微信，12 支付宝 默认微信
    private MemberManager mMemberManager;
    private YogaLoadingView mYogaLoadingView;
    /**
     * Read from the "source_type" extra (0 if absent) and sent only with the prepayment request.
     */
    private int mSourceType;//来源
    private ArrayList<YogaSchoolPrivilegeBean.PrivilegeBean> mTotalList;
    private ArrayList<YogaSchoolPrivilegeBean.PrivilegeBean> mDisableTotalList;
    private Gson mGson = new Gson();
    /**
     * Sent with the checkout request; the coupon page result can change it, and it falls back to 1
     * when that result lacks the extra.
     */
    private int mNeedVoucher = 1;
    private CheckBox mCbUseYob;
    private EditText mEtUseYob;
    private TextView mYobDeductible;
    private TextView mTvTips;
    /**
     * Row holding the point-amount input; it is shown only when the user has points and the
     * deduction is offered.
     */
    private View mLlUseYob;
    /**
     * Row shown when the user has no points; tapping it opens the points page.
     */
    private View mLlEmptyYob;

    /**
     * Accepts only digit strings and uses find on an anchored pattern, so the whole string must
     * match. Because * allows zero digits, the empty string also passes: "" → true, "120" → true,
     * "1a" → false. A null argument would throw inside matcher. The pattern is compiled again on
     * every call.
     */
    public static boolean isNumeric(final String str) {
        String regEx = "^[0-9]*$";
        Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(str);
        if (mat.find()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_act_yoga_school_purchase_layout);

        // initView must run first, because the init methods in initData write into the views it
        // looks up.
        initView();
        initData();
        // Listeners are attached last, after the views hold their initial values.
        initListener();
    }

    private void initView() {
        /**
         * 标题栏
         */
        mIvBack = (ImageView) findViewById(R.id.back);
        mTvTitleName = (TextView) findViewById(R.id.titleName);// 标题
        mIvRight = (ImageView) findViewById(R.id.order_title);
        mTvRightTitle = (TextView) findViewById(R.id.right_title);
        /**
         * 个人信息
         */
        mLLInformWrite = (LinearLayout) findViewById(R.id.ll_inform_write);// 填写个人信息
        mLLUserInfo = (LinearLayout) findViewById(R.id.ll_user_info);// 显示填写完成的个人信息
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);// 用户名
        mTvUserPhone = (TextView) findViewById(R.id.tv_user_phone);// 用户电话
        mTvUserCity = (TextView) findViewById(R.id.tv_user_city);// 用户城市
        mTvUserWeiXin = (TextView) findViewById(R.id.tv_user_weixin);// 用户微信
        /**
         * 商品信息
         */
        mTvSessionName = (TextView) findViewById(R.id.tv_session_name);// course name
        mSdvYogaSchoolCover = (SimpleDraweeView) findViewById(R.id.sdv_yoga_school_cover);// cover;
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);// 开课时间
        mTvSessionPosition = (TextView) findViewById(R.id.tv_session_position);// 开课地点
        mTvSessionPrice = (TextView) findViewById(R.id.tv_session_price);// 课程价格
        mLLDiscount = (LinearLayout) findViewById(R.id.ll_discount);// 优惠
        mLLVipDiscount = (LinearLayout) findViewById(R.id.ll_vip_discount);// Vip 优惠
        mTvVipDiscount = (TextView) findViewById(R.id.tv_vip_discount);// Vip 优惠
        mLLNormalDiscount = (LinearLayout) findViewById(R.id.ll_normal_discount);// 非Vip 优惠
        mTvNormalDiscount = (TextView) findViewById(R.id.tv_normal_discount);// 非Vip 优惠
        mLLCoupon = (LinearLayout) findViewById(R.id.ll_coupon);// 优惠券
        mTvCouponDesc = (TextView) findViewById(R.id.tv_coupon_desc);// 描述
        mIvCouponGuide = (ImageView) findViewById(R.id.iv_coupon_guide);// 优惠券指引

        /**
         *合计
         */
        mTvFinalPrice = (TextView) findViewById(R.id.tv_final_price);// 合计
        mTvPay = (TextView) findViewById(R.id.tv_pay);// 支付

        /**
         * 选择支付
         */
        mRlOperationPay = (RelativeLayout) findViewById(R.id.rl_operation_pay);// 操作 微信支付宝支付
        mTvWeiXinPay = (TextView) findViewById(R.id.tv_weixin_pay);// 微信支付
        mTvAlipayPay = (TextView) findViewById(R.id.tv_alipay_pay);// 支付宝支付
        mTvCancelPay = (TextView) findViewById(R.id.tv_cancel_pay);// 取消支付

        mCbUseYob = (CheckBox) findViewById(R.id.cb_use_yob);// 瑜币抵扣
        mEtUseYob = (EditText) findViewById(R.id.et_use_yob);// 使用多少瑜币
        mYobDeductible = (TextView) findViewById(R.id.tv_yob_deductible);// 瑜币抵扣金额
        mTvTips = (TextView) findViewById(R.id.tv_tips);// 提示信息

        mLlUseYob = findViewById(R.id.ll_use_yob);
        mLlEmptyYob = findViewById(R.id.ll_empty_yob);
        /**
         * 隐藏订单
         */
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitleName.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);
        mTvRightTitle.setVisibility(View.GONE);
        mRlOperationPay.setVisibility(View.GONE);
    }

    private void initData() {
        mSourceType = getIntent().getIntExtra("source_type", 0);// 获取来源
        mMemberManager = MemberManager.getInstance();
        // Shows the loading view at once; the request it waits for is sent later from onResume.
        initOterPageManager();
        // initGetIntent must come before the next two calls, because they read the bean and
        // strings it fills.
        initGetIntent();
        initUserInfo();
        initSessionInfo();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLLInformWrite.setOnClickListener(this);
        mLLUserInfo.setOnClickListener(this);
        mTvPay.setOnClickListener(this);// 支付
        mRlOperationPay.setOnClickListener(this);
        mTvWeiXinPay.setOnClickListener(this);
        mTvAlipayPay.setOnClickListener(this);
        mTvCancelPay.setOnClickListener(this);

        Logger.d(mYogaSchoolDetailResultBean);
        // With zero points, toggling only shows or hides the "no points" row. Otherwise the price
        // is recalculated first (isChecked already holds the new state), then the input row and
        // tips follow the box, and unchecking is recorded as a stat event.
        mCbUseYob.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mMemberManager.getMyPoint() == 0) {
                    mLlEmptyYob.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                } else {
                    calculateFinalPrice();
                    mLlUseYob.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    mTvTips.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    if (!isChecked) {
                        Stat.stat(getBaseContext(), "Yogastudio_coincash_close");
                    }
                }
            }
        });

        // The length cap is the digit count of Integer.MAX_VALUE ("2147483647", 10 digits) minus
        // one, so 9 digits. Any accepted text is at most 999999999, and the Integer.valueOf calls
        // elsewhere cannot overflow.
        InputFilter[] filterArray = new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(Integer.MAX_VALUE).length() - 1),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned
                            dest, int dstart, int dend) {

                        // source holds only the characters being inserted. Any non-digit insertion
                        // is replaced by "" and so rejected as a whole. A deletion arrives with an
                        // empty source and stays a deletion. An insertion into an empty field that
                        // parses to 0, such as "0" or "00", is dropped, while "5" then "0" gives
                        // "50". Returning source unchanged accepts the input.
                        if (!isNumeric(source.toString())) {
                            source = "";
                        } else {
                            if (source.length() == 0) {
                                source = "";
                            } else if (dest.length() == 0 && Integer.valueOf(String.valueOf(source)) == 0) {
                                // 首位为0去零
                                source = "";
                            }
                        }
                        return source;
                    }
                }};
        mEtUseYob.setFilters(filterArray);
        mEtUseYob.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard action checks the amount against the user's points and the
                // session cap, correcting the text if needed, then hides the keyboard. Returning
                // false leaves the default action handling in place.
                priceAvailable();

                hideKeyboard(mTvPay);

                return false;
            }
        });

        mEtUseYob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence chars, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {
                // Turns points into yuan at 100 points per yuan: "250" gives "2.5", and empty
                // gives "0". calculateFinalPrice reads this text, so the price follows each edit,
                // including the setText calls made by priceAvailable and initPrivilegeInfo.
                String result = mEtUseYob.getText().toString();
                if (result.isEmpty()) {
                    mYobDeductible.setText("0");
                } else {
                    mYobDeductible.setText(String.valueOf(Integer.valueOf(result) / 100f));
                }
                calculateFinalPrice();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Tapping the "no points" row first goes through the membership check, and only its
        // Runnable opens the points-detail web page.
        RxView.clicks(mLlEmptyYob).subscribe(new RxView.Consumer<View>() {
            @Override
            public void accept(View view) throws Exception {

                mMemberManager.executionCheckMemberIntent(
                        YogaSchoolPurchaseActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                // A LinkedHashMap keeps insertion order, and
                                // post4linkedHashMap2String builds the sign value from that order.
                                // The query string below repeats the same keys in the same order
                                // and adds need_bar, is_outter and sign, which are not in the map.
                                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
 /**必要的参数*/
                                map.put("sid", mMemberManager.getSid());
                                // Unix time in seconds.
                                map.put("time", (System.currentTimeMillis() / 1000) + "");
                                map.put("timezone", CommonUtil.getTimeZoneText());
                                map.put("version", CommonUtil.getVersionName());
                                map.put("app", "1");
                                map.put("uid", mMemberManager.getUid());
/**额外的参数*/
                                map.put("tab", "1");
                                String mSignMap = CommonUtil.post4linkedHashMap2String(map);
                                String mAppendArgs = "sid=" + map.get("sid") + "&time=" + map.get("time") + "&timezone=" + map.get("timezone") + "&version=" + map.get("version") + "&app=1&uid=" + map.get("uid") + "&tab=1&need_bar=1&is_outter=0" + "&sign=" + mSignMap;

                                Dispatch.enterCocahWebBrowser(YogaSchoolPurchaseActivity.this, ConstServer.getPointDetail() + mAppendArgs, true, getString(R.string.cn_person_point_task_text),
                                        0, 0, false);

                            }
                        }, null);

            }
        });
    }

    /**
     * 计算最终价格
     */
    public void calculateFinalPrice() {
        // total = TOTAL value minus the deduction text, with a floor of 0.01. Example: "30.00"
        // minus "2.5" gives 27.5, shown as "￥27.50"; a deduction of 35 gives -5, raised to 0.01
        // and shown as "￥0.01". When the box is unchecked or not on screen, the raw server string
        // is shown without reformatting.
        if (mTotalBean != null) {
            float total = Float.valueOf(mTotalBean.value) - Float.valueOf(mYobDeductible.getText().toString());
            if (total < 0.01f) total = 0.01f;
            mTvFinalPrice.setText(String.format("￥%s",mCbUseYob.isChecked() && mCbUseYob.isShown() ?
                    mFormat.format(total) : mTotalBean.value));
        }
    }

    /**
     * Two decimals with at least one integer digit, so 0.5 becomes "0.50". Field initializers run
     * when the object is built, before onCreate, so the field is ready even though it is declared
     * after its first use.
     */
    private DecimalFormat mFormat = new DecimalFormat("##0.00");
    private void initOterPageManager() {
        // The retry handler requests the checkout data again only when the base class returns
        // true, and it always reports the retry as handled.
        mYogaLoadingView = new YogaLoadingView(this, R.id.rl_yoga_school_purchase) {
            @Override
            public boolean onNetErrorRetry() {
                boolean result = super.onNetErrorRetry();
                if (result && mYogaLoadingView != null) {
                    mYogaLoadingView.showLoading();
                    getPrivilegeInfo();
                }
                return true;
            }

        };
        mYogaLoadingView.showLoading();
    }

    /**
     * Reads all launch extras. A missing string extra comes back as null and replaces the ""
     * defaults, which is why later checks use TextUtils.isEmpty. Any exception is only printed, so
     * the screen still opens with whatever was read.
     */
    private void initGetIntent() {
        try {
            Intent mGetIntent = getIntent();
            if (mGetIntent != null) {
                mYogaSchoolUserType = mGetIntent.getIntExtra("yoga_school_user_type", 0);// 0为空，1为老用户
                mSessionId = mGetIntent.getIntExtra("session_id", 0);
                mUserName = mGetIntent.getStringExtra("user_name");
                mUserPhone = mGetIntent.getStringExtra("user_phone");
                mUserWeiXin = mGetIntent.getStringExtra("user_weixin");
                mProvinceId = mGetIntent.getStringExtra("user_province_id");
                mCityId = mGetIntent.getStringExtra("user_city_id");
                mProvinceName = mGetIntent.getStringExtra("user_province");
                mCityName = mGetIntent.getStringExtra("user_city");
                mYogaSchoolDetailResultBean = (YogaSchoolDetailBean.YogaSchoolDetailResultBean) mGetIntent.getSerializableExtra("yoga_school_detail");
                mSessionMemberId = mGetIntent.getStringExtra("session_member_id");
            }
            if (mTvTitleName != null) {
                mTvTitleName.setText(getResources().getString(R.string.cn_yoga_school_purchae_title_text));
            }
            // The stat event carries the session id as its value.
            Stat.stat(this, "Yogastudio_buyclass_show", String.valueOf(mSessionId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // The filled-info layout is chosen when the detail bean has a non-empty member_list. The
        // pay text colour (full white or 50% white) is only a visual cue; initPay decides whether
        // payment may proceed by checking which layout is visible. A null bean leaves both layouts
        // as inflated.
        if (mYogaSchoolDetailResultBean != null) {
            if (mYogaSchoolDetailResultBean.member_list != null && mYogaSchoolDetailResultBean.member_list.size() > 0) {
                mLLInformWrite.setVisibility(View.GONE);
                mLLUserInfo.setVisibility(View.VISIBLE);
                mTvPay.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                mTvUserName.setText(mUserName);
                mTvUserPhone.setText(mUserPhone);
                mTvUserWeiXin.setText(mUserWeiXin);
                // The city is shown as "province-city" only when both names are present.
                if (!TextUtils.isEmpty(mProvinceName) && !TextUtils.isEmpty(mCityName)) {
                    mTvUserCity.setText(mProvinceName + "-" + mCityName);
                }
            } else {
                mLLInformWrite.setVisibility(View.VISIBLE);
                mLLUserInfo.setVisibility(View.GONE);
                mTvPay.setTextColor(getResources().getColor(R.color.cn_white_50_color));
            }
        }
    }

    /**
     * 初始化 session 信息
     */
    private void initSessionInfo() {// 图片信息，课程名称，开始时间，开课地点
        // A null bean leaves every session field blank; the start time is a Unix time that
        // CommonUtil.getDateByUnixTimes formats.
        if (mYogaSchoolDetailResultBean != null) {
            mTvSessionName.setText(mYogaSchoolDetailResultBean.session_name);
            mSdvYogaSchoolCover.setController(FrescoUtil.getInstance().getDeafultDraweeController(mSdvYogaSchoolCover, mYogaSchoolDetailResultBean.image));
            mTvStartTime.setText(CommonUtil.getDateByUnixTimes(mYogaSchoolDetailResultBean.session_start_time));
            mTvSessionPosition.setText(mYogaSchoolDetailResultBean.address);
            mTvSessionPrice.setText("￥" + mYogaSchoolDetailResultBean.price);
        }
    }

    /**
     * 获取优惠信息
     */
    private void getPrivilegeInfo() {
        // The request carries the session id as a string, mNeedVoucher and mUserVoucherId, so a
        // coupon chosen on the coupon page is priced on the next call. This runs on every onResume
        // and on network-error retry.
        mGetYogaSchoolCheckOutTask = new GetYogaSchoolCheckOutTask(
                new ProjJSONNetTaskListener() {
                    @Override
                    public void onConnectionRecieveData(ProjProtocolTask projProtocolTask, String s,
                                                        long l) {
                        Logger.json(s);
                        parsePrivilegeInfo(s);
                    }

                    @Override
                    public void onConnectionError(ProjProtocolTask projProtocolTask, Exception e) {

                        dealNetError();
                    }
                }, mSessionId + "", mNeedVoucher, mUserVoucherId);
        if (mGetYogaSchoolCheckOutTask != null) {
            ProjTaskHandler.getInstance().addTask(mGetYogaSchoolCheckOutTask);
        }
    }

    /**
     * Holds the most recent checkout task; each call replaces it.
     */
    private GetYogaSchoolCheckOutTask mGetYogaSchoolCheckOutTask;

    /**
     * 解析优惠信息
     *
     * @param result
     */
    private void parsePrivilegeInfo(String result) {
        // An empty response is ignored, so the loading view stays up. Status 1 with a result
        // stores the voucher id and status and both lists, then redraws. Any other status hides
        // the loading view and shows the server's error_desc. A parse exception switches to the
        // network-error view.
        if (!TextUtils.isEmpty(result)) {
            try {
                if (mGson != null) {
                    YogaSchoolPrivilegeBean mYogaSchoolPrivilegeBean = mGson.fromJson(result, YogaSchoolPrivilegeBean.class);
                    if (mYogaSchoolPrivilegeBean != null) {
                        if (mYogaSchoolPrivilegeBean.status == 1) {
                            YogaSchoolPrivilegeBean.PrivilegeResultBean mPrivilegeResultBean = mYogaSchoolPrivilegeBean.result;
                            if (mPrivilegeResultBean != null) {
                                mUserVoucherId = mPrivilegeResultBean.user_voucher_id;// 用户优惠券id
                                mUserVoucherStatus = mPrivilegeResultBean.user_voucher_status;//用户优惠券状态，1为不可用、2为待选择、3为未选取、4为不满足条件
                                mTotalList = mPrivilegeResultBean.total_list;// 全部优惠类型
                                mDisableTotalList = mPrivilegeResultBean.disabled_total_list;
                                initPrivilegeInfo();// 刷新优惠信息
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 隐藏加载框
                                    mYogaLoadingView.hideLoading();
                                    CommonUtil.showToast(YogaSchoolPurchaseActivity.this, mYogaSchoolPrivilegeBean.error_desc);// 后台错误信息
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dealNetError();
            }
        }
    }

    /**
     * Runs on the UI thread and switches the loading view to its error state; its retry comes back
     * through onNetErrorRetry.
     */
    private void dealNetError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mYogaLoadingView != null) {
                    mYogaLoadingView.hideLoading();
                    mYogaLoadingView.showNetError();
                }
            }
        });
    }

    /**
     * Runs on the UI thread. Enabled entries are picked by code ("TOTAL", "VOUCHER",
     * "MEMBER_REWARD"), and a later entry with the same code overwrites an earlier one. From the
     * disabled list, only the "MEMBER_REWARD" entry with the highest member_level is kept, and on
     * a tie the first one wins: levels 2, 5, 3 keep the level-5 entry.
     */
    private void initPrivilegeInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMemberManager != null && mYogaLoadingView != null) {
                    // 隐藏加载框
                    mYogaLoadingView.hideLoading();
                    YogaSchoolPrivilegeBean.PrivilegeBean mVoucherBean = null;
                    YogaSchoolPrivilegeBean.PrivilegeBean mVipMemberRewardBean = null;
                    YogaSchoolPrivilegeBean.PrivilegeBean mNormalMemberRewardBean = null;
                    YogaSchoolPrivilegeBean.PrivilegeBean mTempNormalMemberRewardBean = null;
                    if (mTotalList != null && mTotalList.size() > 0) {
                        for (int i = 0; i < mTotalList.size(); i++) {
                            // Codes are compared after toString and trim, so surrounding spaces in
                            // the response do not matter.
                            if (mTotalList.get(i).code.toString().trim().equals("TOTAL")) {
                                mTotalBean = mTotalList.get(i);
                            }else if (mTotalList.get(i).code.toString().trim().equals("VOUCHER")) {
                                mVoucherBean = mTotalList.get(i);// 优惠券
                            } else if (mTotalList.get(i).code.toString().trim().equals("MEMBER_REWARD")) {
                                mVipMemberRewardBean = mTotalList.get(i);// Vip 折扣
                            }
                        }
                    }
                    if (mDisableTotalList != null && mDisableTotalList.size() > 0) {
                        for (int i = 0; i < mDisableTotalList.size(); i++) {
                            if (mDisableTotalList.get(i).code.toString().trim().equals("MEMBER_REWARD")) {// 取等级最高的
                                if(mTempNormalMemberRewardBean == null) {
                                    mTempNormalMemberRewardBean = mDisableTotalList.get(i);// 非 VIP 折扣
                                }else if(mTempNormalMemberRewardBean.member_level < mDisableTotalList.get(i).member_level) {
                                    mTempNormalMemberRewardBean = mDisableTotalList.get(i);
                                }
                            }
                        }
                        mNormalMemberRewardBean = mTempNormalMemberRewardBean;
                    }
                    // All discount rows are hidden first, so rows from an earlier response do not
                    // linger; the membership branch below shows the one that applies.
                    mLLDiscount.setVisibility(View.GONE);
                    mLLVipDiscount.setVisibility(View.GONE);
                    mLLNormalDiscount.setVisibility(View.GONE);

                    // 额度不足的时候，实际付款额度显示0.01
                    mTotalBean.value = mTotalBean.value.isEmpty() ? "0" : (Float.valueOf(mTotalBean.value) < 0.01f ? "0.01" : mTotalBean.value);

                    // Points are offered only when the total is above 0.01 and the session allows
                    // points (max_pay_points > 0). A total of "0.01" hides the whole section and
                    // resets the deduction to "0".
                    if (Float.valueOf(mTotalBean.value) > 0.01 && mYogaSchoolDetailResultBean.getMax_pay_points() > 0) {
                        mCbUseYob.setVisibility(View.VISIBLE);

                        // With no points, only the "no points" row is shown, and the deduction is
                        // forced to zero.
                        if (mMemberManager.getMyPoint() <= 0) {
                            mLlUseYob.setVisibility(View.GONE);
                            mTvTips.setVisibility(View.GONE);
                            mYobDeductible.setText("0");
                            mLlEmptyYob.setVisibility(View.VISIBLE);


                        } else if (mEtUseYob.getTag() ==null) {
                            mEtUseYob.setText(String.valueOf(mMemberManager.getMyPoint() > mYogaSchoolDetailResultBean.getMax_pay_points() ?
                                    mYogaSchoolDetailResultBean.getMax_pay_points() : mMemberManager.getMyPoint()));
                            mEtUseYob.setSelection(mEtUseYob.getText().length());

                            int value = Integer.valueOf(mEtUseYob.getText().toString().isEmpty() ? "0" : mEtUseYob.getText().toString());
                            mYobDeductible.setText(value == 0 ? "0" : String.valueOf(value / 100f));
                            // The cap in yuan uses integer division: a cap of 250 points shows as
                            // 2.
                            mTvTips.setText(getString(R.string.most_use) +
                                    mYogaSchoolDetailResultBean.getMax_pay_points() +
                                    getString(R.string.yob_deductible) +
                                    mYogaSchoolDetailResultBean.getMax_pay_points() / 100 +
                                    getString(R.string.yuan_current_yub) +
                                    mMemberManager.getMyPoint());
                            mLlUseYob.setVisibility(View.VISIBLE);
                            mTvTips.setVisibility(View.VISIBLE);
                            mLlEmptyYob.setVisibility(View.GONE);
                            mEtUseYob.setTag("o");
                        }
                    } else {
                        mYobDeductible.setText("0");
                        mCbUseYob.setVisibility(View.GONE);
                        mLlUseYob.setVisibility(View.GONE);
                        mTvTips.setVisibility(View.GONE);
                        mLlEmptyYob.setVisibility(View.GONE);
                    }


                    // Recomputed after the deduction text may have been reset above.
                    calculateFinalPrice();


                    // setOnClickListener makes the row clickable again on every refresh, so a row
                    // disabled by status 4 earlier becomes tappable if a later status differs.
                    mLLCoupon.setOnClickListener(YogaSchoolPurchaseActivity.this);
                    mIvCouponGuide.setVisibility(View.VISIBLE);
                    // 优惠券状态
                    switch (mUserVoucherStatus) {
                        case 1:
                            mTvCouponDesc.setText(getResources().getString(R.string.cn_coupon_no_avaliable_text));
                            break;
                        case 2:
                            mTvCouponDesc.setText(getResources().getString(R.string.cn_coupon_no_selected_text));
                            break;
                        case 3:
                            if (mVoucherBean != null) {
                                mTvCouponDesc.setText(mVoucherBean.value_content);
                            }
                            break;
                        case 4:
                            mTvCouponDesc.setText(getResources().getString(R.string.cn_coupon_no_use_text));
                            mLLCoupon.setClickable(false);
                            mIvCouponGuide.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // 根据是否为会员显示优惠
                    if (mMemberManager.getUserType() > 1) {// > 1 为会员用户
                        if (mVipMemberRewardBean != null) {
                            mLLDiscount.setVisibility(View.VISIBLE);
                            mLLVipDiscount.setVisibility(View.VISIBLE);
                            mLLNormalDiscount.setVisibility(View.GONE);
                            mTvVipDiscount.setText(mVipMemberRewardBean.value_content);
                        }
                    } else {//非会员用户
                        if (mNormalMemberRewardBean != null) {
                            mLLDiscount.setVisibility(View.VISIBLE);
                            mLLVipDiscount.setVisibility(View.GONE);
                            mLLNormalDiscount.setVisibility(View.VISIBLE);
                            mTvNormalDiscount.setText(mNormalMemberRewardBean.content);
                            YogaSchoolPrivilegeBean.PrivilegeBean mFinalNormalMemberRewardBean = mNormalMemberRewardBean;
                            mLLNormalDiscount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (mFinalNormalMemberRewardBean != null) {
                                        Dispatch.enterVipPage(YogaSchoolPurchaseActivity.this, 44, mSessionId, 0, false, 1);
                                    } else {
                                        Dispatch.enterVipPage(YogaSchoolPurchaseActivity.this, 44, mSessionId, 0, false, 1);
                                    }
                                }
                            });
                        }
                    }

                }
            }
        });


    }

    /**
     * 初始化写个人信息 activity
     */
    private void initWriteUserInfo(boolean mIsHasExtra) {// 填写信息
        // Opens the user-info page for a result. When mIsHasExtra is true (editing info that is
        // already shown), the current fields are passed so the form starts filled.
        Intent mYogaSchoolUserInfoIntent = new Intent(YogaSchoolPurchaseActivity.this, YogaSchoolUserInfoActivity.class);// 填写个人信息 页面
        mYogaSchoolUserInfoIntent.putExtra("yoga_school_user_type", mYogaSchoolUserType);// 0 为空，其他为已经提交过信息了
        mYogaSchoolUserInfoIntent.putExtra("session_id", mSessionId);
        if (mIsHasExtra) {
            try {
                mYogaSchoolUserInfoIntent.putExtra("user_name", mUserName);
                mYogaSchoolUserInfoIntent.putExtra("user_phone", mUserPhone);
                mYogaSchoolUserInfoIntent.putExtra("user_weixin", mUserWeiXin);
                mYogaSchoolUserInfoIntent.putExtra("user_province", mProvinceName);
                mYogaSchoolUserInfoIntent.putExtra("user_city", mCityName);
                mYogaSchoolUserInfoIntent.putExtra("user_province_id", mProvinceId);
                mYogaSchoolUserInfoIntent.putExtra("user_city_id", mCityId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startActivityForResult(mYogaSchoolUserInfoIntent, TAG_USER_INFO);
    }

    /**
     * 初始化支付
     */
    private void initPay() {

        // The payment sheet opens only when the filled-info layout is visible and the prompt is
        // not. Otherwise a toast asks the user to fill in their info.
        if (mLLUserInfo != null && mLLInformWrite != null) {
            if (mLLUserInfo.getVisibility() == View.VISIBLE && mLLInformWrite.getVisibility() != View.VISIBLE) {
                showRlOperationPay(true);
            } else {
                CommonUtil.showToast(this, getResources().getString(R.string.cn_yoga_school_inform_write_text));
            }
        }
    }

    /**
     * Checks only when the box is checked and the input is not empty, clamping to min(points,
     * cap). Points 1000, cap 500, input 600: exceeds the cap, so it resets to "500". Points 300,
     * cap 500, input 400: exceeds the points, so it resets to "300". Input 600 with points 300
     * fails both checks, gives two toasts and ends at "300". Any correction returns false, so that
     * pay tap stops and the user must tap again.
     */
    private boolean priceAvailable() {
        if (mCbUseYob.isChecked() && !mEtUseYob.getText().toString().isEmpty()) {
            boolean isGreater = false;
            int value = Integer.valueOf(mEtUseYob.getText().toString());
            int result = mMemberManager.getMyPoint() > mYogaSchoolDetailResultBean.getMax_pay_points() ? mYogaSchoolDetailResultBean.getMax_pay_points() : mMemberManager.getMyPoint();
            if (value > mYogaSchoolDetailResultBean.getMax_pay_points()) {
                mEtUseYob.setText(String.valueOf(result));
                mEtUseYob.setSelection(mEtUseYob.getText().length());
                ShowToast(getResources().getString(R.string.value_more_than_upper_limit));
                isGreater = true;
            }
            if (value > mMemberManager.getMyPoint()) {
                mEtUseYob.setText(String.valueOf(result));
                mEtUseYob.setSelection(mEtUseYob.getText().length());
                ShowToast(getResources().getString(R.string.your_yobi_insufficient));
                isGreater = true;
            }

            if (isGreater) {
                Stat.stat(this, "Yogastudio_coincash_modify");
            }

            if (isGreater) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:// 返回
                // Back first closes the payment sheet if it is open, and only otherwise finishes.
                if (mRlOperationPay != null && mRlOperationPay.getVisibility() == View.VISIBLE) {
                    showRlOperationPay(false);
                } else {
                    finish();
                }
                break;
            case R.id.rl_operation_pay:// 支付隐藏
                showRlOperationPay(false);
                break;
            // Only the WeChat branch shows the loading dialog here; initFinalPay and the
            // prepayment callbacks hide it.
            case R.id.tv_weixin_pay://微信支付
                mPartner = 11;// 微信支付标识
                showRlOperationPay(false);
                showOrHideLoadingDialog(true);
                initFinalPay();
                break;
            case R.id.tv_alipay_pay://支付宝支付
                mPartner = 12;
                showRlOperationPay(false);
                initFinalPay();
                break;
            case R.id.tv_cancel_pay://
                showRlOperationPay(false);
                break;
            case R.id.ll_inform_write:// 填写信息
                initWriteUserInfo(false);// 没有填写任何信息
                break;
            case R.id.ll_user_info://用户信息
                initWriteUserInfo(true);
                break;
            // The coupon page gets the session id as productId and the current voucher id; its
            // result is handled in onActivityResult and priced by the checkout request in
            // onResume.
            case R.id.ll_coupon:// 跳转到选择优惠券页面
                Stat.stat(this, "yogastudio_buy_clickcoupon");// 点击优惠券
                Intent mSelectCouponIntent = new Intent(this, SelectCouponActivity.class);
                mSelectCouponIntent.putExtra("productId", mSessionId + "");
                mSelectCouponIntent.putExtra("user_voucher_id", mUserVoucherId);
                startActivityForResult(mSelectCouponIntent, TAG_SELECT_COUPON);
                break;
            case R.id.tv_pay:// 点击支付
                // Payment proceeds only if the point amount needed no correction.
                if (priceAvailable()) {
                    initPay();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 将支付信息传过去，真正获取到支付信息
     */
    private void initFinalPay() {
        // A member id from the Intent or from the user-info page is needed to create an order;
        // without one, the user gets a toast and the loading dialog is hidden.
        if (!TextUtils.isEmpty(mSessionMemberId)) {
            getPayOrderInfo();
        } else {
            CommonUtil.showToast(this, getResources().getString(R.string.cn_pay_no_user_info_text));
            showOrHideLoadingDialog(false);
        }
    }

    /**
     * 获取支付信息 预支付参数
     */
    private void getPayOrderInfo() {
        // isNumeric("") is true, so the isEmpty check is what turns empty text into "0". Points
        // are sent only when the box is checked; otherwise 0 is sent. The session id goes both as
        // a string and as an int, together with mPartner, mSourceType, the constant 2, the member
        // id and the voucher id.
        String result = mEtUseYob.getText().toString();
        if (!isNumeric(result) || result.isEmpty()) result = "0";

        CreatePrePaymentTask mCreatePrePaymentTask = new CreatePrePaymentTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String resposeData, long id) {
                // Handled on the UI thread. The loading dialog is hidden, then status 1 with
                // parsable data starts payment through the current mPartner, and anything else
                // toasts error_desc. runOnUiThread runs at once when already on the UI thread, so
                // the inner call does not add a delay. A JSON exception is only printed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOrHideLoadingDialog(false);
                        try {
                            JSONObject mJSONObject = new JSONObject(resposeData);
                            if (mJSONObject != null) {
                                JSONObject mResultJSONObject = mJSONObject.optJSONObject("result");
                                final String mErrorDesc = mJSONObject.optString("error_desc");
                                final int mStatus = mJSONObject.optInt("status");
                                final PayResultData mPayResultData = PayResultData.parsePayInfo(mResultJSONObject);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mStatus == 1 && mPayResultData != null) {
                                            sendPayWithType(mPayResultData, mPartner);
                                        } else {
                                            CommonUtil.showToast(YogaSchoolPurchaseActivity.this, mErrorDesc);
                                        }
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, final Exception error) {
                // A network failure hides the loading dialog and shows the generic network toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error.printStackTrace();
                        showOrHideLoadingDialog(false);
                        CommonUtil.showToast(YogaSchoolPurchaseActivity.this, R.string.err_net_toast);
                    }
                });
            }
        }, mSessionId + "", mPartner, mSourceType, mSessionId, 2, mSessionMemberId, mUserVoucherId, mCbUseYob.isChecked() ? Integer.valueOf(result) : 0);
        ProjTaskHandler.getInstance().addTask(mCreatePrePaymentTask);
    }

    /**
     * 支付标识 保存订单id，并初始化支付
     *
     * @param mPayResultData
     * @param partner
     */
    private void sendPayWithType(PayResultData mPayResultData, int partner) {
        // The order number is saved before either SDK is called, so onResume and getOrderState can
        // query this order when the user returns.
        if (mPayResultData != null) {
            mOrderNumber = mPayResultData.getOut_trade_no();
            switch (partner) {
                case 11://微信支付  与此同时，保存信息，方便查询订单支付状态
                    sendPayWithWechat(mPayResultData);
                    break;
                case 12:
                    sendPayWithAlipay(mPayResultData);
                    break;
                default:
                    break;
            }
        }
    }

    //////////////// 微信支付 ////////////////

    /**
     * 微信支付
     *
     * @param mPayResultData
     */
    private void sendPayWithWechat(PayResultData mPayResultData) {
        // The flag is set before the request is built, so onResume queries the order even if no
        // request goes out. Prepay id, nonce and timestamp come from the response, and the sign is
        // taken from the "sign" parameter of the URL-style pay-info string. The request is sent
        // only when that sign is non-empty.
        if (mPayResultData != null) {
            mIsShowWeChat = true;
            mPayReq = new PayReq();

            IWXAPI mIWXApi = WXAPIFactory.createWXAPI(this, null);
            mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
            mPayReq.appId = "YOUR_WECHAT_APP_ID";
            mPayReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
            mPayReq.prepayId = mPayResultData.getPrepayid();
            mPayReq.packageValue = "Sign=WXPay";
            mPayReq.nonceStr = mPayResultData.getNoncestr();
            mPayReq.timeStamp = mPayResultData.getTimestamp();

            Map<String, Object> mPayInfoMap = CommonUtil.getUrlParams(mPayResultData.getmPayInfo());
            if (mPayInfoMap != null && mPayInfoMap.containsKey("sign")) {
                mPayReq.sign = (String) mPayInfoMap.get("sign");
                if (!TextUtils.isEmpty(mPayReq.sign)) {
                    mIWXApi.registerApp("YOUR_WECHAT_APP_ID");
                    mIWXApi.sendReq(mPayReq);
                }
            }
        }
    }

    //////////////// 支付宝支付 ////////////////

    /**
     * 支付宝 合作者身份ID
     */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";

    /**
     * 支付宝 收款支付宝账号
     */
    public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";

    /**
     * 支付宝支付
     *
     * @param mPayResultData
     */
    private void sendPayWithAlipay(final PayResultData mPayResultData) {
        // If either constant is empty, a warning dialog is shown and no payment starts.
        if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | SELLER").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialoginterface, int i) {
                }
            }).show();
            return;
        }
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and the
        // result reaches the main thread as a SDK_PAY_FLAG message.
        mIsAliPay = true;
        Runnable mPayRunnable = new Runnable() {
            @Override
            public void run() {
                if (mPayResultData != null) {
                    // 构造PayTask 对象
                    PayTask mPayTask = new PayTask(YogaSchoolPurchaseActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = mPayTask.pay(mPayResultData.getmPayInfo(), true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;

                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            }
        };
        Thread mPayThread = new Thread(mPayRunnable);
        mPayThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity (the main
     * thread), so handleMessage can touch views and show toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // "9000" asks the server for the order state and skips the failure stats.
                    // "8000" shows a toast only. Every other status shows its toast and records a
                    // failure stat with the raw status as the reason.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        getOrderState();
                        break;
                    }
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(YogaSchoolPurchaseActivity.this, "暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT).show();
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        break;
                    }
                    if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(YogaSchoolPurchaseActivity.this, "订单支付失败，请重试", Toast.LENGTH_SHORT).show();
                        // “4000”系统异常
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        Toast.makeText(YogaSchoolPurchaseActivity.this, "请勿多次提交重复订单", Toast.LENGTH_SHORT).show();
                        // “5000”重复请求
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(YogaSchoolPurchaseActivity.this, "支付订单已取消", Toast.LENGTH_SHORT).show();
                        // “6001”用户中途取消
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(YogaSchoolPurchaseActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
                        // “6002”网络连接出错
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        Toast.makeText(YogaSchoolPurchaseActivity.this, "暂未获取到支付状态，请稍后查看我的订单", Toast.LENGTH_SHORT).show();
                        //  “6004”支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(YogaSchoolPurchaseActivity.this, "支付异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                    // Reached for every status except "9000" and "8000", which leave through their
                    // early breaks.
                    Stat.statMap(YogaSchoolPurchaseActivity.this, "164", "result", "fail");
                    Stat.statMap(YogaSchoolPurchaseActivity.this, "164", "reason", resultStatus);
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(YogaSchoolPurchaseActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the state of mOrderNumber. result.status 1 opens the success page; 0
     * shows errmsg plus a fallback toast and records a failure stat; other values do nothing. A
     * parse exception or a network error shows the fallback toast.
     */
    private void getOrderState() {

        GetOrderStatusTask mGetOrderStatusTask = new GetOrderStatusTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, String resposeData, long id) {

                try {
                    JSONObject mJSONObject = new JSONObject(resposeData);
                    if (mJSONObject != null) {
                        JSONObject mResultJSOObject = mJSONObject.optJSONObject("result");
                        if (mResultJSOObject != null) {
                            final int mStatus = mResultJSOObject.optInt("status");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    switch (mStatus) {
                                        case 1:
                                            startSuccessPage();
                                            break;
                                        case 0:
                                            try {
                                                // errmsg is read from the top-level object, not from
                                                // result.
                                                String mErrorDesc = mJSONObject.optString("errmsg");
                                                CommonUtil.showToast(YogaSchoolPurchaseActivity.this, mErrorDesc);
                                                CommonUtil.showToast(YogaSchoolPurchaseActivity.this, "暂未获取到支付状态，请稍后查看我的订单");
                                                Stat.statMap(YogaSchoolPurchaseActivity.this, "164", "result", "fail");
                                                Stat.statMap(YogaSchoolPurchaseActivity.this, "164", "reason", mErrorDesc);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();

                            CommonUtil.showToast(YogaSchoolPurchaseActivity.this, "暂未获取到支付状态，请稍后查看我的订单");
                        }
                    });

                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask task, final Exception error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error.printStackTrace();
                        CommonUtil.showToast(YogaSchoolPurchaseActivity.this, "暂未获取到支付状态，请稍后查看我的订单");
                    }
                });

            }
        }, mOrderNumber, mMemberManager.getSid());

        ProjTaskHandler.getInstance().addTask(mGetOrderStatusTask);

    }

    /**
     * Does nothing when the detail bean is null. Otherwise it passes the bean and finish_type 1 to
     * the success page, sets RESULT_OK so the caller sees a completed purchase, and finishes.
     */
    private void startSuccessPage() {
        if (mYogaSchoolDetailResultBean != null) {
            String mSessionTitle = mYogaSchoolDetailResultBean.session_name;// session name
            Stat.stat(this, "yogastudio_buysuccess", mSessionTitle);// 课程付款成功
            Intent mEnterPreparingIntent = new Intent(YogaSchoolPurchaseActivity.this, YogaSchoolPurchaseSuccessActivity.class);
            mEnterPreparingIntent.putExtra("yoga_school_detail", mYogaSchoolDetailResultBean);
            mEnterPreparingIntent.putExtra("finish_type", 1);// type 为购买课程页
            YogaSchoolPurchaseActivity.this.startActivity(mEnterPreparingIntent);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * After a payment attempt (order number set), a WeChat return clears its flag and the voucher
     * id and then queries the order state. An Alipay return only clears its flag and the voucher
     * id, because its result arrives through mHandler.
     */
    @Override
    public void onResume() {
        // 从微信支付返回时，主动查询订单状态
        if (!CommonUtil.isEmpty(mOrderNumber)) {
            if (mIsShowWeChat) {
                mIsShowWeChat = false;
                mUserVoucherId = "";
                getOrderState();
            }
            if (mIsAliPay) {
                mUserVoucherId = "";
                mIsAliPay = false;
            }
        }
        // Runs on every resume, including the first after onCreate, which is where the first
        // checkout request comes from. onActivityResult runs before onResume, so a voucher just
        // picked on the coupon page is already in the fields this request sends.
        getPrivilegeInfo();
        super.onResume();
    }

    /**
     * 显示或隐藏支付操作栏
     *
     * @param show
     */
    private void showRlOperationPay(final boolean show) {
        // Each opening checks again whether WeChat is installed, so the WeChat option follows the
        // device's current state.
        if (mRlOperationPay != null) {
            if (show) {
                mRlOperationPay.setVisibility(View.VISIBLE);
                canShowWechat();
            } else {
                mRlOperationPay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 未安装微信时隐藏微信选项
     */
    private void canShowWechat() {
        if (CommonUtil.isInstallWx(this)) {
            mTvWeiXinPay.setVisibility(View.VISIBLE);
        } else {
            mTvWeiXinPay.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. For the info page, the layouts switch to
        // filled even when data is null, and then the field values stay as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAG_USER_INFO) {// 这里此次进入的话，状态值更新
                mLLInformWrite.setVisibility(View.GONE);
                mLLUserInfo.setVisibility(View.VISIBLE);
                // 用户信息数据
                if (data != null) {
                    mUserName = data.getStringExtra("user_name");
                    mUserPhone = data.getStringExtra("user_phone");
                    mUserWeiXin = data.getStringExtra("user_weixin");
                    mProvinceName = data.getStringExtra("user_province");
                    mCityName = data.getStringExtra("user_city");
                    mProvinceId = data.getStringExtra("user_province_id");
                    mCityId = data.getStringExtra("user_city_id");
                    mTvUserName.setText(mUserName);
                    mTvUserPhone.setText(mUserPhone);
                    mTvUserWeiXin.setText(mUserWeiXin);
                    if (!TextUtils.isEmpty(mProvinceName) && !TextUtils.isEmpty(mCityName)) {
                        mTvUserCity.setText(mProvinceName + "-" + mCityName);
                    }
                    mTvPay.setTextColor(getResources().getColor(R.color.cn_white_base_color));// 变白
                    // Replaces the member id, which lets initFinalPay create orders.
                    mSessionMemberId = data.getStringExtra("session_member_id");
                }
            } else if (requestCode == TAG_SELECT_COUPON) {// 优惠券页面
                if (data != null) {
                    // A missing extra sets the voucher id to null, and the next checkout request
                    // sends that value.
                    mUserVoucherId = data.getStringExtra("user_voucher_id");// 保存优惠券id
                    mNeedVoucher = data.getIntExtra("need_voucher", 1);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Like the back icon, the system back button closes an open payment sheet before leaving.
        if (mRlOperationPay != null) {
            if (mRlOperationPay.getVisibility() == View.VISIBLE) {
                showRlOperationPay(false);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    protected void hideKeyboard(View view)
    {
        // Hides the keyboard using the window token of the given view, only while the input method
        // is active.
        InputMethodManager in = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (in.isActive())
        {
            in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);///强制隐藏键盘
        }

    }

}
