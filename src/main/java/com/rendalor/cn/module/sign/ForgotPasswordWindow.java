/*
 * Bottom-sheet dialog that offers password recovery choices. The constructor inflates the layout
 * and looks up the three buttons, then registers them with ClickBinder. Clicks arrive in accept,
 * which passes them to handleClick. handleClick starts the matching activity from the host
 * activity and closes the sheet.
 */
package com.rendalor.cn.module.sign;

import com.rendalor.h2.ui.sign.FindPasswordActivity;
import android.app.Activity;
import android.content.Intent;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rendalor.cn.R;
import com.rendalor.h2.ui.custom.CustomServiceMainActivity;
import com.rendalor.cn.widget.ClickBinder;

public class ForgotPasswordWindow extends BottomSheetDialog implements ClickBinder.ClickConsumer {
    private Button resetPasswordButton;
    private Button contactServiceButton;
    private Button cancelButton;
    private Activity activity;
    private boolean fromSignIn;

    @Override
    public void accept(Object clicked) throws Exception {
        handleClick((View) clicked);
    }

    /**
     * fromSignIn is kept so it can be forwarded to the password-reset screen.
     */
    public ForgotPasswordWindow(@NonNull Activity activity, boolean fromSignIn) {
        super(activity);
        this.activity = activity;
        this.fromSignIn = fromSignIn;
        View view = getLayoutInflater().inflate(R.layout.window_forget_password, null);
        setContentView(view);
        initViews();
        // The sheet's container is made transparent so the layout's own background shows. If this
        // fails, the error is printed and the dialog still works.
        try {
            ((ViewGroup) view.getParent()).setBackgroundResource(R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Binding must follow initViews; before that call the button fields are still null.
        ClickBinder.bind(this, resetPasswordButton, contactServiceButton, cancelButton);
    }

    private void initViews() {
        resetPasswordButton = findViewById(R.id.btn_reset_password);
        contactServiceButton = findViewById(R.id.btn_contact_customer);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    /**
     * Does nothing if there is no host activity. The two navigation buttons start their screen and
     * then dismiss the sheet, while cancel only dismisses it. Ids other than the three buttons are
     * ignored.
     */
    public void handleClick(View view) throws Exception {
        if (activity == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_reset_password:
                Intent resetPwdIntent = FindPasswordActivity.createIntent(getContext(), fromSignIn, null);
                activity.startActivity(resetPwdIntent);
                dismiss();
                break;
            case R.id.btn_contact_customer:
                Intent contactServiceIntent = CustomServiceMainActivity.createIntent(getContext(), 7, "");
                activity.startActivity(contactServiceIntent);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
