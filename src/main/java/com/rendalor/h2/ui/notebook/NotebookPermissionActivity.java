/*
 * Shows the notebook settings screen: a privacy checkbox plus links to an introduction and to
 * feedback. The cached base bean from NotebookManager supplies the current privacy state and both
 * jump targets. If the bean is missing, onCreate stops before binding clicks and the screen does
 * nothing. Tapping the checkbox sends the privacy status to the server, and only on success writes
 * it into the cached bean and redraws the icon.
 */
package com.rendalor.h2.ui.notebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.NotebookBaseBean;
import com.rendalor.h2.util.NotebookManager;
import com.rendalor.h2.widget.Toolbar;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

public class NotebookPermissionActivity extends BasicActivity {

    private Toolbar toolbar;
    private ImageView checkBox;
    private TextView aboutText;
    private TextView feedbackText;
    private Intent resultIntent;
    /**
     * The shared cached bean from NotebookManager, read for the jump targets and updated in place
     * after a privacy change.
     */
    private NotebookBaseBean notebookBean;

    public static Intent createIntent(Context context) {
        return new Intent(context, NotebookPermissionActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notebook_permission);
        bindViews();
        toolbar.setSubtitle(getString(R.string.user_setting));
        notebookBean = NotebookManager.getInstance().getBaseBean();
        if (notebookBean == null) return;
        // A private notebook shows the default icon and any other state shows the check icon; the
        // same rule is applied again after a toggle.
        if (notebookBean.isPrivacy()) {
            checkBox.setImageResource(R.drawable.icon_check_box_default);
        } else {
            checkBox.setImageResource(R.drawable.icon_check_box_check);
        }
        // Clicks are bound only once the bean is known to be non-null, because every handler reads
        // it.
        bindClicks();

    }

    private void bindClicks() {
        //checkbox
        ViewClickHelper.setOnClickListener(view -> {
            togglePrivacy();
        }, checkBox);
        //介绍
        ViewClickHelper.setOnClickListener(view -> {
            openIntroduce();
        }, aboutText);
        //反馈
        ViewClickHelper.setOnClickListener(view -> {
            YogaJumpBean.jump(context, notebookBean.feedback_info);
        }, feedbackText);

    }

    private void openIntroduce() {
        YogaJumpBean.jump(context, notebookBean.introduce_info);
    }

    private void togglePrivacy() {
        // Loading is cleared in both callbacks, so the indicator ends on either outcome.
        setLoading(true);
        HttpParams httpParams = new HttpParams();
        // The value comes from the state before the change, and the success path stores the same
        // expression.
        httpParams.put("privacy_status", notebookBean.isPrivacy() ? 1 : 2);
        YogaHttpCommonRequest.practiceFeel(httpParams,
                getLifecycleTransformer(), new ApiObserver<String>() {
                    @Override
                    public void onNext(String o) {
                        setLoading(false);
                        // isPrivacy() still reflects the old state here, so this stores exactly
                        // the value that was sent.
                        notebookBean.privacy_status = notebookBean.isPrivacy() ? 1 : 2;
                        NotebookManager.getInstance().setBaseBean(notebookBean);
                        if (notebookBean.isPrivacy()) {
                            checkBox.setImageResource(R.drawable.icon_check_box_default);
                        } else {
                            checkBox.setImageResource(R.drawable.icon_check_box_check);
                        }
                        // The event label is chosen from the state just stored.
                        AnalyticsUtil.trackClickSourceGeneral(357, 0, notebookBean.isPrivacy() ? "私密" : "公开", 0, "");
                    }

                    @Override
                    public void onError(YogaApiException exception) {
                        setLoading(false);
                        // On failure the cached bean and the icon are left untouched, so the
                        // screen keeps showing the old state.
                        ToastUtil.showToast(exception.getMessage());
                    }
                });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (resultIntent != null) {
            setResult(Activity.RESULT_OK, resultIntent);
        }
    }


    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        checkBox = (ImageView) findViewById(R.id.iv_btn);
        aboutText = (TextView) findViewById(R.id.tv_about);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
    }
}
