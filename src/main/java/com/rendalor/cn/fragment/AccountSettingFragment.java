/*
 * Builds an account-settings screen whose rows, masked password text, explanation text and login
 * icon depend on the phone, email and account type read from MemberManager. The lifecycle runs in
 * order: onCreateView inflates the layout, then onActivityCreated looks up the views, fills them
 * from member data and attaches click listeners. Tapping the phone row opens BindPhoneActivity for
 * a result under request code 4. Tapping the password row only raises the static
 * changePasswordFlag. Returned results refresh the phone text and, for certain result codes, set
 * the host activity's result and finish it.
 */
package com.rendalor.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.module.account.BindPhoneActivity;

/** 账户设置--账号设置页面 */
public class AccountSettingFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = AccountSettingFragment.class.getSimpleName();
    /**
     * Host activity, captured in onActivityCreated and null before it; onClick and
     * onActivityResult use it to build the intent and to finish the host.
     */
    private Activity mAdvantageActivity = null;
    private View mParentView = null;
    /** 用户手机布局 */
    private LinearLayout mLLUserAccountPhone;
    /** 用户密码布局 */
    private LinearLayout mLLUserAccountPassword;
    /** 用户其他说明布局 */
    private LinearLayout mLLUserAccountOtherExplain;
    /** 用户手机号码 */
    private TextView mTvShowUserPhone;
    /** 用户密码 */
    private TextView mTvShowUserPassword;
    /** 密码头部图片 */
    private ImageView mIvPasswordStartIcon;
    /** 操作说明 */
    private TextView mTvShowExplain;
    /** 带图标的登陆方式 */
    private ImageView mIvShowLoginIcon;
    /**
     * Assigned in initData, so initAccount and onActivityResult can only run after that call.
     */
    private MemberManager mMemberManager;
    /** 修改密码标记 */
    public static boolean changePasswordFlag = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mParentView = inflater.inflate(R.layout.fragment_accout_setting_layout, container, false);
        return mParentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist by now because mParentView was set in onCreateView.
        mAdvantageActivity = getActivity();
        // initView must run before initData, because initAccount writes into the views that
        // initView looks up; running initData first would throw on null fields.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTvShowUserPhone = mParentView.findViewById(R.id.tv_show_user_phone);
        mTvShowUserPassword = mParentView.findViewById(R.id.tv_show_user_password);
        mIvPasswordStartIcon = mParentView.findViewById(R.id.iv_password_start_icon);
        mTvShowExplain = mParentView.findViewById(R.id.tv_show_explain);
        mIvShowLoginIcon = mParentView.findViewById(R.id.iv_show_login_icon);
        mLLUserAccountPhone = mParentView.findViewById(R.id.ll_user_account_phone);
        mLLUserAccountPassword = mParentView.findViewById(R.id.ll_user_account_password);
        mLLUserAccountOtherExplain = mParentView.findViewById(R.id.ll_user_account_other_explain);
        // Every optional element starts hidden, and initAccount makes visible only what the
        // current account needs.
        mTvShowUserPassword.setVisibility(View.GONE);
        mIvPasswordStartIcon.setVisibility(View.GONE);
        mTvShowExplain.setVisibility(View.GONE);
        mIvShowLoginIcon.setVisibility(View.GONE);
        mLLUserAccountOtherExplain.setVisibility(View.GONE);
    }

    private void initData() {
        mMemberManager = MemberManager.getInstance();
        // Each time the view is rebuilt, the static flag goes back to false, so a true value only
        // means the password row was tapped since then.
        changePasswordFlag = false;
        initAccount();
    }

    private void initListener() {
        // The phone row is always clickable; the password row gets its listener inside
        // initAccount, only in the branches that show a masked password.
        mLLUserAccountPhone.setOnClickListener(this);
    }

    private void initAccount() {
        // Both checks work on the trimmed phone, so a phone made only of spaces counts as unbound
        // and falls to the else branch.
        if (mMemberManager.getPhone().trim() != null && !mMemberManager.getPhone().trim().equals("")) {
            //绑定手机号
            mLLUserAccountPassword.setOnClickListener(this);
            mTvShowUserPhone.setText(mMemberManager.getPhone());
            mTvShowUserPassword.setVisibility(View.VISIBLE);
            mTvShowUserPassword.setText("password");
            // The password input variation makes the literal text show as mask characters rather
            // than as a real stored password.
            mTvShowUserPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mIvPasswordStartIcon.setVisibility(View.VISIBLE);
            mLLUserAccountOtherExplain.setVisibility(View.VISIBLE);
            // Types 3, 4 and 5 each choose one drawable; type 2 with a non-blank email shows that
            // email instead; any other type hides the whole explanation row.
            if (mMemberManager.getAccountType() == 3) {
                //qq登陆 带图标
                mIvShowLoginIcon.setVisibility(View.VISIBLE);
                mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_qqlogin));
            } else if (mMemberManager.getAccountType() == 4) {
                //微博登陆 带图标
                mIvShowLoginIcon.setVisibility(View.VISIBLE);
                mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_sinalogin));
            } else if (mMemberManager.getAccountType() == 5) {
                //微信登陆 带图标
                mIvShowLoginIcon.setVisibility(View.VISIBLE);
                mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_wechatlogin));
            } else if (mMemberManager.getAccountType() == 2
                    && mMemberManager.getEmail().trim() != null && !mMemberManager.getEmail().trim().equals("")) {
                //邮箱登陆 不带图标
                mIvShowLoginIcon.setVisibility(View.GONE);
                mTvShowExplain.setText(mMemberManager.getEmail());
                mTvShowExplain.setVisibility(View.VISIBLE);
            } else {
                mLLUserAccountOtherExplain.setVisibility(View.GONE);
                mIvShowLoginIcon.setVisibility(View.GONE);
            }
        } else {
            // With no phone bound, the phone row shows a prompt string in place of a number.
            mTvShowUserPhone.setText(R.string.user_account_click_bind);
            mLLUserAccountOtherExplain.setVisibility(View.VISIBLE);
            // An email account with a non-blank email gets the same masked-password row as a bound
            // phone, plus its email in the explanation.
            if (mMemberManager.getAccountType() == 2 && (mMemberManager.getEmail().trim() != null && !mMemberManager.getEmail().trim().equals(""))) {
                //第一种：未绑定手机号新注册邮箱用户
                mLLUserAccountPassword.setOnClickListener(this);
                mTvShowUserPassword.setVisibility(View.VISIBLE);
                mTvShowUserPassword.setText("password");
                mTvShowUserPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mTvShowExplain.setVisibility(View.VISIBLE);
                mIvPasswordStartIcon.setVisibility(View.VISIBLE);
                mTvShowExplain.setText(mMemberManager.getEmail());
            } else {
                //第二种：未绑定手机号为第三方用户 设置密码
                mTvShowUserPassword.setVisibility(View.VISIBLE);
                // In this branch the password row shows a setup prompt and has no click listener,
                // so tapping it does nothing; the icon is made visible but stays empty for types
                // other than 3, 4 or 5.
                mTvShowUserPassword.setText(R.string.user_account_setting_password);
                mIvShowLoginIcon.setVisibility(View.VISIBLE);
                if (mMemberManager.getAccountType() == 3) {
                    mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_qqlogin));
                } else if (mMemberManager.getAccountType() == 4) {
                    mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_sinalogin));
                } else if (mMemberManager.getAccountType() == 5){
                    mIvShowLoginIcon.setImageDrawable(getResources().getDrawable(R.drawable.btn_wechatlogin));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two registered row ids are handled; any other view id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.ll_user_account_phone:
                Intent intent = new Intent(mAdvantageActivity, BindPhoneActivity.class);
                // Request code 4 is the one that onActivityResult matches to read the bind result.
                startActivityForResult(intent, 4);
                break;
            case R.id.ll_user_account_password:
                // Static, so it outlives this fragment instance and can be read from other classes
                // without a reference to it.
                changePasswordFlag = true;
                break;
        }
    }

    /**
     * 获取回传的前台页面的参数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Each handled result code leaves the phone text refreshed from MemberManager and then
            // closes the host with RESULT_OK; any other result code leaves the screen unchanged.
            case 4:
                //修改手机号或添加手机号
                if (resultCode == 19) {
                    //登陆帐号是邮箱 点击进入修改手机
                    mTvShowUserPhone.setText(mMemberManager.getPhone());
                    // Passes the change back to whatever started the host activity before closing
                    // it.
                    mAdvantageActivity.setResult(Activity.RESULT_OK);
                    mAdvantageActivity.finish();
                } else if (resultCode == 17) {
                    //第三方用户 点击进入修改手机
                    mTvShowUserPhone.setText(mMemberManager.getPhone());
                    mTvShowUserPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mTvShowUserPassword.setText("password");
                    mLLUserAccountOtherExplain.setVisibility(View.GONE);
                    mAdvantageActivity.setResult(Activity.RESULT_OK);
                    mAdvantageActivity.finish();
                }
                break;
            case 5:
                //修改手机号 回传 强制退出
                mTvShowUserPhone.setText(mMemberManager.getPhone());
                // The phone text is refreshed for every result under code 5, but only result code
                // 18 restores the masked password and closes the host, forwarding 18 as its own
                // result.
                if (resultCode == 18) {
                    mTvShowUserPassword.setText("password");
                    mTvShowUserPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mAdvantageActivity.setResult(18);
                    mAdvantageActivity.finish();
                }
                break;
        }
    }
}
