/*
 * Shows a two-column grid of onboarding goal tags that the user toggles, then sends the choice one
 * of two ways when confirm is pressed. The view is set up in onActivityCreated. It fills the title
 * and tips from the client config, asks NoviceTagPresenter for the tags, and fetches a formulate
 * image in the background. Selection state lives on the tag objects themselves, and the adapter
 * rebuilds the selected list from them on demand. If any selected tag allows a user schedule, the
 * user goes to the body-part activity, whose result is passed back to the host activity. Otherwise
 * the presenter saves the tags, and the fragment finishes once the loading view has completed its
 * progress.
 */
package com.rendalor.h2.ui.sign.onboarding.ab1;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.model.bean.IntelligenceCreateBean;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeBodyPartActivity;
import com.rendalor.h2.ui.practice.PracticePresenter;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagPresenter;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagView;
import com.rendalor.h2.util.PersistenceUtils;
import com.rendalor.h2.widget.CalculationLoadingView;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PerfectTargetFragment extends BasicFragment implements NoviceTagView {
    private TextView titleView;
    private TextView tipsView;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private PlaceholderView placeholderView;
    private CalculationLoadingView loadingView;
    private InnerAdapter adapter;
    private NoviceTagPresenter presenter;
    /**
     * Stays null until loadFormulateImage's request answers, so a confirm before then passes null
     * to the next activity.
     */
    private IntelligenceCreateBean.FormulateImageBean formulateImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_perfect_target, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new NoviceTagPresenter(this);

        // A missing registration_guidance block, or an empty text, leaves the layout's default
        // title and tips in place.
        String title = StartupConfigManager.getClientConfig().registration_guidance==null ? null :
                StartupConfigManager.getClientConfig().registration_guidance.my_target_title;

        String tips = StartupConfigManager.getClientConfig().registration_guidance==null ? null :
                StartupConfigManager.getClientConfig().registration_guidance.my_target_content;

        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        if(!TextUtils.isEmpty(tips)){
            tipsView.setText(tips);
        }

        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Left-column items (even positions) get an 8dp right gap, and every row after the first
        // gets an 8dp top gap. For example, position 3 is in the right column of the second row,
        // so it gets only the top gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position % 2 == 0) {
                    outRect.right = CommonUtil.dpToPx(view.getContext(), 8);
                }
                outRect.left = 0;
                if (position >= 2) {
                    outRect.top = CommonUtil.dpToPx(view.getContext(), 8);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        presenter.loadNoviceTags();

        placeholderView.setOnErrorClickListener( v -> reloadData(v));
        loadingView.setOnRetryClickListener( v -> onRetryClick(v));
        ViewClickHelper.setOnClickListeners( v -> onConfirmClick(v), confirmButton);

        loadFormulateImage();
    }

    /**
     * Retries the tag list after the placeholder's error state is tapped.
     */
    private void reloadData(View v) throws Exception {
        presenter.loadNoviceTags();
    }

    /**
     * Retry from the loading view saves the current selection again, with the same arguments as
     * the no-schedule confirm path.
     */
    private void onRetryClick(View v) {
        presenter.saveTags(adapter.getSelectedTags(), false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds a comma-joined list of the selected tag names for analytics and decides where to go
     * next. Tags "A" and "B" give "A,B," and then "A,B" once the trailing comma is removed. An
     * empty selection leaves the string empty.
     */
    private void onConfirmClick(View v) throws Exception {
        PracticePresenter.getRefreshSubject().onNext(true);
        List<NoviceTagForm.NoviceTag> selectedTagList = adapter.getSelectedTags();
        boolean hasSelectAvailableTag = false;
        StringBuilder builder = new StringBuilder();
        for(NoviceTagForm.NoviceTag selectedTag : selectedTagList) {
            if(selectedTag.userScheduleAvailable()) {
                hasSelectAvailableTag = true;
            }
            builder.append(selectedTag.name).append(",");
        }

        if (builder.length() > 1) {
            builder.delete(builder.length() - 1, builder.length());
        }
        AnalyticsUtil.trackClickGeneral("121", 141, 0, builder.toString(), 0);
        // One schedule-capable tag among the selection is enough to take this branch.
        if (hasSelectAvailableTag) {
            // request code 113 is handled in onActivityResult
            startActivityForResult(IntelligenceInitializeBodyPartActivity.newIntent(getContext(),1,0,adapter.getSelectedTags() , null ,formulateImage),  113);
        } else {
            // Records a persisted flag before saving, on the path that does not open the body-part
            // flow.
            PersistenceUtils.putBoolean("show_9_version_register_guide",true);
            presenter.saveTags(adapter.getSelectedTags(), false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageViewLegacy("121", "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent data is ignored and the fragment stays open. Otherwise the
        // has_join flag is passed straight through to the host activity.
        if (requestCode == 113) {
            if (data == null) {
                return;
            }
            boolean hasJoin = data.getBooleanExtra("has_join", false);
            finishWithResult(hasJoin);
        }
    }

    @Override
    public void showLoading() {
        // The view-callback methods below return early when the views were never bound, so a
        // presenter callback that arrives before the views are bound does nothing.
        if (placeholderView == null) {
            return;
        }

        placeholderView.showLoading();
    }

    @Override
    public void showError(String text) {
        if (placeholderView == null) {
            return;
        }

        placeholderView.showError(text);
    }

    @Override
    public void showNoviceTags(List<NoviceTagForm.NoviceTag> forms) {
        if (placeholderView == null) {
            return;
        }

        placeholderView.hide();
        adapter.setItems(forms);
    }

    @Override
    public void setTagSaving(boolean saving) {
        if (loadingView == null) {
            return;
        }

        if (saving) {
            loadingView.showFailure();
        } else {
            loadingView.startCalculation();
        }
    }

    @Override
    public void onTagsSaved(boolean result) {
        // The loading view first completes its progress. Then the callback finishes the host
        // activity with the save result and hides the loading view one second later.
        loadingView.resumeProgress( () -> {
            showResultAfterDelay( result);
        });
    }

    private void showResultAfterDelay(boolean result) throws Exception {
        finishWithResult(result);
        loadingView.postDelayed( () -> {
            hideLoading();
        }, 1000L);
    }

    private void hideLoading() {
        if (loadingView == null) {
            return;
        }

        loadingView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it always reports RESULT_OK, with the
     * outcome carried in the has_join extra.
     */
    private void finishWithResult(boolean hasJoin) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("has_join", hasJoin);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void loadFormulateImage() {
        // Bound to the fragment's lifecycle through getLifecycleTransformer. Only a successful
        // response updates formulateImage, and errors are left to ApiObserver.
        YogaHttp.get("session/Intelligenceschedule/index")
                .generateObservable(IntelligenceCreateBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new ApiObserver<IntelligenceCreateBean>() {
                    @Override
                    public void onNext(IntelligenceCreateBean bean) {
                        formulateImage = bean.formulate_image;
                    }
                });
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        tipsView = view.findViewById(R.id.tv_tips);
        recyclerView = view.findViewById(R.id.recyclerView);
        confirmButton = view.findViewById(R.id.btn_confirm);
        placeholderView = view.findViewById(R.id.placeholderView);
        loadingView = view.findViewById(R.id.calculationLoadingView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the loading view's timer so it does not keep running after the view is gone.
        if (loadingView == null) {
            return;
        }

        loadingView.disposeTimer();
    }

    /**
     * Adapter for the tag grid. Items come from BasicAdapter via setItems, and each tag's
     * isSelected field is the single source of selection state.
     */
    public class InnerAdapter extends BasicAdapter {
        /**
         * Reused buffer: each getSelectedTags call clears and refills this same list, so a list
         * returned earlier changes on the next call.
         */
        private List<NoviceTagForm.NoviceTag> tags = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BasicViewHolder<NoviceTagForm.NoviceTag> createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perfect_target, parent,false);
            return new ViewHolder(view);
        }

        @SuppressWarnings("unchecked")
        private List<NoviceTagForm.NoviceTag> getSelectedTags() {
            tags.clear();
            for (NoviceTagForm.NoviceTag tag : (List<NoviceTagForm.NoviceTag>)getItems()) {
                if (tag.isSelected) {
                    tags.add(tag);
                }
            }
            return tags;
        }

        public class ViewHolder extends BasicViewHolder<NoviceTagForm.NoviceTag> {
            SimpleDraweeView imageView;
            TextView nameView;
            ImageView checkIcon;
            AttributeConstraintLayout itemLayout;

            ViewHolder(@NonNull final View itemView) {
                super(itemView);

                itemLayout = itemView.findViewById(R.id.item_layout);
                checkIcon = itemView.findViewById(R.id.iv_checked);
                imageView = itemView.findViewById(R.id.imageView);
                nameView = itemView.findViewById(R.id.tv_name);
            }

            @Override
            public void bind2(final NoviceTagForm.NoviceTag tag, int position) {
                FrescoImageLoader2.setImageUri(imageView, tag.tag_image);
                nameView.setText(tag.name);
                refreshItemStyle(tag); 
                ViewClickHelper.setOnClickListeners( v -> toggleSelection(tag, v), itemView);
            }

            /**
             * Flips the tag's own flag, restyles the item, then recounts selected tags across the
             * whole adapter to update the confirm button. Zero selected disables it. Three
             * selected gives the confirm text followed by a tab and "(3个)".
             */
            private void toggleSelection(NoviceTagForm.NoviceTag tag, View v) throws Exception {
                tag.isSelected = !tag.isSelected;
                refreshItemStyle(tag);

                int selectedCount = InnerAdapter.this.getSelectedTags().size();
                if(selectedCount==0) {
                    confirmButton.setEnabled(false);
                    confirmButton.setText(R.string.confirm);
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setText(String.format(Locale.CHINA, "%s\t(%d个)", getResources2().getString(R.string.confirm), selectedCount));
                }
            }

            private void refreshItemStyle(NoviceTagForm.NoviceTag tag) {
                // On layouts flagged isSw600 the item width is fixed at 326dp instead of the width
                // the layout gives it.
                boolean isSw600 = getResources2().getBoolean(R.bool.isSw600);
                if(isSw600) {
                    GridLayoutManager.LayoutParams itemLayoutParam = (GridLayoutManager.LayoutParams) itemLayout.getLayoutParams();
                    itemLayoutParam.width = CommonUtil.dpToPx(itemLayout.getContext(), 326);
                    itemLayout.setLayoutParams(itemLayoutParam);
                }

                int srcRes = tag.isSelected ? R.drawable.img_base_normal_selected : R.drawable.img_base_noraml_unselected;
                checkIcon.setImageResource(srcRes);
                itemLayout.setSelected(tag.isSelected);

                // The border is redrawn by changing the stroke of the existing background. If the
                // background is not a GradientDrawable, only the icon and the selected state
                // change.
                Drawable drawable = itemLayout.getBackground();
                Resources resources = getResources2();
                int width = (int)resources.getDimension(R.dimen.dp_1);
                int color = getResources2().getColor(tag.isSelected ? R.color.yoga_base_color : R.color.color_e5);
                if (drawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable)drawable;
                    gradientDrawable.setStroke(width, color);
                }
            }
        }
    }
}
