/*
 * Hosts the chat SDK's service-message fragment for one consult type. onCreate reads a type, an
 * optional CustomBean and a title from the intent, builds the consult source, and embeds the
 * fragment. It then calls UnicornHelper.initSdk and clears the stored notification flag. onResume
 * checks whether the screen was opened from a chat notification, and if no framework screen is in
 * the stack, back opens the home channel first. onStatus maps a rating code to one of three
 * evaluation options and submits it.
 */
package com.rendalor.h2.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.rendalor.cn.R;
import com.rendalor.cn.common.ActivityRouter;
import com.rendalor.cn.model.bean.CustomBean;
import com.rendalor.cn.utils.ActivityStackUtil;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.util.UnicornHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.ui.FrameworkActivity;
import com.rendalor.h2.util.CustomUtil;
import com.rendalor.h2.widget.Toolbar;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.evaluation.EvaluationApi;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOpenEntry;
import com.qiyukf.unicorn.api.evaluation.entry.EvaluationOptionEntry;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class YxmCustomServiceActivity extends BasicActivity implements StatusCallback {
    private CustomBean customBean;
    private Toolbar toolbar;
    private boolean returnToHome = false;
    private String title;
    private FrameLayout containerLayout;
    /**
     * 5 is the type used when the intent carries none.
     */
    private int type = 5;
    private LinearLayout rightLayout;
    /**
     * onStatus acts only when this holds exactly three evaluation options.
     */
    EvaluationOpenEntry evaluationEntry;

    public static Intent createIntent(Context context, int type, String title, CustomBean bean) {
        Intent intent = new Intent(context, YxmCustomServiceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bean", bean);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yxm_custom_service);
        bindViews();
        Intent intent = getIntent();
        // Without an intent the layout stays up but no chat fragment is added.
        if (intent == null) {
            return;
        }
        type = intent.getIntExtra("type", 5);
        customBean = (CustomBean) intent.getSerializableExtra("bean");
        title = intent.getStringExtra("title");
        initServiceChat();
        UnicornHelper.initSdk();
        CustomUtil.hookAudioButtonDelayed(this);

        AppPrefs.putBooleanInFile(getContext(), "notification", "yxm_custom", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleNotificationIntent();
    }

    private void initServiceChat() {
        // A local copy, so the default chosen below never overwrites the title field.
        String title = this.title;
        if (TextUtils.isEmpty(title)) {
            // An empty title is replaced by a type-specific default: 3, 2 and 6 have their own
            // titles, and every other type uses the generic chat title.
            switch (type) {
                case 3:
                    title = getString(R.string.o2_custom_service_title);
                    break;
                case 2:
                    title = getString(R.string.o2_custom_service_underline_title);
                    break;
                case 6:
                    title = getString(R.string.city_wide_studio_title);
                    break;
                default:
                    title = getString(R.string.yxm_chat_title);
                    break;
            }
        }

        toolbar.setSubtitle(title);
        // The fragment is added only when the SDK already reports itself initialised; otherwise
        // only the subtitle is set.
        if (Unicorn.isInit()) {
            ConsultSource source = new ConsultSource("", title, "");
            // Without a bean the source carries only the title. With one, its routing fields are
            // copied and a product card with the title is always sent.
            if (customBean != null) {
                source.groupId = customBean.group_id;
                source.staffId = customBean.staff_id;
                source.robotFirst = customBean.robot_first;
                source.robotId = customBean.robot_id;
                source.faqGroupId = customBean.faq_group_id;
                source.vipStaffid = customBean.vip_staff_id;
                source.prompt = customBean.prompt;
                source.vipStaffName = customBean.vip_staff_name;
                source.VIPStaffAvatarUrl = customBean.vip_staff_avatar_url;
                source.vipStaffWelcomeMsg = customBean.vip_staff_welcome_msg;
                source.isSendProductonRobot = true;
                source.productDetail = new ProductDetail.Builder().setTitle(title).setAlwaysSend(true).build();
            }
            ServiceMessageFragment fragment = Unicorn.newServiceFragment("", source, rightLayout);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_container, fragment);
            try {
                // commitAllowingStateLoss lets the commit go through even after the activity state
                // was saved, and any other exception is only logged.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleNotificationIntent() {
        Intent intent = this.getIntent();
        // This extra marks a launch from the SDK's chat notification.
        if (null == intent || !intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT")) {
            return;
        }
        AppPrefs.putBooleanInFile(getContext(), "notification", "yxm_custom", false);
        // The intent is replaced, so later onResume calls do not handle the same notification
        // again.
        setIntent(new Intent());

        // If the screen was opened from a notification with no framework screen underneath, back
        // should lead home.
        if (!ActivityStackUtil.hasActivity(FrameworkActivity.class.getName())) {
            returnToHome = true;
        }
    }

    @Override
    public void onStatus(int code, String value) {
        // Ratings are only sent when there are exactly three options, one each for good, normal
        // and bad.
        if (evaluationEntry == null || evaluationEntry.getEvaluationEntryList() == null || evaluationEntry.getEvaluationEntryList().size() != 3) {
            return;
        }
        final EvaluationOptionEntry optionEntry = findEvaluationOption(code);
        if (optionEntry != null) {
            // The result of the submit is ignored.
            EvaluationApi.getInstance().evaluate(evaluationEntry.getExchange(), evaluationEntry.getSessionId(), optionEntry.getValue(), value, null, optionEntry.getName(), 0, new RequestCallbackWrapper<String>() {
                @Override
                public void onResult(int code, String result, Throwable exception) {
                }
            });
        } else {
            ToastUtil.show(getString(R.string.evaluation_error));
        }
    }

    /**
     * 根据code值取Option。
     */
    private EvaluationOptionEntry findEvaluationOption(int code) {
        String type;
        // Maps 0, 1 and 2 to the good, normal and bad labels, and any other code to good. For
        // example, code 2 looks for the option named with the bad string; if none matches, null is
        // returned and onStatus shows an error toast.
        if (code == 0) {
            type = getString(R.string.good);
        } else if (code == 1) {
            type = getString(R.string.normal);
        } else if (code == 2) {
            type = getString(R.string.bad);
        } else {
            type = getString(R.string.good);
        }
        for (EvaluationOptionEntry entry : evaluationEntry.getEvaluationEntryList()) {
            if (entry != null && type.equals(entry.getName())) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (returnToHome) {
            // Opens the home channel, then the default back handling runs.
            ActivityRouter.openFrameworkChannel(context, "");
        }
        super.onBackPressed();
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        rightLayout = findViewById(R.id.ll_right);
        containerLayout = findViewById(R.id.fl_container);
    }
}
