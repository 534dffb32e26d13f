/*
 * Lets a user type a coupon code, sends it to the server through a queued network task, and shows
 * the result. A progress dialog opens when the request starts. The response sets a coupon type
 * plus an optional page address and message text. Back on the UI thread, the progress dialog
 * closes and the type picks the next step: open a web page, or fill and show a prepared result
 * dialog. That result dialog is built once in onCreate and reused for every later answer, so its
 * views and button handler are simply overwritten each time.
 */
package com.taltarex.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.netrequest.ContrastCouponCodeTask;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.widget.RichToast;
import com.rendalor.cn.BasicActivity;
import com.rendalor.modle.Dispatch;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.fensario.net.utils.Logger;
import com.rendalor.cn.utils.PostsManage;
import com.rendalor.cn.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for entering and redeeming a coupon code; the network callback and the UI share state
 * through the fields below.
 */
public class EnterpriseActiveActivity extends BasicActivity {
    private static final String tag = "EnterpriseActiveActivity";
    private ImageView mBackImageView;
    private TextView mTitleView;
    private EditText mEditText;
    private Button mActiveBtn;
    private TextView mDesc;

    /**
     * Result dialog built by initDialog from a separate layout; mIcon, mTitle, mPoint, mButton and
     * back are views inside it, not in the activity layout.
     */
    private RichToast mDialog;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mPoint;
    private TextView mButton;
    private ImageView back;

    /**
     * Filled from the server reply on the network callback and read afterwards on the UI thread;
     * mCoupon_type is reset to 0 before each request, but the two strings keep their old values
     * when a reply lacks those keys.
     */
    private int mCoupon_type;
    private String mEnterprise_url;
    private String mEnterprise_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initTiltBar and the findViewById calls, or those lookups
        // return nothing to bind.
        setContentView(R.layout.enterprise_active_layout);
        initTiltBar();
        mBackImageView = (ImageView) findViewById(R.id.back);
        mTitleView = (TextView) findViewById(R.id.titleName);
        mEditText = (EditText) findViewById(R.id.active_code_edit);
        mBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard tied to the code field before leaving the screen.
                hideSoft(mEditText);
                finish();
            }
        });
        mActiveBtn = (Button) findViewById(R.id.active_btn);
        mActiveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap starts a new request; showloading covers the screen with a
                // non-cancellable-by-outside-touch dialog while it runs.
                loadData();
            }
        });
        mDesc = (TextView) findViewById(R.id.desc);
        mTitleView.setText(getString(R.string.company_active_title));
        findViewById(R.id.order_title).setVisibility(View.INVISIBLE);
        mDesc.setText(getString(R.string.company_active_text_str_1));

        // Builds the result dialog up front so the response handler only has to fill in text and
        // show it.
        initDialog();
    }

    /**
     * Inflates the result layout with no parent and wraps it in a RichToast; the back icon inside
     * it just dismisses the dialog.
     */
    private void initDialog() {
        View view = LayoutInflater.from(EnterpriseActiveActivity.this).inflate(
                R.layout.company_activecode_layout, null);
        mTitle = ((TextView) view.findViewById(R.id.title));
        mPoint = ((TextView) view.findViewById(R.id.point));
        mIcon = (ImageView) view.findViewById(R.id.icon);
        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mButton = (TextView) view.findViewById(R.id.button);
        // The dialog instance is kept in mDialog and shown again for every later successful reply
        // instead of being rebuilt.
        mDialog = RichToast.make(EnterpriseActiveActivity.this, view, -1);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }

        });
    }

    private void loadData() {
        // Leading and trailing spaces are trimmed, so a code of only spaces counts as empty and
        // sends no request.
        String code = mEditText.getText().toString().trim();
        if (CommonUtil.isEmpty(code)) {
            CommonUtil.showToast(EnterpriseActiveActivity.this, "请输入优惠码");
        } else {
            // The loading dialog must be closed on both the data and the error path; each path
            // calls hideDialog on the UI thread.
            showloading();
            // Resetting to 0 means a failed, unparsable or typeless reply falls into the default
            // branch below and does nothing beyond closing the loading dialog.
            mCoupon_type = 0;
            ContrastCouponCodeTask task = new ContrastCouponCodeTask(new ProjJSONNetTaskListener() {

                @Override
                public void onConnectionRecieveData(ProjProtocolTask protocolTask, String data, long contentLength) {
                    Logger.d(tag, data);
                    // An empty body skips parsing but still reaches the UI step below, so the
                    // loading dialog is closed either way.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject json = new JSONObject(data);
                            final int status = json.optInt("status");
                            final String error_desc = json.optString("error_desc");
                            // Only status 1 reads the result object; any other status shows the
                            // server's error_desc as a toast and leaves the type at 0.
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
                            } else {
                                // Toasts must run on the main thread, so they are posted from this
                                // network callback with runOnUiThread.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        CommonUtil.showToast(EnterpriseActiveActivity.this,
                                                error_desc);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after every received reply, success or not, and acts on whatever
                    // mCoupon_type now holds.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideDialog();
                            // Type 1 opens a web page; 2, 3 and 4 fill the shared dialog with an
                            // icon, title and button target; any other value shows nothing.
                            switch (mCoupon_type) {
                                case 1:
                                    // Append channel, timezone, time and session to the enterprise page URL
                                    if (mEnterprise_url.contains("?")) {
                                        // The query is joined with "&" if the address already has
                                        // a "?", e.g. "p?a=1" becomes "p?a=1&channels=...", while
                                        // "p" becomes "p?channels=..."; time is in whole seconds,
                                        // e.g. 12345678 ms gives 12345.
                                        mEnterprise_url = mEnterprise_url + "&channels="
                                                + ConstServer.CHANNELSVALUE + "&timezone="
                                                + PostsManage.getTimeZoneText() + "&time="
                                                + System.currentTimeMillis() / 1000 + "&sid="
                                                + MemberManager.getInstance().getSid();
                                    } else {
                                        mEnterprise_url = mEnterprise_url + "?channels="
                                                + ConstServer.CHANNELSVALUE + "&timezone="
                                                + PostsManage.getTimeZoneText() + "&time="
                                                + System.currentTimeMillis() / 1000 + "&sid="
                                                + MemberManager.getInstance().getSid();

                                    }
                                    // The extended address is written back into mEnterprise_url
                                    // before it is opened.
                                    Dispatch.enterWebBrowser(EnterpriseActiveActivity.this,
                                            mEnterprise_url);
                                    break;
                                case 2:
                                    mIcon.setImageResource(R.drawable.coin);
                                    mTitle.setText("恭喜您使用优惠码成功兑换");
                                    mPoint.setText(mEnterprise_content);
                                    mButton.setText("前去查看积分");
                                    // The click handler is replaced on every reply, so the button
                                    // always follows the most recent coupon type.
                                    mButton.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            Dispatch.enterMarket(EnterpriseActiveActivity.this,"1");
                                        }
                                    });
                                    mDialog.show();
                                    break;
                                case 3:
                                    // Type 3 uses the same dialog as type 2 but its button opens
                                    // the VIP page and records a stat event.
                                    mIcon.setImageResource(R.drawable.enterprise_active_code_bg_vip);
                                    mTitle.setText("恭喜您使用优惠码成功开通");
                                    mPoint.setText(mEnterprise_content);
                                    mButton.setText("前去查看会员");
                                    mButton.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            Dispatch.enterVipPage(EnterpriseActiveActivity.this);
                                            Stat.stat(Yoga.getInstance(),"050");
                                        }
                                    });
                                    mDialog.show();
                                    break;
                                // Same as type 2 except mPoint is not set, so the dialog shows
                                // whatever point text it last held.
                                case 4:
                                    mIcon.setImageResource(R.drawable.coin);
                                    mTitle.setText("恭喜您使用优惠码成功兑换");
                                    mButton.setText("前去查看积分");
                                    mButton.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                            Dispatch.enterMarket(EnterpriseActiveActivity.this,"1");
                                        }
                                    });
                                    mDialog.show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void onConnectionError(ProjProtocolTask protocolTask, Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            hideDialog();
                            CommonUtil.showTestToast(mContext,
                                    getString(R.string.err_net_toast));
                        }
                    });
                }
            }, code);
            // The task is only queued here; its listener above runs when the response or error
            // arrives.
            ProjTaskHandler.getInstance().addTask(task);
        }
    }

    /**
     * Loading dialog, created on first use and reused afterwards; null until showloading first
     * runs.
     */
    ProgressDialog dialog;

    /**
     * Creates the dialog once, then shows it with the loading message only if it isn't already
     * showing, so repeated taps don't stack dialogs.
     */
    private void showloading() {
        if (dialog == null) {
            dialog = new ProgressDialog(mContext);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            String message = getString(R.string.following);
            dialog.setMessage(message);
            dialog.show();
        }
    }

    /**
     * Safe to call when nothing was ever shown: it does nothing if the dialog is null or already
     * hidden.
     */
    private void hideDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

}
