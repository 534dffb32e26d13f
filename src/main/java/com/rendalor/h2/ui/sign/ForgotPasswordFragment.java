package com.rendalor.h2.ui.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.h2.ui.custom.CustomServiceMainActivity;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicBottomSheetFragment;

/**
 * 忘记密码：重设密码、联系客服或取消。
 */
public class ForgotPasswordFragment extends BasicBottomSheetFragment {
    private static final String ARG_GOTO_HOME = "goto_home";

    Button mBtnResetPassword;
    Button mBtnContactCustomer;
    Button mBtnCancel;

    /**
     * @param gotoHome handed to the reset screen, which then opens the home page when it is done
     */
    public static ForgotPasswordFragment newInstance(boolean gotoHome) {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_GOTO_HOME, gotoHome);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.window_forget_password, container, false);
        ButterKnife.bind(this, view);
        ViewClickHelper.bindClicks(this::onButtonClick, mBtnResetPassword, mBtnContactCustomer, mBtnCancel);
        return view;
    }

    private void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_reset_password) {
            boolean gotoHome = getArguments() != null && getArguments().getBoolean(ARG_GOTO_HOME);
            startActivity(FindPasswordActivity.createIntent(getContext(), gotoHome, null));
        } else if (id == R.id.btn_contact_customer) {
            startActivity(CustomServiceMainActivity.createIntent(getContext(), 7, ""));
        }
        dismissAllowingStateLoss();
    }
}
