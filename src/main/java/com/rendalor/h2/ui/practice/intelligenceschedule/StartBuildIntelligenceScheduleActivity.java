/*
 * Shows the screen that starts building an intelligence schedule from onboarding tags passed in
 * the launching Intent, and closes at once when neither tag list has entries. The start button
 * picks a tag id, calls DownloadSessionStrategyManager.executeIntelligent, saves the tags through
 * NoviceTagPresenter with a true flag and opens the body-part setup screen. The other button and
 * the loading view's retry save with a false flag instead. The presenter reports back through the
 * NoviceTagView callbacks: setTagSaving switches the loading view between failure and calculation,
 * and onTagsSaved ends the screen with a has_join result.
 */
package com.rendalor.h2.ui.practice.intelligenceschedule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.IntelligenceCreateBean;
import com.rendalor.cn.model.bean.NewUserGuideTagsBean;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.model.DownloadSessionStrategyManager;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeBodyPartActivity;
import com.rendalor.h2.ui.intellgence.IntelligenceStore;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagPresenter;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagView;
import com.rendalor.h2.widget.CalculationLoadingView;
import com.rendalor.h2.widget.Toolbar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class StartBuildIntelligenceScheduleActivity extends BasicActivity implements NoviceTagView {
    private Toolbar toolbar;
    private Button startBuildButton;
    private Button otherButton;
    private CalculationLoadingView loadingView;

    private ConstraintLayout defaultLayout;
    private SimpleDraweeView imageView;

    /**
     * Read from the launching Intent in onCreate; once onCreate gets past its early exit, at least
     * one of these two lists is non-null and non-empty.
     */
    private List<NoviceTagForm.NoviceTag> noviceTags;
    private List<NewUserGuideTagsBean.TagsBean> noviceTagsNew;
    private NoviceTagPresenter scheduleHelper;
    private IntelligenceCreateBean.FormulateImageBean formulateImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_build_intelligence_schedule);
        initViews();
        toolbar.setSubtitle(getString(R.string.intelligence_schedule));

        // A missing extra yields null, and the unchecked casts assume the caller put serializable
        // lists of these exact element types.
        noviceTags = (List<NoviceTagForm.NoviceTag>) getIntent()
                .getSerializableExtra("novice_tag_list");
        noviceTagsNew = (List<NewUserGuideTagsBean.TagsBean>) getIntent()
                .getSerializableExtra("novice_tag_list_new");
        formulateImage = (IntelligenceCreateBean.FormulateImageBean) getIntent()
                .getSerializableExtra("data");
        // The screen only closes when both lists are absent or empty; for example, a null old list
        // with a one-item new list continues.
        if ((noviceTags == null || noviceTags.isEmpty()) && (noviceTagsNew == null || noviceTagsNew.isEmpty())) {
            finish();
            return;
        }

        // With a usable image the remote picture replaces the default layout, sized by the bean's
        // ratio; otherwise only the default layout shows.
        if (formulateImage != null && formulateImage.hasData()) {
            defaultLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setAspectRatio(formulateImage.getRatio());
            FrescoImageLoader2.setImageUri(imageView, formulateImage.url);
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }

        // The presenter receives this activity as its view, so its results come back through
        // setTagSaving and onTagsSaved.
        scheduleHelper = new NoviceTagPresenter(this);
        ViewClickHelper.setClickListener(this::onStartBuildClick, startBuildButton);
        loadingView.setOnRetryClickListener(v -> onRetryClick(v));
        ViewClickHelper.setClickListener(this::hideNavigationBar, otherButton);
    }

    /**
     * Because of the else-if, the new list is only searched when the old list is null; an old list
     * that is empty but non-null leaves tagId null, so the click does nothing.
     */
    private void onStartBuildClick(View view) throws Exception {
        String tagId = null;
        if (this.noviceTags != null) {
            for (NoviceTagForm.NoviceTag tag : this.noviceTags) {
                if (tag.userScheduleAvailable()) {
                    tagId = tag.id;
                    break;
                }
            }
        } else if (this.noviceTagsNew != null) {
            // The inner break leaves only the split loop, so later intelligent beans overwrite
            // tagId. For example, beans with originTagIds ",5,6" then "7" give 5 and then 7, and
            // the empty leading piece of ",5,6" is skipped.
            for (NewUserGuideTagsBean.TagsBean tagsBean : this.noviceTagsNew) {
                if (TextUtils.equals("1", tagsBean.isIntelligent)
                        && !TextUtils.isEmpty(tagsBean.originTagIds)) {
                    String[] originTagIds = tagsBean.originTagIds.split(",");
                    if (originTagIds != null) {
                        for (String originTagId : originTagIds) {
                            if (!TextUtils.isEmpty(originTagId)) {
                                tagId = originTagId;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Without a tag id nothing is saved, tracked or opened.
        if (TextUtils.isEmpty(tagId)) {
            return;
        }
        DownloadSessionStrategyManager.executeIntelligent();
        scheduleHelper.saveTagsOrOrigin(noviceTags, noviceTagsNew,true);
        AnalyticsUtil.trackClickGeneral("202",
                256, 0,
                startBuildButton.getText().toString(), 0);
        // The store is filled before startActivity, so its values are in place when the next
        // screen is created.
        IntelligenceStore.getInstance().setTitle(tagId);
        IntelligenceStore.getInstance().setSubtitle("1");
        startActivity(IntelligenceInitializeBodyPartActivity.newIntent(getContext(),
                1, 0));
    }

    /**
     * Retrying repeats the save with the same false flag as the other button, then reports the
     * click to the analytics SDK.
     */
    private void onRetryClick(View view) {
        scheduleHelper.saveTagsOrOrigin(noviceTags, noviceTagsNew,false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Bound to otherButton in onCreate; it records the click with the button's label and saves the
     * tags with the false flag.
     */
    private void hideNavigationBar(View view) throws Exception {
        AnalyticsUtil.trackClickGeneral("202",
                256, 0,
                otherButton.getText().toString(), 0);
        scheduleHelper.saveTagsOrOrigin(noviceTags, noviceTagsNew,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("202", "");
    }

    @Override
    public void setTagSaving(boolean hasError) {
        if (loadingView == null) {
            return;
        }
        if (hasError) {
            loadingView.showFailure();
        } else {
            loadingView.startCalculation();
        }
    }

    @Override
    public void onTagsSaved(boolean hasJoin) {
        // The result is delivered only after the loading view finishes its progress and runs the
        // callback. Unlike setTagSaving, this method has no null check on the view.
        loadingView.resumeProgress(() -> finishWithResult(hasJoin));
    }

    /**
     * Returns RESULT_OK with the has_join extra. The loading view is hidden after finish() because
     * finish() does not destroy the activity immediately.
     */
    private void finishWithResult(boolean hasJoin) throws Exception {
        Intent intent = new Intent();
        intent.putExtra("has_join", hasJoin);
        setResult(RESULT_OK, intent);
        finish();
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Must run before any view field is used; onCreate calls it right after setContentView.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        startBuildButton = findViewById(R.id.btn_start_build);
        otherButton = findViewById(R.id.btn_other);
        loadingView = findViewById(R.id.calculationLoadingView);
        defaultLayout = findViewById(R.id.cl_default);
        imageView = findViewById(R.id.sdv_img);
    }
}
