/*
 * Collects the user's height and weight on two scroll rulers, pre-filled from the current user, as
 * one step of the intelligent course setup or as an edit page. Each ruler scroll writes its value
 * into the shared IntelligenceStore singleton: height through setSessionCount and weight through
 * setStartWeight. The next step reads those values back. With type 1 the button opens the target
 * weight step. With type 2 it compares the stored values with the opening ones, then either closes
 * the page or sends them to the server, updates the cached user and returns them as the result.
 */
package com.rendalor.h2.ui.intellgence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.User;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollFloatView;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.util.UserUtil;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeTextView;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;

/**
 * 个性化智能课程
 * 収集用户身高和体重信息，以设置初始值
 */
public class IntelligenceInitializeFirstActivity extends BasicActivity {

    private Toolbar toolbar;
    private TextView heightText;
    private HorizontalScaleScrollView heightRuler;
    private TextView weightText;
    private HorizontalScaleScrollFloatView weightRuler;
    private AttributeTextView nextButton;
    /**
     * 1 is the setup flow and 2 is editing. Any other value gets the edit title and button text,
     * but the button does nothing.
     */
    private int pageType;
    /**
     * Last weight picked on the ruler, in kilograms with one decimal; it is only used for the
     * label text.
     */
    private float selectedWeight = 0;
    /**
     * Height and weight shown when the page opened, after defaults and clamping; the confirm
     * branch compares the store against them.
     */
    private float initialHeight = 0;
    private float initialWeight = 0;

    /**
     * The type goes into the "type" extra, which onCreate reads with a default of 0.
     */
    public static Intent newIntent(Context context, int type) {
        Intent ret = new Intent(context, IntelligenceInitializeFirstActivity.class);
        ret.putExtra("type", type);
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_intelligence_initialize_first);
        findViews();
        // pageType must be read before bindData, because bindData picks the title and button text
        // from it; findViews must run first because bindData writes into the views.
        pageType = getIntent().getIntExtra("type", 0);
        bindData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a later step reports the page view again.
        AnalyticsUtil.trackPageViewLegacy("221", "");
    }

    private void bindData(){
        // 修改步骤标题
        String title, button;
        if(pageType == 1){
            // In the setup flow this page is step 2, so the shared title format is filled with
            // "2".
            title = String.format(getString(R.string.init_intelligence_title), "2");
            button = getString(R.string.next_step);
        }else{
            title = getString(R.string.modify_train_info);
            button = getString(R.string.confirm);
        }
        toolbar.setSubtitle(title);
        nextButton.setText(button);
        DisplayMetrics dm = new DisplayMetrics();
        // The rulers need the screen width in pixels to lay out their scale.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        heightRuler.setScreenWidth(dm.widthPixels);
        weightRuler.setScreenWidth(dm.widthPixels);

        // With no logged-in user the page closes at once, and the initial values stay 0.
        if (UserUtil.getCurrentUser() == null) {
            finish();
            return;
        }
        int height = UserUtil.getCurrentUser().height;
        // A height of 0 counts as unset and gets 160, or 170 when gender is 1; any other height
        // below 150 is raised to 150, so a stored 140 shows as 150.
        if(height == 0){
            height = UserUtil.getCurrentUser().gender != 1 ? 160 : 170;
        }else if (height < 150) {
            height = 150;
        }

        float weight = UserUtil.getCurrentUser().current_weight;
        // Weight follows the same rule: 0 becomes 50, or 70 when gender is 1, and anything below
        // 40 becomes 40, so 38.5 shows as 40.
        if(weight == 0f){
            weight = UserUtil.getCurrentUser().gender != 1 ? 50 : 70;
        }else if (weight < 40) {
            weight = 40;
        }

        if (UserUtil.getCurrentUser() != null) {
            heightRuler.setCurScale(height);
            // The store is seeded with the shown values so that confirming without scrolling finds
            // no change.
            IntelligenceStore.getInstance().setSessionCount(height);
        }

        if (UserUtil.getCurrentUser() != null) {
            // The weight ruler works in tenths of a kilogram, so 62.5 kg becomes scale 625.
            weightRuler.setCurScale((int) (weight * 10));
            IntelligenceStore.getInstance().setStartWeight(weight);
        }

        // The initial values are recorded after clamping, so a clamped value alone is not a
        // change: a stored 38 shows 40 and confirming without scrolling just closes.
        initialHeight = height;
        initialWeight = weight;
    }

    private void bindListeners(){
        ViewClickHelper.setOnClickListener(v -> hideNavigationBar(v), nextButton);
        heightRuler.setOnScrollListener(height -> onHeightScrolled(height));
        weightRuler.setOnScrollListener(weight -> onWeightScrolled(weight));
    }

    private void hideNavigationBar(View v) throws Exception {
        if(pageType == 1) {
            // The second step gets zero weights and an empty schedule id here; in type 1 it reads
            // the start weight from the store instead.
            startActivity(IntelligenceInitializeSecondActivity.newIntent(context, 1, 0, 0, ""));
        }else if (pageType == 2) {
            // The values are read back from the store rather than from the rulers. Height comes
            // back as a float and is cast to int for the request.
            float height = IntelligenceStore.getInstance().getSessionCount();
            float weight = IntelligenceStore.getInstance().getStartWeight();
            boolean hasHeightChanged = initialHeight != height;
            boolean hasWeightChanged = initialWeight != weight;
            if(hasHeightChanged || hasWeightChanged){
                submitBodyInfo((int) height, weight);
            }else{
                finish();
            }
        }
    }

    private void onHeightScrolled(int height) {
        IntelligenceStore.getInstance().setSessionCount(height);
        // The ruler reports whole centimetres, which are stored and shown unchanged.
        heightText.setText(String.format("%s", "" + height));
    }

    private void onWeightScrolled(int weight) {
        // Converts the ruler's tenths back to kilograms, so 625 gives 62.5.
        selectedWeight = CommonUtil.divideIntsToFloat(weight, 10, 1);
        IntelligenceStore.getInstance().setStartWeight(selectedWeight);
        weightText.setText(String.format("%s", "" + selectedWeight));
    }

    /**
     * find view by id
     */
    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        heightText = findViewById(R.id.tv_height);
        heightRuler = findViewById(R.id.height_ruler);
        weightText = findViewById(R.id.tv_weight);
        weightRuler = findViewById(R.id.weight_ruler);
        nextButton = findViewById(R.id.tv_next);
    }

    /**
     * Sends both values as strings and shows loading until the reply arrives. On success it writes
     * them into the cached user, saves that user and returns "height" (int) and "weight" (float)
     * with RESULT_OK. On error it only hides loading, so the page stays open for another try.
     */
    private void submitBodyInfo(int height, float weight) {
        HttpParams params = new HttpParams();
        params.put("height", String.valueOf(height));
        params.put("current_weight", String.valueOf(weight));
        setLoading(true);
        YogaHttpCommonRequest.updateUserAttribute(params, new ApiObserver<String>() {
            @Override
            public void onNext(String noData) {
                setLoading(false);
                ToastUtil.showToast(R.string.modify_sussces);
                // The user is fetched again when the reply arrives, not captured when the request
                // starts.
                User user = UserUtil.getCurrentUser();
                user.height = height;
                user.current_weight = weight;
                UserUtil.getInstance().setUser(user);
                Intent intent = new Intent();
                intent.putExtra("height", height);
                intent.putExtra("weight", weight);
                setResult(RESULT_OK, intent);
                finish();
            }
            @Override
            public void onError(YogaApiException e) {
                setLoading(false);
            }
        });
    }

}
