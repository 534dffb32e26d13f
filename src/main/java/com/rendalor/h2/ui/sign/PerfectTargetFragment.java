/*
 * Shows a two-column grid of starter goal tags that the user toggles, then either saves them or
 * sends the user on to body-part setup. onActivityCreated wires up the presenter, the
 * config-driven texts, the grid and the listeners, starts loading the tags, and separately fetches
 * a formulate image. NoviceTagPresenter reports back through NoviceTagView: showLoading, showError
 * and showNoviceTags for the list, and setTagSaving and onTagsSaved for the save. Selection is
 * kept in each tag's isSelected flag. Both confirm paths end in setResultAndFinish, which hands
 * "has_join" back to the host activity.
 */
package com.rendalor.h2.ui.sign;

import android.app.Activity;
import android.content.Intent;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.model.bean.IntelligenceCreateBean;
import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.ConfigManager;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.cn.widget.loading.PlaceholderView;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.basic.BasicFragment;
import com.rendalor.h2.components.rx.BaseSubscriber;
import com.rendalor.h2.ui.intellgence.IntelligenceInitializeBodyPartActivity;
import com.rendalor.h2.ui.practice.PracticePresenter;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagPresenter;
import com.rendalor.h2.ui.sign.onboarding.NoviceTagView;
import com.rendalor.h2.util.SpUtils;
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
     * Filled in asynchronously by loadFormulateImage and passed unchanged to the body-part screen,
     * so it is still null if confirm is tapped before the request returns.
     */
    private IntelligenceCreateBean.FormulateImageBean formulateImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_perfect_target, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new NoviceTagPresenter(this);
        String title = null;
        // Title and tips come from remote config; when either is missing or empty, the layout's
        // own text stays.
        if (ConfigManager.getConfig().registration_guidance != null) {
            title = ConfigManager.getConfig().registration_guidance.my_target_title;
        }
        String tips = null;
        if (ConfigManager.getConfig().registration_guidance != null) {
            tips = ConfigManager.getConfig().registration_guidance.my_target_content;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }
        adapter = new InnerAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // In a 2-span grid, even positions are the left column, so an 8dp right offset
                // opens the gap between columns. Every row after the first gets an 8dp top gap.
                // Example: position 3 sits in the right column of the second row and gets a top
                // offset but no right offset.
                if (position % 2 == 0) {
                    outRect.right = CommonUtils.dpToPx(view.getContext(), 8);
                }
                outRect.left = 0;
                if (position >= 2) {
                    outRect.top = CommonUtils.dpToPx(view.getContext(), 8);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        presenter.loadNoviceTags();
        placeholderView.setOnErrorClickListener(this::onPlaceholderRetry);
        loadingView.setOnRetryClickListener(this::onLoadingRetry);
        ClickBinder.bind(this::onConfirmClick, confirmButton);
        loadFormulateImage();
    }

    private void onPlaceholderRetry(View view) throws Exception {
        presenter.loadNoviceTags();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Retrying after a failed save sends the current selection again, rather than reloading the
     * tag list.
     */
    private void onLoadingRetry(View view) {
        presenter.saveTags(adapter.getSelectedTags(), false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onConfirmClick(View view) throws Exception {
        PracticePresenter.getRefreshSubject().onNext(true);
        StringBuilder strBuilder = new StringBuilder();
        boolean hasScheduleTarget = false;
        // One pass does two jobs: it notes whether any selected tag has a user schedule available,
        // and it joins the tag names for the analytics event.
        for (NoviceTagForm.NoviceTag item : adapter.getSelectedTags()) {
            if (item.userScheduleAvailable()) {
                hasScheduleTarget = true;
            }
            strBuilder.append(item.name);
            strBuilder.append(",");
        }
        // Removes the trailing comma: "A,B," becomes "A,B". With nothing selected the builder is
        // empty and nothing is removed.
        if (strBuilder.length() > 1) {
            strBuilder.delete(strBuilder.length() - 1, strBuilder.length());
        }
        AnalyticsUtil.clickEvent("121", 141, 0, strBuilder.toString(), 0);
        // Tags that support a schedule continue to body-part setup under request code 113.
        // Otherwise the guide flag is stored and the tags are saved straight away.
        if (hasScheduleTarget) {
            // Goto intelligence initialize body part page
            startActivityForResult(IntelligenceInitializeBodyPartActivity.createIntent(getContext(), 1,
                    0, adapter.getSelectedTags(), null, formulateImage), 113);
        } else {
            SpUtils.putBoolean("show_9_version_register_guide", true);
            presenter.saveTags(adapter.getSelectedTags(), false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.pageView("121", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data leaves this screen open. Otherwise the body-part screen's has_join
        // flag is passed on to the host activity.
        if (requestCode == 113) {
            if (data == null) {
                return;
            }
            boolean hasClock = data.getBooleanExtra("has_join", false);
            setResultAndFinish(hasClock);
        }
    }

    @Override
    public void showLoading() {
        // These callbacks can arrive before bindViews has run; the view null checks make them
        // no-ops in that case.
        if (placeholderView == null) {
            return;
        }
        placeholderView.showLoading();
    }

    @Override
    public void showError(String tips) {
        if (placeholderView == null) {
            return;
        }
        placeholderView.showError(tips);
    }

    @Override
    public void showNoviceTags(List<NoviceTagForm.NoviceTag> tags) {
        if (placeholderView == null) {
            return;
        }
        placeholderView.showContent();
        adapter.setItems(tags);
    }

    @Override
    public void setTagSaving(boolean failed) {
        if (loadingView == null) {
            return;
        }
        if (!failed) {
            loadingView.showCalculating();
        } else {
            loadingView.hideCalculating();
        }
    }

    @Override
    public void onTagsSaved(boolean hasJoin) {
        // The result is delivered only when the loading view's completion callback runs
        // finishCalculation, not at the moment the presenter reports success.
        loadingView.complete(() -> finishCalculation(hasJoin));
    }

    private void finishCalculation(boolean hasRemind) throws Exception {
        setResultAndFinish(hasRemind);
        // The loading view is hidden one second after the activity is told to finish, through the
        // view's own handler; hideLoadingView checks for null first.
        loadingView.postDelayed(this::hideLoadingView, 1000);
    }

    private void hideLoadingView() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
    }

    private void setResultAndFinish(boolean hasRemind) {
        // When the fragment is not attached, getActivity() is null and no result is set.
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("has_join", hasRemind);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void loadFormulateImage() {
        // Only the formulate_image of a response that reaches onNext is kept; this request doesn't
        // touch the grid, the tags or the save flow.
        YogaHttp.get("session/Intelligenceschedule/index")
                .generateObservable(IntelligenceCreateBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new BaseSubscriber<IntelligenceCreateBean>() {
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
        if (loadingView == null) {
            return;
        }
        loadingView.release();
    }

    public class InnerAdapter extends BasicAdapter<NoviceTagForm.NoviceTag, BasicAdapter.BasicViewHolder<NoviceTagForm.NoviceTag>> {
        /**
         * getSelectedTags clears and refills this same list on every call, so a list it returned
         * earlier changes the next time it is called.
         */
        private List<NoviceTagForm.NoviceTag> tags = new ArrayList<>();

        @Override
        public BasicAdapter.BasicViewHolder<NoviceTagForm.NoviceTag> onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perfect_target, parent, false);
            return new ViewHolder(view);
        }

        private List<NoviceTagForm.NoviceTag> getSelectedTags() {
            tags.clear();
            for (NoviceTagForm.NoviceTag item: getItems()) {
                if (item.isSelected) {
                    tags.add(item);
                }
            }
            return tags;
        }


        public class ViewHolder extends BasicAdapter.BasicViewHolder<NoviceTagForm.NoviceTag> {
            AttributeConstraintLayout itemLayout;
            ImageView checkedIcon;
            SimpleDraweeView imageView;
            TextView nameView;

            ViewHolder(View view) {
                super(view);
                itemLayout = view.findViewById(R.id.item_layout);
                checkedIcon = view.findViewById(R.id.iv_checked);
                imageView = view.findViewById(R.id.imageView);
                nameView = view.findViewById(R.id.tv_name);
            }

            @Override
            public void bind2(NoviceTagForm.NoviceTag bean, int position) {
                FrescoImageLoader.load(imageView, bean.tag_image);
                nameView.setText(bean.name);
                updateSelectionState(bean);
                // The listener is rebound on every bind so that a recycled holder toggles the tag
                // it currently shows.
                ClickBinder.bind(view -> onItemClick(bean, view), itemView);
            }

            private void onItemClick(NoviceTagForm.NoviceTag bean, View view) throws Exception {
                bean.isSelected = !bean.isSelected;
                updateSelectionState(bean);
                // The confirm button follows the selection count. With none it is disabled and
                // shows the plain confirm text; with 3 it shows the confirm string, a tab, then
                // "(3个)".
                int selectedCount = getSelectedTags().size();
                if (selectedCount == 0) {
                    confirmButton.setEnabled(false);
                    confirmButton.setText(R.string.confirm);
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setText(String.format(Locale.CHINA, "%s\t(%d个)", getResources().getString(R.string.confirm), selectedCount));
                }
            }

            private void updateSelectionState(NoviceTagForm.NoviceTag bean) {
                // On the sw600 resource configuration each cell is fixed at 326dp wide instead of
                // the layout's width.
                if (getResources().getBoolean(R.bool.isSw600)) {
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) itemLayout.getLayoutParams();
                    params.width = CommonUtils.dpToPx(itemLayout.getContext(), 326);
                    itemLayout.setLayoutParams(params);
                }
                checkedIcon.setImageResource(bean.isSelected ? R.drawable.img_base_normal_selected : R.drawable.img_base_noraml_unselected);
                itemLayout.setSelected(bean.isSelected);
                Drawable drawable = itemLayout.getBackground();
                int strokeWidth = (int) getResources().getDimension(R.dimen.dp_1);
                // Selected cells get a 1dp stroke in the base color, and unselected cells a 1dp
                // stroke in color_e5, but only when the background is a GradientDrawable.
                int strokeColor = bean.isSelected ? getResources().getColor(R.color.yoga_base_color) : getResources().getColor(R.color.color_e5);
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setStroke(strokeWidth, strokeColor);
                }
            }
        }
    }
}
